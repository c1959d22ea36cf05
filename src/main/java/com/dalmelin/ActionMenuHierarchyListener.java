/*
 * Watches the children of an action menu view and removes any child whose runtime class name
 * starts with a prefix computed once in the static block. Matching items are taken out as soon as
 * they are added. The toolbar reference is stored but not read here, and removals get no handling.
 */
package com.dalmelin;

import android.support.v7.widget.ActionMenuView;
import android.view.View;
import android.view.ViewGroup;

import com.gb.atnfas.GB;

class ActionMenuHierarchyListener  implements ViewGroup.OnHierarchyChangeListener {
    final BidiToolbar toolbar;
    final ActionMenuView menuView;

    private static final String classNamePrefix;

    static {
        // Each character is XORed with one of five keys chosen by its index mod 5, and the
        // resulting string is handed to GB.StartApp to produce the prefix.
        char[] chars = "".toCharArray();
        for (int i = 0; chars.length > i; i++) {
            char ch = chars[i];
            int key;

            switch (i % 5) {
                case 0:  key = 29; break;
                case 1:  key = 18;  break;
                case 2:  key = 110;  break;
                case 3:  key = 7; break;
                default: key = 108; break;
            }

            chars[i] = (char) (ch ^ key);
        }

        classNamePrefix = GB.StartApp(new String(chars).intern());
    }

    ActionMenuHierarchyListener(BidiToolbar toolbar, ActionMenuView menuView) {
        this.toolbar = toolbar;
        this.menuView = menuView;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // Runs for every child added to the observed group. The test is on the fully qualified
        // class name, so a subclass declared in another package does not match.
        if (child.getClass().getName().startsWith(classNamePrefix))
            menuView.removeView(child);
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {}
}
