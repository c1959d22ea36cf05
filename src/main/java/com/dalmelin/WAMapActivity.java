/*
 * Refreshes the locale through LocaleManager before MapActivity handles creation or a
 * configuration change, so the super call runs with the refreshed locale. It also reports to the
 * map framework that no route is displayed.
 */
package com.dalmelin;

import android.content.res.Configuration;
import android.os.Bundle;

import com.google.android.maps.MapActivity;

/**
 * Subclass of MapActivity that refreshes the customized locale before creating the activity.
 */
public class WAMapActivity extends MapActivity {

    /**
     * MapActivity declares this method abstract, so every subclass must implement it; returning
     * false reports that no route information is shown on the map.
     */
    protected boolean isRouteDisplayed() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LocaleManager.refreshLocale();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LocaleManager.refreshLocale();
        super.onCreate(savedInstanceState);
    }
}
