/*
 * Field-only holder for the views of list rows, plus one StringSupplier per group of views. It has
 * no logic, so whoever creates it must assign every field it later reads.
 */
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
    // The views of a chat list row as its adapter binds them, and the row they show.
    TextEmojiLabel contactName;
    View progressBar;
    ImageView contactPhoto;
    View contactSelector;
    TextEmojiLabel singleMessage;
    TextEmojiLabel messageFrom;
    TextView messageCount;
    ImageView statusIndicator;
    ImageView mediaIndicator;
    ImageView muteIndicator;
    ImageView locationIndicator;
    View archivedIndicator;
    TextView date;
    /**
     * row and bubbleState are the only fields that are not views; both are StringSuppliers.
     */
    StringSupplier row;
}
