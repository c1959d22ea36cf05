/*
 * Opens the map location of a tapped session row in WebSessionsActivity, or shows a toast when
 * that row carries no location.
 */
package com.dalmelin;

import android.view.View;
import android.widget.AdapterView;

class LocationClickListener implements AdapterView.OnItemClickListener {
   final WebSessionsActivity activity;

   LocationClickListener(WebSessionsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      // The list position is reduced by one before lookup, so position 1 reads session 0.
      LocationItem item = WebSessionsActivity.getAdapter(this.activity).getSession(position - 1);
      // Latitude, longitude and accuracy all exactly zero count as no location, and outside debug
      // mode the method stops after the toast.
      if(item.latitude == 0.0D && item.longitude == 0.0D && item.accuracy == 0.0F) {
         App.showToastResId(this.activity, R.string.location_not_available, 0);
         if(!DialogToastActivity.debugMode) {
            return;
         }
      }

      ConversationRowLocation.openLocation(this.activity, item.latitude, item.longitude, null);
   }
}
