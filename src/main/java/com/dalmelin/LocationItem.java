/*
 * Plain holder of one session of the account on another device. Only the session id is fixed when
 * it is created, and the public fields are filled in afterwards.
 */
package com.dalmelin;

/** A session of the account on another device (a web browser): what it is, when it was seen, and where. */
public class LocationItem {
    public final String sessionId;
    public final String id;
    public String browser;
    public String platform;
    public long lastSeen;
    public boolean active;
    public long lastActiveTime;
    public double latitude;
    public double longitude;
    public float accuracy;
    public String locality;
    public String location;

    public LocationItem(String sessionId) {
        this.sessionId = sessionId;
        // id always equals sessionId. Both are final and set from the same argument.
        this.id = sessionId;
    }
}
