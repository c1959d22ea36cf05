package com.gb.atnfas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for the downloadable theme list. Each row's map supplies name, date, id, image URLs and
 * download URL parts.
 */
public class LazyAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * The static inflater is replaced each time a new adapter is built.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	TextView name;
	TextView date;
	Button apply_btn;
	TextView newTheme;
	HashMap<String, String> theme;
	HashMap<String, String> theme2;
	String UrlTheme;
	/**
	 * When this is "new", every getView call runs GB.StopNotification.
	 */
	String newThemeStr = "i";
	private View rowView;

	public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d,
			String New) {
		this.activity = a;
		this.data = d;
		this.newThemeStr = New;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	/**
	 * Deletes the previously downloaded wallpaper and theme XML under GB.GBWA/Themes/downloads
	 * when either one exists, before a new download starts.
	 */
	private void DeleteThemeOld() {
		String path1 = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ GB.GBWA
				+ "/Themes/downloads/Wallpaper.jpg";
		String path2 = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ GB.GBWA
				+ "/Themes/downloads/com.gbwhatsapp_gb.xml";

		File image = new File(path1);
		File xml = new File(path2);
		if (image.exists() || xml.exists()) {
			GB.DeleteDirectory(xml);
			GB.DeleteDirectory(image);
		}
	}

	/**
	 * For id "2", URLs are base + name + suffix. For example, wp_theme_dl "u/" and name "Red" give
	 * "u/Red_bg.jpg". Other ids use wp_theme_dl as is, while the XML URL is always built this way.
	 */
	public void apply_btn(final int position) {

		// get the theme by position
		theme2 = new HashMap<String, String>();
		theme2 = data.get(position);
		DeleteThemeOld();

		// Two passes: pass 0 downloads the wallpaper and pass 1 the XML.
		for (int i = 0; i <= 1; i++) {
			if (i == 0) {
				if (theme2.get("id").equals("2")) {
					GB
							.StartDownload(
									activity,
									theme2.get("wp_theme_dl")
											+ theme2.get("name") + "_bg.jpg",
									"jpg", "no");
				} else {
					GB.StartDownload(activity,
							theme2.get("wp_theme_dl"), "jpg", "no");
				}
			} else {
				GB.StartDownload(activity,
						theme2.get("xml_theme_dl") + theme2.get("name")
								+ "_xml.xml", "xml", "yes");
			}
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the theme map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Rows may be recycled through convertView. Everything below is set again on each call so
		// a reused row shows this position. The view fields are shared across rows and are valid
		// only during this call.
		rowView = convertView;

		if (convertView == null)
			rowView = inflater.inflate(GB.getID("list_row",
					"layout", activity), null);
		if (newThemeStr.equals("new"))
			GB.StopNotification();
		name = (TextView) rowView.findViewById(GB.getID(
				"name_theme", "id", activity));
		apply_btn = (Button) rowView.findViewById(GB.getID(
				"apply_btn", "id", activity));
		date = (TextView) rowView
				.findViewById(GB.getID("date", "id", activity));
		newTheme = (TextView) rowView.findViewById(GB.getID(
				"newtheme", "id", activity));
		ImageView wp_img = (ImageView) rowView.findViewById(GB
				.getID("image_wp", "id", activity));
		ImageView chats_img = (ImageView) rowView.findViewById(GB
				.getID("image_chats", "id", activity));
		theme = new HashMap<String, String>();
		theme = data.get(position);

		// The "new" marker shows only when datenew exists and equals date.
		if (theme.get("datenew") == null) {
			newTheme.setVisibility(View.GONE);
		} else if (theme.get("date").equals(theme.get("datenew"))) {
			newTheme.setVisibility(View.VISIBLE);
		} else
			newTheme.setVisibility(View.GONE);
		name.setText(theme.get("name"));
		date.setText(theme.get("date"));
		// Same URL rule as apply_btn: id "2" appends the name plus "_wp.jpg" or "_chats.jpg".
		if (theme.get("id").equals("2")) {
			imageLoader.DisplayImage(theme.get("image_wp") + theme.get("name")
					+ "_wp.jpg", wp_img);
			imageLoader.DisplayImage(theme.get("image_chats")
					+ theme.get("name") + "_chats.jpg", chats_img);
		} else {
			imageLoader.DisplayImage(theme.get("image_wp"), wp_img);
			imageLoader.DisplayImage(theme.get("image_chats"), chats_img);
		}
		apply_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is final, so each row's button acts on its own entry.
				apply_btn(position);
			}
		});

		wp_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				theme2 = new HashMap<String, String>();
				theme2 = data.get(position);
				if (theme2.get("id").equals("2")) {
					Intent i = new Intent(activity, ImageActivity.class);
					i.putExtra("url", theme2.get("image_wp")
							+ theme2.get("name") + "_wp.jpg");
					activity.startActivity(i);
				} else {
					Intent i = new Intent(activity, ImageActivity.class);
					i.putExtra("url", theme2.get("image_wp"));
					activity.startActivity(i);
				}
			}
		});
		chats_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				theme2 = new HashMap<String, String>();
				theme2 = data.get(position);
				if (theme2.get("id").equals("2")) {
					Intent i = new Intent(activity, ImageActivity.class);
					i.putExtra("url", theme2.get("image_chats")
							+ theme2.get("name") + "_chats.jpg");
					activity.startActivity(i);
				} else {
					Intent i = new Intent(activity, ImageActivity.class);
					i.putExtra("url", theme2.get("image_chats"));
					activity.startActivity(i);
				}

			}
		});

		return rowView;
	}

}
