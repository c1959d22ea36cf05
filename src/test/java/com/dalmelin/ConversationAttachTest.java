/*
 * Opens a chat with openChat and taps an attach-menu entry with attach. It then feeds the picker's
 * result back to the chat and checks the request in requests that reaches the chat connection.
 * openChat sets the user and opens the message store. It expects the activity's create to stop
 * with a NullPointerException at VoiceNoteRecorder, and then fills in the fields the opening would
 * have set. Tests take requests before opening the chat. tearDown clears the user and the message
 * service so the next test starts without them.
 */
package com.dalmelin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalmelin.gallerypicker.GalleryPickerTest;
import com.lanvedor.MediaData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * The chat's attach menu: a document picked goes to the chat's media send path, which hands it to the chat
 * connection. The chat screen's creation stops at the voice note recorder (its power service is a hidden name), so
 * the chat is driven from where it stops, with the chat that its opening would set.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationAttachTest {
    /**
     * The chat jid shared by all the chat and row tests.
     */
    public static final String CHAT = "15550001111@s.example";

    /** Forgets the user and the message service that the chat's tests set. */
    @After
    public void tearDown() {
        App.me = null;
        // Clears the message service so the next test starts without the one this test used.
        App.setMessageService(null);
    }

    /** The chat of {@code jid} as far as its creation gets. */
    public static Conversation openChat(String jid) {
        // The user and the open message store must exist before create, which reads them.
        App.me = new App.Me("1", "5550000000", "15550000000@s.example");
        App.messageStore.open();
        ActivityController<Conversation> controller = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(jid));
        try {
            // If create stops, only a NullPointerException whose top frame is in VoiceNoteRecorder
            // passes. Any other failure fails the test.
            controller.create();
        } catch (NullPointerException expected) {
            assertEquals("com.dalmelin.VoiceNoteRecorder", expected.getStackTrace()[0].getClassName());
        }
        Conversation chat = controller.get();
        // The jid fields and all four contact fields are set to the same values for this chat.
        chat.jid = chat.recipient = jid;  // as Conversation.openChat sets them, after the point the creation stops
        chat.contact = chat.chatContact = chat.contactInfo = chat.chat = App.contactStore.getContact(jid);
        // A fresh adapter with a null second argument, so the chat has a message list to work
        // with.
        chat.adapter = new Conversation.MessageAdapter(chat, null);
        return chat;
    }

    /** What the app hands the chat connection, kept instead of sent. */
    public static List<App.Request> requests() {
        // Delegates to LocationTestSupport.requests.
        return LocationTestSupport.requests();
    }

    /** Opens the chat's attach menu and taps one of its entries; the picker it opens for a result is returned. */
    public static ShadowActivity.IntentForResult attach(Conversation chat, int entry) {
        // Selecting the attach item shows a popup, which the latest-popup lookup then finds.
        chat.onOptionsItemSelected(new RoboMenuItem(R.id.menuitem_attach));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Clicks the entry, idles so its handler runs, and returns the activity started for a
        // result, or null if none was started.
        popup.getContentView().findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(chat).getNextStartedActivityForResult();
    }

    @Test
    public void aDocumentPickedIsSentToTheChat() throws Exception {
        // Mounted storage lets the document picker list the Download folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File minutes = new File(Environment.getExternalStorageDirectory(), "Download/minutes.txt");
        minutes.getParentFile().mkdirs();
        Files.write(minutes.toPath(), "the minutes".getBytes("UTF-8"));
        List<App.Request> requests = requests();
        Conversation chat = openChat(CHAT);

        ShadowActivity.IntentForResult open = attach(chat, R.id.pickfiletype_document_holder);
        assertEquals(DocumentPickerActivity.class.getName(), open.intent.getComponent().getClassName());
        DocumentPickerActivity picker = Robolectric.buildActivity(DocumentPickerActivity.class, open.intent).setup().get();
        ListView list = picker.getListView();
        // The picker lists files in the background, so the test polls until the single file is
        // listed.
        GalleryPickerTest.await(() -> DocumentPickerActivity.getFiles(picker).size() == 1);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Every fragment is taken to be a confirming dialog, and its positive button is clicked.
        for (Fragment fragment : picker.getSupportFragmentManager().getFragments()) {
            ((AlertDialog) ((DialogFragment) fragment).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Delivers the picker's own result code and intent to the chat, as the platform would.
        shadowOf(chat).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // the chat loads the picked file for sending; the loading stops in MediaUtils.getFileFromUri, where the copy
        // of the file is named by a digest whose algorithm is a hidden name
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(chat.getString(R.string.media_loading), shadowOf(loading).getMessage().toString());
        // the file the loading hands on goes to the chat's send path
        new ConversationFileListener(chat).onFile(minutes);
        // The first request must be sendMedia: argument 0 is the chat jid, argument 3 is document
        // type 9, and argument 2 is MediaData whose file holds the written bytes.
        assertEquals("sendMedia", requests.get(0).op);
        assertEquals(CHAT, requests.get(0).args[0]);
        assertEquals((byte) 9, requests.get(0).args[3]);
        assertArrayEquals("the minutes".getBytes("UTF-8"), Files.readAllBytes(((MediaData) requests.get(0).args[2]).file.toPath()));
    }
}
