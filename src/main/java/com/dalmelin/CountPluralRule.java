/*
 * Maps a count to a plural category code: 1 gives 2; 0 or last two digits 2–10 give 8; 11–19 give
 * 16; anything else gives 0.
 */
package com.dalmelin;

public class CountPluralRule extends LocaleResolver
{
    @Override
    public int getPluralCategory(final int n) {
        // Last two digits, e.g. 112 gives 12 and so category 16; a negative count leaves a
        // negative remainder and gets 0.
        final int n2 = n % 100;
        if (n == 1) {
            return 2;
        }
        if (n == 0 || (n2 >= 2 && n2 <= 10)) {
            return 8;
        }
        if (n2 >= 11 && n2 <= 19) {
            return 16;
        }
        return 0;
    }
}
