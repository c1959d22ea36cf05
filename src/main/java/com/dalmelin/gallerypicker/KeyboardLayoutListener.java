/*
 * Global-layout listener that tracks the soft keyboard on an ImagePreview screen. On each layout
 * pass it compares the root view's height with the visible display frame. Only when the resulting
 * state differs from ImagePreview's stored flag does it store the new state, set each attached
 * page's emoji holder and photo scale height, hide or show the thumbnails and buttons, and fade
 * views in. While the keyboard is hidden it records the pager's height, which this class and
 * ImagePreviewAdapter give to PhotoView for initial scaling once the keyboard shows.
 */
package com.dalmelin.gallerypicker;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.gb.atnfas.GB;
import com.dalmelin.PhotoView;
import com.dalmelin.R;
import com.dalmelin.Typography;
import com.lanvedor.util.Log;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String logTag;
    final ImagePreview preview;

    KeyboardLayoutListener(final ImagePreview imagePreview) {
        this.preview = imagePreview;
    }

    @Override
    public void onGlobalLayout() {
        int mode = MediaGalleryFragmentBase.mode;
        // Before the window root is set, the listener does nothing.
        if (ImagePreview.getWindowRoot(this.preview) != null) {
            final Rect rect = new Rect();
            ImagePreview.getWindowRoot(this.preview).getWindowVisibleDisplayFrame(rect);
            // The keyboard is assumed open when more than 128dp of the root view is covered
            final boolean keyboardVisible = ImagePreview.getWindowRoot(this.preview).getRootView().getHeight() - (rect.bottom - rect.top) > 128.0f * Typography.getInstance().density;
            // Layout passes fire often; acting only on a change keeps the fade from restarting on
            // every pass.
            if (keyboardVisible != ImagePreview.isKeyboardShown(this.preview)) {
                ImagePreview.setKeyboardShown(this.preview, keyboardVisible);
                Log.i(logTag + keyboardVisible);
                int childCount = ImagePreview.getPager(this.preview).getChildCount();

                // Only pages attached to the pager are updated here; pages built later get the
                // saved height in ImagePreviewAdapter.instantiateItem.
                for (int i = 0; i < childCount; ++i) {
                    final View child = ImagePreview.getPager(this.preview).getChildAt(i);
                    final View viewById = child.findViewById(R.id.emoji_btn_holder);

                    if (viewById != null) {
                        viewById.setVisibility(keyboardVisible ? View.VISIBLE : View.GONE);
                    }

                    final PhotoView photoView = (PhotoView) child.findViewById(R.id.photo);

                    if (photoView != null) {
                        // With the keyboard shown, photos scale against the saved full pager
                        // height, so they do not shrink with the pager; with it hidden, 0 is
                        // passed.
                        photoView.setHeightForInitialScaleCalculation(keyboardVisible ? ImagePreview.getSavedHeight(this.preview) : 0);
                    }

                    if (mode != 0) {
                        break;
                    }
                }
                // One animation instance is started on up to three views; it fades them in over
                // the platform's medium animation time.
                final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setInterpolator(new DecelerateInterpolator());
                alphaAnimation.setDuration((long) this.preview.getResources().getInteger(android.R.integer.config_mediumAnimTime));

                // Keyboard shown: thumbnails and buttons are hidden to give the photo and caption
                // room. Keyboard hidden: they come back, the emoji popup is dismissed, and they
                // fade in.
                if (keyboardVisible) {
                    this.preview.findViewById(R.id.thumbs_grid).setVisibility(View.GONE);
                    this.preview.findViewById(R.id.buttons).setVisibility(View.GONE);
                }

                if (!keyboardVisible || mode != 0) {
                    this.preview.findViewById(R.id.thumbs_grid).setVisibility(View.VISIBLE);
                    this.preview.findViewById(R.id.buttons).setVisibility(View.VISIBLE);
                    ImagePreview.getEmojiPopup(this.preview).dismiss();
                    this.preview.findViewById(R.id.thumbs_grid).startAnimation(alphaAnimation);
                    this.preview.findViewById(R.id.buttons).startAnimation(alphaAnimation);
                }

                ImagePreview.getPager(this.preview).startAnimation(alphaAnimation);
            }

            // This runs on every pass, not just on a change, but only while the keyboard is
            // hidden, so the stored value is always the full pager height and follows resizes.
            if (!keyboardVisible) {
                ImagePreview.setSavedHeight(this.preview, ImagePreview.getPager(this.preview).getHeight());
            }

        }
    }

    static {
        // Builds logTag once at class load: each character is XORed with a key picked by its index
        // mod 5, then interned and passed to GB.StartApp.
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            char decoded = (char) (c ^ (i % 5 != 0
                    ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 101 : 44 : 80 : 24 : 3));
            chars[i] = decoded;
        }
        logTag = GB.StartApp(new String(chars).intern());
    }
}
