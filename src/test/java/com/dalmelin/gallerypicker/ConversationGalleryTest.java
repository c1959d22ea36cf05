/*
 * Takes a picture from the device's media store through to the chat's send path. DeviceMediaStore
 * provides one PNG, and ConversationAttachTest supplies the recorded request list, opens the chat
 * and taps the gallery entry of the attach menu. That tap yields the intent the chat started for a
 * result. GalleryPicker lists folders, a folder click starts MediaPicker, and the picked item's
 * result is handed to the picker with receiveResult. The picker's result is then handed to the
 * chat, which must issue a sendMedia request.
 */
package com.dalmelin.gallerypicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;

import com.dalmelin.App;
import com.dalmelin.Conversation;
import com.dalmelin.ConversationAttachTest;
import com.dalmelin.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

/** The chat's attach menu: a picture picked in the gallery is sent to the chat through the media send path. */
@RunWith(RobolectricTestRunner.class)
public class ConversationGalleryTest {

    /**
     * Resets the static user and message service, so later tests start signed out and without this
     * test's service.
     */
    @After
    public void tearDown() {
        App.me = null;
        App.setMessageService(null);
    }

    @Test
    public void aPicturePickedInTheGalleryIsSentToTheChat() throws Exception {
        // Mounted external storage is needed because addImage writes the PNG file under the
        // external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Uri picture = DeviceMediaStore.install().addImage("Pictures", "beach.png", 1000L);
        List<App.Request> requests = ConversationAttachTest.requests();
        Conversation chat = ConversationAttachTest.openChat(ConversationAttachTest.CHAT);

        ShadowActivity.IntentForResult open = ConversationAttachTest.attach(chat, R.id.pickfiletype_gallery_holder);
        assertEquals(GalleryPicker.class.getName(), open.intent.getComponent().getClassName());
        GalleryPicker picker = Robolectric.buildActivity(GalleryPicker.class, open.intent).setup().get();
        GridView folders = (GridView) picker.findViewById(R.id.albums);
        // The folders appear asynchronously, so await idles the looper and polls until the album
        // grid has at least one entry.
        GalleryPickerTest.await(() -> folders.getAdapter() != null && folders.getAdapter().getCount() > 0);
        folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
        Intent openFolder = shadowOf(picker).getNextStartedActivity();
        MediaPicker folder = Robolectric.buildActivity(MediaPicker.class, openFolder).setup().get();
        GridView grid = (GridView) folder.findViewById(R.id.grid);
        GalleryPickerTest.await(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The folder's result code and intent go to the picker as the answer to openFolder, the
        // intent the picker started.
        shadowOf(picker).receiveResult(openFolder, shadowOf(folder).getResultCode(), shadowOf(folder).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(chat).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The first recorded request is the send. It carries the chat id first, a thumbnail
        // second, the byte 1 fourth and the picture's content URI seventh.
        App.Request send = requests.get(0);
        assertEquals("sendMedia", send.op);
        assertEquals(ConversationAttachTest.CHAT, send.args[0]);
        assertNotNull("a thumbnail of the picture", send.args[1]);
        assertEquals((byte) 1, send.args[3]);
        assertEquals(picture, send.args[6]);
    }
}
