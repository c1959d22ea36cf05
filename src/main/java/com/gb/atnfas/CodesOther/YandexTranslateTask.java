/*
 * Fetches a translation over HTTP and shows it. doInBackground calls yandex_translate, which sends
 * the text and target language code as a query and returns the first entry of the "text" array in
 * the JSON reply. onPostExecute shows that string in a dialog on GB.GBActivity with copy and OK
 * buttons. I/O and parse failures post an error runnable to the UI thread and return the string
 * "null", which the dialog then displays.
 */
package com.gb.atnfas.CodesOther;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.gb.atnfas.GB;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class YandexTranslateTask extends AsyncTask<String, Void, String>{

    /** The setting that points the translation at another server (a local one in the tests). */
    static final String URL_SETTING = "dalmelin.translate.url";

    /**
     * Target language code, appended to the query unencoded; the translate tasks pass "ar", "en"
     * and "es".
     */
    String yandex_lang;
    String yandex_text;


    public YandexTranslateTask(String s, String text)
    {
        yandex_lang = s;
        yandex_text = text;
    }
  
    @Override
    protected String doInBackground(String... params) {
        try  {            
            return yandex_translate();
        } catch (IOException e) {
            e.printStackTrace();
            // The error runnable goes through runOnUiThread because doInBackground runs off the UI
            // thread.
            GB.GBActivity.runOnUiThread(new ErrorToastRunnable("error 150"));

        } catch (ParseException e) {
            e.printStackTrace();
            GB.GBActivity.runOnUiThread(new ErrorToastRunnable("error 140"));
        }
        return "null";
    }

    @Override
    protected void onPostExecute(String result)    {
        super.onPostExecute(result);
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(GB.GBActivity);
            b.setCancelable(true);
            b.setPositiveButton(android.R.string.copy,
                    new CopyTextClickListener(GB.GBActivity, result));
            b.setNegativeButton(android.R.string.ok,
                    new DismissClickListener());
            b.setTitle(GB.getID("done_translate", "string", GB.GBActivity));
            b.setMessage(result);
            AlertDialog d = b.create();
            d.show();
        } catch (Exception e) {

            // If the dialog cannot be built or shown, a toast with code "error 120" is shown
            // instead.
            GB.ShowToast("error 120", GB.GBActivity);
        }

    }
    
    
    /**
     * Translates yandex_text into yandex_lang
     * @return  translated text as String
     */
    public String yandex_translate() throws IOException, ParseException, ParseException{
        String read;
        String translatedText = "";
        String yandex_api_key =    "YOUR_YANDEX_API_KEY";
        // A JVM system property can replace the endpoint. The text is URL-encoded as UTF-8, so "hi
        // there" with lang "es" ends the link with "&lang=es&text=hi+there".
        String link = System.getProperty(URL_SETTING, "https://translate.yandex.net/api/v1.5/tr.json/translate") + "?key=" + yandex_api_key + "&lang=" + yandex_lang + "&text=" + URLEncoder.encode(yandex_text.toString(), "UTF-8");
        URL url = new URL(link);
        URLConnection urlConnection = url.openConnection();        
        BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
        // Only the first response line is read, so the whole JSON reply must arrive on one line.
        read = br.readLine();

        JSONParser jp = new JSONParser();
        JSONObject jo = (JSONObject)jp.parse(read);//Convert the response line to a json object
        JSONArray jsonArray = (JSONArray)jo.get("text"); 
        // For example, the line {"text":["hola"]} yields "hola"; any further array elements are
        // ignored.
        translatedText = jsonArray.get(0).toString();
        
        return translatedText;
    }
}
