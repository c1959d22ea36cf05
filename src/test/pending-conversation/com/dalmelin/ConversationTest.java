package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The chat screen opened by the intent the chat list sends: it shows the stored messages and sends a typed text. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
    private static final String JID = "15550001111@c.example";

    private static MediaAttachment received(String id, String text, long timestamp) {
        MediaAttachment m = new MediaAttachment(new Token(JID, false, id));
        m.setText(text);
        m.timestamp = timestamp;
        return m;
    }

    private static MediaAttachment messageAt(ListView list, int row) {
        return (MediaAttachment) list.getAdapter().getItem(row + list.getHeaderViewsCount());
    }

    @Test
    public void showsTheStoredMessagesAndStoresAndSendsTheTypedText() {
        App.messageStore.storeMessage(received("a1", "first", 1000L));
        App.messageStore.storeMessage(received("a2", "second", 2000L));
        Intent intent = Conversation.createIntent(App.contactStore.getContact(JID));

        Conversation chat = Robolectric.buildActivity(Conversation.class, intent).setup().get();
        ListView list = (ListView) chat.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount() - list.getHeaderViewsCount());
        assertEquals("first", messageAt(list, 0).getText());
        assertEquals("second", messageAt(list, 1).getText());

        EditText entry = (EditText) chat.findViewById(R.id.entry);
        entry.setText("  third  ");
        chat.findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        MediaAttachment sent = App.messageStore.getLastMessage(JID);
        assertEquals("third", sent.getText());
        assertTrue(sent.holder.fromMe);
        assertEquals("", entry.getText().toString());
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals("third", messageAt(list, 2).getText());
    }

    @Test
    public void aBlankTextIsNotSentAndADraftOutlivesTheScreen() {
        ActivityController<Conversation> first = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(JID)).setup();
        EditText entry = (EditText) first.get().findViewById(R.id.entry);
        entry.setText(" \n ");
        Conversation.sendCurrentText(first.get());
        assertNull(App.messageStore.getLastMessage(JID));

        entry.setText("later");
        first.pause().stop().destroy();
        assertEquals("later", Conversation.draftTexts.get(JID));
        Conversation again = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(JID)).setup().get();
        assertEquals("later", ((EditText) again.findViewById(R.id.entry)).getText().toString());
    }
}
