package com.dalmelin;

import android.location.LocationManager;

import com.gb.atnfas.GB;

class LocationCheckRunnable implements Runnable {
    private static final String[] strings;
    final LocationPicker2 picker;

    static {
        String[] result = new String[3];
        String encoded = "";
        int step = -1;
        String[] target = result;
        int slot = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 13;
                        break;
                    case 1:
                        key = 12;
                        break;
                    case 2:
                        key = 26;
                        break;
                    case 3:
                        key = 60;
                        break;
                    default:
                        key = 51;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (step) {
                case 0:
                    target[slot] = decoded;
                    slot = 2;
                    target = result;
                    encoded = "";
                    step = 1;
                    continue;
                case 1:
                    target[slot] = decoded;
                    strings = result;
                    break;
                default:
                    target[slot] = decoded;
                    encoded = "";
                    slot = 1;
                    target = result;
                    step = 0;
                    continue;
            }
            break;
        }
    }

    LocationCheckRunnable(LocationPicker2 picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        LocationPicker2.setForceLocationUpdate(this.picker, true);

        if (!(LocationPicker2.getLastLocation(this.picker) == null || LocationPicker2.getPlacesResult(this.picker) != null)) {
            LocationPicker2.searchPlacesFor(this.picker, LocationPicker2.getLastLocation(this.picker), Math.max((int) LocationPicker2.getLastLocation(this.picker).getAccuracy(), 100), null, true);
        }
        if (LocationPicker2.getLastLocation(this.picker) == null || LocationPicker2.getLastLocation(this.picker).getAccuracy() > 200.0f) {
            LocationManager locationManager = (LocationManager) this.picker.getSystemService(strings[2]);
            if (!locationManager.isProviderEnabled(strings[1]) || !locationManager.isProviderEnabled(strings[0])) {
                this.picker.showDialog(2);
            }
        }
    }
}
