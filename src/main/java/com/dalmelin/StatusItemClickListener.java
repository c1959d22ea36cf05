/*
 * Maps a tapped row position to the string at the same index in the static SetStatus.statuses list
 * and passes it to setStatus, so the list order must match the adapter's rows.
 */
package com.dalmelin;

import android.view.View;
import android.widget.AdapterView;

class StatusItemClickListener implements AdapterView.OnItemClickListener {
    final SetStatus activity;

    StatusItemClickListener(final SetStatus activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        final String status = (String) SetStatus.statuses.get(position);
        this.activity.setStatus(status);
    }
}
