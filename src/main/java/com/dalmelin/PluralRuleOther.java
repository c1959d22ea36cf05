/*
 * Plural rule that returns category 0 for every count, whatever its value.
 */
package com.dalmelin;

public class PluralRuleOther extends LocaleResolver {
    @Override
    public int getPluralCategory(int itemCount) {
        return 0;
    }
}
