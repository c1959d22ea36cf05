/*
 * Shows the spam warning with five seconds left and lets Robolectric's main looper move the clock
 * on. The countdown has to keep the screen open at two seconds and have it finish and start the
 * app's start activity by six. A sticky StartupFlag is posted before the activity is built and
 * removed at the end.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gb.atnfas.GB;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The spam warning counts down the time the account is barred, then goes back to the start. */
@RunWith(RobolectricTestRunner.class)
public class SpamWarningActivityTest {

    @Test
    public void whenTheBarEndsTheAppStartsAgain() {
        // the screen receiver cannot start here (its service name is hidden), so its state is posted for it
        EventBus.getDefault().postSticky(new StartupFlag(true));
        // the warning's extras are read under the app's hidden (here empty) names: five seconds left
        SpamWarningActivity warning = Robolectric.buildActivity(SpamWarningActivity.class,
                new Intent().putExtra("", 5)).setup().get();
        // Two of the five seconds have gone, so the warning is still counting down.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(warning.isFinishing());

        // Two plus four is six seconds, one past the bar, so the countdown has ended.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(warning.isFinishing());
        Intent next = shadowOf(warning).getNextStartedActivity();
        assertEquals(GB.getStartActivityClass().getName(), next.getComponent().getClassName());
        // A sticky event stays on the default bus, so removing it keeps it out of later tests.
        EventBus.getDefault().removeStickyEvent(StartupFlag.class);
    }
}
