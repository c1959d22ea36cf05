/*
 * Orders EmojiPicker$EmojiWeight objects by weight, heaviest first. The arguments are swapped in
 * Float.compare, so weights 1.0 and 2.0 sort as 2.0 then 1.0.
 */
package com.dalmelin;

import java.util.Comparator;

final class EmojiWeightComparator implements Comparator {
    @Override
    public int compare(final Object first, final Object second) {
        return this.compareWeights((EmojiPicker$EmojiWeight)first, (EmojiPicker$EmojiWeight)second);
    }
    
    public int compareWeights(final EmojiPicker$EmojiWeight first, final EmojiPicker$EmojiWeight second) {
        return Float.compare(second.weight, first.weight);
    }
}
