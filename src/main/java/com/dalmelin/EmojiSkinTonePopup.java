/*
 * Shows a popup of skin-tone variants for one emoji. The constructor builds a horizontal row of
 * six cells: index 0 has no modifier, and 1 to 5 carry increasing modifiers, each tagged with its
 * index and wired to TagClickListener. handleTouch hit-tests a screen point against the cells,
 * keeps the one under the finger pressed, and applies its index on ACTION_UP. applySkinTone
 * records the use, updates the emoji view, saves the modifier in preferences under the base code,
 * and dismisses the popup.
 */
package com.dalmelin;

import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

class EmojiSkinTonePopup extends PopupWindow {
    /**
     * The cell currently shown pressed, or null when the last touch was over no cell.
     */
    View highlightedView;
    /**
     * Reused by every getLocationOnScreen call, so touch moves allocate no new arrays.
     */
    int[] location = new int[2];
    final EmojiPicker$EmojiImageView emojiView;
    final EmojiPickerPanel owner;

    public EmojiSkinTonePopup(EmojiPickerPanel emojiPickerPanel, EmojiPicker$EmojiImageView emojiPicker$EmojiImageView) {
    	// -2 is WRAP_CONTENT for both sizes, so the popup takes the measured size of its row.
    	super(new LinearLayout(emojiPicker$EmojiImageView.getContext()), -2, -2);
    	boolean bl;
    	bl = DialogToastActivity.branchFlag;
    	int n4;

        this.owner = emojiPickerPanel;
        this.emojiView = emojiPicker$EmojiImageView;
        LinearLayout linearLayout = (LinearLayout)this.getContentView();
        linearLayout.setOrientation(0);
        linearLayout.setFocusableInTouchMode(true);
        linearLayout.setFocusable(true);
        int n2 = emojiPicker$EmojiImageView.getContext().getResources().getDimensionPixelSize(R.dimen.emoji_picker_item);
        // Centres the icon in each square cell, e.g. a 48 px cell with a 32 px icon gives 8 px
        // padding on every side.
        int n3 = (n2 - emojiPicker$EmojiImageView.getContext().getResources().getDimensionPixelSize(R.dimen.emoji_picker_icon)) / 2;
       
        // Runs 0 through 5 inclusive, giving six cells.
        for (n4 = 0; n4 <= 5; ++n4) {
            ImageView imageView = new ImageView(emojiPicker$EmojiImageView.getContext());
            imageView.setLayoutParams(new LinearLayout.LayoutParams(n2, n2));
            imageView.setPadding(n3, n3, n3, n3);
	        
            // Skin tone modifiers start at U+1F3FB; index 0 means no modifier.
	        int[] n5 = {EmojiPicker$EmojiImageView.getEmojiCodes(emojiPicker$EmojiImageView)[0], n4 == 0 ? 0 : 127995 + n4 - 1};
	        
	        // For example, n4 = 3 looks up the sprite for the pair {base, 127997}, and n4 = 0
	        // looks up {base, 0}.
	        int index = EmojiSpriteIndex.lookupSpriteIndex(new IntArraySource(n5));

            imageView.setImageDrawable(EmojiDrawables.getEmojiDrawable(emojiPicker$EmojiImageView.getContext(), index));
            imageView.setTag(Integer.valueOf(n4));
            imageView.setOnClickListener(new TagClickListener(this, emojiPickerPanel));
            imageView.setBackgroundResource(R.drawable.selector_orange_gradient);
            linearLayout.addView(imageView);
            // When branchFlag is true, only the first cell is added.
            if (bl) break;
        }
        // Measured with unspecified specs, so the content has a size before the popup is shown.
        linearLayout.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        this.setTouchable(true);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        this.setBackgroundDrawable(ContextCompat.getDrawable(emojiPicker$EmojiImageView.getContext(), R.drawable.panel));
        linearLayout.requestFocus();
        // Keeps the parent from taking over the ongoing gesture, so later move and up events still
        // reach the emoji view.
        emojiPicker$EmojiImageView.getParent().requestDisallowInterceptTouchEvent(true);
    }

	/**
	 * Tone 0 stores the bare base code and a modifier of 0. Tone 2, for example, stores {base,
	 * 127996}.
	 */
	private void applySkinTone(int tone) {
        int modifier;
        if (tone == 0) {
            modifier = 0;
        } else {
            modifier = 127995 + tone - 1;
        }
        int[] emoji;
        if (tone == 0) {
            emoji = new int[]{EmojiPicker$EmojiImageView.getEmojiCodes(this.emojiView)[0]};
        } else {
            emoji = new int[]{EmojiPicker$EmojiImageView.getEmojiCodes(this.emojiView)[0], modifier};
        }
        EmojiPickerPanel.recordEmojiUse(this.owner, emoji);
        this.emojiView.setEmoji(emoji);
        // Keyed by the base code as a decimal string. commit() writes synchronously before the
        // popup is dismissed.
        EmojiPickerPanel.getPreferences().edit().putInt(Integer.toString(EmojiPicker$EmojiImageView.getEmojiCodes(this.emojiView)[0]), modifier).commit();
        this.emojiView.invalidate();
        this.dismiss();
    }

    /**
     * Static entry point that lets other classes in the package apply a tone index.
     */
    static void applySkinTone(EmojiSkinTonePopup emojiSkinTonePopup, int n) {
        emojiSkinTonePopup.applySkinTone(n);
    }

    public void handleTouch(View view, MotionEvent motionEvent) {
        boolean bl = DialogToastActivity.branchFlag;
        // Event coordinates are relative to view. Adding its screen origin below makes them
        // comparable with each cell's screen location.
        int n = (int)motionEvent.getX();
        int n2 = (int)motionEvent.getY();
        ViewGroup viewGroup = (ViewGroup)this.getContentView();
        view.getLocationOnScreen(this.location);
        int n3 = n + this.location[0];
        int n4 = n2 + this.location[1];
        int n5 = viewGroup.getChildCount();
        View view2 = this.highlightedView;
        int n6 = 0;
        // Cleared before the scan, so a point outside every cell leaves no cell highlighted.
        this.highlightedView = null;
        int n7 = 0;
        while (n7 < n5) {
            View view3 = viewGroup.getChildAt(n7);
            view3.getLocationOnScreen(this.location);
            // Comparisons are strict, so a point exactly on a cell's edge matches neither cell.
            if (n3 > this.location[0] && n3 < this.location[0] + view3.getWidth() && n4 > this.location[1] && n4 < this.location[1] + view3.getHeight()) {
                view3.setPressed(true);
                this.highlightedView = view3;
                // On the normal path the scan stops at the first hit, and n6 holds its index for
                // the release step.
                if (!bl) {
                    n6 = n7;
                    break;
                }
                n6 = n7;
            }
            ++n7;
            if (bl) {
                break;
            }
        }
        // The old cell is unpressed only when the highlight moved or vanished. A finger that stays
        // in the same cell keeps it pressed.
        if (view2 == null) {
        } else if (view2 == this.highlightedView) {
		} else {
            view2.setPressed(false);
        }
        // Only a release over a cell applies a tone and dismisses. A release elsewhere leaves the
        // popup open.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && this.highlightedView != null) {
            this.applySkinTone(n6);
        }
    }
}
