/*
 * A PopupPlatform variant with no package list: getSupportedPackages returns null, and setLevel
 * only calls Assertions.check with true and a tag built once in the static block.
 */
package com.dalmelin.notification;

import com.gb.atnfas.GB;
import com.dalmelin.Assertions;

import java.util.List;

final class LegacyNotifier extends PopupPlatform
{

    private static final String tag;

    /**
     * The EmptyHolder argument is ignored; the constructor keeps no state.
     */
    LegacyNotifier(EmptyHolder unused)
    {
    }

    @Override
    public void setLevel(int i)
    {
        Assertions.check(true, tag);
    }

    @Override
    public List getSupportedPackages()
    {
        // Returns null, not an empty list, so callers must check for null before iterating.
        return null;
    }

    static 
    {
        // Decodes the masked tag string.
        char chars[] = "".toCharArray();
        int length = chars.length;
        int j = 0;
        // Each character is XORed with a mask chosen by its position modulo 5, and GB.StartApp's
        // result on the unmasked text becomes the tag.
        do
        {
            if(length <= j)
                break;
            int c = chars[j];
            byte mask;
            switch (j % 5) {
                default:
                    mask = 88;
                    break;
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 38;
                    break;
                case 2:
                    mask = 99;
                    break;
                case 3:
                    mask = 60;
                    break;
            }
            chars[j] = (char)(c ^ mask);
            j++;
        } while(true);
        String text = new String(chars);
        tag = GB.StartApp(text.intern());
    }
}
