/*
 * Builds an alert dialog from values carried in the fragment arguments. buildInstance stores an
 * int and a string under two keys. onCreateDialog reads an int, defaulting to -1, and a string
 * from the arguments. Its positive button, labeled with the change-number string, goes to
 * ChangeNumberDialogClickListener. Its negative button passes the int and string it read to
 * ConfirmDeleteListener.
 */
package com.dalmelin;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.gb.atnfas.GB;

public class DeleteAccountFeedback$ChangeNumberMessageDialogFragment extends DialogFragment {
    /**
     * Four strings, filled once in slot order 0 to 3 by the static initializer.
     */
    private static final String[] decodedStrings;

    static {
        // Every char is XORed with a key chosen by index mod 5 and then passed through
        // GB.StartApp. Starting from i = -1, the default branch fills slot 0, cases 0 and 1 fill
        // slots 1 and 2, and case 2 fills slot 3 and publishes.
        String[] strings = new String[4];
        String s = "";
        int i = -1;
        String[] strings1 = strings;
        int i1 = 0;
        while (true) {
            char[] cs = s.toCharArray();
            int length = cs.length;
            for (int i2 = 0; length > i2; i2++) {
                char c = cs[i2];
                int i3;
                switch (i2 % 5) {
                    case 0:
                        i3 = 18;
                        break;
                    case 1:
                        i3 = 37;
                        break;
                    case 2:
                        i3 = 18;
                        break;
                    case 3:
                        i3 = 31;
                        break;
                    default:
                        i3 = 121;
                        break;
                }
                cs[i2] = (char) (i3 ^ c);
            }
            String s1 = GB.StartApp(new String(cs).intern());
            switch (i) {
                case 0:
                    strings[i1] = s1;
                    s = "";
                    i1 = 2;
                    strings = strings1;
                    i = 1;
                    continue;
                case 1:
                    strings[i1] = s1;
                    i1 = 3;
                    strings = strings1;
                    s = "";
                    i = 2;
                    continue;
                case 2:
                    strings[i1] = s1;
                    decodedStrings = strings1;
                    break;
                default:
                    strings[i1] = s1;
                    s = "";
                    i1 = 1;
                    strings = strings1;
                    i = 0;
                    continue;
            }
            break;
        }
    }

    /**
     * Delegates to buildInstance; it has no logic of its own.
     */
    static DialogFragment newInstance(int i, String str) {
        return buildInstance(i, str);
    }

    private static DialogFragment buildInstance(int i, String str) {
        DialogFragment fragment = new DeleteAccountFeedback$ChangeNumberMessageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(decodedStrings[3], i);
        bundle.putString(decodedStrings[2], str);
        // Keeping the values in the arguments rather than in fields lets the framework hand them
        // back when it recreates the fragment.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Yields -1 when the key is absent.
        int i = getArguments().getInt(decodedStrings[1], -1);
        String string = getArguments().getString(decodedStrings[0]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The negative button gets the int and string read here, so its listener acts on the
        // values from the arguments.
        builder.setMessage(getString(R.string.delete_account_change_number_dialog_prompt, new Object[]{getString(R.string.settings_change_number)})).setPositiveButton(getString(R.string.settings_change_number), new ChangeNumberDialogClickListener(this)).setNegativeButton(getString(R.string.settings_delete_account_short), new ConfirmDeleteListener(this, i, string));
        return builder.create();
    }
}
