package com.dalmelin;

import android.view.View;

class DialogDismissListener4 implements View.OnClickListener {
    final SearchDialog dialog;

    DialogDismissListener4(SearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SearchDialog.showSoftKeyboardFor(this.dialog);
        this.dialog.dismiss();
    }
}
