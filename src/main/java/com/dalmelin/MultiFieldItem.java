/*
 * Keyed item for a send task, described by a name, a list, a size, a flag and an index. apply
 * starts App.runSendTask with these values, and describe joins them with six strings built once at
 * class load. A set flag makes isDefaultKey true whatever the key.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

import java.util.List;

public class MultiFieldItem extends KeyedItem {
    String name;
    List items;
    int size;
    boolean flag;
    int index;
    private static final String[] PARTS;

    // XOR-decodes each label part and passes it through GB.StartApp
    static {
        String parts_[] = new String[6];
        String encoded = "";
        int index = -1;
        String[] array_ = parts_;
        int arrayindex = 0;
        // The loop makes six passes, one per slot. index starts at -1, which matches no case and
        // fills slot 0. Each later pass with index k fills slot k+1, and index 4 fills slot 5 and
        // exits.
        decode:
        while (true)
        {
            char[] chararray = encoded.toCharArray();
            int charsize = chararray.length;
            for (int i=0; charsize > i; ++i)
            {
                char ch = chararray[i];
                int keyxor = 20;
                // The key is picked by character position modulo 5, so the five keys repeat along
                // each string.
                switch (i % 5)
                {
                    case 0:
                        keyxor = 20;
                        break;
                    case 1:
                        keyxor = 19;
                        break;
                    case 2:
                        keyxor = 26;
                        break;
                    case 3:
                        keyxor = 95;
                        break;
                    default:
                        keyxor = 112;
                        break;
                }
                chararray[i] = (char) (ch ^ keyxor);
            }
            String decoded = GB.StartApp( new String(chararray).intern() );
            switch(index)
            {
                case 0:
                    array_[arrayindex] = decoded;
                    encoded=""; arrayindex=2; index=1; array_=parts_;
                    continue;
                case 1:
                    array_[arrayindex] = decoded;
                    encoded="";  arrayindex=3; index=2; array_=parts_;
                    continue;
                case 2:
                    array_[arrayindex] = decoded;
                    encoded=""; arrayindex=4; index=3; array_=parts_;
                    continue;
                case 3:
                    array_[arrayindex] = decoded;
                    arrayindex=5; array_=parts_; encoded = ""; index=4;
                    continue;
                case 4:
                    array_[arrayindex] = decoded;
                    break decode;
            }
            array_[arrayindex] = decoded;
            encoded=""; arrayindex=1; index=0; array_=parts_;
        }
        // PARTS is assigned only after all six slots are filled.
        PARTS = parts_;
    }

    public MultiFieldItem(String s, List list, int size1, boolean flag1, int index1) {
        name = s;
        items = list;
        size = size1;
        flag = flag1;
        index = index1;
    }

    @Override
    public boolean isDefaultKey() {
        // When flag is set, the key comparison is skipped.
        return flag || super.isDefaultKey();
    }

    @Override
    public String describe() {
        String s;
        // A null name uses PARTS[2] on its own; otherwise PARTS[5] is placed before the name.
        if (name == null) {
            s = PARTS[2];
        } else {
            s = PARTS[5] + name;
        }
        // The order is PARTS[3], name text, PARTS[4], size, PARTS[0], index, PARTS[1], list size.
        // For example, a null name, size 5, index 2 and 3 items give PARTS[3] + PARTS[2] +
        // PARTS[4] + "5" + PARTS[0] + "2" + PARTS[1] + "3". items must not be null.
        return PARTS[3] + s + PARTS[4] + size + PARTS[0] + index + PARTS[1] + items.size();

    }

    @Override
    public void apply() {
        // The flag goes in as the fifth argument, after a fixed false. The two arguments before
        // index are always null.
        App.runSendTask(name, items, size, false, flag,
                null, null, index);

    }
}
