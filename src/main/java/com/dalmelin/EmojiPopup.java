/*
 * Full-width popup window that hosts an EmojiPickerPanel inflated from the horizontal emoji layout
 * and is shown as a drop-down from an anchor view. The constructor builds the content, the touch
 * handling and the dismiss listener once. showAt sizes the popup from where the anchor sits on
 * screen, shows it, and rebuilds the panel when the window flips between above and below the
 * anchor, re-applying the stored anchor view and selection listener. The column count is the
 * screen width minus the scroll bar size, divided by one item's pixel size.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public class EmojiPopup extends PopupWindow
{

	/**
	 * Static accessors expose private fields to other classes in the package.
	 */
	static EmojiPickerPanel getPicker(EmojiPopup emojipopup)
    {
        return emojipopup.picker;
    }

    static View getAnchor(EmojiPopup emojipopup)
    {
        return emojipopup.anchor;
    }

    static Activity getActivity(EmojiPopup emojipopup)
    {
        return emojipopup.activity;
    }

	public EmojiPopup(Activity activity1)
    {
        // Without a parent view, the panel's anchor stays null until setAnchorView is called.
        this(activity1, null);
    }

	  public EmojiPopup(Activity activity1, View view)
	  {
	        super(activity1);
	        activity = activity1;
	        parentView = view;
            RelativeLayout relativeLayout = new PopupOrientationLayout(this, activity);
            LayoutUtils.inflate(activity1.getLayoutInflater(), R.layout.emoji_picker_horizontal, relativeLayout, true);
            pickerContainer = (ViewGroup) relativeLayout.findViewById(R.id.emoji_view);
	        // -1 is MATCH_PARENT, so the picker fills the popup's height.
	        pickerContainer.getLayoutParams().height = -1;

	        pickerContainer.setVisibility(View.VISIBLE);

	        setContentView(relativeLayout);
	        // MATCH_PARENT width and WRAP_CONTENT height until showAt resizes the popup.
	        setWidth(-1);
	        setHeight(-2);

	        // Setting any background lets PopupWindow handle outside touches and the back key.
	        setBackgroundDrawable(new BitmapDrawable());
	        setTouchInterceptor(new EmojiPopup$PopupTouchListener(this));

	        setOnDismissListener(dismissListener);
	        setTouchable(true);
	        setFocusable(true);
	        setOutsideTouchable(true);

	        // The popup does not need the soft keyboard and may be placed over it.
	        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

	        picker = new EmojiPickerPanel(activity, pickerContainer);
	        picker.setAnchorView(parentView);

	        int scrollsize = ViewConfiguration.getScrollBarSize();

            int scrollBarSize = scrollsize;

            int emojipickeritem = activity1.getResources().getDimensionPixelSize(R.dimen.emoji_picker_item);

            int widthdefaultdisplay = activity1.getWindowManager().getDefaultDisplay().getWidth();

            int availableWidth = widthdefaultdisplay - scrollBarSize;

            // For example, a 1080 px screen with a 10 px scroll bar and 98 px items gives 1070 /
            // 98 = 10 columns, with the remainder dropped.
            int columnCount = availableWidth / emojipickeritem;

            picker.setColumnCount(columnCount);
	    }

	  public void onConfigurationChanged(Configuration configuration)
	    {
	    }

	  public void showAt(View view)
	    {
	        anchor = view;
	        int i = view.getHeight();

	        int ai[] = new int[2];
	        view.getLocationOnScreen(ai);

	        // Screen y of the anchor's bottom edge.
	        int bottom = i + ai[1] + 0;
	        Display display = activity.getWindowManager().getDefaultDisplay();

	        // Anchored in the lower third of the screen: fill the space above it
	        if(bottom > display.getHeight() * 2 / 3){
	            // The height equals the anchor's top y; on a 1920 px screen, an anchor at y 1500
	            // has its bottom past 1280 and gets a 1500 px popup.
	            setHeight(0 + ai[1]);
	            if(DialogToastActivity.debugMode){
	                setHeight(-2);
	            }
	        }else{
	            setHeight(-2);
	        }
	        setWidth(-1);

            int width = display.getWidth();

            int scrollitemsize = ViewConfiguration.getScrollBarSize();

            int scrollBarSize = scrollitemsize;

            int availableWidth = width - scrollBarSize;

            int emojipickeritem = activity.getResources().getDimensionPixelSize(R.dimen.emoji_picker_item);

            // Recomputed on each show, so a display that changed width gets a fitting column
            // count.
            int columnCount = availableWidth / emojipickeritem;

            setOnDismissListener(dismissListener);

            // The window can still land above the anchor when there is no room below;
            // isAboveAnchor reports which side it took.
            showAsDropDown(view, 0, 0);

	        boolean aboveAnchor = isAboveAnchor();

	        if(aboveAnchor != showingAbove)
	        {
	        	// Rebuild the picker views when the popup flips side
	        	RelativeLayout relativeLayout = (RelativeLayout)getContentView();
	        	relativeLayout.removeAllViews();

	        	// Unlike the constructor, this inflates directly and then applies the layout
	        	// direction explicitly.
	        	activity.getLayoutInflater().inflate(R.layout.emoji_picker_horizontal, relativeLayout, true);

	        	LayoutUtils.applyLayoutDirection(relativeLayout);

	            pickerContainer = (ViewGroup) relativeLayout.findViewById(R.id.emoji_view);
	            pickerContainer.getLayoutParams().height = -1;

	            pickerContainer.setVisibility(View.VISIBLE);

	            picker = new EmojiPickerPanel(activity, pickerContainer);
	            picker.setAnchorView(parentView);
	            // The new panel needs the listener attached again, or its selections would reach
	            // no one.
	            picker.setListener(listener);
	        }

	        // showingAbove starts as false, so the first show above the anchor also triggers a
	        // rebuild.
	        showingAbove = aboveAnchor;
	        // Handlers are set up on every show, whether the panel is the old one or a rebuilt
	        // one.
	        picker.initHandlers();

            picker.setColumnCount(columnCount);
	    }

	/**
	 * Replaces the default PopupDismissListener and keeps it, so showAt re-applies it on each
	 * show.
	 */
	public void setDismissListener(PopupWindow.OnDismissListener dismissListener)
    {
        this.dismissListener = dismissListener;
        setOnDismissListener(dismissListener);
    }

	/** Shows the picker at the view (the emoji button of a field). */
	public void show(View view)
	{
		showAt(view);
	}

	/** Shows the picker at the view, or closes it when it shows. */
	public void toggle(View view)
	{
		if (isShowing()) {
			dismiss();
		} else {
			showAt(view);
		}
	}

	public void setAnchorView(View view)
	{
		// Stored so that a panel rebuilt by showAt gets the same anchor.
		this.parentView = view;
		picker.setAnchorView(view);
	}

	public void setListener(EmojiSelectionListener2 listener){
		// Stored so that a panel rebuilt by showAt gets the same listener.
		this.listener = listener;

		picker.setListener(listener);
	}

	private ViewGroup pickerContainer;
	private EmojiPickerPanel picker;
    private View anchor;
    private PopupWindow.OnDismissListener dismissListener = new PopupDismissListener(this);
    private Activity activity;
    private View parentView;
    private EmojiSelectionListener2 listener;
    /**
     * Side of the anchor the popup was on at its last show.
     */
    private boolean showingAbove;
}
