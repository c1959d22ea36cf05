/*
 * Runnable whose run asks App to queue its message through App.queueMessage.
 */
package com.dalmelin;

class AppInitTask implements Runnable {
    final MessageEventHandler launcher;

    AppInitTask(MessageEventHandler appLauncher) {
        this.launcher = appLauncher;
    }

    @Override
    public void run() {
        App.queueMessage();
    }

}
