/*
 * Gathers device, network, call, chat and storage statistics and hands them to FieldStatsLogger,
 * either as event objects passed to logEvent or as values set with setBoolean, setInteger and
 * setNumber. Call reporting has two steps: fillCallEvent fills an Events$Call from app, network,
 * presence and preference state and keeps it in lastCall, then reportCall sends it for logging on
 * a background executor. startReport and finishReport run the periodic chat-count and media-folder
 * measurements. toBundle and restoreFromBundle copy an object's declared fields into and out of a
 * Bundle by reflection. Most methods branch on the shared DialogToastActivity._mswitch_ flag, and
 * the normal paths described here are the ones taken when it is false.
 */
package com.dalmelin;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.gb.atnfas.GB;
import com.dalmelin.contact.ContactList;
import com.lanvedor.Voip;
import com.lanvedor.fieldstats.AddressBookSyncStats;
import com.lanvedor.fieldstats.CallWakeupSource;
import com.lanvedor.fieldstats.ContactSyncStatus;
import com.lanvedor.fieldstats.Events$Call;
import com.lanvedor.fieldstats.FieldStat;
import com.lanvedor.fieldstats.FieldStatsLogger;
import com.lanvedor.fieldstats.FieldStatsSource;
import com.lanvedor.fieldstats.GroupMessageEvent;
import com.lanvedor.fieldstats.LocationSourceType;
import com.lanvedor.fieldstats.MediaDownloadResult;
import com.lanvedor.fieldstats.MediaSize;
import com.lanvedor.fieldstats.MessageSendEvent;
import com.lanvedor.fieldstats.MigrationEvent;
import com.lanvedor.fieldstats.NetworkRadioType;
import com.lanvedor.fieldstats.PictureFetchResult;
import com.lanvedor.fieldstats.PictureSize;
import com.lanvedor.fieldstats.PlaceSearchProvider;
import com.lanvedor.fieldstats.PlaceSearchResult;
import com.lanvedor.fieldstats.PlacesResultType;
import com.lanvedor.fieldstats.PttStats;
import com.lanvedor.fieldstats.ResultCode;
import com.lanvedor.fieldstats.ResultEvent;
import com.lanvedor.fieldstats.ScreenView;
import com.lanvedor.fieldstats.UiUsageStats;
import com.lanvedor.fieldstats.VoiceMessageResult;
import com.lanvedor.fieldstats.XmppStatus;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class FieldStatsReporter {
    /**
     * Built once in the static initializer and only read afterwards; each call site picks its
     * message or key by a fixed index.
     */
    private static final String[] strings;

    /**
     * Holds the most recent event built by fillCallEvent, overwritten on every call; nothing in
     * this class clears it.
     */
    public static Events$Call lastCall;

    /**
     * Runs once at class load, so every entry is ready before any static method reads strings.
     */
    static
    {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    // XORs each char with a five-value rolling key and passes the result through GB.StartApp.
    private static String decode(String encoded) {
        // The key repeats every five characters, so the character at index 7 uses key 101 (7 % 5 =
        // 2) and the one at index 10 uses 71 again.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 6;
                    break;
            }
            // XOR with the same key undoes itself, so applying this loop twice gives back the
            // input.
            chars[index] = (char) (key ^ chars[index]);
        }
        return GB.StartApp(new String(chars).intern());
    }

    /**
     * Returns -1 when the system service is unavailable; otherwise the result is whatever
     * getNetworkCode gives for the active network, which may also be -1.
     */
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) App.getApplication().getSystemService(strings[5]);
        if (cm != null) {
            return getNetworkCode(cm.getActiveNetworkInfo());
        }
        return -1;
    }

    /**
     * Converts Android NetworkInfo to a NetworkRadioType code; a null NetworkInfo or any type
     * other than mobile or Wi-Fi gives -1.
     */
    public static int getNetworkCode(NetworkInfo ni) {
        if (ni != null) {
            int type = ni.getType();
            int subType = ni.getSubtype();
            NetworkRadioType radioType;
            // Type 0 is ConnectivityManager.TYPE_MOBILE, and the subtype cases follow the
            // TelephonyManager NETWORK_TYPE_* values, for example subtype 13 is LTE.
            if (type == 0) {
                switch (subType) {
                    case 1:
                        radioType = NetworkRadioType.CELLULAR_GPRS;
                        break;
                    case 2:
                        radioType = NetworkRadioType.CELLULAR_EDGE;
                        break;
                    case 3:
                        radioType = NetworkRadioType.CELLULAR_UMTS;
                        break;
                    case 4:
                        radioType = NetworkRadioType.CELLULAR_CDMA;
                        break;
                    case 5:
                    // Subtypes 5, 6 and 12 are the three EVDO revisions (0, A and B), so they
                    // share one radio type.
                    case 6:
                    case 12:
                        radioType = NetworkRadioType.CELLULAR_EVDO;
                        break;
                    case 7:
                        radioType = NetworkRadioType.CELLULAR_1XRTT;
                        break;
                    case 8:
                        radioType = NetworkRadioType.CELLULAR_HSDPA;
                        break;
                    case 9:
                        radioType = NetworkRadioType.CELLULAR_HSUPA;
                        break;
                    case 10:
                        radioType = NetworkRadioType.CELLULAR_HSPA;
                        break;
                    case 11:
                        radioType = NetworkRadioType.CELLULAR_IDEN;
                        break;
                    case 13:
                        radioType = NetworkRadioType.CELLULAR_LTE;
                        break;
                    case 14:
                        radioType = NetworkRadioType.CELLULAR_EHRPD;
                        break;
                    case 15:
                        radioType = NetworkRadioType.CELLULAR_HSPAP;
                        break;
                    // Unlisted mobile subtypes, including 0 (unknown) and newer ones such as 5G,
                    // are reported as CELLULAR_UNKNOWN rather than -1.
                    default:
                        radioType = NetworkRadioType.CELLULAR_UNKNOWN;
                        break;
                }
                return radioType.getCode() ;
            } else if (type == 1) {
                return NetworkRadioType.WIFI_UNKNOWN.getCode() ;
            }
        }
        return -1;
    }

    /**
     * Compares by identity against the five ContactList constants and returns the matching
     * ContactSyncStatus code.
     */
    private static int getSyncStatusCode(ContactList syncStatus) {
        if (syncStatus == ContactList.NETWORK_UNAVAILABLE) {
            return ContactSyncStatus.NETWORK_UNAVAILABLE.getCode() ;
        }

        if (syncStatus == ContactList.IN_PROGRESS) {
            return ContactSyncStatus.IN_PROGRESS.getCode() ;
        }

        if (syncStatus == ContactList.UP_TO_DATE) {
            return ContactSyncStatus.UP_TO_DATE.getCode() ;
        }

        if (syncStatus == ContactList.FAILED) {
            return ContactSyncStatus.FAILED.getCode() ;
        }

        if (syncStatus == ContactList.DELAYED) {
            return ContactSyncStatus.DELAYED.getCode() ;
        }

        // Zero means "no mapping"; reportSyncStatus checks for it and leaves resultType unset
        // instead of logging 0.
        return 0;
    }

    /**
     * Copies only non-null Double and String fields, keyed by field name; null fields are left out
     * of the bundle entirely.
     */
    public static android.os.Bundle toBundle(Object obj) {
        boolean _mswitch_ = DialogToastActivity._mswitch_;

        android.os.Bundle bundle = new android.os.Bundle();
        // getDeclaredFields covers only the object's own class, not superclasses, and includes
        // static fields.
        for (Field field : obj.getClass().getDeclaredFields()) {
            String fieldName = field.getName();
            try {
                Object fieldValue = field.get(obj);
                if (fieldValue != null) {
                    if (fieldValue instanceof Double) {
                        bundle.putDouble(fieldName, ((Double) fieldValue).doubleValue());
                        if (!_mswitch_) {
                            continue;
                        }
                    }
                    if (fieldValue instanceof String) {
                        bundle.putString(fieldName, (String) fieldValue);
                        if (!_mswitch_) {
                            continue;
                        }
                    }
                    // Reached for a non-null field of any other type; the field name is passed to
                    // Assertions.assertTrue and the value is not stored.
                    Assertions.assertTrue(strings[6] + fieldName + strings[7]);
                }
            } catch (IllegalAccessException e) {
                // Field.get throws this for a field the reflection call cannot access; it is
                // rethrown unchecked so callers need no throws clause.
                throw new IllegalArgumentException(e);
            }
            if (_mswitch_) {
                return bundle;
            }
        }
        return bundle;
    }

    /**
     * Returns the numeric user part of a JID as a Double, or null when the JID is null, has no
     * '@', or the user part is not a number.
     */
    private static Double parseUserId(String jid) {
        Double id = null;
        String userPart = getUserPart(jid);
        if (userPart != null) {
            try {
                // For example "123@host" gives the user part "123" and the value 123.0; "abc@host"
                // fails to parse, logs the JID and returns null.
                id = new Double(Double.parseDouble(userPart));
            } catch (NumberFormatException e) {
                Log.e(strings[3] + jid);
            }
        }
        return id;
    }

    /**
     * A null JID logs a warning and returns null; a JID without '@' returns null without logging.
     */
    private static String getUserPart(String jid) {
        String userPart = null;
        if (jid == null) {
            Log.w(strings[4]);
            return null;
        }

        // 64 is the character code of '@', so everything before the first '@' is taken as the user
        // part.
        int sep = jid.indexOf(64);
        if (sep != -1) {
            userPart = jid.substring(0, sep);
        }
        return userPart;
    }

    /**
     * Sets three logger properties from the current connection: whether it is Wi-Fi, whether it is
     * roaming, and the radio type.
     */
    public static void reportNetworkState(Context context) {
        int networkType = App.getNetworkClass();


        // The code treats network class 1 as Wi-Fi and 3 as roaming; any other class sets both
        // flags to false.
        FieldStatsLogger.setBoolean(context, FieldStat.NETWORK_IS_WIFI, Boolean.valueOf(networkType == 1 ?true:false));
        FieldStatsLogger.setBoolean(context, FieldStat.NETWORK_IS_ROAMING, Boolean.valueOf(networkType == 3 ?true:false));

        int radioType = getNetworkType();
        FieldStat fieldStat = FieldStat.NETWORK_RADIO_TYPE;
        // A -1 radio type is stored as null, so an unknown network clears the value instead of
        // recording -1.
        FieldStatsLogger.setInteger(context, fieldStat, radioType == -1 ? null : Integer.valueOf(radioType));
    }

    /**
     * Fills the given event in place and returns the same object; it also stores it in lastCall,
     * so the caller should pass the result to reportCall.
     */
    public static Events$Call fillCallEvent(Events$Call event, String peerJid, Double callFromContactElapsedT, Double callFromUi, Integer androidAudioMode, CallWakeupSource wakeupSource, String peerPlatform, String peerAppVersion) {
        boolean _mswitch_ = DialogToastActivity._mswitch_;

        // Null when the peer JID has no numeric user part, as parseUserId describes.
        event.peerUserId = parseUserId(peerJid);
        event.callNetwork = new Double((double) VoiceService.getCallNetwork());
        // callNetworkSubtype stays unset when the connectivity manager or active network is
        // missing.
        if (App.connectivityManager != null) {
            NetworkInfo ni = App.connectivityManager.getActiveNetworkInfo();
            if (ni != null) {
                event.callNetworkSubtype = new Double((double) ni.getSubtype());
            }
        }
        double d;
        // Picks one status in priority order: connected, then connecting, then disconnected; the
        // labelled block ends after the first match.
        xmppStatus:
        {
            boolean connected = App.connected;

            if (connected) {
                event.xmppStatus = new Double((double) XmppStatus.CONNECTED.getCode());
                if (!_mswitch_) {
                    break xmppStatus;
                }
            }

            boolean connecting = App.connecting;

            if (connecting) {
                event.xmppStatus = new Double((double) XmppStatus.CONNECTING.getCode());
                if (!_mswitch_) {
                    break xmppStatus;
                }
            }
            event.xmppStatus = new Double((double) XmppStatus.DISCONNECTED.getCode());
        }
        // Availability flags are stored as 1.0 or 0.0 because the event fields are numeric.
        d = Voip.isBuiltinAecAvailable() ? 1.0d : 0.0d;
        event.builtinAecAvailable = d;
        d = Voip.isBuiltinAgcAvailable() ? 1.0d : 0.0d;
        event.builtinAgcAvailable = d;
        d = Voip.isBuiltinNsAvailable() ? 1.0d : 0.0d;
        event.builtinNsAvailable = d;
        // Missing keys come back as null, so the implementor and UUID fields stay null until the
        // preferences hold them.
        SharedPreferences prefs = App.getApplication().getSharedPreferences(strings[9], Context.MODE_PRIVATE);
        if (prefs != null) {
            event.builtinAecImplementor = prefs.getString(strings[8], null);
            event.builtinAecUuid = prefs.getString(strings[10], null);
        }
        event.callOfferElapsedT = callFromContactElapsedT;
        event.callFromUi = callFromUi;

        // A null wakeup source stays null rather than becoming a code.
        event.callWakeupSource = wakeupSource == null ? null : new Double((double) wakeupSource.getCode());
        event.callPeerPlatform = peerPlatform;
        event.callPeerAppVersion = peerAppVersion;
        // The presence tracker's result is treated as a marker: 0 means unknown, 1 means online,
        // and any other value is reported as disconnected.
        long peerStatus = App.presenceTracker.getLastSeen(peerJid);
        peerXmppStatus:
        {
            if (peerStatus == 0) {
                event.peerXmppStatus = new Double((double) XmppStatus.UNKNOWN.getCode());
                if (!_mswitch_) {
                    break peerXmppStatus;
                }
            }
            if (peerStatus == 1) {
                event.peerXmppStatus = new Double((double) XmppStatus.CONNECTED.getCode());
                if (!_mswitch_) {
                    break peerXmppStatus;
                }
            }
            event.peerXmppStatus = new Double((double) XmppStatus.DISCONNECTED.getCode());
        }
        // Only set when the caller supplies an audio mode; otherwise the field keeps whatever the
        // event already held.
        if (androidAudioMode != null) {
            event.callAndroidAudioMode = (double) androidAudioMode.intValue();
        }
        // longConnect mirrors the ConfigStore.paused flag as 1.0 or 0.0.
        d = ConfigStore.paused ? 1.0d : 0.0d;
        event.longConnect = d;
        // Any failure while reading the processor count leaves the field null instead of aborting
        // the call event.
        try {
            event.numberOfProcessors = new Double((double) Runtime.getRuntime().availableProcessors());
        } catch (Throwable e) {
            event.numberOfProcessors = null;
        }
        lastCall = event;
        return event;
    }

    /**
     * A null event is ignored; otherwise logging happens later on a background thread, so the
     * caller must not change the event after this call.
     */
    public static void reportCall(Context context, Events$Call event, boolean isLoggerActive) {
        if (event == null) {
            return;
        }
        AsyncExecutors.execute(new CallStatsReporter(context, event, isLoggerActive));
    }

    /**
     * Logs one PttStats event; despite its name, the timestamp argument is recorded as the ptt
     * size.
     */
    static void reportTiming(Context context, VoiceMessageResult eventType, long timestamp) {
        PttStats event = new PttStats();
        event.pttResult = (double) eventType.getCode();
        event.pttSize = (double) timestamp;
        FieldStatsLogger.logEvent(context, event);
    }

    /**
     * Every enum and number is stored as a double on the event, and featureFTS becomes 1.0 or 0.0
     * before one logEvent call.
     */
    public static void reportMessage(Context context, PlaceSearchProvider fromType, PlaceSearchProvider toType, PlaceSearchResult messageType, String platform, int elapsedT, boolean featureFTS, String messageId, int retryCount, long sendMsToEncrypt) {
        MessageSendEvent event = new MessageSendEvent();
        event.fromType = (double) fromType.getCode();
        event.toType = (double) toType.getCode();
        event.messageType = (double) messageType.getCode();
        event.platform = platform;
        event.elapsedT = (double) elapsedT;
        event.featureFts = featureFTS ? 1.0d : 0.0d;
        event.messageId = messageId;
        event.retryCount = (double) retryCount;
        event.sendMsToEncrypt = (double) sendMsToEncrypt;
        FieldStatsLogger.logEvent(context, event);
    }

    /**
     * Same conversion as reportMessage, plus group details; the retry-request count goes into
     * requestCount.
     */
    public static void reportGroupMessage(Context context, PlaceSearchProvider fromType, PlaceSearchProvider toType, LocationSourceType locationSource, PlacesResultType groupType, String groupId, boolean featureFTS, String messageId, int requestUniqueDeveloperIdR1Retryequest, int fieldCount, int retryCount, long sendMsToEncrypt) {
        GroupMessageEvent event = new GroupMessageEvent();
        event.fromType = (double) fromType.getCode();
        event.toType = (double) toType.getCode();
        event.locationSource = (double) locationSource.getCode();
        event.groupType = (double) groupType.getCode();
        event.groupId = groupId;
        event.featureFts = featureFTS ? 1.0d : 0.0d;
        event.messageId = messageId;
        event.requestCount = (double) requestUniqueDeveloperIdR1Retryequest;
        event.fieldCount = (double) fieldCount;
        event.retryCount = (double) retryCount;
        event.sendMsToEncrypt = (double) sendMsToEncrypt;
        FieldStatsLogger.logEvent(context, event);
    }

    /**
     * Both reportEvent overloads reduce their enums to int codes and share reportPhotoEvent, so
     * the two enum pairs must use compatible code spaces in MigrationEvent.
     */
    public static void reportEvent(Context context, MediaDownloadResult eventType, MediaSize errorType, long oldDirectory, long newDirectory) {
        reportPhotoEvent(context, eventType.getCode(), errorType.getCode(), oldDirectory, newDirectory);
    }

    public static void reportEvent(Context context, PictureFetchResult eventType, PictureSize errorType, long oldDirectory, long newDirectory) {
        reportPhotoEvent(context, eventType.getCode(), errorType.getCode(), oldDirectory, newDirectory);
    }

    /**
     * Builds and logs one MigrationEvent; the directory values are recorded as given, converted to
     * double.
     */
    private static void reportPhotoEvent(Context context, int eventType, int errorType, long oldDirectory, long newDirectory) {
        MigrationEvent event = new MigrationEvent();
        event.eventType = (double) eventType;
        event.errorType = (double) errorType;
        event.newDirectory = (double) newDirectory;
        event.oldDirectory = (double) oldDirectory;
        FieldStatsLogger.logEvent(context, event);
    }

    /**
     * Success maps to ResultCode.OK and failure to ERROR_UNKNOWN; no finer error code is recorded.
     */
    public static void reportResult(Context context, boolean isSuccessful, int percentageComplete, long broadcastId) {
        ResultEvent event = new ResultEvent();
        event.result = (double) (isSuccessful ? ResultCode.OK : ResultCode.ERROR_UNKNOWN).getCode();
        event.percentageComplete = (double) percentageComplete;
        event.broadcastId = (double) broadcastId;
        FieldStatsLogger.logEvent(context, event);
    }

    /**
     * Logs a UI usage event with no entry point.
     */
    public static void reportSimpleEvent(ScreenView eventType) {
        reportCodedEvent(eventType, null);
    }

    /**
     * Alias of reportSimpleEvent.
     */
    public static void logEvent(ScreenView eventType) {
        reportSimpleEvent(eventType);
    }

    /**
     * Logs through the application context, so it can be called without a Context.
     */
    static void reportCodedEvent(ScreenView eventType, FieldStatsSource errorType) {
        UiUsageStats event = new UiUsageStats();
        event.uiUsageType = (double) eventType.getCode();
        // entryPoint is left unset when no source is given, so an absent source differs from a
        // source whose code is 0.
        if (errorType != null) {
            event.entryPoint = (double) errorType.getCode();
        }
        FieldStatsLogger.logEvent(App.getApplication(), event);
    }

    /**
     * First half of the periodic report; only the chat counts are taken here.
     */
    public static void startReport() {
        reportChatCounts();
    }

    /**
     * Second half of the periodic report; measuring the media folders walks the file system and
     * can be slow.
     */
    public static void finishReport() {
        reportMediaFolderSizes();
    }

    /**
     * Sorts each chat into exactly one of six counters: group, broadcast/status, or individual,
     * each split into archived and not archived.
     */
    public static void reportChatCounts() {
        boolean _mswitch_ = DialogToastActivity._mswitch_;

        int aICC = 0;
        int aIAC = 0;
        int aGCC = 0;
        int aGAC = 0;
        int aBCC = 0;
        int aBAC = 0;
        // The snapshot from ChatListManager is walked by index, so chats added during the count
        // are not included.
        ArrayList ids = ChatListManager.getAllIds();
        int index = 0;
        while (index < ids.size()) {
            String jid = (String) ids.get(index);
            countChat:
            {
                // Null JIDs are skipped and counted nowhere.
                if (jid != null || _mswitch_) {
                    boolean isArchived = App.messageStore.isArchived(jid);
                    // The group check comes first, so a JID that is a group is never also counted
                    // as broadcast or individual.
                    if (JidUtils.isGroupJid(jid)) {
                        if (isArchived) {
                            aGAC++;
                            if (!_mswitch_) {
                                break countChat;
                            }
                        }
                        aGCC++;
                        if (!_mswitch_) {
                            break countChat;
                        }
                    }
                    // Broadcast and status JIDs are counted together in the broadcast counters.
                    if (ContactRecord.isBroadcastOrStatus(jid)) {
                        if (isArchived) {
                            aBAC++;
                            if (!_mswitch_) {
                                break countChat;
                            }
                        }
                        aBCC++;
                        if (!_mswitch_) {
                            break countChat;
                        }
                    }
                    // Anything that is neither group nor broadcast counts as an individual chat.
                    if (isArchived) {
                        aIAC++;
                        if (!_mswitch_) {
                            break countChat;
                        }
                    }
                    aICC++;
                }
            }
            // With _mswitch_ set, the loop stops after the first entry.
            index++;
            if (_mswitch_) {
                break;
            }
        }

        // All six totals are written even when zero, so a device with no chats reports zeros
        // rather than keeping old values.
        FieldStatsLogger.setInteger(App.getApplication(), FieldStat.INDIVIDUAL_CHAT_COUNT, Integer.valueOf(aICC));
        FieldStatsLogger.setInteger(App.getApplication(), FieldStat.GROUP_CHAT_COUNT, Integer.valueOf(aGCC));
        FieldStatsLogger.setInteger(App.getApplication(), FieldStat.BROADCAST_CHAT_COUNT, Integer.valueOf(aBCC));
        FieldStatsLogger.setInteger(App.getApplication(), FieldStat.INDIVIDUAL_ARCHIVED_CHAT_COUNT, Integer.valueOf(aIAC));
        FieldStatsLogger.setInteger(App.getApplication(), FieldStat.GROUP_ARCHIVED_CHAT_COUNT, Integer.valueOf(aGAC));
        FieldStatsLogger.setInteger(App.getApplication(), FieldStat.BROADCAST_ARCHIVED_CHAT_COUNT, Integer.valueOf(aBAC));
    }

    /**
     * Logs one AddressBookSyncStats event; resultType is left unset when the status has no
     * ContactSyncStatus mapping.
     */
    public static void reportSyncStatus(Context context, boolean isRegistered, ContactList syncStatus, long syncTime) {
        AddressBookSyncStats event = new AddressBookSyncStats();
        event.isRegistered = isRegistered ? 1.0d : 0.0d;
        int status = getSyncStatusCode(syncStatus);
        if (status != 0) {
            event.resultType = (double) status;
        }
        event.time = (double) syncTime;
        FieldStatsLogger.logEvent(context, event);
    }

    /**
     * Measures the general media directory and the one requested with type 3, and records each
     * directory's total bytes and file count.
     */
    static void reportMediaFolderSizes() {
        File directory = FileStorage.getMediaDir((byte) 0, 0, false);
        // If the first directory is missing, nothing is recorded, including the second directory's
        // values.
        if (!directory.exists() || !directory.isDirectory()) {
            return;
        }
        try {
            long[] countAndSize = measureDirectory(directory);
            // Index 0 of the measurement is the total byte size and index 1 is the file count,
            // matching the order in measureDirectory.
            FieldStatsLogger.setNumber(App.getApplication(), FieldStat.MEDIA_FOLDER_SIZE, Double.valueOf((double) countAndSize[0]));
            FieldStatsLogger.setNumber(App.getApplication(), FieldStat.MEDIA_FOLDER_FILE_COUNT, Double.valueOf((double) countAndSize[1]));
            directory = FileStorage.getMediaDir((byte) 3, 0, false);
            if (directory.exists() && directory.isDirectory()) {
                countAndSize = measureDirectory(directory);
                FieldStatsLogger.setNumber(App.getApplication(), FieldStat.VIDEO_FOLDER_SIZE, Double.valueOf((double) countAndSize[0]));
                FieldStatsLogger.setNumber(App.getApplication(), FieldStat.VIDEO_FOLDER_FILE_COUNT, Double.valueOf((double) countAndSize[1]));
                if (!DialogToastActivity._mswitch_) {
                    return;
                }
            }
            // Reached when the second directory is missing or not a directory; the first
            // directory's values have already been recorded.
            Log.e(strings[0]);
        } catch (StackOverflowError e) {
            Log.e(strings[1]);
        } catch (OutOfMemoryError e2) {
            Log.e(strings[2]);
        }
    }

    /**
     * Returns {total bytes, file count} for all files under the directory, descending into
     * subdirectories recursively.
     */
    private static long[] measureDirectory(File directory) {
        boolean _mswitch_ = DialogToastActivity._mswitch_;

        long[] countAndSize = new long[]{0, 0};
        if (directory == null) {
            return countAndSize;
        }
        // listFiles returns null when the path is not a readable directory; that case logs a
        // warning and returns zeros.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    countAndSize[0] = countAndSize[0] + file.length();
                    countAndSize[1] = countAndSize[1] + 1;
                }
                // Each subdirectory's totals are added into this directory's, so a file two levels
                // deep counts once, at the top.
                if (file.isDirectory()) {
                    long[] nestedCountAndSize = measureDirectory(file);
                    countAndSize[0] = countAndSize[0] + nestedCountAndSize[0];
                    countAndSize[1] = countAndSize[1] + nestedCountAndSize[1];
                }
                if (_mswitch_) {
                    break;
                }
            }
            if (!_mswitch_) {
                return countAndSize;
            }
        }
        // Also reached with _mswitch_ set, after the first entry has been counted.
        Log.w(strings[11] + directory);
        return countAndSize;
    }

    /**
     * Inverse of toBundle: every declared field is set from the bundle entry with the same name,
     * and a missing key gives null.
     */
    public static void restoreFromBundle(Object t, android.os.Bundle bundle) {
        boolean _mswitch_ = DialogToastActivity._mswitch_;

        for (Field field : t.getClass().getDeclaredFields()) {
            Object object = bundle.get(field.getName());
            try {
                // Setting null into a primitive field or a value of the wrong type makes Field.set
                // throw IllegalArgumentException, which is not caught here.
                field.set(t, object);
            } catch (IllegalAccessException exception) {
                throw new IllegalArgumentException(exception);
            }

            if (_mswitch_) break;
        }
    }

    /**
     * Rotation and upload wait while a VoIP call is active, so field stats are never uploaded
     * mid-call.
     */
    public static void refreshCallState() {
        if (!Voip.isCallActive()) {
            // Upload is requested only when tryRotate reports true.
            if (FieldStatsLogger.tryRotate(App.getApplication().getApplicationContext())) {
                App.instance.uploadFieldStats();
            }
        }
    }
}
