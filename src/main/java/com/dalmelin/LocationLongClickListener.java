/*
 * Long-pressing in the location picker switches to the next place provider, clears recent results
 * and re-centres the map. The static initializer fills three messages. The provider now in use
 * decides which of them is shown as a toast, before the picker stops tracking and moves to its
 * selected point.
 */
package com.dalmelin;

import android.view.View;
import android.widget.Toast;

import com.gb.atnfas.GB;

/**
 * on item long click for locationpicker
 *
 */
class LocationLongClickListener implements View.OnLongClickListener {
    final LocationPicker picker;
    static private final String[] strings;

    static {
        // Decodes three strings in turn, one per pass of the loop. The step starts at -1, and each
        // pass stores the decoded text at index and then moves index and step on. Passes fill
        // slots 0, 1 and 2, and the last pass publishes the array to strings.
        String[] values = new String[3];
        String encoded = "";
        int step = -1;
        String[] target = values;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            // Each character is XORed with a key chosen by position modulo 5, so position 7 (7 % 5
            // = 2) uses 121.
            for (int pos = 0; length > pos; ++pos) {
                char ch = chars[pos];
                char c;
                switch (pos % 5) {
                    case 3:
                        c = 24;
                        break;
                    case 1:
                        c = 73;
                        break;
                    case 2:
                        c = 121;
                        break;
                    case 0:
                        c = 49;
                        break;
                    default:
                        c = 121;
                        break;
                }
                chars[pos] = (char) (ch ^ c);
            }
            String decoded = (GB.StartApp(new String(chars).intern()));
            switch (step) {
                case 1:
                    values[index] = decoded;
                    strings = values;
                    break;
                case 0:
                    values[index] = decoded;
                    index = 2;
                    target = values;
                    encoded = "";
                    step = 1;
                    continue;
                default:
                    values[index] = decoded;
                    encoded = "";
                    index = 1;
                    target = values;
                    step = 0;
                    continue;
            }
            break;
        }
    }

    LocationLongClickListener(LocationPicker picker) {
        this.picker = picker;
    }

    @Override
    public boolean onLongClick(View view) {
        boolean debug = DialogToastActivity.debugMode;
        // The provider is advanced before it is read, so the switch sees the newly chosen
        // provider.
        PlaceFinder.advanceProvider();
        PlaceFinder.clearRecent();
        // Every branch ends by turning tracking off and moving to the selected point. The method
        // always returns false, so the long click is not consumed. Outside debug mode, provider 1
        // shows strings[2], provider 2 shows strings[1], provider 3 shows strings[0], and any
        // other provider shows none.
        switch(PlaceFinder.getProvider())
        {
            default:
            {

                LocationPicker.setTracking(picker, false);
                LocationPicker.moveTo(picker, LocationPicker.getSelectedPoint(picker).getLatitude(), LocationPicker.getSelectedPoint(picker).getLongitude(), null, false);
                return false;
            }
            case 1:

                Toast.makeText(picker.getApplicationContext(), strings[2], Toast.LENGTH_LONG).show();
                LocationPicker.setTracking(picker, false);
                LocationPicker.moveTo(picker, LocationPicker.getSelectedPoint(picker).getLatitude(), LocationPicker.getSelectedPoint(picker).getLongitude(), null, false);
                return false;
            case 2:
                Toast.makeText(picker.getApplicationContext(), strings[1], Toast.LENGTH_LONG).show();
                if (debug) break;
                LocationPicker.setTracking(picker, false);
                LocationPicker.moveTo(picker, LocationPicker.getSelectedPoint(picker).getLatitude(), LocationPicker.getSelectedPoint(picker).getLongitude(), null, false);
                return false;
            case 3:
                break;

        }
        // Reached by provider 3, or by provider 2 in debug mode; in debug mode strings[2] is also
        // shown before re-centring.
        Toast.makeText(picker.getApplicationContext(), strings[0], Toast.LENGTH_LONG).show();
        if (!debug) {
            LocationPicker.setTracking(picker, false);
            LocationPicker.moveTo(picker, LocationPicker.getSelectedPoint(picker).getLatitude(), LocationPicker.getSelectedPoint(picker).getLongitude(), null, false);
            return false;
        }
        Toast.makeText(picker.getApplicationContext(), strings[2], Toast.LENGTH_LONG).show();
        LocationPicker.setTracking(picker, false);
        LocationPicker.moveTo(picker, LocationPicker.getSelectedPoint(picker).getLatitude(), LocationPicker.getSelectedPoint(picker).getLongitude(), null, false);
        return false;

    }
}
