/*
 * Sets the bitmap on the view only when it is non-null and ignores the attachment; getSize scales
 * 88 by Typography's density and truncates, e.g. density 2.0 gives 176.
 */
package com.lanvedor.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dalmelin.Typography;
import com.dalmelin.protocol.MediaAttachment;

public class DefaultBitmapDisplayer implements BitmapDisplayer {
    public void display(ImageView view, Bitmap bitmap, MediaAttachment mediaAttachment) {
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }

    public int getSize() {
        return (int) (88.0f * Typography.getInstance().density);
    }
}
