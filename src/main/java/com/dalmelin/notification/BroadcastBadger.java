package com.dalmelin.notification;

import android.content.Intent;

import java.util.Arrays;
import java.util.List;

/** The badge of launchers that take the count in a broadcast naming the app's package and launcher activity. */
final class BroadcastBadger extends PopupPlatform
{
    static final String ACTION = "android.intent.action.BADGE_COUNT_UPDATE";

    @Override
    public void setLevel(int level)
    {
        Intent intent = new Intent(ACTION);
        intent.putExtra("badge_count", level);
        intent.putExtra("badge_count_package_name", getAppPackage());
        intent.putExtra("badge_count_class_name", getName());
        getContext().sendBroadcast(intent);
    }

    @Override
    public List getSupportedPackages()
    {
        return Arrays.asList("com.asus.launcher", "com.lge.launcher2", "com.lge.launcher3");
    }
}
