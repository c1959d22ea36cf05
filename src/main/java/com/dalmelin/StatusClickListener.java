/*
 * On click, shows managed dialog 50 of the SetStatus screen.
 */
package com.dalmelin;

import android.view.View;

class StatusClickListener
  implements View.OnClickListener
{
  final SetStatus status;

  StatusClickListener(SetStatus status1)
  {
    status = status1;
  }

  @Override
  public void onClick(View view)
  {
    status.showDialog(50);
  }
}
