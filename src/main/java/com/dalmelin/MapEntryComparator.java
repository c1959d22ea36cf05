/*
 * Comparator that sorts map entries by their Long values, smallest first. The untyped compare
 * casts both arguments to entries.
 */
package com.dalmelin;

import java.util.Comparator;
import java.util.Map;

class MapEntryComparator implements Comparator {

    final SearchFAQ faq;

    MapEntryComparator(SearchFAQ searchFAQ) {
        this.faq = searchFAQ;
    }

    public int compareByValue(Map.Entry entry, Map.Entry entry2) {
        // The long difference is turned into a float and passed through signum, giving -1, 0 or 1.
        // For example, 5 - 9 = -4 gives -1. A value that is not a Long throws ClassCastException.
        return (int) Math.signum((float) (((Long) entry.getValue()).longValue() - ((Long) entry2.getValue()).longValue()));
    }

    public int compare(Object obj, Object obj2) {
        return compareByValue((Map.Entry) obj, (Map.Entry) obj2);
    }
}
