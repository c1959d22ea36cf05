/*
 * Sends a level by reflection first, with a broadcast as the fallback. setLevel loads a class
 * named in the string table, creates it with its no-argument constructor, and writes the level
 * into one of its declared fields. If any of those steps throws, it sends a broadcast instead. The
 * broadcast carries the package and name joined into one extra, plus the level as text.
 * getSupportedPackages returns three entries from the same eight-entry table built in the static
 * block.
 */
package com.dalmelin.notification;

import android.content.Intent;

import com.gb.atnfas.GB;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

final class ReflectionNotifier extends PopupPlatform
{

    /**
     * Eight entries: setLevel reads indices 0 to 4 and getSupportedPackages reads 5 to 7.
     */
    private static final String strings[];

    ReflectionNotifier()
    {
    }

    @Override
    public void setLevel(int i)
    {
        try {
            Class targetClass = Class.forName(strings[0]);
            // A new object is created on every call and is not kept after the method ends.
            // newInstance needs an accessible no-argument constructor.
            Object instance = targetClass.newInstance();
            // getDeclaredField finds only fields declared on that exact class, not inherited ones.
            // setAccessible lets the write reach a private field, and the int is boxed for
            // field.set.
            Field field = instance.getClass().getDeclaredField(strings[2]);
            field.setAccessible(true);
            field.set(instance, i);
            // Returning here means the broadcast is sent only when the reflective path fails.
            return;
        }
        catch(Exception exception) {
            Intent intent = new Intent(strings[4]);
            String key = strings[3];
            StringBuilder stringbuilder = new StringBuilder();
            String appPackage = getAppPackage();
            String name = getName();
            String value;
            // Level 0 sends an empty value instead of "0"; level 5 sends "5".
            if(i != 0)
                value = String.valueOf(i);
            else
                value = "";
            // The package and name are joined into a single string value under the key from index
            // 3.
            intent.putExtra(key, stringbuilder.append(appPackage).append("").append(name).toString());
            intent.putExtra(strings[1], value);
            getContext().sendBroadcast(intent);
        }
    }

    @Override
    public List getSupportedPackages()
    {
        // The list holds indices 6, 7 and 5, in that order.
        return Arrays.asList(new String[] {
            strings[6], strings[7], strings[5]
        });
    }

    static
    {
        // Decodes the masked string table, one entry per pass.
        String table[] = new String[8];
        String encoded = "";
        String target[] = table;
        byte index = 0;
        // state starts at -1, so the first pass fills index 0. Each case fills the current index
        // and moves index and state forward. Case 6 fills index 7 and leaves the loop.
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
                // The XOR mask depends on the character's position modulo 5; position 3 gives mask
                // 55.
                switch (k % 5) {
                    default:
                        mask = 24;
                        break;
                    case 0:
                        mask = 49;
                        break;
                    case 1:
                        mask = 111;
                        break;
                    case 2:
                        mask = 52;
                        break;
                    case 3:
                        mask = 55;
                        break;
                }
                chars[k] = (char)(c ^ mask);
                k++;
            } while(true);
            String text = new String(chars);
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
                    target = table;
                    encoded = "";
                    index = 6;
                    state = 5;
                    break;
                case 5:
                    target[index] = decoded;
                    target = table;
                    encoded = "";
                    index = 7;
                    state = 6;
                    break;
                case 6:
                    target[index] = decoded;
                    break decode;
            }
        } while(true);
        strings = target;
    }
}
