/*
 * Sets up the about screen. It sets the title and layout, fills the version line from the
 * package's versionName, and attaches a listener that opens the licences.
 */
package com.dalmelin;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/** The about screen of the help settings: the app's name and version, and its open source licences. */
public class About extends DialogToastActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.about_title);
        setContentView(R.layout.about);
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version is passed on as null to the format string.
            version = null;
        }
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
        findViewById(R.id.about_licenses).setOnClickListener(new AboutLicensesListener(this));
    }
}
