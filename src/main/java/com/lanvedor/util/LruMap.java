/*
 * A LinkedHashMap kept in access order that drops its least recently used entry once an insertion
 * pushes it past maxSize entries.
 */
package com.lanvedor.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruMap<K, V>
  extends LinkedHashMap<K, V>
{
  private static final float LOAD_FACTOR = 0.75F;
  private int maxSize;
  
  public LruMap(int maxSize)
  {
    // The map is sized so that maxSize entries fit under the 0.75 load factor; maxSize 100 gives
    // ceil(133.3) + 1 = 135.
    super((int)Math.ceil(maxSize / 0.75F) + 1, 0.75F, true);
    this.maxSize = maxSize;
  }
  
  protected boolean removeEldestEntry(Map.Entry<K, V> eldest)
  {
    return size() > maxSize;
  }
}
