/*
 * A grid fragment that loads a message cursor in the background and counts the first rows that fit
 * on screen into date buckets before handing the cursor to the adapter. After a load,
 * onCursorLoaded rebuilds the groups list, swaps the cursor and starts a GalleryLoadTask with the
 * filter text. Reloads happen at creation, on a text change and through the static reload
 * accessor; the store observer is added in onActivityCreated and removed in onDestroy. The static
 * accessors let helper classes such as the adapter and the listeners reach private state. Any
 * older load and thumbnail task is cancelled whenever a new one starts or the fragment is
 * destroyed.
 */
package com.dalmelin;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.gb.atnfas.GB;
import com.dalmelin.gallerypicker.GalleryDateBuckets;
import com.dalmelin.gallerypicker.SectionDate;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

import java.util.ArrayList;

public class DocumentsGalleryFragment
  extends Fragment
  implements ChatListener
{
  /**
   * Filled once by the static initializer; used as log text and as an intent extra key.
   */
  private static final String[] STRINGS;
  /**
   * Intent extra read in onActivityCreated and passed to every message read from the cursor.
   */
  private String contactFilter;
  private GridView gridView;
  private DocumentsGalleryAdapter adapter;
  private CursorLoadTask loadTask;
  /**
   * Last text seen by onTextChanged; it starts empty, so an empty text triggers no reload.
   */
  private String query;
  private GalleryLoadTask thumbnailTask;
  private final GalleryDateBuckets grouper;
  /**
   * SectionDate entries in cursor order, each carrying in its index field how many of the counted
   * rows fell in that bucket.
   */
  private final ArrayList groups;
  private final MessageObserver mediaObserver;
  
  /**
   * Works like the other initializer: the state starts at -1, fills slots 0 to 4 in order, and
   * case 3 publishes the array.
   */
  static
  {
    String[] table = new String[5];
    String encoded = "";
    int state = -1;
    String[] result = table;
    int index = 0;
    for (;;)
    {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      for (int pos = 0; length > pos; pos++)
      {
        char ch = chars[pos];
        int key;
        switch (pos % 5)
        {
        case 0: 
          key = 8; break;
        case 1: 
          key = 117; break;
        case 2: 
          key = 51; break;
        case 3: 
          key = 41; break;
        default: 
          key = 81; break;
        }
        chars[pos] = ((char)(key ^ ch));
      }
      String decoded = GB.StartApp(new String(chars).intern());
      switch (state)
      {
      case 0: 
        table[index] = decoded;
        encoded = "";
        index = 2;
        table = result;
        state = 1;
        continue;
      case 1: 
        table[index] = decoded;
        encoded = "";
        index = 3;
        table = result;
        state = 2;
        continue;
      case 2: 
        table[index] = decoded;
        index = 4;
        table = result;
        encoded = "";
        state = 3;
        continue;
      case 3: 
        table[index] = decoded;
        STRINGS = result;
        break;
      default: 
        table[index] = decoded;
        encoded = "";
        index = 1;
        table = result;
        state = 0;
        continue;
      }
      break;
    }
  }
  
  public DocumentsGalleryFragment()
  {
    query = "";
    grouper = new GalleryDateBuckets();
    groups = new ArrayList();
    mediaObserver = new DocumentsGalleryListener(this);
  }
  
  // Accessors used by the fragment's helper classes.
  static GalleryDateBuckets getGrouper(DocumentsGalleryFragment fragment)
  {
    return fragment.grouper;
  }
  
  /**
   * Goes through the activity; the runnable is dropped when the fragment is detached.
   */
  static void runOnHost(DocumentsGalleryFragment fragment, Runnable runnable)
  {
    fragment.runOnUiThread(runnable);
  }
  
  static DocumentsGalleryAdapter getAdapter(DocumentsGalleryFragment fragment)
  {
    return fragment.adapter;
  }
  
  static ArrayList getGroups(DocumentsGalleryFragment fragment)
  {
    return fragment.groups;
  }
  
  static void reload(DocumentsGalleryFragment fragment)
  {
    fragment.reloadCursor();
  }
  
  static String getContactFilter(DocumentsGalleryFragment fragment)
  {
    return fragment.contactFilter;
  }
  
  static ConversationAdapter getHost(DocumentsGalleryFragment fragment)
  {
    return fragment.getGalleryHost();
  }
  
  private void runOnUiThread(Runnable runnable)
  {
    Activity activity = getActivity();
    if (activity != null) {
      activity.runOnUiThread(runnable);
    }
  }
  
  private void setProgressVisible(boolean visible)
  {
    View view = getView();
    if (view != null) {
      view.findViewById(R.id.progress_bar).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }
  
  /**
   * Cancels any outstanding cursor load and thumbnail task before starting a new load keyed by the
   * host's language code.
   */
  private void reloadCursor()
  {
    if (loadTask != null) {
      loadTask.cancelQuery();
    }
    if (thumbnailTask != null) {
      thumbnailTask.cancelLoad();
    }
    loadTask = new CursorLoadTask(this, getGalleryHost().getLanguageCode());
    AsyncExecutors.executeTask(loadTask, new Void[0]);
  }
  
  private ConversationAdapter getGalleryHost()
  {
    // Assumes the host activity is a ConversationAdapter; any other host fails the cast.
    return ((ConversationAdapter)getActivity());
  }
  
  @Override
  public void onReset()
  {
    adapter.notifyDataSetChanged();
  }
  
  /**
   * Reads only as many rows as fit on screen: with a view height of 1000 px and a row height of 96
   * px, j = 10 + 1 = 11. Consecutive rows in the same bucket increase that bucket's index; a new
   * bucket closes the previous one and starts at 0 before it is counted, so its first row makes it
   * 1. In debug mode only the first row is counted. The empty view shows only when i is 0.
   */
  public void onCursorLoaded(Cursor cursor, String filterText, int i)
  {
    boolean debug = DialogToastActivity.debugMode;
    setProgressVisible(false);
    View view = getView();
    if (view == null) {
      return;
    }
    Log.i(STRINGS[2] + i);
    view.findViewById(android.R.id.empty).setVisibility(i == 0 ? View.VISIBLE : View.GONE);
    if (thumbnailTask != null) {
      thumbnailTask.cancelLoad();
    }
    groups.clear();
    SectionDate currentGroup = null;
    int j = view.getHeight() / getContext().getResources().getDimensionPixelSize(R.dimen.small_list_row_height) + 1;
    Log.i(STRINGS[1] + j);
    int k = 0;
    while ((cursor.moveToNext()) && (k < j))
    {
      MediaAttachment message = App.messageStore.readMessage(cursor, contactFilter);
      SectionDate group = grouper.bucketFor(message.timestamp);
      if ((currentGroup == null) || (!currentGroup.equals(group)))
      {
        if (currentGroup != null) {
          groups.add(currentGroup);
        }
        group.index = 0;
        currentGroup = group;
      }
      currentGroup.index += 1;
      k++;
      if (debug) {
        break;
      }
    }
    // The last open bucket is added here, since the loop adds a bucket only when a different one
    // begins.
    if (currentGroup != null) {
      groups.add(currentGroup);
    }
    adapter.changeCursor(cursor);
    thumbnailTask = new GalleryLoadTask(this, filterText);
    AsyncExecutors.executeTask(thumbnailTask, new Void[0]);
  }
  
  /**
   * Reloads only when the text really changes; TextUtils.equals also treats two nulls as equal.
   */
  @Override
  public void onTextChanged(String text)
  {
    if (!TextUtils.equals(query, text))
    {
      query = text;
      reloadCursor();
    }
  }
  
  /**
   * Wires the grid to a new adapter and listeners, borrows the host's scroll listener when it is a
   * MediaGallery, starts observing the store and begins the first load with the progress bar
   * shown.
   */
  public void onActivityCreated(Bundle savedInstanceState)
  {
    Log.i(STRINGS[4]);
    super.onActivityCreated(savedInstanceState);
    contactFilter = getActivity().getIntent().getStringExtra(STRINGS[3]);
    gridView = ((GridView)getView().findViewById(R.id.grid));
    adapter = new DocumentsGalleryAdapter(this);
    gridView.setAdapter(adapter);
    ViewCompat.setNestedScrollingEnabled(gridView, true);
    ViewCompat.setNestedScrollingEnabled(getView().findViewById(android.R.id.empty), true);
    gridView.setOnItemClickListener(new DocumentItemClickListener(this));
    gridView.setOnItemLongClickListener(new MediaItemLongClickListener(this));
    if ((getActivity() instanceof MediaGallery)) {
      gridView.setOnScrollListener(((MediaGallery)getActivity()).getScrollListener());
    }
    App.messageStore.addObserver(mediaObserver);
    setProgressVisible(true);
    reloadCursor();
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.documents_gallery, container, false);
  }
  
  /**
   * Stops observing, releases the adapter's cursor, then cancels and drops both tasks so that no
   * load is left running.
   */
  public void onDestroy()
  {
    Log.i(STRINGS[0]);
    super.onDestroy();
    App.messageStore.removeObserver(mediaObserver);
    adapter.changeCursor(null);
    if (thumbnailTask != null)
    {
      thumbnailTask.cancelLoad();
      thumbnailTask = null;
    }
    if (loadTask != null)
    {
      loadTask.cancelQuery();
      loadTask = null;
    }
  }
}
