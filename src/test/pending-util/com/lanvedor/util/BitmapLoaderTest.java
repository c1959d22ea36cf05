package com.lanvedor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pictures of the web are downloaded once into the disk cache and shown from there afterwards. */
@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Drawable shown(ImageView view) throws InterruptedException {
        for (int i = 0; i < 200 && !(view.getDrawable() instanceof BitmapDrawable) && !(view.getDrawable() instanceof ColorDrawable); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getDrawable();
    }

    @Test
    public void downloadsOnceAndShowsFromTheDiskCacheAfterwards() throws Exception {
        BufferedImage image = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            boolean found = exchange.getRequestURI().getPath().equals("/picture.png");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : 0);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) out.write(png.toByteArray());
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        File dir = folder.newFolder();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorDrawable error = new ColorDrawable(0xffff0000);

        BitmapLoader loader = new DiskCacheBuilder(dir).setMaxDimension(48).setErrorDrawable(error).build();
        ImageView view = new ImageView(activity);
        loader.display(base + "picture.png", view);
        assertTrue(shown(view) instanceof BitmapDrawable);
        ImageView missing = new ImageView(activity);
        loader.display(base + "missing.png", missing);
        assertEquals(error, shown(missing));
        loader.shutdown();
        server.stop(0);
        assertEquals(2, requests.get());

        BitmapLoader offline = new DiskCacheBuilder(dir).setMaxDimension(48).setErrorDrawable(error).build();
        ImageView again = new ImageView(activity);
        offline.display(base + "picture.png", again);
        assertTrue(shown(again) instanceof BitmapDrawable);
        offline.shutdown();
    }
}
