/*
 * Polish plural category: 1 gives 2. A last digit of 2 to 4 gives 8 unless the last two digits are
 * 12 to 14. For example, 22 gives 8 and 12 gives 0; everything else gives 0.
 */
package com.dalmelin;

public class PluralRulePolish extends LocaleResolver {
@Override
    public int getPluralCategory(int quantity) {
        int mod10 = quantity % 100;
        int mod100 = quantity % 10;
        if (quantity == 1){
            return 2;
        }
        if(mod100 >= 2 && mod100 <= 4 && (mod10 < 12 || mod10 > 14)){
            return 8;
        }
        return 0;
    }
}
