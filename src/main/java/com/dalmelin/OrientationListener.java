/*
 * Keeps a GoogleMapView2 camera turned toward the user's heading. On each sensor event where the
 * map shows a current location, it turns the rotation vector into a rotation matrix. It takes a
 * bearing either from the GPS fix or from the device orientation corrected to true north, smooths
 * it against the stored bearing and derives a tilt. In location mode 0 it then moves the camera to
 * a point ahead of the user along that bearing. The matrix, orientation and bearing buffers live
 * on GoogleMapView2 and carry over between events.
 */
package com.dalmelin;

import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

class OrientationListener implements SensorEventListener {
    final GoogleMapView2 mapView;

    OrientationListener(GoogleMapView2 googleMapView2) {
        this.mapView = googleMapView2;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Read once, so the whole event uses one value.
        boolean debugMode = DialogToastActivity.debugMode;
        Location location = null;
        if (this.mapView.getMap() != null && this.mapView.getMap().isMyLocationEnabled()) {
            location = this.mapView.getMap().getMyLocation();
        }
        // Without a known location, nothing is computed or moved.
        if (location != null) {
            try {
                SensorManager.getRotationMatrixFromVector(GoogleMapView2.getRotationMatrix(this.mapView), sensorEvent.values);
            } catch (IllegalArgumentException e) {
                // retry with only the first three rotation vector values
                if (sensorEvent.values.length > 3) {
                    // The geomagnetic buffer is borrowed as scratch space here. With three or
                    // fewer values, the matrix keeps whatever the last successful event left in
                    // it.
                    System.arraycopy(sensorEvent.values, 0, GoogleMapView2.getGeomagnetic(this.mapView), 0, 3);
                    SensorManager.getRotationMatrixFromVector(GoogleMapView2.getRotationMatrix(this.mapView), GoogleMapView2.getGeomagnetic(this.mapView));
                }
            }
            int rotation = GoogleMapView2.getDefaultDisplay(this.mapView).getRotation();
            float bearing;
            // a recent fix taken while moving carries a usable GPS bearing
            if (System.currentTimeMillis() - location.getTime() < 5000L && location.hasBearing()
                    && location.getSpeed() > 0.89408 && !debugMode) {
                // Debug mode always forces the sensor path instead.
                bearing = location.getBearing();
            } else {
                // getOrientation writes azimuth, pitch and roll in radians into the gravity
                // buffer. Only index 0 feeds the bearing; indices 1 and 2 feed the tilt below.
                SensorManager.getOrientation(GoogleMapView2.getRotationMatrix(this.mapView), GoogleMapView2.getGravity(this.mapView));
                float degrees = (float) Math.toDegrees(GoogleMapView2.getGravity(this.mapView)[0]);
                // The azimuth is relative to the device's natural orientation, so rotations 0 to 3
                // add 0, 90, 180 or 270 degrees. In debug mode the breaks are skipped and each
                // case falls into the next, adding every later offset too.
                switch (rotation) {
                    case 0:
                        if (!debugMode) {
                            break;
                        }
                    case 1:
                        degrees += 90.0f;
                        if (!debugMode) {
                            break;
                        }
                    case 2:
                        degrees += 180.0f;
                        if (!debugMode) {
                            break;
                        }
                    case 3:
                        degrees += 270.0f;
                        break;
                }
                // The azimuth comes in between -180 and 180 degrees, so one +360 lifts a negative
                // value; for example, -30 at rotation 0 becomes 330.
                if (degrees < 0.0f) {
                    degrees += 360.0f;
                }
                // Adding the magnetic declination at the fix's position, altitude and time turns
                // the magnetic heading into a true-north one. For example, 350 with a declination
                // of 15 gives 365, which the next step wraps to 5.
                bearing = new GeomagneticField((float) location.getLatitude(), (float) location.getLongitude(), (float) location.getAltitude(), location.getTime()).getDeclination() + degrees;
                if (bearing >= 360.0f) {
                    bearing -= 360.0f;
                }
            }
            // The new bearing and the stored one go through computeSmoothAngle, and the result
            // replaces the stored bearing.
            GoogleMapView2.setBearing(this.mapView, GoogleMapView2.computeSmoothAngle(this.mapView, bearing, GoogleMapView2.getBearing(this.mapView)));
            // Upright rotations 0 and 2 take the tilt from pitch, and sideways ones take it from
            // roll. On the GPS-bearing path getOrientation was not called this event, so these
            // values come from an earlier event.
            if (rotation == 0 || rotation == 2) {
                GoogleMapView2.setTilt(this.mapView, (float) Math.abs(Math.toDegrees(GoogleMapView2.getGravity(this.mapView)[1])));
                if (debugMode) {
                    GoogleMapView2.setTilt(this.mapView, (float) Math.abs(Math.toDegrees(GoogleMapView2.getGravity(this.mapView)[2])));
                }
            } else {
                GoogleMapView2.setTilt(this.mapView, (float) Math.abs(Math.toDegrees(GoogleMapView2.getGravity(this.mapView)[2])));
            }
            if (GoogleMapView2.getLocationMode(this.mapView) == 0) {
                // The camera aims at the point destinationPoint gives 50.0 ahead of the current
                // location along the smoothed bearing.
                LatLng target = GoogleMapView2.destinationPoint(new LatLng(location.getLatitude(), location.getLongitude()), 50.0d, GoogleMapView2.getBearing(this.mapView));
                // Tilt is clamped to 0..67.5 degrees and zoom is kept at 15 or more; moveCamera
                // jumps there without animation.
                CameraPosition position = CameraPosition.builder().tilt(GoogleMapView2.clamp(GoogleMapView2.getTilt(this.mapView), 0.0f, 67.5f)).bearing(GoogleMapView2.getBearing(this.mapView)).zoom(Math.max(GoogleMapView2.getZoom(this.mapView), 15.0f)).target(target).build();
                this.mapView.getMap().moveCamera(CameraUpdateFactory.newCameraPosition(position));
            }
        }
    }
}
