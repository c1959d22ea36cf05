/*
 * Activity where the user picks a deletion reason, can add comments, and moves on. selectedReason
 * starts at 0 and indexes the delete_reason_choices array. It is shown in a spinner-styled
 * TextView, written into the saved state, and range-checked on restore. Static accessors expose
 * selectedReason, the comments field and a dialog fragment to other classes in the package. The
 * reason TextView and the next button each get a listener constructed with this activity.
 */
package com.dalmelin;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.content.res.AppCompatResources;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.MirroredInsetDrawable;

public class DeleteAccountFeedback extends DialogToastActivity {
    /**
     * Two strings, filled once in slot order 0 and 1 by the static initializer.
     */
    private static final String[] decodedStrings;
    private EditText additionalComments;
    /**
     * Only set and read through the static accessors; this class never shows it itself.
     */
    private DialogFragment dialogFragment;
    /**
     * An index into the reason choices; 0 is the default for a fresh start.
     */
    private int selectedReason;

    static {
        // Each char is XORed with a key chosen by index mod 5 (90, 38, 56, 22, 121) and passed
        // through GB.StartApp. Starting from i = -1, the default branch fills slot 0, and case 0
        // fills slot 1 and publishes the array.
        String[] strings = new String[2];
        int i = -1;
        String[] strings1 = strings;
        int i1 = 0;
        while (true) {
            char[] cs = "".toCharArray();
            int length = cs.length;
            for (int i2 = 0; length > i2; i2++) {
                char c = cs[i2];
                int i3;
                switch (i2 % 5) {
                    case 0:
                        i3 = 90;
                        break;
                    case 1:
                        i3 = 38;
                        break;
                    case 2:
                        i3 = 56;
                        break;
                    case 3:
                        i3 = 22;
                        break;
                    default:
                        i3 = 121;
                        break;
                }
                cs[i2] = (char) (i3 ^ c);
            }
            String s = GB.StartApp(new String(cs).intern());
            switch (i) {
                case 0:
                    strings[i1] = s;
                    decodedStrings = strings1;
                    break;
                default:
                    strings[i1] = s;
                    i1 = 1;
                    strings = strings1;
                    i = 0;
                    continue;
            }
            break;
        }
    }

    public DeleteAccountFeedback() {
        this.selectedReason = 0;
    }

    /**
     * Returns the value it stores, so a caller can assign and use it in one expression.
     */
    static int setSelectedReason(DeleteAccountFeedback deleteAccountFeedback, int i) {
        deleteAccountFeedback.selectedReason = i;
        return i;
    }

    static DialogFragment getDialogFragment(DeleteAccountFeedback deleteAccountFeedback) {
        return deleteAccountFeedback.dialogFragment;
    }

    static DialogFragment setDialogFragment(DeleteAccountFeedback deleteAccountFeedback, DialogFragment dialogFragment) {
        deleteAccountFeedback.dialogFragment = dialogFragment;
        return dialogFragment;
    }

    static int getSelectedReason(DeleteAccountFeedback deleteAccountFeedback) {
        return deleteAccountFeedback.selectedReason;
    }

    static EditText getAdditionalComments(DeleteAccountFeedback deleteAccountFeedback) {
        return deleteAccountFeedback.additionalComments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setContentView(LayoutUtils.inflate(getLayoutInflater(), R.layout.delete_account_feedback, null, false));
        this.additionalComments = (EditText) findViewById(R.id.delete_reason_additional_comments_edittext);
        TextView textView = (TextView) findViewById(R.id.select_delete_reason);
        // Wraps the standard spinner text field background in a MirroredInsetDrawable so the plain
        // TextView looks like a spinner.
        textView.setBackgroundDrawable(new MirroredInsetDrawable(AppCompatResources.getDrawable(this, R.drawable.abc_spinner_textfield_background_material)));
        String[] stringArray = getResources().getStringArray(R.array.delete_reason_choices);
        // Only restored state changes the default 0. A saved value outside 0 to length-1, for
        // example 7 with five choices, falls back to 0 before it indexes stringArray below.
        if (savedInstanceState != null) {
            this.selectedReason = savedInstanceState.getInt(decodedStrings[1], 0);
            if (this.selectedReason < 0 || this.selectedReason >= stringArray.length) {
                this.selectedReason = 0;
            }
            // The hint is set only on restore. Reason 3 gets the temporarily hint and any other
            // reason gets the general hint.
            this.additionalComments.setHint(this.selectedReason == 3 ? R.string.delete_account_additional_comments_temporarily : R.string.delete_account_additional_comments_hint);
        }
        textView.setText(stringArray[this.selectedReason]);
        // The listener receives the choice array and this TextView, so it can update the shown
        // text when the choice changes.
        textView.setOnClickListener(new DeleteReasonClickListener(this, stringArray, textView));
        ((Button) findViewById(R.id.delete_account_feedback_next)).setOnClickListener(new DeleteAccountFeedbackClickListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The reason is written before super so the saved state is complete when the superclass
        // handles it.
        outState.putInt(decodedStrings[0], this.selectedReason);
        super.onSaveInstanceState(outState);
    }
}
