/*
 * Animation callback for a conversation screen that acts only when the animation ends. At that
 * point it logs a fixed message, hides the conversation's animated panel, registers a
 * global-layout listener built from itself on the given view, and turns child clipping back on for
 * the content frame. Start and repeat events do nothing. The log text is built once, in the static
 * initializer, before any callback can run.
 */
package com.dalmelin;

import android.view.View;
import android.view.animation.Animation;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class ConversationAnimationListener implements Animation.AnimationListener {
    final boolean keepLayout;

    final View view;

    final Conversation conversation;

    ConversationAnimationListener(Conversation conversation, View view, boolean keepLayout) {
        this.conversation = conversation;
        this.view = view;
        this.keepLayout = keepLayout;
    }

    public void onAnimationEnd(Animation animation) {
        Log.i(encodedStrings);
        Conversation.getAnimatedPanel(this.conversation).setVisibility(View.GONE);
        // LayoutBackgroundListener receives this listener as its argument, which gives it the
        // view, conversation and keepLayout fields on a later layout pass.
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutBackgroundListener(this));
        Conversation.getContentFrame(this.conversation).setClipChildren(true);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

    private static final String encodedStrings;

    // Decodes the obfuscated log message.
    static {
        char[] cs = "".toCharArray();
        int n2 = 0;
        int n3 = cs.length;
        while (n3 > n2) {
            char c2 = cs[n2];
            int n4 = n2 % 5;
            // The key cycles by position: index 0 uses 7, 1 uses 98, 2 uses 103, 3 uses 28, 4 uses
            // 117, then it repeats. Applying XOR with the same key again restores the character.
            int n5 = n4 != 0 ? (n4 != 1 ? (n4 != 2 ? (n4 != 3 ? 117 : 28) : 103) : 98) : 7;
            cs[n2] = (char) (c2 ^ n5);
            ++n2;
        }
        // The XOR result goes through GB.StartApp before it is stored, and interning shares one
        // instance with equal string literals.
        encodedStrings = GB.StartApp(new String(cs).intern());
    }
}
