/*
 * Tests what the chat shows of its contact and what it sends to it. The chat is set up by
 * ConversationAttachTest, and the answering server comes from BlockContactTest. Several tests turn
 * on options in the package's _gb preferences before the chat is opened. tearDown resets App's
 * user, message service, pending block set and presence tracker, and GB's activity, all of them
 * static, so no test's state reaches the next.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.ProtocolNode;
import com.dalmelin.protocol.Token;
import com.gb.atnfas.GB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * What the chat tells of its contact and tells the contact: unblocking from the send dialog, a link's preview in a
 * text row, the typing notices the mod hides, and whether the contact types. The chat is set up as its opening would
 * (see {@link ConversationAttachTest#openChat}).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPresenceTest {
    private static final String CHAT = ConversationAttachTest.CHAT;
    private static final String GROUP = "15550009999-1400000000@g.example";

    @After
    public void tearDown() {
        App.me = null;
        App.setMessageService(null);
        BlockListManager.clearPending();
        App.presenceTracker.clearAll();
        GB.setActivity(null);
    }

    @Test
    public void unblockInTheSendDialogUnblocksTheContact() {
        List<ProtocolNode> sent = BlockContactTest.answeringServer();
        // Marking the chat's jid pending puts it on the block list, so sending asks first whether
        // to unblock.
        BlockListManager.addPending(CHAT);
        Conversation chat = ConversationAttachTest.openChat(CHAT);
        chat.onResume();
        // Tapping send in a blocked chat shows the unblock dialog instead of sending.
        chat.findViewById(R.id.send).performClick();

        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The answering server replies at once; polling waits for that answer to take the jid off
        // the list.
        LocationTestSupport.waitUntil(() -> !BlockListManager.isPending(CHAT));
        assertEquals("unblock", sent.get(0).getChild(0).name);
        assertEquals(CHAT, sent.get(0).getChild(0).getAttribute("jid"));
    }

    /** A received text row of the chat, as its list makes it. */
    private static ConversationRow row(String text, String title) {
        // The id is L followed by the text's length, so each text used here gets a message id of
        // its own.
        MediaAttachment m = new MediaAttachment(new Token(CHAT, false, "L" + text.length()));
        m.setText(text);
        // encoding carries the link preview's title; null means no preview.
        m.encoding = title;
        return ConversationRowsActivity.createRow(Robolectric.buildActivity(Activity.class).setup().get(), m);
    }

    @Test
    public void onlyATextWithALinksPreviewLooksForItsLink() {
        // An empty text and a text with no preview title show exactly as given, with no link
        // lookup.
        assertEquals("", ((TextView) row("", null).findViewById(R.id.message_text)).getText().toString());
        assertEquals("Bis gleich", ((TextView) row("Bis gleich", null).findViewById(R.id.message_text)).getText().toString());
        try {
            row("Fahrplan: http://example.org/faehre", "Fährplan Nordpier");
            fail("the link's preview is looked up");
        } catch (LinkageError linkLookup) {  // it stops at the link lookup's hidden patterns (README)
            boolean fromPreview = false;
            // The error passes only if updateLinkPreview is on its stack, which shows the lookup
            // came from the preview.
            for (StackTraceElement frame : linkLookup.getStackTrace()) {
                fromPreview |= frame.getMethodName().equals("updateLinkPreview");
            }
            assertTrue(fromPreview);
        }
    }

    @Test
    public void withHideTypingEmptyingTheEntryTellsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // hide_typing_check in the _gb preferences turns on hiding the typing notices.
        app.getSharedPreferences(app.getPackageName() + "_gb", 0).edit().putBoolean("hide_typing_check", true).commit();
        // requests collects what the chat asks App to send, and it must be set up before the chat
        // is opened.
        List<App.Request> requests = ConversationAttachTest.requests();
        Conversation chat = ConversationAttachTest.openChat(CHAT);

        ConversationComposeTest.type(chat, "Bis gleich");
        ConversationComposeTest.type(chat, "");
        // Neither typing the text nor clearing the entry made a request.
        assertEquals(0, requests.size());
    }

    /** Allows the chat in the notice bar's dialog, which shows the chat's subtitle anew. */
    private static String allowAndReadSubtitle(Conversation chat) {
        // Tapping the top bar opens the notice dialog; allowing the chat there shows the subtitle
        // again.
        chat.findViewById(R.id.conversation_top_bar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.conversation_notice_allow).performClick();
        TextView status = (TextView) chat.getSupportActionBar().getCustomView().findViewById(R.id.conversation_contact_status);
        // null stands for a subtitle that is not shown.
        return status.getVisibility() == View.VISIBLE ? status.getText().toString() : null;
    }

    @Test
    public void theSubtitleTellsWhenTheContactComesOnlineAndTheModsToastToo() {
        Application app = RuntimeEnvironment.getApplication();
        // This option makes the mod show a toast when a contact comes online.
        app.getSharedPreferences(app.getPackageName() + "_gb", 0).edit()
                .putBoolean("chats_show_contact_online_toast_check", true).commit();
        Conversation chat = ConversationAttachTest.openChat(CHAT);
        GB.setActivity(chat);  // as the home screen sets it in the app
        assertNull(allowAndReadSubtitle(chat));  // nothing heard of the contact

        App.presenceTracker.markOnline(CHAT);  // as the server's presence is taken in (MessageEventHandler)
        assertEquals(chat.getString(R.string.conversation_contact_online), allowAndReadSubtitle(chat));
        // The toast starts with the contact's number followed by a space.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("15550001111 "));
    }

    @Test
    public void nobodyTypesUntilToldAndATypingNoticeLasts25Seconds() {
        // -1 means no typing state is known for the chat.
        assertEquals(-1, App.presenceTracker.getTypingState(CHAT, null));
        App.presenceTracker.setTyping(CHAT, null, 1);
        // In the group, CHAT is the member who types, with state 0; in the direct chat, the state
        // is 1.
        App.presenceTracker.setTyping(GROUP, CHAT, 0);
        assertEquals(1, App.presenceTracker.getTypingState(CHAT, null));
        // getTypingInfo gives the group member whose typing was reported last.
        assertEquals(CHAT, App.presenceTracker.getTypingInfo(GROUP).jid);

        // 25 seconds pass on the shadow clock, and idling runs the expiry due by then, which
        // clears both typing states.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(25));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, App.presenceTracker.getTypingState(CHAT, null));
        assertNull(App.presenceTracker.getTypingInfo(GROUP));
    }
}
