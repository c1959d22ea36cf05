/*
 * Field-only holder for the time, title, subtitle and avatar views of one list row.
 */
package com.dalmelin;

import android.widget.ImageView;
import android.widget.TextView;

class ListRowHolder {
    TextView timeText;
    TextEmojiLabel titleText;
    TextEmojiLabel subtitleText;
    ImageView avatar;

    private ListRowHolder() {
    }

    /**
     * The marker is ignored. This constructor only runs the private no-argument one.
     */
    ListRowHolder(Object marker) {
        this();
    }
}
