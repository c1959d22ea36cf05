/*
 * Plain holder for the views of one list row: root, icon, title, subtitle, timestamp, a selection
 * view and an action view. It has no behaviour of its own.
 */
package com.dalmelin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class RowViewHolder2
{
    View rootView;
    ImageView icon;
    TextView title;
    TextView subtitle;
    TextView timestamp;
    View selectionView;
    View actionView;
}
