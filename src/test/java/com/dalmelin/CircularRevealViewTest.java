/*
 * Shows a CircularRevealView by starting a reveal, then hides it by stopping the reveal and
 * letting the main looper run past the animation's 300 ms. The view is put in a plain activity, so
 * the check covers only the view itself.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The attachment popup's frame shows its content by a growing circle and hides it by a shrinking one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CircularRevealViewTest {

    @Test
    public void theRevealShowsTheFrameAndItsEndHidesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircularRevealView view = new CircularRevealView(activity);
        // The view starts invisible, so the change that reveal makes can be seen.
        view.setVisibility(View.INVISIBLE);
        activity.setContentView(view);
        view.setDuration(300);
        // Sets the reveal's anchor point before reveal is called.
        view.setAnchor(10, 0);

        view.reveal();
        assertEquals(View.VISIBLE, view.getVisibility());

        view.stopReveal();
        // Idling for one second covers the 300 ms duration, so the shrink ends and leaves the view
        // invisible.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, view.getVisibility());
    }
}
