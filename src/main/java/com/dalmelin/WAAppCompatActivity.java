/*
 * Refreshes the locale through LocaleManager before AppCompatActivity handles creation or a
 * configuration change, so the super call runs with the refreshed locale. The class also holds two
 * public static flags, visibleFlag, which starts false, and flowToggle; because they are static,
 * every instance and caller shares them.
 */
package com.dalmelin;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Subclass of AppCompatActivity that refreshes the customized locale before creating the activity.
 */

public class WAAppCompatActivity extends AppCompatActivity {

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

    public static boolean visibleFlag = false;
    public static boolean flowToggle;
}
