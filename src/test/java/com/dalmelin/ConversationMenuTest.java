package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.gb.atnfas.GB;
import com.lanvedor.MediaData;
import com.lanvedor.Voip;

import com.dalmelin.protocol.ProtocolNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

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
        assertEquals(0, App.messageStore.getUnreadCount(CHAT));
    }

    @Test
    public void deletingAllTheMessagesLeavesNoneUnread() {
        Conversation chat = ConversationAttachTest.openChat(CHAT);
        App.messageStore.addMessage(MessageStoreTest.text(CHAT, false, "B1", "Bis morgen"));
        App.messageStore.addMessage(MessageStoreTest.text(CHAT, false, "B2", "Gute Nacht"));
        assertEquals(2, App.messageStore.getUnreadCount(CHAT));

        dialogOf(chat, R.id.menuitem_clear).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LocationTestSupport.waitUntil(() -> MessageStore.countMessages(CHAT) == 0);
        assertEquals(0, App.messageStore.getUnreadCount(CHAT));
        assertEquals(0, App.contactStore.findContact(CHAT).unreadCount);
    }

    @Test
    public void blockingFromTheMenuAsksTheServerAndBlocksTheContact() {
        List<ProtocolNode> sent = BlockContactTest.answeringServer();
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
    public void theNoticeBarsDialogAllowsOrDismissesAndTheBarGoes() {
        Conversation chat = ConversationAttachTest.openChat(CHAT);
        View bar = chat.findViewById(R.id.conversation_top_bar);
        for (int button : new int[] {R.id.conversation_notice_allow, R.id.conversation_notice_dismiss, 0}) {
            bar.setVisibility(View.VISIBLE);  // nothing in the first commit says when it shows (README)
            if (button == 0) {
                bar.findViewById(R.id.conversation_top_bar_dismiss).performClick();
            } else {
                bar.performClick();
                android.app.Dialog notice = ShadowDialog.getLatestDialog();
                notice.findViewById(button).performClick();
                assertFalse(notice.isShowing());
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, bar.getVisibility());
        }
    }

    @Test
    public void deletingSelectedMessagesEndsTheSelectionAndRefreshesTheList() {
        App.messageStore.addMessage(MessageStoreTest.text(CHAT, false, "D1", "Kino?"));
        App.messageStore.addMessage(MessageStoreTest.text(CHAT, true, "D2", "Gern"));
        Conversation chat = ConversationAttachTest.openChat(CHAT);
        chat.refreshMessageList();
        chat.selectedItems = new java.util.HashMap();
        chat.selectedItems.put(chat.adapter.getItem(0).holder, chat.adapter.getItem(0));

        chat.showDialog(Conversation.DIALOG_DELETE_MESSAGES);  // the selection's delete action
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, chat.selectedItems);
        assertEquals(1, chat.adapter.getCount());
        assertEquals("Gern", chat.adapter.getItem(0).getText());
    }

    @Test
    public void deletingSelectedPhotosDeletesTheirFilesWhenTheDeleteMediaBoxIsChecked() throws Exception {
        Conversation chat = ConversationAttachTest.openChat(CHAT);
        for (boolean checked : new boolean[] {false, true}) {
            File one = ((MediaData) MediaGalleryTest.photo(CHAT, checked + "1.png").payload).file;
            File two = ((MediaData) MediaGalleryTest.photo(CHAT, checked + "2.png").payload).file;
            chat.refreshMessageList();
            chat.toggleSelection(chat.adapter.getItem(0));  // as a long press and a tap select them
            chat.toggleSelection(chat.adapter.getItem(1));
            new ConversationActionModeCallback(chat, chat).onActionItemClicked(chat.actionMode, new RoboMenuItem(R.id.menuitem_delete));
            android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            ((CheckBox) dialog.findViewById(R.id.delete_media)).setChecked(checked);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, MessageStore.countMessages(CHAT));
            assertEquals(!checked, one.exists());
            assertEquals(!checked, two.exists());
        }
    }

    @Test
    public void theSendButtonOfABlockedContactsChatAsksToUnblockFirst() {
        BlockListManager.addPending(CHAT);
        Conversation chat = ConversationAttachTest.openChat(CHAT);
        chat.onResume();
        chat.findViewById(R.id.send).performClick();
        assertEquals(chat.getString(R.string.unblock_before_messaging),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theBackArrowClosesTheEmojiPickerFirst() {
        Conversation chat = ConversationAttachTest.openChat(CHAT);
        Conversation.showEmojiPopup(chat);
        assertTrue(Conversation.isEmojiPopupShowing(chat));

        chat.getSupportActionBar().getCustomView().findViewById(R.id.back).performClick();
        assertFalse(Conversation.isEmojiPopupShowing(chat));
    }

    @Test
    public void aCellAskedForTwoEmojisInTurnCachesEachItsOwnImage() {
        Conversation chat = ConversationAttachTest.openChat(CHAT);
        Conversation.showEmojiPopup(chat);  // starts the picker's image loader
        Conversation.dismissEmojiPopup(chat);
        int[] seven = {55, 8419};  // the keycaps 7 and 8
        int[] eight = {56, 8419};
        EmojiPicker$EmojiImageView cell = new EmojiPicker$EmojiImageView(null, chat);
        cell.setEmoji(seven);
        cell.setEmoji(eight);  // scrolled on before the first image came back
        shadowOf(EmojiPickerPanel.getEmojiHandler().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        Drawable first = EmojiPickerPanel.getDrawableFromCache(EmojiPickerPanel.getSpriteIndex(seven));
        assertNotNull(first);
        assertNotSame(EmojiPickerPanel.getDrawableFromCache(EmojiPickerPanel.getSpriteIndex(eight)), first);
    }
}
