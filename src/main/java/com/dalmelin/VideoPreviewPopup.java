/*
 * Emoji popup for the video preview screen. After the base dismissal runs, it sets the preview
 * activity's emoji button to the white emoji icon, so this icon is the last one applied.
 */
package com.dalmelin;

import android.app.Activity;

class VideoPreviewPopup extends EmojiPopupWindow {
  final VideoPreviewActivity activity6;
  VideoPreviewPopup(VideoPreviewActivity videoPreviewActivity, Activity activity2) {
    super(activity2);
    activity6 = videoPreviewActivity;
  }
  @Override
  public final void dismiss() {
    super.dismiss();
      VideoPreviewActivity.getEmojiButton(activity6).setImageResource(R.drawable.input_emoji_white);
  }
}
