/*
 * Runnable that runs ChatSettingsStore's migration from preferences on the instance returned by
 * peekInstance.
 */
package com.dalmelin;

final class StartupRunnable
implements Runnable {
    @Override
    public void run() {
        ChatSettingsStore.migrateFromPreferencesStatic(ChatSettingsStore.peekInstance());
    }
}
