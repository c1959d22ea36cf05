/*
 * Re-exports ContactUsExitState.EMAIL_SEND under another class name. The private constructor keeps
 * the class from being instantiated.
 */
package com.lanvedor.fieldstats;

/** Ends of a contact-us session, under the name the report task uses: they are {@link ContactUsExitState}s. */
public final class ProblemCode {
    public static final ContactUsExitState EMAIL_SEND = ContactUsExitState.EMAIL_SEND;

    private ProblemCode() {
    }
}
