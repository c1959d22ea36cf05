/*
 * Hides the keyboard of the group-name field, then has NewGroup's layout helper toggle the emoji
 * picker against the emoji button.
 */
package com.dalmelin;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** The emoji button of a new group's subject: the keyboard gives way to the emoji picker, or comes back. */
class EmojiButtonClickListener implements View.OnClickListener {
    final NewGroup activity;

    EmojiButtonClickListener(NewGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(NewGroup.getGroupNameInput(this.activity).getWindowToken(), 0);
        // The toggle is given the button view itself, found by its id in the activity.
        NewGroup.getLayoutHelper(this.activity).toggle(this.activity.findViewById(R.id.emoji_btn));
    }
}
