/*
 * Puts one text message into the chat's selection by hand, starts selection mode, and fires the
 * translate item of the action mode's menu. The message's text must be handed on for translation,
 * and a language list of nine entries must be shown. tearDown resets the static fields the test
 * writes, so the next test starts from empty values.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.MenuItem;

import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;
import com.gb.atnfas.GB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

/** Translate from a message's menu in the chat: its text is taken and the languages are offered (TranslateTest). */
@RunWith(RobolectricTestRunner.class)
public class ConversationTranslateTest {

    @After
    public void tearDown() {
        GB.setActivity(null);
        GB.transText = "";
        App.me = null;
    }

    @Test
    public void aMessagesMenuOffersToTranslateItsText() throws Exception {
        Conversation chat = ConversationAttachTest.openChat(ConversationAttachTest.CHAT);
        MediaAttachment message = new MediaAttachment(new Token(ConversationAttachTest.CHAT, false, "t1"));
        message.setText("bonjour tout le monde");

        // The map is filled before startSelectionMode, so the menu it builds sees one selected
        // text message and shows the translate item.
        chat.selectedItems = new HashMap();  // the message long-pressed
        chat.selectedItems.put(message.holder, message);
        chat.startSelectionMode();
        MenuItem translate = chat.actionMode.getMenu().findItem(R.id.menuitem_translate);
        assertTrue(translate.isVisible());
        // performIdentifierAction runs the item's handler as a tap would, and synchronously, so
        // the text and the dialog can be read straight after without idling.
        chat.actionMode.getMenu().performIdentifierAction(R.id.menuitem_translate, 0);

        assertEquals("bonjour tout le monde", GB.transText);
        AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(9, languages.getListView().getAdapter().getCount());
    }
}
