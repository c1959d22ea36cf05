/*
 * Handler on a background looper that resolves the emoji drawable whose index arrives in arg1 and
 * posts the result to the UI handler of EmojiPickerPanel. When obj holds a target image view it
 * sends message 0 with the view and drawable paired. When there is no view it sends message 1 with
 * just the drawable, and in debug mode it sends message 1 as well as message 0. Nothing is sent
 * when the drawable cannot be resolved.
 */
package com.dalmelin;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Pair;

final class EmojiLoadHandler extends Handler
{
    private EmojiLoadHandler(@NonNull final Looper looper) {
        super((Looper)Preconditions.requireNonNull(looper));
    }
    
    /**
     * The access argument is not used; only the looper is forwarded, and it must not be null.
     */
    EmojiLoadHandler(final Looper looper, final EmojiLoadHandlerAccess access) {
        this(looper);
    }
    
    @Override
    public void handleMessage(final Message message) {
        final EmojiPicker$EmojiImageView imageView = (EmojiPicker$EmojiImageView)message.obj;
        final int arg1 = message.arg1;
        final Drawable drawable = EmojiPickerPanel.resolveDrawable(App.getApplication(), arg1);
        if (drawable != null) {
            if (imageView != null) {
                Message.obtain(EmojiPickerPanel.getUiHandler(), 0, arg1, 0, Pair.create(imageView, drawable)).sendToTarget();
                if (!DialogToastActivity.debugMode) {
                    return;
                }
            }
            Message.obtain(EmojiPickerPanel.getUiHandler(), 1, arg1, 0, drawable).sendToTarget();
        }
    }
}
