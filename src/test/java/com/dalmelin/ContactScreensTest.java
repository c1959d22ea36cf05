/*
 * Checks two contact screens against the shared App.contactStore. In one, a block that the server
 * has answered puts the contact on the BlockList screen. In the other, names typed into
 * ListMembersSelector's field and picked from its suggestions become the selected members. setUp
 * sets a user, a retry count of 3 and an open message store before each test.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contact screens that run: the block list and picking the members of a broadcast list. */
@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {

    @Before
    public void setUp() {
        // Sets the user, retry count and open message store that both screens read when they
        // start.
        App.me = new App.Me("1", "5550000000", "15550000000@c.example");
        App.saveRetryCount(RuntimeEnvironment.getApplication(), 3);
        App.messageStore.open();
    }

    private static Contact store(String jid, String name) {
        return ContactPickerTest.store(jid, name);
    }

    @Test
    public void aContactWhoseBlockTheServerConfirmedIsOnTheBlockList() {
        Contact ann = store("15550004444@c.example", "Ann");
        // Run directly with true as its fourth argument.
        new PendingRequest3(null, ann.rawJid, null, true, null).run();  // the server's answer to a block
        // as the privacy settings open it (BlockListPreferenceListener); not shown: a row's inflater is a hidden name
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlockList.class);
        // Created up to resume without being made visible, so no row view is built.
        BlockList screen = Robolectric.buildActivity(BlockList.class, intent).create().start().postCreate(null).resume().get();
        boolean listed = false;
        // Looks through every item in the list, so the contact's position does not matter.
        for (int i = 0; i < screen.getListAdapter().getCount(); i++) {
            listed |= ann.rawJid.equals(((ContactRecord) screen.getListAdapter().getItem(i)).rawJid);
        }
        assertTrue(listed);
    }

    @Test
    public void contactsPickedByNameBecomeTheListsMembers() {
        store("15550004444@c.example", "Ann");
        store("15550005555@c.example", "Bob");
        ListMembersSelector screen = Robolectric.buildActivity(ListMembersSelector.class).setup().get();
        AutoCompleteTextView input = (AutoCompleteTextView) screen.findViewById(R.id.autocomplete_contact_name);
        // A throwaway ListView shares the field's adapter, so its count shows what the drop-down
        // would list.
        ListView dropDown = new ListView(screen);  // what the name field's drop-down list hands its listener
        dropDown.setAdapter(input.getAdapter());
        for (String name : new String[]{"Ann", "Bob"}) {
            input.setText(name);
            // Idles the main looper so the filtering started by setText finishes before counting.
            shadowOf(Looper.getMainLooper()).idle();
            // Each typed name must match exactly one stored contact.
            assertEquals(1, dropDown.getCount());
            // Picking position 0 takes the single match.
            input.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        }
        assertEquals(2, screen.selectedContacts.size());
        // The counter text starts with the number of selected members.
        assertTrue(((TextView) screen.findViewById(R.id.contacts_counter)).getText().toString().startsWith("2"));
    }
}
