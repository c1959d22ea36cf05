/*
 * Receives the App instance, which ContactSyncJob keeps in a transient field.
 */
package com.dalmelin.jobqueue;

import com.dalmelin.App;

public interface AppInjectable {
    void setApp(App app);
}
