/*
 * LinkedHashMap capped at 100 entries: an insert that makes the size 101 evicts the eldest entry.
 */
package com.dalmelin;

import java.util.LinkedHashMap;
import java.util.Map;

final class BoundedLinkedMap extends LinkedHashMap {
   protected boolean removeEldestEntry(Map.Entry eldest) {
      return this.size() > 100;
   }
}
