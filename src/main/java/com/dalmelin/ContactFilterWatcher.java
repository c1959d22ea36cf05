/*
 * Only afterTextChanged acts, clearing the selector's search terms when the field holds no text;
 * other edits leave the terms as they are.
 */
package com.dalmelin;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/** Drops the highlighted search terms of the selector's suggestions once its name field is emptied. */
class ContactFilterWatcher implements TextWatcher {
    final MultipleContactsSelector selector;

    ContactFilterWatcher(MultipleContactsSelector selector) {
        this.selector = selector;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // True for null or zero length only; a field of spaces keeps the terms.
        if (TextUtils.isEmpty(s)) {
            MultipleContactsSelector.setSearchTerms(this.selector, null);
        }
    }
}
