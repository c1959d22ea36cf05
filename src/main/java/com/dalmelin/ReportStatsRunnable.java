/*
 * Adds nothing to SearchFaqRunnable; the constructor passes the FAQ screen and the statistics
 * straight on to it.
 */
package com.dalmelin;

import com.lanvedor.fieldstats.ContactUsSessionStats;

/** Records a contact-us session's statistics, under the name the FAQ search screen uses: see {@link SearchFaqRunnable}. */
class ReportStatsRunnable extends SearchFaqRunnable {
    ReportStatsRunnable(SearchFAQ faq, ContactUsSessionStats info) {
        super(faq, info);
    }
}
