/*
 * Click listener that asks the activity held by the given StatusRefreshTask to show a fixed
 * managed dialog through Activity.showDialog.
 */
package com.dalmelin;

import android.view.View;

class ShowDialogClickListener2 implements View.OnClickListener
{
    final StatusRefreshTask getstatusrefreshtask;

    ShowDialogClickListener2(StatusRefreshTask getstatusrefreshtask)
    {
        this.getstatusrefreshtask = getstatusrefreshtask;
    }

    @Override

    public void onClick(View view)
    {
        getstatusrefreshtask.activity.showDialog(50);
    }
}
