/*
 * Background task that starts a YandexTranslateTask for the stored text with code "pt";
 * doInBackground returns true as soon as execute is called.
 */
package com.gb.atnfas.CodesOther;

import android.os.AsyncTask;

public class TranslatePortugueseTask extends AsyncTask<Void, Integer, Boolean> {

	String text = "";

	public TranslatePortugueseTask(String text) {
		this.text = text;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		new YandexTranslateTask("pt", text).execute();
		return true;
	}

}
