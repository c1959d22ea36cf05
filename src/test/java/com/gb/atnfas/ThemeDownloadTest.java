/*
 * Exercises the theme list activity against LocalServer. The list address comes from a system
 * property set in setUp to the server's /themes.xml and cleared in tearDown, so each test gets its
 * own server. theme builds one entry whose picture and download links point back at that server.
 * The tests check the list rows, the download-and-apply step, the failure path when the list is
 * missing, and the parser's handling of shared and trimmed fields.
 */
package com.gb.atnfas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelin.R;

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

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeDownloadTest {
	Application app;
	LocalServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		GB.context = GB.appContext = app;
		server = new LocalServer();
		System.setProperty(CustomizedListView.URL_SETTING, server.url("/themes.xml"));
	}

	@After
	public void tearDown() {
		server.close();
		System.clearProperty(CustomizedListView.URL_SETTING);
	}

	String theme(String name, String date) {
		// /none.png is never served, so the chats picture fails while the others load.
		// xml_theme_dl is the server's root, where the theme's settings file is looked for.
		return "<theme><id>1</id><name>" + name + "</name><date>" + date + "</date><image_wp>" + server.url("/wp.png")
				+ "</image_wp><image_chats>" + server.url("/none.png") + "</image_chats><wp_theme_dl>" + server.url("/bg.png")
				+ "</wp_theme_dl><xml_theme_dl>" + server.url("/") + "</xml_theme_dl></theme>";
	}

	@Test
	public void aThemeFromTheListIsDownloadedAndItsColoursApplied() throws Exception {
		// The first theme's date equals the list's datenew attribute; the second's does not.
		server.pages.put("/themes.xml", ("<themes datenew=\"2024-05\">" + theme("Red", "2024-05") + theme("Old", "2023-01")
				+ "</themes>").getBytes(StandardCharsets.UTF_8));
		server.pages.put("/wp.png", LocalServer.png(4, 4));
		server.pages.put("/bg.png", LocalServer.png(4, 4));
		// Served at the path the apply step is expected to build from xml_theme_dl and the name
		// Red.
		server.pages.put("/Red_xml.xml", "<map><string name=\"chats_contacts_names_color_picker\">#ff0000</string></map>".getBytes());

		CustomizedListView list = Robolectric.buildActivity(CustomizedListView.class).setup().get();
		// The adapter is set only after the list has been fetched off the main thread.
		LocalServer.await(() -> list.adapter != null);
		View row = list.adapter.getView(0, null, list.list);
		assertEquals("Red", ((TextView) row.findViewById(R.id.name_theme)).getText().toString());
		// Only the theme whose date matches datenew shows the new badge.
		assertEquals(View.VISIBLE, row.findViewById(R.id.newtheme).getVisibility());
		assertEquals(View.GONE, list.adapter.getView(1, null, list.list).findViewById(R.id.newtheme).getVisibility());
		ImageView picture = row.findViewById(R.id.image_wp);
		// Waits for the wallpaper preview to load from /wp.png before applying.
		LocalServer.await(() -> picture.getDrawable() != null);

		row.findViewById(R.id.apply_btn).performClick();
		// A dialog appearing marks the end of the apply step. The name colour then comes from the
		// downloaded settings.
		LocalServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		TextView name = new TextView(app);
		GB.NameColorChats(name);
		assertEquals(Color.RED, name.getCurrentTextColor());
	}

	@Test
	public void withoutTheServiceTheListSaysSoAndCloses() throws Exception {
		CustomizedListView list = Robolectric.buildActivity(CustomizedListView.class).setup().get();
		// No page is put, so the list request gets a 404 and the screen is expected to finish with
		// the UpErr toast.
		LocalServer.await(list::isFinishing);
		assertEquals(GB.getString("UpErr", app), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void everyThemeCarriesTheListsOwnFields() throws Exception {
		// parse reads the stream directly, so no server is needed.
		List<HashMap<String, String>> themes = CustomizedListView.parse(new ByteArrayInputStream(
				"<themes datenew=\"d2\"><theme><name> A </name></theme><theme><name>B</name><datenew>x</datenew></theme></themes>".getBytes()));
		assertEquals(2, themes.size());
		// Surrounding spaces are trimmed from field values, and datenew from the root is copied
		// into each theme.
		assertEquals("A", themes.get(0).get("name"));
		assertEquals("d2", themes.get(0).get("datenew"));
		assertEquals("a theme's own field wins", "x", themes.get(1).get("datenew"));
		// A list with no themes parses to an empty list, not null.
		assertTrue(CustomizedListView.parse(new ByteArrayInputStream("<themes/>".getBytes())).isEmpty());
	}
}
