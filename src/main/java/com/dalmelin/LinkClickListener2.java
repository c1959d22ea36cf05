/*
 * Handles taps in a links gallery list. While the host has a selection, a tap toggles that item's
 * attachment and refreshes the adapter. Otherwise the first URL extracted from the attachment's
 * text is opened through an intent. The two decoded strings give the intent action (slot 1) and
 * the extra key (slot 0) that carries this app's package name.
 */
package com.dalmelin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.LinkUtils;

class LinkClickListener2 implements AdapterView.OnItemClickListener {
    private static final String[] strings;
    final LinksGalleryFragment fragment;

    static {
        // Decodes two strings in order into slots 0 and 1: each char is XORed with a key picked by
        // its position mod 5, then passed through GB.StartApp.
        String[] s = new String[2];
        String s2 = "";
        int i = -1;
        int index = 0;
        decode:
        while (true) {
            char[] c_arr = s2.toCharArray();
            int c_arr_length = c_arr.length;
            int i2;
            for (int i3 = 0; c_arr_length > i3; i3++) {
                char c = c_arr[i3];
                switch (i3 % 5) {
                    case 0:
                        i2 = 29;
                        break;
                    case 1:
                        i2 = 34;
                        break;
                    case 2:
                        i2 = 97;
                        break;
                    case 3:
                        i2 = 122;
                        break;
                    default:
                        i2 = 26;
                        break;
                }
                c_arr[i3] = (char) (i2 ^ c);
            }
            String s3 = GB.StartApp(new String(c_arr).intern());
            switch (i) {
                case 0:
                    s[index] = s3;
                    break decode;
                default:
                    s[index] = s3;
                    index = 1;
                    s2 = "";
                    i = 0;
                    continue;
            }
        }
        strings = s;
    }

    LinkClickListener2(LinksGalleryFragment linksGalleryFragment) {
        this.fragment = linksGalleryFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The attachment is looked up first because both the selection branch and the open branch
        // need it.
        MediaAttachment message = LinksGalleryFragment.getAdapter(this.fragment).getLinkItem(i).protocol;
        if (LinksGalleryFragment.getHost(this.fragment).hasSelection()) {
            LinksGalleryFragment.getHost(this.fragment).toggleSelection(message);
            LinksGalleryFragment.getAdapter(this.fragment).notifyDataSetChanged();
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        String extractUrl = LinkUtils.extractUrl(message.getText());
        // When no URL is found in the text the tap does nothing more, so no empty intent is
        // started.
        if (!TextUtils.isEmpty(extractUrl)) {
            Intent intent = new Intent(strings[1], Uri.parse(extractUrl));
            intent.putExtra(strings[0], this.fragment.getContext().getPackageName());
            App.startActivitySafely(this.fragment.getContext(), intent);
        }
    }
}
