package com.dalmelin;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Adapter;

class PaddingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final ChatInfoLayout layout;
	final Adapter adapter;
	final View footer;

	/**
	 *  The view to which the bottom padding is applied.
	 */
	final View paddedView;

	final View header;

	/**
	 * @param paddedView The view to which the padding is applied
	 */
	PaddingLayoutListener(ChatInfoLayout layout, View header, Adapter adapter, View footer, View paddedView)
	{
		this.layout = layout;
		this.header = header;
		this.adapter = adapter;
		this.footer = footer;
		this.paddedView = paddedView;
	}

	@Override
	public void onGlobalLayout()
	{
		if (!ChatInfoLayout.getListView(layout).isLayoutRequested())
		{
			int screenHeight = layout.getHeight();
			int screenWidth = layout.getWidth();

			int point = layout.getMeasuredHeight() - (header.getMeasuredHeight() - layout.getMeasuredWidth() + adapter.getCount() * layout.getResources().getDimensionPixelSize(R.dimen.small_list_row_height) + footer.getMeasuredHeight() + (int) ((0.5625F) * (float) ChatInfoLayout.getPhotoView(layout).getMeasuredWidth()));

			if (screenHeight >= screenWidth)
			{
				// Taller than wide: pad the bottom by the space left below the content.
				int newPaddingBottom = Math.max(point, 0) + layout.getResources().getDimensionPixelSize(R.dimen.card_v_padding2);

				if (paddedView.getPaddingBottom() != newPaddingBottom)
				{
					paddedView.setPadding(0, 0, 0, newPaddingBottom);
				}

				if (!DialogToastActivity.debugMode)
				{
					return;
				}
			}

			// Wider than tall: clear the bottom padding.
			if (paddedView.getPaddingBottom() != 0)
			{
				paddedView.setPadding(0, 0, 0, 0);
			}
		}
	}

}
