/*
 * Debounced handler that opens QuickContactActivity for a named contact. It passes the tapped
 * view's on-screen rectangle as the Intent's source bounds, and the name as an extra under a key
 * set once in the static block.
 */
package com.dalmelin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.DebouncedClickListener;

public class QuickContactClickListener extends DebouncedClickListener {
	/**
	 * Key for the contact-name extra. The static block XORs each character with one of five keys
	 * picked by its index mod 5.
	 */
	private static final String extraKey;

	
	private String contactName;

	private Context context;

	// decode the extra key
	static
	{
		char[] arrayOfChar1 = "".toCharArray();
		int j = arrayOfChar1.length;
		for (int k = 0; j > k; k++)
		{
			char c = arrayOfChar1[k];
			int n;
			switch (k % 5)
			{
			case 0:
				n = 0x68;
				break;
			case 1:
				n = 0x77;
				break;
			case 2:
				n = 0x1B;
				break;
			case 3:
				n = 0x34;
				break;
			default:
				n = 0x29;
				break;
			}
			arrayOfChar1[k] = (char)(n ^ c);
		}
		extraKey = GB.StartApp(new String(arrayOfChar1).intern());
	}

	public QuickContactClickListener(String contactName, Context context)
	{
		this.contactName = contactName;
		this.context = context;
	}

	@Override
	public void onDebouncedClick(View view)
	{
		Intent intent = new Intent(this.context, QuickContactActivity.class);
		int[] arrayOfInt = new int[2];
		// getLocationOnScreen fills index 0 with x and index 1 with y, in screen pixels.
		view.getLocationOnScreen(arrayOfInt);
		Rect bounds = new Rect();
		// Each edge is scaled by 1.0 and rounded by adding 0.5 before truncation. For example, a
		// 48 by 48 view at x 100, y 300 gives left 100, top 300, right 148, bottom 348.
		bounds.left = ((int)(0.5F + arrayOfInt[0] * 1.0F));
		bounds.top = ((int)(0.5F + arrayOfInt[1] * 1.0F));
		bounds.right = ((int)(0.5F + (arrayOfInt[0] + view.getWidth()) * 1.0F));
		bounds.bottom = ((int)(0.5F + (arrayOfInt[1] + view.getHeight()) * 1.0F));
		intent.setSourceBounds(bounds);
		intent.putExtra(extraKey, this.contactName);
		this.context.startActivity(intent);
	}
}
