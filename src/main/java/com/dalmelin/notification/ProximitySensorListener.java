/*
 * Passes the first value of each sensor event to the popup through
 * PopupNotification.setIdleSeconds and logs the stored value. Accuracy changes are ignored.
 */
package com.dalmelin.notification;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class ProximitySensorListener implements SensorEventListener {
    private static final String logTag;

    static {
        // Each character is XOR-ed with a key picked by i % 5 from a repeating five-character key,
        // and the joined result is passed through GB.StartApp once at class load.
        StringBuilder encryptedLogTag = new StringBuilder();
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        for (int i = 0; length > i; i++) {
            char c = charArray[i];
            switch (i % 5) {
                case 0:
                    c = (char) (c ^ ' ');
                    break;
                case 1:
                    c = (char) (c ^ ']');
                    break;
                case 2:
                    c = (char) (c ^ '~');
                    break;
                case 3:
                    c = (char) (c ^ 'd');
                    break;
                default:
                    c = (char) (c ^ 'z');
                    break;
            }
            encryptedLogTag.append(c);
        }
        logTag = GB.StartApp(encryptedLogTag.toString().intern());
    }

    /**
     * The PopupNotification whose state each sensor event updates.
     */
    final PopupNotification popup;

    ProximitySensorListener(PopupNotification popup) {
        this.popup = popup;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The value is stored before logging, so the log shows what getIdleSeconds now returns.
        PopupNotification.setIdleSeconds(popup, event.values[0]);
        Log.i(logTag + PopupNotification.getIdleSeconds(popup));
    }
}
