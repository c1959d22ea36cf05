/*
 * Shows an emoji picker in a PopupWindow placed against an anchor view. The picker panel is built
 * lazily on the first show() and reused after that. show() measures the space under the anchor,
 * chooses a place above or below it, sizes the window and writes the height to shared preferences
 * under an orientation-dependent key. It also registers a global layout listener on the anchor,
 * which dismiss() and the next show() remove. The emoji button shows the keyboard icon while the
 * popup is up and the emoji icon after dismiss, and static accessors expose private state to the
 * helper listeners.
 */
package com.dalmelin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

public class EmojiPopupWindow extends PopupWindow {

    /**
     * A single instance is created per window, so the same object can be removed from an old
     * anchor before it is added to a new one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(this);
    /**
     * Changed only through setShown and the static setters; show() and dismiss() do not update it.
     */
    private boolean shown;
    private Activity activity;
    private View anchorView;
    private View contentView;
    private ViewGroup container;
    private ImageButton emojiButton;
    private ImageButton keyboardButton;
    private EmojiSelectionListener2 picker;
    private EmojiPickerPanel adapter;
    /**
     * Holds the preference file name, the preference keys and the log fragments, looked up by
     * index; saving and reading use different indexes.
     */
    private static final String[] labels = new String[]{GB.StartApp(""), GB.StartApp(""), GB.StartApp(""),
							GB.StartApp(""), GB.StartApp(""), GB.StartApp(""), GB.StartApp(""),
							GB.StartApp(""), GB.StartApp("")};

    /**
     * Returns the content view passed to show(); the anchor itself comes from getAnchor.
     */
    static View getAnchorView(EmojiPopupWindow emojiPopupWindow) {
        return emojiPopupWindow.contentView;
    }

    /**
     * Inflates the horizontal picker into a new RelativeLayout and sets up the window: full width
     * (-1 is MATCH_PARENT) and wrap-content height (-2) until show() sets a height. The window is
     * not focusable, so the window underneath keeps input focus.
     */
    private void setUpPicker() {
        RelativeLayout layout = new RelativeLayout(this.activity);
        LayoutUtils.inflate(this.activity.getLayoutInflater(), R.layout.emoji_picker_horizontal, layout, true);
        this.container = (ViewGroup) layout.findViewById(R.id.emoji_view);
		GB.ColorEmojiBG(this.container);
        this.container.getLayoutParams().height = -1;
        this.container.setVisibility(View.VISIBLE);
        setRtlLayout(layout);
        setContentView(layout);
        setWidth(-1);
        setHeight(-2);
        // PopupWindow needs a non-null background to handle outside touches on older platforms.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchInterceptor(new OutsideTouchListener(this));
        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(true);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        this.adapter = new EmojiPickerPanel(this.activity, this.container);
        Display defaultDisplay = this.activity.getWindowManager().getDefaultDisplay();
        // Columns are the display width divided by one emoji cell's pixel size; for example 1080 /
        // 96 gives 11, and integer division drops the remainder.
        this.adapter.setColumnCount(defaultDisplay.getWidth() / this.activity.getResources().getDimensionPixelSize(R.dimen.emoji_picker_item));
        this.adapter.setDeleteButtonVisible(true);
        this.adapter.setListener(this.picker);
    }

    private void saveHeight(int height) {
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so landscape and portrait heights
        // go under different keys; commit() writes synchronously.
        String key = this.activity.getResources().getConfiguration().orientation == 2 ? labels[5] : labels[3];
        App.getApplication().getSharedPreferences(labels[4], Context.MODE_PRIVATE).edit().putInt(key, height).commit();
    }

    public EmojiPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    private void setRtlLayout(RelativeLayout relativeLayout) {
        if (LayoutUtils.isRtl) {
            // 3 is View.LAYOUT_DIRECTION_LOCALE, so the layout follows the locale's direction; the
            // call needs API 17, hence the lint suppression.
            relativeLayout.setLayoutDirection(3);
        }
    }

    static void saveHeightOf(EmojiPopupWindow emojiPopupWindow, int n) {
        emojiPopupWindow.saveHeight(n);
    }

    static boolean setShownOf(EmojiPopupWindow emojiPopupWindow, boolean shown) {
        emojiPopupWindow.shown = shown;
        return shown;
    }

    static Activity getActivity(EmojiPopupWindow emojiPopupWindow) {
        return emojiPopupWindow.activity;
    }

    static View getAnchor(EmojiPopupWindow emojiPopupWindow) {
        return emojiPopupWindow.anchorView;
    }

    static EmojiPickerPanel getAdapter(EmojiPopupWindow emojiPopupWindow) {
        return emojiPopupWindow.adapter;
    }

    static ImageButton getEmojiButton(EmojiPopupWindow emojiPopupWindow) {
        return emojiPopupWindow.emojiButton;
    }

    public void onConfigurationChanged(Configuration configuration) {
        // Recomputes the column count from the current display width; before the first show()
        // there is no panel to update.
        if (this.adapter != null) {
            Display defaultDisplay = this.activity.getWindowManager().getDefaultDisplay();
            this.adapter.setColumnCount(defaultDisplay.getWidth() / this.activity.getResources().getDimensionPixelSize(R.dimen.emoji_picker_item));
        }
    }

    public void show(View anchorView, ImageButton emojiButton, ImageButton keyboardButton, View contentView) {
        if (this.adapter == null) {
            setUpPicker();
        }
        // initHandlers runs on every show, not only when the panel is first built.
        this.adapter.initHandlers();
        // The listener is removed from the previous anchor before the fields are replaced, so the
        // old anchor stops calling it.
        if (this.anchorView != null) {
            this.anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);
        }
        this.anchorView = anchorView;
        this.emojiButton = emojiButton;
        this.keyboardButton = keyboardButton;
        this.contentView = contentView;
        this.emojiButton.setImageResource(R.drawable.input_kbd);
        Typography typography = Typography.getInstance();
        int anchorHeight = anchorView.getHeight();
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Screen y of the anchor's bottom edge, where the popup starts when it is placed below.
        int top = 0 + anchorHeight + location[1];
        Display defaultDisplay = this.activity.getWindowManager().getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        // Too little room below the anchor: place the popup above it instead
        boolean above = defaultDisplay.getHeight() - top < 128.0f * typography.density;
        int popupHeight;
        if (above) {
            // The height above is 240 dp capped at the display height, and top moves up by that
            // height plus the anchor height so the popup's bottom meets the anchor's top. With
            // density 2, anchor bottom 1800 and anchor height 100, the popup is 480 px and top
            // becomes 1220.
            popupHeight = (int)Math.min(240.0f * typography.density, defaultDisplay.getHeight());
            this.setHeight(popupHeight);
            top -= popupHeight + anchorHeight;
            if (DialogToastActivity.debugMode) {
                popupHeight = defaultDisplay.getHeight() - top;
                this.setHeight(popupHeight);
                this.saveHeight(popupHeight);
            }
        } else {
            // Below the anchor the popup fills the rest of the display; a 1920 px display with the
            // anchor bottom at 1200 gives 720 px.
            popupHeight = defaultDisplay.getHeight() - top;
            this.setHeight(popupHeight);
            this.saveHeight(popupHeight);
        }
        this.setWidth(width);
        ViewTreeObserver viewTreeObserver = this.anchorView.getViewTreeObserver();
        if (viewTreeObserver != null) {
            // Added after sizing, so later layout changes reach KeyboardLayoutListener until
            // dismiss() or the next show() removes it.
            viewTreeObserver.addOnGlobalLayoutListener(this.layoutListener);
        }
        Log.i(labels[1] + above + labels[2] + top + labels[0] + popupHeight);
        // 51 is Gravity.TOP | Gravity.LEFT, so x 0 and top are offsets from the screen's top-left
        // corner.
        this.showAtLocation(anchorView, 51, 0, top);
        this.adapter.setColumnCount(width / this.activity.getResources().getDimensionPixelSize(R.dimen.emoji_picker_item));
    }

    /**
     * Stored so that a panel built later by setUpPicker picks it up; a panel that already exists
     * is updated at once.
     */
    public void setListener(EmojiSelectionListener2 keyboardListener) {
        this.picker = keyboardListener;
        if (this.adapter != null) {
            this.adapter.setListener(keyboardListener);
        }
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public int savedHeight() {
        String key = this.activity.getResources().getConfiguration().orientation == 2 ? labels[7] : labels[6];
        // Returns 0 when no height is stored under the current orientation's key.
        return App.getApplication().getSharedPreferences(labels[8], Context.MODE_PRIVATE).getInt(key, 0);
    }

    public boolean isShown() {
        return this.shown;
    }

    @Override
    public void dismiss() {
        // Each step is null-checked because dismiss() can run before any show() has set these
        // fields.
        if (this.anchorView != null) {
            this.anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);
        }
        if (this.emojiButton != null) {
            this.emojiButton.setImageResource(R.drawable.input_emoji);
        }
        if (this.adapter != null) {
            this.adapter.hideTip();
        }
        super.dismiss();
    }

    // The accessors under the names the keyboard layout listener and the touch listener use.
    static Activity getHostActivity(EmojiPopupWindow popup) {
        return getActivity(popup);
    }

    static void setPopupHeight(EmojiPopupWindow popup, int height) {
        saveHeightOf(popup, height);
    }

    /**
     * Returns the value it stored, so a caller can set and test the flag in one expression.
     */
    static boolean setShown(EmojiPopupWindow popup, boolean shown) {
        return setShownOf(popup, shown);
    }
}
