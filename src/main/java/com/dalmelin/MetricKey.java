/*
 * Groups four ImpressionType constants under one holder so timer reporting code can use these
 * names; each is the same value as its ImpressionType counterpart, and nothing can instantiate it.
 */
package com.dalmelin;

/** The counts a {@link TimerSession} reports, under the name the lists' timers use: they are {@link ImpressionType}s. */
final class MetricKey {
    static final ImpressionType POSITION = ImpressionType.POSITION;
    static final ImpressionType COUNT = ImpressionType.COUNT;
    static final ImpressionType COUNT_2 = ImpressionType.COUNT_2;
    static final ImpressionType COUNT_3 = ImpressionType.COUNT_3;

    private MetricKey() {
    }
}
