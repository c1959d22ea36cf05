/*
 * Turns a name into a fixed label according to the store's name set. resolveName returns
 * lookupStrings[1] when AccountBackupStore.getNames contains the name. For a name not found, it
 * throws IllegalStateException with a prefix plus that name. apply is the ProgressCallback entry
 * point and casts its argument to String first. The labels and the prefix are built once, at class
 * load.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;

class DriveNameMatcher implements ProgressCallback {

    final AccountBackupStore store;

    DriveNameMatcher(AccountBackupStore store) {
        this.store = store;
    }

    @Override
    public Object apply(Object o) {
        // A non-String argument fails the cast with ClassCastException before any lookup.
        return resolveName((String) o);
    }

    public String resolveName(String file) {
        // getNames is read at call time, so the result follows whatever names the store holds when
        // apply runs.
        if (AccountBackupStore.getNames(store).contains(file)) {
            return lookupStrings[1];
        } else if (AccountBackupStore.getNames(store).contains("" + file + "")) {
            return lookupStrings[2];
        } else {
            // An unknown name stops the caller with an exception instead of returning a null
            // label.
            throw new IllegalStateException(lookupStrings[0] + file);
        }
    }

    /**
     * Slot 0 holds the error prefix; slots 1 and 2 hold the labels resolveName returns.
     */
    private static final String[] lookupStrings;

    static {
        String[] strings = new String[3];
        String encoded = "";
        // The default branch fills slot 0, case 0 fills slot 1, and case 1 fills slot 2 and ends
        // the loop.
        int idx = -1;
        int slot = 0;
        for (; ; ) {
            char[] chars = encoded.toCharArray();
            // The masks 4, 73, 89, 120 and 125 are chosen by the index modulo 5.
            for (int i = 0, length = chars.length; length > i; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 4;
                        break;
                    case 1:
                        mask = 73;
                        break;
                    case 2:
                        mask = 89;
                        break;
                    case 3:
                        mask = 120;
                        break;
                    default:
                        mask = 125;
                        break;
                }
                chars[i] = (char) (mask ^ chars[i]);
            }
            String decrypted = GB.StartApp(new String(chars).intern());
            switch (idx) {
                case 0:
                    strings[slot] = decrypted;
                    encoded = "";
                    slot = 2;
                    idx = 1;
                    continue;
                case 1:
                    strings[slot] = decrypted;
                    break;
                default:
                    strings[slot] = decrypted;
                    encoded = "";
                    slot = 1;
                    idx = 0;
                    continue;
            }
            break;
        }
        lookupStrings = strings;
    }
}
