package com.dalmelin;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Subclass of Activity that refreshes the customized locale before creating the activity.
 */
public class WAActivity extends Activity {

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
