/*
 * Declares one callback per activity lifecycle stage, from creation to destruction, and each
 * callback receives the affected Activity.
 */
package com.gb.atnfas.CodesOther;

import android.app.Activity;

public interface ActivityLifecycleListener
{
    void onActivityCreated(Activity activity);
    void onActivityStarted(Activity activity);
    void onActivityResumed(Activity activity);
    void onActivityPaused(Activity activity);
    void onActivityStopped(Activity activity);
    void onActivitySaveInstanceState(Activity activity);
    void onActivityDestroyed(Activity activity);
}
