package com.dalmelin;

import android.view.View;
import android.widget.AdapterView;

import com.dalmelin.protocol.GeoLocation;

class SelectionItemClickListener implements AdapterView.OnItemClickListener {
    final LiveLocationsController host;

    SelectionItemClickListener(LiveLocationsController host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        GeoLocation item = (GeoLocation) this.host.items.get(i);
        boolean didSetSelection = this.host.selectedItems.size() == 1 && this.host.selectedItems.get(0) == item;
        this.host.selectedItems.clear();
        this.host.selectedItems.add(this.host.items.get(i));
        LiveLocationsController.getAdapter(this.host).notifyDataSetChanged();
        this.host.onLocationUpdate(item, didSetSelection);
    }
}
