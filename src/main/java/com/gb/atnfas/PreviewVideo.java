/*
 * Button that opens its stored video URL in an external player when clicked. It listens to its own
 * clicks from every constructor. setVideoUrl must be called first, or a click only shows an error
 * toast.
 */
package com.gb.atnfas;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class PreviewVideo extends Button implements View.OnClickListener
{
	private String videoUrl;
	public PreviewVideo(Context context)
	{
		super(context);
		setOnClickListener();
	}
	public PreviewVideo(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOnClickListener();	
	}
	public PreviewVideo(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setOnClickListener();	
	}
	private void setOnClickListener()
	{
		setOnClickListener(this);
	}
	@Override
	public void onClick(View view)
	{
		if (this.videoUrl != null)
		{
			try
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(this.videoUrl), "video/*");
				getContext().startActivity(intent);      
			}
			catch (Exception e)
			{
				Toast.makeText(getContext(), "لم يتم العثور على الفيديو!", Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Toast.makeText(getContext(), "حدث خطأ ما!!", Toast.LENGTH_SHORT).show();
		}
	}
	public void setVideoUrl(String url)
	{
		this.videoUrl = url;
	}
}
