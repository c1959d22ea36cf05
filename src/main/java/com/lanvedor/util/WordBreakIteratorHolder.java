/*
 * Gives each thread its own word BreakIterator, created on that thread's first get(), because an
 * iterator keeps its own text and position.
 */
package com.lanvedor.util;

import java.text.BreakIterator;

final class WordBreakIteratorHolder extends ThreadLocal {

    protected BreakIterator createIterator() {
        return BreakIterator.getWordInstance();
    }

    @Override
    protected Object initialValue() {
        return createIterator();
    }
}
