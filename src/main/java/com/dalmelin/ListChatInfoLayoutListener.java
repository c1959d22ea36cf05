/*
 * On every global layout pass, recomputes the header offset of the ListChatInfo screen it was
 * built with, by calling ListChatInfo.updateHeaderOffset.
 */
package com.dalmelin;

import android.view.ViewTreeObserver;

class ListChatInfoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ListChatInfo listChatInfo;

    ListChatInfoLayoutListener(ListChatInfo p) {
        listChatInfo = p;
    }

    @Override
    public void onGlobalLayout() {
        ListChatInfo.updateHeaderOffset(listChatInfo);
    }

}
