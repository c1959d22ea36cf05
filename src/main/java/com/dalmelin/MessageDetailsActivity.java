/*
 * Shows receipt details for one message. onCreate finds the message from two intent extras, builds
 * the recipient list with rebuildItems, shows the rendered conversation row in a list header, and
 * picks an adapter by chat type. rebuildItems reads each recipient's status timestamps from
 * App.messageStore, adds summary rows in group or multi-recipient chats, sorts the list, notifies
 * the adapter and calls scheduleRefresh. scheduleRefresh posts refreshRunnable at the next minute
 * or hour boundary after the earliest timestamp. Package-level static accessors expose private
 * state to the listener, refresher, adapter and comparator objects, which receive this activity;
 * onDestroy undoes what onCreate registered.
 */
package com.dalmelin;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MessageKey;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.wallpaper.WallpaperHelper;
import com.lanvedor.util.Log;
import com.lanvedor.util.ChatDateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MessageDetailsActivity extends DialogToastActivity {
   /**
    * Filled by the static initializer: index 1 is logged in onCreate, index 2 prefixes the message
    * holder in a log line, and index 0 is logged in onDestroy.
    */
   private static final String[] attributeNames;
   private BaseAdapter adapter;
   /**
    * Smallest nonzero status timestamp found by rebuildItems, or Long.MAX_VALUE when no recipient
    * has one; scheduleRefresh measures elapsed time from it.
    */
   private long earliestTimestamp;
   private ConversationRow conversationRow;
   private ListView listView;
   /**
    * Raw list of per-recipient CountedSource entries plus CountAdapter summary rows; rebuildItems
    * clears and refills it in place, and getItems hands the same list to helpers.
    */
   private ArrayList items = new ArrayList();
   private MediaAttachment message;
   /**
    * Intent extra names read in onCreate to build the MessageKey; both are assigned in the static
    * initializer.
    */
   public static String messageKeyName;
   public static String sharedKeyName;
   /**
    * The message observer and status listener are registered at the end of a successful onCreate
    * and removed in onDestroy.
    */
   private final MessageObserver messageListener = new MessageDetailsListener(this);
   private final DocumentPickerListener statusListener = new MessageDetailsListener2(this);
   private final AvatarImageLoader receiptTracker = new AvatarImageLoader();
   /**
    * Posted on the shared App handler by scheduleRefresh; onDestroy removes it so no queued
    * refresh runs after the activity is gone.
    */
   private final Runnable refreshRunnable = new MessageDetailsRefresher2(this);

   /**
    * Converts the epoch-millisecond value with App.toLocalTime, then formats it as a last-seen
    * style label using the base context.
    */
   private CharSequence formatTimestamp(long time) {
      return ChatDateUtils.formatLastSeenLabel(this.getBaseContext(), App.toLocalTime(time));
   }

   /**
    * Static bridge so objects holding this activity can reach the private formatter; the other
    * static methods below do the same for fields and private methods.
    */
   static CharSequence formatTimestamp(MessageDetailsActivity a, long time) {
      return a.formatTimestamp(time);
   }

   // Schedules the next refresh so that relative times stay current.
   private void scheduleRefresh() {
      // Clearing any queued copy first means this method leaves at most one pending refresh, even
      // though rebuildItems calls it on every rebuild.
      App.instance.getHandler().removeCallbacks(this.refreshRunnable);
      // MAX_VALUE means no status timestamp exists yet, so nothing is scheduled.
      if(this.earliestTimestamp != Long.MAX_VALUE) {
         long now = System.currentTimeMillis();
         long timeElapsed = now - this.earliestTimestamp;
         // Under an hour old, labels change by the minute. The target is the next whole minute
         // counted from earliestTimestamp, plus one second of margin. Example: elapsed 150000 ms
         // gives earliest + 60000*2 + 60000 = earliest + 180000, so the delay is 30000 + 1000 =
         // 31000 ms.
         if(timeElapsed < 3600000L) {
            long updated = this.earliestTimestamp + 60000L * (timeElapsed / 60000L) + 60000L;
            App.instance.getHandler().postDelayed(this.refreshRunnable, updated - now + 1000L);
            if(!DialogToastActivity.debugMode) {
               return;
            }
         }

         // Between one hour and one day the same arithmetic uses hour steps. Example: elapsed
         // 5400000 ms targets earliest + 7200000, a delay of 1800000 + 1000 ms. At a day or more
         // nothing is posted.
         if(timeElapsed < 86400000L) {
            long updated = 3600000L * (timeElapsed / 3600000L) + this.earliestTimestamp + 3600000L;
            App.instance.getHandler().postDelayed(this.refreshRunnable, updated - now + 1000L);
         }

      }
   }

   static void refreshItems(MessageDetailsActivity a) {
      a.rebuildItems();
   }

   static boolean containsKey(MessageDetailsActivity a, String jid) {
      return a.containsKey(jid);
   }

   /**
    * Linear scan comparing jid with each item's key. An empty list returns false before equals is
    * ever called, so a null jid only throws when items exist.
    */
   private boolean containsKey(String jid) {
      boolean debugmode = DialogToastActivity.debugMode;
      Iterator iterator = this.items.iterator();

      CountedSource item;
      do {
         if(!iterator.hasNext()) {
            return false;
         }

         item = (CountedSource)iterator.next();
         if(jid.equals(item.key)) {
            return true;
         }
      } while(!debugmode);

      return false;
   }

   static ArrayList getItems(MessageDetailsActivity a) {
      return a.items;
   }

   /**
    * Needs message to be set, since the entries come from the store record for message.holder;
    * onCreate calls it once before the adapter exists.
    */
   private void rebuildItems() {
      boolean debugmode = DialogToastActivity.debugMode;
      this.items.clear();
      // Reset so the minimum below starts fresh. It stays MAX_VALUE when no entry has any of the
      // three timestamps.
      this.earliestTimestamp = Long.MAX_VALUE;
      // Each counter tallies recipients with a nonzero timestamp for one status code: numRead for
      // code 5, numSent for 13, numDelivered for 8.
      int numSent = 0;
      int numDelivered = 0;
      int numRead = 0;

      for(Map.Entry entry : (Set<Map.Entry>)App.messageStore.lookup(this.message.holder).entries.entrySet()) {
         CallTimestamps timestamps = (CallTimestamps)entry.getValue();
         this.items.add(new CountedSource((String)entry.getKey(), timestamps));
         // A zero timestamp means that status is not recorded for the recipient, so it is left out
         // of both the minimum and the counts.
         long sent = timestamps.getTimestampFor(5);
         long delivered = timestamps.getTimestampFor(13);
         long read = timestamps.getTimestampFor(8);
         if(sent != 0L) {
            this.earliestTimestamp = Math.min(this.earliestTimestamp, sent);
            ++numRead;
         }

         if(delivered != 0L) {
            this.earliestTimestamp = Math.min(this.earliestTimestamp, delivered);
            ++numSent;
         }

         if(read != 0L) {
            this.earliestTimestamp = Math.min(this.earliestTimestamp, read);
            ++numDelivered;
         }

         if(debugmode) {
            break;
         }
      }

      // Only group or multi-recipient chats get summary rows for recipients lacking a status, each
      // sized as message.count minus the matching counter. Example: count 5 with 3 entries
      // carrying code 13 adds CountAdapter(2, 13).
      if(JidUtils.isGroupJid(this.message.holder.label) || ContactRecord.hasMultipleRecipients(this.message.holder.label)) {
         // The code-8 row also requires typeCode 2 and index 1.
         if(numDelivered < this.message.count && this.message.typeCode == 2 && this.message.index == 1) {
            this.items.add(new CountAdapter(this.message.count - numDelivered, 8));
         }

         if(numSent < this.message.count) {
            this.items.add(new CountAdapter(this.message.count - numSent, 13));
         }

         if(numRead < this.message.count) {
            this.items.add(new CountAdapter(this.message.count - numRead, 5));
         }
      }

      // Sorting after the summary rows are added puts them in one order with the recipient
      // entries.
      Collections.sort(this.items, new MessageDetailsComparator(this));
      // On the first call from onCreate the adapter is still null, so only later rebuilds redraw
      // the list.
      if(this.adapter != null) {
         this.adapter.notifyDataSetChanged();
      }

      // Rescheduling after each rebuild keeps the timer tied to the current earliestTimestamp.
      this.scheduleRefresh();
   }

   static ConversationRow getConversationRow(MessageDetailsActivity a) {
      return a.conversationRow;
   }

   static AvatarImageLoader getReceiptTracker(MessageDetailsActivity a) {
      return a.receiptTracker;
   }

   static MediaAttachment getMessage(MessageDetailsActivity a) {
      return a.message;
   }

   static void scheduleRefresh(MessageDetailsActivity a) {
      a.scheduleRefresh();
   }

   static BaseAdapter getAdapter(MessageDetailsActivity a) {
      return a.adapter;
   }

   static ListView getListView(MessageDetailsActivity a) {
      return a.listView;
   }

   @Override
   public void onCreate(Bundle state) {
      boolean debugmode = DialogToastActivity.debugMode;
      Log.i(attributeNames[1]);
      // Window feature 9 is requested on both the support and framework paths before
      // super.onCreate and setContentView, since features must be requested before content is
      // added.
      this.supportRequestWindowFeature(9);
      this.requestWindowFeature(9);
      super.onCreate(state);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.setContentView(R.layout.message_details);
      ActionBar ab = this.getSupportActionBar();
      // Kept in a local so the same drawable can be handed to HeaderScrollListener at the end.
      ColorDrawable actionBarDrawable = new ColorDrawable(this.getResources().getColor(R.color.primary));
      ab.setBackgroundDrawable(actionBarDrawable);
      ab.setDisplayShowHomeEnabled(false);
      Intent intent = this.getIntent();
      boolean isListViewScrollable = true;
      // A missing intent, or a key with no stored message, finishes the activity before any list
      // setup or listener registration.
      if(intent == null) {
         this.finish();
      } else {
         // The key is built from the two extras, with the boolean argument set to true.
         this.message = App.messageStore.findAttachment(new MessageKey(intent.getStringExtra(messageKeyName), true, intent.getStringExtra(sharedKeyName)));
         if(this.message == null) {
            this.finish();
         } else {
            Log.i(attributeNames[2] + this.message.holder);
            this.rebuildItems();
            this.listView = (ListView)this.findViewById(android.R.id.list);
            this.conversationRow = Conversation.createConversationRow(this, this.message);
            this.conversationRow.setOnLongClickListener(null);
            LayoutInflater layoutInflater = this.getLayoutInflater();
            ViewGroup listHeader = (ViewGroup)LayoutUtils.inflate(layoutInflater, R.layout.message_details_header, null, false);
            ViewGroup row = (ViewGroup)listHeader.findViewById(R.id.conversation_row_center);
            row.addView(this.conversationRow, -1, -2);
            // Measures the header row at exactly the display width (1073741824 is
            // MeasureSpec.EXACTLY) with an unspecified height, to get its natural height.
            row.measure(View.MeasureSpec.makeMeasureSpec(this.getWindowManager().getDefaultDisplay().getWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(-2, 0));
            // A row no taller than half the display marks the list non-scrollable. Only a taller
            // row gets the global layout listener.
            int maxHeight = this.getWindowManager().getDefaultDisplay().getHeight() / 2;
            if(row.getMeasuredHeight() <= maxHeight) {
               isListViewScrollable = false;
            }

            if(isListViewScrollable) {
               this.listView.getViewTreeObserver().addOnGlobalLayoutListener(new MessageDetailsScrollListener(this));
            }

            // Headers and footer are added as non-selectable and before setAdapter, which older
            // ListView versions require for header and footer views.
            this.listView.addHeaderView(listHeader, null, false);
            ImageView edge = new ImageView(this);
            edge.setImageResource(R.drawable.edge_bottom);
            edge.setScaleType(ImageView.ScaleType.FIT_XY);
            this.listView.addHeaderView(edge, null, false);
            View footer = new View(this);
            // Full-width spacer whose height is the card_v_padding dimension.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(-1, this.getResources().getDimensionPixelSize(R.dimen.card_v_padding));
            footer.setLayoutParams(lp);
            this.listView.addFooterView(footer, null, false);
            chooseAdapter: {
               // Group or multi-recipient messages get MessageDetailsAdapter2; all other messages
               // get MessageDetailsAdapter.
               if(JidUtils.isGroupJid(this.message.holder.label) || ContactRecord.hasMultipleRecipients(this.message.holder.label)) {
                  this.adapter = new MessageDetailsAdapter2(this);
                  if(!debugmode) {
                     break chooseAdapter;
                  }
               }

               this.adapter = new MessageDetailsAdapter(this, null);
            }
            this.listView.setAdapter(this.adapter);
            // With a wallpaper, the header draws it through CenterCropDrawable. Without one it
            // uses the conversation_background color.
            Drawable wallpaper = WallpaperHelper.loadWallpaper(this);
            if(wallpaper != null) {
               listHeader.setBackgroundDrawable(new CenterCropDrawable(this, wallpaper, listHeader));
               if(debugmode) {
                  listHeader.setBackgroundResource(R.color.conversation_background);
               }
            } else {
               listHeader.setBackgroundResource(R.color.conversation_background);
            }

            // Receives the action bar drawable, the scrollable flag, the measured row and the
            // half-height limit worked out above.
            this.listView.setOnScrollListener(new HeaderScrollListener(this, actionBarDrawable, isListViewScrollable, row, maxHeight));

            // Registered last, only on the success path; onDestroy removes both.
            App.messageStore.addObserver(this.messageListener);
            App.addListener(this.statusListener);
         }
      }
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public void onDestroy() {
      Log.i(attributeNames[0]);
      super.onDestroy();
      // Stops the tracker, drops any pending refresh and unregisters both listeners, undoing
      // onCreate and scheduleRefresh.
      this.receiptTracker.stop();
      App.instance.getHandler().removeCallbacks(this.refreshRunnable);
      App.messageStore.removeObserver(this.messageListener);
      App.removeListener(this.statusListener);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // The up button finishes the activity; any other item is reported as not handled.
      switch(item.getItemId()) {
      case android.R.id.home:
         this.finish();
         return true;
      default:
         return false;
      }
   }

   static {
      // Decodes the string constants in declaration order.
      String[] encoded = {"", "", "", "", ""};
      String[] decoded = new String[encoded.length];
      for(int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for(int i = 0; i < chars.length; i++) {
            int key;
            // Each character is XORed with one of five keys chosen by its position modulo 5.
            switch(i % 5) {
            case 0:
               key = 27;
               break;
            case 1:
               key = 64;
               break;
            case 2:
               key = 111;
               break;
            case 3:
               key = 69;
               break;
            default:
               key = 85;
               break;
            }
            chars[i] = (char)(key ^ chars[i]);
         }
         decoded[index] = GB.StartApp(new String(chars).intern());
      }
      // Decoded entries go out in order: 0 to 2 become attributeNames, 3 becomes sharedKeyName and
      // 4 becomes messageKeyName.
      attributeNames = new String[] {decoded[0], decoded[1], decoded[2]};
      sharedKeyName = decoded[3];
      messageKeyName = decoded[4];
   }
}
