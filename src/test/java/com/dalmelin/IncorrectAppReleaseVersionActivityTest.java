/*
 * Builds the screen through Robolectric's full activity setup, taps its update button and checks
 * only that some activity start was requested; the started intent's target and data are not
 * checked.
 */
package com.dalmelin;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screen of a build that is not a released one sends the user to the app's download page. */
@RunWith(RobolectricTestRunner.class)
public class IncorrectAppReleaseVersionActivityTest {

    @Test
    public void theUpdateButtonOpensTheDownloadPage() {
        IncorrectAppReleaseVersionActivity screen =
                Robolectric.buildActivity(IncorrectAppReleaseVersionActivity.class).setup().get();
        screen.findViewById(R.id.btn_update).performClick();
        // getNextStartedActivity takes the oldest recorded start from Robolectric's queue, so null
        // here means the click launched nothing.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertNotNull(opened);
    }
}
