/*
 * SELECT_CONTACT here is the same CallFromUi instance, and the class cannot be instantiated.
 */
package com.lanvedor.fieldstats;

/** Screens a call is started from, under the name the calls tab uses: they are {@link CallFromUi}s. */
public final class CallSource {
    public static final CallFromUi SELECT_CONTACT = CallFromUi.SELECT_CONTACT;

    private CallSource() {
    }
}
