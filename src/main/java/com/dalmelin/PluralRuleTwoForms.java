package com.dalmelin;

/**
 * Exactly 1 maps to category 2, exactly 2 to category 4, and every other quantity to 0.
 */
public class PluralRuleTwoForms extends LocaleResolver {
@Override
    public int getPluralCategory(int quantity) {
        if(quantity == 1){
            return 2;
        }
        if(quantity == 2){
            return 4;
        }
        return 0;
    }
}
