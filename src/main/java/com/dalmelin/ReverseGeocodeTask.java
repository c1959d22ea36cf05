/*
 * Looks up a street address for a point and shows it in the picker's map_center_address view. run
 * asks Geocoder for one result and joins that address's lines with the separator built in the
 * static block. It then posts an AddressTextUpdater to the UI thread. A null or empty result, or
 * an exception from the lookup, posts ClearTextRunnable instead. The lookup runs on the thread
 * running this task, and the view is only updated through runOnUiThread.
 */
package com.dalmelin;

import android.location.Address;
import android.location.Geocoder;
import android.widget.TextView;

import com.gb.atnfas.GB;

import java.util.List;

class ReverseGeocodeTask implements Runnable {
    private static final String separator;
    final LocationPicker2 picker;
    double latitude;
    double longitude;

    static {
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        int i = 0;
        while (true) {
            int i2;
            if (length > i) {
                char c = charArray[i];
                switch (i % 5) {
                    case 0:
                        i2 = 98;
                        break;
                    case 1:
                        i2 = 74;
                        break;
                    case 2:
                        i2 = 6;
                        break;
                    case 3:
                        i2 = 26;
                        break;
                    default:
                        i2 = 88;
                        break;
                }
                charArray[i] = (char) (i2 ^ c);
                i++;
            } else {
                separator = GB.StartApp(new String(charArray).intern());
                break;
            }
        }
    }

    ReverseGeocodeTask(LocationPicker2 picker, double latitude, double longitude) {
        this.picker = picker;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void run() {
        boolean debugMode;
        boolean isEmpty;
        debugMode = DialogToastActivity.debugMode;
        // Uses the application context and LocaleManager's current locale, so the address lines
        // follow that locale.
        Geocoder geocoder = new Geocoder(App.getApplication(), LocaleManager.getCurrentLocale());
        TextView textView = (TextView) this.picker.findViewById(R.id.map_center_address);
        try {
            // Geocoder.getFromLocation can throw IOException when no service answers; that reaches
            // the outer catch and clears the text.
            List fromLocation = geocoder.getFromLocation(this.latitude, this.longitude, 1);
            if (fromLocation != null) {
                try {
                    isEmpty = fromLocation.isEmpty();
                } catch (Exception e) {
                    throw e;
                }
                if (!isEmpty) {
                    Address address = (Address) fromLocation.get(0);
                    StringBuilder stringBuilder = new StringBuilder();
                    int i = 0;
                    // getMaxAddressLineIndex is the last index, not a count, so the test uses <=;
                    // at -1 the loop is skipped and an empty string is shown. Example: lines A and
                    // B give A, the separator, then B.
                    while (i <= address.getMaxAddressLineIndex()) {
                        if (i != 0) {
                            try {
                                stringBuilder.append(separator);
                            } catch (Exception e) {
                                throw e;
                            }
                        }
                        stringBuilder.append(address.getAddressLine(i));
                        i++;
                        // When debugMode is set, only the first line is joined, and
                        // ClearTextRunnable is also posted after the updater.
                        if (debugMode) {
                            break;
                        }
                    }
                    try {
                        this.picker.runOnUiThread(new AddressTextUpdater(this, address, stringBuilder, textView));
                    } catch (Exception e) {
                        throw e;
                    }
                    if (!debugMode) {
                        return;
                    }
                }
            }
            try {
                this.picker.runOnUiThread(new ClearTextRunnable(this, textView));
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Exception e) {
            // Any exception, including those rethrown from the inner blocks, ends here and clears
            // the address text.
            this.picker.runOnUiThread(new ClearTextRunnable(this, textView));
        }
    }
}
