/*
 * Text span that turns touch events into debounced clicks and recolours itself while pressed. The
 * owner must route touches to onTouch, which sets pressed and invalidates the view so that
 * updateDrawState repaints with the matching colours.
 */
package com.dalmelin;

import android.os.SystemClock;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.view.MotionEvent;
import android.view.View;

public abstract class ClickableLinkSpan extends CharacterStyle implements UpdateAppearance {
    /**
     * elapsedRealtime of the last accepted click, 0 until the first one.
     */
    private long lastClickTime;
    private int normalColor;
    private int pressedBgColor;
    private int pressedColor;
    boolean pressed;

    public abstract void onClick(View view);

    public ClickableLinkSpan(int normalColor, int pressedColor, int pressedBgColor) {
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        this.pressedBgColor = pressedBgColor;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            long currentClickTime = SystemClock.elapsedRealtime();
            // Clicks less than 1000 ms after the last accepted one are dropped; for example, an up
            // at 5400 after a click accepted at 5000 is ignored.
            if (currentClickTime - this.lastClickTime > 1000) {
                this.lastClickTime = currentClickTime;
                onClick(v);
            }
        }
        // pressed is true only on ACTION_DOWN, so up, move and cancel all clear the highlight.
        boolean z = event.getAction() == MotionEvent.ACTION_DOWN;
        this.pressed = z;
        v.invalidate();
        // Returns false so the touch is not consumed here.
        return false;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        boolean dbgFlag = DialogToastActivity.debugMode;
        if (this.pressed) {
            ds.setColor(this.pressedColor);
            ds.bgColor = this.pressedBgColor;
            if (!dbgFlag) {
                return;
            }
        }
        // A normalColor of 0 falls back to the paint's linkColor.
        if (this.normalColor == 0) {
            ds.setColor(ds.linkColor);
            if (dbgFlag) {
                ds.setColor(this.normalColor);
            }
        } else {
            ds.setColor(this.normalColor);
        }
        // Clears any pressed background left from an earlier draw.
        ds.bgColor = 0;
    }


}
