/*
 * Lists blocked contacts taken from the keys of BlockListManager.snapshotPending and sorted with
 * ContactNameComparator, and lets the user unblock them from a context menu or add new ones
 * through ContactPicker. The DocumentPickerListener callbacks other than onRename and onShare, and
 * any PlaceholderHolder event from EventBus, reload the contacts and notify the adapter. The
 * listener and EventBus registrations made in onCreate are removed in onDestroy, which also stops
 * the photo loader. A picker result with request code 3 starts a block through
 * BlockListManager.startBlock.
 */
package com.dalmelin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gb.atnfas.GB;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class BlockList extends DialogToastListActivity implements DocumentPickerListener {
   /**
    * Three intent extra keys filled by the static initializer: index 0 is read from the picker
    * result, and indices 1 and 2 are put on the picker intent.
    */
   private static final String[] strings;
   /**
    * loadBlockedContacts refills this list in place rather than replacing it; onCreate hands it to
    * ContactRowAdapter, and refreshList then calls notifyDataSetChanged.
    */
   private ArrayList contacts = new ArrayList();
   private ContactRowAdapter adapter;
   private AvatarImageLoader photoLoader = new AvatarImageLoader();

   static AvatarImageLoader getPhotoLoader(BlockList activity) {
      return activity.photoLoader;
   }

   private void updateDescription() {
      TextView descView = (TextView)this.findViewById(R.id.block_list_desc);

      try {
         // When a sync time exists, the block description is shown with the add-person icon
         // inserted by DrawableImageSpan; otherwise, with debugMode false, network_required is
         // shown.
         if(BlockListManager.hasSyncTime()) {
            descView.setText(com.lanvedor.util.DrawableImageSpan.insertDrawable(this.getResources().getString(R.string.block_list_desc), this.getResources().getDrawable(R.drawable.ic_add_person_tip), descView.getPaint()));
            if(!DialogToastActivity.debugMode) {
               return;
            }
         }

         descView.setText(R.string.network_required);
      } catch (NoSuchElementException e) {
         throw e;
      }
   }

   private void loadBlockedContacts() {
      boolean debug = DialogToastActivity.debugMode;
      this.contacts.clear();
      Enumeration pending = BlockListManager.snapshotPending().keys();

      while(pending.hasMoreElements()) {
         try {
            String contact = (String)pending.nextElement();
            // Ids found in contactStore use the stored record; unknown ids get a bare
            // ContactRecord built from the id, so with debugMode false every pending key yields a
            // row.
            ContactRecord cr = App.contactStore.getContact(contact);
            if(cr != null) {
               this.contacts.add(cr);
               if(!debug) {
                  continue;
               }
            }

            this.contacts.add(new ContactRecord(contact));
            continue;
         } catch (NoSuchElementException e) {
            // a failing entry is skipped
         }

         if(debug) {
            break;
         }
      }

      // Sorting after the fill puts the list in name order whatever order the enumeration
      // returned.
      Collections.sort(this.contacts, new ContactNameComparator(this.getApplicationContext()));
   }

   private void refreshList() {
      this.loadBlockedContacts();
      this.adapter.notifyDataSetChanged();
   }

   @Override
   public void onDone() {
      this.refreshList();
   }

   @Override
   public void onSelect(String jid) {
      this.refreshList();
   }

   @Override
   public void onSelectAll(Collection chatList) {
      this.refreshList();
   }

   @Override
   public void onDelete(String jid) {
      this.refreshList();
   }

   @Override
   public void onRename(String jid) {
   }

   @Override
   public void onShare(String jid) {
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Only resultCode -1 with request code 3, the code onOptionsItemSelected uses to open
      // ContactPicker, starts a block, using the id from extra strings[0].
      if(resultCode == -1) {
         blockResult: {
            try {
               if(requestCode != 3) {
                  break blockResult;
               }

               BlockListManager.startBlock(this, true, data.getStringExtra(strings[0]));
            } catch (NoSuchElementException e) {
               throw e;
            }
         }
      }

   }

   @Override
   public boolean onContextItemSelected(MenuItem item) {
      AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
      // The row is found from the adapter position in the menu info; item id 0 is the unblock
      // entry added in onCreateContextMenu.
      ContactRecord c = (ContactRecord)this.getListView().getItemAtPosition(info.position);

      boolean handled;
      try {
         switch(item.getItemId()) {
         case 0:
            // Passes false, where the picker result passes true; this is the path taken by the
            // unblock menu entry.
            BlockListManager.startBlock(this, false, c.rawJid);
            handled = true;
            return handled;
         default:
            handled = super.onContextItemSelected(item);
         }
      } catch (NoSuchElementException e) {
         throw e;
      }

      return handled;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.setContentView(R.layout.block_list);
      // Contacts are loaded before the adapter is built, so the first draw already includes them.
      this.loadBlockedContacts();
      this.updateDescription();
      this.adapter = new ContactRowAdapter(this, this, R.layout.contact_picker_row, this.contacts);
      this.setListAdapter(this.adapter);
      this.getListView().setEmptyView(this.findViewById(R.id.block_list_empty));
      this.registerForContextMenu(this.getListView());
      this.getListView().setOnItemClickListener(new ContextMenuItemClickListener(this));
      // Both registrations are removed in onDestroy; without that, callbacks and events would keep
      // reaching the destroyed activity.
      App.addListener((DocumentPickerListener)this);
      EventBus.getDefault().register(this);
   }

   @Override
   public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
      AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
      ContactRecord c = (ContactRecord)this.getListView().getItemAtPosition(info.position);
      super.onCreateContextMenu(menu, v, menuInfo);
      menu.add(0, 0, 0, String.format(this.getString(R.string.block_list_menu_unblock), new Object[]{c.getDisplayName(this)}));
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      MenuItemCompat.setShowAsAction(menu.add(0, 0, 0, R.string.menuitem_add).setIcon(R.drawable.ic_action_add_person), 2);
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      this.photoLoader.stop();
      App.removeListener((DocumentPickerListener)this);
      EventBus.getDefault().unregister(this);
   }

   /**
    * Any PlaceholderHolder event refreshes both the rows and the description text.
    */
   public void onEvent(PlaceholderHolder contact) {
      this.refreshList();
      this.updateDescription();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean debug = DialogToastActivity.debugMode;
      switch(item.getItemId()) {
      case 0:
         Intent i = new Intent(this, ContactPicker.class);
         StringBuilder sb = new StringBuilder();
         // The current rawJids are joined into one string for extra strings[2], sent with
         // strings[1] set to true.
         Iterator iterator = this.contacts.iterator();

         while(iterator.hasNext()) {
            ContactRecord c = (ContactRecord)iterator.next();
            sb.append(c.rawJid).append("");
            if(debug) {
               break;
            }
         }

         i.putExtra(strings[1], true);
         i.putExtra(strings[2], sb.toString());
         this.startActivityForResult(i, 3);
         break;
      case 16908332:
         this.finish();
      }

      // true is returned for every item, including ids this method does not act on.
      return true;
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   @Override
   public void onResume() {
      super.onResume();
   }

   static {
      String[] table = new String[3];
      String encoded = "";
      int step = -1;
      int index = 0;

      // each entry is unmasked with a five-value key and passed through GB.StartApp
      while(true) {
         // Three passes: step -1 fills index 0, step 0 fills index 1, and step 1 fills index 2 and
         // publishes the table.
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char c = chars[pos];
            int key;
            switch(pos % 5) {
            case 0:
               key = 64;
               break;
            case 1:
               key = 103;
               break;
            case 2:
               key = 85;
               break;
            case 3:
               key = 98;
               break;
            default:
               key = 108;
            }

            chars[pos] = (char)(key ^ c);
         }

         String value = GB.StartApp((new String(chars)).intern());
         switch(step) {
         case 0:
            table[index] = value;
            index = 2;
            encoded = "";
            step = 1;
            continue;
         case 1:
            table[index] = value;
            strings = table;
            break;
         default:
            table[index] = value;
            encoded = "";
            index = 1;
            step = 0;
            continue;
         }

         break;
      }
   }
}
