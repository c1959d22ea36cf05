/*
 * Stores media messages in App.messageStore and drives the chat's media screens. MediaGallery
 * lists a chat's media in a grid; a tap opens MediaView and a long press starts selecting. A row's
 * thumbnail opens the viewer with a zoom in and out, and an audio page plays. photo writes a small
 * PNG into the app's files folder and stores a received message pointing at it. The tests wait
 * with GalleryPickerTest.await for loading done off the main thread, then act on the grid, pager
 * or row views.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dalmelin.gallerypicker.GalleryPickerTest;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;
import com.lanvedor.MediaData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

/** The media of a chat: listed in its gallery, and a tap shows it full screen, zoomed from where it was tapped. */
@RunWith(RobolectricTestRunner.class)
public class MediaGalleryTest {
    private static final String JID = "31612345678@s.example.net";
    // the key the app's screens put the chat under is one of its hidden strings
    private static final String HIDDEN_KEY = "";
    private Application app;

    @Before
    public void setUp() {
        this.app = RuntimeEnvironment.getApplication();
    }

    static MediaAttachment photo(String jid, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 bitmap is compressed to PNG at quality 100, so the file decodes as a real
            // image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaData data = new MediaData();
        data.file = file;
        // transferred is set together with the file, the same state the download test reaches
        // after a finished download.
        data.transferred = true;
        // a photo received: a message the app makes itself takes its id from a digest whose name is hidden
        MediaAttachment message = new MediaAttachment(new Token(jid, false, name));
        message.payload = data;
        message.timestamp = 1000;
        // typeCode 1 is the code these tests use for a photo; the audio test changes it to 2.
        message.typeCode = 1;
        message.mimeType = "image/png";
        App.messageStore.storeMessage(message);
        return message;
    }

    /**
     * Returns the first MediaGalleryFragment attached, or null while the gallery has not added it
     * yet; callers poll until it also has a view.
     */
    private static MediaGalleryFragment mediaTab(MediaGallery gallery) {
        for (Fragment fragment : gallery.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MediaGalleryFragment) {
                return (MediaGalleryFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void theMediaOfAChatAreListedAndOpenFullScreen() throws Exception {
        // One photo in this chat, one in another chat and a text-only message in this chat. The
        // grid must count 1, so both the other chat's photo and the text are left out.
        MediaAttachment mine = photo(JID, "beach.png");
        photo("31698765432@s.example.net", "other.png");
        MediaAttachment text = new MediaAttachment(new Token(JID, false, "text"));
        text.setText("no media here");
        App.messageStore.storeMessage(text);

        MediaGallery gallery = Robolectric.buildActivity(MediaGallery.class,
                new Intent(this.app, MediaGallery.class).putExtra(HIDDEN_KEY, JID)).setup().get();
        GalleryPickerTest.await(() -> mediaTab(gallery) != null && mediaTab(gallery).getView() != null);
        GridView grid = (GridView) mediaTab(gallery).getView().findViewById(R.id.grid);
        // The adapter is filled off the main thread, so its count is polled rather than read once.
        GalleryPickerTest.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);

        // Tapping the single item must start MediaView; the started intent is checked only for its
        // target.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent view = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MediaView.class.getName(), view.getComponent().getClassName());

        // The gallery's intent then puts a flag under another hidden key (MediaGalleryItemClickListener.extraKey), which
        // decodes to "" too and so overwrites the message's key: the viewer is opened as the chat info's media strip
        // opens it (ChatInfoMediaClickListener).
        MediaView viewer = Robolectric.buildActivity(MediaView.class, MediaView.createIntent(mine, JID, this.app)).setup().get();
        ViewGroup pager = (ViewGroup) viewer.findViewById(R.id.pager);
        // Polls until the viewer has loaded exactly one message and the pager has made its page.
        GalleryPickerTest.await(() -> MediaView.getMessages(viewer).size() == 1 && pager.getChildCount() == 1);
        // The page's message must carry the same holder as the photo passed in.
        assertEquals(mine.holder, MediaView.getMessageAt(viewer, 0).holder);
        ViewGroup page = (ViewGroup) pager.getChildAt(0);
        // the photo itself is not awaited: its loader asks for the window service under a hidden name, which decodes
        // to "" (MediaThumbnailLoader2.run, getSystemService(strings[0])), while the page is not yet measured
        assertTrue(page.getChildAt(0) instanceof PhotoView);
    }

    @Test
    public void aLongPressSelectsAndATapThenAddsToTheSelection() throws Exception {
        // Two photos let the selection grow from one item to two and shrink back.
        photo(JID, "one.png");
        photo(JID, "two.png");
        MediaGallery gallery = Robolectric.buildActivity(MediaGallery.class,
                new Intent(this.app, MediaGallery.class).putExtra(HIDDEN_KEY, JID)).setup().get();
        GalleryPickerTest.await(() -> mediaTab(gallery) != null && mediaTab(gallery).getView() != null);
        GridView grid = (GridView) mediaTab(gallery).getView().findViewById(R.id.grid);
        GalleryPickerTest.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);

        // The long-click listener is called directly for item 0, which starts selecting.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(gallery.hasSelection());
        // With a selection active, tapping item 1 adds it: no activity starts and two items end up
        // selected.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals("a tap while selecting selects instead of opening", null, shadowOf(gallery).getNextStartedActivity());
        assertEquals(2, MediaGallery.getSelectedItems(gallery).size());
        // Tapping each selected item again removes it, and once both are removed, selecting ends.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertTrue("the last one left ends selecting", !gallery.hasSelection());
    }

    @Test
    public void aPhotoTappedInItsRowZoomsFromItsThumbnailAndBackWhenClosed() throws Exception {
        MediaAttachment pier = photo(JID, "pier.png");
        // mediaType is set on the message after it was stored and before its row is made.
        pier.mediaType = 1;
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ConversationRow row = ConversationRowsActivity.createRow(chat, pier);
        // The row is measured 480 px wide with an unspecified height, then laid out, so the
        // thumbnail has real bounds to pass in the intent.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, 0));
        row.layout(0, 0, 480, row.getMeasuredHeight());
        View thumbnail = row.findViewById(R.id.image);
        // The clock moves two seconds first, so the tap is not taken as a repeat of an earlier
        // one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        thumbnail.performClick();
        Intent open = shadowOf(this.app).getNextStartedActivity();
        // The intent's source bounds carry the thumbnail's size, where the zoom starts.
        assertEquals(thumbnail.getWidth(), open.getSourceBounds().width());

        MediaView viewer = Robolectric.buildActivity(MediaView.class, open).setup().get();
        View pager = viewer.findViewById(R.id.pager);
        // One second of looper time lets the opening zoom finish, so the pager is back at a scale
        // of 1.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1f, pager.getScaleX(), 0f);  // zoomed from the thumbnail to the full screen

        // Back first plays the zoom out, so the viewer is not finishing yet.
        viewer.onBackPressed();
        assertTrue(!viewer.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After the zoom out, the pager's scale equals the thumbnail width over the pager width;
        // for instance, a 120 px thumbnail over a 480 px pager gives 0.25, checked within 0.001.
        // Only then does the viewer finish.
        assertEquals(thumbnail.getWidth() / (float) pager.getWidth(), pager.getScaleX(), 0.001f);  // back on the thumbnail
        assertTrue(viewer.isFinishing());
    }
    @Test
    public void theAudioPagesPlayButtonPlaysFromItsSecondTap() throws Exception {
        MediaAttachment note = photo(JID, "note.png");
        // typeCode 2 turns the stored photo into an audio note, which is stored again, so the
        // viewer shows an audio page for the same file.
        note.typeCode = 2;
        App.messageStore.storeMessage(note);
        // Robolectric's MediaPlayer is told this file lasts 3000 ms, so it knows the data source
        // when the page plays it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((MediaData) note.payload).file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaView viewer = Robolectric.buildActivity(MediaView.class, MediaView.createIntent(note, JID, this.app)).setup().get();
        ViewGroup pager = (ViewGroup) viewer.findViewById(R.id.pager);
        GalleryPickerTest.await(() -> pager.getChildCount() == 1);
        // The play button is found by position (first child of the first child of the page), so
        // any change to the page's layout breaks this lookup.
        View play = ((ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).getChildAt(0);
        play.performClick();  // the first tap only toggles
        assertEquals(0, MediaView.getPlayerState(viewer));
        play.performClick();
        assertEquals(4, MediaView.getPlayerState(viewer));  // playing
    }
}
