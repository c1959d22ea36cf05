/*
 * Confirm handler of the log-out-all dialog: it logs out all web sessions, resets the session
 * manager, and then finishes the activity that hosts the dialog fragment.
 */
package com.dalmelin;

import android.content.DialogInterface;

class LogoutAllClickListener2 implements DialogInterface.OnClickListener {

    final WebSessionsActivity$LogoutAllConfirmationDialogFragment fragment;

    LogoutAllClickListener2(WebSessionsActivity$LogoutAllConfirmationDialogFragment webSessionsActivityLogoutAllConfirmationDialogFragment) {
        fragment = webSessionsActivityLogoutAllConfirmationDialogFragment;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        App.logoutAllWebSessions(true);
        SessionManager.reset();
        // getActivity is read when the click happens, so the fragment must still be attached.
        fragment.getActivity().finish();
    }
}
