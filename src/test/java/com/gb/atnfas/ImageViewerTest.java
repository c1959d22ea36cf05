/*
 * Checks the picture viewer in three ways. An avatar file is shown fitted to the view and zoomed
 * and panned within bounds. A picture that cannot be fetched closes the viewer with a toast. A
 * media preview starts the viewer or a video player, depending on its tag. The tests run with a
 * plain Application set by @Config, and point GB's static contexts at it before each one. Loading
 * happens off the main thread, so checks wait with LocalServer.await, which idles the main looper
 * between polls.
 */
package com.gb.atnfas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageViewerTest {
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		GB.context = GB.appContext = app;
	}

	ImageActivity open(String url) {
		// The url extra carries either a local file path or a web address, and setup runs the
		// activity until it is resumed.
		return Robolectric.buildActivity(ImageActivity.class, new Intent(app, ImageActivity.class).putExtra("url", url)).setup().get();
	}

	@Test
	public void anAvatarOpensWholeAndZoomsWithinItsLimits() throws Exception {
		File avatar = new File(app.getFilesDir(), "Avatars/1.png");
		avatar.getParentFile().mkdirs();
		// A 200 × 100 picture, twice as wide as high, so the fitted bounds show the scaling.
		Files.write(avatar.toPath(), LocalServer.png(200, 100));
		ImageActivity viewer = open(avatar.getPath());
		LocalServer.await(() -> viewer.iv.getDrawable() != null);

		TouchImage image = viewer.iv;
		// Lays out a 400 × 400 view. The picture fits its width at scale 2, giving 400 × 200, and
		// is centred with 100 above and below, so its bounds are 0, 100, 400, 300.
		image.layout(0, 0, 400, 400);
		assertEquals(new RectF(0, 100, 400, 300), image.getImageBounds());
		// A tenfold zoom is expected to stop at MAX_ZOOM.
		image.zoomBy(10f, 200, 200);
		assertEquals(TouchImage.MAX_ZOOM, image.getZoom(), 0.001f);
		// A pan far past the edge is expected to stop with the picture's corner at the view's, 0
		// and 0.
		image.panBy(5000, 5000);
		RectF r = image.getImageBounds();
		assertEquals("a zoomed picture keeps the view covered", 0f, r.left, 0.001f);
		assertEquals(0f, r.top, 0.001f);
		// Zooming far out is expected to stop at 1, which brings back the fitted bounds.
		image.zoomBy(0.01f, 0, 0);
		assertEquals(1f, image.getZoom(), 0.001f);
		assertEquals(new RectF(0, 100, 400, 300), image.getImageBounds());
	}

	@Test
	public void aPictureThatCannotBeLoadedClosesTheViewer() throws Exception {
		try (LocalServer server = new LocalServer()) {
			// The server has no pages, so the fetch gets a 404 and the viewer is expected to
			// finish on its own.
			ImageActivity viewer = open(server.url("/gone.jpg"));
			LocalServer.await(viewer::isFinishing);
		}
		assertEquals(GB.getString("crash_toast_text", app), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMediaRowsPreviewOpensPicturesInTheViewerAndVideosInAPlayer() {
		Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
		GB.setActivity(chat);  // as the chat screen does
		PreviewImage preview = new PreviewImage(chat);
		// Tag i marks a picture, so the click starts the viewer with the preview's url.
		preview.setTag("i");
		preview.setPreviewUrl("http://media.example/p.jpg");
		preview.performClick();
		Intent shown = shadowOf(chat).getNextStartedActivity();
		assertEquals(ImageActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals("http://media.example/p.jpg", shown.getStringExtra("url"));

		// Tag v marks a video, so the same preview then starts an ACTION_VIEW intent with a video
		// type.
		preview.setTag("v");
		preview.performClick();
		shown = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shown.getAction());
		assertTrue(shown.getType().startsWith("video/"));
	}
}
