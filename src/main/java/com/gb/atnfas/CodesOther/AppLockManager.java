/*
 * Lazily creates one shared manager. watch replaces the lock with one bound to the application and
 * registers it for lifecycle callbacks, while getAppLock creates an unregistered lock from
 * App.getApplication() when watch has not run. All access is synchronized on the manager.
 */
package com.gb.atnfas.CodesOther;

import com.dalmelin.App;

/** Holds the mod's app lock. */
public class AppLockManager {
    private static AppLockManager instance;
    private AppLock appLock;

    public static synchronized AppLockManager getInstance() {
        if (instance == null) {
            instance = new AppLockManager();
        }
        return instance;
    }

    /** The app starts: its lock follows its screens. */
    public synchronized void watch(android.app.Application app) {
        this.appLock = new AppLock(app);
        app.registerActivityLifecycleCallbacks(this.appLock);
    }

    public synchronized AppLock getAppLock() {
        if (this.appLock == null) {
            this.appLock = new AppLock(App.getApplication());
        }
        return this.appLock;
    }
}
