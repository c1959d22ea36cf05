/*
 * Turns on always-online from the Others screen and accepts the dialog that follows. It then
 * checks that the process asked to exit with status 0 and that an alarm to start Main again was
 * set. The exit is caught by a security manager installed only around the click and restored in
 * finally, so later tests run with the JVM's previous one.
 */
package com.gb.atnfas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalmelin.Main;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** A setting that takes effect after a restart: "OK" sets the launcher to start again and ends the process. */
@RunWith(RobolectricTestRunner.class)
public class RestartTest {
	@Test
	@SuppressWarnings("removal")
	public void restartingSchedulesTheLauncherAndExits() {
		MoreSettings more = GBScreensTest.open(Robolectric.buildActivity(GBPreference.class).setup().get(), "others_key", MoreSettings.class);
		GB.prefs(more).edit().putBoolean("always_online_check", true).commit();
		// Idling runs the settings-change work posted to the main thread, which shows the apply
		// dialog.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog apply = ShadowAlertDialog.getLatestAlertDialog();

		// the restart ends the process with System.exit: a security manager stops it there, so the tests go on
		SecurityManager previous = System.getSecurityManager();
		// An array lets the anonymous class record the status; -1 means exit was never called.
		int[] exitStatus = {-1};
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus[0] = status;
				// Throwing unwinds out of the exit call instead of ending the JVM.
				throw new SecurityException("exit");
			}
		});
		try {
			// The SecurityException reaches the catch through the click or the idle, depending on
			// when the restart runs.
			apply.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(previous);
		}
		assertEquals(0, exitStatus[0]);
		// The alarm's PendingIntent holds the intent that starts the app again.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) more.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		Intent relaunch = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(Main.class.getName(), relaunch.getComponent().getClassName());
	}
}
