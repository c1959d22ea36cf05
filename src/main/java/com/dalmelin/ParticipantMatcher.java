package com.dalmelin;

public final class ParticipantMatcher extends AbstractContactMatcher {
    public ParticipantMatcher(ContactRecord contactRecord) {
        super(contactRecord);
    }

    @Override
    protected boolean matchesDetails(ContactRecord contactRecord) {
        ContactExtension extension = (ContactExtension) contactRecord.getExtension(ContactExtension.class);
        ContactExtension ownExtension = (ContactExtension) this.contact.getExtension(ContactExtension.class);
        boolean changed = extension != ownExtension;
        contactRecord.putExtension(ownExtension);
        return changed;
    }
}
