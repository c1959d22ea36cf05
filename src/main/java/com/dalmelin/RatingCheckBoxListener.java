package com.dalmelin;

import android.view.View;
import android.widget.CheckBox;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

/**
 * Keeps CallRatingActivity's selected-problem bitmask in step with its checkboxes. Each checkbox's
 * Integer tag is a bit index: checking sets that bit and unchecking clears it. After each click
 * the mask is logged in binary. For example, tag 2 checked on mask 0b001 gives 0b101; unchecking
 * it returns 0b001.
 */
class RatingCheckBoxListener implements View.OnClickListener {
    /**
     * The log prefix, decoded once when the class loads.
     */
    private static final String strings;
    final CallRatingActivity activity;

    RatingCheckBoxListener(CallRatingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        CheckBox checkBox = (CheckBox) view;
        Integer i = (Integer) checkBox.getTag();
        // A checkbox with no tag leaves the mask unchanged but still logs it. Java uses only the
        // low five bits of a shift count, so tag 33 would address bit 1.
        if (i != null) {
            if (checkBox.isChecked()) {
                CallRatingActivity.setSelectedProblem(this.activity, Integer.valueOf(CallRatingActivity.getSelectedProblem(this.activity).intValue() | (1 << i.intValue())));
                // In debugMode the bit just set is cleared again, so checking leaves the mask as
                // it was.
                if (DialogToastActivity.debugMode) {
                    CallRatingActivity.setSelectedProblem(this.activity, Integer.valueOf((~(1 << i.intValue())) & CallRatingActivity.getSelectedProblem(this.activity).intValue()));
                }
            } else {
                CallRatingActivity.setSelectedProblem(this.activity, Integer.valueOf((~(1 << i.intValue())) & CallRatingActivity.getSelectedProblem(this.activity).intValue()));
            }
        }
        // getSelectedProblem must be non-null here, or intValue throws.
        Log.i(strings + Integer.toBinaryString(CallRatingActivity.getSelectedProblem(this.activity).intValue()));
    }

    // Decodes the log message.
    static {
        // Each character is XORed with a key chosen by its position modulo 5, then passed through
        // GB.StartApp.
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int pos = 0; length > pos; pos++) {
            char c = chars[pos];
            int key;
            switch (pos % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[pos] = (char) (key ^ c);
        }
        strings = GB.StartApp(new String(chars).intern());
    }
}
