/*
 * Handles a click on one FAQ search result row. It records the result's url as visited in the
 * SearchFAQ screen, then starts FaqItemActivity with the title, body, url and a numeric id as
 * extras. The activity is started for a result with request code 1 and uses a slide transition.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;

class FaqClickListener
  implements View.OnClickListener
{
  /**
   * Extra key names, filled once by the static block in slot order 0 to 3.
   */
  private static final String[] strings;

  static
  {
    String encoded = "";
    int i = -1;
    String[] values = new String[4];
    int j = 0;

    // Each pass XORs the current string's characters with the repeating cycle 77, 78, 42, 85, 12
    // and runs the result through GB.StartApp. It stores the output at values[j]; i counts the
    // passes, and the fourth pass leaves the loop.
    decode:
    while (true)
    {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      for (int m = 0; length > m; m++)
      {
        int key;
        switch (m % 5)
        {
        case 0:
          key = 77;
          break;
        case 1:
          key = 78;
          break;
        case 2:
          key = 42;
          break;
        case 3:
          key = 85;
          break;
        default:
          key = 12;
          break;
        }
        chars[m] = (char) (key ^ chars[m]);
      }
      String decoded = GB.StartApp(new String(chars).intern());
      switch (i)
      {
      default:
        values[j] = decoded;
        j = 1;
        encoded = "";
        i = 0;
        break;
      case 0:
        values[j] = decoded;
        j = 2;
        encoded = "";
        i = 1;
        break;
      case 1:
        values[j] = decoded;
        j = 3;
        encoded = "";
        i = 2;
        break;
      case 2:
        values[j] = decoded;
        break decode;
      }
    }
    strings = values;
  }

  final FaqArrayAdapter holder;
  final FaqSearchResult item;

  FaqClickListener(FaqArrayAdapter holder1, FaqSearchResult item1)
  {
    holder = holder1;
    item = item1;
  }

  @Override
  public void onClick(View view)
  {
    // The url is recorded as visited before the item activity starts.
    SearchFAQ.getVisitedItems(holder.faq).add(item.url);
    Intent intent = new Intent(holder.faq, FaqItemActivity.class);
    intent.putExtra(strings[0], item.title);
    intent.putExtra(strings[2], item.body);
    intent.putExtra(strings[3], item.url);
    // numeric id after the last '/' of the url
    intent.putExtra(strings[1], Integer.parseInt(item.url.substring(1 + item.url.lastIndexOf(47))));
    // overridePendingTransition has to follow the start call directly so that it applies to this
    // transition.
    holder.faq.startActivityForResult(intent, 1);
    holder.faq.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }
}
