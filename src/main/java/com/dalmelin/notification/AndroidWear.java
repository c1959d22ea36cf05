/*
 * Builds the Android Wear parts of a contact's message notification and handles the intents those
 * parts send back. createWearableExtender adds an optional background-only page, an optional
 * scrolling conversation page, and a reply action whose RemoteInput offers the voice-input choice
 * array. The reply and dismiss PendingIntents both target this IntentService, with the contact's
 * URI as data. onHandleIntent runs on the service's worker thread and hands the work to the app's
 * main handler as a WearSyncTask or a WearRefreshTask. isWearConnected shares one lazily built
 * static GoogleApiClient and blocks, so it must be called off the main thread.
 */
package com.dalmelin.notification;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.dalmelin.App;
import com.dalmelin.R;
import com.dalmelin.ContactRecord;
import com.dalmelin.Preconditions;
import com.dalmelin.LifecycleListener2;
import com.dalmelin.DeviceUtils;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.fieldstats.FieldStatsLogger;
import com.lanvedor.fieldstats.StatKey;
import com.lanvedor.util.Log;

import java.util.List;

public final class AndroidWear extends IntentService
{
	/**
	 * Filled once by the static block below at indices 0 to 7; each use site reads a fixed index,
	 * so entries must keep their positions.
	 */
	private static final String[] strings;
    /**
     * Shared by every caller of isWearConnected; connectClient creates and connects it on first
     * need, and it is then kept for the life of the process.
     */
    private static GoogleApiClient apiClient = null;
    
    // Decodes the XOR-encoded string table.
    static
    {
        // Holds the eight results until the last one is stored; only then is the array published
        // to strings.
        final String[] values = new String[8];
        String s = "";
        // step drives a small state machine: starting at -1 it takes the default branch, which
        // stores index 0, then cases 0 through 6 store indices 1 through 7 in turn.
        int step = -1;
        String[] target = values;
        int index = 0;
    decodeLoop:
    	while (true)
    	{
            final char[] charArray = s.toCharArray();
            int i = 0;
            for (int length = charArray.length; length > i; ++i)
            {
            	final char c = charArray[i];
                final char key;
                // Each character is XORed with one of five key characters chosen by its position
                // modulo 5, so position 7 uses the key from case 2.
                switch (i % 5)
                {
                    case 0:
                    {
                        key = '1';
                        break;
                    }
                    case 1:
                    {
                        key = '\\';
                        break;
                    }
                    case 2:
                    {
                        key = '\u007f';
                        break;
                    }
                    case 3:
                    {
                        key = 'd';
                        break;
                    }
                    default:
                    {
                        key = ' ';
                        break;
                    }
                }
                charArray[i] = (char)(c ^ key);
            }
            final String decoded = GB.StartApp(new String(charArray).intern());
            switch (step)
            {
                case 0:
                {
                    final String value = decoded;
                    target[index] = value;
                    s = "";
                    index = 2;
                    target = values;
                    step = 1;
                    continue decodeLoop;
                }
                case 1:
                {
                    final String value = decoded;
                    target[index] = value;
                    s = "";
                    index = 3;
                    target = values;
                    step = 2;
                    continue decodeLoop;
                }
                case 2:
                {
                    final String value = decoded;
                    target[index] = value;
                    s = "";
                    index = 4;
                    target = values;
                    step = 3;
                    continue decodeLoop;
                }
                case 3:
                {
                    target[index] = decoded;
                    s = "";
                    index = 5;
                    target = values;
                    step = 4;
                    continue decodeLoop;
                }
                case 4:
                {
                    target[index] = decoded;
                    s = "";
                    index = 6;
                    target = values;
                    step = 5;
                    continue decodeLoop;
                }
                case 5:
                {
                    target[index] = decoded;
                    s = "";
                    index = 7;
                    target = values;
                    step = 6;
                    continue decodeLoop;
                }
                case 6:
                {
                    // Case 6 stores the last entry, publishes the array and resets the client,
                    // then leaves the loop.
                    target[index] = decoded;
                    strings = values;
                    apiClient = null;
                    break decodeLoop;
                }
                default:
                {
                    target[index] = decoded;
                    s = "";
                    index = 1;
                    target = values;
                    step = 0;
                    continue decodeLoop;
                }
            }
    	}
    }
    
    public AndroidWear()
    {
        // IntentService uses this name for its worker thread.
        super(AndroidWear.strings[5]);
    }
    
    /**
     * Joins the contact's messages from the cursor into one big-text page. The cursor is walked
     * from its last row back to its first, with strings[0] placed between entries. The finally
     * block closes it even if reading a row throws. setStartScrollBottom makes the watch open the
     * page at its end.
     */
    private static Notification buildConversationPage(final Context context, final ContactRecord contactRecord)
    {
        CharSequence cs = "";
        final Cursor cursor = App.messageStore.getMessagesCursor(contactRecord.rawJid, 20, null);
        if (cursor != null)
        {
            try
            {
                // An empty cursor leaves cs empty, which yields a page with no text.
                if (cursor.moveToLast())
                {
                    if (App.messageStore.hasMoreMessages(contactRecord.rawJid))
                    {
                        cs = TextUtils.concat("", "");
                    }
                    do
                    {
                    	final CharSequence messageText = NotificationHelper.getMessageText(context, App.messageStore.readMessage(cursor, contactRecord.rawJid), contactRecord, false, true);
                        if (messageText != "")
                        {
                            if (cs != "")
                            {
                                cs = TextUtils.concat(cs, strings[0]);
                            }
                            cs = TextUtils.concat(cs, messageText);
                        }
                    }
                    while (cursor.moveToPrevious());
                }
            }
            finally
            {
                cursor.close();
            }
        }
        return new NotificationCompat.Builder(App.getApplication())
        		.setStyle(new NotificationCompat.BigTextStyle().bigText(cs))
        		.extend(new NotificationCompat.WearableExtender().setStartScrollBottom(true))
    		.build();
    }
    
    /**
     * Pages are added in order: the background-only page, then the conversation. The reply action
     * is always added, and the background bitmap is applied only when useBackground is set.
     */
    public static NotificationCompat.WearableExtender createWearableExtender(final Context context, final ContactRecord contactRecord, final boolean showMediaPage, final MediaAttachment mediaAttachment, final boolean useBackground, final Bitmap background, final boolean showConversation)
    {
    	final NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();
        // The image page needs all four conditions: the flag, a non-null attachment, typeCode 1
        // and a non-null payload.
        if (showMediaPage && mediaAttachment != null && mediaAttachment.typeCode == 1 && mediaAttachment.payload != null)
        {
            wearableExtender.addPage(buildBackgroundPage());
        }
        // Skips both the message query and the conversation page when the app reports low memory.
        if (!App.isLowMemory() && showConversation)
        {
            wearableExtender.addPage(buildConversationPage(context, contactRecord));
        }
        wearableExtender.addAction(buildReplyAction(context, contactRecord));
        if (useBackground)
        {
            wearableExtender.setBackground(background);
        }
        return wearableExtender;
    }
    
    /**
     * Maps a reply string to a stats key by its index in the voice-input choice array that
     * createRemoteInput offers, so the array order must match the key order here. With sBypassFlag
     * at 0, a match records only its own key and returns. Any other value lets the later checks
     * run, and the VOICE key is then recorded as well. Text that matches no choice, such as
     * dictated speech, records only VOICE.
     */
    private static void trackVoiceReply(final String s)
    {
        final int sBypassFlag = PopupNotification.sBypassFlag;
        final String[] stringArray = App.getApplication().getResources().getStringArray(R.array.android_wear_voice_input_choices);
        if (s.equals(stringArray[0]))
        {
            FieldStatsLogger.record(App.getApplication(), StatKey.ANDROID_WEAR_RESPONSE_SMILEEMOJI, 1);
            if (sBypassFlag == 0) {
                return;
            }
        }
        if (s.equals(stringArray[1]))
        {
            FieldStatsLogger.record(App.getApplication(), StatKey.ANDROID_WEAR_RESPONSE_YES, 1);
            if (sBypassFlag == 0) {
                return;
            }
        }
        if (s.equals(stringArray[2]))
        {
            FieldStatsLogger.record(App.getApplication(), StatKey.ANDROID_WEAR_RESPONSE_NO, 1);
            if (sBypassFlag == 0) {
                return;
            }
        }
        if (s.equals(stringArray[3]))
        {
            FieldStatsLogger.record(App.getApplication(), StatKey.ANDROID_WEAR_RESPONSE_ONMYWAY, 1);
            if (sBypassFlag == 0) {
                return;
            }
        }
        if (s.equals(stringArray[4]))
        {
            FieldStatsLogger.record(App.getApplication(), StatKey.ANDROID_WEAR_RESPONSE_OK, 1);
            if (sBypassFlag == 0) {
                return;
            }
        }
        if (s.equals(stringArray[5]))
        {
            FieldStatsLogger.record(App.getApplication(), StatKey.ANDROID_WEAR_RESPONSE_SEEYOUSOON, 1);
            if (sBypassFlag == 0) {
                return;
            }
        }
        if (s.equals(stringArray[6]))
        {
            FieldStatsLogger.record(App.getApplication(), StatKey.ANDROID_WEAR_RESPONSE_HAHA, 1);
            if (sBypassFlag == 0) {
                return;
            }
        }
        if (s.equals(stringArray[7]))
        {
            FieldStatsLogger.record(App.getApplication(), StatKey.ANDROID_WEAR_RESPONSE_LOL, 1);
            if (sBypassFlag == 0) {
                return;
            }
        }
        if (s.equals(stringArray[8]))
        {
            FieldStatsLogger.record(App.getApplication(), StatKey.ANDROID_WEAR_RESPONSE_NICE, 1);
            if (sBypassFlag == 0) {
                return;
            }
        }
        if (s.equals(stringArray[9]))
        {
            FieldStatsLogger.record(App.getApplication(), StatKey.ANDROID_WEAR_RESPONSE_SORRYCANTTALK, 1);
            if (sBypassFlag == 0) {
                return;
            }
        }
        if (s.equals(stringArray[10]))
        {
            FieldStatsLogger.record(App.getApplication(), StatKey.ANDROID_WEAR_RESPONSE_SADEMOJI, 1);
            if (sBypassFlag == 0) {
                return;
            }
        }
        if (s.equals(stringArray[11]))
        {
            FieldStatsLogger.record(App.getApplication(), StatKey.ANDROID_WEAR_RESPONSE_THANKS, 1);
            if (sBypassFlag == 0) {
                return;
            }
        }
        FieldStatsLogger.record(App.getApplication(), StatKey.ANDROID_WEAR_RESPONSE_VOICE, 1);
    }
    
    /**
     * Android Wear notifications need API level 18 or later; below that, isWearConnected returns
     * false without touching Play services.
     */
    public static boolean isWearSupported()
    {
        if (Build.VERSION.SDK_INT >= 18)
            return true;
        return false;
    }
    
    /**
     * The label is the reply_to_label string formatted with the contact's display name. The
     * choices come from the same array that trackVoiceReply matches against.
     */
    public static RemoteInput createRemoteInput(final Context context, final ContactRecord contactRecord)
    {
        final String string = context.getString(R.string.reply_to_label, new Object[] { contactRecord.getDisplayName(context) });
        final String[] stringArray = context.getResources().getStringArray(R.array.android_wear_voice_input_choices);
        return new RemoteInput.Builder(strings[7]).setLabel(string).setChoices(stringArray).build();
    }
    
    /**
     * Returns true when a connected node is found. Returns false when Wear is unsupported, Play
     * services are missing or the client is not yet connected. Because connect is asynchronous,
     * the first call usually returns false. Any exception is logged and answered with true.
     */
    public static boolean isWearConnected()
    {
        boolean result = false;
        // The await below blocks until the node query finishes, which is why a call from the main
        // thread is rejected here.
        Preconditions.assertNotMainThread();
        try
        {
            if (isWearSupported() && App.isPlayServicesAvailable())
            {
                try
                {
                    connectClient();
                    if (AndroidWear.apiClient == null)
                    {
                        return result;
                    }
                    if (!AndroidWear.apiClient.isConnected())
                    {
                        return result;
                    }
                }
                catch (Exception e)
                {
                    // Rethrows to the outer catch, which turns the failure into a true result.
                    throw e;
                }
                final List nodes = ((NodeApi.GetConnectedNodesResult)Wearable.NodeApi.getConnectedNodes(AndroidWear.apiClient).await()).getNodes();
                try
                {
                    result = nodes.size() > 0;
                }
                catch (Exception e)
                {
                    throw e;
                }
            }
        }
        catch (Exception e)
        {
            Log.errorWithException(AndroidWear.strings[1], e);
            result = true;
        }
        return result;
    }
    
    /**
     * The strings[6] action keeps this PendingIntent distinct from the one createContentIntent
     * makes for the same contact, since both share request code 0, the same component and the same
     * data.
     */
    public static PendingIntent createDismissIntent(final Context context, final ContactRecord contactRecord)
    {
        return PendingIntent.getService(context, 0, new Intent(AndroidWear.strings[6], contactRecord.getContentUri(), context, AndroidWear.class), 0);
    }
    
    private static void connectClient()
    {
        // Later calls reuse the existing client without calling connect again.
        if (AndroidWear.apiClient == null)
        {
            AndroidWear.apiClient = new GoogleApiClient.Builder(App.getApplication()).addApi(Wearable.API).build();
            AndroidWear.apiClient.connect();
        }
    }
    
    /**
     * A page built on an empty builder that shows only the notification's background; it is used
     * for image attachments.
     */
    private static Notification buildBackgroundPage()
    {
        return new NotificationCompat.WearableExtender().setHintShowBackgroundOnly(true).extend(new NotificationCompat.Builder(App.getApplication())).build();
    }
    
    /**
     * The action's title is the RemoteInput label. Tapping the action sends the typed or chosen
     * reply to this service through createContentIntent.
     */
    private static NotificationCompat.Action buildReplyAction(final Context context, final ContactRecord contactRecord)
    {
        final RemoteInput remoteInput = createRemoteInput(context, contactRecord);
        final PendingIntent contentIntent = createContentIntent(context, contactRecord);
        return new NotificationCompat.Action.Builder(R.drawable.ic_full_reply, remoteInput.getLabel(), contentIntent).addRemoteInput(remoteInput).build();
    }
    
    /**
     * The contact URI as data makes the PendingIntent unique per contact; with flags 0, an
     * existing matching PendingIntent is returned unchanged.
     */
    public static PendingIntent createContentIntent(final Context context, final ContactRecord contactRecord)
    {
        return PendingIntent.getService(context, 0, new Intent(null, contactRecord.getContentUri(), context, AndroidWear.class), 0);
    }
    
    @Override
    protected void onHandleIntent(final Intent intent)
    {
        // A restarted IntentService can deliver a null intent.
        if (intent == null)
        {
            return;
        }
        // When DeviceUtils.isReady fails, the request is logged and dropped.
        if (!DeviceUtils.isReady(this))
        {
            Log.i(AndroidWear.strings[3]);
            return;
        }
        // Non-null only when the intent carries a RemoteInput reply, such as one from the action
        // built by buildReplyAction.
        final Bundle resultsFromIntent = RemoteInput.getResultsFromIntent(intent);
        if (resultsFromIntent != null)
        {
            final ContactRecord contact = App.contactStore.getContactByUri(intent.getData());
            final String s = resultsFromIntent.getCharSequence(AndroidWear.strings[2]).toString();
            // The send is posted to the main handler because this method runs on the service's
            // worker thread; the stats call after it does not wait for the send.
            App.instance.getHandler().post(new WearSyncTask(this, contact, s));
            trackVoiceReply(s);
            // With sBypassFlag at 0, a reply ends handling here; otherwise the action check below
            // also runs.
            if (PopupNotification.sBypassFlag == 0) {
                return;
            }
        }
        // An intent whose action equals strings[4] schedules a WearRefreshTask for the contact on
        // the main handler.
        if (AndroidWear.strings[4].equals(intent.getAction()))
        {
            final ContactRecord contact = App.contactStore.getContactByUri(intent.getData());
            App.instance.getHandler().post(new WearRefreshTask(this, contact));
        }
    }
}
