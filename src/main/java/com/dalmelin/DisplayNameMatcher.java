/*
 * Copies the reference contact's push name and timestamp onto a candidate with the same JID. It
 * reports a change only when the push names differed before the copy.
 */
package com.dalmelin;

import android.text.TextUtils;

public final class DisplayNameMatcher extends AbstractContactMatcher {
    public DisplayNameMatcher(ContactRecord contactRecord) {
        super(contactRecord);
    }

    @Override
    protected boolean matchesDetails(ContactRecord contactRecord) {
        boolean changed = !TextUtils.equals(this.contact.pushName, contactRecord.pushName);
        contactRecord.pushName = this.contact.pushName;
        contactRecord.timestamp = this.contact.timestamp;
        return changed;
    }
}
