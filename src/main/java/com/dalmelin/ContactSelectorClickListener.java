/*
 * Opens MultipleContactPicker from a MultipleContactsSelector screen, unless the selector already
 * holds its maximum number of contacts. When the cap is reached, it reports the formatted limit
 * message through onLegacyEvent and returns. Otherwise it passes the cap, the limit message
 * resource, the title and the options to the picker as extras, and starts it for a result.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;

class ContactSelectorClickListener
    implements android.view.View.OnClickListener
{
  /**
   * Extra keys for the picker intent, built once when the class loads; each entry passes through
   * GB.StartApp.
   */
  private static final String[] strings;
    final MultipleContactsSelector selector;

  // Decode the obfuscated string table
  static
  {
    String[] encoded = { "", "", "", "" };
    String sa[] = new String[4];
    for (int j = 0; j < encoded.length; j++)
    {
      char ac[] = encoded[j].toCharArray();
      int len = ac.length;
      for (int i = 0; len > i; i++)
      {
          char c = ac[i];
          int c1;

          switch (i % 5)
          {
          case 0:
              c1 = 82;
              break;

          case 1:
              c1 = 114;
              break;

          case 2:
              c1 = 9;
              break;

          case 3:
              c1 = 74;
              break;

          default:
              c1 = 76;
              break;
          }

          ac[i] = (char)(c1 ^ c);
      }
      sa[j] = GB.StartApp(new String(ac).intern());
    }
    strings = sa;
  }

    ContactSelectorClickListener(MultipleContactsSelector multiplecontactsselector)
    {
        selector = multiplecontactsselector;
    }

    @Override
    public void onClick(View view)
    {
        // A maximum of zero or less means there is no cap; with a maximum of 5 and 5 contacts
        // selected, the click stops here.
        if (selector.getMaxContacts() > 0 && selector.selectedContacts.size() >= selector.getMaxContacts())
        {
            // The limit message resource is a format string that receives the cap as its only
            // argument.
            selector.onLegacyEvent(String.format(selector.getString(selector.getLimitMessageResId()), new Object[] {
                Integer.valueOf(selector.getMaxContacts())
            }));
            if (! DialogToastActivity.debugMode)
            {
                return;
            }
        }
        Intent intent = new Intent(selector, MultipleContactPicker.class);
        intent.putExtra(strings[0], selector.getMaxContacts());
        intent.putExtra(strings[2], selector.getLimitMessageResId());
        intent.putExtra(strings[3], selector.getTitleExtra());
        intent.putExtra(strings[1], selector.getOptionsExtra());
        // The picker's result comes back to the selector with request code 1.
        selector.startActivityForResult(intent, 1);
    }
}
