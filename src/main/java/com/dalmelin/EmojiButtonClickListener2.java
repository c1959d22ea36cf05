/*
 * Toggles the emoji panel on the RegisterName screen: a click hides the soft keyboard tied to the
 * name field's window, then asks the screen's view helper to toggle the emoji_btn view.
 */
package com.dalmelin;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gb.atnfas.GB;

class EmojiButtonClickListener2
  implements View.OnClickListener
{
  /**
   * The system service name is resolved once in the static block and cast to InputMethodManager on
   * every click.
   */
  private static final String serviceName;
  final RegisterName screen;
  
  static
  {
    // The constant is XOR-decoded with a five-value key and then passed through GB.StartApp.
    char[] arrayOfChar = "".toCharArray();
    int k = arrayOfChar.length;
    for (int m = 0; k > m; m++)
    {
      char c = arrayOfChar[m];
      int n;
      switch (m % 5)
      {
      default: 
        n = 103;
        break;
      case 0: 
        n = 33;
        break;
      case 1: 
        n = 1;
        break;
      case 2: 
        n = 95;
        break;
      case 3: 
        n = 111;
      }
      arrayOfChar[m] = ((char)(n ^ c));
    }
    serviceName = GB.StartApp(new String(arrayOfChar).intern());
  }
  
  EmojiButtonClickListener2(RegisterName screen)
  {
    this.screen = screen;
  }
  
  @Override
  public void onClick(View view)
  {
    ((InputMethodManager)this.screen.getSystemService(serviceName)).hideSoftInputFromWindow(RegisterName.getNameField(this.screen).getWindowToken(), 0);
    // The button view is looked up by id on each click and not kept in a field.
    RegisterName.getViewHelper(this.screen).toggle(this.screen.findViewById(R.id.emoji_btn));
  }
}
