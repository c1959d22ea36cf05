/*
 * Passes one batch of loaded links to the gallery fragment. When the task's loaded count is 0 the
 * old items are cleared first, so a fresh load replaces the list and later batches append to it.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.ArrayList;

class LinksLoadRunnable implements Runnable {
  private static final String logTag = GB.StartApp(
	"".intern()
  );
  LinksLoadRunnable(LinksLoadTask linksLoadTask, ArrayList arrayList) {
    links = arrayList;
    task = linksLoadTask;
  }
  @Override
  public void run() {
    // A cancelled task or an empty batch leaves both the list and the adapter unchanged.
    if (!task.isCancelled() && !links.isEmpty()) {
      Log.i(logTag + LinksLoadTask.getLoadedCount(task) + " " + links.size());
      if (LinksLoadTask.getLoadedCount(task) == 0) {
        LinksGalleryFragment.getItems(task.fragment).clear();
      }
      LinksGalleryFragment.getItems(task.fragment).addAll(links);
      // The adapter is notified after the list changes, so the view redraws with the new items.
      LinksGalleryFragment.getAdapter(task.fragment).notifyDataSetChanged();
    }
  }
  final ArrayList links;
  final LinksLoadTask task;
}
