package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageButton;

import com.gb.atnfas.GB;
import com.lanvedor.Voip;

import com.dalmelin.messaging.MessageService;
import com.dalmelin.protocol.ProtocolNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * The chat's bar and menu: clear the chat, block its contact, call it, go back. The chat is set up as its opening
 * would (see {@link ConversationAttachTest#openChat}).
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationMenuTest {
    private static final String CHAT = ConversationAttachTest.CHAT;

    @After
    public void tearDown() {
        App.me = null;
        App.setMessageService(null);
        BlockListManager.clearPending();
        VoipTestSupport.endAnyCall();
        GB.setActivity(null);
    }

    private static AlertDialog dialogOf(Conversation chat, int item) {
        chat.onOptionsItemSelected(new RoboMenuItem(item));
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void clearingKeepsTheStarredMessagesWhenAsked() {
        Conversation chat = ConversationAttachTest.openChat(CHAT);
        App.messageStore.addMessage(MessageStoreTest.text(CHAT, false, "A1", "Treffen um acht"));
        App.messageStore.addMessage(MessageStoreTest.text(CHAT, false, "A2", "Adresse: Hafenstr. 4"));
        App.messageStore.setSelected(java.util.Collections.singleton(App.messageStore.getMessage(new com.dalmelin.protocol.Token(CHAT, false, "A2"))), true, true);

        dialogOf(chat, R.id.menuitem_clear).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        LocationTestSupport.waitUntil(() -> MessageStore.countMessages(CHAT) == 1);
        assertEquals("Adresse: Hafenstr. 4", ((com.dalmelin.protocol.MediaAttachment) App.messageStore.fetchMessages(CHAT, true).get(0)).getText());
    }

    @Test
    public void blockingFromTheMenuAsksTheServerAndBlocksTheContact() {
        final List<ProtocolNode> sent = new ArrayList<>();
        App.setMessageService(new MessageService() {
            @Override
            public Future sendCallbackMessage(String key, Message message) {
                sent.add((ProtocolNode) message.obj);
                return CompletableFuture.completedFuture(null);  // the server's answer
            }
        });
        Conversation chat = ConversationAttachTest.openChat(CHAT);

        dialogOf(chat, R.id.menuitem_block_contact).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LocationTestSupport.waitUntil(() -> BlockListManager.isPending(CHAT));
        assertEquals("block", sent.get(0).getChild(0).name);
        assertEquals(CHAT, sent.get(0).getChild(0).getAttribute("jid"));
    }
    @Test
    public void theCallButtonCallsTheContactAndTheBarLeadsBackToTheCall() {
        VoipTestSupport.grantMicrophone();
        Conversation chat = ConversationAttachTest.openChat(CHAT);
        RoboMenu menu = new RoboMenu(chat);
        chat.onCreateOptionsMenu(menu);
        View call = menu.findItem(R.id.menuitem_call_contact).getActionView();

        assertTrue(call.performLongClick());
        assertEquals(chat.getString(R.string.call), ShadowToast.getTextOfLatestToast());
        call.performClick();
        VoipTestSupport.startedService();
        assertEquals(Voip.CallState.CALLING, Voip.getCurrentCallState());
        assertEquals(CHAT, Voip.getPeerJid());

        chat.onResume();
        View bar = chat.findViewById(R.id.call_notification);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        Intent back = shadowOf(chat).getNextStartedActivity();
        assertEquals(VoipActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(CHAT, back.getStringExtra(""));
    }

    @Test
    public void theHeadersIconsTakeTheColourOfTheModsSetting() {
        Conversation chat = ConversationAttachTest.openChat(CHAT);
        GB.setActivity(chat);  // as the home screen sets it in the app
        chat.getSharedPreferences(chat.getPackageName() + "_gb", 0).edit().putBoolean("chat_header_icons_color_check", true)
                .putInt("chat_header_icons_color_picker", Color.RED).commit();
        chat.getWindowManager().addView(chat.getWindow().getDecorView(), chat.getWindow().getAttributes());  // as shown
        chat.supportInvalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));

        ImageButton call = (ImageButton) Conversation.getMenuItem(chat).getActionView();
        assertTrue(call.getParent().getParent() == chat.findViewById(R.id.action_bar));
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), call.getDrawable().getColorFilter());
    }

    @Test
    public void theBackArrowClosesTheEmojiPickerFirst() {
        Conversation chat = ConversationAttachTest.openChat(CHAT);
        Conversation.showEmojiPopup(chat);
        assertTrue(Conversation.isEmojiPopupShowing(chat));

        chat.getSupportActionBar().getCustomView().findViewById(R.id.back).performClick();
        assertFalse(Conversation.isEmojiPopupShowing(chat));
    }
}
