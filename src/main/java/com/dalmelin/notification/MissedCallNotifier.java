/*
 * Keeps one process-wide queue of missed-call attachments and shows it as a single status-bar
 * notification with id 7. The queue is filled lazily on first access, from the message store
 * starting at a timestamp kept in shared preferences. Each call reported through onStatusChanged
 * is appended, and a NotificationAsyncTask is started for it. showNotification reads the queue,
 * collects the distinct callers and takes sound or vibration from the chat settings of the last
 * call. It then picks single-caller or multi-caller text and actions. clearMissedCalls empties the
 * queue in place and cancels the same id.
 */
package com.dalmelin.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat.Action;
import android.support.v4.app.NotificationCompat.Builder;
import android.support.v4.app.NotificationCompat.WearableExtender;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.Conversation;
import com.dalmelin.ConversationRef;
import com.dalmelin.ContactRecord;
import com.dalmelin.ChatSettingsStore;
import com.dalmelin.DeviceUtils;
import com.dalmelin.LayoutUtils;
import com.dalmelin.ProfileConfig;
import com.dalmelin.ProtocolCallback;
import com.dalmelin.R;
import com.dalmelin.VoipActivity;
import com.dalmelin.appwidget.WidgetProvider;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.Voip;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MissedCallNotifier implements ProtocolCallback {
    /**
     * Filled once in the static block; entries serve below as preference file names and keys, log
     * fragments, intent extra names, an intent action and a category.
     */
    private static final String[] strings = new String[21];
    private static MissedCallNotifier instance;

    /**
     * Null until loadMissedCalls runs. After that the same queue object is handed out by
     * getMissedCalls and changed in place by add and clear. showNotification treats its last
     * element as the most recent call.
     */
    private ConcurrentLinkedQueue missedCalls;

    static {
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        strings[13] = decode("");
        strings[14] = decode("");
        strings[15] = decode("");
        strings[16] = decode("");
        strings[17] = decode("");
        strings[18] = decode("");
        strings[19] = decode("");
        strings[20] = decode("");
        // Assigned last, so every strings entry is already set when the constructor runs.
        instance = new MissedCallNotifier();
    }

    // XORs the text with a repeating five-value key and passes the result through GB.StartApp.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        return GB.StartApp(new String(chars).intern());
    }

    /**
     * Hands itself to App.runJob. As a ProtocolCallback, its onStatusChanged is the entry point
     * that feeds addMissedCall.
     */
    public MissedCallNotifier() {
        App.runJob(this);
    }

    /**
     * Synchronized so two first callers cannot each build a queue. Once missedCalls is non-null,
     * later calls return at once.
     */
    private synchronized void loadMissedCalls() {
        if (this.missedCalls == null) {
            SharedPreferences preferences = App.getApplication().getSharedPreferences(strings[17], 0);
            long since = preferences.getLong(strings[20], 0);
            // A stored value of 0 or a missing key means there is no starting point, so an empty
            // queue is used and the message store is not queried.
            if (since > 0) {
                this.missedCalls = App.messageStore.getMissedCallsSince(since, null);
            } else {
                this.missedCalls = new ConcurrentLinkedQueue();
            }
            Log.i(strings[18] + this.missedCalls.size() + strings[19] + since);
        }
    }

    public static MissedCallNotifier getInstance() {
        return instance;
    }

    public ConcurrentLinkedQueue getMissedCalls() {
        loadMissedCalls();
        return this.missedCalls;
    }

    public void addMissedCall(Context context, MediaAttachment attachment, boolean isVideo) {
        loadMissedCalls();
        // Only the first call added to an empty queue records its timestamp. Later additions keep
        // the earlier value until clearMissedCalls removes a stored entry.
        if (this.missedCalls.isEmpty()) {
            App.getApplication().getSharedPreferences(strings[0], 0).edit().putLong(strings[1], attachment.timestamp).commit();
        }
        this.missedCalls.add(attachment);
        // The work is handed to NotificationAsyncTask through AsyncExecutors rather than done
        // inline. It gets the video flag of this newest call only.
        AsyncExecutors.executeTask(new NotificationAsyncTask(this, context, isVideo), new Void[0]);
    }

    public void showNotification(Context context, boolean isVideoCall) {
        loadMissedCalls();
        // An empty queue cancels notification 7 instead of posting a notification with nothing to
        // show.
        if (this.missedCalls.isEmpty()) {
            Log.i(strings[12] + isVideoCall);
            NotificationManagerCompat.from(App.getApplication()).cancel(7);
            return;
        }
        HashSet participants = new HashSet();
        // Copied into a list so the newest call can be read by index. The participants set keeps
        // each caller jid once, so three calls from two contacts give a set size of 2.
        ArrayList sortedMissedCalls = new ArrayList(this.missedCalls.size());
        Iterator iterator = this.missedCalls.iterator();
        while (iterator.hasNext()) {
            sortedMissedCalls.add((MediaAttachment) iterator.next());
        }
        iterator = sortedMissedCalls.iterator();
        while (iterator.hasNext()) {
            participants.add(((MediaAttachment) iterator.next()).holder.jid);
        }
        Builder builder = new Builder(App.getApplication());
        builder.setCategory(strings[16]);
        // NotificationCompat priority 1 is PRIORITY_HIGH.
        builder.setPriority(1);
        builder.setSmallIcon(R.drawable.notify_missed_call);
        builder.setColor(App.getApplication().getResources().getColor(R.color.primary));
        builder.setAutoCancel(true);
        iterator = participants.iterator();
        while (iterator.hasNext()) {
            // Each distinct caller with a raw contact URI is attached as a person; callers whose
            // URI is null are skipped.
            Uri uri = App.contactStore.getContact((String) iterator.next()).getRawContactUri(App.contentResolver);
            if (uri != null) {
                builder.addPerson(uri.toString());
            }
        }
        // Sound and vibration follow the chat settings of the last call's sender only, even when
        // several contacts called.
        ProfileConfig mostRecentConfig = ChatSettingsStore.getInstance(App.getApplication()).getChatSettings(((MediaAttachment) sortedMissedCalls.get(sortedMissedCalls.size() - 1)).holder.jid);
        App.getApplication().getSharedPreferences(strings[10], 0);
        // Voice calls take vibration or a tone from those settings. Video calls only get
        // setDefaults(4), which is DEFAULT_LIGHTS.
        if (!isVideoCall) {
            String tone = null;
            // While vibration is not suppressed, only vibration is configured and tone stays null,
            // so no sound is set on this path. When suppressed, only the fallback tone is
            // considered.
            if (!Voip.isVibrationSuppressed()) {
                String vibrateSetting = mostRecentConfig.getEffectiveMode();
                int vibrateMode = -1;
                // Maps the effective mode to a code by hash and then equals. An unmatched value
                // keeps -1, and both -1 and 3 fall to the default branch, leaving vibration unset.
                switch (vibrateSetting.hashCode()) {
                    case 48:
                        if (vibrateSetting.equals("")) {
                            vibrateMode = 3;
                        }
                        break;
                    case 49:
                        if (vibrateSetting.equals("")) {
                            vibrateMode = 0;
                        }
                        break;
                    case 50:
                        if (vibrateSetting.equals("")) {
                            vibrateMode = 1;
                        }
                        break;
                    case 51:
                        if (vibrateSetting.equals("")) {
                            vibrateMode = 2;
                        }
                        break;
                    default:
                        break;
                }
                switch (vibrateMode) {
                    case 0:
                        // Flag 2 is DEFAULT_VIBRATE, the system vibration pattern.
                        builder.setDefaults(2);
                        break;
                    case 1:
                        builder.setVibrate(new long[]{});
                        break;
                    case 2:
                        builder.setVibrate(new long[]{});
                        break;
                    default:
                        break;
                }
            } else {
                tone = mostRecentConfig.getEffectiveFallbackName();
            }
            if (!TextUtils.isEmpty(tone)) {
                Uri toneUri = Uri.parse(tone);
                if (toneUri != null) {
                    ConversationRef conversationRef = Conversation.getActiveConversation();
                    // On API 21 and later, a tone that is the system default notification URI, or
                    // one MessageNotifier.hasMediaFor accepts, is attached to the notification.
                    // This happens only when no active conversation is in the foreground. Any
                    // other tone, and every tone below API 21, is played directly by
                    // App.playNotificationSound.
                    if (Build.VERSION.SDK_INT >= 21 && (Settings.System.DEFAULT_NOTIFICATION_URI.equals(toneUri) || MessageNotifier.hasMediaFor(toneUri))) {
                        if (!conversationRef.isSet() || !conversationRef.get().isForeground()) {
                            builder.setSound(toneUri);
                        }
                    } else {
                        App.playNotificationSound(toneUri);
                    }
                }
            }
        } else {
            builder.setDefaults(4);
        }
        Log.i(strings[14] + sortedMissedCalls.size() + strings[11] + participants.size() + strings[13] + isVideoCall);
        String string;
        Intent answerIntent;
        PendingIntent answerPendingIntent;
        Intent messageIntent;
        PendingIntent messagePendingIntent;
        // With one distinct caller, the title shows one call or a plural count, the text shows the
        // contact name, and call-back and message actions are prepared.
        if (participants.size() == 1) {
            string = (String) participants.iterator().next();
            ContactRecord contactRecord = App.contactStore.getContact(string);
            if (sortedMissedCalls.size() == 1) {
                builder.setContentTitle(App.getApplication().getString(R.string.missed_call));
            } else {
                // Example: three calls from the same contact format the missed_calls plural with
                // 3.
                builder.setContentTitle(String.format(App.appConfig.getPluralString(R.plurals.missed_calls, sortedMissedCalls.size()), new Object[]{Integer.valueOf(sortedMissedCalls.size())}));
            }
            builder.setTicker(App.getApplication().getString(R.string.missed_call_from, contactRecord.getDisplayName(context)));
            builder.setContentText(contactRecord.getDisplayName(context));
            // The pending intents are built either way, but the actions are added only when the
            // device supports calling.
            boolean canCall = DeviceUtils.isCallingSupported(App.getApplication());
            answerIntent = new Intent(App.getApplication(), VoipActivity.class);
            answerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            answerIntent.putExtra(strings[5], string);
            answerIntent.putExtra(strings[9], true);
            // 268435456 is PendingIntent.FLAG_CANCEL_CURRENT, so a matching earlier pending intent
            // is cancelled and replaced with these extras.
            answerPendingIntent = PendingIntent.getActivity(App.getApplication(), 0, answerIntent, 268435456);
            messageIntent = Conversation.createIntent(contactRecord);
            messageIntent.putExtra(strings[7], true);
            messagePendingIntent = PendingIntent.getActivity(App.getApplication(), 0, messageIntent, 268435456);
            if (canCall) {
                builder.addAction(R.drawable.ic_action_call, App.getApplication().getText(R.string.missed_call_back), answerPendingIntent);
                builder.addAction(R.drawable.ic_action_message, App.getApplication().getText(R.string.missed_call_message), messagePendingIntent);
            }
            // Wear extras need both a connected wearable and an avatar. With a null avatar no
            // extender is added, including its actions.
            if (AndroidWear.isWearConnected()) {
                Bitmap scaledAvatar = contactRecord.getScaledAvatar(400, 400);
                if (scaledAvatar != null) {
                    WearableExtender wearableExtender = new WearableExtender();
                    wearableExtender.setHintHideIcon(true).setBackground(scaledAvatar);
                    if (canCall) {
                        wearableExtender.addAction(new Action(R.drawable.ic_full_call, App.getApplication().getText(R.string.missed_call_back), answerPendingIntent));
                        wearableExtender.addAction(new Action(R.drawable.ic_full_message, App.getApplication().getText(R.string.missed_call_message), messagePendingIntent));
                    }
                    builder.extend(wearableExtender);
                }
            }
        } else {
            builder.setContentTitle(String.format(App.appConfig.getPluralString(R.plurals.missed_calls, sortedMissedCalls.size()), new Object[]{Integer.valueOf(sortedMissedCalls.size())}));
            HashSet<String> seenJids = new HashSet<>();
            StringBuilder sb = new StringBuilder();
            char localeSeparator = LayoutUtils.getListSeparator();
            // Walks from newest to oldest, so names appear most recent first and each caller once.
            // Example: calls from A, B, A (oldest first) give A, then B, with the second A skipped
            // by seenJids.
            for (int i = sortedMissedCalls.size() - 1; i >= 0; i--) {
                MediaAttachment attachment = (MediaAttachment) sortedMissedCalls.get(i);
                if (seenJids.add(attachment.holder.jid)) {
                    if (sb.length() > 0) {
                        sb.append(localeSeparator).append(' ');
                    }
                    sb.append(App.contactStore.getContact(attachment.holder.jid).getDisplayName(App.getApplication()));
                }
            }
            builder.setContentText(sb.toString());
        }
        // On API 21 and later, a public version with only the app name and the call count stands
        // in wherever the full content is hidden.
        if (Build.VERSION.SDK_INT >= 21) {
            Builder publicStateBuilder = new Builder(App.getApplication());
            publicStateBuilder.setCategory(strings[6]);
            publicStateBuilder.setPriority(1);
            publicStateBuilder.setSmallIcon(R.drawable.notify_missed_call);
            publicStateBuilder.setContentTitle(App.getApplication().getString(R.string.app_name));
            publicStateBuilder.setContentText(String.format(App.appConfig.getPluralString(R.plurals.missed_calls, sortedMissedCalls.size()), new Object[]{Integer.valueOf(sortedMissedCalls.size())}));
            publicStateBuilder.setColor(App.getApplication().getResources().getColor(R.color.primary));
            builder.setPublicVersion(publicStateBuilder.getNotification());
        }
        // Request code 7 with FLAG_UPDATE_CURRENT sends dismissals to
        // MissedCallNotificationDismissedReceiver, reusing one pending intent.
        builder.setDeleteIntent(PendingIntent.getBroadcast(App.getApplication(), 7, new Intent(App.getApplication(), MissedCallNotificationDismissedReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
        Intent intent = new Intent(App.getApplication(), GB.getMainActivityClass());
        intent.setAction(strings[15]);
        // Tapping opens the class from GB.getMainActivityClass with action strings[15].
        builder.setContentIntent(PendingIntent.getActivity(App.getApplication(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        try {
            NotificationManagerCompat.from(App.getApplication()).notify(7, builder.build());
        } catch (SecurityException e) {
            // A SecurityException whose text contains strings[8] is swallowed, so the widget
            // refresh below still runs; any other SecurityException is rethrown.
            if (!e.toString().contains(strings[8])) {
                throw e;
            }
        }
        WidgetProvider.refreshAll(App.getApplication());
    }

    @Override
    public void onStatusChanged(MediaAttachment mediaAttachment) {
        // Every status change reported here is treated as a missed call, with the video flag taken
        // from Voip.isVideoCall.
        addMissedCall(App.getApplication(), mediaAttachment, Voip.isVideoCall(mediaAttachment));
    }

    /**
     * Acknowledgement, error and timeout callbacks are ignored; only onStatusChanged adds calls.
     */
    @Override
    public void onAcknowledged(MediaAttachment mediaAttachment) {
    }

    @Override
    public void onError(MediaAttachment mediaAttachment) {
    }

    @Override
    public void onTimeout(String str, long j) {
    }

    /**
     * Synchronized like loadMissedCalls. An already empty queue makes this a no-op, with no
     * cancel, handler post or widget refresh.
     */
    public synchronized void clearMissedCalls() {
        loadMissedCalls();
        if (!this.missedCalls.isEmpty()) {
            Log.i(strings[2] + this.missedCalls.size());
            SharedPreferences preferences = App.getApplication().getSharedPreferences(strings[4], 0);
            preferences.edit().remove(strings[3]).commit();
            // Cleared in place, so anyone holding the reference from getMissedCalls sees the empty
            // queue too.
            this.missedCalls.clear();
            NotificationManagerCompat.from(App.getApplication()).cancel(7);
            // AppLaunchTask runs later on the application handler, not inline in this call.
            App.instance.getHandler().post(new AppLaunchTask(this));
            WidgetProvider.refreshAll(App.getApplication());
        }
    }
}
