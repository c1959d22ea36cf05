/*
 * Timeout task for LocationPicker. When run it marks the picker as timed out and, if a last
 * location exists and no place is selected, shows that location. When there is no fix or the fix
 * is coarser than 200 m, it gets the LocationManager and shows dialog 2 if either of two providers
 * is disabled. The three strings it needs are built once in the static block.
 */
package com.dalmelin;

import android.location.LocationManager;

import com.gb.atnfas.GB;

class LocationCheckTask implements Runnable {
    final LocationPicker picker;
    /**
     * Filled once by the static initializer; slots 0 and 1 go to isProviderEnabled and slot 2 goes
     * to getSystemService.
     */
    private static final String[] strings;

    static {
        String[] decodedStrings = new String[3];
        String input = "";
        int i = -1;
        int index = 0;
        // Each pass XORs the current input with a key chosen by position modulo 5, passes the
        // result to GB.StartApp and stores the return value. The state i moves from -1 to 0 to 1,
        // filling slots 0, 1 and 2 in that order before the break.
        while (true) {
            char[] chars = input.toCharArray();
            int charsCount = chars.length;
            for (int charIndex = 0; charsCount > charIndex; charIndex++) {
                char decodeKey = chars[charIndex];
                switch (charIndex % 5) {
                    case 0:
                        decodeKey = (char) (decodeKey ^ 3);
                        break;
                    case 1:
                        decodeKey = (char) (decodeKey ^ 31);
                        break;
                    case 2:
                        decodeKey = (char) (decodeKey ^ 56);
                        break;
                    case 3:
                        decodeKey = (char) (decodeKey ^ 52);
                        break;
                    default:
                        decodeKey = (char) (decodeKey ^ 29);
                        break;
                }
                chars[charIndex] = decodeKey;
            }
            input = GB.StartApp(new String(chars).intern());
            switch (i) {
                case 0:
                    decodedStrings[index] = input;
                    index = 2;
                    input = "";
                    i = 1;
                    continue;
                case 1:
                    decodedStrings[index] = input;
                    break;
                default:
                    decodedStrings[index] = input;
                    input = "";
                    index = 1;
                    i = 0;
                    continue;
            }
            break;
        }
        strings = decodedStrings;
    }

    LocationCheckTask(LocationPicker locationPicker) {
        this.picker = locationPicker;
    }

    @Override
    public void run() {
        // Set first and unconditionally, whatever the later checks find.
        LocationPicker.setTimedOut(this.picker, true);
        if (LocationPicker.getLastLocation(this.picker) != null && LocationPicker.getSelectedPlace(this.picker) == null) {
            float accuracyInMeters = LocationPicker.getLastLocation(this.picker).getAccuracy();
            // Accuracy is floored at 100: a fix reported as 35.5 m is shown as 100, while 240.7 m
            // truncates to 240.
            int accuracy = Math.max((int) accuracyInMeters, 100);
            LocationPicker.showLocation(this.picker, LocationPicker.getLastLocation(this.picker), accuracy, null, true);
        }
        // The last location is read again here; a fix of 200 m or better skips the provider check.
        if (LocationPicker.getLastLocation(this.picker) == null || LocationPicker.getLastLocation(this.picker).getAccuracy() > 200.0f) {
            LocationManager lm = (LocationManager) this.picker.getSystemService(strings[2]);
            // Dialog 2 appears if either provider is off, not only when both are.
            if (!lm.isProviderEnabled(strings[1]) || !lm.isProviderEnabled(strings[0])) {
                this.picker.showDialog(2);
            }
        }
     }
}
