/*
 * Handler bound to a given Looper that receives emoji images: arg1 carries the emoji index and obj
 * carries either a Drawable or a Pair of an image view and a Drawable. A received drawable is
 * cached through EmojiPickerPanel.storeDrawable, and for a Pair it is also set on the view.
 */
package com.dalmelin;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Pair;

final class EmojiImageHandler extends Handler {
    private EmojiImageHandler(@NonNull Looper looper) {
        super((Looper) Preconditions.requireNonNull(looper));
    }

    /**
     * The access argument is ignored; it only selects this package-visible constructor.
     */
    EmojiImageHandler(Looper looper, EmojiPickerAccess access) {
        this(looper);
    }

    @Override
    public void handleMessage(Message message) {
        // Messages without an obj are ignored.
        if (message.obj != null) {
            int bitmap = message.arg1;
            if (message.obj instanceof Drawable) {
                EmojiPickerPanel.storeDrawable(bitmap, (Drawable) message.obj);
                if (!DialogToastActivity.debugMode) {
                    return;
                }
            }
            Pair pair = (Pair) message.obj;
            EmojiPicker$EmojiImageView imageView = (EmojiPicker$EmojiImageView) pair.first;
            Drawable drawable = (Drawable) pair.second;
            EmojiPickerPanel.storeDrawable(bitmap, drawable);
            imageView.setDrawable(bitmap, drawable);
        }
    }
}
