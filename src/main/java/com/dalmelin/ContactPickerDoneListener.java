/*
 * Handles the done button of the multiple contact picker. When names are selected, or the picker
 * allows finishing with none, it joins the selected names into one string. It returns that string
 * to the calling activity as an Intent extra, under a key built once in the static block, and
 * closes the picker. Otherwise it shows a toast saying contacts must be selected.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;

import java.util.Set;

class ContactPickerDoneListener implements View.OnClickListener {
    /**
     * Extra key for the joined names, computed once when the class loads and shared by every
     * listener instance.
     */
    private final static String extraKey;
    final MultipleContactPicker picker;

    // XOR-decode the obfuscated string
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        // The key value cycles with period 5: indexes 0, 5 and 10 use the first value, indexes 1,
        // 6 and 11 the second, and so on. The finished string goes through GB.StartApp before it
        // is stored.
        for (int index = 0; length > index; ++index) {
            char c = chars[index];
            int code;
            switch (index % 5) {
                case 0: {
                    code = 6;
                    break;
                }
                case 1: {
                    code = 56;
                    break;
                }
                case 2: {
                    code = 79;
                    break;
                }
                case 3: {
                    code = 63;
                    break;
                }
                default: {
                    code = 16;
                    break;
                }
            }
            chars[index] = (char)(code ^ c);
        }
        extraKey = GB.StartApp(new String(chars).intern());
    }

    ContactPickerDoneListener(final MultipleContactPicker picker) {
        super();
        this.picker = picker;
    }
    
    @Override
    public void onClick(final View view) {
        final boolean debugMode = DialogToastActivity.debugMode;
        // The result is returned only if the selection is non-empty or isAllowAll is set. With
        // allow-all and nothing selected, an empty string is returned.
        if (!MultipleContactPicker.getSelectedNames(picker).isEmpty() || MultipleContactPicker.isAllowAll(picker)) {
            final Intent intent = new Intent();
            final StringBuilder sb = new StringBuilder();
            for (String name : (Set<String>) MultipleContactPicker.getSelectedNames(this.picker)) {
                // The separator goes only between names: when the first name is appended the
                // builder is still empty, so it gets none.
                if (sb.length() != 0) {
                    sb.append("");
                }
                sb.append(name);
                if (debugMode) {
                    break;
                }
            }
            intent.putExtra(ContactPickerDoneListener.extraKey, sb.toString());
            // RESULT_OK with this intent hands the names back to whichever activity started the
            // picker for a result; finish then closes the picker.
            this.picker.setResult(Activity.RESULT_OK, intent);
            this.picker.finish();
            // On the normal path this return keeps the toast from appearing after a successful
            // finish.
            if (!debugMode) {
                return;
            }
        }

        // Reached when nothing is selected and allow-all is off. The plural string is chosen for a
        // count of 1 and formatted with 1, and 0 is passed as the toast duration.
        App.showToastText(this.picker.getBaseContext(), String.format(App.appConfig.getQuantityString(R.plurals.n_contacts_must_be_selected, 1), 1), 0);
    }
}
