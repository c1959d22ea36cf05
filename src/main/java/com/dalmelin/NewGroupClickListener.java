/*
 * Click handler that launches NewGroup from the host's activity with CONTACTS as the source and
 * null as the last argument.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.fieldstats.NewGroupSource;

class NewGroupClickListener implements View.OnClickListener {
    final NewGroupHost host;

    NewGroupClickListener(NewGroupHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        NewGroup.launch(host.activity, NewGroupSource.CONTACTS, null);
    }
}
