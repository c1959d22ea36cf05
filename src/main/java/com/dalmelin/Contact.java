/*
 * Adds seven fields to ContactRecord and can be built from any record by copying field by field.
 * copyFrom always takes the record's shared fields, and takes the extra fields only from another
 * Contact, so a plain record leaves them null or zero.
 */
package com.dalmelin;

/**
 * A contact or chat as the contact store keeps it: the {@link ContactRecord} with what the store adds (a group's
 * subject and who set it, the chat's flags, the phone number's label and detail).
 */
public class Contact extends ContactRecord {
    public int chatFlags;
    public String info;
    public Object mediaInfo;
    public String phoneDetail;
    public String subject;
    public String subjectOwner;
    public String subjectTime;

    public Contact(String jid) {
        super(jid);
    }

    /** A contact with the values of the given record. */
    public Contact(ContactRecord record) {
        super(record.rawJid);
        copyFrom(record);
    }

    /**
     * A field added to ContactRecord must be added here too, or copies made by the record
     * constructor silently lose it.
     */
    void copyFrom(ContactRecord r) {
        rawJid = r.rawJid;
        jid = r.rawJid;
        contactName = r.contactName;
        photoEnabled = r.photoEnabled;
        address = r.address;
        identity = r.identity;
        inPhonebook = r.inPhonebook;
        registered = r.registered;
        status = r.status;
        phoneType = r.phoneType;
        phoneLabel = r.phoneLabel;
        displayName = r.displayName;
        rowId = r.rowId;
        flagged = r.flagged;
        timestamp = r.timestamp;
        unreadCount = r.unreadCount;
        fullPhotoVersion = r.fullPhotoVersion;
        thumbPhotoVersion = r.thumbPhotoVersion;
        lastPhotoCheck = r.lastPhotoCheck;
        legacyId = r.legacyId;
        pushName = r.pushName;
        givenName = r.givenName;
        fullName = r.fullName;
        label = r.label;
        if (r instanceof Contact) {
            Contact c = (Contact) r;
            chatFlags = c.chatFlags;
            info = c.info;
            mediaInfo = c.mediaInfo;
            phoneDetail = c.phoneDetail;
            subject = c.subject;
            subjectOwner = c.subjectOwner;
            subjectTime = c.subjectTime;
        }
    }

    public String getName() {
        return getNameForDisplay();
    }

    public String getDisplayName() {
        return getDisplayName(App.getApplication());
    }

    /** The first word of the contact's name (the whole name of a group). */
    public String getShortDisplayName() {
        // Trims, then cuts at the first space: "First Middle Last" gives "First", a one-word name
        // comes back trimmed, and an empty name gives "". Groups and a null name come back
        // unchanged.
        String name = getNameForDisplay();
        if (name == null || isGroup()) {
            return name;
        }
        String trimmed = name.trim();
        int space = trimmed.indexOf(' ');
        // After trim the text cannot start with a space, so the index is positive or -1; a tab
        // between words is not a break, so "First\tLast" stays whole.
        return space > 0 ? trimmed.substring(0, space) : trimmed;
    }
}
