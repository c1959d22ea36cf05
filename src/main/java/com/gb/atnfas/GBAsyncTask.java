package com.gb.atnfas;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file tree from sourceLocation to targetLocation off the UI thread and shows a
 * horizontal progress dialog. isBackup only chooses the dialog and toast strings and whether a
 * restart follows. The execute() params are ignored.
 */
public class GBAsyncTask extends AsyncTask<File, Integer, Integer> {
	ProgressDialog dialog;
	Context ctx;
	int copiedCount = 0;
	boolean done = false;
	String str;
	boolean isBackup = false;
	int max = 0;
	String strmsg;
	String strtitle;
	File sourceLocation, targetLocation;

	public GBAsyncTask(Context c, boolean isBackup, File sourceLocation,
			File targetLocation) {
		ctx = c;
		this.isBackup = isBackup;

		if (this.isBackup) {
			strmsg = GB.getString("BackupMsg", c);
			strtitle = GB.getString("BackupTitle", c);

		} else {
			strmsg = GB.getString("RestoreMsg", c);
			strtitle = GB.getString("RestoreTitle", c);
		}
		dialog = new ProgressDialog(c);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setCancelable(false);
		dialog.setTitle(strtitle);
		dialog.setMessage(strmsg);
		this.sourceLocation = sourceLocation;
		this.targetLocation = targetLocation;
	}

	/**
	 * Adds one to max for src and for every file and directory below it. For example, a folder
	 * holding two files gives 3.
	 */
	void CountFiles(File src) {
		if (src.isDirectory()) {

			File files[] = src.listFiles();
			int filesLength = files.length;
			for (int i = 0; i < filesLength; i++) {
				CountFiles(files[i]);
			}
		}
		max++;
	}

	/**
	 * A plain file is streamed to dest and counted. A directory replaces dest with an empty
	 * directory and recurses once per entry.
	 */
	public void copyDirectory(File srcc, File dest) throws IOException {
		File gb = new File(Environment.getExternalStorageDirectory() + "/"
				+ GB.GBWA);
		// Makes sure the GB.GBWA folder exists on external storage. This runs on every recursive
		// call.
		gb.mkdir();
		if (srcc.isDirectory() == false) {

			InputStream in = new FileInputStream(srcc);
			OutputStream out = new FileOutputStream(dest);

			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
			// Only files advance the progress count; directories never do.
			copiedCount++;
			publishProgress(copiedCount);
			return;
		}
		// make directory
		if (dest.exists() == false) {
			dest.mkdir();
		} else {
			GB.DeleteDirectory(dest);
			dest.mkdir();
		}
		String list[] = srcc.list();
		for (int i = 0; i < list.length; i++) {
			File dest1 = new File(dest, list[i]);
			File src1 = new File(srcc, list[i]);
			copyDirectory(src1, dest1);
		}
	}

	@Override
	protected Integer doInBackground(File... params) {

		try {
			copyDirectory(sourceLocation, targetLocation);
			// done stays false if any copy throws. Anything already copied is left in place.
			done = true;

		} catch (IOException e) {
			done = false;
		}
		// The result is unused because onPostExecute reads done instead.
		return null;

	}

	// called when the task is cancelled.
	@Override
	protected void onCancelled() {
		Toast.makeText(ctx, GB.getString("errorbackup", ctx),
				Toast.LENGTH_SHORT).show();
		if (dialog.isShowing())
			dialog.dismiss();
	}

	// after doInBackground finished.
	@Override
	protected void onPostExecute(Integer result) {

		dialog.dismiss();
		if (done) {

			Toast.makeText(ctx, GB.getString("BackupDone", ctx),
					Toast.LENGTH_SHORT).show();

		} else {
			Toast.makeText(ctx, GB.getString("errorbackup", ctx),
					Toast.LENGTH_SHORT).show();
		}
		// For a restore, GB.Restart runs whether or not the copy succeeded.
		if (!isBackup)
			// restart to apply the restored backup
			GB.Restart();

	}

	// before doInBackground will start.
	@Override
	protected void onPreExecute() {
		try {
			// The tree is counted on the UI thread before the dialog shows. Any exception here
			// cancels the task, which leads to onCancelled.
			CountFiles(sourceLocation);
			dialog.setMax(max);
			dialog.show();
		} catch (Exception e) {
			cancel(true);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		dialog.setProgress(values[0]);

	}

}
