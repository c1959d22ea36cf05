/*
 * Lays out the video preview screen in two arrangements chosen by orientation. When taller than
 * wide, the video holder, controls and info are stacked top to bottom, and the holder gets
 * whatever height the other two leave. Otherwise the holder takes at most half the width and the
 * controls and info sit to its right at exactly half the width, centred vertically. onMeasure
 * sizes the three children and onLayout positions them from those measured sizes, so measure must
 * run first.
 */
package com.dalmelin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class VideoPreviewLayout
  extends ViewGroup
{
  public VideoPreviewLayout(Context context)
  {
    super(context);
  }
  
  public VideoPreviewLayout(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
  }
  
  public VideoPreviewLayout(Context context, AttributeSet attributeSet, int defStyle)
  {
    super(context, attributeSet, defStyle);
  }
  
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    int width = right - left;
    int height = bottom - top;
    // The holder's width is taken from the video view, or from the thumbnail when the video view
    // is GONE.
    View videoHolder = findViewById(R.id.video_holder);
    View videoContent = findViewById(R.id.video);
    if (videoContent.getVisibility() == View.GONE) {
      videoContent = findViewById(R.id.thumb);
    }
    View videoControls = findViewById(R.id.video_controls);
    View videoInfo = findViewById(R.id.video_info);
    if (height > width)
    {
      int contentHeight = videoContent.getMeasuredHeight();
      int controlsHeight = videoControls.getMeasuredHeight();
      int infoHeight = videoInfo.getMeasuredHeight();
      videoHolder.layout(left, top, right, top + contentHeight);
      videoControls.layout(left, top + contentHeight, right, top + contentHeight + controlsHeight);
      videoInfo.layout(left, top + contentHeight + controlsHeight, right, contentHeight + top + controlsHeight + infoHeight);
      if (!DialogToastActivity.isPushSupported) {
        return;
      }
    }
    int holderWidth = videoContent.getMeasuredWidth() + videoHolder.getPaddingLeft() + videoHolder.getPaddingRight();
    // Centres the holder plus the half-width panel as one block: width 1000 and holder 400 give
    // (1000 - (500 + 400)) / 2 = 50.
    int holderLeft = (width - (width / 2 + holderWidth)) / 2 + left;
    videoHolder.layout(holderLeft, top, holderLeft + holderWidth, bottom);
    int controlsHeight = videoControls.getMeasuredHeight();
    int controlsWidth = videoControls.getMeasuredWidth();
    int infoHeight = videoInfo.getMeasuredHeight();
    int infoWidth = videoInfo.getMeasuredWidth();
    // Centres the controls and info together vertically within the full height.
    int offsetTop = (height - controlsHeight - infoHeight) / 2;
    videoControls.layout(holderLeft + holderWidth, top + offsetTop, controlsWidth + (holderLeft + holderWidth), top + offsetTop + controlsHeight);
    videoInfo.layout(holderLeft + holderWidth, top + offsetTop + controlsHeight, holderWidth + holderLeft + infoWidth, top + offsetTop + controlsHeight + infoHeight);
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    View videoHolder = findViewById(R.id.video_holder);
    View videoControls = findViewById(R.id.video_controls);
    View videoInfo = findViewById(R.id.video_info);
    if (height > width)
    {
      // Controls and info are measured first with UNSPECIFIED height so that their heights can be
      // subtracted from the holder's EXACTLY height.
      videoControls.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, 0));
      videoInfo.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, 0));
      videoHolder.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height - videoControls.getMeasuredHeight() - videoInfo.getMeasuredHeight(), 1073741824));
      if (!DialogToastActivity.isPushSupported) {
        return;
      }
    }
    // The holder is limited to AT_MOST half the width, while the side panels get EXACTLY half.
    videoHolder.measure(View.MeasureSpec.makeMeasureSpec(width / 2, Integer.MIN_VALUE), heightMeasureSpec);
    videoControls.measure(View.MeasureSpec.makeMeasureSpec(width / 2, 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
    videoInfo.measure(View.MeasureSpec.makeMeasureSpec(width / 2, 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
  }
}
