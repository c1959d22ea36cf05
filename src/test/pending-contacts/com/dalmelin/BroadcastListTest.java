package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

/** Broadcast lists: made from the chosen recipients, kept on the phone, changed one recipient at a time. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastListTest {

    @Test
    public void listIsMadeOfItsRecipients() {
        String list = JidUtils.createList(Arrays.asList("1@example", "2@example"));
        assertTrue(JidUtils.isBroadcastJid(list));
        assertEquals(new HashSet(Arrays.asList("1@example", "2@example")), new HashSet(JidUtils.getChatState(list).keys()));
        assertTrue(App.contactStore.getContact(list) != null);
    }

    @Test
    public void recipientsAreAddedAndRemovedAndKept() {
        String list = JidUtils.createList(Arrays.asList("1@example", "2@example"));
        JidUtils.addToList(list, "3@example");
        JidUtils.removeFromList(list, "1@example");
        JidSet reloaded = new JidSet(list);
        reloaded.reload();
        assertEquals(new HashSet(Arrays.asList("2@example", "3@example")), new HashSet(reloaded.keys()));
        JidUtils.removeFromList(list, "9@example");
        assertFalse(JidUtils.getChatState(list).keys().contains("9@example"));
    }
}
