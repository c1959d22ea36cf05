/*
 * Long-click listener for emoji grid cells. It records a value in a private shared-preferences
 * file and then opens the emoji popup for the pressed view. The preference file name and key come
 * from a two-entry string table that the static initializer fills once.
 */
package com.dalmelin;

import android.content.Context;
import android.view.View;

import com.gb.atnfas.GB;

class EmojiPickerLongClickListener implements View.OnLongClickListener {
    final EmojiGridAdapter holder;
    private static final String[] strings;

    // Decodes the masked string table
    static {
        String[] decoded = new String[2];
        String input = "";
        int state = -1;
        String[] decodedArray = decoded;
        int index = 0;

        // Two passes: state -1 stores entry 0 and moves to state 0, which stores entry 1 and
        // publishes the array.
        while (true) {
            char[] chars = input.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 123;
                        break;
                    case 1:
                        key = 106;
                        break;
                    case 2:
                        key = 95;
                        break;
                    case 3:
                        key = 77;
                        break;
                    default:
                        key = 26;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            String decodedString = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    decoded[index] = decodedString;
                    strings = decodedArray;
                    break;
                default:
                    decoded[index] = decodedString;
                    index = 1;
                    decoded = decodedArray;
                    input = "";
                    state = 0;
                    continue;
            }
            break;
        }
    }

    EmojiPickerLongClickListener(EmojiGridAdapter holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        // commit() writes synchronously, so the value 3 is stored before the popup opens.
        App.getApplication().getSharedPreferences(strings[0], Context.MODE_PRIVATE).edit().putInt(strings[1], 3).commit();
        // The view must be an EmojiPicker$EmojiImageView, or the cast throws ClassCastException.
        EmojiPickerPanel.showPopupFor(this.holder.owner, (EmojiPicker$EmojiImageView) view);
        // Returning false leaves the long click unconsumed, so a plain click handler on the view
        // may still run when the press is released.
        return false;
    }
}
