/*
 * Supplies the contextual action bar shown while contacts are multi-selected in a
 * ContactsFragment. It adds two menu entries. On a click it reads the fragment's selected-contacts
 * map and either starts ListMembersSelector with the joined keys or launches NewGroup with the key
 * set. When the mode ends it clears the selection, refreshes the adapter and drops the fragment's
 * action-mode reference, so the next selection starts empty.
 */
package com.dalmelin;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.NewGroupSource;

import java.util.HashMap;
import java.util.Iterator;

class ActionModeCallback implements ActionMode.Callback {
   /**
    * Intent extra key under which the joined recipient string is passed to ListMembersSelector.
    */
   private static final String recipientsExtraKey = GB.StartApp("");
   final ContactsFragment fragment;

   ActionModeCallback(ContactsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      boolean debugMode = DialogToastActivity.debugMode;
      if(item.getItemId() == R.id.menuitem_new_broadcast) {
         StringBuilder builder = new StringBuilder();
         // Keys of the selection map are read as jid strings, and its values are ignored here.
         Iterator iterator = ContactsFragment.getSelectedContacts(this.fragment).keySet().iterator();

         while(iterator.hasNext()) {
            String jid = (String)iterator.next();
            // Appends the separator only between entries, so nothing comes before the first jid.
            if(builder.length() != 0) {
               builder.append("");
            }

            builder.append(jid);
            // With debugMode set, only the first jid is collected.
            if(debugMode) {
               break;
            }
         }

         Intent intent = new Intent(this.fragment.getActivity(), ListMembersSelector.class);
         intent.putExtra(recipientsExtraKey, builder.toString());
         this.fragment.startActivity(intent);
         // Outside debugMode the broadcast branch returns here. With debugMode it falls through to
         // the group check, which only matches the other item id.
         if(!debugMode) {
            return false;
         }
      }

      if(item.getItemId() == R.id.menuitem_new_group) {
         NewGroup.launch(this.fragment.getActivity(), NewGroupSource.MULTISELECT, ContactsFragment.getSelectedContacts(this.fragment).keySet());
      }

      return false;
   }

   @Override
   public boolean onCreateActionMode(ActionMode mode, Menu menu) {
      // 6 is SHOW_AS_ACTION_ALWAYS (2) combined with SHOW_AS_ACTION_WITH_TEXT (4).
      MenuItemCompat.setShowAsAction(menu.add(0, R.id.menuitem_new_broadcast, 0, R.string.new_broadcast), 6);
      MenuItemCompat.setShowAsAction(menu.add(0, R.id.menuitem_new_group, 0, R.string.menuitem_groupchat), 6);
      return true;
   }

   @Override
   public void onDestroyActionMode(ActionMode mode) {
      // The selection is cleared before notifyDataSetChanged so that rows redraw without their
      // checked state.
      ContactsFragment.setSelectedContacts(this.fragment, (HashMap)null);
      ContactsFragment.getAdapter(this.fragment).notifyDataSetChanged();
      ContactsFragment.setActionMode(this.fragment, (ActionMode)null);
   }

   @Override
   public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      // Returning false tells the framework the menu built in onCreateActionMode was not changed.
      return false;
   }
}
