/*
 * Handles a tap on a row of the picker's place list. Taps are ignored when there is no places
 * result or the position is at or past its place count, so rows beyond the places do nothing here.
 * For a valid place, a picker with a search term sends the place straight through App.sendPlace;
 * otherwise the place is returned to the caller as an extra in an OK result. Either way, the
 * tapped index is reported as a PLACE location source and the picker finishes.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.LocationSourceType;

class LocationPickerItemClickListener2 implements AdapterView.OnItemClickListener {
    /**
     * Extra key under which the chosen place is put into the result intent.
     */
    private static final String strings;
    final LocationPicker2 picker;

    LocationPickerItemClickListener2(LocationPicker2 locationPicker2) {
        this.picker = locationPicker2;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The bound check uses the place count, not the adapter size, so getPlace(i) is only
        // called with an index the result holds.
        if (LocationPicker2.getPlacesResult(this.picker) != null && i < LocationPicker2.getPlacesResult(this.picker).getPlaceCount()) {
            result: {
                if (LocationPicker2.getSearchTerm(this.picker) != null) {
                    App.sendPlace(this.picker, LocationPicker2.getSearchTerm(this.picker), LocationPicker2.getPlacesResult(this.picker).getPlace(i));
                    // With debugMode set, execution falls through, so after sending, the result
                    // intent is also set.
                    if (!DialogToastActivity.debugMode) {
                        break result;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra(strings, LocationPicker2.getPlacesResult(this.picker).getPlace(i));
                this.picker.setResult(Activity.RESULT_OK, intent);
            }
            // Reporting happens on both the send path and the result path, before finish.
            LocationPicker2.reportAnalyticsWithIndex(this.picker, LocationSourceType.PLACE, i);
            this.picker.finish();
        }
    }

    // Decodes the obfuscated string.
    static {
        // Each character is XORed with a key chosen by position modulo 5 (115, 115, 58, 35, 100),
        // then the string is interned and passed to GB.StartApp.
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int pos = 0; length > pos; pos++) {
            char c = chars[pos];
            int key;
            switch (pos % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 100;
                    break;
            }
            chars[pos] = (char) (key ^ c);
        }
        strings = GB.StartApp(new String(chars).intern());
    }
}
