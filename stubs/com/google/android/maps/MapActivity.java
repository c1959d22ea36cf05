// Stand-in for MapActivity of the old Google Maps add-on (com.google.android.maps), which no registry serves.
package com.google.android.maps;

import android.app.Activity;

/** The activity that hosts a {@link MapView}. */
public abstract class MapActivity extends Activity {
    protected abstract boolean isRouteDisplayed();
}
