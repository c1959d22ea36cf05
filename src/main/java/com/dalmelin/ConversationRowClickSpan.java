/*
 * Clickable span for a conversation row. On click it tells the row's adapter that the row's
 * message changed at a derived index, then refreshes the row.
 */
package com.dalmelin;

import android.view.View;

class ConversationRowClickSpan
        extends ClickableLinkSpan {
    final ConversationRow row;

    public ConversationRowClickSpan(ConversationRow row, int spanType) {
        // Passes the span type on with two fixed values to the base span.
        super(spanType, 0xffff0000, 0);
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        ConversationAdapter adapter = row.getConversationAdapter();
        if (adapter != null) {
            int index = adapter.indexOfItem(row.message);
            // Index 0 is raised to 1 before one is added, so the first and second items both
            // report 2. For example, index 4 reports 5.
            if (index == 0) {
                index = 1;
            }

            adapter.onItemChanged(row.message, index + 1);
            row.refresh();
        }
    }
}
