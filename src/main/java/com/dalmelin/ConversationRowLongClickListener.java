/*
 * Passes a long click on to the row's onRowLongClick and returns true, so the event counts as
 * consumed.
 */
package com.dalmelin;

import android.view.View;

class ConversationRowLongClickListener
        implements View.OnLongClickListener
{


    ConversationRowLongClickListener(ConversationRow row)
        {
            this.row = row;
        }

        final ConversationRow row;

        @Override
        public boolean onLongClick(View view)
        {
            this.row.onRowLongClick();
            return true;
        }
}
