/*
 * Hides the tip view of an EmojiPickerPanel with GONE when clicked, so the tip also stops taking
 * layout space.
 */
package com.dalmelin;

import android.view.View;

class HideViewClickListener
  implements View.OnClickListener
{
  final EmojiPickerPanel banner;

  HideViewClickListener(EmojiPickerPanel banner1)
  {
    banner = banner1;
  }

  @Override
  public void onClick(View view)
  {
	  EmojiPickerPanel.getTipView(banner).setVisibility(View.GONE);
  }
}
