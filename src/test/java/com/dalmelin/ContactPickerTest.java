/*
 * Stores contacts with store, starts ContactPicker through start, taps a row with tap, and checks
 * where the tap leads. Whether the picker was started for a result decides the outcome: without a
 * caller, the tap starts the contact's chat and finishes the picker; with one, it returns the jid
 * as a result and finishes. A blocked contact's tap does neither. store is also used by other test
 * classes to put a known contact in App.contactStore.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The contact picker: a contact of the store is loaded into its list; a tap opens its chat or hands it back. The
 * rows are not drawn: the group marker that JidUtils.isGroupJid looks for is a hidden string, so every row is a
 * group row, which reads its members through JidSet, whose digest name (JidSet.strings[3]) is hidden too.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactPickerTest {

    /**
     * Marks the contact as registered and in the phonebook before storing it.
     */
    static Contact store(String jid, String name) {
        Contact contact = new Contact(jid);
        contact.displayName = name;
        contact.registered = true;
        contact.inPhonebook = true;
        App.contactStore.storeContact(contact);
        return contact;
    }

    /** Starts the picker (not shown, so that no row is drawn) and waits for its list to load. */
    private static ContactPicker start(ActivityController<ContactPicker> controller) throws InterruptedException {
        // Drives the lifecycle up to resume without making the window visible.
        ContactPicker picker = controller.create().start().postCreate(null).resume().get();
        // Waits at most 200 rounds of 10 ms, about two seconds, idling the main looper so loaded
        // results are delivered. It returns early once the list has rows. It returns even if the
        // list is still empty, in which case the caller's checks fail.
        for (int i = 0; i < 200 && ContactPicker.getContactsAdapter(picker).getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return picker;
    }

    private static void tap(ContactPicker picker, int row) {
        ListView list = (ListView) picker.findViewById(android.R.id.list);
        // The list position is shifted by the header count, while the id passed is the row number.
        // No clicked view is given.
        list.performItemClick(null, row + list.getHeaderViewsCount(), row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedContactOpensItsChat() throws Exception {
        Contact ann = store("15550100@example", "Ann");
        ContactPicker picker = start(Robolectric.buildActivity(ContactPicker.class));
        // Checks the first row of the loaded list is the stored contact.
        assertEquals(ann.rawJid, ContactPicker.getContactsAdapter(picker).getContact(0).rawJid);
        tap(picker, 0);
        Intent opened = shadowOf(picker).getNextStartedActivity();
        assertEquals(Conversation.class.getName(), opened.getComponent().getClassName());
        // The chat intent must carry the contact's raw jid.
        assertEquals(ann.rawJid, Conversation.jidOf(opened));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void pickForAScreenHandsTheJidBack() throws Exception {
        Contact bob = store("15550101@example", "Bob");
        ActivityController<ContactPicker> controller = Robolectric.buildActivity(ContactPicker.class);
        // The caller is set before start, so the picker sees itself started for a result from
        // Conversations.
        shadowOf(controller.get()).setCallingActivity(new ComponentName("com.dalmelin", Conversations.class.getName()));
        ContactPicker picker = start(controller);
        tap(picker, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Bundle extras = shadowOf(picker).getResultIntent().getExtras();
        boolean handedBack = false;
        // The test does not fix the extra's key, so a match under any key counts. The result is
        // compared with the contact's jid, not its raw jid.
        for (String key : extras.keySet()) {
            handedBack |= bob.jid.equals(extras.get(key));
        }
        assertTrue(handedBack);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void blockedContactIsNotPicked() throws Exception {
        Contact cleo = store("15550102@example", "Cleo");
        // Adds the contact's raw jid to the pending entries of BlockListManager.
        BlockListManager.addPending(cleo.rawJid);
        ContactPicker picker = start(Robolectric.buildActivity(ContactPicker.class));
        tap(picker, 0);
        // The picker neither finishes nor starts a chat.
        assertFalse(picker.isFinishing());
        assertEquals(null, shadowOf(picker).getNextStartedActivity());
    }
}
