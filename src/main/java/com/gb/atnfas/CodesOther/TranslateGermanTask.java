/*
 * Background task that starts a YandexTranslateTask for the stored text with code "de"; it always
 * returns true, whatever the inner task does.
 */
package com.gb.atnfas.CodesOther;

import android.os.AsyncTask;

public class TranslateGermanTask extends AsyncTask<Void, Integer, Boolean> {

	String text = "";

	public TranslateGermanTask(String text) {
		this.text = text;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		new YandexTranslateTask("de", text).execute();
		return true;
	}


}
