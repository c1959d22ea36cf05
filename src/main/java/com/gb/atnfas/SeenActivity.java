/*
 * Activity that shows the layout named main, runs GB.setHideSeen on itself and then calls
 * GB.Restart, in that order.
 */
package com.gb.atnfas;

import android.app.Activity;
import android.os.Bundle;

public class SeenActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("main", "layout", getPackageName()));
        GB.setHideSeen(this);
        GB.Restart();
	}
}
