/*
 * Shows an indeterminate, cancellable progress dialog with the Google Drive authentication title
 * and message. Cancelling it, by back press or otherwise, is passed to AuthCancelListener together
 * with this fragment.
 */
package com.dalmelin.gdrive;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.dalmelin.R;
import com.dalmelin.SearchKeyBlockingProgressDialog;

public class SettingsGoogleDrive$AuthRequestDialogFragment extends DialogFragment {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            SearchKeyBlockingProgressDialog dialog = new SearchKeyBlockingProgressDialog(getContext());
            dialog.setTitle(R.string.settings_gdrive_authenticating_with_google_servers_title);
            dialog.setIndeterminate(true);
            dialog.setMessage(getString(R.string.settings_gdrive_authenticating_with_google_servers_message));
            // Because the dialog is cancellable, the cancel listener below is the only path by
            // which it closes from the user's side.
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new AuthCancelListener(this));
            return dialog;
        }
    }
