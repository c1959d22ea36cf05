/*
 * Paints a chat-bubble background behind the second child of a RelativeLayout for one
 * MediaAttachment. Four shared bubble drawables and two padding rects are loaded once in the
 * static initializer. Each onDraw first calls computeBubbleWidth, which caches the content view's
 * top, bottom and width. It then builds bubbleBounds from those values, picks a drawable by
 * direction, bubbleType and pressed state, wraps it in a MirroredInsetDrawable and draws it before
 * the superclass. An optional translucent band scaled by highlightAlpha is painted first; that
 * field is written only through the static setHighlightAlpha.
 */
package com.dalmelin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.MirroredInsetDrawable;

public class BubbleRelativeLayout extends RelativeLayout {

/**
 * Padding of the plain outgoing bubble, filled in the static initializer; widens the bubble around
 * the content and stretches both the bubble and the highlight band vertically.
 */
static Rect outgoingPadding;

/**
 * Padding of the plain incoming bubble, filled in the static initializer and used for incoming
 * widths and vertical extents.
 */
static Rect incomingPadding;

/**
 * Shared by all instances; the pressed variants are loaded from resources on each draw instead.
 */
private static final Drawable OUTGOING_BUBBLE;

private static final Drawable INCOMING_BUBBLE_EXT;

private static final Drawable OUTGOING_BUBBLE_EXT;

private static final Drawable INCOMING_BUBBLE;

private static final String ERROR_PREFIX;

/**
 * Holds the animation from the latest startBubbleAnimation call; each call replaces it.
 */
private BubbleShrinkAnimation animation;

/**
 * Created with anti-aliasing on the first highlight or pressed overlay, then reused on later
 * draws.
 */
private Paint paint;

/**
 * The three content metrics are cached by computeBubbleWidth; the highlight band reads the values
 * from the previous pass because it is drawn before they are recomputed.
 */
private int contentTop;

private int contentWidth;

private int contentBottom;

/**
 * 0 or less skips the highlight band; at 1.0 the band's alpha is 77 out of 255.
 */
private float highlightAlpha;

/**
 * 2 and 3 select the ext drawables; -1 and any other value select the plain ones.
 */
public int bubbleType = -1;

/**
 * Reverses which side outgoing bubbles sit on relative to App.isNotStopped(), and turns the
 * pressed state into a full-size overlay.
 */
boolean mirrored;

MediaAttachment message;

boolean jidRtl;

/**
 * Reused on every pass: set, then offset, rather than allocating a new Rect in onDraw.
 */
Rect bubbleBounds = new Rect();

public BubbleRelativeLayout(Context context, MediaAttachment messageVar) {
        super(context);
        this.message = messageVar;
    }

    /**
     * Horizontal shift that moves each bubble inward from the edge it is aligned to.
     */
    int getBubbleOffset() {
        return AppConfig.getAppConfig().edgeMargin;
    }

    /**
     * Starts a 2400 ms accelerating BubbleShrinkAnimation on this view; an earlier animation
     * object is dropped from the field.
     */
    public void startBubbleAnimation() {
        this.animation = new BubbleShrinkAnimation(this, null);
        this.animation.setDuration(2400L);
        this.animation.setInterpolator(new AccelerateInterpolator());
        startAnimation(this.animation);
    }

    /**
     * Side effect first: content top, bottom, width and jidRtl are refreshed. The result is
     * content width plus the left and right padding for the message's direction, e.g. width 300
     * with outgoing padding 20 and 12 gives 332. This needs a second child, or getContentView
     * returns null.
     */
    protected float computeBubbleWidth() {
        View contentView = getContentView();
        this.contentTop = contentView.getTop();
        this.contentBottom = contentView.getBottom();
        this.contentWidth = contentView.getMeasuredWidth();
        this.jidRtl = LayoutUtils.isBlank(this.message.holder.jid);
        return (float) ((this.message.holder.outgoing ? outgoingPadding.left + outgoingPadding.right : incomingPadding.left + incomingPadding.right) + this.contentWidth);
    }

    /**
     * The bubble is sized around the child at index 1, not the first child.
     */
    public View getContentView() {
        return getChildAt(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable;
        boolean flag = DialogToastActivity.controlFlag;
        if (this.highlightAlpha > 0.0f) {
            // Alpha grows with highlightAlpha: 0.5 gives (int)38.5 = 38 in the top byte, over the
            // fixed RGB 0x33b5e5.
            int color = (int) (77.0f * this.highlightAlpha) << 24 | 0x33b5e5;
            if (this.paint == null) {
                this.paint = new Paint(1);
            }
            this.paint.setColor(color);
            // The band spans the full width and reaches above the content by the outgoing top
            // padding plus spacingOneAndHalf, and below by the bottom padding plus spacingHalf,
            // for either direction.
            canvas.drawRect(0.0f, (float) (this.contentTop - outgoingPadding.top - AppConfig.getAppConfig().spacingOneAndHalf), (float) getWidth(), (float) (this.contentBottom + outgoingPadding.bottom + AppConfig.getAppConfig().spacingHalf), this.paint);
        }
        boolean pressed = isSelected() || isPressed() || isFocused();
        // When mirrored, the pressed look is a full-view overlay; clearing pressed makes the
        // bubble below use its normal drawable.
        if (this.mirrored && pressed) {
            if (this.paint == null) {
                this.paint = new Paint(1);
            }
            this.paint.setColor(1295234533);
            canvas.drawRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), this.paint);
            pressed = false;
        }
        // No bubble when length is -1, or when length is 6 and typeCode is not 8.
        if (this.message.length != -1 && (this.message.length != 6 || this.message.typeCode == 8)) {
            int bubbleWidth = (int) computeBubbleWidth();
            boolean drawIncoming = !this.message.holder.outgoing;
            if (this.message.holder.outgoing) {
                // Right-aligned when App.isNotStopped() differs from mirrored: with a width of
                // 1080 and bubbleWidth 332 the bounds run from 748 to 1080; otherwise they run
                // from 0 to 332.
                this.bubbleBounds.set(App.isNotStopped() != this.mirrored ? getWidth() - bubbleWidth : 0, this.contentTop - outgoingPadding.top, App.isNotStopped() != this.mirrored ? getWidth() : bubbleWidth, this.contentBottom + outgoingPadding.bottom);
                try {
                    // With controlFlag set, types 2 and 3 fall through to the default branch, so
                    // the plain drawable replaces the ext one.
                    switch (this.bubbleType) {
                        case 2:
                        case 3:
                            if (pressed) {
                                drawable = getContext().getResources().getDrawable(R.drawable.balloon_outgoing_pressed_ext);
                            } else {
                                drawable = OUTGOING_BUBBLE_EXT;
                            }
                            if (!flag) {
                                break;
                            }
                        default:
                            if (pressed) {
                                drawable = getContext().getResources().getDrawable(R.drawable.balloon_outgoing_pressed);
                            } else {
                                drawable = OUTGOING_BUBBLE;
                            }
                            break;
                    }
                    // The right-aligned case shifts left by the margin and the left-aligned case
                    // shifts right, e.g. 748..1080 becomes 748-m..1080-m.
                    this.bubbleBounds.offset(App.isNotStopped() != this.mirrored ? -getBubbleOffset() : getBubbleOffset(), 0);
                    if (drawable != null) {
                        // The second argument is true when mirrored equals App.isNotStopped(), the
                        // opposite of the right-alignment test above.
                        Drawable mirroredInsetDrawable = new MirroredInsetDrawable(drawable, this.mirrored == App.isNotStopped());
                        mirroredInsetDrawable.setDither(true);
                        mirroredInsetDrawable.setBounds(this.bubbleBounds);
                        GB.PaintBubbleRight(mirroredInsetDrawable);
                        mirroredInsetDrawable.draw(canvas);
                    }
                } catch (OutOfMemoryError e) {
                    // On OutOfMemoryError the outgoing bubble is skipped and the shared
                    // out-of-memory handling runs.
                    Log.e(ERROR_PREFIX + e);
                    MediaUtils.handleOutOfMemory();
                    // with the flag set, the incoming bubble is drawn after a failure
                    drawIncoming = flag;
                }
            }
            if (drawIncoming) {
                // Incoming bubbles sit on the left when App.isNotStopped() is true and on the
                // right otherwise, mirroring the outgoing rule.
                this.bubbleBounds.set(App.isNotStopped() ? 0 : getWidth() - bubbleWidth, this.contentTop - incomingPadding.top, !App.isNotStopped() ? getWidth() : bubbleWidth, this.contentBottom + incomingPadding.bottom);
                switch (this.bubbleType) {
                    case 2:
                    case 3:
                        if (pressed) {
                            drawable = getContext().getResources().getDrawable(R.drawable.balloon_incoming_pressed_ext);
                        } else {
                            drawable = INCOMING_BUBBLE_EXT;
                        }
                        break;
                    default:
                        if (pressed) {
                            drawable = getContext().getResources().getDrawable(R.drawable.balloon_incoming_pressed);
                        } else {
                            drawable = INCOMING_BUBBLE;
                        }
                        break;
                }
                // Moves the bubble inward: right when on the left edge, left when on the right
                // edge.
                this.bubbleBounds.offset(App.isNotStopped() ? getBubbleOffset() : -getBubbleOffset(), 0);
                if (drawable != null) {
                    Drawable mirroredInsetDrawable2 = new MirroredInsetDrawable(drawable);
                    mirroredInsetDrawable2.setBounds(this.bubbleBounds);
                    mirroredInsetDrawable2.setDither(true);
                    GB.PaintBubbleLeft(mirroredInsetDrawable2);
                    mirroredInsetDrawable2.draw(canvas);
                }
            }
        }
        // The bubble is painted before the superclass draw, and children are drawn later in
        // dispatchDraw, so content appears over it.
        super.onDraw(canvas);
    }

    // Decodes the log prefix and loads the bubble backgrounds with their paddings
    static {
        // Each char is XORed with one of five keys picked by its position modulo 5, and the result
        // is passed to GB.StartApp.
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int pos = 0; length > pos; pos++) {
            char ch = chars[pos];
            int key;
            switch (pos % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[pos] = (char) (key ^ ch);
        }
        ERROR_PREFIX = GB.StartApp(new String(chars).intern());
        // Resources come from App.getApplication() at class load, so the application must exist
        // before this class is first used; a failure here fails class initialization.
        OUTGOING_BUBBLE = App.getApplication().getResources().getDrawable(GB.BubbleStyle(1));
        OUTGOING_BUBBLE_EXT = App.getApplication().getResources().getDrawable(GB.BubbleStyle(2));
        INCOMING_BUBBLE = App.getApplication().getResources().getDrawable(GB.BubbleStyle(0));
        INCOMING_BUBBLE_EXT = App.getApplication().getResources().getDrawable(GB.BubbleStyle(3));
        outgoingPadding = new Rect();
        incomingPadding = new Rect();
        // Only the plain drawables supply padding; ext bubbles are placed with the same rects.
        OUTGOING_BUBBLE.getPadding(outgoingPadding);
        INCOMING_BUBBLE.getPadding(incomingPadding);
    }

    /**
     * The only writer of highlightAlpha; returns the value it stored.
     */
    static float setHighlightAlpha(BubbleRelativeLayout bubbleRelativeLayout, float f) {
        bubbleRelativeLayout.highlightAlpha = f;
        return f;
    }
}
