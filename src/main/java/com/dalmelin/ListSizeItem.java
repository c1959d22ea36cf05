/*
 * Keyed item that pairs a list with a label. describe reports the list's size and the label
 * between two strings built once at class load, and apply hands both to App.runListTask.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

import java.util.List;

public class ListSizeItem extends KeyedItem {
    List items;
    String label;
    private static final String PARTS[];

    // XOR-decodes each label part and passes it through GB.StartApp
    static {
        String parts_[] = new String[2];
        String encoded = "";
        int index = -1;
        String[] array_ = parts_;
        int arrayindex = 0;
        // The loop makes two passes. Index -1 matches no case, fills slot 0 and sets index to 0;
        // the second pass fills slot 1 and exits.
        decode:
        while (true)
        {
            char[] chararray = encoded.toCharArray();
            int charsize = chararray.length;
            for (int i=0; charsize > i; ++i)
            {
                char ch = chararray[i];
                int keyxor = 21;
                // The key is picked by character position modulo 5, so the five keys repeat along
                // the string.
                switch (i % 5)
                {
                    case 0:
                        keyxor = 21;
                        break;
                    case 1:
                        keyxor = 14;
                        break;
                    case 2:
                        keyxor = 85;
                        break;
                    case 3:
                        keyxor = 103;
                        break;
                    default:
                        keyxor = 35;
                        break;
                }
                chararray[i] = (char) (ch ^ keyxor);
            }
            String decoded = GB.StartApp( new String(chararray).intern() );
            switch(index)
            {
                case 0:
                    array_[arrayindex] = decoded;
                    break decode;
            }
            array_[arrayindex] = decoded;
            arrayindex=1; array_=parts_; encoded=""; index=0;
        }
        PARTS = parts_;
    }


    public ListSizeItem(List list, String s) {
        items = list;
        label = s;
    }

    @Override
    public String describe() {
        // Unlike ListSelectionItem, a null list throws NullPointerException here. For example, 3
        // items and label "y" give PARTS[0] + "3" + PARTS[1] + "y".
        return PARTS[0] + items.size() + PARTS[1] + label;
    }

    @Override
    public void apply() {
        App.runListTask(items, label);
    }
}
