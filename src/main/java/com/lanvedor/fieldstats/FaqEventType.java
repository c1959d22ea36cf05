/*
 * Re-exports ContactUsExitState.SUGGESTED_FAQ under another class name. The private constructor
 * keeps the class from being instantiated.
 */
package com.lanvedor.fieldstats;

/** Ends of a contact-us session, under the name the FAQ list uses: they are {@link ContactUsExitState}s. */
public final class FaqEventType {
    public static final ContactUsExitState SUGGESTED_FAQ = ContactUsExitState.SUGGESTED_FAQ;

    private FaqEventType() {
    }
}
