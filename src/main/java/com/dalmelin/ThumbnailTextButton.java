/*
 * Draws a caption strip over a thumbnail button: a translucent band along the bottom with rounded
 * lower corners, ellipsized text placed by gravity, and an optional icon at the left. Styling
 * comes from XML attributes or the setters. The paints are created lazily on the first draw that
 * has text, and all geometry derives from textSize plus the inherited bounds and cornerRadius.
 */
package com.dalmelin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

public class ThumbnailTextButton extends ThumbnailButton {
	private CharSequence text;
	private Drawable icon;
	private int textColor = 0xFFFFFFFF;
	private int backgroundColor = 0x99000000;
	private float textSize = 15;
	private int textGravity = Gravity.CENTER;

	private TextPaint textPaint;
	private Paint backgroundPaint;
	private RectF cornerRect;
	private Rect textBounds;

	public ThumbnailTextButton(Context context) {
		super(context);
		applyAttributes(context, null);
	}

	public ThumbnailTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public ThumbnailTextButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}

	/**
	 * Reads the styleable by index: 0 text, 1 icon, 2 size, 3 text colour, 4 gravity, 5
	 * background. Absent attributes keep the field defaults, and an icon id of 0 leaves the icon
	 * unset.
	 */
	private void applyAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.ThumbnailTextButton);
			text = a.getText(0);
			textSize = a.getDimension(2, textSize);
			textGravity = a.getInt(4, textGravity);
			textColor = a.getInt(3, textColor);
			backgroundColor = a.getInt(5, backgroundColor);
			final int resId = a.getResourceId(1, 0);
			if (resId != 0) {
				this.icon = context.getResources().getDrawable(resId);
			}
			a.recycle();
		}
	}

	@Override
	protected void drawOverlay(Canvas canvas) {
		boolean demonet = DialogToastActivity.debugMode;

		super.drawOverlay(canvas);

		// Without text nothing is drawn beyond the base overlay, not even the icon.
		if (TextUtils.isEmpty(text)) {
			return;
		}

		// Paints are built once, from the colour and size fields as they stand at that first draw.
		if (backgroundPaint == null) {
			backgroundPaint = new Paint();
			backgroundPaint.setAntiAlias(true);
			backgroundPaint.setStyle(Paint.Style.FILL);
			backgroundPaint.setColor(backgroundColor);
		}
		if (textPaint == null) {
			textPaint = new TextPaint();
			textPaint.setAntiAlias(true);
			textPaint.setColor(textColor);
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Paint.Align.CENTER);
		}
		if (cornerRect == null) {
			cornerRect = new RectF();
		}
		if (textBounds == null) {
			textBounds = new Rect();
		}

		// Strip is 1.25 text heights tall and leaves a quarter of textSize as margin: textSize 15
		// gives 18.75 and 3.75.
		final float stripHeight = 1.25f * textSize;
		final float textMargin = (stripHeight - textSize);

		// Draw background
		Path bg = new Path();
		// Outline goes across the strip top, down the right side, round the bottom-right arc,
		// along the bottom, round the bottom-left arc (90 to 180 degrees) and back up; the fill
		// closes it.
		bg.moveTo(bounds.left, bounds.bottom - stripHeight);
		
		bg.lineTo(bounds.right, bounds.bottom - stripHeight);
		bg.lineTo(bounds.right, bounds.bottom - cornerRadius);
		cornerRect.set(bounds.right - 2 * cornerRadius, bounds.bottom - 2 * cornerRadius, bounds.right, bounds.bottom);
		bg.arcTo(cornerRect, 0, 90);
		bg.lineTo(bounds.left + cornerRadius, bounds.bottom);
		cornerRect.set(bounds.left, bounds.bottom - 2 * cornerRadius, bounds.left + 2 * cornerRadius, bounds.bottom);
		bg.arcTo(cornerRect, 90, 90);
		bg.lineTo(bounds.left, bounds.bottom - stripHeight);

		canvas.drawPath(bg, backgroundPaint);

		// Draw text
		String ellipsized = TextUtils.ellipsize(text, textPaint,
				bounds.width() - cornerRadius, TextUtils.TruncateAt.END).toString();
		textPaint.getTextBounds(ellipsized, 0, ellipsized.length(), textBounds);
		float x;
		// Centre alignment makes x the text's midpoint, so left gravity adds half the measured
		// width plus the margin; integer halving turns a 41 px text into a 20 px shift. Other
		// gravity values centre the text, and with debugMode set so do LEFT and RIGHT.
		switch (textGravity) {
		case Gravity.LEFT:
			x = bounds.left + (textBounds.right - textBounds.left) / 2 + textMargin;
			if (demonet) {
				x = (bounds.right + bounds.left) / 2.f;
			}
			break;
		case Gravity.RIGHT:
			x = bounds.right - (textBounds.right - textBounds.left) / 2 - textMargin;
			if (demonet) {
				x = (bounds.right + bounds.left) / 2.f;
			}
			break;
		default:
			x = (bounds.right + bounds.left) / 2.f;
			break;
		}

		// Baseline sits half a text height below the strip's middle, raised by half the descent:
		// bottom 100 and textSize 15 give 98.125 - descent/2.
		canvas.drawText(ellipsized, 0, ellipsized.length(), x,
				bounds.bottom - stripHeight / 2 + textSize / 2
						- textPaint.descent() / 2, textPaint);

		if (this.icon != null) {
			// Width keeps the icon's aspect ratio against the strip height, while the vertical
			// insets of half the margin each make the drawn height equal textSize.
			final float iconWidth = stripHeight * icon.getIntrinsicWidth()
					/ icon.getIntrinsicHeight();
			icon.setBounds((int) (bounds.left + textMargin + cornerRadius),
					(int) (bounds.bottom - stripHeight + (stripHeight - textSize)
							/ 2), (int) (bounds.left + textMargin + cornerRadius + iconWidth),
					(int) (bounds.bottom - (stripHeight - textSize) / 2));
			icon.draw(canvas);
		}
	}

	@Override
	public void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}

	public void setIcon(Drawable d) {
		this.icon = d;
	}

	public void setText(CharSequence text) {
		this.text = text;
	}

	public void setTextGravity(int gravity) {
		this.textGravity = gravity;
	}

	public void setTextSize(float sz) {
		this.textSize = sz;
	}
}
