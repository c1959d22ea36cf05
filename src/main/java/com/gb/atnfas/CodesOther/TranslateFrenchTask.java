/*
 * Background task that starts a YandexTranslateTask for the stored text with language code "fr"
 * and returns true without waiting for it.
 */
package com.gb.atnfas.CodesOther;

import android.os.AsyncTask;

public class TranslateFrenchTask  extends AsyncTask<Void, Integer, Boolean> {

    String text = "";


	public TranslateFrenchTask(String text) {
		this.text = text;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		new YandexTranslateTask("fr", text).execute();
		return true;
	}

}
