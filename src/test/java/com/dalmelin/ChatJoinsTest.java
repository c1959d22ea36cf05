/*
 * Tests chat and contact behaviour that the app's own events start. Each test builds state through
 * the static stores App.messageStore, App.contactStore and ChatListManager, then reads views,
 * widgets or files. shownChat opens the chat through ConversationAttachTest, shows its adapter and
 * adds its decor view to the window manager, so rows are laid out and can be found by message id.
 * tearDown clears App.me and the message service set during setup, so later tests see neither.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalmelin.appwidget.WidgetProvider;
import com.dalmelin.gallerypicker.GalleryPickerTest;
import com.dalmelin.jobqueue.job.SendE2EMessageJob;
import com.dalmelin.protocol.MediaAttachment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

/**
 * Parts of the chat and of the contacts that the app's own events start: the rows refreshed after the chat's width
 * changes, the resend menu of a waiting message, a renamed list's refresh of the widgets, and a contact's photos
 * deleted when the server says it has none. The chat is set up as {@link ConversationAttachTest#openChat} does.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJoinsTest {
    /**
     * The same jid as ConversationAttachTest, so openChat's setup and the stored messages belong
     * to one chat.
     */
    private static final String CHAT = ConversationAttachTest.CHAT;

    @After
    public void tearDown() {
        App.me = null;
        App.setMessageService(null);
    }

    /** The chat with its stored messages as rows, its window shown and laid out. */
    private static Conversation shownChat() {
        Conversation chat = ConversationAttachTest.openChat(CHAT);
        // messageAdapter is set to the adapter the list shows, so refreshMessageList's refresh
        // reaches the rows on screen.
        chat.messageAdapter = chat.adapter;
        chat.setListAdapter(chat.adapter);
        chat.refreshMessageList();
        // Adding the decor view to the window manager attaches the views, so the idle below
        // measures and lays out the rows; without it the list has no child rows.
        chat.getWindowManager().addView(chat.getWindow().getDecorView(), chat.getWindow().getAttributes());
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    private static ConversationRow row(Conversation chat, String id) {
        // Only rows currently laid out as children are searched; a message with no row on screen
        // ends in the AssertionError.
        for (int i = 0; i < chat.conversationList.getChildCount(); i++) {
            View child = chat.conversationList.getChildAt(i);
            if (child instanceof ConversationRow && ((ConversationRow) child).message.holder.id.equals(id)) {
                return (ConversationRow) child;
            }
        }
        throw new AssertionError("no row for " + id);
    }

    @Test
    public void aWidthChangeBindsTheRowsTextAnew() {
        App.messageStore.addMessage(MessageStoreTest.text(CHAT, true, "S1", "Bis morgen"));
        Conversation chat = shownChat();
        ConversationRow row = row(chat, "S1");
        TextView text = (TextView) row.findViewById(R.id.message_text);
        assertEquals("Bis morgen", text.getText().toString());

        row.message.setText("Bis morgen früh");  // the row not told
        // requestLayout here lays the chat out again at its unchanged width.
        chat.contentView.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bis morgen", text.getText().toString());  // the same width: no refresh

        // Halving the content view's width makes the rows bind again, which picks up the changed
        // text.
        chat.contentView.getLayoutParams().width = chat.contentView.getWidth() / 2;
        chat.contentView.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bis morgen früh", text.getText().toString());
    }

    /** Taps the row's status icon and then the entry of its menu at the given place. */
    private static void resend(ConversationRow row, int entry) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));  // a tap well after the row came up
        row.statusIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is read from the application's shadow because the menu is not among the row's
        // views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView menu = (ListView) popup.getContentView().findViewById(android.R.id.list);
        // The menu list is looked up by id, and if it has none, the popup's content view itself is
        // taken as the list.
        if (menu == null) {
            menu = (ListView) popup.getContentView();
        }
        // The entry's index serves as both its position and its id.
        menu.performItemClick(menu.getAdapter().getView(entry, null, menu), entry, entry);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aWaitingMessagesStatusOffersToSendItAgainAloneOrWithTheOthersSinceIt() {
        App.messageStore.addMessage(MessageStoreTest.text(CHAT, true, "S1", "Bis morgen"));
        App.messageStore.addMessage(MessageStoreTest.text(CHAT, true, "S2", "Und Brot"));
        MediaAttachment sent = MessageStoreTest.text(CHAT, true, "S3", "Angekommen");
        // Status 4, at the server in ChatBubblesTest's list, means S3 is no longer waiting, so its
        // status icon is not clickable.
        sent.length = 4;
        App.messageStore.addMessage(sent);
        Conversation chat = shownChat();
        assertFalse(row(chat, "S3").statusIcon.isClickable());

        // Entry 0 resends S2 alone, so S1, sent before it, gets no pending job.
        resend(row(chat, "S2"), 0);
        // The resend queues its SendE2EMessageJob asynchronously, so the check polls until the job
        // is pending.
        LocationTestSupport.waitUntil(() -> SendE2EMessageJob.isPending(row(chat, "S2").message.holder));
        assertFalse(SendE2EMessageJob.isPending(row(chat, "S1").message.holder));

        resend(row(chat, "S1"), 1);  // "resend 2 messages from ..."
        LocationTestSupport.waitUntil(() -> SendE2EMessageJob.isPending(row(chat, "S1").message.holder));
    }

    @Test
    public void renamingABroadcastListRefreshesTheWidget() {
        App app = (App) RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The widget uses the appwidget layout, so its count view can be read after each update.
        int widget = widgets.createWidget(WidgetProvider.class, R.layout.appwidget);
        ChatListManager.createChatEntry(CHAT, "Ann", 0L);
        ChatListManager.updateEntry(CHAT, CHAT, null);
        MediaAttachment received = MessageStoreTest.text(CHAT, false, "R1", "Hallo");
        received.timestamp = System.currentTimeMillis();
        // One received message is stored as unread in the chat.
        App.messageStore.enqueue(received, -1, true, 1);
        shadowOf(Looper.getMainLooper()).idle();
        TextView count = (TextView) widgets.getViewFor(widget).findViewById(R.id.widget_count);
        // Storing the message has not refreshed the widget: its count is still hidden.
        assertEquals(View.GONE, count.getVisibility());

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        Contact list = new Contact("1700000000@broadcast");
        // The list is stored as a contact so that the rename has a record to change.
        App.contactStore.updateContact(list);
        ListChatInfo.launch(list, chat);
        ActivityController<ListChatInfo> controller =
                Robolectric.buildActivity(ListChatInfo.class, shadowOf(chat).getNextStartedActivity());
        try {
            controller.setup();
        } catch (NullPointerException listUnderHiddenExtra) {  // BroadcastListInfoTest
            // Setting the field that the failed setup left null lets the screen's rename button
            // work.
            ReflectionHelpers.setField(controller.get(), "listContact", list);
        }
        controller.get().findViewById(R.id.change_subject_btn).performClick();
        EmojiEditTextDialog rename = (EmojiEditTextDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit_text)).setText("Familie");
        // Confirming the rename changes the list and refreshes the widgets.
        rename.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        count = (TextView) widgets.getViewFor(widget).findViewById(R.id.widget_count);
        // The refreshed widget now shows the count 1 for the message received above.
        assertEquals("1", count.getText().toString());
        assertEquals(View.VISIBLE, count.getVisibility());
    }

    @Test
    public void aContactWithoutPhotoLosesItsPhotoFilesAndCachedPicture() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        String jid = "15550004444@s.example";
        ContactRecord contact = App.contactStore.getContact(jid);
        // Versions 3 and 3 give the contact both a full photo and a thumbnail, whose files are
        // made below.
        contact.setPhotoVersions(3, 3);
        File full = contact.getFullPhotoFile();
        File thumb = contact.getPhotoFile();
        // createNewFile returns false when the file is already there, so either result leaves the
        // file in place.
        assertTrue(full.createNewFile() || full.exists());
        // The thumbnail's folder may not exist yet, and createNewFile would fail without it.
        thumb.getParentFile().mkdirs();
        assertTrue(thumb.createNewFile() || thumb.exists());
        // The cached picture is kept under the contact's key plus _96; this entry must be evicted.
        App.bitmapCache.put(contact.getKey() + "_96", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        new MessageEventHandler(app, app).onStatusChange(jid, -1);  // as the connection hands on a photo id
        // The handler's work is waited for by polling until the cached picture is gone.
        GalleryPickerTest.await(() -> App.bitmapCache.get(contact.getKey() + "_96") == null);

        assertFalse(full.exists());
        assertFalse(thumb.exists());
        // Clearing the store's cache makes getContact read the saved record, so the -1 versions
        // must have been stored, not only set in memory.
        App.contactStore.clearCache();
        ContactRecord stored = App.contactStore.getContact(jid);
        assertEquals(-1, stored.fullPhotoVersion);
        assertEquals(-1, stored.thumbPhotoVersion);
    }
}
