package com.dalmelin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.BitmapDisplayer;

class ConversationRowImageCallback implements BitmapDisplayer {
    final ConversationRowImage row;

    ConversationRowImageCallback(ConversationRowImage row) {
        this.row = row;
    }

    @Override
    public void display(ImageView view, Bitmap bitmap, MediaAttachment mediaAttachment) {
        if (bitmap != null) {
            ConversationRowImage.RowImageView.setBitmap(ConversationRowImage.getImageView(this.row), bitmap);
            ConversationRowImage.getImageView(this.row).invalidate();
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        ConversationRowImage.getImageView(this.row).setImageResource(R.drawable.media_image);
    }

    @Override
    public int getSize() {
        View rootView = ((Activity) this.row.getContext()).getWindow().getDecorView();
        return (Math.min(rootView.getWidth(), rootView.getHeight()) * 70) / 100;
    }
}
