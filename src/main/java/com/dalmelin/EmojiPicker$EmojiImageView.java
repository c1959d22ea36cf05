/*
 * Draws a single emoji cell: the emoji's drawable centred at the picker's icon size, plus a small
 * corner triangle when the emoji accepts modifiers. setEmoji turns the code points into a sprite
 * index and takes the drawable from the picker's cache. On a cache miss it posts this view to the
 * picker's emoji handler. setDrawable accepts only a drawable whose index matches the current one,
 * so a reply for an emoji the view no longer shows is dropped.
 */
package com.dalmelin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;

class EmojiPicker$EmojiImageView
  extends View
{
  /**
   * Created on first use and reset on each draw, so no new Path is allocated per frame.
   */
  private Path path;
  private int[] emojiCodes;
  private boolean showShadow;
  private Drawable drawable;
  /**
   * Holds the sprite index of the emoji being shown; -1 means the cell is empty.
   */
  private int emojiHash = -1;
  final EmojiPickerPanel picker;
  
  public EmojiPicker$EmojiImageView(EmojiPickerPanel picker, Context context)
  {
    super(context);
    this.picker = picker;
  }
  
  static int[] getEmojiCodes(EmojiPicker$EmojiImageView view)
  {
    return view.emojiCodes;
  }
  
  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    if (this.showShadow)
    {
      if (this.path == null) {
        this.path = new Path();
      }
      // 285212672 is 0x11000000, black at about 7% opacity.
      EmojiPickerPanel.getPaint(this.picker).setColor(285212672);
      this.path.reset();
      // The triangle's corners are at 90%/90%, 90%/75% and 75%/90% of the view, computed in
      // integers. For example, a 40-pixel view gives corners at 36/36, 36/30 and 30/36.
      this.path.moveTo(9 * getWidth() / 10, 9 * getHeight() / 10);
      this.path.lineTo(9 * getWidth() / 10, 3 * getHeight() / 4);
      this.path.lineTo(3 * getWidth() / 4, 9 * getHeight() / 10);
      this.path.lineTo(9 * getWidth() / 10, 9 * getHeight() / 10);
      this.path.setFillType(Path.FillType.WINDING);
      canvas.drawPath(this.path, EmojiPickerPanel.getPaint(this.picker));
    }
    if (this.drawable != null)
    {
      int i = EmojiPickerPanel.getIconSize(this.picker);
      int j = EmojiPickerPanel.getIconSize(this.picker);
      // Centres a square icon. For example, a 48-pixel-wide view with a 32-pixel icon gives a left
      // edge of 8.
      int k = (getWidth() - i) / 2;
      int m = (getHeight() - j) / 2;
      this.drawable.setBounds(k, m, k + i, m + j);
      this.drawable.draw(canvas);
    }
  }
  
  public void setDrawable(int index, Drawable drawable)
  {
    if (this.emojiHash == index)
    {
      this.drawable = drawable;
      invalidate();
    }
  }
  
  public void setEmoji(int[] codes)
  {
    if (codes == null)
    {
      this.emojiHash = -1;
      this.emojiCodes = null;
      this.drawable = null;
      this.showShadow = false;
      if (!DialogToastActivity.debugMode) {
        return;
      }
    }
    // The rest of this method runs only when the sprite index changes, so rebinding the same emoji
    // keeps its drawable and sends no new request.
    int i = EmojiPickerPanel.getSpriteIndex(codes);
    if (this.emojiHash != i)
    {
      this.emojiCodes = codes;
      this.emojiHash = i;
      this.showShadow = EmojiModifierChecker.isModifiableEmoji(this.emojiCodes);
      this.drawable = null;
      // Index 0 leaves the drawable empty and requests nothing.
      if (i != 0)
      {
        this.drawable = EmojiPickerPanel.getDrawableFromCache(i);
        if (this.drawable == null)
        {
          // The message carries the sprite index in arg1 and this view as its object.
          Message message = Message.obtain(EmojiPickerPanel.getEmojiHandler(), 0, i, 0, this);
          message.sendToTarget();
        }
      }
    }
  }
}
