/*
 * Holds the views and contact record for one list row. The private constructor is reached only
 * through the one-argument constructor, which ignores its argument.
 */
package com.dalmelin;

import android.view.View;
import android.widget.ImageView;

class RowViewHolder {
    TextEmojiLabel group;
    ContactRecord record;
    View rowView;
    ImageView status;
    TextEmojiLabel subtitle;

    private RowViewHolder() {
    }

    RowViewHolder(Object marker) {
        this();
    }
}
