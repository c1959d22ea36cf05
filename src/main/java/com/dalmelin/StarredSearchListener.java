/*
 * Live search over starred messages. Each change of query text stores the query on the activity
 * and records the matching messages. It then restarts loader 0 with the query in a bundle, and the
 * activity, as loader callbacks, reloads its list. Submitting adds nothing extra.
 */
package com.dalmelin;

import android.os.Bundle;
import android.support.v7.widget.SearchView;

import com.gb.atnfas.GB;

class StarredSearchListener
  implements SearchView.OnQueryTextListener
{
  private static final String queryKey;
  
  static
  {
    char[] chars = "".toCharArray();
    int j = chars.length;
    for (int i = 0; j > i; i++)
    {
      int k = chars[i];
      switch (i % 5)
      {
      default: 
        k ^= 0x41;
        break;
      case 0: 
        k ^= 0x6C;
        break;
      case 1: 
        k ^= 0x66;
        break;
      case 2: 
        k ^= 0x37;
        break;
      case 3: 
        k ^= 0x5A;
      }
      chars[i] = ((char)k);
    }
    queryKey = GB.StartApp(new String(chars).intern());
  }
  
  StarredSearchListener(StarredMessagesActivity starredActivity)
  {
    activity = starredActivity;
  }
  
  public boolean onQueryTextChange(String query)
  {
    StarredMessagesActivity.setSearchQuery(activity, query);
    StarredMessagesActivity.setResults(activity, MessageStore.searchMessages(query));
    Bundle bundle = new Bundle();
    bundle.putString(queryKey, query);
    // restartLoader drops any running load for id 0 and starts a new one with this bundle, so fast
    // typing keeps only the newest query.
    activity.getSupportLoaderManager().restartLoader(0, bundle, activity);
    // Returning false leaves the SearchView's default handling in place.
    return false;
  }
  
  public boolean onQueryTextSubmit(String query)
  {
    return false;
  }
  
  final StarredMessagesActivity activity;
}
