/*
 * An EditText whose only added behaviour is switching the keyboard's enter key between ending
 * input and inserting a newline. The constructors pass straight through to the platform's.
 */
package com.dalmelin;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * The text field of a chat and of the captions of media to send. It may have the keyboard's enter key end the input
 * ("done") instead of starting a new line.
 */
public class ConversationTextEntry extends EditText {
    public ConversationTextEntry(Context context) {
        super(context);
    }

    public ConversationTextEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConversationTextEntry(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** With true, the enter key ends the input (the text stays one paragraph); with false it starts a new line. */
    public void setInputEnterDone(boolean done) {
        // TYPE_CLASS_TEXT is ORed in so that the multi-line flag changes below act on a text field
        // even if no class was set before.
        int type = getInputType() | InputType.TYPE_CLASS_TEXT;
        if (done) {
            setInputType(type & ~InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            // The action bits are cleared before one is set, because IME_MASK_ACTION covers a
            // numeric field in which two action values would otherwise mix.
            setImeOptions((getImeOptions() & ~EditorInfo.IME_MASK_ACTION) | EditorInfo.IME_ACTION_DONE);
            // Dropping the multi-line flag would normally make the field scroll sideways. Turning
            // horizontal scrolling off and lifting the line cap lets the text still wrap over many
            // lines.
            setHorizontallyScrolling(false);
            setMaxLines(Integer.MAX_VALUE);
        } else {
            setInputType(type | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            // With the multi-line flag and no IME action, the enter key inserts a newline instead
            // of submitting.
            setImeOptions((getImeOptions() & ~EditorInfo.IME_MASK_ACTION) | EditorInfo.IME_ACTION_NONE);
        }
    }
}
