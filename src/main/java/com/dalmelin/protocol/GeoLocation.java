/*
 * Holds one location fix whose timestamp marks whether it has a value. The static block builds
 * seven labels for toString and sets the class-wide defaults to -1, and each new instance copies
 * those defaults into accuracy, bearing and altitude.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

/**
 * A location fix; accuracy, bearing and altitude start at the class-wide defaults
 */
public class GeoLocation {
	public double latitude;
	public double longitude;
	public int accuracy;
	public float bearing;
	public float speed;
	public int altitude;
	public long timestamp;
	public String provider;
	private static final String[] labels;
	static {
		String[] a = new String[7];
		int n = 0;
		String[] t = a;
		String s = "";
		int i = -1;
		for(;;) {
			char[] chars = s.toCharArray();
			s = null;
			int len = chars.length;
			for (int $=0;$<len;++$) { char c = chars[$]; int k; switch ($ % 5) { case 0 : k = 68; break; case 1 : k = 25; break; case 2 : k = 68; break; case 3 : k = 87; break; default: k = 95; break; } chars[$] = (char)(c ^ k);}
			 s = new String(chars);
			s = s.intern();
			s = GB.StartApp(s);
			// Slots fill in order 0 through 6, and only after the last one are labels and the
			// three defaults assigned.
			switch (i) {
				case 0 : a[n] = s; n = 2; s = ""; i = 1; continue;
				case 1 : a[n] = s; n = 3; s = ""; i = 2; continue;
				case 2 : a[n] = s; n = 4; s = ""; i = 3; continue;
				case 3 : a[n] = s; n = 5; s = ""; i = 4; continue;
				case 4 : a[n] = s; n = 6; s = ""; i = 5; continue;
				case 5 : a[n] = s; labels = t; defaultAccuracy = -1;
						defaultBearing = -1;
						defaultAltitude = -1;
				 break;
				default: a[n] = s; n = 1; s = ""; i = 0; continue;}
			break;
		}
	}
	/**
	 * These static fields have no initializers of their own, so the -1 assigned in the static
	 * block above stays in place.
	 */
	public static int defaultAccuracy;
	public static float defaultBearing;
	public static int defaultAltitude;

	public GeoLocation() {
		accuracy = defaultAccuracy;
		bearing = defaultBearing;
		altitude = defaultAltitude;
	}
	
	/**
	 * Returns true if the timestamp is positive. Does not do sanity check on other params.
	 */
	public boolean hasValue() {
		return timestamp > 0L;
	}
		
	public String toString() {
		return labels[5] + provider + labels[4] + latitude +
				labels[6] + longitude + labels[1] +
				accuracy + labels[2] +
				bearing  + labels[3] +
				altitude + labels[0] +
				timestamp + "";
	}
}
