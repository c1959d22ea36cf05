/*
 * When the clear-call-log dialog's button is clicked, a progress dialog is shown through the
 * fragment's manager. Only then is a ProgressDismissRunnable, built from this listener and that
 * dialog, passed to AsyncExecutors.execute.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.lanvedor.util.AsyncExecutors;

class ClearCallLogClickListener implements DialogInterface.OnClickListener {
    final CallsFragment$ClearCallLogDialogFragment fragment;

    ClearCallLogClickListener(CallsFragment$ClearCallLogDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogToastActivity$ProgressDialogFragment progressDialog = new DialogToastActivity$ProgressDialogFragment();
        progressDialog.show(this.fragment.getFragmentManager(), null);
        AsyncExecutors.execute(new ProgressDismissRunnable(this, progressDialog));
    }
}
