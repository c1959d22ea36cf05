package com.lanvedor.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.gb.atnfas.GB;

public final class ProximitySensor
{
    private final SensorManager sensorManager;
    private SensorEventListener listener;
    private final Sensor sensor;
    private static final String serviceName;
    
    public ProximitySensor(final Context context) {
        this.sensorManager = (SensorManager)context.getSystemService(ProximitySensor.serviceName);
        this.sensor = this.sensorManager.getDefaultSensor(8);
    }

    static Sensor getSensor(final ProximitySensor proximitySensor) {
        return proximitySensor.sensor;
    }
    
    public void setListener(final StateListener listener) {
        if (this.listener != null) {
            this.sensorManager.unregisterListener(this.listener, this.sensor);
            this.listener = null;
        }
        if (listener != null) {
            this.listener = new ProximitySensorListener(this, listener);
            this.sensorManager.registerListener(this.listener, this.sensor, 2);
        }
    }
    
    static {
        final char[] charArray = "".toCharArray();
        for (int length = charArray.length, i = 0; length > i; ++i) {
            final char c = charArray[i];
            final int n = i % 5;
            char c2 = '\0';
            switch (n) {
                default: {
                    c2 = 'R';
                    break;
                }
                case 0: {
                    c2 = '\u001f';
                    break;
                }
                case 1: {
                    c2 = '8';
                    break;
                }
                case 2: {
                    c2 = '\u0005';
                    break;
                }
                case 3: {
                    c2 = 'D';
                    break;
                }
            }
            charArray[i] = (char)(c ^ c2);
        }
        serviceName = GB.StartApp(new String(charArray).intern());
    }
}
