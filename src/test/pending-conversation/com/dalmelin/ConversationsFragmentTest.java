package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat list of the Conversations screen lists the chats and opens the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class ConversationsFragmentTest {
    private static final String JID = "15550002222@c.example";

    @Test
    public void listsAChatAndOpensItOnATap() {
        App.me = new App.Me("1", "5550000000", "15550000000@c.example");  // registered, the store open
        App.saveRetryCount(RuntimeEnvironment.getApplication(), 3);
        App.messageStore.open();
        MediaAttachment m = new MediaAttachment(new Token(JID, false, "a1"));
        m.setText("hi");
        App.messageStore.storeMessage(m);
        Conversations screen = Robolectric.buildActivity(Conversations.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        int row = list.getHeaderViewsCount();
        assertEquals(1, list.getAdapter().getCount() - row);

        shadowOf(list).performItemClick(row);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Conversation.class.getName(), opened.getComponent().getClassName());
        assertEquals(JID, Conversation.jidOf(opened));
    }
}
