/*
 * Restores a conversation's list container once an animation ends: it logs a fixed tag, turns
 * child clipping back on for the list container of the conversation held by the owning slide-in
 * listener, and sets that conversation's animation state to 0. The start and repeat callbacks are
 * empty, so only the end of the animation has any effect.
 */
package com.dalmelin;

import android.view.animation.Animation;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class AnimationEndListener2 implements Animation.AnimationListener {
    private static final String tag;
    final ConversationSlideInListener listener;

    static {
        // The tag is built once, when the class loads: each character is XOR-ed with a key picked
        // by its index modulo 5 (index 0 gets 7, index 6 gets 41), and the result is interned and
        // passed through GB.StartApp.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        tag = GB.StartApp(new String(chars).intern());
    }

    AnimationEndListener2(ConversationSlideInListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Log.i(tag);
        Conversation.getListContainer(this.listener.conversation).setClipChildren(true);
        Conversation.setAnimationState(this.listener.conversation, 0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
