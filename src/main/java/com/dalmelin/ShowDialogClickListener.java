package com.dalmelin;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener
{
    final DialogLauncher owner;
    
    ShowDialogClickListener(final DialogLauncher owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(final View view) {
        this.owner.activity.showDialog(50);
    }
}
