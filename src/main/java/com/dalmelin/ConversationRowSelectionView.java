/*
 * Draws the highlight behind a selected conversation row, using the row's shared selection paint.
 * When the view is selected it fills either its whole bounds or a band around the row's content
 * rect, depending on the row's full-row flag.
 */
package com.dalmelin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

class ConversationRowSelectionView extends View {
    /**
     * The owning row; its fullRowSelection flag and contentRect decide which band is drawn.
     */
    final ConversationRow row;
    /**
     * Reused on every draw rather than allocated per frame.
     */
    private final Rect drawingRect = new Rect();

    ConversationRowSelectionView(ConversationRow conversationRow, Context context) {
        super(context);
        this.row = conversationRow;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            getDrawingRect(this.drawingRect);
            // Without full-row selection the band runs from one and a half spacings above the
            // content to half a spacing below it, and keeps the view's own left and right edges.
            if (!this.row.fullRowSelection) {
                drawingRect.top = this.row.contentRect.top - UiDimensions.getInstance().spacingOneAndHalf;
                this.drawingRect.bottom = this.row.contentRect.bottom + UiDimensions.getInstance().spacingHalf;
            }
            canvas.drawRect(this.drawingRect, ConversationRow.getSelectionPaint());
        }
    }
}
