/*
 * Keeps the report's state (description, topic, extra info, three screenshot slots, stats) on the
 * activity, where static accessors let other classes of the package read and set it. The "next"
 * button asks getSubmitTask which task to run: a FAQ search until setFaqTask is called with null,
 * then a report sender. Picked screenshots come back through onActivityResult by request code, and
 * dialogs 1 and 2 show progress while sending or searching.
 */
package com.dalmelin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.ContactUsSessionStats;

/**
 * The contact-us screen: the user describes a problem and may attach up to three screenshots. "Next" first looks for
 * FAQ articles that may answer it ({@link FaqSuggestionsTask}, which opens {@link SearchFAQ} when it finds some);
 * otherwise, or once that search is done, the report is mailed ({@link SendProblemReportTask}).
 */
public class DescribeProblemActivity extends DialogToastActivity {
    /** The names of the extras are hidden strings of the screens that start this one; they read as empty. */
    private static final String EXTRA_TOPIC = GB.StartApp("");
    private static final String EXTRA_INFO = GB.StartApp("");
    private static final int[] SCREENSHOT_VIEWS = {
            R.id.describe_problem_screenshot_1, R.id.describe_problem_screenshot_2, R.id.describe_problem_screenshot_3};

    /**
     * One slot per screenshot view, at the same index; a null slot means no picture.
     */
    private final Uri[] attachments = new Uri[SCREENSHOT_VIEWS.length];
    private final ContactUsSessionStats supportEvent = new ContactUsSessionStats();
    private EditText descriptionView;
    private String topic;
    private String extraInfo;
    /**
     * Becomes true only when setFaqTask is given null, and never goes back to false on this
     * activity.
     */
    private boolean faqSearched;
    private FaqSuggestionsTask faqTask;
    private SendProblemReportTask sendReportTask;

    static String getTopic(DescribeProblemActivity activity) {
        return activity.topic;
    }

    static String getExtraInfo(DescribeProblemActivity activity) {
        return activity.extraInfo;
    }

    static Uri[] getAttachmentUris(DescribeProblemActivity activity) {
        return activity.attachments;
    }

    static ContactUsSessionStats getSupportEvent(DescribeProblemActivity activity) {
        return activity.supportEvent;
    }

    static EditText getDescriptionView(DescribeProblemActivity activity) {
        return activity.descriptionView;
    }

    static void setFaqTask(DescribeProblemActivity activity, FaqSuggestionsTask task) {
        activity.faqTask = task;
        // Clearing the FAQ task counts as the search being done, so the next submit builds a
        // report task instead.
        if (task == null) {
            activity.faqSearched = true;
        }
    }

    static void setSendReportTask(DescribeProblemActivity activity, SendProblemReportTask task) {
        activity.sendReportTask = task;
    }

    /** What "next" runs now: the FAQ search the first time, the report after it. */
    static AsyncTask getSubmitTask(DescribeProblemActivity activity) {
        // Each call builds a fresh task and replaces the stored one; e.g. the first tap gives a
        // FaqSuggestionsTask, and after setFaqTask(activity, null) a tap gives a
        // SendProblemReportTask.
        if (!activity.faqSearched) {
            activity.faqTask = new FaqSuggestionsTask(activity);
            return activity.faqTask;
        }
        activity.sendReportTask = new SendProblemReportTask(activity);
        return activity.sendReportTask;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.describe_problem_title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.describe_problem);
        Intent intent = getIntent();
        this.topic = intent.getStringExtra(EXTRA_TOPIC);
        this.extraInfo = intent.getStringExtra(EXTRA_INFO);
        this.descriptionView = (EditText) findViewById(R.id.describe_problem_description_et);
        for (int i = 0; i < SCREENSHOT_VIEWS.length; i++) {
            // Each listener gets its own slot index, so the three views pick into separate slots.
            findViewById(SCREENSHOT_VIEWS[i]).setOnClickListener(new ImagePickClickListener(this, i));
        }
        findViewById(R.id.describe_problem_faq).setOnClickListener(new DescribeProblemLinkListener(this));
        findViewById(R.id.describe_problem_next).setOnClickListener(new DescribeProblemClickListener(this));
    }

    /** A screenshot picked for slot {@code requestCode - 1}, or the slot emptied (no picture in the answer). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 to 3 stand for slots 0 to 2; e.g. code 2 fills slot 1 and its view,
        // while code 0 or 4 goes to the superclass.
        int index = requestCode - 1;
        if (index >= 0 && index < SCREENSHOT_VIEWS.length) {
            // Any other result, such as a cancelled pick, leaves the slot and its image as they
            // were.
            if (resultCode == RESULT_OK) {
                // A null intent empties the slot, and setImageURI(null) then clears the view.
                this.attachments[index] = data == null ? null : data.getData();
                ((ImageView) findViewById(SCREENSHOT_VIEWS[index])).setImageURI(this.attachments[index]);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 1 is the sending dialog and id 2 the searching one; neither can be cancelled by the
        // user, so each stays until code removes it.
        if (id == 1 || id == 2) {
            ProgressDialog progress = new ProgressDialog(this);
            progress.setMessage(getString(id == 1 ? R.string.describe_problem_sending : R.string.describe_problem_searching));
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            return progress;
        }
        return super.onCreateDialog(id);
    }
}
