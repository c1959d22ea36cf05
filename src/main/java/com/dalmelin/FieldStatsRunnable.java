/*
 * Runnable that deletes the field stats log file for the stored context, on whichever thread
 * executes it.
 */
package com.dalmelin;

import android.content.Context;

import com.lanvedor.fieldstats.FieldStatsLogger;

class FieldStatsRunnable implements Runnable {
	
	final App app;
	final Context context;

	FieldStatsRunnable(App app, Context context) {
		this.app = app;
		this.context = context;
	}
	
	public void run() {
		FieldStatsLogger.deleteLogFile(this.context);
	}
	
}
