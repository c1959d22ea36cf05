/*
 * Supplies the picker's ViewPager with one GalleryPickerFragment per page and builds the TextView
 * tabs shown for them. The picker's requested type decides the layout: 5 gives two pages, images
 * then video, and any other type gives a single page whose arguments and title follow type 1 or 4.
 * PageChangeListener calls selectTab so the current tab is tinted with the accent color and the
 * others dark gray. Fragment argument keys come from the four-entry string table filled by the
 * static block.
 */
package com.dalmelin.gallerypicker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.dalmelin.R;
import com.dalmelin.ViewFinder;

class GalleryPagerAdapter
extends FragmentStatePagerAdapter
implements ViewFinder {
    final GalleryPicker picker;
    /**
     * Two slots, matching the largest page count; a position of 2 or more makes getViewById throw
     * ArrayIndexOutOfBoundsException.
     */
    private TextView[] tabViews = new TextView[2];
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[4];
        String encoded = "";

        // step -1 fills index 0 on the first pass, then steps 0, 1 and 2 fill indices 1 to 3, and
        // step 2 ends the loop.
        int step = -1;
        String[] target = decoded;
        int index = 0;
        decodeLoop:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int mod = pos % 5;
                // Each character is XORed with a key character chosen by its position modulo 5,
                // then passed through GB.StartApp.
                char key = mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 'E' : '\t') : 'B') : 'D') : '2';
                chars[pos] = (char) (key ^ ch);
            }
            String value = GB.StartApp(new String(chars).intern());
            switch (step) {
                case 2:
                    target[index] = value;
                    break decodeLoop;
                case 1:
                    target[index] = value;
                    index = 3;
                    step = 2;
                    target = decoded;
                    continue;
                case 0:
                    target[index] = value;
                    index = 2;
                    step = 1;
                    target = decoded;
                    continue;
                default:
                    target[index] = value;
                    index = 1;
                    step = 0;
                    target = decoded;
                    continue;
            }
        }
        strings = decoded;
    }

    public GalleryPagerAdapter(GalleryPicker galleryPicker, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.picker = galleryPicker;
    }

    /**
     * Creates each tab TextView on first request and reuses it afterward, so the text and starting
     * color are applied only once; later color changes come from selectTab. Gravity 17 is
     * Gravity.CENTER.
     */
    @Override
    public View getViewById(int position) {
        TextView textView;
        if (this.tabViews[position] == null) {
            textView = new TextView(this.picker.getBaseContext());
            textView.setText(this.getPageTitle(position));
            textView.setTextColor(this.picker.getResources().getColor(R.color.accent));
            textView.setGravity(17);
            textView.setSingleLine();
            textView.setTextSize(14.0f);
            this.tabViews[position] = textView;
        }
        textView = this.tabViews[position];
        return textView;
    }

    /**
     * Only tabs already created by getViewById are recolored, and null slots are skipped. With
     * mode 0, the tab at position gets the accent color and every other created tab gets dark
     * gray.
     */
    public void selectTab(int position) {
        int mode = MediaGalleryFragmentBase.mode;
        for (int i = 0; i < this.tabViews.length; ++i) {
            TextView textView = this.tabViews[i];
            if (textView != null) {
                if (i == position) {
                    textView.setTextColor(this.picker.getResources().getColor(R.color.accent));
                    if (mode != 0) {
                        textView.setTextColor(this.picker.getResources().getColor(R.color.dark_gray));
                    }
                } else {
                    textView.setTextColor(this.picker.getResources().getColor(R.color.dark_gray));
                }
            }
            if (mode != 0) break;
        }
    }

    /**
     * Requested type 5 yields two pages; any other type, including 1 and 4, yields one.
     */
    @Override
    public int getCount() {
        return GalleryPicker.getRequestedType(this.picker) == 5 ? 2 : 1;
    }

    /**
     * With mode 0 and type 5, page 0 puts 1 under strings[1] and page 1 puts 4 under strings[2].
     * Type 1 puts 1 under strings[3], type 4 puts 4 under strings[0], and any other type gets an
     * empty bundle. Each call builds a new fragment, and FragmentStatePagerAdapter handles saving
     * and restoring its state.
     */
    @Override
    public Fragment getItem(int position) {
        int mode = MediaGalleryFragmentBase.mode;
        Fragment fragment = new GalleryPickerFragment();
        Bundle bundle = new Bundle();
        if (GalleryPicker.getRequestedType(this.picker) == 5) {
            switch (position) {
                case 0:
                    bundle.putInt(strings[1], 1);
                    if (mode != 0) {
                        bundle.putInt(strings[2], 4);
                    }
                    break;
                case 1:
                    bundle.putInt(strings[2], 4);
                    break;
                default:
                    break;
            }
            if (mode == 0) {
                fragment.setArguments(bundle);
                return fragment;
            }
        }
        if (GalleryPicker.getRequestedType(this.picker) == 1) {
            bundle.putInt(strings[3], 1);
            if (mode == 0) {
                fragment.setArguments(bundle);
                return fragment;
            }
        }
        if (GalleryPicker.getRequestedType(this.picker) == 4) {
            bundle.putInt(strings[0], 4);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Type 5 titles page 0 as images and page 1 as video, and gives null for any other position.
     * Types 1 and 4 get their single title, and every other type gets null.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        if (GalleryPicker.getRequestedType(this.picker) == 5) {
            switch (position) {
                case 1: {
                    return this.picker.getResources().getString(R.string.tab_video);
                }
                case 0: {
                    return this.picker.getResources().getString(R.string.tab_images);
                }
            }
            if (MediaGalleryFragmentBase.mode == 0) {
                return null;
            }
        }
        if (GalleryPicker.getRequestedType(this.picker) == 1) {
            return this.picker.getResources().getString(R.string.tab_images);
        }
        if (GalleryPicker.getRequestedType(this.picker) == 4) {
            return this.picker.getResources().getString(R.string.tab_video);
        }
        return null;
    }
}
