/*
 * Backs the three-tab home pager. Outside debug mode, getItem maps position 0 to a new calls
 * fragment, 1 to a new conversations fragment and 2 to a new contacts fragment. getPageTitle gives
 * the matching upper-cased titles for all three positions. Tab header views are built lazily per
 * position and cached in tabViews, so getViewById and getTab return the same view on each call.
 * When selectedIndex is above 0, a new fragment also gets an arguments Bundle with one integer set
 * to 1. Messages for out-of-range errors come from a string table decoded at class load.
 */
package com.dalmelin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gb.atnfas.GB;

class HomePagerAdapter extends FragmentStatePagerAdapter implements ViewFinder {
   private static final String[] strings;
   final HomeActivity activity;
   /**
    * Cached tab headers, one per page; a slot stays null until createTab first builds it.
    */
   RowHolder[] tabViews;
   /**
    * Any value above 0 makes getItem attach the extra argument to each fragment it creates
    * afterwards.
    */
   int selectedIndex;

   public HomePagerAdapter(HomeActivity activity, FragmentManager manager) {
      super(manager);
      this.tabViews = new RowHolder[3];
      this.activity = activity;
   }

   /**
    * Static access to the private createTab for code outside this class.
    */
   static RowHolder getTab(HomePagerAdapter adapter, int position) {
      return adapter.createTab(position);
   }

   /**
    * Builds a header once: inflates home_tab, sets its tab text from getPageTitle and passes the
    * badge view to a helper call.
    */
   private RowHolder createTab(int position) {
      // Position must be 0 to 2, or the array access throws ArrayIndexOutOfBoundsException before
      // any view is built.
      if(this.tabViews[position] == null) {
         RowHolder tab = new RowHolder();
         tab.rootView = LayoutUtils.inflate(this.activity.getLayoutInflater(), R.layout.home_tab, (ViewGroup)null, false);
         tab.detailView = (TextView)tab.rootView.findViewById(R.id.tab);
         tab.detailView.setText(this.getPageTitle(position));
         tab.titleView = (TextView)tab.rootView.findViewById(R.id.badge);
         GB.titleCount(tab.titleView);
         this.tabViews[position] = tab;
      }

      return this.tabViews[position];
   }

   @Override
   public View getViewById(int position) {
      return this.createTab(position).rootView;
   }

   public void setSelectedIndex(int selectedIndex) {
      this.selectedIndex = selectedIndex;
   }

   @Override
   public int getCount() {
      // Must match the length of tabViews and the positions handled by getItem and getPageTitle.
      return 3;
   }

   @Override
   public Fragment getItem(int position) {
      boolean debug = DialogToastActivity.debugMode;
      Object fragment;
      switch(position) {
         case 0:
            fragment = new CallsFragment();
            if(!debug) {
               break;
            }
         case 2:
            fragment = new ContactsFragment();
            if(!debug) {
               break;
            }
         case 1:
            fragment = new ConversationsFragment();
            if(!debug) {
               break;
            }
         default:
            try {
               throw new IllegalArgumentException(strings[2]);
            } catch (IllegalArgumentException e) {
               throw e;
            }
      }

      // Each fragment gets its own new Bundle; a selectedIndex of 0 or below leaves the fragment
      // without arguments.
      if(this.selectedIndex > 0) {
         Bundle arguments = new Bundle();
         arguments.putInt(strings[1], 1);
         ((Fragment)fragment).setArguments(arguments);
      }

      return (Fragment)fragment;
   }

   @Override
   public CharSequence getPageTitle(int position) {
      String title;
      // Position 0 gives the calls title, 1 the chats title and 2 the contacts title; the titles
      // are upper-cased in the default locale.
      switch(position) {
         case 0:
            title = this.activity.getString(R.string.calls).toUpperCase();
            break;
         case 1:
            try {
               title = this.activity.getString(R.string.chats).toUpperCase();
               break;
            } catch (IllegalArgumentException e) {
               throw e;
            }
         case 2:
            title = this.activity.getString(R.string.contacts).toUpperCase();
            break;
         default:
            // Any other position throws with a message from the string table.
            throw new IllegalArgumentException(strings[0]);
      }

      return title;
   }

   @Override
   public void setPrimaryItem(ViewGroup container, int position, Object object) {
      // Only delegates to the superclass; nothing extra happens when the primary page changes.
      super.setPrimaryItem(container, position, object);
   }

   static {
      // Decodes the string table once at class load.
      String[] table = new String[3];
      String encoded = "";
      // The default step fills index 0, step 0 fills index 1, and step 1 fills index 2 and
      // publishes the three-entry table.
      byte step = -1;
      String[] result = table;
      byte index = 0;

      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         // Each char is XORed with a key chosen by its position modulo 5.
         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            char key;
            switch(pos % 5) {
               case 0:
                  key = 55;
                  break;
               case 1:
                  key = 91;
                  break;
               case 2:
                  key = 78;
                  break;
               case 3:
                  key = 49;
                  break;
               default:
                  key = 77;
            }

            chars[pos] = (char)(ch ^ key);
         }

         String decoded = GB.StartApp((new String(chars)).intern());
         switch(step) {
            case 0:
               table[index] = decoded;
               index = 2;
               table = result;
               encoded = "";
               step = 1;
               break;
            case 1:
               table[index] = decoded;
               strings = result;
               break decode;
            default:
               table[index] = decoded;
               encoded = "";
               index = 1;
               table = result;
               step = 0;
         }
      }
   }
}
