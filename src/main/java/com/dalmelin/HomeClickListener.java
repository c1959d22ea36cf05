/*
 * Click handler that calls HomeActivity.toggleSearchBarOf with true for its activity, whatever
 * view was clicked.
 */
package com.dalmelin;

import android.view.View;

class HomeClickListener implements View.OnClickListener
{
    final HomeActivity activity;
    
    
    HomeClickListener(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        HomeActivity.toggleSearchBarOf(this.activity, true);
    }    
}
