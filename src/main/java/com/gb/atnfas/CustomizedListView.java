/*
 * Fetches an XML list on a background thread and parses it into one map of strings per entry. The
 * result is handed to a LazyAdapter on the UI thread. A network or parse failure shows the error
 * toast and closes the screen.
 */
package com.gb.atnfas;

import android.app.Activity;
import android.os.Bundle;
import android.util.Xml;
import android.widget.ListView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The themes that can be downloaded. Their list comes from the themes web service (its address is the setting
 * dalmelin.themes.url): an XML document with one theme element per theme, whose child elements give its fields
 * (id, name, date, image_wp, image_chats, wp_theme_dl, xml_theme_dl); the attributes of the root element (datenew,
 * the date of the newest themes) go with every theme. Each row shows a theme and applies it (LazyAdapter).
 * Opened from the new-themes notification (the extra "new"), showing the list ends that notification.
 */
public class CustomizedListView extends Activity {
	static final String URL_SETTING = "dalmelin.themes.url";
	static final String DEFAULT_URL = "https://themes.example/themes.xml";

	ListView list;
	LazyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = new ListView(this);
		setContentView(list);
		// The marker passed to LazyAdapter is "new" only when the starting intent carries that
		// extra, else "i".
		final String marker = getIntent().hasExtra("new") ? "new" : "i";
		// A JVM system property can override the list's address. When it is unset, the built-in
		// default is used.
		final String url = System.getProperty(URL_SETTING, DEFAULT_URL);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network read runs off the UI thread. Try-with-resources closes the stream
				// whether parse succeeds or throws.
				try (InputStream in = new URL(url).openStream()) {
					final ArrayList<HashMap<String, String>> themes = parse(in);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The adapter is created and attached on the UI thread, because views
							// may only be touched there.
							adapter = new LazyAdapter(CustomizedListView.this, themes, marker);
							list.setAdapter(adapter);
						}
					});
				} catch (IOException | XmlPullParserException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Only IOException and XmlPullParserException reach this path. The
							// screen then finishes instead of staying open with an empty list.
							GB.ShowToast(GB.getString("UpErr", CustomizedListView.this), CustomizedListView.this);
							finish();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Walks the start tags by depth. Depth 1 is the root, whose attributes go into common. Each
	 * depth-2 tag starts a new map seeded from common, and each depth-3 tag's trimmed text becomes
	 * a field of the current map. For example, <r datenew="x"><theme><id> 5 </id></theme></r>
	 * gives one map {datenew=x, id=5}.
	 */
	static ArrayList<HashMap<String, String>> parse(InputStream in) throws IOException, XmlPullParserException {
		ArrayList<HashMap<String, String>> themes = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> common = new HashMap<String, String>();
		HashMap<String, String> theme = null;
		XmlPullParser p = Xml.newPullParser();
		p.setInput(in, null);
		// Only START_TAG events matter here. Text, end tags and the document start are skipped by
		// the continue below.
		for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
			if (ev != XmlPullParser.START_TAG) {
				continue;
			}
			if (p.getDepth() == 1) {
				for (int i = 0; i < p.getAttributeCount(); i++) {
					common.put(p.getAttributeName(i), p.getAttributeValue(i));
				}
			} else if (p.getDepth() == 2) {
				// Each theme gets its own copy of common, so one theme's fields never show up in
				// another. The root's attributes are all read before the first depth-2 tag, so
				// every theme gets them.
				theme = new HashMap<String, String>(common);
				themes.add(theme);
			} else if (p.getDepth() == 3 && theme != null) {
				// nextText reads up to this element's end tag and throws XmlPullParserException if
				// the element has child tags. A depth-3 tag seen before any theme is skipped by
				// the null check.
				theme.put(p.getName(), p.nextText().trim());
			}
		}
		return themes;
	}
}
