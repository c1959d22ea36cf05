package com.lanvedor.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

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
}
