/*
 * Shows a dimmed popup, even over the lock screen, that collects a star rating, a choice among
 * three shuffled call problems, and free-text feedback for a call event passed in through the
 * launching Intent. onCreate rebuilds the Events$Call from a bundle extra, binds the views, and
 * wires listener classes that reach back into private state through the static getter and setter
 * helpers. It then publishes itself in the static instance field, which postUpdate checks.
 * onDestroy clears that field and hands the event to FieldStatsReporter.
 */
package com.dalmelin;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.Events$Call;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CallRatingActivity extends WAAppCompatActivity {

    private LinearLayout optionsLayout;
    private View submitButton;
    private TextView ratingDescription;
    private EditText feedbackInput;
    private RatingBar ratingBar;
    private LinearLayout starsLayout;
    /**
     * Intent extra names, set from masked strings in the static block; onCreate reads the call
     * bundle and the boolean flag under these keys.
     */
    public static String bundleExtraKey;
    public static String booleanExtraKey;

    /**
     * Two log messages, used by onCreate and onDestroy in that order.
     */
    private static final String[] lookupStrings;
    /**
     * Trimmed feedback must hold at least this many code points (3) to enable submit without a
     * star rating.
     */
    private static int minFeedbackLength;
    /**
     * Stays null when the Intent carries no bundle extra, and onDestroy passes it to the reporter
     * either way.
     */
    private Events$Call callEvent;
    /**
     * Set as the last step of onCreate and cleared in onDestroy, so non-null means an activity is
     * live.
     */
    private static CallRatingActivity instance;
    /**
     * Written and read only through the static setSelectedProblem and getSelectedProblem helpers.
     */
    private Integer selectedProblem;
    /**
     * Cap on feedback length (1024), used both by the input filter and by the text watcher.
     */
    private static int maxFeedbackLength;
    /**
     * Stays false unless a call bundle is present, in which case it takes the boolean extra
     * (default false).
     */
    private boolean hasCallExtra;

    // Unmasks a stored string and passes it through GB.StartApp.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key depends on the position modulo 5, so characters 0, 5 and 10 share one key;
            // XOR with the same key undoes the masking.
            switch (index % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return GB.StartApp(new String(chars).intern());
    }

    /**
     * Static accessors like this give helper listener classes access to private fields.
     */
    static LinearLayout getStarsLayout(CallRatingActivity activity) {
        return activity.starsLayout;
    }

    static Integer setSelectedProblem(CallRatingActivity activity, Integer value) {
        activity.selectedProblem = value;
        return value;
    }

    /**
     * Does nothing while no activity is live; otherwise it queues a PostUpdateRunnable on the
     * shared app handler.
     */
    public static void postUpdate() {
        if (instance != null) {
            App.instance.getHandler().post(new PostUpdateRunnable());
        }

    }

    static EditText getFeedbackInput(CallRatingActivity activity) {
        return activity.feedbackInput;
    }

    static CallRatingActivity getInstance() {
        return instance;
    }

    static RatingBar getRatingBar(CallRatingActivity activity) {
        return activity.ratingBar;
    }

    static {
        // Runs once at class load, so every decode call here happens before any activity is
        // created.
        lookupStrings = new String[] {
                decode(""),
                decode(""),
        };
        bundleExtraKey = decode("");
        booleanExtraKey = decode("");
        minFeedbackLength = 3;
        maxFeedbackLength = 1024;
    }

    private void updateSubmitState() {
        // The float rating is truncated, so a half-star rating of 0.5 counts as 0 and does not
        // enable submit by itself.
        int rating = (int)ratingBar.getRating();
        String feedback = feedbackInput.getText().toString().trim();
        // Counting code points lets an emoji stored as a surrogate pair count once: "ab" plus one
        // emoji is 4 chars but 3 code points, which is enough.
        boolean textValid = Character.codePointCount(feedback, 0, feedback.length()) >= minFeedbackLength;
        submitButton.setEnabled(rating > 0 || textValid);
    }

    static LinearLayout getOptionsLayout(CallRatingActivity activity) {
        return activity.optionsLayout;
    }

    /**
     * Lets other classes re-run updateSubmitState after the rating or text changes.
     */
    static void refreshSubmitState(CallRatingActivity activity) {
        activity.updateSubmitState();
    }

    static Events$Call getCallEvent(CallRatingActivity activity) {
        return activity.callEvent;
    }

    static TextView getRatingDescription(CallRatingActivity activity) {
        return activity.ratingDescription;
    }

    static Integer getSelectedProblem(CallRatingActivity activity) {
        return activity.selectedProblem;
    }

    protected void onCreate(Bundle savedInstanceState) {
        final boolean cond = DialogToastActivity.debugMode;
        Log.i(lookupStrings[0]);
        super.onCreate(savedInstanceState);
        // Dims the window and sets flags to turn the screen on and show above the lock screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.popup_dim)));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        Intent intent = getIntent();
        String extraKey = bundleExtraKey;
        // The call event exists only when the bundle extra is present; without it, callEvent and
        // hasCallExtra keep their defaults.
        if(intent.getBundleExtra(extraKey) != null) {
            this.callEvent = new Events$Call();
            FieldStatsReporter.restoreFromBundle(this.callEvent, this.getIntent().getBundleExtra(bundleExtraKey));
            // Starts the rating at zero after restoring the bundle.
            this.callEvent.userRating = 0.0D;
            this.hasCallExtra = this.getIntent().getBooleanExtra(booleanExtraKey, false);
        }

        setContentView(LayoutUtils.inflate(getLayoutInflater(), R.layout.call_rating, null, false));
        this.feedbackInput = (EditText)this.findViewById(R.id.feedback);
        this.ratingBar = (RatingBar)this.findViewById(R.id.rating_bar);
        this.ratingDescription = (TextView)this.findViewById(R.id.rating_description);
        this.submitButton = this.findViewById(R.id.submit);
        this.starsLayout = (LinearLayout)this.findViewById(R.id.rating_stars);
        this.optionsLayout = (LinearLayout)this.findViewById(R.id.rating_options);
        // Submit starts disabled until updateSubmitState finds a rating or long enough text.
        this.submitButton.setEnabled(false);
        this.ratingBar.setOnRatingBarChangeListener(new CallRatingBarListener(this));
        this.findViewById(R.id.cancel).setOnClickListener(new CallRatingCloseListener(this));
        // Each pair holds a problem index and the string resource shown for it.
        List<Pair<Integer, Integer>> issueList = new ArrayList();
        issueList.add(new Pair(Integer.valueOf(0), Integer.valueOf(R.string.call_problem_distortion)));
        issueList.add(new Pair(Integer.valueOf(1), Integer.valueOf(R.string.call_problem_echo)));
        issueList.add(new Pair(Integer.valueOf(2), Integer.valueOf(R.string.call_problem_no_sound)));
        // After shuffling, display slots no longer match problem indexes: if echo (1) lands first,
        // slot 0's label shows the echo text and its checkbox is tagged 1.
        Collections.shuffle(issueList);
        int[] checkboxIds = new int[]{R.id.call_problem_0_checkbox, R.id.call_problem_1_checkbox, R.id.call_problem_2_checkbox};
        int[] textViewIds = new int[]{R.id.call_problem_0_textview, R.id.call_problem_1_textview, R.id.call_problem_2_textview};
        int index = 0;
        int count = checkboxIds.length;

        // Each label is tagged with its slot's checkbox id, and each checkbox with its problem
        // index. When debugMode is set the loop stops after the first slot.
        for(int current = index; current < count; current = index) {
            TextView problemText = (TextView)this.findViewById(textViewIds[index]);
            problemText.setText(((Integer)((Pair)issueList.get(index)).second).intValue());
            problemText.setTag(Integer.valueOf(checkboxIds[index]));
            problemText.setOnClickListener(new CallRatingCheckListener(this));
            CheckBox problemBox = (CheckBox)this.findViewById(checkboxIds[index]);
            problemBox.setTag(((Pair)issueList.get(index)).first);
            problemBox.setOnClickListener(new RatingCheckBoxListener(this));
            index = index + 1;

            if (cond) {
                break;
            }
        }

        this.submitButton.setOnClickListener(new CallRatingSubmitListener(this));
        // The filter caps input at the maximum length, and the watcher is given the same limit.
        this.feedbackInput.setFilters(new InputFilter[]{new LengthInputFilter(maxFeedbackLength)});
        this.feedbackInput.addTextChangedListener(new CallRatingTextWatcher(this, this.feedbackInput, null, maxFeedbackLength));
        // Published only after all views and listeners are bound.
        instance = this;
    }

    public void onDestroy() {
        Log.i(lookupStrings[1]);
        super.onDestroy();
        // The static instance is cleared before reporting, so postUpdate stops posting once
        // destruction begins.
        instance = null;
        // Reports on every destroy, passing callEvent even when no call bundle was supplied.
        FieldStatsReporter.reportCall(App.getApplication(), this.callEvent, this.hasCallExtra);
    }
}
