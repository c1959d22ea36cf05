/*
 * Returns 2 for counts 0 and 1, and 0 for negatives and for anything from 2 up.
 */
package com.dalmelin;

public class PluralRuleZeroOrOne extends LocaleResolver {
    @Override
    public int getPluralCategory(int itemCount) {
        if (itemCount < 0 || itemCount >= 2) {
            return 0;
        }
        return 2;
    }
}
