/*
 * Clears a MultipleContactPicker's search: a click hides the clear button and empties the search
 * field, and any text watcher on that field is notified of the empty text.
 */
package com.dalmelin;

import android.view.View;

class MultipleContactPickerClearListener implements View.OnClickListener {
    final MultipleContactPicker picker;

    MultipleContactPickerClearListener(MultipleContactPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        MultipleContactPicker.getClearSearchButton(this.picker).setVisibility(View.GONE);
        MultipleContactPicker.getSearchEditText(this.picker).setText("");
    }
}
