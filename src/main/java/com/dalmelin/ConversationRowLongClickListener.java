package com.dalmelin;

import android.view.View;

class ConversationRowLongClickListener
        implements View.OnLongClickListener
{


    ConversationRowLongClickListener(ConversationRow paramConversationRow)
        {
            this.row = paramConversationRow;
        }

        final ConversationRow row;

        @Override
        public boolean onLongClick(View paramView)
        {
            this.row.onRowLongClick();
            return true;
        }
}
