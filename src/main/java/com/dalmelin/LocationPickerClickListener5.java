/*
 * Click handler for LocationPicker that takes the location manager's last fix and discards it if
 * its accuracy radius exceeds 200 m. It then either sends the fix to the picker's jid or returns
 * it as the activity result. Each path reports CURRENT_LOCATION analytics and finishes the picker.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.LocationSourceType;

class LocationPickerClickListener5 implements View.OnClickListener {
    final LocationPicker picker;
    private static final String extraKey;

    LocationPickerClickListener5(LocationPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        Location loc = LocationPicker.getLocationManager(this.picker).getLastFix();
        // Rejecting the fix only clears this local variable; the location manager keeps its fix.
        if (loc != null && loc.getAccuracy() > 200.0f) {
            loc = null;
        }
        if (LocationPicker.getJid(this.picker) != null) {
            App.sendLocation(this.picker, LocationPicker.getJid(this.picker), loc);
            if (!DialogToastActivity.debugMode) {
                LocationPicker.reportAnalytics(this.picker, LocationSourceType.CURRENT_LOCATION);
                picker.finish();
                return;
            }
        }
        // The extra may be null when there was no fix or it was rejected above.
        picker.setResult(Activity.RESULT_OK, new Intent().putExtra(extraKey, loc));
        LocationPicker.reportAnalytics(this.picker, LocationSourceType.CURRENT_LOCATION);
        picker.finish();
    }

    static {
        // Each character is XORed with a key picked by its position modulo 5, and the result is
        // passed through GB.StartApp to give extraKey.
        char[] cArray = "".toCharArray();
        for (int i = 0; cArray.length > i; i++) {
            int n2;
            switch (i % 5) {
                case 0: {
                    n2 = 100;
                    break;
                }
                case 1: {
                    n2 = 10;
                    break;
                }
                case 2: {
                    n2 = 83;
                    break;
                }
                case 3: {
                    n2 = 120;
                    break;
                }
                default: {
                    n2 = 31;
                    break;
                }
            }
            cArray[i] = (char)(n2 ^ cArray[i]);
        }
        extraKey = GB.StartApp(new String(cArray).intern());
    }
}
