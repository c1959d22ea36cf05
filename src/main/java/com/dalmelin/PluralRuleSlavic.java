/*
 * Returns 2 for counts ending in 1 outside 11 to 19 (21 gives 2). Returns 8 for counts ending in 2
 * to 9 outside 11 to 19 (23 gives 8). Returns 0 for the rest, such as 11, 15 and 20. On the 0
 * path, while WAAppCompatActivity.visibleFlag is set, the inherited warned field is inverted on
 * each call.
 */
package com.dalmelin;

public class PluralRuleSlavic extends LocaleResolver {
    @Override
    public int getPluralCategory(int itemCount) {
        boolean shouldFlush;
        boolean isDebug = warned;
        int mod100 = itemCount % 100;
        int mod10 = itemCount % 10;
        if (mod10 == 1 && (mod100 < 11 || mod100 > 19)) {
            return 2;
        }
        if (mod10 < 2 || mod10 > 9 || (mod100 >= 11 && mod100 <= 19)) {
            if (WAAppCompatActivity.visibleFlag) {
                if (isDebug) {
                    shouldFlush = false;
                } else {
                    shouldFlush = true;
                }
                warned = shouldFlush;
            }
            return 0;
        }
        return 8;
    }
}
