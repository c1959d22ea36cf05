/*
 * Returns 1 for zero and 2 for counts ending in 1 but not in 11, so 21 gives 2 and 111 gives 0.
 * Returns 0 for all other counts.
 */
package com.dalmelin;

public class PluralRuleNotOne extends LocaleResolver {
    @Override
    public int getPluralCategory(int itemCount) {
        if (itemCount == 0) {
            return 1;
        }
        if (itemCount % 10 != 1 || itemCount % 100 == 11) {
            return 0;
        }
        return 2;
    }
}
