/*
 * Confirm button for a subject input dialog. Empty text shows a toast and leaves the dialog open.
 * Otherwise the text goes to the dialog's listener, the field is cleared and the dialog is
 * dismissed. In both cases the soft keyboard is requested afterwards.
 */
package com.dalmelin;

import android.text.method.TextKeyListener;
import android.view.View;

class SubjectConfirmClickListener implements View.OnClickListener {
    final SearchDialog dialog;

	private SubjectConfirmClickListener(SearchDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The second argument is ignored; this constructor only forwards to the private one.
     */
    SubjectConfirmClickListener(SearchDialog dialog, Object marker) {
        this(dialog);
    }

    public void onClick(View v) {
        String subject = String.valueOf(this.dialog.searchEditText.getText());
        // String.valueOf never returns null, so the length test alone decides, and whitespace-only
        // text counts as a subject.
        if (subject == null || subject.length() <= 0) {
            App.showToastResId(this.dialog.getContext(), R.string.no_emtpy_subject, 0);
        } else {
            SearchDialog.getListener(this.dialog).onResult(subject);
            TextKeyListener.clear(this.dialog.searchEditText.getText());
            this.dialog.dismiss();
            if (DialogToastActivity.debugMode) {
                App.showToastResId(this.dialog.getContext(), R.string.no_emtpy_subject, 0);
            }
        }
        SearchDialog.showSoftKeyboardFor(this.dialog);
    }
}
