/*
 * Adapts AdapterView item clicks to the activity's onListItemClick, passing position and id
 * through unchanged.
 */
package com.dalmelin;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class DialogToastListItemClickListener implements AdapterView.OnItemClickListener {
    final DialogToastListActivity activity;

    DialogToastListItemClickListener(DialogToastListActivity dialogToastListActivity) {
        this.activity = dialogToastListActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The cast assumes the listener is attached only to a ListView; any other AdapterView
        // throws ClassCastException here.
        this.activity.onListItemClick((ListView) adapterView, view, position, id);
    }
}
