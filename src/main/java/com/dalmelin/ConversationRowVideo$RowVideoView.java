/*
 * Draws a video thumbnail as a film strip. ImageView paints the image, then onDraw adds dark side
 * bands, two columns of rounded sprocket holes, a bottom shade and an optional frame drawable on
 * top. onSizeChanged rebuilds the four gradients onDraw uses so they follow the current height,
 * and onMeasure fixes the size. One Paint and one RectF are shared by every pass.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ConversationRowVideo$RowVideoView extends ImageView
{
    /**
     * Drawn last, stretched to the full view bounds, so it covers the bands and holes; null means
     * no frame.
     */
    private Drawable frameDrawable;
    private Paint paint;
    private RectF rect;
    /**
     * Rebuilt by onSizeChanged for the current height and null before the first size change, when
     * the paint falls back to its plain colour.
     */
    private Shader sideShader;
    private Shader dotShader;
    private Shader strokeShader;
    private Shader bottomShader;
    
    public ConversationRowVideo$RowVideoView(final Context context) {
        super(context);
        // Flag 1 is anti-aliasing; every pass in onDraw reuses this paint and rect, so each pass
        // sets its own colour, style and shader first.
        this.paint = new Paint(1);
        this.rect = new RectF();
    }
    
    public ConversationRowVideo$RowVideoView(final Context context, final AttributeSet set) {
        super(context, set);
        this.paint = new Paint(1);
        this.rect = new RectF();
    }
    
    public ConversationRowVideo$RowVideoView(final Context context, final AttributeSet set, final int defStyle) {
        super(context, set, defStyle);
        this.paint = new Paint(1);
        this.rect = new RectF();
    }
    
    // Draws film-strip side bands with sprocket holes, a bottom shade and the frame drawable
    @Override
    public void onDraw(final Canvas canvas) {
        final boolean debugMode = DialogToastActivity.debugMode;
        super.onDraw(canvas);
        // Sizes scale with density; at density 2 the bar is 48 px and each side strip 60 px wide.
        final float barHeight = 24.0f * AppConfig2.getInstance().density;
        final float usableHeight = this.getHeight() - barHeight;
        final int width = this.getWidth();
        final float stripWidth = AppConfig2.getInstance().density * 30.0f;
        // Rows fit the height above the bar: 500 px at density 2 leaves 452, so 7 rows about 64.6
        // px apart. If no row fits, the count is 0 and neither hole loop runs.
        final int holeCount = (int)(usableHeight / stripWidth);
        final float holeSpacing = usableHeight / holeCount;
        this.rect.set(0.0f, 0.0f, stripWidth, (float)this.getHeight());
        this.paint.setColor(1711276032);
        this.paint.setStyle(Paint.Style.FILL);
        // Left band at full height; the same rect then moves to the right edge and is drawn with
        // the same paint.
        this.paint.setShader(this.sideShader);
        canvas.drawRect(this.rect, this.paint);
        this.rect.set(width - stripWidth, 0.0f, (float)width, (float)this.getHeight());
        canvas.drawRect(this.rect, this.paint);
        this.paint.setShader(this.dotShader);
        float row = 0.0f;
        while (row < holeCount) {
            final float top = row * holeSpacing;
            // Each hole spans the middle half of the strip (15 to 45 px of a 60 px strip) and is
            // centred in its row; the offset below mirrors it into the right strip.
            this.rect.set(stripWidth / 4.0f, top + holeSpacing / 2.0f - stripWidth / 4.0f, 3.0f * stripWidth / 4.0f, holeSpacing / 2.0f + top + stripWidth / 4.0f);
            this.paint.setColor(-1712062488);
            this.paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(this.rect, stripWidth / 12.0f, stripWidth / 12.0f, this.paint);
            this.rect.offset(width - stripWidth, 0.0f);
            this.paint.setColor(-1712062488);
            this.paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(this.rect, stripWidth / 12.0f, stripWidth / 12.0f, this.paint);
            row += 1.0f;
            if (debugMode) {
                break;
            }
        }
        // Outlines run after all fills so they sit on top, with a stroke of strip width / 32,
        // about 1.9 px at density 2.
        this.paint.setShader(this.strokeShader);
        float strokeRow = 0.0f;
        while (strokeRow < holeCount) {
            final float top = strokeRow * holeSpacing;
            this.rect.set(stripWidth / 4.0f, top + holeSpacing / 2.0f - stripWidth / 4.0f, 3.0f * stripWidth / 4.0f, holeSpacing / 2.0f + top + stripWidth / 4.0f);
            this.paint.setColor(-1724697805);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(stripWidth / 32.0f);
            canvas.drawRoundRect(this.rect, stripWidth / 12.0f, stripWidth / 12.0f, this.paint);
            this.rect.offset(width - stripWidth, 0.0f);
            this.paint.setColor(-1724697805);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(stripWidth / 32.0f);
            canvas.drawRoundRect(this.rect, stripWidth / 12.0f, stripWidth / 12.0f, this.paint);
            strokeRow += 1.0f;
            if (debugMode) {
                break;
            }
        }
        this.paint.setColor(1711276032);
        this.paint.setShader(this.bottomShader);
        this.paint.setStyle(Paint.Style.FILL);
        // Covers the last 4/3 of a bar (64 px at density 2), the same range bottomShader fades
        // over.
        this.rect.set(0.0f, this.getHeight() - barHeight * 4.0f / 3.0f, width, (float)this.getHeight());
        canvas.drawRect(this.rect, this.paint);
        if (this.frameDrawable != null) {
            this.frameDrawable.setBounds(0, 0, this.getWidth(), this.getHeight());
            this.frameDrawable.draw(canvas);
        }
    }
    
    // Square view sized to 70% of the shorter window side, capped by an AT_MOST width spec
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The context must be an Activity or the cast throws; before the decor view is laid out
        // its size is 0, which gives a 0 px view.
        final View decorView = ((Activity)this.getContext()).getWindow().getDecorView();
        // A 1080 x 1920 window gives 1080 * 70 / 100 = 756 px, and an AT_MOST spec of 600 lowers
        // that to 600.
        int size = Math.min(decorView.getWidth(), decorView.getHeight()) * 70 / 100;
        if (View.MeasureSpec.getMode(widthMeasureSpec) == Integer.MIN_VALUE) {
            size = Math.min(size, View.MeasureSpec.getSize(widthMeasureSpec));
        }
        // 1073741824 is MeasureSpec.EXACTLY, so both sides get the same size.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(size, 1073741824), View.MeasureSpec.makeMeasureSpec(size, 1073741824));
    }
    
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final float barHeight = AppConfig2.getInstance().density * 24.0f;
        // These three fade from their colour to transparent between 2 bars and 3/4 bar above the
        // bottom; CLAMP keeps full colour above that range, so the strips fade out into the bottom
        // shade.
        this.sideShader = new LinearGradient(0.0f, h - 2.0f * barHeight, 0.0f, h - 3.0f * barHeight / 4.0f, -16777216, 0, Shader.TileMode.CLAMP);
        this.dotShader = new LinearGradient(0.0f, h - 2.0f * barHeight, 0.0f, h - 3.0f * barHeight / 4.0f, -1712062488, 0, Shader.TileMode.CLAMP);
        this.strokeShader = new LinearGradient(0.0f, h - 2.0f * barHeight, 0.0f, h - 3.0f * barHeight / 4.0f, -1724697805, 0, Shader.TileMode.CLAMP);
        // Goes from transparent to opaque black over exactly the rect onDraw fills with it.
        this.bottomShader = new LinearGradient(0.0f, h - 4.0f * barHeight / 3.0f, 0.0f, (float)h, 0, -16777216, Shader.TileMode.CLAMP);
    }
    
    public void setFrameDrawable(final Drawable frameDrawable) {
        this.frameDrawable = frameDrawable;
    }
}
