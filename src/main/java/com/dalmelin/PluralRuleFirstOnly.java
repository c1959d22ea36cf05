/*
 * Returns 2 for counts ending in digit 1 except exactly 11, so 21 and 111 give 2. Returns 0
 * otherwise.
 */
package com.dalmelin;

public class PluralRuleFirstOnly extends LocaleResolver {
    @Override
    public int getPluralCategory(int itemCount) {
        if (itemCount % 10 != 1 || itemCount == 11) {
            return 0;
        }
        return 2;
    }
}
