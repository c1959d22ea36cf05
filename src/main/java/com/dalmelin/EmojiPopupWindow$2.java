package com.dalmelin;

import android.app.Activity;
import android.content.res.Configuration;
import android.widget.RelativeLayout;

/** The content of an emoji popup: when the screen turns, the popup is shown anew at its anchor. */
class EmojiPopupWindow$2 extends RelativeLayout {
    final EmojiPopup popup;

    EmojiPopupWindow$2(EmojiPopup popup, Activity activity) {
        super(activity);
        this.popup = popup;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.popup.isShowing() && EmojiPopup.getAnchor(this.popup) != null) {
            post(new EmojiPopupDismisser(this));
        }
    }
}
