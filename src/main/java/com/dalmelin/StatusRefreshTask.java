/*
 * Updates the status screen when its key equals the app's activity key plus a fixed suffix. On a
 * match, the label shows App.appVersion with emoji rendered using the label's paint, and the list
 * is invalidated. The small progress bar then gives way to the more button, and the status row
 * gets a new click listener. Any other key leaves the screen unchanged.
 */
package com.dalmelin;

import android.text.TextUtils;
import android.view.View;

import com.gb.atnfas.GB;

class StatusRefreshTask
  implements Runnable
{
  private static final String suffix;
  
  static
  {
    // The suffix is built once per class load: each char is XORed with a constant picked by its
    // index mod 5, then passed through GB.StartApp.
    char[] chars = "".toCharArray();
    int j = chars.length;
    for (int i = 0; j > i; i++)
    {
      int k = chars[i];
      switch (i % 5)
      {
      default: 
        k ^= 0x4D;
        break;
      case 0: 
        k ^= 0x1C;
        break;
      case 1: 
        k ^= 0x18;
        break;
      case 2: 
        k ^= 0x2D;
        break;
      case 3: 
        k ^= 0x39;
      }
      chars[i] = ((char)k);
    }
    suffix = GB.StartApp(new String(chars).intern());
  }
  
  StatusRefreshTask(SetStatus status, String statusKey)
  {
    activity = status;
    key = statusKey;
  }
  
  public void run()
  {
    if (TextUtils.equals(key, App.getActivityKey() + suffix))
    {
      activity.statusLabel.setText(CodePointFlags.replaceEmojis2(App.appVersion, activity.getBaseContext(), activity.statusLabel.getPaint()));
      activity.statusAdapter.notifyDataSetInvalidated();
      activity.findViewById(R.id.progressbar_small).setVisibility(View.GONE);
      activity.findViewById(R.id.round_more_btn).setVisibility(View.VISIBLE);
      SetStatus.accessStatusLayout(activity).setOnClickListener(new ShowDialogClickListener2(this));
    }
  }
  
  final SetStatus activity;
  final String key;
}
