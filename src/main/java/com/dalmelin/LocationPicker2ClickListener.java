/*
 * Click handler for LocationPicker2. It first drops the picker's last location if that location is
 * too imprecise. It then either sends the location right away when a search term is set, or hands
 * it back as the activity result. Each path reports CURRENT_LOCATION analytics and finishes the
 * picker.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.LocationSourceType;

class LocationPicker2ClickListener
        implements View.OnClickListener {
    final LocationPicker2 picker;
    /**
     * Intent extra name for the returned location, built once in the static block below.
     */
    private static final String extraKey;

    LocationPicker2ClickListener(LocationPicker2 picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        if (LocationPicker2.getLastLocation(this.picker) != null) {

            boolean bl = false;
            // Location.getAccuracy is a radius in metres, so a fix worse than 200 m is treated as
            // unusable.
            if (LocationPicker2.getLastLocation(this.picker).getAccuracy() > 200.0f){
                bl = true;
            }

            if (bl) {
                // This clears the location stored on the picker itself, so every later
                // getLastLocation read, including the ones below, sees null.
                LocationPicker2.setLastLocation(this.picker, null);
            }
        }
        if (LocationPicker2.getSearchTerm(this.picker) != null) {
            App.sendLocation(this.picker, LocationPicker2.getSearchTerm(this.picker), LocationPicker2.getLastLocation(this.picker));
            if (!DialogToastActivity.debugMode) {
                LocationPicker2.reportAnalytics(this.picker, LocationSourceType.CURRENT_LOCATION);
                picker.finish();
                return;
            }
        }
        // The extra may be null when there was no fix or it was rejected above.
        picker.setResult(Activity.RESULT_OK, new Intent().putExtra(extraKey, LocationPicker2.getLastLocation(this.picker)));
        LocationPicker2.reportAnalytics(this.picker, LocationSourceType.CURRENT_LOCATION);
        picker.finish();

    }

    static {
        // Each character is XORed with a key picked by its position modulo 5, and the result is
        // passed through GB.StartApp to give extraKey.
        char[] cArray = "".toCharArray();
        for (int n3 = 0; cArray.length > n3; ++n3) {
            int n2;
            switch (n3 % 5) {
                case 0: {
                    n2 = 76;
                    break;
                }
                case 1: {
                    n2 = 50;
                    break;
                }
                case 2: {
                    n2 = 31;
                    break;
                }
                case 3: {
                    n2 = 21;
                    break;
                }
                default: {
                    n2 = 89;
                    break;
                }
            }
            cArray[n3] = (char)(n2 ^ cArray[n3]);
        }
        extraKey = GB.StartApp(new String(cArray).intern());
    }
}
