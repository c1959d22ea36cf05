/*
 * Opens the block list's context menu for the tapped row, so a plain tap acts like a long press.
 */
package com.dalmelin;

import android.view.View;
import android.widget.AdapterView;

class ContextMenuItemClickListener implements AdapterView.OnItemClickListener {
    final BlockList list;

    ContextMenuItemClickListener(BlockList list) {
        super();
        this.list = list;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        this.list.openContextMenu(view);
    }
}
