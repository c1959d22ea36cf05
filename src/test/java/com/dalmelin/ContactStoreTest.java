package com.dalmelin;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contact store as the app makes it: contacts kept and found. */
@RunWith(RobolectricTestRunner.class)
public class ContactStoreTest {
    ContactStore store;

    @Before
    public void setUp() {
        store = App.contactStore;
    }

    @Test
    public void addedContactIsFound() {
        ContactRecord r = new ContactRecord("1@s");
        r.displayName = "Ann";
        r.address = new TimestampedLabel(7, "+14155550100");
        store.addContact(r);
        store.clearCache();
        Contact found = store.findContact("1@s");
        assertNotNull(found);
        assertEquals("Ann", found.displayName);
        assertEquals("+14155550100", found.address.number);
        assertEquals(7, found.identity.contactId);
        assertSame(found, store.getContact("1@s"));
        assertEquals(1, store.getAllContacts().size());
    }

    @Test
    public void persistedContactIsKept() {
        Contact c = new Contact("3@s");
        c.displayName = "Bo";
        new ContactCacheManager(RuntimeEnvironment.getApplication()).persistContact(c);
        store.clearCache();
        Contact found = store.findContact("3@s");
        assertNotNull(found);
        assertEquals("Bo", found.displayName);
    }

    @Test
    public void unknownJidGetsANewContactAndSelfIsKnown() {
        App.me = new App.Me("1", "00", "100@s");
        assertNull(store.findContact("2@s"));
        assertNotNull(store.getContact("2@s"));
        assertNotNull(store.findContact("2@s"));
        assertTrue(store.isMe("100@s"));
        assertEquals("100@s", store.getSelfContact().jid);
        store.removeContactRecord(store.getContact("2@s"));
        assertNull(store.findContact("2@s"));
        App.me = null;
        assertNull(store.getSelfContact());
    }

    @Test
    public void groupSubjectIsKept() {
        store.setSubject("1-2@g", "1@s", "Team");
        store.clearCache();
        Contact g = store.findContact("1-2@g");
        assertEquals("Team", g.subject);
        assertEquals("1@s", g.subjectOwner);
    }
}
