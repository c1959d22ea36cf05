/*
 * Runnable that hands a MessageSendTask built on itself to the restorer's activity through
 * runOnUiThread, which runs it at once on the UI thread or posts it there otherwise.
 */
package com.dalmelin;

class UiThreadPostRunnable implements Runnable {

    final MessageStoreRestorer owner;
    /**
     * The task reads both flags from this object.
     */
    final boolean firstFlag;
    final boolean secondFlag;

    UiThreadPostRunnable(MessageStoreRestorer messageStoreRestorer, boolean flag1, boolean flag2) {
        owner = messageStoreRestorer;
        firstFlag = flag1;
        secondFlag = flag2;
    }

    @Override
    public void run() {
        MessageStoreRestorer.getActivity(owner).runOnUiThread(new MessageSendTask(this));
    }
}
