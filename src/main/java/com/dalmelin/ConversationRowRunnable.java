/*
 * Wraps the row's runPendingUpdate in a Runnable so the update can be posted to run later.
 */
package com.dalmelin;

class ConversationRowRunnable
        implements Runnable
{
    ConversationRowRunnable(ConversationRow row)
        {
            this.row = row;
        }

        final ConversationRow row;

        @Override
        public void run()
        {
            this.row.runPendingUpdate();
        }
}
