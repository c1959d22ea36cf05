/*
 * Returns 2 for exactly 1 and 8 for 2, 3 or 4. Returns 0 for every other count, including 0 and 5.
 */
package com.dalmelin;

public class PluralRuleTwoToFour extends LocaleResolver {
    @Override
    public int getPluralCategory(int itemCount) {
        if (itemCount == 1) {
            return 2;
        }
        if (itemCount < 2 || itemCount > 4) {
            return 0;
        }
        return 8;
    }
}
