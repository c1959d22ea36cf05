package com.lanvedor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The loaders' helpers that wait for a view's drawing or a request to load. */
@RunWith(RobolectricTestRunner.class)
public class MediaLoadersTest {

    @Test
    public void aOneShotDrawListenerRunsOnTheFirstDrawOnly() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        View view = screen.getWindow().getDecorView();
        AtomicInteger runs = new AtomicInteger();
        view.getViewTreeObserver().addOnDrawListener(new OneShotDrawListener(view, runs::incrementAndGet));

        view.getViewTreeObserver().dispatchOnDraw();
        shadowOf(Looper.getMainLooper()).idle();
        view.getViewTreeObserver().dispatchOnDraw();

        assertEquals(1, runs.get());
    }

    @Test
    public void aRequestQueuedJustAsTheLoaderFindsNoneIsStillLoaded() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        BitmapLoader loader = new DiskCacheBuilder(screen.getCacheDir()).setMaxSize(Long.MAX_VALUE).build();  // no room for a disk cache
        ImageView second = new ImageView(screen);
        Thread[] queuer = new Thread[1];
        // the moment the loader's thread finds the queue empty, another screen queues a picture
        Stack queue = new Stack() {
            @Override
            public int size() {
                int size = super.size();
                if (size == 0 && Thread.currentThread() instanceof BitmapLoaderThread && queuer[0] == null) {
                    queuer[0] = new Thread(() -> loader.display("e", second));
                    queuer[0].start();
                    while (queuer[0].isAlive() && queuer[0].getState() != Thread.State.BLOCKED) {
                        Thread.yield();
                    }
                }
                return size;
            }
        };
        Field items = ImageLoadStack.class.getDeclaredField("items");
        items.setAccessible(true);
        items.set(BitmapLoader.getRequestQueue(loader), queue);

        loader.display("a", new ImageView(screen));  // "a" and "e" go to the same loader thread

        long end = System.currentTimeMillis() + 10000;
        while (BitmapLoader.getMemoryCache(loader).get("e") == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertNotNull(BitmapLoader.getMemoryCache(loader).get("e"));
        loader.shutdown();
    }
}
