/*
 * Click listener that makes ListChatInfo show its dialog with id 2, whichever view was clicked.
 */
package com.dalmelin;

import android.view.View;

class ListChatInfoClickListener2 implements View.OnClickListener {
    final ListChatInfo listInfo;

    ListChatInfoClickListener2(ListChatInfo listInfo) {
        this.listInfo = listInfo;
    }

    @Override
    public void onClick(View view) {
        this.listInfo.showDialog(2);
    }
}
