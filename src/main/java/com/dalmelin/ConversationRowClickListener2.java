/*
 * Row click handler that acts only on long-clickable rows attached to an adapter. It marks the
 * row's selection view selected exactly when the adapter reports the row's message as selectable.
 */
package com.dalmelin;

import android.view.View;

class ConversationRowClickListener2
        implements View.OnClickListener
{
    final ConversationRow row;

    ConversationRowClickListener2(ConversationRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        if (this.row.isLongClickable()) {
            ConversationAdapter adapter = this.row.getConversationAdapter();
            // A row with no adapter is left untouched.
            if (adapter != null)
                ConversationRow.getSelectionView(this.row).setSelected(adapter.isSelectable(this.row.message));
        }
    }
}
