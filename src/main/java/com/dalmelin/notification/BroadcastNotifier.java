/*
 * Sends a numeric level to other apps as a broadcast Intent, using the context from PopupPlatform.
 * setLevel puts four extras on the Intent: the app package, the name, whether the level is
 * positive, and the level as text. The action and extra keys come from a string table.
 * getSupportedPackages returns a one-entry list from the same table. The static block fills the
 * table once, when the class is loaded, so it is ready before either method can run.
 */
package com.dalmelin.notification;

import android.content.Intent;

import com.gb.atnfas.GB;
import com.dalmelin.WAAppCompatActivity;

import java.util.Arrays;
import java.util.List;

final class BroadcastNotifier extends PopupPlatform
{

    /**
     * Six entries built by the static block: setLevel reads indices 0 to 4 and
     * getSupportedPackages reads index 5.
     */
    private static final String strings[];

    BroadcastNotifier()
    {
    }

    @Override
    public void setLevel(int i)
    {
        // PopupPlatform.enabled is read before the broadcast is sent, so the toggle below acts on
        // the value seen at the start of the call.
        boolean enabled = PopupPlatform.enabled;
        Intent intent = new Intent(strings[4]);
        intent.putExtra(strings[1], getAppPackage());
        intent.putExtra(strings[2], getName());
        // The boolean extra is true only for levels above zero, so 0 and negative levels both send
        // false; a level of 3 sends true here and "3" in the text extra below.
        intent.putExtra(strings[3], i > 0);
        intent.putExtra(strings[0], String.valueOf(i));
        getContext().sendBroadcast(intent);
        // While enabled is set, each call flips WAAppCompatActivity.visibleFlag, so two calls in a
        // row leave it as it was.
        if (enabled) {
            boolean toggleFlag = !WAAppCompatActivity.visibleFlag;
            WAAppCompatActivity.visibleFlag = toggleFlag;
        }
    }

    @Override
    public List getSupportedPackages()
    {
        // Arrays.asList gives a fixed-size list backed by the array, so callers cannot add or
        // remove entries.
        return Arrays.asList(new String[] {
            strings[5]
        });
    }

    static
    {
        // Decodes the masked string table, one entry per pass.
        String table[] = new String[6];
        String encoded = "";
        String target[] = table;
        byte index = 0;
        // state starts at -1, so the first pass takes the default branch and fills index 0. Each
        // later case fills the current index, moves index up by one and advances state. Case 4
        // fills index 5 and leaves the loop.
        int state = -1;
        decode:
        do
        {
            char chars[] = encoded.toCharArray();
            int length = chars.length;
            int k = 0;
            do
            {
                if(length <= k)
                    break;
                int c = chars[k];
                byte mask;
                // Each character is XORed with a mask picked by its position modulo 5, so the
                // masks repeat every five characters; position 7 gives 7 % 5 = 2 and mask 90.
                switch (k % 5) {
                    default:
                        mask = 112;
                        break;
                    case 0:
                        mask = 87;
                        break;
                    case 1:
                        mask = 33;
                        break;
                    case 2:
                        mask = 90;
                        break;
                    case 3:
                        mask = 92;
                        break;
                }
                chars[k] = (char)(c ^ mask);
                k++;
            } while(true);
            String text = new String(chars);
            // The unmasked text is passed through GB.StartApp, and the table stores that call's
            // result.
            String decoded = GB.StartApp(text.intern());
            switch(state) {
                default:
                    target[index] = decoded;
                    encoded = "";
                    index = 1;
                    target = table;
                    state = 0;
                    break;
                case 0:
                    target[index] = decoded;
                    encoded = "";
                    index = 2;
                    target = table;
                    state = 1;
                    break;
                case 1:
                    target[index] = decoded;
                    encoded = "";
                    index = 3;
                    target = table;
                    state = 2;
                    break;
                case 2:
                    target[index] = decoded;
                    encoded = "";
                    index = 4;
                    target = table;
                    state = 3;
                    break;
                case 3:
                    target[index] = decoded;
                    target = table;
                    encoded = "";
                    index = 5;
                    state = 4;
                    break;
                case 4:
                    target[index] = decoded;
                    break decode;
            }
        } while(true);
        // strings is assigned only after all six slots have been written.
        strings = target;
    }
}
