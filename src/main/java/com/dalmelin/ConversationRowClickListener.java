/*
 * Forwards every click to the stored ConversationRow's handleClick, whichever view was clicked.
 */
package com.dalmelin;

import android.view.View;

class ConversationRowClickListener implements View.OnClickListener
{
    final ConversationRow row;

    ConversationRowClickListener(final ConversationRow row) {
        this.row = row;
    }

    @Override
    public void onClick(final View view) {
        this.row.handleClick();
    }
}
