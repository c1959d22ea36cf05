/*
 * Bitmap drawable that draws its avatar bitmap and then a thin translucent outline over its
 * bounds. The outline is a rounded rectangle when the square-photo radius is positive, otherwise a
 * circle.
 */
package com.dalmelin;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.gb.atnfas.GB;

class AvatarBorderDrawable extends BitmapDrawable {

    private Paint strokePaint;
    final Conversation conversation;


    public AvatarBorderDrawable(Conversation conversation, Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        this.conversation = conversation;

    }

    @Override
    public void draw(Canvas canvas) {

        // The paint is built on the first draw and reused after that. Its 1 dp stroke width is
        // scaled by the density from the conversation's metrics.
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setStrokeJoin(Paint.Join.ROUND); // set the join to round you want
            strokePaint.setStrokeCap(Paint.Cap.ROUND);  // set the paint cap to round too
            strokePaint.setStrokeWidth(1.0f * Conversation.getMetrics(conversation).density);  // set your size for width

        }

        super.draw(canvas);

        float squareRadius = GB.square_photo_float(conversation.getResources().getDimension(R.dimen.small_avatar_radius));

        RectF rect = new RectF(this.getBounds());

        strokePaint.setStyle(Paint.Style.STROKE);
        // 0x59000000 is black with alpha 0x59 (89 of 255), about 35% opaque.
        strokePaint.setColor(0x59000000); //border color

        // With a positive radius only the rounded outline is drawn, unless debugMode is on, in
        // which case the circle is drawn over it as well.
        if (squareRadius > 0f) {
            canvas.drawRoundRect(rect,squareRadius,squareRadius,strokePaint);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }

        canvas.drawArc(rect, 0, 360, true, strokePaint);


    }


}
