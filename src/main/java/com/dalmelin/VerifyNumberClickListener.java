/*
 * Handles a dialog button on VerifyNumber: it removes dialog 109, then runs a SystemStatusTask
 * through AsyncExecutors, passing the activity twice, two true flags and an empty string.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.lanvedor.util.AsyncExecutors;

class VerifyNumberClickListener
  implements DialogInterface.OnClickListener
{
  final VerifyNumber activity;

  VerifyNumberClickListener(VerifyNumber activity1)
  {
    activity = activity1;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {

    activity.removeDialog(109);
    AsyncExecutors.executeTask(new SystemStatusTask(activity, activity, true, true, ""), new String[0]);

  }
}
