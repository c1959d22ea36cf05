package com.dalmelin;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Subclass of FragmentActivity that refreshes the customized locale before creating the activity.
 */
public class WAFragmentActivity extends FragmentActivity {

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
