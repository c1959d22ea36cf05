/*
 * Runnable that clears the given TextView's text when run, so it must run on the view's UI thread.
 */
package com.dalmelin;

import android.widget.TextView;

class ClearTextRunnable
  implements Runnable
{
  final ReverseGeocodeTask geocodeTask;
  final TextView textView;
  
  ClearTextRunnable(ReverseGeocodeTask task, TextView view)
  {
    geocodeTask = task;
    textView = view;
  }
  
  @Override
  public void run()
  {
    textView.setText("");
  }
}
