/*
 * Background task that starts a YandexTranslateTask for the stored text with language code "it"
 * and reports true, whatever the inner task does.
 */
package com.gb.atnfas.CodesOther;

import android.os.AsyncTask;

public class TranslateItalianTask extends AsyncTask<Void, Integer, Boolean> {

    String text = "";
	
	public TranslateItalianTask(String text2) {
		text = text2;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		new YandexTranslateTask("it", text).execute();
		return true;
	}

}
