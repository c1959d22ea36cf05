/*
 * Keyed item that holds a label, a boolean flag, a collection of MediaAttachment objects and a
 * count. apply forwards all four to App.forwardMessagesWithFlag, and describe summarises them
 * after a PREFIX built once at class load. Unlike CollectionItem, the count comes before the
 * attachment holders rather than after them.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;

import java.util.Collection;

public class CollectionSelectionItem extends KeyedItem {
    String label;
    boolean flag;
    Collection items;
    int count;
    private static final String PREFIX;

    // XOR-decodes the label prefix and passes it through GB.StartApp
    static {
        char[] chararray = "".toCharArray();
        int charsize = chararray.length;
        for (int i = 0; charsize > i; ++i) {
            char ch = chararray[i];
            int keyxor;
            // The key is picked by character position modulo 5, so the five keys repeat along the
            // string.
            switch (i % 5) {
                case 0:
                    keyxor = 66;
                    break;
                case 1:
                    keyxor = 115;
                    break;
                case 2:
                    keyxor = 125;
                    break;
                case 3:
                    keyxor = 7;
                    break;
                default:
                    keyxor = 109;
                    break;
            }
            chararray[i] = (char) (ch ^ keyxor);
        }
        PREFIX = GB.StartApp(new String(chararray).intern());
    }

    public CollectionSelectionItem(String s, boolean flag1, Collection collection, int count1) {
        label = s;
        flag = flag1;
        items = collection;
        count = count1;
    }

    @Override
    public String describe() {
        boolean debugmode_ = DialogToastActivity.debugMode;
        final StringBuilder builder = new StringBuilder();
        builder.append(PREFIX);
        builder.append(label + " ");
        builder.append(flag + " ");
        // Each of label and flag is followed by a space, but count is not; the holders then supply
        // their own leading spaces. For example, label "a", flag true, count 2 and holders h1, h2
        // give PREFIX + "a true 2 h1 h2".
        builder.append(count);

        // Elements must be MediaAttachment, or the cast fails while iterating. A null items throws
        // NullPointerException.
        for (MediaAttachment messagebase : (Collection<MediaAttachment>) items) {
            builder.append(" ");
            builder.append(messagebase.holder.toString());
            // With debugMode set, only the first holder is appended.
            if (debugmode_)
                break;
        }

        return builder.toString();
    }

    @Override
    public void apply() {
        App.forwardMessagesWithFlag(label, flag, items, count);
    }
}
