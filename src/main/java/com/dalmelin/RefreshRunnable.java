/*
 * Runnable that asks the app's message store to update the holder's payload message, passing false
 * and -1.
 */
package com.dalmelin;

class RefreshRunnable implements Runnable
{
        final MediaProgressListener holder;

        RefreshRunnable(MediaProgressListener holder) {
            this.holder = holder;
        }

        public void run() {
            App.messageStore.updateMessage(this.holder.payload, false, -1);
        }    
}
