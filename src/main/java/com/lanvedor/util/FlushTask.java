/*
 * Callable that, while holding the disk cache's lock, flushes its journal and, when the cache
 * reports dirty, commits it and calls setSize with 0; nothing happens when the journal is null.
 */
package com.lanvedor.util;

import java.util.concurrent.Callable;

class FlushTask
  implements Callable
{
  final DiskCache cache;
  
  FlushTask(DiskCache diskCache)
  {
    cache = diskCache;
  }
  
  public Void flush() {
    // Locking on the cache object serializes this with any other code synchronized on the same
    // cache.
    synchronized (cache) {
      if (DiskCache.getJournal(cache) != null)
      {
        DiskCache.flushJournal(cache);
        if (DiskCache.isDirty(cache)) {
          DiskCache.commit(cache);
          DiskCache.setSize(cache, 0);
        }
      }
    }
    return null;
  }
  
  @Override
  public Object call() {
    return flush();
  }
}
