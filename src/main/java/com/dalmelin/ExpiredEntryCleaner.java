package com.dalmelin;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

class ExpiredEntryCleaner implements Runnable {
    final LocationSharingManager cache;

    ExpiredEntryCleaner(LocationSharingManager cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        boolean needContinue = DialogToastActivity.debugMode;
        ArrayList<Map.Entry> toRemove = new ArrayList<>();
        synchronized (LocationSharingManager.getLock(this.cache)) {
            for (Map.Entry e : (Set<Map.Entry>) LocationSharingManager.getMutedUntil(this.cache).entrySet()) {
                Long value = (Long) e.getValue();
                if (value.longValue() != 0 && value < System.currentTimeMillis()) {
                    toRemove.add(e);
                }
                if (needContinue) {
                    break;
                }
            }
        }
        for (Map.Entry entry : toRemove) {
            String jid = (String) entry.getKey();
            this.cache.unmute(jid);
            for (StringResultCallback listener : (ArrayList<StringResultCallback>) LocationSharingManager.getStateListeners(this.cache)) {
                listener.deliver(jid);
                App.notifyAteListeners(jid);
                if (needContinue) {
                    break;
                }
            }
            if (needContinue) {
                break;
            }
        }
        LocationSharingManager.runExpiryCheck(this.cache);
    }
}
