/*
 * A Set view over a LinkedMap's entries; membership tests, removal and clearing go straight to the
 * map, so a change made through either one shows in the other.
 */
package com.google;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

class MapEntrySet
  extends AbstractSet
{
  final LinkedMap map;
  
  MapEntrySet(LinkedMap linkedMap)
  {
    map = linkedMap;
  }
  
  public void clear()
  {
    map.clear();
  }
  
  public boolean contains(Object o)
  {
    // An entry counts as present only if the map finds a node for it through getEntry; an object
    // that is not an entry is never contained.
    return ((o instanceof Map.Entry)) && (map.getEntry((Map.Entry)o) != null);
  }
  
  public Iterator iterator()
  {
    return new EntryIterator(this);
  }
  
  public boolean remove(Object o)
  {
    boolean flag = false;
    if ((o instanceof Map.Entry))
    {
      LinkedNode node = map.getEntry((Map.Entry)o);
      if (node != null)
      {
        // Removal unlinks the node inside the map itself.
        map.removeNode(node, true);
        flag = true;
      }
    }
    return flag;
  }
  
  public int size()
  {
    return map.size;
  }
}
