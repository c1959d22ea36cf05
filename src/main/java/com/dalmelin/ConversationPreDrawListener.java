/*
 * One-shot pre-draw hook for a view: before its next draw it runs the conversation's pre-draw
 * handler, then unregisters itself so later frames skip it. Returning true lets that draw go
 * ahead.
 */
package com.dalmelin;

import android.view.View;

class ConversationPreDrawListener
    implements android.view.ViewTreeObserver.OnPreDrawListener
{

    ConversationPreDrawListener(Conversation conversation1, View view1)
    {
        conversation = conversation1;
        view = view1;
    }

    @Override
    public boolean onPreDraw()
    {
        Conversation.getPreDrawHandler(conversation).handlePreDraw();
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }

    final Conversation conversation;
    final View view;
}
