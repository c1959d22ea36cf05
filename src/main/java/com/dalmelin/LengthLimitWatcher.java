/*
 * TextWatcher that refreshes emoji spans after each edit and keeps an optional counter view
 * showing how many counted characters remain under maxLength. When the count reaches maxLength it
 * saves the field's input type, adds TYPE_TEXT_FLAG_NO_SUGGESTIONS and sets the text again. The
 * next afterTextChanged call, at any length, restores the saved type. onTextChanged updates the
 * field's text direction, and a maxLength of 0 or less turns off counting and the input-type
 * change.
 */
package com.dalmelin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.NumberFormat;

public class LengthLimitWatcher implements TextWatcher {
    public LengthLimitWatcher(EditText editText, TextView counterView, int maxLength) {
        this(editText, counterView, maxLength, 0);
    }

    public LengthLimitWatcher(EditText editText, TextView counterView, int maxLength, int warningThreshold) {
        super();
        this.editText = editText;
        this.counterView = counterView;
        this.maxLength = maxLength;
        this.warningThreshold = warningThreshold;
        // With no threshold the counter starts at the full limit, e.g. maxLength 140 shows 140
        // before any typing; with a threshold it is left as it is until the first edit.
        if(counterView != null && maxLength != 0 && warningThreshold == 0) {
            counterView.setText(NumberFormat.getInstance().format(((long)maxLength)));
        }
    }

    public void afterTextChanged(Editable editable) {
        int remaining;
        // debugMode changes the flow below: it skips the break and the early return, so later
        // steps also run.
        boolean debug = DialogToastActivity.debugMode;
        EmojiTextUtils.refreshEmojiSpans(editable, this.editText.getContext(), this.editText.getPaint());
        if(this.maxLength > 0) {
            String text = editable.toString();
            // The limit is checked against countCodePoints's result, not text.length().
            int juid = EmojiTextUtils.countCodePoints(((CharSequence)text));
            counter: {
                if(this.counterView != null) {
                    // E.g. maxLength 100 with 93 counted gives remaining 7: threshold 10 shows the
                    // counter with 7, threshold 5 hides it. Over the limit, remaining goes
                    // negative and is shown that way.
                    remaining = this.maxLength - juid;
                    if(this.warningThreshold > 0) {
                        if(remaining < this.warningThreshold) {
                            this.counterView.setVisibility(View.VISIBLE);
                            this.counterView.setText(NumberFormat.getInstance().format(((long)remaining)));
                            if(!debug) {
                                break counter;
                            }
                        }

                        this.counterView.setVisibility(View.GONE);
                        if(debug) {
                            this.counterView.setText(NumberFormat.getInstance().format(((long)remaining)));
                        }
                    }
                    else {
                        this.counterView.setText(NumberFormat.getInstance().format(((long)remaining)));
                    }
                }
            }

            // Only the first edit to reach the limit saves the input type; a pendingInputType of 0
            // means nothing is saved.
            if(juid >= this.maxLength && this.pendingInputType == 0) {
                this.pendingInputType = this.editText.getInputType();
                // An input type of 0 (TYPE_NULL) is the same value as the nothing-saved marker, so
                // the method returns with the field unchanged.
                if(this.pendingInputType == 0) {
                    return;
                }

                this.editText.setInputType(this.pendingInputType | 0x80000);
                // Sets the same text again under the new input type and puts the cursor after its
                // last character.
                this.editText.setText(text);
                this.editText.setSelection(text.length());
                if(!debug) {
                    return;
                }
            }

            // Runs on any call while a type is saved, even one still at or over the limit.
            if(this.pendingInputType != 0) {
                this.editText.setInputType(this.pendingInputType);
                this.pendingInputType = 0;
            }
        }
    }

    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Runs on every change, before afterTextChanged refreshes emoji spans and the counter.
        LayoutUtils.updateDirection(this.editText, sequence);
    }

    private final EditText editText;
    private final TextView counterView;
    private final int maxLength;
    private final int warningThreshold;
    /**
     * 0 when no input type is saved; otherwise the type to restore.
     */
    private int pendingInputType;
}
