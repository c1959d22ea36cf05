package com.dalmelin;

import android.content.DialogInterface;

/**
 * Listener care inchide dialogul si reporneste restaurarea
 */
class DismissDialogListener2 implements DialogInterface.OnClickListener
{
    /**
     * Referinta componentei MessageStoreRestorer
     */
    final MessageStoreRestorer owner;

    /**
     * Id dialog
     */
    final int dialogId;

    /**
     * Constructor DismissDialogListener2
     * @param restorer Referinta componentei MessageStoreRestorer
     * @param id Id dialog
     */
    DismissDialogListener2(MessageStoreRestorer restorer, int id) {
        owner = restorer;
        dialogId = id;
    }

    /**
     * Inchide dialogul si porneste restaurarea prin startRestoreNow()
     * @param dialog Dialogul apasat
     * @param which Butonul apasat
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        MessageStoreRestorer.getActivity(owner).removeDialog(dialogId);
        owner.startRestoreNow(true);
    }

}
