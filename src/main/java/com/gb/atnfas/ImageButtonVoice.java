package com.gb.atnfas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.gb.atnfas.CodesOther.MediaOpenClickListener;

/**
 * ImageButton that always opens media through MediaOpenClickListener, whichever constructor is
 * used, and carries a preview string.
 */
public class ImageButtonVoice extends ImageButton {
	public ImageButtonVoice(Context context) {
		super(context);
		setOnClickListener();
	}

	public ImageButtonVoice(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener();
	}

	public ImageButtonVoice(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener();
	}

	private void setOnClickListener() {
		this.setOnClickListener(new MediaOpenClickListener(this));
	}

	public String geta() {
		return preview;
	}

	public void seta(String a) {
		preview = a;
	}

	// hides or shows the button unless it is tagged "ii"
	public void setButtonVisibility(int visibility) {
		// A button tagged "ii" keeps its current visibility.
		if (!"ii".equals(this.getTag()))
			this.setVisibility(visibility);
	}

	/**
	 * Stores u as the preview before returning it.
	 */
	public String getPreview(String u) {
		preview = u;
		return preview;

	}
	public String preview;
}
