/*
 * Sends a translation to a server with no pages and waits for the dialog that ends the attempt. It
 * then checks the toast text and the language asked for. tearDown restores the statics the test
 * changed on GB and clears the URL property, which TranslateTest reads too.
 */
package com.gb.atnfas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.gb.atnfas.CodesOther.TranslateChoiceListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A translation the server refuses ends with the task's error toast, shown on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TranslateFailureTest {
	LocalServer server;

	@After
	public void tearDown() {
		server.close();
		System.clearProperty(TranslateTest.SETTING);
		// Reset so that the chat activity and message text do not carry over into other tests.
		GB.setActivity(null);
		GB.transText = "";
	}

	@Test
	public void aRefusedTranslationIsToldByAToast() throws Exception {
		server = new LocalServer();  // it has no pages: every request gets 404
		System.setProperty(TranslateTest.SETTING, server.url("/tr"));
		Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
		GB.context = GB.appContext = RuntimeEnvironment.getApplication();
		GB.setActivity(chat);
		GB.transText = "bonjour";

		// Choice 5 is expected to ask for lang=fr, as the last assertion checks; the dialog
		// argument is passed as null.
		new TranslateChoiceListener().onClick(null, 5);
		LocalServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The task's error toast is expected to read error 150 for the refused request.
		assertEquals("error 150", ShadowToast.getTextOfLatestToast());
		assertTrue(server.asked.get(0), server.asked.get(0).contains("lang=fr"));
	}
}
