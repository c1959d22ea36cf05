/*
 * Counts calls to shouldStop toward an abort limit. Once the count passes the limit and the given
 * position is far enough from the end, it records that position and returns false; otherwise it
 * returns true.
 */
package com.dalmelin;

class ThrottleCounter implements Throttle {
    private int lastPosition;
    private int accumulated;
    private int limit;
    private int max;
    
    public ThrottleCounter(int abort, int size) {
        limit = abort;
        max = size;
    }
    
    public int getLastPosition() {
        return lastPosition;
    }
    
    @Override
    public boolean shouldStop(boolean animated, int lastVisiblePosition) {
        // An animated call adds 3072 divided by the row height, and never less than 1. Row height
        // 64 adds 48 per animated call; a call that is not animated adds 1.
        accumulated += animated ? Math.max(1, 3072 / ConversationRow.getRowHeight()) : 1;
        if (accumulated > limit && lastVisiblePosition < max - ConversationRow.getRowHeight()) {
            lastPosition = lastVisiblePosition;
            return false;
        }
        return true;
    }
}
