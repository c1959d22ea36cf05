/*
 * Copies a reverse-geocoded address into the picker's current place and into a TextView. It is a
 * Runnable so it can be posted to the thread that owns the TextView, where Android requires
 * setText to run.
 */
package com.dalmelin;

import android.location.Address;
import android.widget.TextView;

class AddressTextUpdater implements Runnable {
    final ReverseGeocodeTask owner;
    final Address address;
    final StringBuilder builder;
    final TextView textView;
    
    AddressTextUpdater(ReverseGeocodeTask task, Address address, StringBuilder builder, TextView textView) {
        
        super();
        owner = task;
        this.address = address;
        this.builder = builder;
        this.textView = textView;
    }
    
    @Override
    public void run() {
        // The first address line becomes the place name only when getMaxAddressLineIndex is above
        // zero, meaning at least two lines exist. With a single line (index 0) the name is left as
        // it was.
        if (address.getMaxAddressLineIndex() > 0) {
            LocationPicker2.getCurrentPlace(owner.picker).name = address.getAddressLine(0);
        }
        LocationPicker2.getCurrentPlace(owner.picker).address = builder.toString();
        textView.setText(builder.toString());
    }
}
