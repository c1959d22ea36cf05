/*
 * Sends protocol and message events to every registered MessageObserver, with one notify method
 * for each observer callback. Each method reads ContactRecord.debugLevel once. When that value is
 * nonzero, only the first registered observer is called; otherwise all are called in the order
 * they were registered. Callback names differ from the method names, so check the mapping before
 * changing one.
 */
package com.dalmelin;

import android.database.Observable;
import android.support.annotation.Nullable;

import com.dalmelin.protocol.MediaAttachment;

import java.util.Collection;
import java.util.Map;

final class ProtocolEventNotifier extends Observable<MessageObserver>
{
    /**
     * Signals observers through onCleared, which takes no arguments, so no event data reaches
     * them.
     */
    public void notifyUpdated()
    {
        // The value is read once into a local, so a change during the loop does not affect this
        // dispatch.
        int debugLevel = ContactRecord.debugLevel;
        for (MessageObserver messageObserver : this.mObservers)
        {
            messageObserver.onCleared();
            if (debugLevel != 0)
            {
                break;
            }
        }
    }

    /**
     * The same MediaAttachment instance is handed to each observer that is called, in turn.
     */
    public void notifyMessageAdded(MediaAttachment mediaAttachment)
    {
        int debugLevel = ContactRecord.debugLevel;
        for (MessageObserver messageObserver : this.mObservers)
        {
            messageObserver.onMessageAdded(mediaAttachment);
            if (debugLevel != 0)
            {
                break;
            }
        }
    }

    /**
     * progress is passed unchanged to onMessageSent; no range is checked here.
     */
    public void notifyMessageProgress(MediaAttachment mediaAttachment, int progress)
    {
        int debugLevel = ContactRecord.debugLevel;
        for (MessageObserver messageObserver : this.mObservers)
        {
            messageObserver.onMessageSent(mediaAttachment, progress);
            if (debugLevel != 0)
            {
                break;
            }
        }
    }

    /**
     * The flag goes to onMessageStatusChanged exactly as given; neither value is filtered.
     */
    public void notifyMessageFlag(MediaAttachment mediaAttachment, boolean bool)
    {
        int debugLevel = ContactRecord.debugLevel;
        for (MessageObserver messageObserver : this.mObservers)
        {
            messageObserver.onMessageStatusChanged(mediaAttachment, bool);
            if (debugLevel != 0)
            {
                break;
            }
        }
    }

    /**
     * The string argument reaches observers through onChatDeleted, not through a status callback.
     */
    public void notifyStatusChanged(String msgList)
    {
        int debugLevel = ContactRecord.debugLevel;
        for (MessageObserver messageObserver : this.mObservers)
        {
            messageObserver.onChatDeleted(msgList);
            if (debugLevel != 0)
            {
                break;
            }
        }
    }

    /**
     * identityKey may be null and is passed through as is, together with the collection, the map
     * and the transition flag.
     */
    public void notifyListChanged(Collection msgList, @Nullable String identityKey, Map attachmentList, boolean isTransitionNotification)
    {
        int debugLevel = ContactRecord.debugLevel;
        for (MessageObserver messageObserver : this.mObservers)
        {
            messageObserver.onMessagesReceived(msgList, identityKey, attachmentList, isTransitionNotification);
            if (debugLevel != 0)
            {
                break;
            }
        }
    }

    /**
     * The collection and attachment map are handed to onMessagesChanged rather than to the
     * received-messages callback.
     */
    public void notifyListLoaded(Collection msgList, Map attachmentMap)
    {
        int debugLevel = ContactRecord.debugLevel;
        for (MessageObserver messageObserver : this.mObservers)
        {
            messageObserver.onMessagesChanged(msgList, attachmentMap);
            if (debugLevel != 0)
            {
                break;
            }
        }
    }

    /**
     * A read notice reaches observers as onMessageReady.
     */
    public void notifyMessageRead(MediaAttachment mediaAttachment)
    {
        int debugLevel = ContactRecord.debugLevel;
        for (MessageObserver messageObserver : this.mObservers)
        {
            messageObserver.onMessageReady(mediaAttachment);
            if (debugLevel != 0)
            {
                break;
            }
        }
    }

    /**
     * n is passed straight to onMessageUpdated; its meaning is left to the observers.
     */
    public void notifyMessageStatus(MediaAttachment mediaAttachment, int n)
    {
        int debugLevel = ContactRecord.debugLevel;
        for (MessageObserver messageObserver : this.mObservers)
        {
            messageObserver.onMessageUpdated(mediaAttachment, n);
            if (debugLevel != 0)
            {
                break;
            }
        }
    }

    /**
     * Deletion of one attachment is reported through onMessageDeleted to each observer reached.
     */
    public void notifyMessageDeleted(MediaAttachment mediaAttachment)
    {
        int debugLevel = ContactRecord.debugLevel;
        for (MessageObserver messageObserver : this.mObservers)
        {
            messageObserver.onMessageDeleted(mediaAttachment);
            if (debugLevel != 0)
            {
                break;
            }
        }
    }
}
