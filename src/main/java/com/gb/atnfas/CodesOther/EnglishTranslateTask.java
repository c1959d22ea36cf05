/*
 * Starts a YandexTranslateTask with language code "en" and the stored text; that nested task, not
 * this one, produces and shows the result.
 */
package com.gb.atnfas.CodesOther;

import android.os.AsyncTask;

public class EnglishTranslateTask extends AsyncTask<Void, Integer, Boolean> {
    String text;

    public EnglishTranslateTask(String source)
    {
        text = source;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        new YandexTranslateTask("en", text).execute();
        return true;
    }
}
