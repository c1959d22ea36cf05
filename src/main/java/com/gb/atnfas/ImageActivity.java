package com.gb.atnfas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gb.atnfas.CodesOther.ImageSaveLongClickListener;

import java.net.URL;

/**
 * Shows one image, taken from the "url" extra, in a TouchImage. It closes with a toast when the
 * image cannot be loaded.
 */
public class ImageActivity extends Activity {
	public TouchImage iv;
	ProgressBar progressBar;
	Context ctx;
	public String url = "http://i.imgur.com/3YusfBZ.jpg";
	public static String keyO = "o";
	public static String keyR = "r";
	public static String keyS = "s";
	public static String keyT = "t";

	/**
	 * A url containing "Avatars" is read as a local file path; any other url is fetched over the
	 * network. Any exception returns null.
	 */
	public Bitmap loadBitmap(String url) {
		Bitmap bm = null;
		try {
			if (!url.toString().contains("Avatars")) {
				bm = BitmapFactory.decodeStream(new URL(url).openConnection().getInputStream());

			} else {
				bm = BitmapFactory.decodeFile(url);
			}
		} catch (Exception e) {
			bm = null;
		}
		return bm;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResourceId("abc", "layout"));
		Intent i = getIntent();
		if (i.hasExtra("url")) {
			Bundle extras = i.getExtras();
			url = extras.getString("url");
		} else
			finish();
		iv = (TouchImage) findViewById(getResourceId("touch", "id"));
		iv.setOnLongClickListener(new ImageSaveLongClickListener(this));
		progressBar = (ProgressBar) findViewById(getResourceId("progress", "id"));
		ctx = getBaseContext();
		new BitmapLoadTask(this).execute(url);
	}

	@SuppressLint("ShowToast")
	private class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
		final ImageActivity activity;

		BitmapLoadTask(ImageActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			String url = params[0];
			System.out.println(url);
			// This runs on the background thread, so the network read never blocks the UI.
			return loadBitmap(url);
		}

		@Override
		protected void onPostExecute(Bitmap b) {
			super.onPostExecute(b);
			// A null bitmap means loading or decoding failed.
			if (b != null) {
				iv.setImageBitmap(b);
				progressBar.setVisibility(View.GONE);
			} else {
				String msg = GB.getString("crash_toast_text", activity.ctx);
				Toast.makeText(activity.ctx, msg, Toast.LENGTH_SHORT).show();
				activity.finish();
			}
		}
	}

	/**
	 * Resolves a resource by name; the result is 0 when no such resource exists.
	 */
	public int getResourceId(String pVariableName, String pResourcename) {
		return getBaseContext().getResources().getIdentifier(pVariableName,
				pResourcename, getBaseContext().getPackageName());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 must match case 1 in onOptionsItemSelected.
		menu.add(Menu.FIRST, 1, 1, com.dalmelin.R.string.download);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean x = false;
		switch (item.getItemId()) {
			case 1 : {
				GB gb = new GB(this);
				try {
					// Any failure while saving becomes a short toast instead of propagating.
					gb.saveimageClick(iv, this);
				} catch (Exception e) {
					Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
				}
				x = true;
				break;
			}
			default :
				x = super.onOptionsItemSelected(item);
				break;
		}
		return x;
	}
}
