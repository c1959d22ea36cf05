/*
 * Plain view holder caching a row's root, title and detail views and its position.
 */
package com.dalmelin;

import android.view.View;
import android.widget.TextView;

class RowHolder {

	RowHolder() {
	}

	View rootView;
    TextView detailView;
	TextView titleView;
	int position;
}
