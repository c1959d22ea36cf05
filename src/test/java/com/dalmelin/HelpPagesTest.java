/*
 * Builds About and DescribeProblemActivity with Robolectric and checks what they show and start.
 * The About test compares the version line with the string resource formatted with the package's
 * versionName, clicks the licences item, and builds Licenses from the intent that click started.
 * The problem test presses next with no text, then with a short text, and checks the toast each
 * time and that no activity was started.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The help pages: about with the version and the licences, and the rule describe-a-problem starts with. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {

    @Test
    public void aboutShowsTheVersionAndOpensTheLicences() throws Exception {
        About about = Robolectric.buildActivity(About.class).setup().get();
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals(about.getString(R.string.about_version, version),
                ((TextView) about.findViewById(R.id.about_version)).getText().toString());

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // a click in the app's first second is taken for a repeat
        about.findViewById(R.id.about_licenses).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(Licenses.class.getName(), next.getComponent().getClassName());
        // Building the activity from the captured intent shows that the intent is enough to open
        // the licences screen, whose title must be the licences string.
        Licenses licenses = Robolectric.buildActivity(Licenses.class, next).setup().get();
        assertEquals(about.getString(R.string.licenses_title), licenses.getTitle().toString());
    }

    /** A problem is only looked into once it is told in ten bytes or more. */
    @Test
    public void aProblemNeedsADescription() {
        DescribeProblemActivity describe = Robolectric.buildActivity(DescribeProblemActivity.class).setup().get();
        describe.findViewById(R.id.describe_problem_next).performClick();
        // With the field empty, the toast asks for a description at all.
        assertEquals(describe.getString(R.string.describe_problem_description), ShadowToast.getTextOfLatestToast());

        ((EditText) describe.findViewById(R.id.describe_problem_description_et)).setText("  no send ");
        describe.findViewById(R.id.describe_problem_next).performClick();
        assertEquals(describe.getString(R.string.describe_problem_description_further), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(describe).getNextStartedActivity());
    }
}
