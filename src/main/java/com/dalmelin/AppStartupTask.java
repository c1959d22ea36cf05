/*
 * Runnable that calls the static App.startBackgroundWork on whichever thread runs it.
 */
package com.dalmelin;

class AppStartupTask implements Runnable
{
    final App app;

    AppStartupTask(App app)
    {
        this.app = app;
    }

    @Override
    public void run()
    {
        App.startBackgroundWork();
    }
}
