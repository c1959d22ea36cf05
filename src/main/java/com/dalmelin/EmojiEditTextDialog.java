/*
 * Full-screen dialog for editing a short text with emoji support. onCreate finds the views,
 * applies the length filter and counter, pins the window to the top at full width and creates an
 * EmojiPopup over the decor view. onStart fills the field, and onStop keeps the typed text so that
 * the next onStart restores it. Listener classes reach its private state through static accessors
 * that take the dialog as their first argument.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

public class EmojiEditTextDialog extends FullScreenDialog {
    private final EmojiInputListener listener;
    private final Activity activity2;
    private EmojiPopup emojiPopup;
    private final Context context;
    private final int hintRes;
    private final int titleRes;
    private TextView counter;
    private final int maxLength;
    private final int lineLimit;
    private final String hint;
    private EditText input;
    private String text;
    /**
     * While true, onStop copies the field into text. setSaveOnStop can turn this off, and then the
     * next start falls back to the initial string unless text was already saved.
     */
    private boolean saveOnStop = true;

    static EmojiPopup getEmojiPopup(EmojiEditTextDialog emojiEditTextDialog) {
        return emojiEditTextDialog.emojiPopup;
    }

    static String setText2(EmojiEditTextDialog emojiEditTextDialog, String string2) {
        emojiEditTextDialog.text = string2;
        return string2;
    }

    static boolean setSaveOnStop(EmojiEditTextDialog emojiEditTextDialog, boolean bl2) {
        emojiEditTextDialog.saveOnStop = bl2;
        return bl2;
    }

    /**
     * n2 is the title resource, n3 the maximum length, n4 the hint resource (0 for none) and n5
     * the line limit. string2 is the initial text, used while no edit has been saved.
     */
    public EmojiEditTextDialog(Activity activity, int n2, String string2, EmojiInputListener emojiInputListener, int n3, int n4, int n5) {
        super(activity, R.layout.emoji_edittext_dialog);
        this.activity2 = activity;
        this.context = activity.getBaseContext();
        this.listener = emojiInputListener;
        this.titleRes = n2;
        this.maxLength = n3;
        this.hintRes = n4;
        this.lineLimit = n5;
        this.hint = string2;
    }

    static int getLineLimit(EmojiEditTextDialog emojiEditTextDialog) {
        return emojiEditTextDialog.lineLimit;
    }

    static Activity getActivity(EmojiEditTextDialog emojiEditTextDialog) {
        return emojiEditTextDialog.activity2;
    }

    static int getMaxLength(EmojiEditTextDialog emojiEditTextDialog) {
        return emojiEditTextDialog.maxLength;
    }

    static EmojiInputListener getListener(EmojiEditTextDialog emojiEditTextDialog) {
        return emojiEditTextDialog.listener;
    }

    static EditText getInput(EmojiEditTextDialog emojiEditTextDialog) {
        return emojiEditTextDialog.input;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Saved text takes priority over the initial string; if both are null, selectAll is
        // skipped.
        String string2 = this.text != null ? this.text : this.hint;
        if (this.hintRes != 0) {
            this.input.setHint(this.hintRes);
        }
        this.input.setText(EmojiUtils.replaceEmojis(string2, this.context));
        if (string2 != null) {
            // Selecting everything lets the first keystroke replace the prefilled text.
            this.input.selectAll();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ((TextView)this.findViewById(R.id.dialog_title)).setText(this.titleRes);
        this.setTitle(this.titleRes);
        ((Button)this.findViewById(R.id.ok_btn)).setOnClickListener(new ConfirmClickListener(this));
        ((Button)this.findViewById(R.id.cancel_btn)).setOnClickListener(new DialogClearListener(this));
        this.counter = (TextView)this.findViewById(R.id.counter_tv);
        this.input = (EditText)this.findViewById(R.id.edit_text);
        LayoutUtils.setupEditText(this.input);
        // A maxLength of 0 or less leaves the counter hidden and adds no filter, though the
        // watcher below is still attached with that value.
        if (this.maxLength > 0) {
            this.counter.setVisibility(View.VISIBLE);
            this.input.setFilters(new InputFilter[]{new LengthInputFilter(this.maxLength)});
        }
        this.input.addTextChangedListener(new LengthLimitWatcher(this.input, this.counter, this.maxLength));
        LayoutUtils.setupTextView((TextView)this.input);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // -1 is MATCH_PARENT and 48 is Gravity.TOP, so the dialog spans the width and sits at the
        // top of the screen.
        layoutParams.width = -1;
        layoutParams.gravity = 48;
        this.getWindow().setAttributes(layoutParams);
        // Created only here, so getEmojiPopup returns null until onCreate has run.
        this.emojiPopup = new EmojiPopup(this.activity2, this.getWindow().getDecorView());
        this.emojiPopup.setListener(new EmojiInsertListener(this));
        ((ImageButton)this.findViewById(R.id.emoji_btn)).setOnClickListener(new EmojiButtonListener(this));
        this.setOnCancelListener(new DialogCancelListener(this));
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.saveOnStop) {
            // Relies on onCreate having assigned input before the dialog stops.
            this.text = this.input.getText().toString();
        }
    }
}
