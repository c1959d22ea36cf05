/*
 * Keyed item for a send action, made of a label, an optional list, a count, a flag and a suffix.
 * apply passes all five to App.sendMessagesWithFlag, and describe summarises them using three
 * strings built once at class load. A set flag makes isDefaultKey true whatever the key.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

import java.util.List;

public class ListSelectionItem extends KeyedItem {
    String label;
    List items;
    int count;
    boolean flag;
    String suffix;
    private static final String PARTS[];

    // XOR-decodes each label part and passes it through GB.StartApp
    static {
        String parts_[] = new String[3];
        String encoded = "";
        int index = -1;
        String[] array_ = parts_;
        int arrayindex = 0;
        // The loop makes three passes, driven by index. -1 matches no case and fills slot 0, 0
        // fills slot 1, and 1 fills slot 2 and leaves the loop.
        decode:
        while (true)
        {
            char[] chararray = encoded.toCharArray();
            int charsize = chararray.length;
            for (int i=0; charsize > i; ++i)
            {
                char ch = chararray[i];
                int keyxor = 60;
                // The key is picked by character position modulo 5, so the five keys repeat along
                // each string.
                switch (i % 5)
                {
                    case 0:
                        keyxor = 60;
                        break;
                    case 1:
                        keyxor = 94;
                        break;
                    case 2:
                        keyxor = 2;
                        break;
                    case 3:
                        keyxor = 124;
                        break;
                    default:
                        keyxor = 27;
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
                    break decode;
            }
            array_[arrayindex] = decoded;
            encoded=""; arrayindex=1; index=0; array_=parts_;
        }
        // PARTS is published only after all three slots have been written.
        PARTS = parts_;
    }


    public ListSelectionItem(String s, List list, int count1, boolean flag1, String s1) {
        label = s;
        items = list;
        count = count1;
        flag = flag1;
        suffix = s1;
    }

    @Override
    public boolean isDefaultKey() {
        // When flag is set, the key comparison is skipped and the result is true.
        return flag || super.isDefaultKey();
    }

    @Override
    public String describe() {
        List list = items;
        String s = "";

        // A null list yields an empty size text instead of throwing.
        if (list != null)
            s = "" + items.size();

        // The parts are used out of order: PARTS[0], count, PARTS[2], label, PARTS[1], size. For
        // example, count 4, label "x" and 2 items give PARTS[0] + "4" + PARTS[2] + "x" + PARTS[1]
        // + "2".
        return PARTS[0] + count + PARTS[2] + label + PARTS[1] + s;

    }

    @Override
    public void apply() {
        // The list is passed as is, including when it is null.
        App.sendMessagesWithFlag(label, items, count, flag, suffix);
    }
}
