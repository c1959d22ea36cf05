/*
 * View holder caching a contact row's labels, status, icon and root view, plus its ContactRecord,
 * which starts null.
 */
package com.dalmelin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ContactRowHolder
{

    ContactRowHolder()
    {
        avatar = null;
    }

    TextEmojiLabel titleView;
    TextEmojiLabel subtitleView;
    TextEmojiLabel timeView;
    TextView statusView;
    ImageView iconView;
    ContactRecord avatar;
    View rowView;
}
