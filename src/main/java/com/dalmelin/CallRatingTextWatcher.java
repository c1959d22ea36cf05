/*
 * Adds a refresh of the rating activity's submit state after each edit, on top of the length-limit
 * behaviour of the parent watcher.
 */
package com.dalmelin;

import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

class CallRatingTextWatcher
        extends LengthLimitWatcher {
    final CallRatingActivity activity;
    
    CallRatingTextWatcher(CallRatingActivity activity, EditText editText, TextView textView, int limit) {
        super(editText, textView, limit);
        this.activity = activity;
    }
    
    @Override
    public void afterTextChanged(Editable editable) {
        // The parent handler runs first, so the submit state is recomputed against the text as the
        // parent leaves it.
        super.afterTextChanged(editable);
        CallRatingActivity.refreshSubmitState(this.activity);
    }
}
