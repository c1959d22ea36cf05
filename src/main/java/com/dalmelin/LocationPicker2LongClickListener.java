/*
 * Long-pressing the location picker switches the place provider. The listener clears PlaceFinder's
 * recent results, advances the provider, shows a toast chosen by the new provider number and then
 * reruns the place search. Every path turns off auto-centering, searches at the map camera's
 * location within the visible radius, and returns false.
 */
package com.dalmelin;

import android.view.View;
import android.widget.Toast;

import com.gb.atnfas.GB;

class LocationPicker2LongClickListener implements View.OnLongClickListener
{
    final LocationPicker2 picker;
    /**
     * Three toast texts set by the static initializer: index 0 for provider 1, 1 for provider 2
     * and 2 for provider 3.
     */
    private static final String[] strings;
    
    LocationPicker2LongClickListener(final LocationPicker2 picker) {
        this.picker = picker;
    }
    
    @Override
    public boolean onLongClick(final View view) {
        final boolean debugMode = DialogToastActivity.debugMode;
        // Clearing and advancing come first, so getProvider below reads the provider just
        // selected.
        PlaceFinder.clearRecent();
        PlaceFinder.advanceProvider();
        // Provider numbers outside 1 to 3 get no toast and go straight to the search. For example,
        // provider 3 breaks out of the switch, shows strings[2] and then searches.
        switch (PlaceFinder.getProvider()) {
            case 1: {
                // Toast duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(this.picker.getApplicationContext(), LocationPicker2LongClickListener.strings[0], 1).show();
                LocationPicker2.setAutoCenter(this.picker, false);
                // Each search uses the camera's current location and visible radius, a null fourth
                // argument and false, and runs after auto-centering is disabled.
                LocationPicker2.searchPlacesFor(this.picker, LocationPicker2.getCameraLocationOf(this.picker), LocationPicker2.getVisibleRadius(this.picker), null, false);
                // Returning false leaves the long click unconsumed, so other handlers on the view
                // may still receive it.
                return false;
            }
            case 2: {
                Toast.makeText(this.picker.getApplicationContext(), LocationPicker2LongClickListener.strings[1], 1).show();
                // With debugMode set, provider 2 shows strings[1], then continues into the
                // provider-3 path below, showing strings[2] and strings[0] before searching.
                if (debugMode) {
                    break;
                }
                LocationPicker2.setAutoCenter(this.picker, false);
                LocationPicker2.searchPlacesFor(this.picker, LocationPicker2.getCameraLocationOf(this.picker), LocationPicker2.getVisibleRadius(this.picker), null, false);
                return false;
            }
            case 3: {
                break;
            }
            default: {
                LocationPicker2.setAutoCenter(this.picker, false);
                LocationPicker2.searchPlacesFor(this.picker, LocationPicker2.getCameraLocationOf(this.picker), LocationPicker2.getVisibleRadius(this.picker), null, false);
                return false;
            }
        }
        Toast.makeText(this.picker.getApplicationContext(), LocationPicker2LongClickListener.strings[2], 1).show();
        if (!debugMode) {
            LocationPicker2.setAutoCenter(this.picker, false);
            LocationPicker2.searchPlacesFor(this.picker, LocationPicker2.getCameraLocationOf(this.picker), LocationPicker2.getVisibleRadius(this.picker), null, false);
            return false;
        }
        Toast.makeText(this.picker.getApplicationContext(), LocationPicker2LongClickListener.strings[0], 1).show();
        LocationPicker2.setAutoCenter(this.picker, false);
        LocationPicker2.searchPlacesFor(this.picker, LocationPicker2.getCameraLocationOf(this.picker), LocationPicker2.getVisibleRadius(this.picker), null, false);
        return false;
    }
    
    static {
        // Builds the three toast texts, taking the XOR key from the character position modulo 5.
        final String[] array = new String[3];
        // Each entry is XOR-unmasked and then passed through GB.StartApp
        for (int index = 0; index < array.length; index++) {
            final char[] chars = "".toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                final int key;
                switch (pos % 5) {
                    case 0: {
                        key = 107;
                        break;
                    }
                    case 1: {
                        key = 73;
                        break;
                    }
                    case 2: {
                        key = 35;
                        break;
                    }
                    case 3: {
                        key = 71;
                        break;
                    }
                    default: {
                        key = 61;
                        break;
                    }
                }
                chars[pos] = (char)(key ^ chars[pos]);
            }
            array[index] = GB.StartApp(new String(chars).intern());
        }
        strings = array;
    }
}
