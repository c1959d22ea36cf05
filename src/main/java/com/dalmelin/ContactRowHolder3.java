/*
 * Holds the views and contact record of one list row; the public constructor ignores its owner
 * argument and delegates to the private no-argument one.
 */
package com.dalmelin;

import android.view.View;
import android.widget.ImageView;

class ContactRowHolder3 {
    View container;
    ContactRecord message;
    TextEmojiLabel primaryLabel;
    TextEmojiLabel secondaryLabel;
    ImageView thumbnail;

    private ContactRowHolder3() {
    }

    ContactRowHolder3(ListChatInfoScrollListener owner) {
        this();
    }
}
