/*
 * Orders map entries by their String values, for sorting bucket names. A primary-strength Collator
 * compares the two values, and when they differ, four fixed strings in the static table can
 * override the collator result, pulling certain names ahead of or behind others. The branches
 * depend on the shared static MediaGalleryFragmentBase.mode; when it is 0, a special-name match
 * returns at once. The stored fragment is not read by either compare method.
 */
package com.dalmelin.gallerypicker;

import com.gb.atnfas.GB;

import java.text.Collator;
import java.util.Comparator;
import java.util.Map;

class BucketNameComparator
        implements Comparator
{
    /**
     * Filled once by the static block with four entries: indexes 1 and 2 are matched against the
     * first value, 3 and 0 against the second.
     */
    private static final String[] strings;
    final GalleryPickerFragment fragment;

    // Decodes the obfuscated bucket names.
    static
    {
        String[] decoded = new String[4];
        for (int index = 0; index < decoded.length; index++)
        {
            char[] chars = "".toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++)
            {
                char c = chars[i];
                int key;
                // The XOR key for each character is chosen by its position modulo 5, so the keys
                // repeat every five characters.
                switch (i % 5)
                {
                    case 0:
                        key = 92;
                        break;
                    case 1:
                        key = 48;
                        break;
                    case 2:
                        key = 56;
                        break;
                    case 3:
                        key = 24;
                        break;
                    default:
                        key = 81;
                        break;
                }
                chars[i] = (char) (key ^ c);
            }
            // Each built string goes through GB.StartApp and is interned before it is stored.
            decoded[index] = GB.StartApp(new String(chars).intern());
        }
        strings = decoded;
    }

    BucketNameComparator(GalleryPickerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object first, Object second)
    {
        return compareEntries((Map.Entry) first, (Map.Entry) second);
    }

    public int compareEntries(Map.Entry first, Map.Entry second)
    {
        // Starting at -1 matters: when the first value matches strings[2] in a non-zero mode,
        // result is never reassigned, so -1 is returned.
        int result = -1;
        int mode = MediaGalleryFragmentBase.mode;
        Collator collator = Collator.getInstance();
        // Strength 0 (primary) ignores case and accent differences, so values that differ only in
        // those compare equal and skip every special-name check; decomposition 1 is canonical
        // decomposition.
        collator.setStrength(0);
        collator.setDecomposition(1);
        int compare = collator.compare((String) first.getValue(), (String) second.getValue());
        if (compare != 0)
        {
            if (strings[1].equals(first.getValue()))
            {
                // In mode 0, a first value equal to strings[1] sorts first (-1) whatever the
                // collator said; in other modes compare is forced to -1 and later checks can still
                // change it.
                if (mode == 0)
                    return result;
                compare = -1;
            }
            if (strings[3].equals(second.getValue()))
            {
                if (mode == 0)
                    return 1;
                compare = 1;
            }
            if (strings[2].equals(first.getValue()))
            {
                if (mode == 0)
                    return result;
            }
            else
            {
                result = compare;
            }
            // This check runs last, so outside the early returns, a second value equal to
            // strings[0] overrides every earlier outcome with 1.
            if (strings[0].equals(second.getValue()))
                result = 1;
        }
        else
        {
            result = compare;
        }
        return result;
    }
}
