/*
 * Turns a Uri into a local File off the main thread through MediaUtils.getFileFromUri, then back
 * on the main thread resets the dialog and either hands the File to the callback or reports the
 * failure. doInBackground delegates to loadFile, which returns either the File or the IOException
 * it caught. One Object result carries both outcomes into onPostExecute, which dispatches on its
 * runtime type.
 */
package com.lanvedor.util;

import android.net.Uri;
import android.os.AsyncTask;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.LifecycleListener;
import com.dalmelin.R;

import java.io.File;
import java.io.IOException;

final class FileShareTask
  extends AsyncTask<Void, Void, Object>
{
  /**
   * Reset in onPostExecute before any outcome is handled.
   */
  final LifecycleListener dialog;
  final Uri uri;
  final FileCallback callback;
  private static final String[] strings;
  
  // Decodes the string table.
  static
  {
    String[] table = new String[2];
    String str = "";
    int i = -1;
    int j = 0;
    String[] decoded = table;
    while (true)
    {
      char[] chars = str.toCharArray();
      int k = chars.length;
      for (int m = 0; k > m; m++)
      {
        char c = chars[m];
        int key;
        switch (m % 5)
        {
        case 0: 
          key = 18;
          break;
        case 1: 
          key = 36;
          break;
        case 2: 
          key = 11;
          break;
        case 3: 
          key = 10;
          break;
        default: 
          key = 82;
        }
        chars[m] = ((char)(key ^ c));
      }
      str = new String(chars).intern();
      str = GB.StartApp(str);
      switch (i)
      {
      case 0: 
        table[j] = str;
        strings = decoded;
        break;
      default: 
        table[j] = str;
        j = 1;
        table = decoded;
        str = "";
        i = 0;
        continue;
      }
      break;
    }
  }
  
  FileShareTask(Uri uri, LifecycleListener dialog, FileCallback callback)
  {
    this.uri = uri;
    this.dialog = dialog;
    this.callback = callback;
  }
  
  protected Object loadFile(Void... params)
  {
    try
    {
      return MediaUtils.getFileFromUri(uri);
    }
    catch (IOException e)
    {
      // The exception is returned rather than thrown so that onPostExecute can report it on the
      // main thread.
      return e;
    }
  }
  
  protected Object doInBackground(Void... params)
  {
    return loadFile(params);
  }
  
  protected void onPostExecute(Object result)
  {
    int mode = Log.mode;
    // Resetting first clears the dialog state whether the load succeeded or failed.
    dialog.onReset();
    if ((result instanceof File))
    {
      callback.onFile((File)result);
      if (mode == 0) {
        return;
      }
    }
    if ((result instanceof IOException))
    {
      IOException exception = (IOException)result;
      Log.e(strings[1] + exception.toString());
      // A message containing strings[0] takes the no-disc-space path through notifySessionStatus.
      // A null message, or one without that text, gets the generic share_failed toast.
      if ((exception.getMessage() == null) || (!exception.getMessage().contains(strings[0])))
      {
        App.showToastResId(App.getApplication(), R.string.share_failed, 0);
      }
      else
      {
        App.notifySessionStatus(dialog, App.getApplication().getString(R.string.error_no_disc_space));
        if (mode != 0) {
          App.showToastResId(App.getApplication(), R.string.share_failed, 0);
        }
      }
      if (mode == 0) {
        return;
      }
    }
    // Reached by any result that is neither a File nor an IOException.
    App.showToastResId(App.getApplication(), R.string.share_failed, 0);
  }
}
