/*
 * Stores media messages straight into App.messageStore, then opens MediaGallery for one chat. The
 * test moves the pager to its second page and waits for the documents fragment, its view and its
 * adapter, then taps the only row and checks the started intent. Each helper call writes a small
 * file into the app's files folder and stores it as a received, transferred attachment with a pdf
 * mime type. Storing a second document under another jid checks the filter by chat: the adapter
 * must hold exactly one row.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;

import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;
import com.dalmelin.gallerypicker.GalleryPickerTest;
import com.lanvedor.MediaData;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The documents tab of a chat's gallery lists the chat's documents, and a tap hands one to the phone's viewer. (The
 * links tab shows nothing: each row reads the link's number from a cursor column whose name is a hidden string.)
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentsGalleryTest {
    private static final String JID = "31612345678@s.example.net";

    /**
     * Each call writes its own file, attaches it as the payload with transferred set, and stores
     * one message whose id, media name and file name are all the given name.
     */
    private static MediaAttachment document(String jid, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), new byte[] {'%', 'P', 'D', 'F'});
        MediaData data = new MediaData();
        data.file = file;
        data.transferred = true;
        MediaAttachment message = new MediaAttachment(new Token(jid, false, name));  // a received one
        message.payload = data;
        message.timestamp = 1000;
        message.typeCode = 9;
        message.mimeType = "application/pdf";
        message.mediaName = name;
        App.messageStore.storeMessage(message);
        return message;
    }

    /**
     * Returns null until the pager has created the documents tab; the await below depends on that.
     */
    private static DocumentsGalleryFragment documentsTab(MediaGallery gallery) {
        for (Fragment fragment : gallery.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DocumentsGalleryFragment) {
                return (DocumentsGalleryFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void theChatsDocumentsAreListedAndOpenInTheViewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaAttachment report = document(JID, "report.pdf");
        document("31698765432@s.example.net", "other.pdf");

        MediaGallery gallery = Robolectric.buildActivity(MediaGallery.class,
                new Intent(app, MediaGallery.class).putExtra("", JID)).setup().get();  // the chat, under its hidden key
        ((ViewPager) gallery.findViewById(R.id.pager)).setCurrentItem(1);
        // Waits for both the fragment and its view, because the grid is found inside that view.
        GalleryPickerTest.await(() -> documentsTab(gallery) != null && documentsTab(gallery).getView() != null);
        AbsListView list = (AbsListView) documentsTab(gallery).getView().findViewById(R.id.grid);
        // A count of exactly one: the other chat's document must not be listed.
        GalleryPickerTest.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // The adapter builds the row view that is passed to the click; the intent it starts must
        // carry the stored file as its data Uri.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Uri.fromFile(((MediaData) report.payload).file), open.getData());
    }
}
