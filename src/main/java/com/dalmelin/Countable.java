package com.dalmelin;

/**
 * A sequence of code points read one at a time (a text, or the code points of an emoji), 0 at its end; the
 * emoji sprite index reads it. Its readers and makers name the reading in several ways, each leading to the next.
 */
public interface Countable
{
    default int next() {
        return nextCodePoint();
    }

    default int nextCodePoint() {
        return nextValue();
    }

    default int nextValue() {
        return count();
    }

    default int count() {
        return 0;
    }
}
