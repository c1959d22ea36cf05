/*
 * A single static counter shared by all callers, starting at zero, with no instances.
 */
package com.dalmelin.proto;

/**
 * Counts passes through the branches that E2E.fallThrough opens in the builders.
 */
final class FlowCounter {
    static int count;

    private FlowCounter() {
    }
}
