package com.dalmelin;

/** The user's own contact: the registered jid, named as the user is. */
public class SelfContact extends Contact {
    public SelfContact() {
        super(App.getSelfJid());
        this.inPhonebook = false;
        this.registered = true;
    }

    /** The own photo is kept as the others' are, under the jid (a contact hands "me" on to this one). */
    @Override
    public java.io.File getFullPhotoFile() {
        return getRawAvatarFile(rawJid);
    }

    @Override
    public java.io.File getPhotoFile() {
        return getAvatarFile(rawJid);
    }

    /** The own photo's versions are kept here, as the own contact is not in the contacts table. */
    @Override
    public void setPhotoVersions(int fullPhotoVersion, int thumbPhotoVersion) {
        this.fullPhotoVersion = fullPhotoVersion;
        this.thumbPhotoVersion = thumbPhotoVersion;
        this.lastPhotoCheck = System.currentTimeMillis();
    }
}
