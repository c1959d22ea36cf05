package com.dalmelin;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the text of a {@link SearchDialog} on one line: a line break typed or pasted into it is taken out. */
class SearchTextWatcher implements TextWatcher {
    final SearchDialog dialog;

    SearchTextWatcher(SearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        for (int i = s.length() - 1; i >= 0; i--) {
            if (i < s.length() && s.charAt(i) == '\n') {
                s.delete(i, i + 1);
            }
        }
    }
}
