/*
 * Handler bound to a Looper given by the caller. It ignores the message contents; when the sticky
 * StartupFlag is not enabled, it applies the settings and pauses the conversation.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.dalmelin.notification.NotificationDispatcher;

class ConversationHandler extends Handler
{
    final Conversation conversation;
    
    public ConversationHandler(@NonNull final Conversation conversation, final Looper looper) {
        super((Looper)Assertions.requireNonNull(looper));
        this.conversation = conversation;
    }
    
    public void handleMessage(final Message message) {
        if (!((StartupFlag)de.greenrobot.event.EventBus.getDefault().getStickyEvent(StartupFlag.class)).enabled) {
            App.applySettings(false, false);
            // The pending state is read before it is cleared below, so each pending refresh is
            // scheduled only once.
            if (Conversation.isPendingRefresh(this.conversation)) {
                NotificationDispatcher.getInstance().scheduleRefresh();
            }
            Conversation.setPendingRefresh(this.conversation, false);
            Conversation.setPaused(this.conversation, true);
        }
    }
}
