/*
 * Background task that passes the stored text and code "tr" to a new YandexTranslateTask and
 * returns true without waiting for it.
 */
package com.gb.atnfas.CodesOther;

import android.os.AsyncTask;

public class TranslateTurkishTask  extends AsyncTask<Void, Integer, Boolean> {


	String text = "";

	public TranslateTurkishTask(String text) {
		this.text = text;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		new YandexTranslateTask("tr", text).execute();
		return true;
	}
	
}
