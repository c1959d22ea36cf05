/*
 * Holds class entries in a HashMap keyed by each entry's getIdSize value. getChain starts at one
 * id and follows getTimestamp links, listing the starting entry and then each linked one until an
 * entry reports no timestamp.
 */
package com.dalmelin.memory.dump;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectIndex {
    private Map entries;

    public ObjectIndex() {
        entries = new HashMap();
    }

    public void addEntry(HprofHeader entry) {
        entries.put(entry.getIdSize(), entry);
    }

    public List getChain(long id) {
        int counter = FieldType.counter;
        List result = new ArrayList();
        // A missing id puts null in the list, and the hasTimestamp call then throws
        // NullPointerException.
        HprofHeader head = (HprofHeader) entries.get(id);
        result.add(head);
        while (head.hasTimestamp()) {
            head = (HprofHeader) entries.get(head.getTimestamp());
            result.add(head);
            if (counter != 0) {
                break;
            }
        }
        return result;
    }
}
