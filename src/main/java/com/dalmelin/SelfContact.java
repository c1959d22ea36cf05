package com.dalmelin;

/** The user's own contact: the registered jid, named as the user is. */
public class SelfContact extends Contact {
    public SelfContact() {
        super(App.getSelfJid());
        this.inPhonebook = false;
        this.registered = true;
    }
}
