/*
 * Reacts to media content changes. On changes from elsewhere, it closes the fragment's cursor. It
 * then records the cursor's count in the fragment's position field, which
 * SectionedMediaAdapter.getCount returns, and asks the adapter to redraw so the grid picks up the
 * new size.
 */
package com.dalmelin.gallerypicker;

import android.database.ContentObserver;
import android.os.Handler;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class MediaObserver extends ContentObserver
{
    private static final String strings;

    final MediaGalleryFragmentBase fragment;

    // Decodes the obfuscated log message.
    static
    {
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++)
        {
            char c = chars[i];
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        strings = GB.StartApp(new String(chars).intern());
    }

    MediaObserver(MediaGalleryFragmentBase fragment, Handler handler)
    {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public boolean deliverSelfNotifications()
    {
        // True asks for notifications even for changes this observer itself caused, so onChange
        // sees both kinds.
        return true;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        Log.i(strings + selfChange);
        if (this.fragment.cursor != null)
        {
            // Only changes from elsewhere close the cursor.
            if (!selfChange)
                this.fragment.cursor.close();
            this.fragment.position = this.fragment.cursor.getCount();
        }
        this.fragment.adapter.notifyDataSetChanged();
    }
}
