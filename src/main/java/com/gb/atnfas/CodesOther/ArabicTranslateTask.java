package com.gb.atnfas.CodesOther;

import android.os.AsyncTask;

import com.gb.atnfas.GB;

public class ArabicTranslateTask extends AsyncTask<Void, Integer, Boolean>{
    String text;

    public ArabicTranslateTask(String source)
    {
        text = source;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Translates the given text into Arabic. true means only that the task was
        // started.
        new YandexTranslateTask("ar", text).execute();
        return true;
    }
}
