/*
 * Runs notification work on a single background thread. The one instance is created in the static
 * block. It posts Runnable tasks to a Handler whose HandlerThread is started lazily on first use,
 * so tasks run one at a time in the order posted. getNotificationsFor builds each chat's
 * recent-message list, keyed by jid, and keeps it in a map. The static getCache accessor exposes
 * that map to other code in the package.
 */
package com.dalmelin.notification;

import android.os.Handler;
import android.os.HandlerThread;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.ChatSettingsStore;
import com.dalmelin.ContactRecord;
import com.dalmelin.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NotificationDispatcher
{

    /**
     * Name given to the HandlerThread, set once by the static block.
     */
    private static final String threadName;
    private static NotificationDispatcher instance;
    /**
     * Maps a jid to its List of recent messages; within this class, entries are added only by
     * getNotificationsFor.
     */
    private final Map cache;
    /**
     * Starts at 200 ms before construction time and is package-visible, so other classes in this
     * package can read or change it.
     */
    long lastRequestTime;
    private Handler handler;
    private MessageNotifier pendingRunnable;

    static Map getCache(NotificationDispatcher dispatcher)
    {
        return dispatcher.cache;
    }

    public NotificationDispatcher()
    {
        lastRequestTime = System.currentTimeMillis() - 200L;
        cache = new HashMap();
    }

    public static NotificationDispatcher getInstance()
    {
        return instance;
    }

    /**
     * Creates the HandlerThread on first call, with priority 10 (Android's background thread
     * priority), and reuses its Handler afterwards.
     */
    private Handler getHandler()
    {
        if(handler == null)
        {
            HandlerThread handlerthread = new HandlerThread(threadName, 10);
            handlerthread.start();
            handler = new Handler(handlerthread.getLooper());
        }
        return handler;
    }

    /**
     * The refresh task is queued, then SessionManager.cancelAlarm runs at once on the caller's
     * thread without waiting for the task.
     */
    public void scheduleRefresh()
    {
        getHandler().post(new NotificationCanceler(this));
        SessionManager.cancelAlarm();
    }

    public void scheduleNotification(String s)
    {
        getHandler().post(new CancelNotificationRunnable(this, s));
        SessionManager.cancelAlarm();
    }

    public void scheduleUpdate(String jid, com.dalmelin.protocol.MediaAttachment mediaAttachment)
    {
        getHandler().post(new PendingEntryUpdater(this, mediaAttachment, jid));
    }

    /**
     * If the queued MessageNotifier equals the new one, the old one is removed before the new one
     * is posted, so a matching request still waiting runs once. A request that does not match
     * stays queued, and both run. The check depends on MessageNotifier.equals.
     */
    public void scheduleSync(boolean flag, boolean flag1, boolean flag2, boolean flag3)
    {
        MessageNotifier notif = new MessageNotifier(this, flag, flag1, flag2, flag3);
        if(pendingRunnable != null && pendingRunnable.equals(notif))
            getHandler().removeCallbacks(pendingRunnable);
        pendingRunnable = notif;
        getHandler().post(pendingRunnable);
    }

    public void scheduleCleanup(String jid)
    {
        // Reuses the update path with a null attachment.
        scheduleUpdate(jid, null);
    }

    public void scheduleEntry(String jid, com.dalmelin.protocol.MediaAttachment attachment)
    {
        getHandler().post(new RecentMessagesUpdater(this, jid, attachment));
    }

    /**
     * Chats that are not allowed, or are excluded, get a new empty list that is not cached. Other
     * chats get the cached list. On the first request it loads at most 7 recent messages: 12
     * unread loads 7, 3 unread loads 3. With no unread messages an empty list is cached and
     * returned until that entry is changed.
     */
    public List getNotificationsFor(String jid)
    {
        List list;
        if(ChatSettingsStore.getInstance(App.getApplication()).getChatSettings(jid).isAllowed() && !App.messageStore.isExcluded(jid))
        {
            if((list = (List)cache.get(jid)) == null)
            {
                ContactRecord contactrecord = App.contactStore.getContact(jid);
                if(contactrecord.unreadCount > 0) {
                    list = App.messageStore.getRecentMessages(jid, Math.min(contactrecord.unreadCount, 7));
                    // A nonzero sBypassFlag replaces the loaded messages with an empty list, and
                    // that empty list is what gets cached.
                    if(PopupNotification.sBypassFlag != 0)
                        list = new ArrayList();
                } else {
                    list = new ArrayList();
                }
                cache.put(jid, list);
            }
        } else {
            list = new ArrayList();
        }
        return list;
    }

    static {
        // Decodes the masked handler thread name.
        char[] chars = "".toCharArray();
        int length = chars.length;

        // Each character is XORed with a mask chosen by its index modulo 5, and GB.StartApp's
        // result on the unmasked text becomes the thread name.
        for(int index = 0; length > index; ++index) {
            char c = chars[index];
            int mask;
            switch(index % 5) {
            case 0:
                mask = 35;
                break;
            case 1:
                mask = 10;
                break;
            case 2:
                mask = 91;
                break;
            case 3:
                mask = 98;
                break;
            default:
                mask = 43;
                break;
            }

            chars[index] = (char)(mask ^ c);
        }

        threadName = GB.StartApp(new String(chars).intern());
        // The instance is created while the class is initialised, so getInstance returns it from
        // then on.
        instance = new NotificationDispatcher();
    }
}
