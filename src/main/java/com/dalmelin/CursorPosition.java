/*
 * Plain mutable pair that holds a cursor and a position in it.
 */
package com.dalmelin;

import android.database.Cursor;

public class CursorPosition {
	public int position;
	public Cursor cursor;
	
	public CursorPosition() {

		super();
	}

}
