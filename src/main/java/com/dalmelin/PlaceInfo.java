/*
 * A serializable place record filled in by one of three parsers, each of which sets source to 1, 3
 * or 2 as well. Facebook and Foursquare results come complete, while a Google result lacks address
 * and url until downloadDetails() makes a blocking details request and parses it in the details
 * mode of fromJsonGoogle. hasDetails says whether that step is still needed, and tag is left out
 * of serialization.
 */
package com.dalmelin;

import android.location.Location;

import com.lanvedor.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;

/**
 * A place that a place search found (one of {@link PlaceFinder}'s results), or the point the user picked on the map.
 * {@link #source} tells which search service gave it: 1 Facebook, 2 Google, 3 Foursquare, as
 * {@link PlaceFinder#providerForType(int)} numbers them.
 */
public class PlaceInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String placeId;
    public String name;
    /** A short address, shown under the name. */
    public String vicinity;
    /** The full address, once known. */
    public String address;
    public String url;
    /** The address of the place's icon. */
    public String icon;
    public double lat;
    public double lon;
    /**
     * Set only by the parsers; 0 means none of them has run, and downloadDetails then does not
     * fetch anything.
     */
    public int source;
    /** Distance in metres from the point searched around. */
    public float dist;
    /** Whether the details a place search leaves out ({@link #url}, {@link #address}) have been fetched. */
    public boolean hasDetails;
    /** The map's marker for the place, while one is shown. */
    public transient Object tag;

    public Location getLocation() {
        // A fresh Location on every call, holding only latitude and longitude, with no time or
        // accuracy.
        Location location = new Location("");
        location.setLatitude(this.lat);
        location.setLongitude(this.lon);
        return location;
    }

    public void fromJsonFacebook(JSONObject json) throws JSONException {
        this.source = 1;
        // Facebook results already carry the link and the address, so no details request is needed
        // later.
        this.hasDetails = true;
        this.placeId = json.getString("id");
        this.name = json.getString("name");
        JSONObject location = json.getJSONObject("location");
        this.lat = location.getDouble("latitude");
        this.lon = location.getDouble("longitude");
        // optString with a null fallback leaves a missing key as null instead of a string, which
        // joinAddress relies on.
        this.vicinity = location.optString("street", null);
        // Example: street "1 Main St" and city "Springfield" give "1 Main St, Springfield"; with
        // no street the address is just the city, which may be null.
        this.address = joinAddress(this.vicinity, location.optString("city", null));
        this.url = json.optString("link", null);
        JSONObject picture = json.optJSONObject("picture");
        if (picture != null && picture.optJSONObject("data") != null) {
            // The icon comes from picture.data.url only when both nested objects are present.
            this.icon = picture.getJSONObject("data").optString("url", null);
        }
    }

    public void fromJsonFoursquare(JSONObject json) throws JSONException {
        this.source = 3;
        // Like Facebook, a Foursquare result carries address and url, so it counts as having
        // details.
        this.hasDetails = true;
        this.placeId = json.getString("id");
        this.name = json.getString("name");
        JSONObject location = json.getJSONObject("location");
        this.lat = location.getDouble("lat");
        this.lon = location.getDouble("lng");
        this.vicinity = location.optString("address", null);
        this.address = joinAddress(this.vicinity, location.optString("city", null));
        this.url = json.optString("url", null);
        JSONArray categories = json.optJSONArray("categories");
        if (categories != null && categories.length() > 0) {
            JSONObject icon = categories.getJSONObject(0).optJSONObject("icon");
            if (icon != null) {
                // Only the first category's icon is used; a present icon missing prefix or suffix
                // throws JSONException out of this method.
                this.icon = icon.getString("prefix") + "88" + icon.getString("suffix");
            }
        }
    }

    /** Reads a result of the Google search, or with details, the result of a details request. */
    public void fromJsonGoogle(JSONObject json, boolean details) throws JSONException {
        this.source = 2;
        // A search result fills identity, name, icon and position, and leaves hasDetails false;
        // the details call below touches only address and url.
        if (!details) {
            this.placeId = json.getString("place_id");
            this.name = json.getString("name");
            this.vicinity = json.optString("vicinity", null);
            this.icon = json.optString("icon", null);
            JSONObject location = json.getJSONObject("geometry").getJSONObject("location");
            this.lat = location.getDouble("lat");
            this.lon = location.getDouble("lng");
            return;
        }
        this.address = json.optString("formatted_address", null);
        this.url = json.optString("url", null);
        this.hasDetails = true;
    }

    /**
     * Fetches what the search left out: only the Google search does, its details come from a details request to
     * the service {@link PlaceSearchUrls#googleDetailsUrl} names. A failed request leaves the place as it is.
     */
    public void downloadDetails() {
        // A place that already has its details, is not from Google, or has no id is marked as
        // having details without a request, so callers can read hasDetails as nothing more to
        // fetch.
        if (this.hasDetails || this.source != 2 || this.placeId == null) {
            this.hasDetails = true;
            return;
        }
        try {
            BasicHttpParams params = new BasicHttpParams();
            // 15 seconds to connect and 30 to read; the request blocks the calling thread, so this
            // has to be called off Android's main thread, where network calls throw.
            HttpConnectionParams.setConnectionTimeout(params, 15000);
            HttpConnectionParams.setSoTimeout(params, 30000);
            HttpResponse response = new DefaultHttpClient(params).execute(
                    new HttpGet(PlaceSearchUrls.googleDetailsUrl + "placeid=" + URLEncoder.encode(this.placeId, "UTF-8")));
            // On a status other than 200, hasDetails stays false, so a later call tries again.
            if (response.getStatusLine().getStatusCode() != 200) {
                Log.w("placeinfo/details " + response.getStatusLine().getStatusCode());
                return;
            }
            // The body must contain a "result" object; if it is missing, JSONException is thrown
            // and caught below, and the place keeps its search values.
            fromJsonGoogle(new JSONObject(EntityUtils.toString(response.getEntity())).getJSONObject("result"), true);
        } catch (IOException | JSONException e) {
            Log.w("placeinfo/details " + e);
        }
    }

    private static String joinAddress(String street, String city) {
        // An empty string counts as absent for both parts, so the result is never just a comma.
        if (street == null || street.isEmpty()) {
            return city;
        }
        return city == null || city.isEmpty() ? street : street + ", " + city;
    }
}
