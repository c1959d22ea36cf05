/*
 * Tallies how often each int key is seen and reports every key tied for the highest tally.
 */
package com.google;

import com.google.zxing.pdf417.PDF417Common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

final class FrequencyCounter {
    private final Map counts=new HashMap();

    FrequencyCounter() {
     
    }

    /**
     * A key not yet seen starts at zero, so its first increment stores 1.
     */
    void increment(int key) {
        Integer num = (Integer) this.counts.get(key);
        if (num == null) {
            num = Integer.valueOf(0);
        }
        this.counts.put(key, Integer.valueOf(num.intValue() + 1));
    }

    /**
     * Each entry either raises max, which resets the list to that key, or, if it equals max, joins
     * the list. For example, counts {3:2, 7:5, 9:5} yield 7 and 9 in HashMap iteration order, and
     * an empty map yields an empty array.
     */
    int[] getMostFrequentKeys() {
        int flag = Flags.flag;
        Collection keys = new ArrayList();
        int max = -1;
        for (Map.Entry entry : (Set<Map.Entry>) this.counts.entrySet()) {
            if (((Integer) entry.getValue()).intValue() > max) {
                max = ((Integer) entry.getValue()).intValue();
                keys.clear();
                keys.add(entry.getKey());
                // Skipping the equality check prevents a key that just set a new max from being
                // added a second time.
                if (flag == 0) {
                    continue;
                }
            }
            if (((Integer) entry.getValue()).intValue() == max) {
                keys.add(entry.getKey());
            }
            if (flag != 0) {
                break;
            }
        }
        return PDF417Common.toIntArray(keys);
    }
}
