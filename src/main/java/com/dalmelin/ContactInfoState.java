/*
 * Holds per-contact display state for a ContactInfo screen: a display name, a subtitle, an
 * optional jid and the backing ContactRecord. These are read and written through static accessors
 * that take the instance as their first argument, and each setter returns the value it stored.
 */
package com.dalmelin;

class ContactInfoState {
    final ContactInfo contact;
    private String subtitle;
    private String jid;
    private ContactRecord contactRecord;
    private String displayName;

    static ContactRecord setContactRecord(ContactInfoState contactInfoState, ContactRecord contactRecord) {
        contactInfoState.contactRecord = contactRecord;
        return contactRecord;
    }

    static String getSubtitle(ContactInfoState contactInfoState) {
        return contactInfoState.subtitle;
    }

    /**
     * The display name starts as the record's normalized jid, and the subtitle is the type label
     * resolved against the ContactInfo's resources. jid is copied only for records in the
     * phonebook; otherwise it stays null.
     */
    ContactInfoState(ContactInfo contactInfo, ContactRecord contactRecord) {
        this.contact = contactInfo;
        this.displayName = contactRecord.getNormalizedJid();
        this.subtitle = (String)contactRecord.getTypeLabel(contactInfo.getResources());
        if (contactRecord.inPhonebook) {
            this.jid = contactRecord.rawJid;
        }
        this.contactRecord = contactRecord;
    }

    static String setJid(ContactInfoState contactInfoState, String string2) {
        contactInfoState.jid = string2;
        return string2;
    }

    static String getDisplayName(ContactInfoState contactInfoState) {
        return contactInfoState.displayName;
    }

    static String setDisplayName(ContactInfoState contactInfoState, String string2) {
        contactInfoState.displayName = string2;
        return string2;
    }

    /**
     * This form leaves both jid and contactRecord null until the setters fill them.
     */
    ContactInfoState(ContactInfo contactInfo, String string2, String string3) {
        this.contact = contactInfo;
        this.displayName = string2;
        this.subtitle = string3;
    }

    static String getJid(ContactInfoState contactInfoState) {
        return contactInfoState.jid;
    }

    static ContactRecord getContactRecord(ContactInfoState contactInfoState) {
        return contactInfoState.contactRecord;
    }
}
