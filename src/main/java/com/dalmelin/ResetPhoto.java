/*
 * Confirms removal of a profile photo or group icon. When the intent action matches strings[1],
 * onCreate returns a RESULT_OK intent with a boolean extra and finishes. Otherwise it shows
 * ConfirmDialogFragment. The fragment picks its message from the intent action and finishes the
 * activity whenever it is dismissed. Log lines mark creation and destruction.
 */
package com.dalmelin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

public class ResetPhoto extends WAFragmentActivity {
    /**
     * Four entries, set by the static initializer, used as log text, an action to match and an
     * extra key.
     */
    private static final String[] strings;

    public static class ConfirmDialogFragment extends DialogFragment {
        private static final String confirmAction;

        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Comparing confirmAction with the host intent's action lets one fragment serve both
            // the group-icon and the profile-photo wording.
            boolean groupIcon = confirmAction.equals(getActivity().getIntent().getAction());
            int messageId = R.string.remove_profile_photo_confirmation;
            if (groupIcon) {
                messageId = R.string.remove_group_icon_confirmation;
            }
            return new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert).setMessage(getString(messageId)).setCancelable(true).setNegativeButton(R.string.cancel, new ResetPhotoCancelListener(this)).setPositiveButton(R.string.remove, new ResetPhotoDialogClickListener(this)).create();
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            super.onDismiss(dialogInterface);
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }

        // Decodes the obfuscated action string
        static {
            // Follows the same scheme as the outer table for a single value: each char is XORed
            // with a five-entry key on i % 5, then passed through GB.StartApp.
            char[] chars = "".toCharArray();
            int length = chars.length;
            int i = 0;
            while (length > i) {
                char c = chars[i];
                int keyIndex = i % 5;
                chars[i] = (char) ((keyIndex == 0 ? 'V' : keyIndex == 1 ? 3 : keyIndex == 2 ? 'g' : keyIndex == 3 ? 'y' : '2') ^ c);
                i++;
            }
            confirmAction = GB.StartApp(new String(chars).intern());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(strings[3]);
        super.onCreate(savedInstanceState);
        // This path reports success without a dialog. Only in debug mode does it fall through and
        // also show the dialog.
        if (strings[1].equals(getIntent().getAction())) {
            Intent intent = new Intent();
            intent.putExtra(strings[2], true);
            setResult(RESULT_OK, intent);
            finish();
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        // On recreation the fragment manager restores the existing dialog, so a new one is shown
        // only on a fresh start.
        if (savedInstanceState == null) {
            new ConfirmDialogFragment().show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onDestroy() {
        Log.i(strings[0]);
        super.onDestroy();
    }


    // Decodes the obfuscated string table
    static {
        // The default case fills index 0, cases 0 and 1 fill indices 1 and 2, and case 2 fills
        // index 3 and exits, so all four slots are set in order.
        String[] table = new String[4];
        String[] target = table;
        int index = 0;
        int state = -1;
        String encoded = "";
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            while (length > pos) {
                char c = chars[pos];
                int keyIndex = pos % 5;
                chars[pos] = (char) ((keyIndex == 0 ? 'D' : keyIndex == 1 ? '&' : keyIndex == 2 ? 'Z' : keyIndex == 3 ? 'o' : ';') ^ c);
                pos++;
            }
            String decoded = GB.StartApp(new String(chars).intern());
            String next = "";
            switch (state) {
                case 0:
                    target[index] = decoded;
                    index = 2;
                    encoded = next;
                    state = 1;
                    break;
                case 1:
                    target[index] = decoded;
                    index = 3;
                    encoded = next;
                    state = 2;
                    break;
                case 2:
                    target[index] = decoded;
                    break decode;
                default:
                    target[index] = decoded;
                    index = 1;
                    encoded = "";
                    state = 0;
                    break;
            }
        }
        strings = target;
    }
}
