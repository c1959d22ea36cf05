/*
 * Gallery fragment that lets the user pick images or videos and hands the chosen URIs back to the
 * host activity. onActivityCreated reads limits and a preselection from the launching intent,
 * wires the grid listeners and starts the first load, which createCursor serves. Taps go through
 * toggleSelection: while an action mode is open it edits selectedItems, otherwise it finishes at
 * once with the tapped item. finishWithSelection opens ImagePreview for images, hands a video off
 * asynchronously, or sets the activity result directly. The preview's answer returns through
 * onActivityResult, which can restore the selection and per-item maps. A MediaReceiver registered
 * between onResume and onPause triggers reloads.
 */
package com.dalmelin.gallerypicker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.gb.atnfas.GB;
import com.dalmelin.DialogToastActivity;
import com.dalmelin.R;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class MediaPickerFragment extends MediaGalleryFragmentBase {
   /**
    * Table of 43 strings filled by the static initializer. Its entries serve as intent extra keys,
    * log text, broadcast actions and the values compared against the resolved intent type.
    */
   private static final String[] strings;
   /**
    * True by default, and also true when the intent extra is absent. A finished selection then
    * goes through the preview or video path; when false, the URIs are returned to the caller
    * immediately.
    */
   private boolean directPick = true;
   /**
    * Read only when choosing a loader limit: true gives 1, false gives 2.
    */
   private boolean singleSelect = false;
   private long maxFileSize;
   /**
    * 1 means images, 4 means videos and 5 (the default) means both. The extra override in
    * applyIntentConfig is masked with & 5, so an extra of 7 becomes 5 and an extra of 2 becomes 0.
    */
   private int mediaType;
   /**
    * Non-null only between onResume and onPause; onPause checks for null so it never unregisters
    * twice.
    */
   private BroadcastReceiver mediaReceiver = null;
   /**
    * Upper bound on the size of selectedItems. A value of 1 or less disables long-press selection
    * and the select-multiple menu item.
    */
   private int maxItems;
   /**
    * URIs of the chosen items. Because it is a set, a URI can't be stored twice, and
    * isItemSelected tests membership by URI.
    */
   private HashSet selectedItems;
   /**
    * This and the next three maps hold per-item data exchanged with ImagePreview.
    * finishWithSelection sends them, and onActivityResult replaces them wholesale from the
    * preview's result.
    */
   private HashMap itemTextMap;
   private HashMap itemMetaMap;
   private HashMap itemEditMap;
   private HashMap itemDrawMap;
   /**
    * Non-null while multi-select is active. toggleSelection uses it to choose between editing the
    * selection and finishing immediately.
    */
   private ActionMode actionMode;
   private ActionMode.Callback actionModeCallback;
   private String chatJid;
   /**
    * Origin of the scale-up transition into ImagePreview; it is set from outside through
    * setAnchorView.
    */
   private View anchorView;

   public MediaPickerFragment() {
      this.maxFileSize = Long.MAX_VALUE;
      this.maxItems = Integer.MAX_VALUE;
      this.selectedItems = new HashSet();
      this.itemTextMap = new HashMap();
      this.itemMetaMap = new HashMap();
      this.itemEditMap = new HashMap();
      this.itemDrawMap = new HashMap();
      this.actionModeCallback = new MediaPickerActionCallback(this);
   }

   /**
    * Static bridges to private state, so that the listener and callback classes in this package
    * can read and change the fragment.
    */
   static ActionMode.Callback getActionModeCallback(MediaPickerFragment fragment) {
      return fragment.actionModeCallback;
   }

   static ActionMode setActionMode(MediaPickerFragment fragment, ActionMode actionMode) {
      fragment.actionMode = actionMode;
      return actionMode;
   }

   static View setAnchorView(MediaPickerFragment fragment, View anchorView) {
      fragment.anchorView = anchorView;
      return anchorView;
   }

   /**
    * Routes a grid tap into toggleSelection.
    */
   static void handleItem(MediaPickerFragment fragment, GalleryItem item) {
      fragment.toggleSelection(item);
   }

   static void deliverSelection(MediaPickerFragment fragment, HashSet uris) {
      fragment.finishWithSelection(uris);
   }

   static HashSet getSelectedItems(MediaPickerFragment fragment) {
      return fragment.selectedItems;
   }

   static String getChatJid(MediaPickerFragment fragment) {
      return fragment.chatJid;
   }

   static ActionMode getActionMode(MediaPickerFragment fragment) {
      return fragment.actionMode;
   }

   /**
    * Configures the picker from the launching intent, then starts the first load.
    */
   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      int mode = MediaGalleryFragmentBase.mode;
      super.onActivityCreated(savedInstanceState);
      Log.i(strings[11]);
      super.onActivityCreated(savedInstanceState);
      AppCompatActivity activity = (AppCompatActivity)this.getActivity();
      Intent intent = activity.getIntent();
      this.maxFileSize = intent.getLongExtra(strings[9], Long.MAX_VALUE);
      intent.getIntExtra(strings[12], Integer.MAX_VALUE);
      // The item limit comes from GB.ShareMorePic, not from the intent.
      this.maxItems = GB.ShareMorePic();
      this.directPick = intent.getBooleanExtra(strings[14], true);
      this.chatJid = intent.getStringExtra(strings[10]);
      this.grid.setOnItemClickListener(new MediaPickerItemClickListener(this));
      // Long-press multi-select is only wired when more than one item may be chosen.
      if (this.maxItems > 1) {
         this.grid.setOnItemLongClickListener(new MediaLongClickListener(this, activity));
      }

      // Sets mediaType and the title before the load started at the end of this method.
      this.applyIntentConfig();
      ArrayList deselectedItems;
      // After recreation the preselection comes from saved state, otherwise from the intent extra.
      // With a nonzero mode the intent list replaces the saved one.
      if (savedInstanceState != null) {
         deselectedItems = savedInstanceState.getParcelableArrayList(strings[16]);
         if (mode != 0) {
            deselectedItems = intent.getParcelableArrayListExtra(strings[13]);
         }
      } else {
         deselectedItems = intent.getParcelableArrayListExtra(strings[13]);
      }

      // A non-empty preselection replaces selectedItems and opens the action mode at once, so the
      // grid shows those items as selected.
      if (deselectedItems != null && !deselectedItems.isEmpty()) {
         this.selectedItems.clear();
         this.selectedItems.addAll(deselectedItems);
         this.actionMode = activity.startSupportActionMode(this.actionModeCallback);
         this.adapter.notifyDataSetChanged();
      }

      Uri uri = intent.getData();
      String action = uri != null ? uri.toString() : "";
      Log.i(strings[15] + action);
      this.setHasOptionsMenu(true);
      // The second argument passes whether the media scanner is currently running.
      this.reloadMedia(false, MediaLoaders.isMediaScanning(this.getResolver()));
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      if (this.maxItems > 1) {
         MenuItem item = menu.add(0, R.id.menuitem_select_multiple, 0, R.string.select_multiple).setIcon(R.drawable.ic_action_select_multiple_teal);
         // 2 is SHOW_AS_ACTION_ALWAYS, so the item stays visible in the action bar.
         MenuItemCompat.setShowAsAction(item, 2);
      }

   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean retValue;
      if (item.getItemId() == R.id.menuitem_select_multiple) {
         // Starting the action mode switches taps into toggle mode. notifyDataSetChanged then
         // redraws the cells to show it.
         this.actionMode = ((AppCompatActivity)this.getActivity()).startSupportActionMode(this.actionModeCallback);
         this.adapter.notifyDataSetChanged();
         retValue = true;
      } else {
         retValue = super.onOptionsItemSelected(item);
      }

      return retValue;
   }

   /**
    * Drops the action mode references and clears the drawables of the cells still attached to the
    * grid, so their images are not kept after destruction.
    */
   @Override
   public void onDestroy() {
      int mode = MediaGalleryFragmentBase.mode;
      Log.i(strings[6]);
      super.onDestroy();
      this.actionModeCallback = null;
      this.actionMode = null;
      int childCount = this.grid.getChildCount();

      for(int i = 0; i < childCount; ++i) {
         // Each grid child must be a FrameLayout whose first child is the item view; the cast
         // throws a ClassCastException otherwise.
         View child = ((FrameLayout)this.grid.getChildAt(i)).getChildAt(0);
         if (child instanceof MediaPickerFragment$MediaItemPickerView) {
            MediaPickerFragment$MediaItemPickerView pickerView = (MediaPickerFragment$MediaItemPickerView)child;
            pickerView.setImageDrawable(null);
         }

         // With a nonzero mode, only the first child is cleared.
         if (mode != 0) {
            return;
         }
      }

   }

   @Override
   public MediaGalleryFragmentBase$MediaItemView createItemView() {
      return new MediaPickerFragment$MediaItemPickerView(this.getActivity());
   }

   /**
    * Chooses the data source. A URI starting with ImageBucketLoader.baseUri gets a video or image
    * bucket loader; anything else gets a MediaStore query built from mediaType. Returns null when
    * the fragment has no activity.
    */
   @Override
   protected GalleryDataSource createCursor(boolean filterBuckets) {
      int mode = MediaGalleryFragmentBase.mode;
      Activity activity = this.getActivity();
      GalleryDataSource cursor = null;
      if (activity != null) {
         Intent intent = activity.getIntent();
         Uri uri = intent.getData();
         String uriString = uri != null ? uri.toString() : "";
         // limit is 1 in single-select mode and 2 otherwise; the loaders interpret it.
         byte limit;
         if (uriString.startsWith(ImageBucketLoader.baseUri.toString())) {
            // Only mediaType 4 (videos only) uses the video bucket loader; every other value falls
            // through to the image bucket loader.
            if (this.mediaType == 4) {
               if (this.singleSelect) {
                  limit = 1;
               } else {
                  limit = 2;
               }

               VideoBucketLoader videoLoader = new VideoBucketLoader(this.getResolver(), limit, uri.getQueryParameter(strings[19]));
               if (mode == 0) {
                  return videoLoader;
               }
            }

            if (this.singleSelect) {
               limit = 1;
            } else {
               limit = 2;
            }

            ImageBucketLoader imageLoader = new ImageBucketLoader(this.getResolver(), limit, uri.getQueryParameter(strings[20]));
            if (mode == 0) {
               return imageLoader;
            }
         }

         QuerySpec spec;
         buildSpec: {
            // Without bucket filtering, an empty spec is used. Otherwise the spec combines the
            // external volume, mediaType, limit and the bucket id from the URI, and the bucket id
            // is null when there is no URI.
            if (!filterBuckets) {
               spec = MediaLoaders.emptySpec();
               if (mode == 0) {
                  break buildSpec;
               }
            }

            if (this.singleSelect) {
               limit = 1;
            } else {
               limit = 2;
            }

            String bucketId;
            if (uri != null) {
               bucketId = uri.getQueryParameter(strings[21]);
            } else {
               bucketId = null;
            }

            spec = MediaLoaders.newSpec(MediaStoreVolume.EXTERNAL, this.mediaType, limit, bucketId);
         }

         cursor = MediaLoaders.createLoader(this.getResolver(), spec);
      }

      return cursor;
   }

   /**
    * Resolves the row through the cursor and checks its URI, so the selection follows items, not
    * positions, across reloads.
    */
   @Override
   protected boolean isItemSelected(int position) {
      GalleryItem item = this.cursor.getItem(position);
      return this.selectedItems.contains(item.getUri());
   }

   /**
    * Handles request 1 and request 2; every other request code is ignored. For request 1,
    * RESULT_OK forwards the data and closes the picker, and result 2 closes it with result 2.
    * Result 1 returns to the grid with the selection and edits coming back from the preview.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
      int mode = MediaGalleryFragmentBase.mode;
      AppCompatActivity activity = (AppCompatActivity)this.getActivity();
      switch(requestCode) {
      case 1:
         if (resultCode == Activity.RESULT_OK) {
            activity.setResult(Activity.RESULT_OK, dataIntent);
            activity.finish();
            if (mode == 0) {
               return;
            }
         }

         if (resultCode == 2) {
            activity.setResult(2);
            activity.finish();
            if (mode == 0) {
               return;
            }
         }

         if (resultCode == 1) {
            // The returned list replaces the selection; a missing list leaves it empty.
            ArrayList imageUris = dataIntent.getParcelableArrayListExtra(strings[1]);
            this.selectedItems.clear();
            if (imageUris != null) {
               this.selectedItems.addAll(imageUris);
            }

            // The preview may have been opened by a single tap with no action mode, so one is
            // started to keep the returned selection editable.
            if (this.actionMode == null) {
               this.actionMode = activity.startSupportActionMode(this.actionModeCallback);
               if (mode != 0) {
                  this.actionMode.invalidate();
               }
            } else {
               this.actionMode.invalidate();
            }

            // Each missing map extra becomes an empty map, so finishWithSelection always has a map
            // to send.
            this.itemTextMap = (HashMap)dataIntent.getSerializableExtra(strings[3]);
            if (this.itemTextMap == null) {
               this.itemTextMap = new HashMap();
            }

            this.itemMetaMap = (HashMap)dataIntent.getSerializableExtra(strings[2]);
            if (this.itemMetaMap == null) {
               this.itemMetaMap = new HashMap();
            }

            this.itemEditMap = (HashMap)dataIntent.getSerializableExtra(strings[4]);
            if (this.itemEditMap == null) {
               this.itemEditMap = new HashMap();
            }

            this.itemDrawMap = (HashMap)dataIntent.getSerializableExtra(strings[5]);
            if (this.itemDrawMap == null) {
               this.itemDrawMap = new HashMap();
            }

            this.adapter.notifyDataSetChanged();
            if (mode != 0) {
               break;
            }
         }
         return;
      case 2:
         break;
      default:
         return;
      }

      // For request 2, both RESULT_OK and result 1 count as success and are forwarded with the
      // data.
      if (resultCode == Activity.RESULT_OK || resultCode == 1) {
         activity.setResult(Activity.RESULT_OK, dataIntent);
         activity.finish();
         if (mode == 0) {
            return;
         }
      }

      if (resultCode == 2) {
         activity.setResult(2);
         activity.finish();
      }

   }

   /**
    * Registers a MediaReceiver for five broadcast actions. The filter is limited to one data
    * scheme, so only broadcasts carrying a URI of that scheme match. onPause unregisters the
    * receiver, so reloads happen only while the fragment is resumed.
    */
   @Override
   public void onResume() {
      Log.i(strings[25]);
      super.onResume();
      IntentFilter filter = new IntentFilter(strings[22]);
      filter.addAction(strings[23]);
      filter.addAction(strings[27]);
      filter.addAction(strings[26]);
      filter.addAction(strings[24]);
      filter.addDataScheme(strings[28]);
      this.mediaReceiver = new MediaReceiver(this);
      this.getActivity().registerReceiver(this.mediaReceiver, filter);
   }

   @Override
   public void onPause() {
      Log.i(strings[0]);
      super.onPause();
      if (this.mediaReceiver != null) {
         this.getActivity().unregisterReceiver(this.mediaReceiver);
         this.mediaReceiver = null;
      }

   }

   /**
    * Copies the set into an ArrayList, because a Bundle stores parcelable lists, not sets.
    */
   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      if (this.selectedItems != null) {
         outState.putParcelableArrayList(strings[42], new ArrayList(this.selectedItems));
      }

   }

   /**
    * Derives mediaType and the title from the launching intent: 5 by default, 1 for an image type,
    * 4 for a video type. An int extra under strings[30] then overrides it, masked with 5. A
    * non-empty title extra replaces the type-based title. The host activity must be a
    * DialogToastActivity, or the cast throws.
    */
   private void applyIntentConfig() {
      this.mediaType = 5;
      DialogToastActivity activity = (DialogToastActivity)this.getActivity();
      Intent data = activity.getIntent();
      if (data != null) {
         String type = data.resolveType(activity);
         if (type != null) {
            if (this.isImageType(type)) {
               this.mediaType = 1;
               activity.setTitle(R.string.pick_photos_gallery_title);
            }

            if (this.isVideoType(type)) {
               this.mediaType = 4;
               activity.setTitle(R.string.pick_videos_gallery_title);
            }
         }

         Bundle extras = data.getExtras();
         String title = null;
         if (extras != null) {
            title = extras.getString(strings[29]);
         }

         if (!TextUtils.isEmpty(title)) {
            activity.setEllipsizedTitle(title);
         }

         if (extras != null) {
            this.mediaType = extras.getInt(strings[30], this.mediaType) & 5;
         }
      }

   }

   /**
    * Exact matches against two fixed strings; any other type string returns false.
    */
   private boolean isImageType(String requestedType) {
      return requestedType.equals(strings[18]) || requestedType.equals(strings[17]);
   }

   private boolean isVideoType(String requestedType) {
      return requestedType.equals(strings[8]) || requestedType.equals(strings[7]);
   }

   /**
    * Null items are ignored. With an action mode, a tap removes an already selected URI or adds a
    * new one while the size is below maxItems. Example: with maxItems 3 and three items chosen,
    * tapping a fourth only shows a toast. Emptying the set finishes the action mode; otherwise the
    * mode is invalidated so it can refresh. Without an action mode, the tap finishes at once with
    * that single item.
    */
   private void toggleSelection(GalleryItem item) {
      int mode = MediaGalleryFragmentBase.mode;
      if (item != null) {
         if (this.actionMode != null) {
            toggle: {
               if (this.selectedItems.contains(item.getUri())) {
                  this.selectedItems.remove(item.getUri());
                  if (mode == 0) {
                     break toggle;
                  }
               }

               if (this.selectedItems.size() < this.maxItems) {
                  this.selectedItems.add(item.getUri());
                  if (mode != 0) {
                     Toast.makeText(this.getActivity(), R.string.share_too_many_items, 0).show();
                  }
               } else {
                  Toast.makeText(this.getActivity(), R.string.share_too_many_items, 0).show();
               }
            }

            if (this.selectedItems.isEmpty()) {
               this.actionMode.finish();
               if (mode != 0) {
                  this.actionMode.invalidate();
               }
            } else {
               this.actionMode.invalidate();
            }

            this.adapter.notifyDataSetChanged();
            if (mode == 0) {
               return;
            }
         }

         HashSet uriList = new HashSet();
         uriList.add(item.getUri());
         this.finishWithSelection(uriList);
      }

   }

   /**
    * Null or empty sets do nothing. With directPick, images open ImagePreview with request code 1,
    * carrying the chat id, the limit, the URIs and the per-item maps; the transition scales up
    * from anchorView when one is set. Videos go to MediaUtils.loadBitmapAsync, and any other type
    * returns the URIs as the result.
    */
   private void finishWithSelection(HashSet uris) {
      int mode = MediaGalleryFragmentBase.mode;
      if (uris != null && !uris.isEmpty()) {
         ArrayList imageUris = new ArrayList();
         imageUris.addAll(uris);
         DialogToastActivity activity = (DialogToastActivity)this.getActivity();
         if (this.directPick) {
            Intent intent;
            if (this.mediaType == 1) {
               intent = new Intent(activity, ImagePreview.class);
               intent.putExtra(strings[41], this.chatJid);
               intent.putExtra(strings[36], this.maxItems);
               intent.putExtra(strings[37], imageUris);
               intent.putExtra(strings[32], this.itemTextMap);
               intent.putExtra(strings[34], this.itemMetaMap);
               intent.putExtra(strings[39], this.itemEditMap);
               intent.putExtra(strings[33], this.itemDrawMap);
               if (this.anchorView != null) {
                  ActivityCompat.startActivityForResult(activity, intent, 1, ActivityOptionsCompat.makeScaleUpAnimation(this.anchorView, this.anchorView.getLeft(), this.anchorView.getTop(), this.anchorView.getWidth(), this.anchorView.getHeight()).toBundle());
                  if (mode != 0) {
                     this.getActivity().startActivityForResult(intent, 1);
                  }
               } else {
                  this.getActivity().startActivityForResult(intent, 1);
               }

               if (mode == 0) {
                  return;
               }
            }

            if (this.mediaType == 4) {
               // Only the first URI is passed on for video.
               MediaUtils.loadBitmapAsync((Uri)imageUris.get(0), activity, new VideoFileCallback(this, activity));
               if (mode == 0) {
                  return;
               }
            }

            intent = new Intent();
            intent.putExtra(strings[31], activity.getIntent().getData());
            intent.putParcelableArrayListExtra(strings[40], imageUris);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            if (mode == 0) {
               return;
            }
         }

         Intent intent = new Intent();
         intent.putExtra(strings[38], activity.getIntent().getData());
         intent.putParcelableArrayListExtra(strings[35], imageUris);
         // One pick sets the intent data to that URI; two or more leave the data null and rely on
         // the list extra.
         intent.setData(imageUris.size() == 1 ? (Uri)imageUris.get(0) : null);
         activity.setResult(Activity.RESULT_OK, intent);
         activity.finish();
      }
   }

   static {
      String encodedStr = "";
      short encodedIndex = 0;
      String[] encodedStrings = new String[43];
      byte targetIndex = -1;
      char[] chars;
      int end;
      int key;
      String targetStr;

      decode:
      while (true) {
         chars = encodedStr.toCharArray();
         end = chars.length;

         for(int i = 0; end > i; ++i) {
            char c = chars[i];
            byte xorMask;
            // The mask is chosen by position modulo 5, so index 7 uses 24 and index 9 uses 121.
            switch (i % 5) {
               case 0:
                  xorMask = 11;
                  break;
               case 1:
                  xorMask = 72;
                  break;
               case 2:
                  xorMask = 24;
                  break;
               case 3:
                  xorMask = 51;
                  break;
               default:
                  xorMask = 121;
                  break;
            }

            key = c ^ xorMask;
            chars[i] = (char) key;
         }
         encodedStr = new String(chars).intern();

         targetStr = GB.StartApp(encodedStr);
         switch (targetIndex) {
            case 0:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 2;
               targetIndex = 1;
               break;
            case 1:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 3;
               targetIndex = 2;
               break;
            case 2:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 4;
               targetIndex = 3;
               break;
            case 3:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 5;
               targetIndex = 4;
               break;
            case 4:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 6;
               targetIndex = 5;
               break;
            case 5:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 7;
               targetIndex = 6;
               break;
            case 6:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 8;
               targetIndex = 7;
               break;
            case 7:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 9;
               targetIndex = 8;
               break;
            case 8:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 10;
               targetIndex = 9;
               break;
            case 9:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 11;
               targetIndex = 10;
               break;
            case 10:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 12;
               targetIndex = 11;
               break;
            case 11:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 13;
               targetIndex = 12;
               break;
            case 12:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 14;
               targetIndex = 13;
               break;
            case 13:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 15;
               targetIndex = 14;
               break;
            case 14:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 16;
               targetIndex = 15;
               break;
            case 15:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 17;
               targetIndex = 16;
               break;
            case 16:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 18;
               targetIndex = 17;
               break;
            case 17:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 19;
               targetIndex = 18;
               break;
            case 18:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 20;
               targetIndex = 19;
               break;
            case 19:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 21;
               targetIndex = 20;
               break;
            case 20:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 22;
               targetIndex = 21;
               break;
            case 21:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 23;
               targetIndex = 22;
               break;
            case 22:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 24;
               targetIndex = 23;
               break;
            case 23:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 25;
               targetIndex = 24;
               break;
            case 24:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 26;
               targetIndex = 25;
               break;
            case 25:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 27;
               targetIndex = 26;
               break;
            case 26:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 28;
               targetIndex = 27;
               break;
            case 27:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 29;
               targetIndex = 28;
               break;
            case 28:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 30;
               targetIndex = 29;
               break;
            case 29:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 31;
               targetIndex = 30;
               break;
            case 30:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 32;
               targetIndex = 31;
               break;
            case 31:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 33;
               targetIndex = 32;
               break;
            case 32:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 34;
               targetIndex = 33;
               break;
            case 33:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 35;
               targetIndex = 34;
               break;
            case 34:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 36;
               targetIndex = 35;
               break;
            case 35:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 37;
               targetIndex = 36;
               break;
            case 36:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 38;
               targetIndex = 37;
               break;
            case 37:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 39;
               targetIndex = 38;
               break;
            case 38:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 40;
               targetIndex = 39;
               break;
            case 39:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 41;
               targetIndex = 40;
               break;
            case 40:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 42;
               targetIndex = 41;
               break;
            case 41:
               encodedStrings[encodedIndex] = targetStr;
               // Only this final state assigns strings, so the table is complete before any method
               // reads it.
               strings = encodedStrings;
               break decode;
            default:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 1;
               targetIndex = 0;
         }
      }
   }
}
