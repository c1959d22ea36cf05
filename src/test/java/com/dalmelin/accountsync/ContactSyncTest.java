package com.dalmelin.accountsync;

import static org.junit.Assert.assertTrue;

import com.dalmelin.App;
import com.dalmelin.contact.ContactSyncer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account sync of the address book, as its task runs it. */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncTest {

    @After
    public void forgetThePhone() {
        App.me = null;
    }

    /**
     * Here making the phone's account fails (the account's type is a hidden string, so the account is refused): the
     * contact sync that the account sync began still ends, so the next one can begin.
     */
    @Test
    public void aFailedAccountSyncLetsTheNextContactSyncBegin() {
        App.me = new App.Me("44", "7400123456", "447400123456@s.example");
        new SyncTask(RuntimeEnvironment.getApplication()).run();
        assertTrue("a later sync can begin", ContactSyncer.tryBeginSync());
        ContactSyncer.tryEndSync();
    }
}
