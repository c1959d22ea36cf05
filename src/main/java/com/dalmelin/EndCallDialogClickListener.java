/*
 * Handles the confirm button of the end-call dialog. It starts VoipActivity from the application
 * context with an action string computed once at class load, then dismisses the dialog fragment.
 * getAction returns the same string, so other code can compare an incoming intent's action against
 * it.
 */
package com.dalmelin;

import android.content.DialogInterface;
import android.content.Intent;

import com.gb.atnfas.GB;

class EndCallDialogClickListener implements DialogInterface.OnClickListener {
    final VoipActivity$EndCallConfirmationDialogFragment fragment;

    /**
     * Computed once by the static block below and shared by onClick and getAction.
     */
    private static final String strings;

    static {
        // XOR-decode the encoded action string, then pass it through GB.StartApp
        char[] chars = "".toCharArray();
        int length = chars.length;
        // The key for each char cycles through five values, picked by the index modulo 5.
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        strings = GB.StartApp(new String(chars).intern());
    }

    /** The action of the intent that ends the call once the user confirmed it. */
    static String getAction() {
        return strings;
    }

    EndCallDialogClickListener(VoipActivity$EndCallConfirmationDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The application, not the fragment's activity, is the context here, and starting an
        // activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(App.getApplication(), VoipActivity.class);
        intent.setAction(strings);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App app = App.getApplication();
        app.startActivity(intent);
        // Dismissing with state loss allowed avoids an exception if the host has already saved its
        // instance state.
        fragment.dismissAllowingStateLoss();
    }
}
