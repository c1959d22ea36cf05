/*
 * Starts a YandexTranslateTask with language code "es" and the stored text; that nested task, not
 * this one, produces and shows the result.
 */
package com.gb.atnfas.CodesOther;

import android.os.AsyncTask;

public class SpanishTranslateTask extends AsyncTask<Void, Integer, Boolean> {
    String text;

    public SpanishTranslateTask(String source)
    {
        text = source;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        new YandexTranslateTask("es", text).execute();
        return true;
    }
}
