/*
 * Lists countries in a filterable list for the user to pick one. onCreate turns each entry parsed
 * by NumberListParser into a QuadStringHolder row and adds a search header whose text changes go
 * to a watcher. It then hands the rows and two optional intent extras to CountryPickerAdapter.
 * Static getters expose the search field, adapter and clear button to other classes in the
 * package. The static initializer builds the log strings and the two extra key names before any
 * instance exists.
 */
package com.dalmelin;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class CountryPicker extends DialogToastListActivity {
   private static final String[] lookupStrings;
   /**
    * Intent extra names read in onCreate; each one is the fully qualified class name with a suffix
    * appended, which keeps them apart from extras used by other classes.
    */
   public static final String EXTRA_FIRST_KEY;
   public static final String EXTRA_SECOND_KEY;
   private CountryPickerAdapter adapter;
   private EditText searchEditText;
   /**
    * Created once per instance in the constructor, so onDestroy removes exactly the listener that
    * onCreate added.
    */
   private TextWatcher textWatcher;
   private ImageButton clearButton;

   public CountryPicker() {
      this.textWatcher = new CountryFilterWatcher(this);
   }

   /**
    * Package-visible static getters let other classes read a picker's private fields; they return
    * null until onCreate has assigned them.
    */
   static EditText getSearchEditText(CountryPicker picker) {
      return picker.searchEditText;
   }

   static CountryPickerAdapter getAdapter(CountryPicker picker) {
      return picker.adapter;
   }

   static ImageButton getClearButton(CountryPicker picker) {
      return picker.clearButton;
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent event) {
      try {
         // An IllegalArgumentException thrown during dispatch is swallowed, and the event is
         // reported as not handled instead of crashing the activity.
         boolean handled = super.dispatchTouchEvent(event);
         return handled;
      } catch (IllegalArgumentException e) {
         return false;
      }
   }

   @Override
   public void onBackPressed() {
      boolean empty;
      try {
         // A back press first clears a non-empty search box and keeps the picker open; the default
         // back handling runs only when the box is already empty.
         empty = TextUtils.isEmpty(this.searchEditText.getText());
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         if(!empty) {
            this.searchEditText.setText("");
            if(!DialogToastActivity.debugMode) {
               return;
            }
         }

         super.onBackPressed();
      } catch (IllegalArgumentException e) {
         throw e;
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      boolean debug = DialogToastActivity.debugMode;
      Log.i(lookupStrings[1]);
      super.onCreate(savedInstanceState);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.setContentView(R.layout.country_picker);
      ArrayList countries = new ArrayList();

      try {
         if(false) {
            throw (IOException)null;
         }

         // Each parsed entry becomes one row holding name, number as a string, key and tag, in
         // parse order.
         Iterator iterator = NumberListParser.parseEntries().iterator();

         while(iterator.hasNext()) {
            RemoteConfig entry = (RemoteConfig)iterator.next();
            countries.add(new QuadStringHolder(entry.name, String.valueOf(entry.number), entry.key, entry.tag));
            if(debug) {
               break;
            }
         }
      } catch (IOException e) {
         Log.e(lookupStrings[0]);
         // On a read failure the list is emptied, so no partly filled country list reaches the
         // adapter.
         countries.clear();
      }

      ListView listView = this.getListView();
      View header = this.getLayoutInflater().inflate(R.layout.multiple_contact_picker_search, listView, false);
      // The header is added before setListAdapter because older ListView versions reject headers
      // added after an adapter is set; the header also takes list position 0.
      listView.addHeaderView(header);
      this.searchEditText = (EditText)header.findViewById(R.id.search_et);
      this.searchEditText.addTextChangedListener(this.textWatcher);
      LayoutUtils.setupTextView((TextView)this.searchEditText);
      // Left and right padding both use the action button minimum width dimension.
      LayoutUtils.setHorizontalPadding(this.searchEditText, this.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material), this.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material));
      this.clearButton = (ImageButton)header.findViewById(R.id.clear_search_btn);
      this.clearButton.setOnClickListener(new ClearSearchListener(this));
      // getStringExtra returns null for an extra the caller did not supply, so the adapter
      // receives null for either missing key.
      this.adapter = new CountryPickerAdapter(this, R.layout.country_picker_row, countries, this.getIntent().getStringExtra(EXTRA_FIRST_KEY), this.getIntent().getStringExtra(EXTRA_SECOND_KEY));
      this.setListAdapter(this.adapter);
      listView.setOnItemClickListener(new CountryPickerItemClickListener(this));
      listView.setFastScrollEnabled(true);
      listView.setScrollbarFadingEnabled(true);
      // From API 11 on, the fast-scroll thumb stays visible and the scrollbar position depends on
      // App.enabled: 1 when it is set, otherwise 2.
      if(Build.VERSION.SDK_INT >= 11) {
         listView.setFastScrollAlwaysVisible(true);
         listView.setScrollBarStyle(33554432);
         if(Build.VERSION.SDK_INT < 11) {
            return;
         }

         if(App.enabled) {
            listView.setVerticalScrollbarPosition(1);
            if(!debug) {
               return;
            }
         }

         listView.setVerticalScrollbarPosition(2);
         if(!debug) {
            return;
         }
      }

      // Without debugMode, only devices below API 11 reach this selector call, since each branch
      // above returns.
      listView.setSelector(R.drawable.selector_orange_gradient);
   }

   @Override
   protected void onDestroy() {
      Log.i(lookupStrings[2]);
      // Unregisters the watcher before teardown so that text events no longer reach it.
      this.searchEditText.removeTextChangedListener(this.textWatcher);
      super.onDestroy();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled;
      try {
         switch(item.getItemId()) {
         // Item id 16908332 finishes the activity and reports the event handled; any other id
         // returns false so that other handlers can run.
         case 16908332:
            this.finish();
            handled = true;
            return handled;
         default:
            handled = false;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      return handled;
   }

   static {
      String[] strings = new String[3];
      String text = "";
      int state = -1;
      String[] target = strings;
      int index = 0;
      int keyState = -1;
      String firstKey = null;
      String secondKey = null;

      // Slots 0, 1 and 2 fill through states -1, 0 and 1 under the mask cycle 68, 127, 28, 7, 28;
      // for example, position 6 gives 6 % 5 = 1, so mask 127. After slot 2, the inner loop builds
      // firstKey and then secondKey, each by appending a decoded suffix to the class name, and
      // break decode leaves both loops.
      decode:
      while(true) {
         char[] chars = text.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            int mask;
            switch(pos % 5) {
            case 0:
               mask = 68;
               break;
            case 1:
               mask = 127;
               break;
            case 2:
               mask = 28;
               break;
            case 3:
               mask = 7;
               break;
            default:
               mask = 28;
            }

            chars[pos] = (char)(ch ^ mask);
         }

         String decoded = GB.StartApp((new String(chars)).intern());
         switch(state) {
         case 0:
            target[index] = decoded;
            index = 2;
            target = strings;
            text = "";
            state = 1;
            continue;
         case 1:
            target[index] = decoded;
            lookupStrings = strings;
            StringBuilder builder = (new StringBuilder()).append(CountryPicker.class.getName());
            String keyText = "";

            while(true) {
               char[] keyChars = keyText.toCharArray();
               int keyLength = keyChars.length;

               for(int pos = 0; keyLength > pos; ++pos) {
                  char ch = keyChars[pos];
                  int mask;
                  switch(pos % 5) {
                  case 0:
                     mask = 68;
                     break;
                  case 1:
                     mask = 127;
                     break;
                  case 2:
                     mask = 28;
                     break;
                  case 3:
                     mask = 7;
                     break;
                  default:
                     mask = 28;
                  }

                  keyChars[pos] = (char)(ch ^ mask);
               }

               String keySuffix = GB.StartApp((new String(keyChars)).intern());
               switch(keyState) {
               case 0:
                  secondKey = builder.append(keySuffix).toString();
                  break decode;
               default:
                  firstKey = builder.append(keySuffix).toString();
                  builder = (new StringBuilder()).append(CountryPicker.class.getName());
                  keyText = "";
                  keyState = 0;
               }
            }
         default:
            target[index] = decoded;
            text = "";
            index = 1;
            target = strings;
            state = 0;
            continue;
         }
      }

      // The final fields are set here, after the labeled loop, so each gets exactly one assignment
      // on the loop's only exit path.
      EXTRA_FIRST_KEY = firstKey;
      EXTRA_SECOND_KEY = secondKey;
   }
}
