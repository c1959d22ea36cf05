/*
 * Robolectric tests of the mod's update check. setUp points the check at a LocalServer page
 * through a system property, and check() opens the update screen and clicks its check preference.
 * Each test then waits for the background answer before reading the toast or dialog the check
 * left. The served page decides the outcome: a JSON version equal to GB.Version, a newer one, or
 * no page at all.
 */
package com.gb.atnfas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.preference.Preference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckTest {
	Application app;
	LocalServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// GB.context and GB.appContext are static, so each test sets them to its fresh application
		// before the screen reads strings through them.
		GB.context = GB.appContext = app;
		server = new LocalServer();
		// The property is set before any screen is built, so the check asks the local server's
		// /version page.
		System.setProperty(UpdatesPref.URL_SETTING, server.url("/version"));
	}

	@After
	public void tearDown() {
		server.close();
		// Clearing the property keeps the local URL, whose server is now closed, out of later
		// tests.
		System.clearProperty(UpdatesPref.URL_SETTING);
	}

	/** Taps "Check for updates" on the mod's update screen. */
	void check() {
		UpdateSettings screen = Robolectric.buildActivity(UpdateSettings.class).setup().get();
		// The check is the preference at index 2; if the screen's order changes, this index must
		// follow. Its listener is called directly rather than through a view click.
		Preference check = screen.getPreferenceScreen().getPreference(2);
		check.getOnPreferenceClickListener().onPreferenceClick(check);
	}

	/** The answer's dialog (the progress dialog aside). */
	static AlertDialog answer() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The progress dialog shown while the check runs would otherwise count as the answer, so
		// it yields null and the wait goes on.
		return d instanceof ProgressDialog ? null : d;
	}

	@Test
	public void theCheckSaysWhenTheModIsUpToDate() throws Exception {
		// Splits GB.Version at its dot into the two JSON fields, so a version 3.10 is served as
		// {"ver1":"3","ver2":"10"} and equals the installed one.
		server.pages.put("/version", ("{\"ver1\":\"" + GB.Version.replace(".", "\",\"ver2\":\"") + "\"}").getBytes());
		check();
		LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(GB.getString("gb_up_to_date", app), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewerVersionIsOfferedAndAFailedCheckSaysSo() throws Exception {
		server.pages.put("/version", "{\"ver1\":\"9\",\n\"ver2\":\"12\"}".getBytes());
		check();
		LocalServer.await(() -> answer() != null);
		assertEquals(String.format(GB.getString("msgLV", app), "9.12"), shadowOf(answer()).getMessage().toString());

		// With no page left, the second check fails and must say so; resetting the shadow first
		// stops the earlier offer dialog from ending the wait.
		server.pages.clear();
		ShadowAlertDialog.reset();
		check();
		LocalServer.await(() -> answer() != null);
		assertEquals(GB.getString("UpErr", app), shadowOf(answer()).getMessage().toString());
	}
}
