/*
 * Tests the screens the app opens instead of running normally. The launcher activity, resolved
 * from the manifest, finishes and starts CorruptInstallationActivity when its library does not
 * load; that screen's store button then starts another activity. EULA, finding no free space,
 * starts InsufficientStorageSpaceActivity. Its task-killer warning comes back after the details
 * dialog is cancelled.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The screens the app opens when it cannot run: a broken installation, a phone without room. */
@RunWith(RobolectricTestRunner.class)
public class ProblemScreensTest {

    @Test
    public void theLauncherEndsOnTheCorruptInstallationScreenWhenTheLibraryDoesNotLoad() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolving the launcher intent picks the activity the manifest marks as the launcher, so
        // the test follows the real way in. setClassName makes the intent explicit.
        launch.setClassName(app, app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
        // Idling runs the start's posted work; only after that is the activity finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CorruptInstallationActivity.class.getName(), next.getComponent().getClassName());

        CorruptInstallationActivity screen = Robolectric.buildActivity(CorruptInstallationActivity.class, next).setup().get();
        screen.findViewById(R.id.btn_play_store).performClick();
        // Only that the store button starts something is checked, not where it leads.
        assertNotNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void withoutRoomTheLicenceScreenOpensTheStorageWarning() {
        // Robolectric's data partition reports no free bytes
        EULA eula = Robolectric.buildActivity(EULA.class).setup().get();
        // The storage screen is the first activity the licence screen starts.
        Intent next = shadowOf(eula).getNextStartedActivity();
        assertEquals(InsufficientStorageSpaceActivity.class.getName(), next.getComponent().getClassName());

        InsufficientStorageSpaceActivity warning = Robolectric.buildActivity(InsufficientStorageSpaceActivity.class, next).setup().get();
        // The warning screen stays open rather than finishing at once.
        assertFalse(warning.isFinishing());
    }

    @Test
    public void theTaskKillersDetailsGoBackToTheWarning() {
        EULA eula = Robolectric.buildActivity(EULA.class).setup().get();
        eula.showDialog(6);  // as the licence screen's start does when an installed app can end others
        android.support.v7.app.AlertDialog warning = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();  // more info
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the details hides the warning.
        assertFalse(warning.isShowing());
        ShadowDialog.getLatestDialog().cancel();  // back, from the details
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the details brings the same warning dialog back.
        assertTrue(warning.isShowing());
    }
}
