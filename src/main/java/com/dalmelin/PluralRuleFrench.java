/*
 * French plural category: exactly 1 gives 2; 0, or a remainder of 1 to 19 modulo 100, gives 8;
 * everything else gives 0.
 */
package com.dalmelin;

public class PluralRuleFrench extends LocaleResolver {
@Override
    public int getPluralCategory(int quantity) {
        int mod100 = quantity % 100;
        if(quantity == 1){
            return 2;
        }
        // For example, 105 has remainder 5 and gives 8, while 120 gives 0.
        if(quantity == 0 || (mod100 >= 1 && mod100 <= 19)){
            return 8;
        }
        return 0;
    }
}
