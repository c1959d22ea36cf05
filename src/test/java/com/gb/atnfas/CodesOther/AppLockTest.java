/*
 * Exercises the app's pass-code lock across its screens. lockSettings turns the lock on and
 * changes or removes the code, and each of these steps opens PasscodeActivity. MainActivity, or
 * any screen coming back from the background, asks for the code before letting the user in. The
 * lock state lives in the AppLockManager singleton and in shared preferences, so each test first
 * sets the code it starts from. Codes are typed by tapping digit buttons, and outcomes are read
 * from toasts, started intents and whether the pass code screen finishes.
 */
package com.gb.atnfas.CodesOther;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.dalmelin.App;
import com.dalmelin.HomeActivity;
import com.gb.atnfas.GB;
import com.gb.atnfas.MainActivity;
import com.gb.atnfas.lockSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

	static PasscodeActivity prompt(Intent ask) {
		// The intent must target PasscodeActivity; the screen is then started with it, so it sees
		// whatever extras the caller set.
		assertEquals(PasscodeActivity.class.getName(), ask.getComponent().getClassName());
		return Robolectric.buildActivity(PasscodeActivity.class, ask).setup().get();
	}

	/** Taps the digits on the pass code screen. */
	static void type(PasscodeActivity screen, String code) {
		for (char digit : code.toCharArray()) {
			// Each digit selects the view id named "button" plus that digit, so '1' gives
			// "button1".
			screen.findViewById(GB.getID("button" + digit, "id", screen)).performClick();
		}
	}

	@Test
	public void theLockAsksForItsCodeAndLetsOnlyThatOneIn() {
		// Starts with no code, so turning the lock on must ask for a new one.
		AppLockManager.getInstance().getAppLock().setPasscode(null);
		App.saveRetryCount(RuntimeEnvironment.getApplication(), 3); // registered: the settings do not send back to Main
		lockSettings settings = Robolectric.buildActivity(lockSettings.class).setup().get();
		((CheckBoxPreference) settings.findPreference("gb_lock_check")).setChecked(true);
		PasscodeActivity set = prompt(shadowOf(settings).getNextStartedActivity());
		// The new code is typed twice, once to set it and once to confirm; the screen finishes
		// only after both match.
		type(set, "1234");
		type(set, "1234");
		assertTrue(set.isFinishing());
		// Once the lock is on, this is expected to be MainActivity, the screen that asks for the
		// code below.
		assertEquals(MainActivity.class, GB.getHomeActivity());

		MainActivity lock = Robolectric.buildActivity(MainActivity.class).setup().get();
		PasscodeActivity unlock = prompt(shadowOf(lock).getNextStartedActivity());
		type(unlock, "4321");
		// A wrong code shows the wrong-code toast and starts no other screen.
		assertEquals(GB.getString("passcode_wrong", unlock), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(unlock).getNextStartedActivity());
		type(unlock, "1234");
		// The right code opens HomeActivity and closes the pass code screen.
		assertEquals(HomeActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
		assertTrue(unlock.isFinishing());
	}

	@Test
	public void theLockAsksAgainWhenTheAppComesBackAndThenReturnsToTheScreen() {
		AppLockManager.getInstance().getAppLock().setPasscode("1234");
		App app = (App) RuntimeEnvironment.getApplication();
		// The lock switch is stored in the preferences file named after the package plus "_gb";
		// commit writes it at once so the screens built next see it.
		app.getSharedPreferences(app.getPackageName() + "_gb", 0).edit().putBoolean("gb_lock_check", true).commit();
		ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
		assertNull("no second ask while the app is in front", shadowOf(screen.get()).getNextStartedActivity());

		screen.pause().stop();  // the user leaves the app
		// Returning from stop is what triggers the ask; the pass code screen is built from the
		// intent the returning screen started.
		screen.restart().resume();  // and comes back (restart starts the screen too)
		ActivityController<PasscodeActivity> asked = Robolectric.buildActivity(PasscodeActivity.class,
				shadowOf(screen.get()).getNextStartedActivity()).setup();
		PasscodeActivity unlock = asked.get();
		type(unlock, "1234");
		assertTrue(unlock.isFinishing());
		// Unlocking here starts no new screen, so the user lands back on the screen that was left.
		assertNull("the unlock goes back to the screen", shadowOf(unlock).getNextStartedActivity());

		// The pass code screen is taken down fully, so only the first screen remains for the turn
		// below.
		asked.pause().stop().destroy();
		screen.recreate();  // the screen is turned while the user stays in the app
		assertNull("no ask after a turn", shadowOf(screen.get()).getNextStartedActivity());
	}

	@Test
	public void aPassCodeIsChangedOnlyAfterTheOldOneAndRemovedOnlyWithIt() {
		AppLock lock = AppLockManager.getInstance().getAppLock();
		lock.setPasscode("1111");
		lockSettings settings = Robolectric.buildActivity(lockSettings.class).setup().get();
		Preference change = settings.findPreference("gb_lock_passcode");
		// The click listener is called directly rather than through the preference list.
		change.getOnPreferenceClickListener().onPreferenceClick(change);
		PasscodeActivity ask = prompt(shadowOf(settings).getNextStartedActivity());
		// A wrong old code first; the checks below show it neither changes the code nor moves past
		// the old-code step.
		type(ask, "2222");
		assertTrue("a wrong old code changes nothing", lock.checkPasscode("1111"));
		// Then the old code 1111, the new code 2222, and 2222 again to confirm; only after all
		// three does 2222 become the code.
		type(ask, "1111");
		type(ask, "2222");
		type(ask, "2222");
		assertTrue(lock.checkPasscode("2222"));

		Preference remove = settings.findPreference("gb_lock_remove");
		remove.getOnPreferenceClickListener().onPreferenceClick(remove);
		PasscodeActivity off = prompt(shadowOf(settings).getNextStartedActivity());
		// Removal needs the current code, which is now 2222; the old 1111 leaves the lock set.
		type(off, "1111");
		assertTrue(lock.isPasscodeSet());
		type(off, "2222");
		assertFalse(lock.isPasscodeSet());
		assertTrue(off.isFinishing());
	}
}
