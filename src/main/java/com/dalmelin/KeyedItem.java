/*
 * Base for items that carry an optional key, render themselves through describe and perform their
 * action through apply. toString delegates to describe.
 */
package com.dalmelin;

public abstract class KeyedItem {
    String key;

    public void setKey(String k) {
        key = k;
    }

    public boolean isDefaultKey() {
        // A null key is never the default; otherwise the key must equal SessionManager.accountId.
        return key != null && key.equals(SessionManager.accountId);
    }

    public abstract String describe();

    public abstract void apply();

    @Override
    public String toString() {
        return describe();
    }
}
