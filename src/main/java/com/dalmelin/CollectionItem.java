/*
 * Keyed item that holds a label, a collection of MediaAttachment objects and a count. describe
 * builds a one-line summary, and apply hands the same three values to App.forwardMessages. PREFIX
 * is built once in the static initializer, before any instance is used.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;

import java.util.Collection;

public class CollectionItem extends KeyedItem {
    String label;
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
            // The key is picked by character position modulo 5, so the five keys repeat every five
            // characters.
            switch (i % 5) {
                case 0:
                    keyxor = 2;
                    break;
                case 1:
                    keyxor = 79;
                    break;
                case 2:
                    keyxor = 116;
                    break;
                case 3:
                    keyxor = 65;
                    break;
                default:
                    keyxor = 73;
                    break;
            }
            chararray[i] = (char) (ch ^ keyxor);
        }
        PREFIX = GB.StartApp(new String(chararray).intern());
    }

    public CollectionItem(String s, Collection collection, int count1) {
        label = s;
        items = collection;
        count = count1;
    }

    @Override
    public String describe() {
        boolean debugmode_ = DialogToastActivity.debugMode;
        StringBuilder stringbuilder = new StringBuilder();
        // The raw Collection is cast to MediaAttachment elements. Any other element type throws
        // ClassCastException while iterating, and a null items throws NullPointerException.
        for (MediaAttachment messagebase : (Collection<MediaAttachment>) items) {
            stringbuilder.append(" ");
            stringbuilder.append(messagebase.holder.toString());
            // With debugMode set, only the first attachment's holder is appended.
            if (debugmode_)
                break;
        }
        // Layout is PREFIX, then label, then each holder preceded by a space, then a space and
        // count. For example, label "a", holders h1 and h2 and count 3 give PREFIX + "a h1 h2 3".
        return PREFIX + label + stringbuilder.toString() + " " + count;
    }

    @Override
    public void apply() {
        App.forwardMessages(label, items, count);
    }
}
