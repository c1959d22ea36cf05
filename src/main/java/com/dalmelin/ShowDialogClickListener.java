/*
 * Click handler that makes the StatusRefreshTask's activity show its managed dialog with id 50.
 */
package com.dalmelin;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener
{
    final StatusRefreshTask owner;
    
    ShowDialogClickListener(final StatusRefreshTask owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(final View view) {
        this.owner.activity.showDialog(50);
    }
}
