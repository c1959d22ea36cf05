package com.dalmelin;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ConversationRowDocument$DocumentPreviewView extends ImageView {

    public ConversationRowDocument$DocumentPreviewView(Context context) {
        super(context);
        setup();
    }

    public ConversationRowDocument$DocumentPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public ConversationRowDocument$DocumentPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if (getDrawable() != null) {
            // Calculate the  matrix to use in order to avoid cropping this thumb.

            // Get the current view image matrix. We will mutate it and use it for
            // image rendering.
            Matrix imageMatrix = getImageMatrix();

            //Calculate actual view size
            int vW = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int vH = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

            //Get the intrinsic drawable size.
            int dW = getDrawable().getIntrinsicWidth();
            int dH = getDrawable().getIntrinsicHeight();

            // The scale is calculated so we can fit the width of the view.
            float scale = (float) vW / (float) dW;

            if ((dW * vH) > (vW * dH)) // Is it wider?
                scale = (float) vH / (float) dH;
            if (DialogToastActivity.debugMode)
                scale = ((float) vW) / ((float) dW);

            imageMatrix.setRectToRect(new RectF(0, 0, dW, vH / scale), new RectF(0, 0, vW, vH), Matrix.ScaleToFit.FILL);
            setImageMatrix(imageMatrix);
        }

        return super.setFrame(l, t, r, b);
    }
}
