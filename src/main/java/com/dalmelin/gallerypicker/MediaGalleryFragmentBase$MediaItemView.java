/*
 * Acts as a grid cell: an ImageView that holds a GalleryItem and draws any subclass overlay from
 * drawOverlay. When checked, it also darkens itself and draws a centred check mark. Its height is
 * the default size resolved from the width spec. Its width is the same, minus the item spacing
 * when legacy spacing is on and App.isNotStopped is false.
 */
package com.dalmelin.gallerypicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalmelin.App;
import com.dalmelin.R;

public class MediaGalleryFragmentBase$MediaItemView extends ImageView {
    /**
     * Loaded on the first draw in the checked state, then reused for every later draw.
     */
    protected Drawable checkDrawable;
    private boolean checked;
    protected GalleryItem mediaItem;

    public MediaGalleryFragmentBase$MediaItemView(Context context) {
        super(context);
    }

    public MediaGalleryFragmentBase$MediaItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MediaGalleryFragmentBase$MediaItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public MediaGalleryFragmentBase$MediaItemView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    /**
     * Subclass hook. It runs after the image is drawn and before the check overlay, so the overlay
     * stays under the dimming.
     */
    public void drawOverlay(Canvas canvas) {
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawOverlay(canvas);
        if (this.checked) {
            if (this.checkDrawable == null) {
                this.checkDrawable = ContextCompat.getDrawable(getContext(), R.drawable.photo_check);
            }
            // The ARGB value 0x40000000 is black at alpha 64 of 255, which darkens the whole cell
            // before the check mark is drawn.
            canvas.drawColor(1073741824);
            // This centres the check mark. For example, a 120 px cell and a 40 px drawable give an
            // offset of 40 and bounds from 40 to 80.
            int width = (getWidth() - this.checkDrawable.getIntrinsicWidth()) / 2;
            int height = (getHeight() - this.checkDrawable.getIntrinsicHeight()) / 2;
            this.checkDrawable.setBounds(width, height, this.checkDrawable.getIntrinsicWidth() + width, this.checkDrawable.getIntrinsicHeight() + height);
            this.checkDrawable.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Only the width is reduced. For example, a default size of 120 and a spacing of 4 measure
        // 116 by 120. The grid sets its horizontal spacing to 0 under the same condition.
        setMeasuredDimension(defaultSize - (!MediaGalleryFragmentBase.isLegacySpacing() || App.isNotStopped() ? 0 : getResources().getDimensionPixelSize(R.dimen.gallery_picker_item_spacing)), defaultSize);
    }

    public void setChecked(boolean checked) {
        // invalidate is called only when the state actually changes, which avoids redundant
        // redraws.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    public void setMediaItem(GalleryItem item) {
        this.mediaItem = item;
    }
}
