/*
 * Callbacks that a receiver implements; each method is called with values already taken out of
 * server nodes. The methods fall into two groups by their first parameter: those taking
 * ConnectionParams carry the connection they relate to, and the others are keyed by a group jid or
 * a Vector of jids. Participant and change sets come as Hashtable and jid lists as Vector, the
 * same collection types that Connection's parsing helpers fill.
 */
package com.dalmelin.protocol;

import java.util.Hashtable;
import java.util.Vector;

/** The group events the connection hands on as it reads them from the server (see com.dalmelin.JidUtils). */
public interface GroupEventListener {
    void onConnected();

    void onAccountChanged(ConnectionParams connectionParams);

    void onSessionUpdate(ConnectionParams connectionParams, String reason);

    void onPresenceChanged(ConnectionParams connectionParams, String subject, String authorJid, int seconds);

    void onStatusChanged(ConnectionParams connectionParams, String oldJid, String newJid, String reason);

    /**
     * Carries a group's whole state in one call: ids and type, creator and creation time, subject
     * with its time and owner, description and participants.
     */
    void onContactAdded(ConnectionParams connectionParams, String groupJid, String id, String type, String creatorJid,
            long creationTime, String subject, long subjectTime, String subjectOwner, String description,
            Hashtable participants, String reason);

    void onGroupParticipantsChanged(ConnectionParams connectionParams, Hashtable participants, String reason);

    void onAdminsRemoved(ConnectionParams connectionParams, Vector jids, String reason);

    void onParticipantsAdded(ConnectionParams connectionParams, Vector jids, String authorJid, String subject, String reason);

    void onLogLine(String line);

    /**
     * onContactUpdated and onContactSynced take the same parameters, including expiration;
     * onGroupUpdated takes no expiration but adds a changes table.
     */
    void onContactUpdated(String groupJid, String ownerJid, long subjectTime, String subject, long creationTime,
            String creatorJid, String description, long expiration, Hashtable participants);

    void onGroupUpdated(String groupJid, String ownerJid, long subjectTime, String subject, long creationTime,
            String creatorJid, String description, Hashtable participants, Hashtable changes);

    void onMembersAdded(String groupJid, String subject, String[] memberJids);

    /**
     * Has the same shape as onGroupSynced, onStatusSynced and onContactsSynced: a group jid with a
     * participants table and a changes table.
     */
    void onParticipantsUpdated(String groupJid, Hashtable participants, Hashtable changes);

    void onGroupsRemoved(Vector groupJids);

    /**
     * Participants for several groups arrive in one table, alongside the Vector of group jids.
     */
    void onParticipantsReceived(Vector groupJids, Hashtable participants);

    void onAccountReady(ConnectionParams connectionParams);

    void onParticipantsLeft(ConnectionParams connectionParams, Vector jids, String reason);

    void onContactSynced(String groupJid, String ownerJid, long subjectTime, String subject, long creationTime,
            String creatorJid, String description, long expiration, Hashtable participants);

    void onGroupSynced(String groupJid, Hashtable participants, Hashtable changes);

    void onChatsSynced(Vector groupJids);

    void onStatusSynced(String groupJid, Hashtable participants, Hashtable changes);

    void onContactsSynced(String groupJid, Hashtable participants, Hashtable changes);
}
