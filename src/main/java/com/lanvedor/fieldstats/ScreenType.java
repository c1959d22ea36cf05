/*
 * Gives GROUP_INFO a second name. It is the same ScreenView constant, so an == comparison with
 * ScreenView.GROUP_INFO holds.
 */
package com.lanvedor.fieldstats;

/** Screens whose use the statistics count, under the name the group screen uses: they are {@link ScreenView}s. */
public final class ScreenType {
    public static final ScreenView GROUP_INFO = ScreenView.GROUP_INFO;

    private ScreenType() {
    }
}
