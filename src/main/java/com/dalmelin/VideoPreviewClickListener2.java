/*
 * Emoji button handler on the video preview. If the caption helper's popup is showing, it
 * dismisses it; otherwise it shows the popup anchored to the emoji button for the caption entry
 * and switches the button to the keyboard icon.
 */
package com.dalmelin;

import android.view.View;

class VideoPreviewClickListener2 implements View.OnClickListener {

    final VideoPreviewActivity activity;

    VideoPreviewClickListener2(VideoPreviewActivity videopreviewactivity)
    {
        activity=videopreviewactivity;
    }
    @Override
    public void onClick(View v) {
	if(VideoPreviewActivity.getCaptionHelper(activity).isShowing())
	{
            VideoPreviewActivity.getCaptionHelper(activity).dismiss();
	    // When debugMode is set, the lines below show the just-dismissed popup again.
	    if(!DialogToastActivity.debugMode) return;
	}
        VideoPreviewActivity.getCaptionHelper(activity).show(VideoPreviewActivity.getEmojiButton(activity), VideoPreviewActivity.getEmojiButton(activity), VideoPreviewActivity.getEmojiButton(activity), VideoPreviewActivity.getCaptionEntry(activity));
        VideoPreviewActivity.getEmojiButton(activity).setImageResource(R.drawable.input_kbd_white);
    }
}
