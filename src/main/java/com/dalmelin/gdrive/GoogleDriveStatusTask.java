/*
 * A CancelToken bound to one GoogleDriveService. isReady defers to
 * GoogleDriveService.isServiceReady for that service. toString returns a fixed label built once,
 * when the class loads. The service reference is final, so a task always reports on the service it
 * was created with.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;

class GoogleDriveStatusTask extends CancelToken {
    final GoogleDriveService service;

    GoogleDriveStatusTask(GoogleDriveService service) {
        this.service = service;
    }

    @Override
    public String toString() {
        return statusText;
    }

    @Override
    public boolean isReady() {
        // Evaluated on every call, so readiness reflects the service's current state rather than a
        // cached answer.
        return GoogleDriveService.isServiceReady(service);
    }

    /**
     * Built by XORing each character with a mask picked by its index modulo 5 (27, 86, 15, 10,
     * 59), then passing the interned result through GB.StartApp.
     */
    private static final String statusText;

    static {
        String encoded = "";
        String retStr;
        char[] chars = encoded.toCharArray();
        for (int i = 0, length = chars.length; length > i; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 27;
                    break;
                case 1:
                    mask = 86;
                    break;
                case 2:
                    mask = 15;
                    break;
                case 3:
                    mask = 10;
                    break;
                default:
                    mask = 59;
                    break;
            }
            chars[i] = (char) (mask ^ chars[i]);
        }
        retStr = new String(chars);
        statusText = GB.StartApp(retStr.intern());
    }
}
