package com.google.ads.doubleclick;

import static org.junit.Assert.assertEquals;

import com.dalmelin.App;
import com.dalmelin.ChatNameComparator;
import com.dalmelin.ContactRecord;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The group info's message counts of its members, read from the message store that the app hands over, and their order. */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberCountsTest {

    static void store(String id, boolean fromMe, String sender) {
        MediaAttachment m = new MediaAttachment(new Token("g1@g.example", fromMe, id));
        m.setText(id);
        m.url = sender;
        App.messageStore.addMessage(m);
    }

    @Test
    public void countsEachMembersMessages() {
        store("A1", false, "1@s");
        store("A2", false, "2@s");
        store("A3", false, "2@s");
        store("A4", true, null);
        assertEquals("{2@s=2, 1@s=1}", c.d("g1@g.example").toString());  // own ones: only with a server receipt time
    }

    @Test
    public void twoMembersOrderAlikeWhicheverIsComparedFirst() {
        ContactRecord ann = new ContactRecord("1@s");
        ContactRecord bob = new ContactRecord("2@s");
        ChatNameComparator members = new ChatNameComparator(RuntimeEnvironment.getApplication());
        assertEquals(-Integer.signum(members.compare(ann, bob)), Integer.signum(members.compare(bob, ann)));
    }
}
