/*
 * When run, clears QuickContactActivity's loader and then calls load on it with an EmptyRunnable
 * built from this runnable.
 */
package com.dalmelin;

class QuickContactRefreshRunnable implements Runnable
{
    final QuickContactActivity activity;
    
    QuickContactRefreshRunnable(final QuickContactActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        QuickContactActivity.getLoader(this.activity).clear();
        QuickContactActivity.getLoader(this.activity).load(new EmptyRunnable(this));
    }
}
