/*
 * Mutable holder of five public int fields, with toString joining three of them behind label
 * strings built once at class load. The static block fills a three-slot label array in a loop that
 * a state variable drives, transforming one string and storing it in the next slot on each pass.
 */
package com.lanvedor.util;

import com.gb.atnfas.GB;

public class CounterSet
{

    /**
     * Only the three fields that toString prints are zeroed here; width and height keep Java's
     * default of 0.
     */
    public CounterSet()
    {
        fileKind = 0;
        videoCodec = 0;
        audioCodec = 0;
    }

    public String toString()
    {
        // The output order is label 1, videoCodec, label 2, audioCodec, label 0, fileKind, so
        // width and height never appear.
        return new StringBuilder(strings[1]).append(videoCodec).append(strings[2]).append(audioCodec).append(strings[0]).append(fileKind).toString();
    }

    private static final String strings[];
    public int width;
    public int audioCodec;
    public int fileKind;
    public int videoCodec;
    public int height;

    static
    {
        String values[] = new String[3];
        String encoded = "";
        // state starts at -1 so the first pass takes the default branch and fills slot 0. States 0
        // and 1 then fill slots 1 and 2, and the break in state 1 ends the loop.
        int state = -1;
        String result[] = values;
        int index = 0;
        do
        {
            {
                char chars[] = encoded.toCharArray();
                int length = chars.length;
                for(int pos = 0; length > pos; pos++)
                {
                    char c = chars[pos];
                    char key;
                    switch(pos % 5)
                    {
                    case 0: // '\0'
                        key = 'j';
                        break;

                    case 1: // '\001'
                        key = '\025';
                        break;

                    case 2: // '\002'
                        key = '\016';
                        break;

                    case 3: // '\003'
                        key = '\030';
                        break;

                    default:
                        key = '`';
                        break;
                    }
                    // XOR with one of five keys chosen by pos % 5, after which GB.StartApp maps
                    // the text to the stored value.
                    chars[pos] = (char)(c ^ key);
                }

                String text = (new String(chars)).intern();
                String value = GB.StartApp(text);
                // continue restarts the do-while with the next input string; in the last case the
                // switch breaks and the break after it leaves the loop.
                switch(state)
                {
                default:
                    values[index] = value;
                    index = 1;
                    encoded = "";
                    result = values;
                    state = 0;
                    continue;

                case 0: // '\0'
                    values[index] = value;
                    index = 2;
                    encoded = "";
                    result = values;
                    state = 1;
                    continue;

                case 1: // '\001'
                    values[index] = value;
                    result = values;
                    break;
                }
                break;
            }
        } while(true);
        strings = result;
    }
}
