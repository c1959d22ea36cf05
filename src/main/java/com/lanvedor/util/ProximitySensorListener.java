/*
 * Turns raw proximity readings into a near/far flag and calls the state listener only when that
 * flag changes.
 */
package com.lanvedor.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class ProximitySensorListener implements SensorEventListener
{

    ProximitySensorListener(ProximitySensor proximitysensor, StateListener statelistener)
    {
        super();
        proximityNear = false;
        manager = proximitysensor;
        listener = statelistener;
    }

    public void onAccuracyChanged(Sensor sensor, int i)
    {
    }

    public void onSensorChanged(SensorEvent sensorevent)
    {
        float f = sensorevent.values[0];
        boolean flag;
        // Near means a reading below 5 that is not the sensor's maximum range. For example, 3.0
        // with a maximum of 5.0 is near, but 3.0 with a maximum of 3.0 is far.
        if(f < 5F && f != ProximitySensor.getSensor(manager).getMaximumRange())
        {
            flag = true;
        } else
        {
            flag = false;
        }
        // Repeated readings on the same side produce no callback, and since the flag starts false,
        // a first far reading is silent.
        if(flag != proximityNear)
        {
            proximityNear = flag;
            listener.onStateChanged(flag);
        }
    }

    final StateListener listener;
    private boolean proximityNear;
    final ProximitySensor manager;
}
