/*
 * Runnable that, when run, hands the FAQ search screen and its contact-us session stats to
 * FieldStatsLogger.logSession.
 */
package com.dalmelin;

import com.lanvedor.fieldstats.ContactUsSessionStats;
import com.lanvedor.fieldstats.FieldStatsLogger;

class SearchFaqRunnable
        implements Runnable {
    final SearchFAQ faq;
    final ContactUsSessionStats info;

    SearchFaqRunnable(SearchFAQ faq, ContactUsSessionStats info) {
        this.faq = faq;
        this.info = info;
    }

    @Override
    public void run() {
        FieldStatsLogger.logSession(this.faq, this.info);
    }
}
