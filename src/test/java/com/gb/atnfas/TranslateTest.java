/*
 * Checks a successful translation. The server returns a JSON answer, and the chosen language and
 * message are sent in the query. The translated text is expected to end up as the message of the
 * dialog shown. SETTING names the system property that points translations at the server, and
 * TranslateFailureTest reuses it.
 */
package com.gb.atnfas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TranslateTest {
	static final String SETTING = "dalmelin.translate.url";
	LocalServer server;

	@After
	public void tearDown() {
		server.close();
		System.clearProperty(SETTING);
	}

	@Test
	public void aMessageIsTranslatedIntoTheLanguageChosen() throws Exception {
		server = new LocalServer();
		// A JSON answer with code 200, with the translated text as the first item of text.
		server.pages.put("/tr", "{\"code\":200,\"text\":[\"good morning\"]}".getBytes(StandardCharsets.UTF_8));
		System.setProperty(SETTING, server.url("/tr"));
		Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
		GB.context = GB.appContext = RuntimeEnvironment.getApplication();
		GB.setActivity(chat);
		// The message to translate. Its space is expected to arrive form-encoded as +, giving
		// text=bonjour+tout.
		GB.transText = "bonjour tout";

		// Choice 1 is expected to ask for lang=en.
		new TranslateChoiceListener().onClick(null, 1);
		LocalServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("good morning", shadowOf(shown).getMessage().toString());
		// The first request recorded, query included, shows what was asked.
		String asked = server.asked.get(0);
		assertTrue(asked, asked.contains("lang=en") && asked.contains("text=bonjour+tout"));
	}
}
