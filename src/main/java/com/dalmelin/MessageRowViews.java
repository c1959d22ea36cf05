package com.dalmelin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MessageRowViews {
    ImageView avatar;
    TextEmojiLabel footerText;
    ImageView thumbnail;
    View container;
    View ownerBar;
    TextEmojiLabel subtitleText;
    TextEmojiLabel captionText;
    TextView titleText;
    ImageView tickIcon;
    TextView timeText;
    StringSupplier bubbleState;
    ImageView statusIcon;
    ImageView badgeIcon;
    View dividerView;
    TextView TextSeen;
}
