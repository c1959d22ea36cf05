package com.dalmelin.notification;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;

import com.lanvedor.util.Log;

import java.util.Arrays;
import java.util.List;

/**
 * The badge of launchers that take the count through a call on their settings provider, from the launcher version that
 * has that feature on; an older launcher is left alone.
 */
final class FeatureVersionBadger extends PopupPlatform
{
    static final String LAUNCHER = "com.huawei.android.launcher";
    static final int FIRST_VERSION = 63029;

    @Override
    public void setLevel(int level)
    {
        try {
            PackageInfo info = getContext().getPackageManager().getPackageInfo(LAUNCHER, 0);
            if (info.versionCode < FIRST_VERSION) {
                return;
            }
            Bundle extras = new Bundle();
            extras.putString("package", getAppPackage());
            extras.putString("class", getName());
            extras.putInt("badgenumber", level);
            getContext().getContentResolver().call(Uri.parse("content://" + LAUNCHER + ".settings/badge/"), "change_badge", null, extras);
        } catch (Exception e) {
            Log.w("badge/feature-version " + e);
        }
    }

    @Override
    public List getSupportedPackages()
    {
        return Arrays.asList(LAUNCHER);
    }
}
