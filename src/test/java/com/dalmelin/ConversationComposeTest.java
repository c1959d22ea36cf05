/*
 * Drives an opened chat and checks its entry field and attach menu. Typing sends typing notices,
 * and the camera, video, audio, location and contact entries each start their picker or permission
 * request. Other checks cover the search slide, the first unread row, the avatar viewer, the send
 * button's shape, the input-restart receiver and clearing notifications. Chats come from
 * ConversationAttachTest.openChat, or from opened, which also runs onNewIntent. Requests are read
 * from ConversationAttachTest.requests, taken before the chat opens. type and opened expect the
 * entry's watcher to stop at ConversationTextWatcher and check where it stopped.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gb.atnfas.GB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * The chat's entry and attach menu: what the user types tells the contact, and the attach menu's camera, video,
 * audio, location and contact entries reach their pickers and hand the results on. The chat is set up as its opening
 * would (see {@link ConversationAttachTest#openChat}).
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationComposeTest {
    private static final String CHAT = ConversationAttachTest.CHAT;

    @After
    public void tearDown() {
        // Clears the user and the message service that openChat uses.
        App.me = null;
        App.setMessageService(null);
    }

    /**
     * Both mounted storage and the write permission are needed before the video and audio entries
     * start their pickers.
     */
    private static void grantStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Sets the entry's text; the entry's second watcher then stops at the link lookup's hidden patterns (README). */
    static void type(Conversation chat, String text) {
        // The first watcher has already run when the second one throws, so the typing notices are
        // still sent. The error is accepted only when its top frame is ConversationTextWatcher.
        try {
            chat.entryField.setText(text);
        } catch (LinkageError linkLookup) {
            assertEquals("com.dalmelin.ConversationTextWatcher", linkLookup.getStackTrace()[0].getClassName());
        }
    }

    @Test
    public void typingAndEmptyingTheEntryTellTheContact() {
        List<App.Request> requests = ConversationAttachTest.requests();
        Conversation chat = ConversationAttachTest.openChat(CHAT);

        // Typing text and then emptying the field must give sendComposing with 0 as its second
        // argument, then sendPaused, both for the chat's jid.
        type(chat, "Bis gleich");
        type(chat, "");

        assertEquals("sendComposing", requests.get(0).op);
        assertEquals(CHAT, requests.get(0).args[0]);
        assertEquals(0, requests.get(0).args[1]);
        assertEquals("sendPaused", requests.get(1).op);
        assertEquals(CHAT, requests.get(1).args[0]);
    }

    @Test
    public void theVideoEntryRecordsForRequest4AndAContactPickedForItIsSentAsACard() {
        grantStorage();
        List<App.Request> requests = ConversationAttachTest.requests();
        Conversation chat = ConversationAttachTest.openChat(CHAT);

        ShadowActivity.IntentForResult video = ConversationAttachTest.attach(chat, R.id.pickfiletype_video_holder);
        // The video capture uses the same request code as the contact pick, so the chat's result
        // handling must tell the two apart.
        assertEquals(Conversation.REQUEST_VIDEO_OR_CONTACT, video.requestCode);
        // A video content URI returned to the chat starts the media loading dialog.
        shadowOf(chat).receiveResult(video.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/video/7")));
        assertEquals(chat.getString(R.string.media_loading), shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        ShadowActivity.IntentForResult ask = ConversationAttachTest.attach(chat, R.id.pickfiletype_contact_holder);
        // Without the contacts permissions, the contact entry first asks for them under their own
        // request code.
        assertEquals(Conversation.REQUEST_CONTACTS_PERMISSION, ask.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // After the permissions are granted, the permission result makes the chat open
        // ContactPicker.
        shadowOf(chat).receiveResult(ask.intent, Activity.RESULT_OK, null);  // the entry again (ConversationContactRequestListener)
        ShadowActivity.IntentForResult contact = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ContactPicker.class.getName(), contact.intent.getComponent().getClassName());
        assertEquals(Conversation.REQUEST_VIDEO_OR_CONTACT, contact.requestCode);
        // The contact is given a display name so the card sent for it has a name.
        App.contactStore.getContact("15550002222@s.example").displayName = "Jonas Berg";
        shadowOf(chat).receiveResult(contact.intent, Activity.RESULT_OK, new Intent().putExtra("", "15550002222@s.example"));
        assertEquals("sendContact", requests.get(0).op);
        assertEquals(CHAT, requests.get(0).args[0]);
        // The card text sent as argument 2 must hold the waid parameter with the picked number. It
        // is also the failure message, so a failing test shows the card.
        assertTrue((String) requests.get(0).args[2], ((String) requests.get(0).args[2]).contains("waid=15550002222"));
    }
    @Test
    public void theAudioEntryPicksForRequest5AndWithoutStorageTheChatSaysSo() {
        // Storage is mounted but the write permission is not granted, so the audio entry shows the
        // storage-access message instead of a picker.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Conversation chat = ConversationAttachTest.openChat(CHAT);
        ConversationAttachTest.attach(chat, R.id.pickfiletype_audio_holder);
        assertEquals(chat.getString(R.string.permission_storage_need_access),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        grantStorage();
        ShadowActivity.IntentForResult audio = ConversationAttachTest.attach(chat, R.id.pickfiletype_audio_holder);
        // With the permission granted, the same entry starts the audio picker under REQUEST_AUDIO.
        assertEquals(Conversation.REQUEST_AUDIO, audio.requestCode);
        shadowOf(chat).receiveResult(audio.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/audio/3")));
        assertEquals(chat.getString(R.string.media_loading), shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void theLocationEntryAsksForThePermissionThenOpensThePicker() {
        Conversation chat = ConversationAttachTest.openChat(CHAT);
        ShadowActivity.IntentForResult ask = ConversationAttachTest.attach(chat, R.id.pickfiletype_location_holder);
        // Without location permission, the entry opens RequestPermissionActivity under
        // REQUEST_LOCATION.
        assertEquals(RequestPermissionActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(Conversation.REQUEST_LOCATION, ask.requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(chat).receiveResult(ask.intent, Activity.RESULT_OK, null);  // the entry again (LocationSendClickListener)
        // After the grant, the location picker is started without a request code and carries the
        // chat's jid.
        Intent picker = shadowOf(chat).getNextStartedActivity();
        assertEquals(LocationPicker.class.getName(), picker.getComponent().getClassName());
        assertEquals(CHAT, picker.getStringExtra(""));
    }

    @Test
    public void searchingSlidesTheEntryBarAwayAndBackAndTheListStaysAtItsEnd() {
        // Thirty messages with the boolean flag alternating, so the list has more rows than fit on
        // screen.
        for (int i = 0; i < 30; i++) {
            App.messageStore.addMessage(MessageStoreTest.text(CHAT, i % 2 == 0, "M" + i, "Zeile " + i));
        }
        Conversation chat = ConversationAttachTest.openChat(CHAT);
        // Connects the adapter and refreshes the list, as the opening would.
        chat.messageAdapter = chat.adapter;
        chat.setListAdapter(chat.adapter);
        chat.refreshMessageList();
        // Adding the decor view attaches the window, so layout passes and animations run.
        chat.getWindowManager().addView(chat.getWindow().getDecorView(), chat.getWindow().getAttributes());  // as shown
        shadowOf(Looper.getMainLooper()).idle();
        View bar = chat.findViewById(R.id.footer);
        View input = chat.findViewById(R.id.input_layout);

        try {
            // Selecting search is expected to throw a NullPointerException with
            // ConversationSearchCallback in the second stack frame. The slide has already started
            // by then.
            chat.onOptionsItemSelected(new RoboMenuItem(R.id.menuitem_search));
        } catch (NullPointerException searchView) {  // its inflater is a hidden service name (README)
            assertEquals("com.dalmelin.ConversationSearchCallback", searchView.getStackTrace()[1].getClassName());
        }
        // During the slide the input carries an InsetWrapperDrawable background. After 300 ms the
        // bar is gone and the original background is back.
        assertTrue(input.getBackground() instanceof InsetWrapperDrawable);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(input.getBackground() instanceof InsetWrapperDrawable);

        chat.conversationList.setSelection(0);  // shown from its start, the chat still counting itself at the end
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = (ViewGroup) chat.findViewById(R.id.list_holder);
        // Calls the search callback's end directly, with no action mode.
        new ConversationSearchCallback(chat).onDestroyActionMode(null);  // as the search's end would
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The list stops clipping its children while the bar slides back in, and clips again once
        // the slide has ended.
        assertFalse(list.getClipChildren());  // the bar slides in on its next layout, over the list
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(list.getClipChildren());  // the slide has ended (AnimationEndListener2)
        // Even though the list was moved to row 0, the last row is visible after the slide, so the
        // chat returns to its end.
        assertEquals(chat.adapter.getCount() - 1, chat.conversationList.getLastVisiblePosition());
    }

    @Test
    public void aLongPressOnTheCameraOffersPictureOrVideo() {
        Conversation chat = ConversationAttachTest.openChat(CHAT);
        chat.onOptionsItemSelected(new RoboMenuItem(R.id.menuitem_attach));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A long press on the popup's camera entry is handled, closes the popup, and shows the
        // picture-or-video choice.
        assertTrue(popup.getContentView().findViewById(R.id.pickfiletype_camera_holder).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertTrue(offersPictureOrVideo(chat));
        // Closes the choice so that the second check sees a fresh dialog from the camera button.
        dismissChoice(chat);

        // The entry bar's camera button gives the same choice on a long press.
        assertTrue(chat.findViewById(R.id.camera_btn).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(offersPictureOrVideo(chat));
    }

    private static boolean offersPictureOrVideo(Conversation chat) {
        // True only if a fragment of the picture-or-video dialog class is present.
        for (Fragment fragment : chat.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Conversation$CapturePictureOrVideoDialogFragment) {
                return true;
            }
        }
        return false;
    }

    private static void dismissChoice(Conversation chat) {
        // Every fragment is taken to be a dialog and dismissed without saving state, then the
        // looper runs so the removal takes effect.
        for (Fragment fragment : chat.getSupportFragmentManager().getFragments()) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
    /** The chat opened on {@code jid} as far as its opening gets: it stops where the entry's draft is set (see type). */
    private static Conversation opened(String jid) {
        // The jid and adapter set by openChat are cleared, so onNewIntent runs the whole opening
        // again.
        Conversation chat = ConversationAttachTest.openChat(jid);
        chat.jid = null;
        chat.adapter = null;
        type(chat, "");  // the link lookup fails once here: the draft set by the opening stops the same way
        try {
            // Accepts only a NoClassDefFoundError whose top frame is ConversationTextWatcher. Any
            // other failure fails the test.
            chat.onNewIntent(Conversation.createIntent(jid));
        } catch (NoClassDefFoundError linkLookup) {
            assertEquals("com.dalmelin.ConversationTextWatcher", linkLookup.getStackTrace()[0].getClassName());
        }
        return chat;
    }

    @Test
    public void theChatOpensAtItsFirstUnreadMessage() {
        // Three messages with the flag true, then two with it false. The first of the two is row 3
        // of the zero-based list.
        for (int i = 0; i < 3; i++) {
            App.messageStore.addMessage(MessageStoreTest.text(CHAT, true, "S" + i, "gesendet " + i));
        }
        App.messageStore.addMessage(MessageStoreTest.text(CHAT, false, "R1", "Bist du da?"));
        App.messageStore.addMessage(MessageStoreTest.text(CHAT, false, "R2", "Hallo?"));

        Conversation chat = opened(CHAT);
        shadowOf(Looper.getMainLooper()).idle();
        // The chat's first unread row is at index 3, after the three earlier messages.
        assertEquals(3, MessageIndexHelper.getIndex(chat.adapter));
        // in touch mode the list keeps the row it is to show at the top when it lays out
        assertEquals(3, (int) ReflectionHelpers.getField(chat.conversationList, "mResurrectToPosition"));
    }

    @Test
    public void theContactsPhotoOpensInTheImageViewer() {
        Conversation chat = opened(CHAT);
        com.gb.atnfas.GB.setActivity(chat);  // the mod's viewer starts from the screen the mod last took (HomeActivity.onCreate)
        // A click on the contact's avatar opens ImageActivity with the path of the contact's full
        // photo.
        Conversation.getAvatarView(chat).performClick();
        Intent viewer = shadowOf(chat).getNextStartedActivity();
        assertEquals(com.gb.atnfas.ImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(chat.contact.getFullPhotoFile().getAbsolutePath(), viewer.getStringExtra("url"));
    }

    @Test
    public void theSendButtonIsRound() {
        Conversation chat = ConversationAttachTest.openChat(CHAT);
        View send = chat.findViewById(R.id.send);
        Outline outline = new Outline();
        send.getOutlineProvider().getOutline(send, outline);
        // The outline's radius must be 24 dp in pixels, for example 24 at density 1 or 72 at
        // density 3, within one pixel.
        assertEquals(24 * chat.getResources().getDisplayMetrics().density, outline.getRadius(), 1f);
    }

    @Test
    public void theKeyboardRestartsItsInputOnceAsked() {
        Conversation chat = ConversationAttachTest.openChat(CHAT);
        // Sends the broadcast and idles the looper so its receivers run.
        chat.sendBroadcast(new Intent(GB.StartApp("")));
        shadowOf(Looper.getMainLooper()).idle();
        // After the broadcast, no InputRestartReceiver is still registered.
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(registered.getBroadcastReceiver() instanceof InputRestartReceiver);
        }
    }
    @Test
    public void leavingAChatWhoseMessagesWereReadTakesTheirNotificationAway() {
        // A stored message and a posted notification with id 1 before the chat opens. The small
        // icon is set because the platform rejects notifications without one.
        App.messageStore.addMessage(MessageStoreTest.text(CHAT, false, "R1", "Kommst du?"));
        NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        notices.notify(1, new NotificationCompat.Builder(RuntimeEnvironment.getApplication()).setSmallIcon(R.drawable.ic_action_call).build());
        Conversation chat = ConversationAttachTest.openChat(CHAT);

        // Resuming and then pausing the chat must remove notification 1. The removal may finish
        // later, so the test waits for it.
        chat.onResume();
        chat.onPause();
        LocationTestSupport.waitUntil(() -> shadowOf(notices).getNotification(1) == null);
    }
}
