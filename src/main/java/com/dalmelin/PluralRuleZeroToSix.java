package com.dalmelin;

/**
 * Maps quantities 0, 1, 2, 3 and 6 to categories 1, 2, 4, 8 and 16; every other quantity,
 * including 4 and 5, maps to 0.
 */
public class PluralRuleZeroToSix extends LocaleResolver {
    @Override
    public int getPluralCategory(int quantity) {
        switch (quantity){
            case 0: return 1;
            case 1: return 2;
            case 2: return 4;
            case 3: return 8;
            case 6: return 16;
            default: return 0;
        }
    }
}
