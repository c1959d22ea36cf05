/*
 * A clickable span for one URL. A click while the span is pressed opens the URL with an Intent
 * whose action comes from the string table, carrying the app's package name as an extra. While the
 * span is pressed on a URL with one of three schemes, a touch schedules a LinkCopyRunnable after
 * the system long-press timeout. A touch seen while not pressed cancels it. The five table strings
 * are built once in the static block.
 */
package com.dalmelin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.gb.atnfas.GB;

public class LinkClickListener extends ClickableLinkSpan {
    /**
     * Five entries: 0 and 1 build the open intent, and 2, 3 and 4 are the schemes that get the
     * delayed long-press runnable.
     */
    private static final String[] strings;
    private final String url;
    /**
     * Created on the first qualifying press and reused afterwards, so removeCallbacks cancels the
     * same instance that was posted.
     */
    private Runnable longPressRunnable;

    // XOR-decode the obfuscated string table
    static {
        String[] strings_ = new String[5];

        // whatIndex steps through -1, 0, 1, 2 and 3 while storeIndex runs from 0 to 4, so the
        // slots fill in order; case 3 writes the last slot and breaks out.
        int whatIndex = -1;
        String stringToXor = "";
        String[] stringsFinal = strings_;
        int storeIndex = 0;
        while (true) {
            char[] chars = stringToXor.toCharArray();
            int length = chars.length;
            for (int index = 0; length > index; index++) {
                char c = chars[index];
                int i = index % 5;
                int xorCode = 0;
                int c1 = 98;
                switch (i) {
                    case 0: {
                        c1 = 98;
                        break;
                    }
                    case 1: {
                        c1 = 38;
                        break;
                    }
                    case 2: {
                        c1 = 56;
                        break;
                    }
                    case 3: {
                        c1 = 13;
                        break;
                    }
                    default: {
                        c1 = 45;
                        break;
                    }
                }
                xorCode = c ^ c1;
                chars[index] = (char)xorCode;
            }
            String localString = new String(chars);
            String binaryString = localString.intern();
            localString = GB.StartApp(binaryString);
            switch (whatIndex) {
                case 0: {
                    strings_[storeIndex] = localString;
                    whatIndex = 1;
                    storeIndex = 2;
                    strings_ = stringsFinal;
                    stringToXor = "";
                    continue;
                }
                case 1: {
                    strings_[storeIndex] = localString;
                    whatIndex = 2;
                    storeIndex = 3;
                    strings_ = stringsFinal;
                    stringToXor = "";
                    continue;
                }
                case 2: {
                    strings_[storeIndex] = localString;
                    whatIndex = 3;
                    storeIndex = 4;
                    strings_ = stringsFinal;
                    stringToXor = "";
                    continue;
                }
                case 3: {
                    strings_[storeIndex] = localString;
                    break;
                }
                default: {
                    strings_[storeIndex] = localString;
                    whatIndex = 0;
                    storeIndex = 1;
                    strings_ = stringsFinal;
                    stringToXor = "";
                    continue;
                }
            }
            break;
        }

        strings = strings_;
    }

    public LinkClickListener(final String url, final int color) {
        // Only the first colour comes from the caller; the other two values passed to
        // ClickableLinkSpan are fixed.
        super(color, -65536, 1711315404);
        this.url = url;
    }

    /**
     * Package-level static accessor for the private url field.
     */
    static String getUrl(final LinkClickListener linkClickListener) {
        return linkClickListener.url;
    }
    
    @Override
    public void onClick(final View view) {
        // A click is acted on only while the span still counts as pressed, a state the superclass
        // sets during onTouch.
        if (this.pressed) {
            final Uri uri = Uri.parse(this.url);
            final Context context = view.getContext();
            final Intent intent = new Intent(strings[1], uri);
            // The package name is read from the clicked view's context at click time, and that
            // same context is passed to startActivitySafely.
            intent.putExtra(strings[0], context.getPackageName());
            App.startActivitySafely(context, intent);
        }
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // The superclass runs first, so pressed reflects this event before it is tested.
        super.onTouch(view, motionEvent);

        if (pressed) {
            final String scheme = Uri.parse(this.url).getScheme();
            // Only these three schemes schedule the delayed runnable; URLs with other schemes
            // still open on click.
            if (strings[4].equals(scheme) || strings[2].equals(scheme) || strings[3].equals(scheme)) {
                if (this.longPressRunnable == null) {
                    this.longPressRunnable = new LinkCopyRunnable(this, view);
                }
                // Posted on the app handler. If no touch arrives while unpressed within the
                // long-press timeout, the runnable runs.
                App.instance.getHandler().postDelayed(this.longPressRunnable, ViewConfiguration.getLongPressTimeout());
            }

            // Returning here leaves the runnable just posted pending; falling through would remove
            // it at once.
            if (!DialogToastActivity.debugMode) return false;
        }

        // Any event seen while not pressed removes a pending runnable. onTouch returns false on
        // every path, so the event is never marked consumed here.
        if (this.longPressRunnable != null) {
            App.instance.getHandler().removeCallbacks(this.longPressRunnable);
        }

        return false;
    }
}
