/*
 * Extends the Google Maps view with three camera modes: follow, which leaves the camera to the
 * user; move, which centres on the device fix with no tilt or rotation; and compass, which points
 * the camera along the stored bearing at a spot 50 metres ahead. Any touch on the view returns it
 * to follow mode. The map arrives asynchronously, so mode changes do nothing until it has. Compass
 * mode needs startSensors to have found a rotation-vector sensor. Other classes in the package
 * reach the view's fields through the static accessors.
 */
package com.dalmelin;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.gb.atnfas.GB;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

// GoogleMap v2-Spezifisch

@TargetApi(8)
public class GoogleMapView2 extends MapView {
	/**
	 * Two system service names, filled once by the static block when the class loads; initSensors
	 * uses index 0 for the sensor manager and index 1 for the window manager.
	 */
	private final static String strings[];
	
	/**
	 * Holds one of the LOCATION_MODE constants; it starts as follow, so the first toggle asks for
	 * move.
	 */
	private int locationMode = LOCATION_MODE_FOLLOW;

	/**
	 * This and the two arrays below are handed out by reference through the accessors, so callers
	 * write into these same arrays.
	 */
	private float[] rotationMatrix = new float[16];
	private float[] gravity = new float[3];
	private float[] geomagnetic = new float[3];
	private float zoom, tilt, bearing;
	/**
	 * Milliseconds of the previous smoothAngle call; it starts at 0, so the first call sees a huge
	 * gap and t clamps to 1.
	 */
	private long lastUpdateTime;
	
	/**
	 * Written by startSensors and false until then, so compass mode is refused before sensors
	 * start.
	 */
	private boolean hasSensor;
	private GoogleMap map;

	private SensorManager sensorManager;
	private Display display;

	public GoogleMapView2(Context context) {
		super(context);
		initSensors(context);
		
	}

	public GoogleMapView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSensors(context);
	}

	public GoogleMapView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSensors(context);
	}

	public GoogleMapView2(Context context, GoogleMapOptions options) {
		super(context, options);
		initSensors(context);
	}
	/**
	 * Blends toward the old angle by the time since the last call, measured against a 400 ms
	 * window. Outside debug mode a jump of more than 60 degrees returns oldAngle unchanged.
	 */
	private float smoothAngle(float oldAngle, float newAngle) {
		boolean y = DialogToastActivity.debugMode;
		final long now = System.currentTimeMillis();
        // Example: 200 ms since the last call gives t = 0.5, so old 30 and new 10 give (30 - 10) *
        // 0.5 + 10 = 20.
        float t = (float)(now - lastUpdateTime) / 400f;
        if (t > 1f) {
            t = 1f;
        }
        
            lastUpdateTime = now;
        
        // A gap under 180 degrees needs no wrap; a larger raw gap is treated as crossing 0/360,
        // using 360 minus the gap as the real distance.
        if (Math.abs(oldAngle - newAngle) < 180f) {
            if (Math.abs(oldAngle - newAngle) > 60 && !y) {
                return oldAngle;
            }
         float smoothed = (oldAngle - newAngle) * t + newAngle;
            if (!y)
               return smoothed;
        }
        if (360.0 - Math.abs(oldAngle - newAngle) > 60.0 && !y) {
            return oldAngle;
        }
        if (!(newAngle > oldAngle)) {
            return (newAngle - t * ((360f - oldAngle + newAngle) % 360f) + 360f) % 360f;
        }
        if (y) {
            return (newAngle - t * ((360f - oldAngle + newAngle) % 360f) + 360f) % 360f;
        }
        return ((360f + oldAngle - newAngle) % 360f * t + newAngle + 360f) % 360f;
    }

	public static float clamp(float value, float min, float max) {
		return Math.max(Math.min(value, max), min);
	}

	// Package-level accessors for the view's state
	static float setBearing(GoogleMapView2 view, float bearing) {
		// These setters return the stored value, so a caller can assign and use it in one
		// expression.
		view.bearing = bearing;
		return bearing;
	}

	static float computeSmoothAngle(GoogleMapView2 view, float oldAngle, float newAngle) {
		return view.smoothAngle(oldAngle, newAngle);
	}

	static int getLocationMode(GoogleMapView2 view) {
		return view.locationMode;
	}

	static int storeLocationMode(GoogleMapView2 view, int mode) {
		view.locationMode = mode;
		return mode;
	}

	static float getTilt(GoogleMapView2 view) {
		return view.tilt;
	}

	static float setTilt(GoogleMapView2 view, float tilt) {
		view.tilt = tilt;
		return tilt;
	}

	static float getZoom(GoogleMapView2 view) {
		return view.zoom;
	}

	/**
	 * This and the other array getters return the live field, not a copy.
	 */
	static float[] getGeomagnetic(GoogleMapView2 view) {
		return view.geomagnetic;
	}

	static float[] getRotationMatrix(GoogleMapView2 view) {
		return view.rotationMatrix;
	}

	static float getBearing(GoogleMapView2 view) {
		return view.bearing;
	}

	static float[] getGravity(GoogleMapView2 view) {
		return view.gravity;
	}

	static Display getDefaultDisplay(GoogleMapView2 view) {
		return view.display;
	}

	// Point reached from p after d metres on the bearing brng (degrees)
	public static LatLng destinationPoint(LatLng p, double d, double brng) {
		// Earth's equatorial radius in metres; a is the angular distance. For example, 50 m due
		// north from the equator moves about 0.00045 degrees of latitude.
		double R = 6378137.0;
		        double a = d / R;
		        
		        double tc = Math.toRadians(brng);
		        
		        double lat1 = Math.toRadians(p.latitude);
		        double lon1 = Math.toRadians(p.longitude);
		        
		        double cosa = Math.cos(a);
		        double sina = Math.sin(a);
		        double sinlat = Math.sin(lat1);
		        double coslat = Math.cos(lat1);
		        
		        double sinLatN = cosa * sinlat + sina * coslat * Math.cos(tc);
		        
		        double y = sina * coslat * Math.sin(tc);
		        double x = cosa - sinlat * sinLatN;

		        // The longitude is not wrapped back into the -180..180 range.
		        double lonN = Math.atan2(y, x) + lon1;
		        
		        return new LatLng(Math.toDegrees(Math.asin(sinLatN)), Math.toDegrees(lonN));
		    }

	/**
	 * The map this view shows, once the maps library has handed it over (it does so asynchronously since it
	 * dropped its synchronous getter); null until then.
	 */
	public GoogleMap getMap() {
		return map;
	}

	private void initSensors(Context context) {
		// The map is stored only when the library calls back, so getMap stays null until then.
		getMapAsync(new OnMapReadyCallback() {

			@Override
			public void onMapReady(GoogleMap ready) {
				map = ready;
			}
		});
		sensorManager = (SensorManager) context
				.getSystemService(strings[0]
						);
		display = ((WindowManager) context
				.getSystemService(strings[1])
				).getDefaultDisplay();
	}

	public void startSensors() {
		if (sensorManager != null) {
			Sensor orientationSensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
			// Recomputed on every call, so a device without a rotation-vector sensor keeps compass
			// mode disabled.
			hasSensor = orientationSensor != null;
			if (orientationSensor != null) {
				// The rate is a sampling period in microseconds, 16000 µs being about 62 updates
				// per second.
				sensorManager.registerListener(sensorListener,
						orientationSensor, 16000);
			}
		}
		
	}
	/**
	 * Removes the listener from every sensor it was registered for.
	 */
	public void stopSensors() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorListener);
		}
	}

	public static final int LOCATION_MODE_MOVE = 1;
	public static final int LOCATION_MODE_FOLLOW = 2;
	public static final int LOCATION_MODE_COMPASS = 0;

	/**
	 * Empty here; it is called with the new mode whenever the view switches, so a subclass can
	 * override it to react.
	 */
	public void onModeChanged(int newMode) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A touch only notifies when the mode actually changes; the event is passed on to the map
		// either way.
		if (locationMode != LOCATION_MODE_FOLLOW) {
			locationMode = LOCATION_MODE_FOLLOW;
			onModeChanged(locationMode);
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setLocationMode(int mode) {
		boolean y = DialogToastActivity.debugMode;
		// Until the map has arrived, every mode request is ignored.
		if (getMap() == null)
			return;
		CameraPosition cameraPosition = getMap().getCameraPosition();
		switch (mode) {
		case LOCATION_MODE_COMPASS:
			if (!hasSensor)
				return;
			
			// This branch saves the zoom but does not store compass in locationMode.
			zoom = cameraPosition.zoom;
			onModeChanged(LOCATION_MODE_COMPASS);
			Location myLocation = getMap().getMyLocation();
			LatLng myLatLng = null;
			if (myLocation == null) {
				myLatLng = cameraPosition.target;
			} else {
				myLatLng = 
						new LatLng(myLocation.getLatitude(),
								myLocation.getLongitude());
				if (y)
				{
					myLatLng = cameraPosition.target;
				}
			}
			if(myLatLng != null) {
				// Aims 50 m ahead of the user along the bearing; tilt is kept in 0 to 67.5 degrees
				// and zoom is at least 15.
				myLatLng = destinationPoint(myLatLng, 50, bearing);
				CameraPosition compassPosition = CameraPosition
						.builder()
						.tilt(clamp(tilt, 0f, 67.5f))
						
						.bearing(bearing)
						.zoom(Math.max(zoom, 15f))
						.target(myLatLng).build();
				getMap().animateCamera(
						CameraUpdateFactory.newCameraPosition(compassPosition));
			}
			// RecenterTask runs one second later, after the camera animation has started.
			postDelayed(new RecenterTask(this), 1000);
			
			// Outside debug mode each case ends here; in debug mode control falls into the next
			// case.
			if (!y)
			{
				 return;
			
			}
			// fall through
		case LOCATION_MODE_MOVE:
			myLocation = getMap().getMyLocation();
			// With no fix the camera stays on its current target and the mode drops to follow.
			if (myLocation == null)
			{
				myLatLng = cameraPosition.target;
				locationMode = LOCATION_MODE_FOLLOW;
			} else {
				myLatLng = new LatLng(myLocation.getLatitude(),
						myLocation.getLongitude());
				locationMode = LOCATION_MODE_MOVE;
				if (y)
				{
					myLatLng = cameraPosition.target;
					locationMode = LOCATION_MODE_FOLLOW;
				}
			}
			CameraPosition cameraPosition2 = CameraPosition.builder()
					.target(myLatLng)
					.zoom(cameraPosition.zoom).tilt(0).bearing(0)
					.build();
			getMap().animateCamera(
					CameraUpdateFactory.newCameraPosition(cameraPosition2));
			onModeChanged(locationMode);
			if (!y)
				return;
			// fall through
		case LOCATION_MODE_FOLLOW:
			// Follow only records the mode and notifies; the camera is left where it is.
			locationMode = LOCATION_MODE_FOLLOW;
			onModeChanged(LOCATION_MODE_FOLLOW);
			break;
		}
	}

	public void toggleLocationMode() {
		boolean y = DialogToastActivity.debugMode;
		// Outside debug mode: compass goes to move, move to compass, and follow to move. A compass
		// request without a sensor leaves the mode unchanged.
		switch (locationMode) {
		case LOCATION_MODE_COMPASS:
			setLocationMode(LOCATION_MODE_MOVE);
			if (!y)
				return;
			// fall through
		case LOCATION_MODE_MOVE:
			setLocationMode(LOCATION_MODE_COMPASS);
			if (y)
				setLocationMode(LOCATION_MODE_MOVE);
			return;
		case LOCATION_MODE_FOLLOW:
			setLocationMode(LOCATION_MODE_MOVE);
			break;
		}
	}

	private SensorEventListener sensorListener = new OrientationListener(this);

	// Builds the string table through GB.StartApp
	static {
		// Runs two passes. Each pass XORs every character of s with a key chosen by its position
		// modulo 5, then passes the result to GB.StartApp. Pass one fills index 0, and pass two
		// fills index 1 and then leaves the loop.
		final String[] b = new String[2];
		String s = "";
		int i = -1;

		String[] o = b;
		int j = 0;

		char[] c;
		int len, k, key;
		char tmp;

		label:
		while (true) {
			c = s.toCharArray();
			len = c.length;
			k = 0;

			while (len > k) {
				tmp = c[k];
				switch (k % 5) {
				case 0:
					key = 100;
					break;
				case 1:
					key = 21;
					break;
				case 2:
					key = 101;
					break;
				case 3:
					key = 104;
					break;
				default:
					key = 50;
					break;
				}
				c[k] = (char) (tmp ^ key);
				++k;
			}

			s = new String(c).intern();

			switch (i) {
			case 0:
				o[j] = GB.StartApp(s);
				break label;
			default:
				b[j] = GB.StartApp(s);
				j = 1;
				o = b;
				s = "";
				i = 0;
			}
		}

		strings = o;
	}
}
