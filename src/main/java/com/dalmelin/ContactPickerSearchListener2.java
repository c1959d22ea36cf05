/*
 * Handles the contact picker's search action view: collapsing drops the search results and
 * rebuilds the list, and expanding needs no extra work.
 */
package com.dalmelin;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

class ContactPickerSearchListener2 implements MenuItemCompat.OnActionExpandListener {
   final ContactPicker picker;

   ContactPickerSearchListener2(ContactPicker picker) {
      this.picker = picker;
   }

   public boolean onMenuItemActionCollapse(MenuItem menuItem) {
      // Results are cleared first so that sortAndFill runs without them, and the adapters are
      // notified only after the list has been rebuilt.
      ContactPicker.setSearchResults(this.picker, null);
      ContactPicker.sortAndFill(picker);
      ContactPicker.notifyAdapters(picker);
      return true;
   }

   /**
    * Returning true in both callbacks lets the menu item expand and collapse.
    */
   public boolean onMenuItemActionExpand(MenuItem menuItem) {
      return true;
   }
}
