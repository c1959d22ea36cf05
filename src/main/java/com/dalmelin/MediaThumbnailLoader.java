/*
 * Gives the target thumbnail size and shows loaded media thumbnails, using a placeholder chosen by
 * media type when no bitmap arrived. The first time a holder is displayed, its image fades in over
 * 300 ms. The activity's set of animated items records which holders have already faded, so a
 * rebound view does not fade again.
 */
package com.dalmelin;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.BitmapDisplayer;
import com.lanvedor.util.FileShareHelper;

class MediaThumbnailLoader implements BitmapDisplayer {
    final ChatInfoActivity activity;
    final int width;

    MediaThumbnailLoader(ChatInfoActivity chatInfoActivity, int i) {
        this.activity = chatInfoActivity;
        this.width = i;
    }

    @Override
    public int getSize() {
        // The width is converted with screen density, e.g. 100 at density 2.0 gives 200 pixels.
        return (int) (((float) this.width) * Typography.getInstance().density);
    }

    @Override
    public void display(ImageView imageView, Bitmap bitmap, MediaAttachment message) {
        boolean debug = DialogToastActivity.debugMode;
        if (bitmap == null) {
            // Placeholder by media type; the cases fall through only in debug mode
            switch (message.typeCode) {
                case 1:
                    imageView.setImageResource(R.drawable.media_image);
                    if (!debug) {
                        break;
                    }
                case 2:
                    imageView.setImageResource(R.drawable.media_audio);
                    if (!debug) {
                        break;
                    }
                case 3:
                    imageView.setImageResource(R.drawable.media_video);
                    if (!debug) {
                        break;
                    }
                case 9:
                    imageView.setImageDrawable(FileShareHelper.getDocumentDrawable(this.activity, message));
                    if (!debug) {
                        break;
                    }
                default:
                    imageView.setImageResource(0);
                    if (debug) {
                        imageView.setImageBitmap(bitmap);
                    }
            }
        } else {
            imageView.setImageBitmap(bitmap);
        }
        // Membership is checked on message.holder, so the fade is tracked per holder object, not
        // per ImageView.
        if (!ChatInfoActivity.getAnimatedItems(this.activity).contains(message.holder)) {
            ChatInfoActivity.getAnimatedItems(this.activity).add(message.holder);
            Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(300);
            imageView.setAnimation(alphaAnimation);
        }
    }
}
