/*
 * Loads a chat's link messages in the background and groups consecutive rows into date sections.
 * It pushes finished sections to the fragment on the UI thread: batches at most about once per
 * second while loading, then a final runnable. Once the task ends, the adapter is told to refresh.
 * cancelQuery can stop both the task and the running database query.
 */
package com.dalmelin;

import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.os.CancellationSignal;

import com.gb.atnfas.GB;
import com.dalmelin.gallerypicker.SectionDate;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.ErrorNotifier;
import com.lanvedor.util.Log;

import java.util.ArrayList;

class LinksLoadTask
  extends AsyncTask<Void, Void, Void>
{
  private static final String logTag;
  /**
   * Guarded by this object's lock; it is non-null only while a query is in progress, so
   * cancelQuery can reach it from another thread.
   */
  private CancellationSignal cancellationSignal;
  final LinksGalleryFragment fragment;
  private final String chatJid;
  /**
   * Read and written only through the static helpers below; this class never uses it itself.
   */
  private int loadedCount;
  
  public LinksLoadTask(LinksGalleryFragment fragment, String jid)
  {
    this.fragment = fragment;
    this.chatJid = jid;
  }
  
  protected Void doInBackground(Void... params)
  {
    boolean debugMode = DialogToastActivity.debugMode;
    
    if ( !isCancelled()) 
    { 
      synchronized (this)
      {
        // Created under the lock before the query starts, so a concurrent cancelQuery either sees
        // it and cancels it or finds null before the query begins.
        this.cancellationSignal = new CancellationSignal();
      }
           
      Cursor cursor = App.messageStore.queryLinks(LinksGalleryFragment.getChatJid(this.fragment), this.chatJid, this.cancellationSignal);
      // Start of the throttling window for interim batches sent to the UI.
      long updateTime = SystemClock.uptimeMillis();
      ArrayList sections = new ArrayList();
      
      try
      {
        MediaAttachment linkData;
        SectionDate partialSection; 
        SectionDate currentSection = null;
	  
        while (cursor.moveToNext())
        {
          if ((isCancelled()) &&  !debugMode)
            break;
          linkData =  App.messageStore.readMessage(cursor, LinksGalleryFragment.getChatJid(this.fragment));
          partialSection = LinksGalleryFragment.getGrouper(fragment).bucketFor(linkData.timestamp);
          
          // A new section starts whenever a row's time bucket differs from the previous row's; the
          // finished section goes into the pending list.
          if ((currentSection == null) || (!currentSection.equals(partialSection)))
          {
            if (currentSection != null) {
              sections.add(currentSection);
            }
            // index is reset and then incremented once per row, so it ends up holding the number
            // of rows in its section. Buckets A, A, B give A an index of 2, added when B first
            // appears.
            partialSection.index = 0;
            currentSection = partialSection;
          }
          
          currentSection.index += 1;
          
          // Only completed sections are flushed, and at most once per 1000 ms of uptime. The list
          // is copied and cleared so the UI thread gets its own list while loading continues.
          if ((!sections.isEmpty()) && (1000L + updateTime < SystemClock.uptimeMillis())) 
          {
            updateTime = SystemClock.uptimeMillis();
            ArrayList localList = new ArrayList(sections);
            sections.clear();
            LinksGalleryFragment.runOnUiThread(this.fragment, new LinksUpdateRunnable(this, localList));
          }
          
          if (debugMode)
            break;
        }
        
        // The last open section was never added inside the loop; it is added here unless the task
        // was cancelled.
        if (currentSection != null) 
        {	
          if (!isCancelled()) {
            sections.add(currentSection);
          }
        }
        // The final batch is posted even after cancellation, holding whatever sections completed
        // before the stop.
        LinksGalleryFragment.runOnUiThread(this.fragment, new LinksFinalRunnable(this, sections));
      }
      catch (SQLiteDiskIOException e)
      {
        ErrorNotifier.showError(this.fragment.getContext(), R.string.error_msgstore_db_diskio);
        // The user sees the disk error first; the exception is then rethrown, so the finally block
        // still runs.
        throw e;
      }
      finally
      {
        // The signal is cleared under the lock before the cursor closes, so a later cancelQuery no
        // longer touches a finished query.
        synchronized (this)
        {
          this.cancellationSignal = null;
        }
        if (cursor != null) 
          cursor.close();
      }
      Log.i(logTag);
      return null;
    } 
    return null;
  }
  
  protected void onPostExecute(Void result)
  {
    LinksGalleryFragment.getAdapter(this.fragment).notifyDataSetChanged();
  }
  
  /**
   * AsyncTask.cancel marks the task, so the row loop exits, and interrupts it. The signal, if
   * present, also aborts the database query itself.
   */
  void cancelQuery()
  {
    super.cancel(true);
    synchronized (this)
    {
      if (this.cancellationSignal != null) {
        this.cancellationSignal.cancel();
      }
    }
  }
  
  /**
   * Static accessors for the private loaded-count field.
   */
  static int getLoadedCount(LinksLoadTask task)
  {
    return task.loadedCount;
  }
  
  static int setLoadedCount(LinksLoadTask task, int count)
  {
    task.loadedCount = count;
    return count;
  }
  
  /**
   * Builds the log tag by XORing each character with a key chosen by position modulo 5, then
   * interning it and passing it through GB.StartApp.
   */
  static
  {
    char[] chars = "".toCharArray();
    int length = chars.length;
    for (int position = 0; length > position; position++)
    {
      char c = chars[position];
      int key;
      switch (position % 5)
      {
      case 0: 
        key = 30;
        break;
      case 1: 
        key = 88;
        break;
      case 2: 
        key = 106;
        break;
      case 3: 
        key = 46;
        break;
      default: 
        key = 19;
        break;
      }
      chars[position] = (char) (key ^ c);
    }
    
    logTag = GB.StartApp(new String(chars).intern());
  }
}
