/*
 * Redraws the calls list, then asks the fragment to schedule its next refresh.
 */
package com.dalmelin;

class CallsRefreshRunnable implements Runnable {
    final CallsFragment fragment;

    CallsRefreshRunnable(CallsFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        CallsFragment.getAdapter(this.fragment).notifyDataSetChanged();
        CallsFragment.scheduleRefreshFor(this.fragment);
    }
}
