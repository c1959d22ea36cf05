/*
 * Keeps a cached member set and a cached subject line for each group or broadcast list, and turns
 * group protocol callbacks into contact-store and message-store updates plus event records.
 * Callbacks fetch a group's JidSet through getChatState, change its entries, and post a
 * MediaAttachment record to a shared Handler. In that record length is 6, lastModified holds the
 * event type, url holds the author or subject jid, and payload holds extra jids. toUiMessage later
 * maps those records to ChatMessage objects. The caches are static and shared by every instance,
 * so code that changes membership drops the group's subjectCache entry so that getSubjectLine
 * rebuilds it.
 */
package com.dalmelin;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.ChatMessage;
import com.dalmelin.protocol.ConnectionParams;
import com.dalmelin.protocol.GroupEventListener;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.Log;
import com.lanvedor.util.Translator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class JidUtils implements GroupEventListener {
    /**
     * Filled once in the static block; indices are used as log prefixes, preference names and jid
     * suffixes, so the array must keep at least 71 slots.
     */
    private static final String[] strings;
    /**
     * Set elsewhere; onChatsSynced clears it and only then calls App.refreshChats, so one pending
     * refresh runs once per chat sync.
     */
    public static boolean needsRefresh;
    /**
     * Cleared by clearSyncFlag and at the end of onChatsSynced.
     */
    public static boolean syncing;
    /**
     * Group jid to its JidSet, filled lazily by getChatState; onPresenceChanged and onContactAdded
     * also put or remove entries directly.
     */
    private static final ConcurrentHashMap chatCache;
    /**
     * Group jid to the joined participant-name line built by getSubjectLine; an entry is valid
     * until a membership change removes it.
     */
    private static ConcurrentHashMap subjectCache;
    private static Handler handler;

    static {
        String[] decoded = new String[71];
        for (int index = 0; index < decoded.length; index++) {
            decoded[index] = JidUtils.decode("");
        }
        strings = decoded;
        needsRefresh = false;
        syncing = false;
        chatCache = new ConcurrentHashMap();
        subjectCache = new ConcurrentHashMap();
        // Receives every record sent through postToHandler; the "what" codes used below are 0, 1,
        // 3, 4 and 36 to 39.
        handler = new GroupErrorHandler();
    }

    // Reverses the XOR obfuscation of a log string and passes it through GB.StartApp.
    private static String decode(String encoded) {
        // Each char is XORed with one of five keys chosen by its index modulo 5, so index 7 uses
        // the case-2 key; XOR is its own inverse, so the same loop undoes itself.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return GB.StartApp(new String(chars).intern());
    }

    /**
     * Builds a single-target group event record; with connection params and debug mode off it is a
     * ProtocolRequest tied to those params, otherwise a plain record keyed by chatJid.
     */
    private static MediaAttachment createMessage(int type, ConnectionParams connectionParams, String chatJid, String targetJid) {
        Log.i(strings[14] + type + "" + connectionParams + "" + chatJid);
        MediaAttachment message = connectionParams != null && !DialogToastActivity.debugMode ? new ProtocolRequest(connectionParams) : new MediaAttachment(chatJid, (byte[])null, (String)null);
        message.length = 6;
        message.lastModified = type;
        message.url = targetJid;
        message.timestamp = App.getCurrentTime();
        // Only type 4 can be flagged: width becomes 1 when the target is the user's own jid, which
        // shouldNotify then treats as notifiable; a null target returns the record unflagged.
        if (type == 4) {
            if (targetJid == null) return message;
            if (targetJid.equals(App.contactStore.getSelfContact().rawJid)) {
                message.width = 1;
                return message;
            }
        }
        return message;
    }

    /**
     * Multi-target version of createMessage: the jids go into payload, and jidSet is handed to the
     * ProtocolRequest when one is built.
     */
    public static MediaAttachment createGroupMessage(int type, @Nullable ConnectionParams connectionParams, String chatJid, @Nullable String authorJid, @NonNull Vector vector, @Nullable JidSet jidSet) {
        Log.i(strings[16] + type + "" + connectionParams + "" + chatJid + "" + authorJid + "" + Arrays.deepToString(vector.toArray()));
        MediaAttachment message = connectionParams != null && !DialogToastActivity.debugMode ? new ProtocolRequest(connectionParams, jidSet) : new MediaAttachment(chatJid, (byte[])null, (String)null);
        message.length = 6;
        message.lastModified = type;
        // An empty author string is stored as null, so toUiMessage and createGroupMessage callers
        // see a single "no author" value.
        String author = !TextUtils.isEmpty(authorJid) ? authorJid : null;
        message.url = author;
        message.payload = vector;
        message.timestamp = App.getCurrentTime();
        // For type 12 the record is flagged (width 1) when the added jids include the user's own
        // jid, e.g. vector [self] from onContactAdded.
        if (type == 12) {
            if (!vector.contains(App.contactStore.getSelfContact().rawJid)) return message;
            message.width = 1;
            return message;
        }
        return message;
    }

    /**
     * Type 1 record carrying new subject text with the author and the server-supplied time in ms
     * rather than the current time.
     */
    private static MediaAttachment createTimedMessage(ConnectionParams connectionParams, String chatJid, String text, String authorJid, long time) {
        MediaAttachment message = connectionParams != null && !DialogToastActivity.debugMode ? new ProtocolRequest(connectionParams) : new MediaAttachment(chatJid, (byte[])null, (String)null);
        message.setText(text);
        message.length = 6;
        message.lastModified = 1;
        message.url = authorJid;
        message.timestamp = time;
        return message;
    }

    /**
     * Type 10 record built only as an outgoing local record; onStatusChanged passes the old jid as
     * author and the new jid as payload.
     */
    private static MediaAttachment createPayloadMessage(String chatJid, String authorJid, String payload) {
        MediaAttachment message = new MediaAttachment(chatJid, (byte[])null, (String)null);
        message.length = 6;
        message.lastModified = 10;
        message.url = authorJid;
        message.payload = payload;
        message.timestamp = App.getCurrentTime();
        return message;
    }

    /**
     * Unlike the other builders this one takes an explicit message id, and it sets no author.
     */
    public static MediaAttachment createVectorMessage(String chatJid, String id, Vector vector, int type) {
        MediaAttachment message = new MediaAttachment(chatJid, id, (String)null);
        message.timestamp = App.getCurrentTime();
        message.length = 6;
        message.lastModified = type;
        message.payload = vector;
        return message;
    }

    /**
     * For group chats the shown jid is normally the author in url, except outgoing type-10
     * records, whose payload holds the new jid from createPayloadMessage; other chats show the
     * remote jid.
     */
    public static String getDisplayText(MediaAttachment message) {
        if (isGroupJid(message.key.remoteJid)) {
            if (message.key.fromMe) {
                if (message.length == 6) {
                    if (message.lastModified == 10) return (String)message.payload;
                }
            }
            return message.url;
        }
        return message.key.remoteJid;
    }

    /**
     * Puts the locale's list separator plus a space between names, e.g. ["Ann", "Bob"] with ','
     * gives "Ann, Bob"; an empty list gives "".
     */
    public static String joinNames(ArrayList list) {
        boolean debug = DialogToastActivity.debugMode;
        StringBuilder stringBuilder = new StringBuilder();
        char separator = LayoutUtils.getListSeparator();
        for (String name : (ArrayList<String>) list) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(separator);
                stringBuilder.append(' ');
            }
            stringBuilder.append(name);
            if (debug) break;
        }
        return stringBuilder.toString();
    }

    /**
     * Builds a readable member line from raw jids: the own jid is left out of the lookup and added
     * last as the localized "you".
     */
    public static String buildParticipantList(Vector vector) {
        boolean debug = DialogToastActivity.debugMode;
        ArrayList<Contact> contacts = new ArrayList<Contact>();
        boolean includesSelf = false;
        for (String jid : (Vector<String>) vector) {
            if (App.contactStore.isSelfJid(jid)) {
                includesSelf = true;
                if (!debug) continue;
            }
            Contact contact = App.contactStore.getOrCreateContact(jid);
            // Contacts are deduplicated, so a jid repeated in the vector yields one name.
            if (!contacts.contains(contact)) {
                contacts.add(contact);
            }
            if (debug) break;
        }
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> numbers = new ArrayList<String>();
        for (Contact contact : contacts) {
            String name = contact.getDisplayName(App.getApplication());
            if (name != null) {
                // A display name equal to the normalized jid means no saved name; such entries are
                // sorted separately and placed after real names, e.g. Bob, 4412, Ann, self gives
                // "Ann, Bob, 4412, You".
                if (name.equals(contact.getNormalizedJid())) {
                    numbers.add(name);
                } else {
                    names.add(name);
                }
            }
            if (debug) break;
        }
        Collections.sort(names);
        Collections.sort(numbers);
        names.addAll(numbers);
        if (includesSelf) {
            names.add(App.getApplication().getString(R.string.you));
        }
        return JidUtils.joinNames(names);
    }

    /**
     * Every event record and change table reaches the handler this way; the object rides in
     * Message.obj with the given what code.
     */
    public static void postToHandler(int what, Object object) {
        handler.obtainMessage(what, object).sendToTarget();
    }

    /**
     * Removes the participant from the cached set, drops the stale subject line, then posts a type
     * 7 record (not flagged, since createMessage only flags type 4).
     */
    public static void updateSubject(String groupJid, String participantJid) {
        JidUtils.getChatState(groupJid).removeEntry(participantJid);
        subjectCache.remove(groupJid);
        JidUtils.postToHandler(1, JidUtils.createMessage(7, (ConnectionParams)null, groupJid, participantJid));
    }

    /**
     * Shared body of onContactUpdated and onContactSynced; it creates or refreshes the local chat,
     * syncs members, stores subject fields and applies the mute expiration.
     */
    private void handleContactUpdate(String groupJid, String ownerJid, long subjectTime, String subject, long creationTime, long expiration, Hashtable participants) {
        boolean debug = DialogToastActivity.debugMode;
        boolean isNewGroup = !App.messageStore.chatExists(groupJid);
        // For a chat not yet stored, a system record (type 11) with the subject, owner and
        // creation time is posted with what 0 before anything else.
        if (isNewGroup) {
            JidUtils.postToHandler(0, JidUtils.createSystemMessage((ConnectionParams)null, groupJid, subject, ownerJid, creationTime));
            // When someone else created the group, a type 4 record naming the user is also posted,
            // dated at creation time.
            if (!App.contactStore.isSelfJid(ownerJid)) {
                MediaAttachment message = new MediaAttachment(groupJid, (byte[])null, (String)null);
                message.length = 6;
                message.lastModified = 4;
                message.url = App.contactStore.getSelfContact().rawJid;
                message.timestamp = creationTime;
                JidUtils.postToHandler(1, message);
                if (debug) {
                    App.messageStore.setChatSubject(groupJid, subject, subjectTime);
                }
            }
        } else {
            // Existing chats only need their stored subject and subject time refreshed.
            App.messageStore.setChatSubject(groupJid, subject, subjectTime);
        }
        JidSet jidSet = JidUtils.getChatState(groupJid);
        // The second argument tells syncEntries whether the chat already existed; a true result
        // drops the cached subject line.
        boolean existing = !isNewGroup;
        if (jidSet.syncEntries(participants, existing)) {
            subjectCache.remove(groupJid);
        }
        Contact contact = App.contactStore.getOrCreateContact(groupJid);
        // The contact row is written only when subject, subject time (stored as a decimal string)
        // or owner differ, so repeated syncs cause no store write.
        if (!TextUtils.equals(contact.subject, subject) || !TextUtils.equals(contact.subjectTime, Long.toString(subjectTime)) || !TextUtils.equals(contact.subjectOwner, ownerJid)) {
            contact.subject = subject;
            contact.subjectTime = Long.toString(subjectTime);
            contact.subjectOwner = ownerJid;
            App.contactStore.updateContact(contact);
        }
        if (!chatCache.containsKey(groupJid)) {
            App.sendMessageWithFlags(groupJid, 0, 2);
        }
        // Expiration 0 unmutes, -1 mutes with 0 as the until value, and any other value mutes
        // until that value.
        if (expiration == 0) {
            LocationSharingManager.INSTANCE.unmute(groupJid);
            if (!debug) return;
        }
        if (expiration == -1) {
            LocationSharingManager.INSTANCE.muteUntil(groupJid, 0);
            if (!debug) return;
        }
        LocationSharingManager.INSTANCE.muteUntil(groupJid, expiration);
    }

    /**
     * Entries are added with the flag off and the third putEntry argument true; onMembersAdded
     * uses this after inserting its type 9 record.
     */
    public static void addParticipants(String groupJid, Vector vector) {
        boolean debug = DialogToastActivity.debugMode;
        JidSet jidSet = JidUtils.getChatState(groupJid);
        for (String jid : (Vector<String>) vector) {
            jidSet.putEntry(jid, false, true);
            if (debug) break;
        }
    }

    /** Makes a broadcast list of these recipients, kept on this phone only; returns the list's jid. */
    public static String createList(Collection recipients) {
        // The jid is the current time in whole seconds plus the suffix that isBroadcastJid checks,
        // e.g. 1000123 ms gives "1000" followed by the suffix; two lists made within the same
        // second get the same jid.
        String listJid = System.currentTimeMillis() / 1000 + strings[67];
        JidSet members = JidUtils.getChatState(listJid);
        for (Object jid : recipients) {
            members.putEntry((String) jid, false, false);
        }
        // The member set is persisted right away so the list survives a restart, then a contact
        // row is made so the list appears as a chat.
        App.messageStore.saveJidSets(Collections.singletonList(members));
        App.contactStore.getOrCreateContact(listJid);
        return listJid;
    }

    /** Adds a recipient to a broadcast list. */
    public static void addToList(String listJid, String jid) {
        JidSet members = JidUtils.getChatState(listJid);
        members.putEntry(jid, false, false);
        App.messageStore.saveJidSets(Collections.singletonList(members));
    }

    /** Takes a recipient off a broadcast list. */
    public static void removeFromList(String listJid, String jid) {
        // removeEntry returns the removed entry, so the store is touched only when the jid was
        // really a member.
        if (JidUtils.getChatState(listJid).removeEntry(jid) != null) {
            App.messageStore.removeParticipant(listJid, jid);
        }
    }

    public static void setSyncPreference(boolean enabled) {
        // commit writes synchronously and returns false on failure, which is logged instead of
        // thrown.
        Log.i(strings[41] + enabled);
        SharedPreferences.Editor editor = App.getApplication().getSharedPreferences(strings[39], Context.MODE_PRIVATE).edit();
        editor.putBoolean(strings[42], enabled);
        if (editor.commit()) return;
        Log.e(strings[40]);
    }

    /**
     * Reads with a default of true, so a fresh install reports the preference as enabled.
     */
    public static boolean getSyncPreference() {
        return App.getApplication().getSharedPreferences(strings[36], Context.MODE_PRIVATE).getBoolean(strings[37], true);
    }

    public static boolean isGroupJid(String jid) {
        return jid.contains("");
    }

    /**
     * Type 11 record with the group subject as text, the creator as author and the given time;
     * toUiMessage turns it into UI type 1.
     */
    private static MediaAttachment createSystemMessage(ConnectionParams connectionParams, String chatJid, String text, String authorJid, long time) {
        MediaAttachment message = connectionParams != null && !DialogToastActivity.debugMode ? new ProtocolRequest(connectionParams) : new MediaAttachment(chatJid, (byte[])null, (String)null);
        message.setText(text);
        message.length = 6;
        message.lastModified = 11;
        message.url = authorJid;
        message.timestamp = time;
        return message;
    }

    /**
     * Type 8 record with no author or payload, stamped with the current time; toUiMessage has no
     * case for 8 and returns null for it.
     */
    public static MediaAttachment createPresenceMessage(String chatJid) {
        MediaAttachment message = new MediaAttachment(chatJid, (byte[])null, (String)null);
        message.timestamp = App.getCurrentTime();
        message.length = 6;
        message.lastModified = 8;
        return message;
    }

    /**
     * Puts the participant into the cached set with the flag off, drops the cached subject line
     * and posts a type 4 record, which createMessage flags when the participant is the user.
     */
    public static void removeGroupMember(String groupJid, String participantJid) {
        JidUtils.getChatState(groupJid).putEntry(participantJid, false, false);
        subjectCache.remove(groupJid);
        JidUtils.postToHandler(1, JidUtils.createMessage(4, (ConnectionParams)null, groupJid, participantJid));
    }

    /**
     * Only group records (length 6) can notify: a type 1 subject change by someone whose jid lacks
     * the own number, or a type 4 or 12 record flagged with width 1.
     */
    public static boolean shouldNotify(MediaAttachment message) {
        try {
            if (message.length != 6) return false;
            if (message.lastModified == 1 && !message.url.contains(App.getOwnNumber())) return true;
            if (message.lastModified == 4 && message.width == 1) return true;
            if (message.lastModified == 12 && message.width == 1) return true;
            return false;
        }
        catch (NullPointerException nullPointerException) {
            Log.e(strings[0] + Log.describeMessage(message));
            throw nullPointerException;
        }
    }

    /**
     * Returns null for non-group records and for event types without a case.
     */
    public static ChatMessage toUiMessage(MediaAttachment message) {
        boolean debug = DialogToastActivity.debugMode;
        if (message.length != 6) return null;
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.id = message.key.id;
        chatMessage.timestamp = message.timestamp;
        chatMessage.jid = message.key.remoteJid;
        chatMessage.fromMe = message.key.fromMe;
        // Each case falls through to the next one when debugMode is set.
        switch ((int)message.lastModified) {
            default: {
                return null;
            }
            case 11: {
                chatMessage.type = 1;
                chatMessage.text = message.getText();
                chatMessage.participant = message.url;
                if (!debug) return chatMessage;
            }
            case 17: {
                chatMessage.type = 2;
                chatMessage.participant = message.url;
                if (!debug) return chatMessage;
            }
            case 1: {
                chatMessage.type = 10;
                chatMessage.text = message.getText();
                chatMessage.participant = message.url;
                if (!debug) return chatMessage;
            }
            case 4: {
                // In broadcast lists a single-target record keeps its jid as participant; in
                // groups the jid goes into a one-element participants vector.
                if (Contact.isBroadcastJid(chatMessage.jid)) {
                    chatMessage.type = 12;
                    chatMessage.participant = message.url;
                    if (!debug) return chatMessage;
                }
                chatMessage.type = 3;
                chatMessage.participants = new Vector();
                chatMessage.participants.add(message.url);
                if (!debug) return chatMessage;
            }
            case 12: {
                chatMessage.type = 3;
                chatMessage.participant = message.url;
                chatMessage.participants = (Vector)message.payload;
                if (!debug) return chatMessage;
            }
            case 7: {
                if (Contact.isBroadcastJid(chatMessage.jid)) {
                    chatMessage.type = 13;
                    chatMessage.participant = message.url;
                    if (!debug) return chatMessage;
                }
                chatMessage.type = 4;
                chatMessage.participants = new Vector();
                chatMessage.participants.add(message.url);
                if (!debug) return chatMessage;
            }
            case 14: {
                chatMessage.type = 4;
                chatMessage.participant = message.url;
                chatMessage.participants = (Vector)message.payload;
                if (!debug) return chatMessage;
            }
            case 5: {
                chatMessage.type = 7;
                chatMessage.participants = new Vector();
                chatMessage.participants.add(message.url);
                if (!debug) return chatMessage;
            }
            case 13: {
                chatMessage.type = 7;
                chatMessage.participant = message.url;
                chatMessage.participants = (Vector)message.payload;
                if (!debug) return chatMessage;
            }
            case 15: {
                chatMessage.type = 5;
                chatMessage.participant = message.url;
                chatMessage.participants = (Vector)message.payload;
                if (!debug) return chatMessage;
            }
            case 16: {
                chatMessage.type = 6;
                chatMessage.participant = message.url;
                chatMessage.participants = (Vector)message.payload;
                if (!debug) return chatMessage;
            }
            case 6: {
                chatMessage.type = 8;
                chatMessage.text = message.getText();
                chatMessage.participant = message.url;
                if (!debug) return chatMessage;
            }
            case 10: {
                chatMessage.type = 9;
                chatMessage.participant = message.url;
                chatMessage.participants = new Vector();
                // Type 10 records hold the new jid in payload, so it becomes the sole entry of
                // participants.
                chatMessage.participants.add(message.payload);
                if (!debug) return chatMessage;
            }
            case 9: {
                chatMessage.type = 11;
                // Only the number of jids in a type 9 record is passed on, not the jids
                // themselves.
                chatMessage.count = ((Vector)message.payload).size();
                chatMessage.participant = message.url;
                if (!debug) return chatMessage;
            }
            case 18: {
                chatMessage.type = 0;
                chatMessage.participant = message.key.remoteJid;
                Application application = App.getApplication();
                String authorJid = message.url;
                Object[] formatArgs = new Object[1];
                ContactStore contactStore = App.contactStore;
                // The name in the text comes from the author jid when present, falling back to the
                // chat jid for one-to-one chats.
                String contactJid = message.url != null ? message.url : message.key.remoteJid;
                formatArgs[0] = contactStore.getOrCreateContact(contactJid).getName();
                chatMessage.text = Translator.getString(application, authorJid, R.string.identity_changed_name_web, formatArgs);
                if (!debug) return chatMessage;
            }
            case 19: {
                chatMessage.type = 0;
                chatMessage.participant = message.key.remoteJid;
                // Broadcast lists are checked before groups, and chats matching neither get the
                // one-to-one text.
                if (Contact.isBroadcastJid(message.key.remoteJid)) {
                    chatMessage.text = App.getApplication().getString(R.string.broadcast_encryption_state_change_web);
                    if (!debug) return chatMessage;
                }
                if (JidUtils.isGroupJid(message.key.remoteJid)) {
                    chatMessage.text = App.getApplication().getString(R.string.group_encryption_state_change_web);
                    if (!debug) return chatMessage;
                }
                chatMessage.text = App.getApplication().getString(R.string.chat_encryption_state_change_web);
                if (!debug) return chatMessage;
                return null;
            }
        }
    }

    /**
     * Clears the in-memory syncing flag and stores true; onChatsSynced does the opposite, clearing
     * the flag and storing false.
     */
    public static void clearSyncFlag() {
        Log.i(strings[38]);
        syncing = false;
        JidUtils.setSyncPreference(true);
    }

    public static boolean hasUnreadState(String groupJid) {
        return JidUtils.getChatState(groupJid).hasActive();
    }

    /**
     * True only when the participant is in the set and its enabled flag is set; an unknown jid
     * gives false.
     */
    public static boolean hasFlag(String groupJid, String participantJid) {
        NamedFlags groupParticipant = JidUtils.getParticipant(groupJid, participantJid);
        if (groupParticipant == null) return false;
        if (!groupParticipant.enabled) return false;
        return true;
    }

    public static NamedFlags getParticipant(String groupJid, String participantJid) {
        return JidUtils.getChatState(groupJid).getEntry(participantJid);
    }

    /**
     * Matches the suffix that createList appends, so every jid created there is recognized.
     */
    public static boolean isBroadcastJid(String jid) {
        return jid.endsWith(strings[67]);
    }

    public static MediaAttachment createReceiptMessage(String chatJid, String authorJid) {
        MediaAttachment message = new MediaAttachment(chatJid, (byte[])null, (String)null);
        message.timestamp = App.getCurrentTime();
        message.length = 6;
        message.lastModified = 18;
        message.url = authorJid;
        return message;
    }

    /**
     * Builds the placeholder jid for a group the user is creating; onContactAdded rebuilds it from
     * the subject to find and rename that placeholder chat.
     */
    public static String toTempJid(String suffix) {
        return App.getOwnNumber() + "" + suffix + strings[35];
    }

    public static MediaAttachment createLeaveMessage(String chatJid) {
        MediaAttachment message = new MediaAttachment(chatJid, (byte[])null, (String)null);
        message.timestamp = App.getCurrentTime();
        message.length = 6;
        message.lastModified = 19;
        return message;
    }

    /**
     * Returns the cached set or loads one; the reload runs outside the lock so a slow load does
     * not block lookups for other groups, and the guarded put never replaces a set another thread
     * cached first.
     */
    @NonNull
    public static JidSet getChatState(@NonNull String groupJid) {
        JidSet jidSet;
        synchronized (chatCache) {
            jidSet = (JidSet)chatCache.get(groupJid);
        }
        if (jidSet != null) return jidSet;
        jidSet = new JidSet(groupJid);
        jidSet.reload();
        synchronized (chatCache) {
            if (chatCache.get(groupJid) == null) {
                chatCache.put(groupJid, jidSet);
            }
        }
        return jidSet;
    }

    public static boolean hasUnsentChanges(String groupJid) {
        return !JidUtils.getChatState(groupJid).getPendingKeys().isEmpty();
    }

    /**
     * Same name ordering as buildParticipantList, but from the cached member set with short
     * display names, and the result is cached until a membership change removes it.
     */
    public static String getSubjectLine(String groupJid) {
        boolean debug = DialogToastActivity.debugMode;
        String subjectLine = (String)subjectCache.get(groupJid);
        if (subjectLine != null) return subjectLine;
        ArrayList<Contact> contacts = new ArrayList<Contact>();
        boolean includesSelf = false;
        // Iterates all entries of the set, not only active ones, so flagged-off members still
        // appear in the line.
        for (NamedFlags participant : (Collection<NamedFlags>) JidUtils.getChatState(groupJid).values()) {
            if (App.contactStore.isSelfJid(participant.name)) {
                includesSelf = true;
                if (!debug) continue;
            }
            Contact contact = App.contactStore.getOrCreateContact(participant.name);
            if (!contacts.contains(contact)) {
                contacts.add(contact);
            }
            if (debug) break;
        }
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> numbers = new ArrayList<String>();
        for (Contact contact : contacts) {
            String name = contact.getShortDisplayName();
            if (name != null) {
                if (name.equals(contact.getNormalizedJid())) {
                    numbers.add(name);
                } else {
                    names.add(name);
                }
            }
            if (debug) break;
        }
        Collections.sort(names);
        Collections.sort(numbers);
        names.addAll(numbers);
        if (includesSelf) {
            names.add(App.getApplication().getString(R.string.you));
        }
        subjectLine = JidUtils.joinNames(names);
        subjectCache.put(groupJid, subjectLine);
        return subjectLine;
    }

    /**
     * True as soon as one active member outside the filter has a stored contact with mediaInfo;
     * unknown contacts are skipped.
     */
    public static boolean hasMedia(String groupJid) {
        boolean debug = DialogToastActivity.debugMode;
        for (NamedFlags participant : (ArrayList<NamedFlags>) JidUtils.getChatState(groupJid).getActiveEntries()) {
            if (!participant.isInFilter()) {
                Contact contact = App.contactStore.findContact(participant.name);
                if (contact != null) {
                    if (contact.mediaInfo != null) return true;
                }
            }
            if (debug) break;
        }
        return false;
    }

    @Override
    public void onConnected() {
        Log.i(strings[64]);
        App.refreshGroups(App.getApplication(), false);
    }

    @Override
    public void onAccountChanged(ConnectionParams connectionParams) {
    }

    /**
     * For a cached group, drops the user, turns off every remaining flag and posts a type 17
     * record; an uncached group is only acknowledged.
     */
    @Override
    public void onSessionUpdate(ConnectionParams connectionParams, String reason) {
        boolean debug = DialogToastActivity.debugMode;
        Log.i(strings[68] + connectionParams);
        if (chatCache.containsKey(connectionParams.name)) {
            JidSet jidSet = JidUtils.getChatState(connectionParams.name);
            jidSet.removeEntry(App.contactStore.getSelfContact().rawJid);
            for (NamedFlags groupParticipant : (Collection<NamedFlags>) jidSet.values()) {
                groupParticipant.enabled = false;
                if (debug) break;
            }
            JidUtils.postToHandler(1, JidUtils.createMessage(17, connectionParams, connectionParams.name, connectionParams.tag));
            if (!debug) return;
        }
        App.acknowledge(connectionParams);
    }

    @Override
    public void onPresenceChanged(ConnectionParams connectionParams, String subject, String authorJid, int seconds) {
        boolean debug = DialogToastActivity.debugMode;
        // seconds is widened to long before multiplying, so 3,000,000 s gives 3,000,000,000 ms
        // instead of overflowing int.
        Log.i(strings[61] + connectionParams + "" + subject + "" + authorJid + "" + (long)seconds * 1000);
        String groupJid = connectionParams.name;
        Contact contact = App.contactStore.getContact(groupJid);
        // A known group with a new name gets its subject stored and a type 1 record posted with
        // what 3; an unchanged name is only acknowledged.
        if (contact != null) {
            if (!contact.getDisplayName(App.getApplication()).equals(subject)) {
                Log.i(strings[59]);
                App.contactStore.setSubject(groupJid, authorJid, subject);
                JidUtils.postToHandler(3, JidUtils.createTimedMessage(connectionParams, groupJid, subject, authorJid, (long)seconds * 1000));
                if (!debug) return;
            }
            Log.i(strings[57]);
            App.acknowledge(connectionParams);
            if (!debug) return;
        }
        Log.i(strings[58]);
        // For an unknown group a fresh set with one enabled entry replaces any cached set, then
        // the chat entry, a system record and a sendText call follow.
        JidSet jidSet = new JidSet(groupJid);
        ChatListManager.createChatEntry(groupJid, subject, (long)seconds * 1000);
        jidSet.putEntry(groupJid.substring(0, groupJid.indexOf("")) + strings[60], true, false);
        chatCache.put(groupJid, jidSet);
        JidUtils.postToHandler(0, JidUtils.createSystemMessage(connectionParams, groupJid, subject, authorJid, (long)seconds * 1000));
        App.sendText(groupJid, (String)null);
    }

    @Override
    public void onStatusChanged(ConnectionParams connectionParams, String oldJid, String newJid, String reason) {
        Log.i(JidUtils.strings[44] + connectionParams + JidUtils.strings[46] + oldJid + JidUtils.strings[45] + newJid);
        String groupJid = connectionParams.name;
        Contact contact = App.contactStore.getContact(groupJid);
        JidSet jidSet = JidUtils.getChatState(groupJid);
        // The participant is moved from the old jid to the new one, keeping its enabled flag; an
        // unknown old jid is added with the flag off.
        NamedFlags groupParticipant = jidSet.getEntry(oldJid);
        jidSet.removeEntry(oldJid);
        boolean isAdmin = groupParticipant != null && groupParticipant.enabled;
        jidSet.putEntry(newJid, isAdmin, false);
        // With no contact, no active member or no old entry, local state is not trusted, so
        // sendText and sendMessageWithFlags (flags 0 when no contact) run before the same record
        // post and acknowledgement as the normal path.
        if (contact == null || !jidSet.hasActive() || groupParticipant == null) {
            StringBuilder stringBuilder = new StringBuilder().append(JidUtils.strings[43]).append(contact == null).append("").append(!jidSet.hasActive()).append("");
            boolean missingParticipant = groupParticipant == null;
            Log.i(stringBuilder.append(missingParticipant).toString());
            App.sendText(groupJid, (String)null);
            App.sendMessageWithFlags(groupJid, contact != null ? contact.chatFlags : 0, 2);
            JidUtils.postToHandler(1, JidUtils.createPayloadMessage(connectionParams.name, oldJid, newJid));
            App.acknowledge(connectionParams);
            return;
        }
        JidUtils.postToHandler(1, JidUtils.createPayloadMessage(connectionParams.name, oldJid, newJid));
        App.acknowledge(connectionParams);
    }

    @Override
    public void onContactAdded(ConnectionParams connectionParams, String groupJid, String id, String type, String creatorJid, long creationTime, String subject, long subjectTime, String subjectOwner, String description, Hashtable participants, String reason) {
        boolean debug = DialogToastActivity.debugMode;
        Log.i(JidUtils.strings[23] + connectionParams + "" + creatorJid + "" + creationTime + "" + subject + "" + subjectOwner + "" + subjectTime + "" + description);
        Log.i(JidUtils.strings[18] + Arrays.deepToString(Collections.list(participants.keys()).toArray()) + "" + Arrays.deepToString(participants.values().toArray()));
        boolean isNewGroup = !App.messageStore.chatExists(groupJid);
        // Counts as created by the user only when both the creator and the event author are the
        // user's own jid.
        boolean createdBySelf = App.contactStore.isSelfJid(creatorJid) && App.contactStore.isSelfJid(connectionParams.tag);
        boolean authorMissing = !participants.containsKey(connectionParams.tag);
        Log.i(JidUtils.strings[24] + isNewGroup + JidUtils.strings[19] + createdBySelf + JidUtils.strings[22] + authorMissing);
        // The labeled block lets each branch skip the remaining subject handling with break.
        update: {
            if (createdBySelf) {
                String tempJid = JidUtils.toTempJid(subject);
                // A placeholder chat created under toTempJid(subject) is moved to the server jid:
                // its cached set is dropped, then chat, contact and chat-list entry are renamed.
                if (App.messageStore.chatExists(tempJid)) {
                    chatCache.remove(tempJid);
                    App.messageStore.renameChat(tempJid, groupJid);
                    App.contactStore.replaceContact(App.contactStore.getOrCreateContact(tempJid), groupJid, subject, subjectTime);
                    ChatListManager.updateEntry(tempJid, groupJid, subject);
                }
                if (!debug) break update;
            }
            Contact contact = App.contactStore.findContact(groupJid);
            // With no contact a chat entry is created; otherwise the chat is resynced and the
            // subject stored when it differs from the shown name.
            if (contact == null) {
                ChatListManager.createChatEntry(groupJid, subject, subjectTime);
                if (!debug) break update;
            }
            App.sendMessageWithFlags(groupJid, contact.chatFlags, 2);
            if (!contact.getDisplayName(App.getApplication()).equals(subject)) {
                Log.i(JidUtils.strings[17]);
                App.contactStore.setSubject(groupJid, subjectOwner, subject);
                App.messageStore.updateChatSubject(groupJid, subject);
            }
        }
        JidSet jidSet = JidUtils.getChatState(groupJid);
        Log.i(JidUtils.strings[21] + Arrays.deepToString(new ArrayList(jidSet.keys()).toArray()));
        // Taken before syncing members, so it shows whether the group had active members before
        // this event.
        boolean wasActive = jidSet.hasActive();
        jidSet.syncEntries(participants, false);
        subjectCache.remove(groupJid);
        if (isNewGroup) {
            JidUtils.postToHandler(0, JidUtils.createSystemMessage(connectionParams, groupJid, subject, creatorJid, subjectTime));
        }
        boolean containsSelf = participants.containsKey(App.contactStore.getSelfContact().rawJid);
        // The user is reported as added only when present in the new list, did not create the
        // group, the set had no active member before, and the author is among the participants.
        if (containsSelf && !createdBySelf && !wasActive && !authorMissing) {
            Log.i(JidUtils.strings[20] + App.contactStore.getSelfContact().rawJid);
            Vector vector = new Vector(1);
            vector.add(App.contactStore.getSelfContact().rawJid);
            // For a new chat no connection params are passed, so createGroupMessage builds a plain
            // record rather than a ProtocolRequest.
            ConnectionParams source = isNewGroup ? null : connectionParams;
            JidUtils.postToHandler(1, JidUtils.createGroupMessage(12, source, groupJid, connectionParams.tag, vector, null));
            if (!debug) return;
        }
        // New chats return without App.acknowledge; existing chats are acknowledged here.
        if (isNewGroup) return;
        App.acknowledge(connectionParams);
    }

    @Override
    public void onGroupParticipantsChanged(ConnectionParams connectionParams, Hashtable participants, String reason) {
        boolean debug = DialogToastActivity.debugMode;
        Log.i(strings[48] + connectionParams + "" + Arrays.deepToString(participants.values().toArray()));
        String groupJid = connectionParams.name;
        subjectCache.remove(groupJid);
        String selfJid = App.contactStore.getSelfContact().rawJid;
        Contact contact = App.contactStore.getContact(groupJid);
        JidSet jidSet = JidUtils.getChatState(groupJid);
        // If the group is unknown, or has no active member and the user is not in the change, the
        // chat is resynced and acknowledged instead of being updated.
        if (contact == null || !(jidSet.hasActive() || participants.containsKey(selfJid))) {
            Log.i(strings[50]);
            App.sendText(groupJid, (String)null);
            App.sendMessageWithFlags(groupJid, contact == null ? 0 : contact.chatFlags, 2);
            App.acknowledge(connectionParams);
            if (!debug) return;
        }
        Vector vector = new Vector();
        for (Map.Entry entry : (Set<Map.Entry>) participants.entrySet()) {
            String jid = (String)entry.getKey();
            String role = (String)entry.getValue();
            vector.add(jid);
            // The flag is set only when the role string equals strings[49]; any other or null role
            // clears it.
            jidSet.putEntry(jid, strings[49].equals(role), false);
            if (debug) break;
        }
        String authorJid = connectionParams.tag;
        // With no author in the params, a set with exactly one active entry supplies that entry's
        // jid as author; otherwise the author stays empty and createGroupMessage stores null.
        if (TextUtils.isEmpty(authorJid)) {
            ArrayList list = jidSet.getActiveEntries();
            if (list.size() == 1) {
                authorJid = ((NamedFlags)list.get(0)).name;
            }
        }
        // The set is handed along so the resulting ProtocolRequest carries it.
        JidUtils.postToHandler(1, JidUtils.createGroupMessage(12, connectionParams, groupJid, authorJid, vector, jidSet));
    }

    @Override
    public void onAdminsRemoved(ConnectionParams connectionParams, Vector jids, String reason) {
        boolean debug = DialogToastActivity.debugMode;
        Log.i(strings[62] + connectionParams + "" + Arrays.deepToString(jids.toArray()));
        String groupJid = connectionParams.name;
        JidSet jidSet = JidUtils.getChatState(groupJid);
        for (String jid : (Vector<String>) jids) {
            NamedFlags groupParticipant = jidSet.getEntry(jid);
            boolean created = groupParticipant == null;
            // A jid not yet in the set is added with the flag already off; an existing entry has
            // its flag cleared, and either way the entry is persisted.
            if (created) {
                groupParticipant = jidSet.putEntry(jid, false, false);
            }
            if (!created || debug) {
                groupParticipant.enabled = false;
            }
            App.messageStore.updateParticipant(groupJid, groupParticipant);
            if (debug) break;
        }
        App.acknowledge(connectionParams);
        // After acknowledging, what code 4 with the group jid is posted once for the whole batch.
        JidUtils.postToHandler(4, groupJid);
    }

    @Override
    public void onParticipantsAdded(ConnectionParams connectionParams, Vector jids, String authorJid, String subject, String reason) {
        boolean debug = DialogToastActivity.debugMode;
        Log.i(strings[51] + connectionParams + strings[52] + Arrays.deepToString(jids.toArray()) + strings[53] + authorJid);
        String groupJid = connectionParams.name;
        subjectCache.remove(groupJid);
        String selfJid = App.contactStore.getSelfContact().rawJid;
        // The runnable runs on the group executor, apart from the rest of this method.
        ThreadPools.groupExecutor.submit(new SendMessageRunnable(this, selfJid, groupJid));
        Contact contact = App.contactStore.getContact(groupJid);
        removal: {
            // A single-jid event that removes only the user, with no author or the user as author,
            // is just acknowledged.
            if ((authorJid == null || authorJid.equals(selfJid)) && jids.size() == 1 && jids.get(0).equals(selfJid)) {
                Log.i(strings[55]);
                App.acknowledge(connectionParams);
                if (!debug) break removal;
            }
            // An unknown group or one with no active member is resynced and acknowledged rather
            // than edited.
            if (contact == null || !JidUtils.getChatState(groupJid).hasActive()) {
                Log.i(strings[56]);
                App.sendText(groupJid, (String)null);
                App.sendMessageWithFlags(groupJid, contact == null ? 0 : contact.chatFlags, 2);
                App.acknowledge(connectionParams);
                if (!debug) break removal;
            }
            JidSet jidSet = JidUtils.getChatState(groupJid);
            jidSet.clearAllFlags();
            Vector removed = new Vector(jids.size());
            for (String jid : (Vector<String>) jids) {
                // Only jids actually in the set are collected, so unknown jids produce no record.
                if (jidSet.removeEntry(jid) != null) {
                    removed.add(jid);
                }
                // When the user is among the jids, the group's mute state is cleared.
                if (selfJid.equals(jid)) {
                    LocationSharingManager.INSTANCE.unmute(contact.jid);
                }
                if (debug) break;
            }
            boolean posted = false;
            // An author who removed themselves gets a separate type 5 record; e.g. author A
            // removing A, B and C, where C was not a member, posts type 5 for A and type 14 for
            // [B].
            if (authorJid != null && removed.contains(authorJid)) {
                removed.remove(authorJid);
                JidUtils.postToHandler(1, JidUtils.createMessage(5, connectionParams, groupJid, authorJid));
                posted = true;
            }
            if (!removed.isEmpty()) {
                // Remaining jids go in one record, type 13 when there is no author and 14
                // otherwise.
                JidUtils.postToHandler(1, JidUtils.createGroupMessage(authorJid == null ? 13 : 14, connectionParams, groupJid, authorJid, removed, null));
                posted = true;
            }
            // Acknowledges here only when no record was posted, which happens when none of the
            // jids were members.
            if (!posted) {
                App.acknowledge(connectionParams);
            }
        }
        // A subject supplied with the event is stored only when the known contact has none yet.
        if (contact == null) return;
        if (TextUtils.isEmpty(subject)) return;
        if (!TextUtils.isEmpty(contact.subject)) return;
        Log.i(strings[54]);
        App.contactStore.setSubject(groupJid, null, subject);
        App.messageStore.updateChatSubject(groupJid, subject);
    }

    @Override
    public void onLogLine(String line) {
        Log.i(strings[66] + line);
    }

    @Override
    public void onContactUpdated(String groupJid, String ownerJid, long subjectTime, String subject, long creationTime, String creatorJid, String description, long expiration, Hashtable participants) {
        Log.i(strings[29] + groupJid + strings[28] + ownerJid + strings[30] + subjectTime + strings[31] + creatorJid + strings[33] + subject + strings[32] + creationTime + strings[27] + description + strings[34] + expiration);
        Log.i(strings[26] + Arrays.deepToString(Collections.list(participants.keys()).toArray()) + "" + Arrays.deepToString(participants.values().toArray()));
        this.handleContactUpdate(groupJid, ownerJid, subjectTime, subject, creationTime, expiration, participants);
    }

    @Override
    public void onGroupUpdated(String groupJid, String ownerJid, long subjectTime, String subject, long creationTime, String creatorJid, String description, Hashtable participants, Hashtable changes) {
        Log.i(strings[70] + groupJid + "" + ownerJid + "" + subjectTime + "" + subject + "" + creatorJid + "" + creationTime + "" + description + "" + Arrays.deepToString(participants.keySet().toArray()));
        // The change table is posted with what 36 only when it is non-null and non-empty.
        if (changes != null && changes.size() > 0) {
            JidUtils.postToHandler(36, changes);
        }
    }

    @Override
    public void onMembersAdded(String groupJid, String subject, String[] memberJids) {
        Log.i(strings[11] + groupJid + strings[12] + subject + strings[13] + Arrays.deepToString(memberJids));
        // For a chat not yet in the chat list, a type 9 record listing the members is stored
        // directly, not posted, and the members are added to the cached set.
        if (!ChatListManager.containsEntry(groupJid)) {
            Vector<String> vector = new Vector<String>(memberJids.length);
            vector.addAll(Arrays.asList(memberJids));
            MediaAttachment message = new MediaAttachment(groupJid, subject, (String)null);
            message.timestamp = App.getCurrentTime();
            message.length = 6;
            message.lastModified = 9;
            message.payload = vector;
            message.url = App.contactStore.getSelfContact().rawJid;
            App.messageStore.insertMessage(message);
            JidUtils.addParticipants(groupJid, vector);
        }
        // A chat entry with the current time is created only when no contact exists for the group.
        if (App.contactStore.findContact(groupJid) != null) return;
        ChatListManager.createChatEntry(groupJid, subject, System.currentTimeMillis());
    }

    @Override
    public void onParticipantsUpdated(@NonNull String groupJid, @NonNull Hashtable participants, @NonNull Hashtable changes) {
        Log.i(strings[25] + groupJid + "" + Arrays.deepToString(participants.keySet().toArray()) + "" + Arrays.deepToString(changes.keySet().toArray()));
        // Only a non-empty change table is posted, with what 37.
        if (changes.size() > 0) {
            JidUtils.postToHandler(37, changes);
        }
    }

    @Override
    public void onGroupsRemoved(@NonNull Vector groupJids) {
        boolean debug = DialogToastActivity.debugMode;
        Log.i(strings[47] + Arrays.deepToString(groupJids.toArray()));
        String selfJid = App.contactStore.getSelfContact().rawJid;
        // Each group is handled on its own: cached line dropped, the user removed from the set,
        // mute cleared, and a type 5 record posted only when the chat is stored.
        for (String groupJid : (Vector<String>) groupJids) {
            subjectCache.remove(groupJid);
            JidSet jidSet = JidUtils.getChatState(groupJid);
            jidSet.removeEntry(selfJid);
            LocationSharingManager.INSTANCE.unmute(groupJid);
            if (App.messageStore.chatExists(groupJid)) {
                JidUtils.postToHandler(1, JidUtils.createMessage(5, (ConnectionParams)null, groupJid, selfJid));
            }
            if (debug) break;
        }
    }

    @Override
    public void onParticipantsReceived(Vector groupJids, Hashtable participants) {
    }

    /**
     * Forces every group's subject line to be rebuilt on its next getSubjectLine call.
     */
    public void clearSubjects() {
        subjectCache.clear();
    }

    @Override
    public void onAccountReady(ConnectionParams connectionParams) {
    }

    @Override
    public void onParticipantsLeft(ConnectionParams connectionParams, Vector jids, String reason) {
        boolean debug = DialogToastActivity.debugMode;
        Log.i(strings[1] + connectionParams + "" + Arrays.deepToString(jids.toArray()));
        String groupJid = connectionParams.name;
        JidSet jidSet = JidUtils.getChatState(groupJid);
        boolean includesSelf = false;
        for (String jid : (Vector<String>) jids) {
            NamedFlags groupParticipant = jidSet.getEntry(jid);
            boolean created = groupParticipant == null;
            if (created) {
                // A jid not yet in the set is added with the flag on; an existing entry gets its
                // flag set, and either way it is persisted.
                groupParticipant = jidSet.putEntry(jid, true, false);
            }
            if (!created || debug) {
                groupParticipant.enabled = true;
            }
            // When any changed entry is in the filter, one type 15 record with the full jid list
            // is posted instead of the acknowledge and what 4 post.
            if (groupParticipant.isInFilter()) {
                includesSelf = true;
            }
            App.messageStore.updateParticipant(groupJid, groupParticipant);
            if (debug) break;
        }
        if (includesSelf) {
            JidUtils.postToHandler(1, JidUtils.createGroupMessage(15, connectionParams, groupJid, connectionParams.tag, jids, null));
            if (!debug) return;
        }
        App.acknowledge(connectionParams);
        JidUtils.postToHandler(4, groupJid);
    }

    @Override
    public void onContactSynced(String groupJid, String ownerJid, long subjectTime, String subject, long creationTime, String creatorJid, String description, long expiration, Hashtable participants) {
        Log.i(strings[9] + groupJid + strings[6] + ownerJid + strings[10] + subjectTime + strings[7] + creatorJid + strings[2] + subject + strings[3] + creationTime + strings[4] + description + strings[8] + expiration);
        Log.i(strings[5] + Arrays.deepToString(Collections.list(participants.keys()).toArray()) + "" + Arrays.deepToString(participants.values().toArray()));
        this.handleContactUpdate(groupJid, ownerJid, subjectTime, subject, creationTime, expiration, participants);
        App.chatObserver.notifyChanged(groupJid);
    }

    @Override
    public void onGroupSynced(@NonNull String groupJid, @NonNull Hashtable participants, @NonNull Hashtable changes) {
        Log.i(strings[63] + groupJid + "" + Arrays.deepToString(participants.keySet().toArray()) + "" + Arrays.deepToString(changes.keySet().toArray()));
        // A non-empty change table is posted with what 36, the same code as onGroupUpdated.
        if (changes.size() > 0) {
            JidUtils.postToHandler(36, changes);
        }
    }

    @Override
    public void onChatsSynced(@NonNull Vector groupJids) {
        boolean debug = DialogToastActivity.debugMode;
        Log.i(strings[65] + Arrays.deepToString(groupJids.toArray()));
        // Every stored group chat missing from the server's list loses the user as a member, in
        // the cached set and in the store.
        for (String chatJid : (ArrayList<String>) ChatListManager.getAllIds()) {
            if (JidUtils.isGroupJid(chatJid) && !groupJids.contains(chatJid)) {
                JidUtils.getChatState(chatJid).removeEntry(App.contactStore.getSelfContact().rawJid);
                App.messageStore.removeParticipant(chatJid, App.contactStore.getSelfContact().rawJid);
                // A contact row is created if missing, and its subject is restored from the stored
                // chat label and time when both exist.
                if (App.contactStore.getContact(chatJid) == null) {
                    Contact contact = new Contact(chatJid);
                    App.contactStore.addContact(contact);
                }
                PendingMessageInfo chatInfo = App.messageStore.getChatInfo(chatJid);
                if (chatInfo.label != null && chatInfo.timestamp != null) {
                    App.contactStore.setSubjectWithTime(chatJid, null, chatInfo.label, chatInfo.timestamp.longValue());
                }
            }
            if (debug) break;
        }
        // Ends the sync: syncing is cleared, false is stored, a pending refresh runs once, and the
        // UI handler gets message 0.
        JidUtils.syncing = false;
        JidUtils.setSyncPreference(false);
        if (needsRefresh) {
            needsRefresh = false;
            App.refreshChats();
        }
        App.uiHandler.sendEmptyMessage(0);
    }

    @Override
    public void onStatusSynced(@NonNull String groupJid, @NonNull Hashtable participants, @NonNull Hashtable changes) {
        Log.i(strings[15] + groupJid + "" + Arrays.deepToString(participants.keySet().toArray()) + "" + Arrays.deepToString(changes.keySet().toArray()));
        // A non-empty change table is posted with what 39.
        if (changes.size() > 0) {
            JidUtils.postToHandler(39, changes);
        }
    }

    @Override
    public void onContactsSynced(@NonNull String groupJid, @NonNull Hashtable participants, @NonNull Hashtable changes) {
        Log.i(strings[69] + groupJid + "" + Arrays.deepToString(participants.keySet().toArray()) + "" + Arrays.deepToString(changes.keySet().toArray()));
        // A non-empty change table is posted with what 38.
        if (changes.size() > 0) {
            JidUtils.postToHandler(38, changes);
        }
    }
}
