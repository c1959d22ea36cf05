/*
 * Button that holds a preview URL and a label, and passes its clicks to a UriMediaItem built
 * around itself. Each of the three constructors attaches that listener, so buttons inflated from
 * XML and buttons made in code behave alike.
 */
package com.gb.atnfas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.gb.atnfas.CodesOther.UriMediaItem;

public class PreviewImage extends Button
{
	public String label;
	public String previewUrl;

	/**
	 * Stores the URL as the preview URL and returns it unchanged, so it works as a setter that can
	 * be used inside an expression.
	 */
	public String getPreview(String url)
	{
		this.previewUrl = url;
		return url;
	}
	public PreviewImage(Context context)
	{
		super(context);
		setOnClickListener();
	}
	public PreviewImage(Context context, AttributeSet attributeset)
	{
		super(context, attributeset);
		setOnClickListener();		
	}
	public PreviewImage(Context context, AttributeSet attributeset, int defStyle)
	{
		super(context, attributeset, defStyle);
		setOnClickListener();
	}
	private void setOnClickListener()
	{
		setOnClickListener(new UriMediaItem(this));
	}
	public String getPreviewUrl()
	{
		return this.previewUrl;
	}
	public void setLabel(String label)
	{
		this.label = label;
	}
	public void setPreviewUrl(String url)
	{
		this.previewUrl = url;
	}
	/** The same as setPreviewUrl. */
	public void seta(String url)
	{
		this.previewUrl = url;
	}
	// Buttons tagged "ii" keep their current visibility
	public void setVisibilityUnlessHidden(int visibility)
	{
		// A null or non-String tag never equals "ii", so such buttons change visibility as asked.
		if (!"ii".equals(getTag()))
		setVisibility(visibility);
	}
}
