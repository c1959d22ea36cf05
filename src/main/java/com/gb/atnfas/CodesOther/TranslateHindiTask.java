/*
 * Background task that hands the stored text to a new YandexTranslateTask with code "hi" and
 * returns true straight after starting it.
 */
package com.gb.atnfas.CodesOther;

import android.os.AsyncTask;

public class TranslateHindiTask extends AsyncTask<Void, Integer, Boolean> {

	String text = "";

	public TranslateHindiTask(String text) {
		this.text = text;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		new YandexTranslateTask("hi", text).execute();
		return true;
	}

}
