/*
 * Shows the title and the HTML body passed in its intent and measures how long the article stays
 * in front of the user, in milliseconds of the elapsed-realtime clock. Each resume starts a
 * stretch of reading and each pause adds that stretch to readTime. Back returns the id it was
 * given and the total time as RESULT_OK.
 */
package com.dalmelin;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.widget.TextView;

import com.gb.atnfas.GB;

/**
 * One FAQ article that the FAQ search found: its title and text. Going back hands the article's id and the time it
 * was read to the search screen, which reports the articles read.
 */
public class FaqItemActivity extends DialogToastActivity {
    /** The names of the extras are hidden strings of the FAQ search screen; they read as empty. */
    private static final String EXTRA_TITLE = GB.StartApp("");
    private static final String EXTRA_BODY = GB.StartApp("");
    private static final String EXTRA_ID = GB.StartApp("");
    private static final String EXTRA_READ_TIME = GB.StartApp("");

    private long shownSince;
    private long readTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.faq_item);
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        String body = intent.getStringExtra(EXTRA_BODY);
        ((TextView) findViewById(R.id.faq_item_title)).setText(title);
        ((TextView) findViewById(R.id.faq_item_body)).setText(body == null ? null : Html.fromHtml(body));
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.shownSince = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the time between a resume and a pause counts, so time spent behind another screen
        // is left out of the total.
        this.readTime += SystemClock.elapsedRealtime() - this.shownSince;
    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        // The id is -1 when the intent carries none.
        result.putExtra(EXTRA_ID, getIntent().getIntExtra(EXTRA_ID, -1));
        // Back arrives while the screen is resumed, so the stretch since the last resume is added
        // here: readTime 4000 plus 2500 ms since the resume gives 6500.
        result.putExtra(EXTRA_READ_TIME, this.readTime + SystemClock.elapsedRealtime() - this.shownSince);
        setResult(RESULT_OK, result);
        super.onBackPressed();
    }
}
