/*
 * Supplies a LayoutInflater factory that takes over inflation for only two view class names, held
 * in a table built once when the class loads. For a matching name, it builds the ViewGroup
 * reflectively from the inflater's context and attributes. It then posts a TransitionRunnable,
 * which holds this factory and the new view, to the main looper. Any other name, or any failure
 * while building the view, yields null so the inflater falls back to its own creation.
 */
package com.lanvedor.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gb.atnfas.GB;

final class ActivityViewFactory implements LayoutInflater.Factory {
    private static final String[] strings;
    /**
     * Activity this factory serves; onCreateView itself never reads it.
     */
    final Activity activity;

    ActivityViewFactory(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        try {
            // The comparison ignores case, so any capitalisation of either table entry matches.
            // Returning null hands the tag back to the inflater's default handling.
            if (!name.equalsIgnoreCase(ActivityViewFactory.strings[0])
                    && !name.equalsIgnoreCase(ActivityViewFactory.strings[1])) {
                return null;
            }
        } catch (Exception e) {
            throw e;
        }
        try {
            // The class must extend ViewGroup and have a public (Context, AttributeSet)
            // constructor. If it does not, asSubclass or getConstructor throws, and the catch
            // below turns that into a null result.
            final ViewGroup view = context.getClassLoader().loadClass(name).asSubclass(ViewGroup.class)
                    .getConstructor(new Class[]{Context.class, AttributeSet.class})
                    .newInstance(new Object[]{context, attrs});
            // Posting to the main looper queues the runnable rather than running it inside this
            // call, so it runs after this method has returned the view.
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable transitionRunnable = new TransitionRunnable(this, view);
            handler.post(transitionRunnable);
            return view;
        } catch (Exception ignored) {
        }
        return null;
    }

    // Decodes the obfuscated string table
    static {
        String[] target = new String[2];
        String str = "";
        int step = -1;
        String[] strs = target;
        int slot = 0;
        // One pass per table slot, two passes in total. The first pass (step -1) fills slot 0 and
        // moves to slot 1. The second pass (step 0) fills slot 1 and publishes the array to
        // strings.
        while (true) {
            char[] charArray = str.toCharArray();
            int length = charArray.length;
            for (int pos = 0; length > pos; pos++) {
                char c = charArray[pos];
                int key;
                // Each char is XORed with a key picked by its position modulo 5, so the key
                // sequence repeats every five characters.
                switch (pos % 5) {
                    case 0:
                        key = 96;
                        break;
                    case 1:
                        key = 4;
                        break;
                    case 2:
                        key = 38;
                        break;
                    case 3:
                        key = 48;
                        break;
                    default:
                        key = 101;
                        break;
                }
                charArray[pos] = (char) (key ^ c);
            }
            // The transformed text is interned and passed through GB.StartApp, and that call's
            // result is what the slot stores.
            String decoded = GB.StartApp(new String(charArray).intern());
            switch (step) {
                case 0:
                    target[slot] = decoded;
                    strings = strs;
                    break;
                default:
                    target[slot] = decoded;
                    slot = 1;
                    target = strs;
                    str = "";
                    step = 0;
                    continue;
            }
            break;
        }
    }
}
