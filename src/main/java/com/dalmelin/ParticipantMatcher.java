/*
 * Puts the reference contact's ContactPolicy extension onto a candidate with the same JID. It
 * reports whether the candidate held a different instance before.
 */
package com.dalmelin;

public final class ParticipantMatcher extends AbstractContactMatcher {
    public ParticipantMatcher(ContactRecord contactRecord) {
        super(contactRecord);
    }

    @Override
    protected boolean matchesDetails(ContactRecord contactRecord) {
        ContactPolicy extension = (ContactPolicy) contactRecord.getExtension(ContactPolicy.class);
        ContactPolicy ownExtension = (ContactPolicy) this.contact.getExtension(ContactPolicy.class);
        // This compares references, so an equal but distinct policy object still counts as
        // changed.
        boolean changed = extension != ownExtension;
        contactRecord.putExtension(ownExtension);
        return changed;
    }
}
