/*
 * Supplies the target size for a document preview image and places the loaded bitmap into the
 * row's own preview view.
 */
package com.dalmelin;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.BitmapDisplayer;

class DocumentImageCallback implements BitmapDisplayer {
    final ConversationRowDocument document;

    DocumentImageCallback(ConversationRowDocument document) {
        super();
        this.document = document;
    }

    @Override
    public int getSize() {
        // This is 252 density-independent pixels converted to pixels, for example 504 at density
        // 2.0.
        return (int)(AppConfig2.getInstance().density * 252f);
    }

    @Override
    public void display(ImageView imageView, Bitmap bmap, MediaAttachment unused) {
        // A null bitmap is ignored; the passed ImageView is not used.
        if(bmap != null) {
            ConversationRowDocument.getPreview(this.document).setImageBitmap(bmap);
        }
    }
}
