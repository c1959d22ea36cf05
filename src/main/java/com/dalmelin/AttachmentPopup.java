/*
 * Shows an attachment picker as a full-width drop-down popup under an anchor view, with a circular
 * reveal background and staggered scale-in animations for the option holders. The constructor
 * inflates one of two layouts and installs a TouchDismissListener that gets this popup, its root
 * view and the activity. showAt computes offset, which dismiss uses below API 21 and which other
 * classes read through getOffset. The overridden dismiss only stops the reveal, may animate the
 * content out, and posts ManagerRunTask after 300 ms; the real PopupWindow dismissal is reached
 * through dismissNow and superDismiss.
 */
package com.dalmelin;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.gb.atnfas.GB;

public class AttachmentPopup extends PopupWindow {
    /**
     * Pixel offset set on every showAt call: half the action-button minimum width, plus the
     * overflow button width when the device has no permanent menu key. It stays 0 until showAt
     * runs.
     */
    private int offset;
    /**
     * Picks both the inflated layout and which set of holders showAt animates.
     */
    private boolean useAlternateLayout;

    public AttachmentPopup(Activity activity, boolean useAlternateLayout) {
        super(activity);
        this.useAlternateLayout = useAlternateLayout;
        FrameLayout relativeLayoutView = new FrameLayout(activity);
        // -2 is WRAP_CONTENT, so the root takes the size of the inflated picker.
        relativeLayoutView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        LayoutUtils.inflate(activity.getLayoutInflater(), this.useAlternateLayout ? R.layout.attachment_picker_1 : R.layout.attachment_picker, relativeLayoutView, true);
        // The inflated picker is the root's first child; it is forced visible here before the root
        // becomes the popup content.
        relativeLayoutView.getChildAt(0).setVisibility(View.VISIBLE);
        setContentView(relativeLayoutView);
        setBackgroundDrawable(new BitmapDrawable());
        // Width -1 fills the parent and height -2 wraps the content.
        setWidth(-1);
        setHeight(-2);
        // Style 0 turns off the window's own enter and exit animation, so only the view animations
        // in this class run.
        setAnimationStyle(0);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // The interceptor sees every touch on the popup before the content does, because it is
        // installed as the touch interceptor.
        setTouchInterceptor(new TouchDismissListener(this, relativeLayoutView, activity));
    }

    // Column and row are accepted but only the start offset affects the animation.
    private void animateItem(View view, int startOffset, int column, int row) {
        // Scales from 0 to full size, pivoting on the view's horizontal centre and top edge, with
        // a slight overshoot over 300 ms. For example, a start offset of 150 makes the item begin
        // at 150 ms and settle at 450 ms.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f));
        animationSet.setInterpolator(new OvershootInterpolator(1.0f));
        animationSet.setDuration(300);
        animationSet.setStartOffset((long) startOffset);
        view.startAnimation(animationSet);
    }

    /**
     * Static access to the real PopupWindow dismissal, bypassing the animated override below.
     */
    static void dismissNow(AttachmentPopup popup) {
        popup.superDismiss();
    }

    static int getOffset(AttachmentPopup popup) {
        return popup.offset;
    }

    public void showAt(View view) {
        boolean debugMode = DialogToastActivity.debugMode;
        boolean hasMenuKey;
        // From API 14 the menu-key state comes from ViewConfiguration. In debug mode it is treated
        // as true.
        if (Build.VERSION.SDK_INT >= 14) {
            hasMenuKey = ViewConfiguration.get(view.getContext()).hasPermanentMenuKey();
            if (debugMode) {
                hasMenuKey = Build.VERSION.SDK_INT < 11 || debugMode;
            }
        } else {
            hasMenuKey = Build.VERSION.SDK_INT < 11 || debugMode;
        }
        // Both branches of the version check compute the same value: half the minimum
        // action-button width.
        offset = Build.VERSION.SDK_INT >= 19 ? view.getContext().getResources()
                .getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2
                : view.getContext().getResources()
                .getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2;
        // Without a permanent menu key the overflow button takes space, so its width is added to
        // offset.
        if (!hasMenuKey) {
            offset += view.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            // The overload that takes a gravity argument exists only from API 19.
            showAsDropDown(view, 0, 0, 8388661);
        } else {
            showAsDropDown(view, 0, 0);
        }
        if (debugMode && Build.VERSION.SDK_INT >= 19) {
            showAsDropDown(view, 0, 0);
        }
        CircularRevealView revealView = (CircularRevealView) getContentView().findViewById(R.id.paper_clip_layout);
        revealView.setDuration(300);
        revealView.setColor(revealView.getResources().getColor(R.color.attach_popup_background));
        GB.SetbgClip(revealView, view.getContext());
        revealView.setVisibility(View.VISIBLE);
        // The listener is registered after the popup is shown, so it receives the layout passes of
        // the now-attached content.
        revealView.getViewTreeObserver().addOnGlobalLayoutListener(new AnchorLayoutListener(this, revealView));
        // The delays grow by 50 ms per column argument, and row 2 starts 50 ms after row 1. Column
        // 0 in row 1 starts first at 0 ms and column 2 in row 2 starts last at 150 ms. The
        // alternate layout animates the document holder where the default layout animates the
        // video holder.
        if (this.useAlternateLayout) {
            animateItem(getContentView().findViewById(R.id.pickfiletype_document_holder), 100, 2, 1);
            animateItem(getContentView().findViewById(R.id.pickfiletype_camera_holder), 50, 1, 1);
            animateItem(getContentView().findViewById(R.id.pickfiletype_gallery_holder), 0, 0, 1);
            animateItem(getContentView().findViewById(R.id.pickfiletype_audio_holder), 150, 2, 2);
            animateItem(getContentView().findViewById(R.id.pickfiletype_location_holder), 100, 1, 2);
            animateItem(getContentView().findViewById(R.id.pickfiletype_contact_holder), 50, 0, 2);
            // Outside debug mode, only the alternate set is animated.
            if (!debugMode) {
                return;
            }
        }
        animateItem(getContentView().findViewById(R.id.pickfiletype_gallery_holder), 100, 2, 1);
        animateItem(getContentView().findViewById(R.id.pickfiletype_camera_holder), 50, 1, 1);
        animateItem(getContentView().findViewById(R.id.pickfiletype_video_holder), 0, 0, 1);
        animateItem(getContentView().findViewById(R.id.pickfiletype_audio_holder), 150, 2, 2);
        animateItem(getContentView().findViewById(R.id.pickfiletype_location_holder), 100, 1, 2);
        animateItem(getContentView().findViewById(R.id.pickfiletype_contact_holder), 50, 0, 2);
    }

    @Override
    public void dismiss() {
        // The reveal is stopped and the collapse runs only while the popup is on screen. The
        // delayed task below is posted in every case.
        if (isShowing()) {
            ((CircularRevealView) getContentView().findViewById(R.id.paper_clip_layout)).stopReveal();
            // Below API 21 the content shrinks and fades toward a pivot near its top edge. The
            // pivot's x comes from offset.
            if (Build.VERSION.SDK_INT < 21) {
                View findViewById = getContentView().findViewById(R.id.content);
                // Worked example: with a content width of 600 and an offset of 80, the pivot x is
                // 560 when App.isNotStopped() is true, and 40 otherwise.
                int width = App.isNotStopped() ? findViewById.getWidth() - (this.offset / 2) : this.offset / 2;
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.ABSOLUTE, (float) width, Animation.RELATIVE_TO_SELF,
                        0.0f);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(scaleAnimation);
                animationSet.addAnimation(alphaAnimation);
                animationSet.setDuration(300);
                findViewById.startAnimation(animationSet);
            }
        }
        // The 300 ms delay equals the collapse animation's duration, so the task runs after the
        // animation has had time to finish.
        App.instance.getHandler().postDelayed(new ManagerRunTask(this), 300);
    }

    /**
     * Calls PopupWindow.dismiss directly, skipping this class's override.
     */
    private void superDismiss() {
        super.dismiss();
    }
}
