/*
 * Runs DocumentPickerActivity under Robolectric against real files in the shadowed external
 * storage. The write helper puts small files into named folders. One test opens the picker, waits
 * for the listing, clicks the first row, confirms the dialog and reads the result intent. The
 * other test checks the static isDocument rule one file at a time. The flow test needs storage
 * marked mounted before the activity is built, and it idles the main looper after each click so
 * the posted dialog and result have run.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.dalmelin.gallerypicker.GalleryPickerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** Sending a document: the documents on the phone are listed, one is picked, and after a yes it is handed back. */
@RunWith(RobolectricTestRunner.class)
public class DocumentPickerTest {
    /**
     * Creates the folder under the external storage root if needed; the mkdirs result is ignored,
     * so an existing folder is fine. It then writes four bytes, so a file from here is never
     * empty, and a file of the same name is overwritten.
     */
    private static File write(String folder, String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[] {'%', 'P', 'D', 'F'});
        return file;
    }

    @Test
    public void aDocumentOfThePhoneIsPickedAndHandedBackOnceConfirmed() throws Exception {
        // Storage is marked mounted before the picker is built, because the listing that follows
        // must find report.pdf there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File report = write("Download", "report.pdf");
        // A picture in another folder that the listing must leave out, which is why exactly one
        // file is expected below.
        write("DCIM", "photo.jpg");
        DocumentPickerActivity picker = Robolectric.buildActivity(DocumentPickerActivity.class).setup().get();
        ListView list = picker.getListView();
        // The listing is waited for rather than read at once; a size of exactly one shows that the
        // photo was excluded, not merely missing so far.
        GalleryPickerTest.await(() -> DocumentPickerActivity.getFiles(picker).size() == 1);
        assertEquals(report, DocumentPickerActivity.getFiles(picker).get(0));

        // The position is offset by the header count, so the click lands on the first file row
        // rather than on a header.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is whatever DialogFragment the fragment manager holds after idling; if
        // none was shown it stays null and the button click below throws.
        DialogFragment confirmation = null;
        for (Fragment fragment : picker.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                confirmation = (DialogFragment) fragment;
            }
        }
        assertFalse("nothing is sent before the yes", picker.isFinishing());
        ((AlertDialog) confirmation.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Bundle extras = shadowOf(picker).getResultIntent().getExtras();
        // The extras are read by their only key, whatever its name; its value is a list of Uris
        // whose first entry must be the picked file.
        ArrayList uris = (ArrayList) extras.get(extras.keySet().iterator().next());
        assertEquals(Uri.fromFile(report), uris.get(0));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void picturesVideosSoundsAndEmptyFilesAreNoDocuments() throws Exception {
        // Of these names, only notes.txt is accepted; audio, video, a zero-byte file and a name
        // without an extension are all refused.
        assertTrue(DocumentPickerActivity.isDocument(write("a", "notes.txt")));
        assertFalse(DocumentPickerActivity.isDocument(write("a", "song.mp3")));
        assertFalse(DocumentPickerActivity.isDocument(write("a", "clip.mp4")));
        // A pdf name alone is not enough: empty.pdf is created with no content beside x.pdf and
        // must be refused.
        File empty = new File(write("a", "x.pdf").getParentFile(), "empty.pdf");
        empty.createNewFile();
        assertFalse(DocumentPickerActivity.isDocument(empty));
        assertFalse(DocumentPickerActivity.isDocument(write("a", "noextension")));
    }
}
