/*
 * Gives EMAIL_SEND a second name. The field holds the very ContactUsExitState constant, so ==
 * comparisons hold.
 */
package com.lanvedor.fieldstats;

/** Ends of a contact-us session, under the name the support report uses: they are {@link ContactUsExitState}s. */
public final class SupportActionType {
    public static final ContactUsExitState EMAIL_SEND = ContactUsExitState.EMAIL_SEND;

    private SupportActionType() {
    }
}
