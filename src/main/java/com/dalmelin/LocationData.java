/*
 * Plain holder for a place's details, coordinates, distance and timestamp. The six-argument
 * constructor fills only the five text fields and the active flag, leaving the id, place id,
 * coordinates, distance and timestamp at zero or null.
 */
package com.dalmelin;

public class LocationData {
    long id;
    String name;
    String address;
    String phone;
    String url;
    String description;
    boolean active;
    String placeId;
    double latitude;
    double longitude;
    double distance;
    long timestamp;

    public LocationData() {
    }

    public LocationData(String name, String address, String phone, String url, String description, boolean active) {
        this.name = name;
        this.address = address;
        this.phone = phone;
        this.url = url;
        this.description = description;
        this.active = active;
    }
}
