package com.dalmelin;

class ConversationRowRunnable
        implements Runnable
{
    ConversationRowRunnable(ConversationRow paramConversationRow)
        {
            this.row = paramConversationRow;
        }

        final ConversationRow row;

        @Override
        public void run()
        {
            this.row.runPendingUpdate();
        }
}
