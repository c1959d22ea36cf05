/*
 * Chooses a plural category from quantity modulo 100: 1 gives 2, 2 gives 4, 3 or 4 gives 8, and
 * everything else gives 0. So 101 gives 2 and 204 gives 8.
 */
package com.dalmelin;

public class PluralRuleSlavic2 extends LocaleResolver {
@Override
    public int getPluralCategory(int quantity) {
        int mod10 = quantity % 100;
        switch (mod10){
            case 1: return 2;
            case 2: return 4;
            default:
                if(mod10 >= 3 && mod10 <= 4){
                    return 8;
                }
                return 0;
        }
    }
}
