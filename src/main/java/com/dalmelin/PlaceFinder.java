/*
 * Finds places near a location by querying one of three HTTP place-search services and turning
 * each JSON answer into a list of PlaceInfo entries. lookup is the entry point: it first checks a
 * small static list of recent results, then tries the providers in the order orderProviders gives,
 * using fetchFacebook, fetchGoogle or fetchFoursquare, and moves to the next provider only when a
 * reply has no places and was not a communication failure. Each finished result is stamped with
 * the session id and sequence number from resetSession, reported through logResult, and sorted by
 * distance unless it came from provider 1. refreshFallback can then append more places to an
 * earlier result using the continuation state that the fetch stored in it. Provider choice is
 * shared static state: getProvider and detectProviderType compute a default once, and setProvider
 * overwrites it.
 */
package com.dalmelin;

import android.location.Location;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.PlaceSearchProvider;
import com.lanvedor.fieldstats.PlaceSearchResult;
import com.lanvedor.util.Log;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is one search answer: the request (point, accuracy, query, provider code), the
 * places found, a status, and the state refreshFallback needs to fetch more; the static side holds
 * the provider choice, session counters and the recent-result list.
 */
public class PlaceFinder implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Table of strings used as request parameter names, values and log or status texts throughout
     * the class; it is filled once by the static initializer, and code reads it by index.
     */
    private static String[] strings;
    private static final int DEFAULT_LIMIT = 30;

    /**
     * Up to 12 earlier fresh results shared by every lookup; addToRecent drops the oldest entry
     * when a 13th is added, and findCached searches it in insertion order.
     */
    private static ArrayList recentResults;
    /**
     * Stays null until resetSession runs; it is copied into every result lookup returns.
     */
    private static String sessionId;
    /**
     * Counts lookup calls since the last resetSession; lookup stamps the current value on its
     * result and then increments it.
     */
    private static int sequence;

    /**
     * Built lazily from latitude and longitude; being transient, it is rebuilt on first use after
     * deserialization.
     */
    private transient Location cachedLocation;
    private final ArrayList places = new ArrayList();
    private String categories;
    /**
     * True when the service signalled that more places can be fetched; refreshFallback reads it
     * and clears it when no continuation is possible.
     */
    private boolean fallbackFlag = false;
    /**
     * Continuation query returned by provider 2; refreshFallback sends it back as an extra
     * parameter.
     */
    private String altQuery = null;
    /**
     * Starts at -1 from both constructors; fetchFacebook sets it to the request value plus 30 when
     * more results are available, and refreshFallback treats 0 as "nothing to continue".
     */
    private int searchRadius = 0;
    private boolean fromCache;
    private String statusDetail;
    /**
     * Stays null when a fetch succeeds without setting it; lookup then turns null into OK, so any
     * status set earlier, such as a quota warning, survives even when places were parsed.
     */
    private PlaceSearchResult status;
    private final String query;
    private final double longitude;
    /**
     * Copy of the static sequence at the time of lookup, used by logResult for reporting.
     */
    private int sequenceNumber;
    /**
     * Wall time of the HTTP exchange and parsing, measured with SystemClock.uptimeMillis, so time
     * spent in deep sleep is not counted.
     */
    private long elapsedMillis;
    private final int accuracy;
    /**
     * Provider code: 1, 2 or 3 map to FACEBOOK, GOOGLE and FOURSQUARE in providerForType; 0 comes
     * from the no-argument constructor.
     */
    private final int providerType;
    /**
     * Provider currently preferred; 0 means not yet chosen, and getProvider fills it from
     * detectProviderType on first use.
     */
    private static int cachedProvider = 0;
    private final double latitude;
    private String requestSessionId;
    private String extraInfo;
    /**
     * Result of detectProviderType; 0 means not yet computed, so detection runs again on the next
     * call until it yields a nonzero value.
     */
    private static int cachedRegion;


    private static String encodedKeyOne;
    private static String encodedKeyTwo;
    private static String encodedKeyThree;

    static {
        // The loop runs once per slot, with i as the state: it starts at 60, which fills
        // encodedKeyOne, then 61 and 62 fill the other two keys, -1 falls to the default branch
        // which fills table[0], and each state k from 0 to 58 fills table[k + 1]. State 59 fills
        // table[60], publishes the table and leaves the loop.
        final String[] table = new String[61];
        String s = "";
        int i = 60;
        while (true) {
            final char[] c = s.toCharArray();
            // Each character is XORed with a five-value key chosen by its position modulo 5, so
            // position 7 uses the value for case 2; the result is then passed through GB.StartApp.
            for (int length = c.length, j = 0; length > j; ++j) {
                char c2 = c[j];
                int n;
                switch (j % 5) {
                    case 0:
                        n = 109;
                        break;
                    case 1:
                        n = 7;
                        break;
                    case 2:
                        n = 96;
                        break;
                    case 3:
                        n = 53;
                        break;
                    default:
                        n = 75;
                        break;
                }
                c[j] = (char)(c2 ^ n);
            }
            final String startApp = GB.StartApp(new String(c).intern());
            switch (i) {
                case 0:
                    table[1] = startApp;
                    i = 1;
                    s = "";
                    continue;
                case 1:
                    table[2] = startApp;
                    i = 2;
                    s = "";
                    continue;
                case 2:
                    table[3] = startApp;
                    i = 3;
                    s = "";
                    continue;
                case 3:
                    table[4] = startApp;
                    i = 4;
                    s = "";
                    continue;
                case 4:
                    table[5] = startApp;
                    i = 5;
                    s = "";
                    continue;
                case 5:
                    table[6] = startApp;
                    i = 6;
                    s = "";
                    continue;
                case 6:
                    table[7] = startApp;
                    i = 7;
                    s = "";
                    continue;
                case 7:
                    table[8] = startApp;
                    i = 8;
                    s = "";
                    continue;
                case 8:
                    table[9] = startApp;
                    i = 9;
                    s = "";
                    continue;
                case 9:
                    table[10] = startApp;
                    i = 10;
                    s = "";
                    continue;
                case 10:
                    table[11] = startApp;
                    i = 11;
                    s = "";
                    continue;
                case 11:
                    table[12] = startApp;
                    i = 12;
                    s = "";
                    continue;
                case 12:
                    table[13] = startApp;
                    i = 13;
                    s = "";
                    continue;
                case 13:
                    table[14] = startApp;
                    i = 14;
                    s = "";
                    continue;
                case 14:
                    table[15] = startApp;
                    i = 15;
                    s = "";
                    continue;
                case 15:
                    table[16] = startApp;
                    i = 16;
                    s = "";
                    continue;
                case 16:
                    table[17] = startApp;
                    i = 17;
                    s = "";
                    continue;
                case 17:
                    table[18] = startApp;
                    i = 18;
                    s = "";
                    continue;
                case 18:
                    table[19] = startApp;
                    i = 19;
                    s = "";
                    continue;
                case 19:
                    table[20] = startApp;
                    i = 20;
                    s = "";
                    continue;
                case 20:
                    table[21] = startApp;
                    i = 21;
                    s = "";
                    continue;
                case 21:
                    table[22] = startApp;
                    i = 22;
                    s = "";
                    continue;
                case 22:
                    table[23] = startApp;
                    i = 23;
                    s = "";
                    continue;
                case 23:
                    table[24] = startApp;
                    i = 24;
                    s = "";
                    continue;
                case 24:
                    table[25] = startApp;
                    i = 25;
                    s = "";
                    continue;
                case 25:
                    table[26] = startApp;
                    i = 26;
                    s = "";
                    continue;
                case 26:
                    table[27] = startApp;
                    i = 27;
                    s = "";
                    continue;
                case 27:
                    table[28] = startApp;
                    i = 28;
                    s = "";
                    continue;
                case 28:
                    table[29] = startApp;
                    i = 29;
                    s = "";
                    continue;
                case 29:
                    table[30] = startApp;
                    i = 30;
                    s = "";
                    continue;
                case 30:
                    table[31] = startApp;
                    i = 31;
                    s = "";
                    continue;
                case 31:
                    table[32] = startApp;
                    i = 32;
                    s = "";
                    continue;
                case 32:
                    table[33] = startApp;
                    i = 33;
                    s = "";
                    continue;
                case 33:
                    table[34] = startApp;
                    i = 34;
                    s = "";
                    continue;
                case 34:
                    table[35] = startApp;
                    i = 35;
                    s = "";
                    continue;
                case 35:
                    table[36] = startApp;
                    i = 36;
                    s = "";
                    continue;
                case 36:
                    table[37] = startApp;
                    i = 37;
                    s = "";
                    continue;
                case 37:
                    table[38] = startApp;
                    i = 38;
                    s = "";
                    continue;
                case 38:
                    table[39] = startApp;
                    i = 39;
                    s = "";
                    continue;
                case 39:
                    table[40] = startApp;
                    i = 40;
                    s = "";
                    continue;
                case 40:
                    table[41] = startApp;
                    i = 41;
                    s = "";
                    continue;
                case 41:
                    table[42] = startApp;
                    i = 42;
                    s = "";
                    continue;
                case 42:
                    table[43] = startApp;
                    i = 43;
                    s = "";
                    continue;
                case 43:
                    table[44] = startApp;
                    i = 44;
                    s = "";
                    continue;
                case 44:
                    table[45] = startApp;
                    i = 45;
                    s = "";
                    continue;
                case 45:
                    table[46] = startApp;
                    i = 46;
                    s = "";
                    continue;
                case 46:
                    table[47] = startApp;
                    i = 47;
                    s = "";
                    continue;
                case 47:
                    table[48] = startApp;
                    i = 48;
                    s = "";
                    continue;
                case 48:
                    table[49] = startApp;
                    i = 49;
                    s = "";
                    continue;
                case 49:
                    table[50] = startApp;
                    i = 50;
                    s = "";
                    continue;
                case 50:
                    table[51] = startApp;
                    i = 51;
                    s = "";
                    continue;
                case 51:
                    table[52] = startApp;
                    i = 52;
                    s = "";
                    continue;
                case 52:
                    table[53] = startApp;
                    i = 53;
                    s = "";
                    continue;
                case 53:
                    table[54] = startApp;
                    i = 54;
                    s = "";
                    continue;
                case 54:
                    table[55] = startApp;
                    i = 55;
                    s = "";
                    continue;
                case 55:
                    table[56] = startApp;
                    i = 56;
                    s = "";
                    continue;
                case 56:
                    table[57] = startApp;
                    i = 57;
                    s = "";
                    continue;
                case 57:
                    table[58] = startApp;
                    i = 58;
                    s = "";
                    continue;
                case 58:
                    table[59] = startApp;
                    i = 59;
                    s = "";
                    continue;
                case 59:
                    table[60] = startApp;
                    // The table is assigned to strings only after its last slot is filled, so the
                    // rest of the class sees a complete table once class initialization ends.
                    strings = table;
                    //Fields initialization
                    recentResults = new ArrayList();
                    cachedProvider = 0;
                    cachedRegion = 0;
                    //End (fields initialized)
                    break;
                case 60:
                    encodedKeyOne = startApp;
                    i = 61;
                    s = "";
                    continue;
                case 61:
                    encodedKeyTwo = startApp;
                    i = 62;
                    s = "";
                    continue;
                case 62:
                    encodedKeyThree = startApp;
                    i = -1;
                    s = "";
                    continue;
                default:
                    table[0] = startApp;
                    i = 0;
                    s = "";
                    continue;
            }
            // Reached only after state 59 ends the switch; every other state uses continue to go
            // round again.
            break;
        }
    }

    /**
     * Builds an empty result with no location: the MAX_VALUE coordinates make getLocation return
     * null, and the provider code is 0.
     */
    public PlaceFinder() {
        latitude = Double.MAX_VALUE;
        longitude = Double.MAX_VALUE;
        query = "";
        fallbackFlag = false;
        altQuery = null;
        searchRadius = -1;
        providerType = 0;
        accuracy = 0;
    }

    /**
     * location must be non-null because its coordinates are read at once. A null query is stored
     * as "", so findCached's equalsIgnoreCase comparison never sees null.
     */
    public PlaceFinder(int providerType, final Location location, int accuracy, String query) {
        this.providerType = providerType;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        this.accuracy = accuracy;
        if (query == null) {
            query = "";
        }
        this.query = query;
        fallbackFlag = false;
        altQuery = null;
        searchRadius = -1;
    }

    /**
     * Queries provider 1 and returns a new result of type 1. n is 0 for a first request; a nonzero
     * n is sent as an extra parameter and comes from a previous result's searchRadius. Network
     * failures surface as IOException and malformed JSON as JSONException, both handled by the
     * callers.
     */
    @NonNull
    @WorkerThread
    private static PlaceFinder fetchFacebook(final Location loc, int accuracy, final String s, final int n) throws IOException, JSONException {
        final long uptimeMillis = SystemClock.uptimeMillis();
        final PlaceFinder placeFinder = new PlaceFinder(1, loc, accuracy, s);
        final ArrayList list = new ArrayList();
        // The capped value, at most 4999, is sent only when a query text is present; the result
        // itself keeps the uncapped accuracy given to the constructor.
        accuracy = Math.min(accuracy, 4999);
        list.add(new BasicNameValuePair(strings[45], loc.getLatitude() + "" + loc.getLongitude()));
        if (!TextUtils.isEmpty(s)) {
            list.add(new BasicNameValuePair(strings[54], Integer.toString(accuracy)));
            list.add(new BasicNameValuePair("", s));
        }
        list.add(new BasicNameValuePair(strings[60], strings[47]));
        // Requests at most 30 entries, the same step that is later added to n to form the
        // continuation value.
        list.add(new BasicNameValuePair(strings[50], Integer.toString(30)));
        list.add(new BasicNameValuePair(strings[53], strings[52]));
        if (n != 0) {
            list.add(new BasicNameValuePair(strings[58], Integer.toString(n)));
        }
        // The language of the app's current locale is added as a parameter, so results follow the
        // device language.
        final Locale locale = App.getApplication().getResources().getConfiguration().locale;
        if (locale != null) {
            list.add(new BasicNameValuePair(strings[59], locale.getLanguage()));
        }
        final BasicHttpParams basicHttpParams = new BasicHttpParams();
        // Connect timeout of 15 s and socket read timeout of 30 s; a timeout raises IOException,
        // which lookup records as FAILED_COMMUNICATION.
        HttpConnectionParams.setConnectionTimeout(basicHttpParams, 15000);
        HttpConnectionParams.setSoTimeout(basicHttpParams, 30000);
        HttpProtocolParams.setUserAgent(basicHttpParams, UserAgent.getUserAgent());
        final HttpResponse execute = new DefaultHttpClient(basicHttpParams).execute(new HttpGet(PlaceSearchUrls.facebookUrl + strings[51] + PlaceSearchUrls.facebookPath + "" + URLEncodedUtils.format(list, strings[46])));
        // When execute returns no response, the request is treated as a communication failure
        // rather than an empty answer.
        if (execute == null) {
            throw new IOException(strings[49]);
        }
        Label_status: {
            // On HTTP 200 the whole body is parsed; any other code skips parsing and is recorded
            // as FAILED_OTHER with the code as text, for example "503".
            if (execute.getStatusLine().getStatusCode() == 200) {
                final String string = EntityUtils.toString(execute.getEntity());
                final JSONObject jsonObject = new JSONObject(string);
                placeFinder.parseFacebookPlaces(jsonObject);
                // When the reply carries continuation data, the result is marked for
                // refreshFallback with the next offset: a first call with n = 0 stores 30, and a
                // follow-up call with 30 stores 60.
                if (jsonObject.has(strings[48]) && jsonObject.getJSONObject(strings[56]).has(strings[55])) {
                    placeFinder.fallbackFlag = true;
                    placeFinder.searchRadius = n + 30;
                }
                // Only first requests go into the recent list, so follow-up results fetched by
                // refreshFallback are never returned as cache hits.
                if (n == 0) {
                    addToRecent(placeFinder);
                }
                if (!DialogToastActivity.debugMode) {
                    break Label_status;
                }
            }
            placeFinder.status = PlaceSearchResult.FAILED_OTHER;
            placeFinder.statusDetail = String.valueOf(execute.getStatusLine().getStatusCode());
            Log.e(strings[57] + placeFinder.statusDetail);
        }
        // Elapsed time is recorded on both the success and the failure path before returning.
        placeFinder.elapsedMillis = SystemClock.uptimeMillis() - uptimeMillis;
        return placeFinder;
    }

    /**
     * Queries provider 3; unlike the other fetches it sends no locale and requests no
     * continuation, so its results never set fallbackFlag.
     */
    @NonNull
    @WorkerThread
    private static PlaceFinder fetchFoursquare(final Location location, int min, final String s) throws IOException, JSONException {
        final long uptimeMillis = SystemClock.uptimeMillis();
        final PlaceFinder placeFinder = new PlaceFinder(3, location, min, s);
        // The radius is capped at 99999 before being sent; the constructor above already kept the
        // uncapped value.
        min = Math.min(min, 99999);
        final ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair(strings[36], location.getLatitude() + "" + location.getLongitude()));
        list.add(new BasicNameValuePair(strings[32], Integer.toString(min)));
        if (!TextUtils.isEmpty(s)) {
            list.add(new BasicNameValuePair(strings[33], s));
        }
        final BasicHttpParams basicHttpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(basicHttpParams, 15000);
        HttpConnectionParams.setSoTimeout(basicHttpParams, 30000);
        HttpProtocolParams.setUserAgent(basicHttpParams, UserAgent.getUserAgent());
        final HttpResponse execute = new DefaultHttpClient(basicHttpParams).execute(new HttpGet(PlaceSearchUrls.foursquareUrl + URLEncodedUtils.format(list, strings[34])));
        if (execute == null) {
            throw new IOException(strings[39]);
        }
        // Two response headers are checked before the status code. The first is only logged; the
        // second is parsed as an integer, and a value of 0 marks the result FAILED_OUT_OF_QUOTA
        // even when the body later parses.
        final Header firstHeader = execute.getFirstHeader(strings[35]);
        if (firstHeader != null) {
            Log.i(strings[40] + firstHeader.getValue());
        }
        final Header firstHeader2 = execute.getFirstHeader(strings[31]);
        if (firstHeader2 != null) {
            final String value = firstHeader2.getValue();
            Log.i(strings[37] + value);
            if (!TextUtils.isEmpty(value)) {
                // A header value that is not a number is ignored and the status is left unchanged.
                try {
                    if (Integer.parseInt(value) == 0) {
                        placeFinder.status = PlaceSearchResult.FAILED_OUT_OF_QUOTA;
                        placeFinder.statusDetail = strings[41];
                    }
                }
                catch (NumberFormatException ex) {}
            }
        }
        Label_status: {
            // On HTTP 200 the body is parsed and the result always goes into the recent list; a
            // non-200 code replaces any quota status with FAILED_OTHER and the HTTP code.
            if (execute.getStatusLine().getStatusCode() == 200) {
                final String string = EntityUtils.toString(execute.getEntity());
                final JSONObject jsonObject = new JSONObject(string);
                placeFinder.parseFoursquareResponse(jsonObject);
                addToRecent(placeFinder);
                if (!DialogToastActivity.debugMode) {
                    break Label_status;
                }
            }
            placeFinder.status = PlaceSearchResult.FAILED_OTHER;
            placeFinder.statusDetail = String.valueOf(execute.getStatusLine().getStatusCode());
            Log.e(strings[38] + placeFinder.statusDetail);
        }
        placeFinder.elapsedMillis = SystemClock.uptimeMillis() - uptimeMillis;
        return placeFinder;
    }

    /**
     * Queries provider 2. s2 is an optional continuation query; when it is set, the call is a
     * follow-up from refreshFallback and its result is kept out of the recent list. Failures are
     * reported through the result's status, except network and JSON errors, which are thrown.
     */
    @NonNull
    @WorkerThread
    private static PlaceFinder fetchGoogle(final Location loc, final int n, final String s, final String s2) throws IOException, JSONException {
        final boolean debugMode = DialogToastActivity.debugMode;
        final long uptimeMillis = SystemClock.uptimeMillis();
        final PlaceFinder placeFinder = new PlaceFinder(2, loc, n, s);
        final ArrayList list = new ArrayList();
        // Parameters are added in a fixed order: position, accuracy, optional query, language,
        // then the optional continuation query.
        list.add(new BasicNameValuePair(strings[19], loc.getLatitude() + "" + loc.getLongitude()));
        list.add(new BasicNameValuePair(strings[16], Integer.toString(n)));
        if (!TextUtils.isEmpty(s)) {
            list.add(new BasicNameValuePair(strings[14], s));
        }
        final Locale locale = App.getApplication().getResources().getConfiguration().locale;
        if (locale != null) {
            list.add(new BasicNameValuePair(strings[15], locale.getLanguage()));
        }
        // if an alternate query (fallback) was provided, add it
        if (!TextUtils.isEmpty(s2)) {
            list.add(new BasicNameValuePair(strings[26], s2));
        }
        // create http client with timeouts and user agent
        final BasicHttpParams basicHttpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(basicHttpParams, 15000);
        HttpConnectionParams.setSoTimeout(basicHttpParams, 30000);
        HttpProtocolParams.setUserAgent(basicHttpParams, UserAgent.getUserAgent());
        // execute GET request
        final HttpResponse execute = new DefaultHttpClient(basicHttpParams).execute(new HttpGet(PlaceSearchUrls.googleUrl + URLEncodedUtils.format(list, strings[20])));
        if (execute == null) {
            throw new IOException(strings[21]);
        }
        // Even an HTTP 200 reply can fail: the service's own status field, read below, decides
        // between quota failure, parsed places, an accepted empty answer and a generic failure.
        if (execute.getStatusLine().getStatusCode() == 200) {
            // parse json response from the entity
            final String string = EntityUtils.toString(execute.getEntity());
            final JSONObject jsonObject = new JSONObject(string);
            // getString throws JSONException when the status field is missing; lookup catches it
            // and records FAILED_OTHER.
            final String string2 = jsonObject.getString(strings[18]);
            // map known statuses to placeFinder status or log other status
            Label_0794: {
                // A quota status gives FAILED_OUT_OF_QUOTA and leaves the place list empty, which
                // lets lookup move on to the next provider.
                if (strings[11].equals(string2)) {
                    placeFinder.status = PlaceSearchResult.FAILED_OUT_OF_QUOTA;
                    placeFinder.statusDetail = strings[13];
                    if (!debugMode) {
                        break Label_0794;
                    }
                }
                if (strings[25].equals(string2)) {
                    placeFinder.parseGoogleResponse(jsonObject);
                    // store the follow-up query if the response has one
                    if (jsonObject.has(strings[24])) {
                        // fallbackFlag becomes true only when a non-empty continuation value was
                        // read, so refreshFallback has something to send back.
                        placeFinder.altQuery = jsonObject.getString(strings[12]);
                        placeFinder.fallbackFlag = !TextUtils.isEmpty(placeFinder.altQuery);
                    }
                    // if this wasn't already a fallback run, add to recent cache
                    if (!TextUtils.isEmpty(s2)) {
                        break Label_0794;
                    }
                    addToRecent(placeFinder);
                    if (!debugMode) {
                        break Label_0794;
                    }
                }
                // A status other than the three handled ones becomes FAILED_OTHER, with the
                // service's status text, not the HTTP code, as the detail.
                if (!strings[23].equals(string2)) {
                    placeFinder.status = PlaceSearchResult.FAILED_OTHER;
                    placeFinder.statusDetail = string2;
                    Log.e(strings[22] + placeFinder.statusDetail);
                }
            }
            if (!debugMode) {
                placeFinder.elapsedMillis = SystemClock.uptimeMillis() - uptimeMillis;
                return placeFinder;
            }
        }
        // report the http status as a failure
        placeFinder.status = PlaceSearchResult.FAILED_OTHER;
        placeFinder.statusDetail = String.valueOf(execute.getStatusLine().getStatusCode());
        Log.e(strings[17] + placeFinder.statusDetail);
        placeFinder.elapsedMillis = SystemClock.uptimeMillis() - uptimeMillis;
        return placeFinder;
    }

    /**
     * Passes n = 0, so the request carries no continuation parameter and a successful result is
     * added to the recent list.
     */
    @NonNull
    @WorkerThread
    private static PlaceFinder fetchFacebookDefault(final Location loc, final int n, final String s) throws IOException, JSONException {
        return fetchFacebook(loc, n, s, 0);
    }

    /**
     * Passes a null continuation query, so this is treated as a first request and a successful
     * result is cached.
     */
    @NonNull
    @WorkerThread
    private static PlaceFinder fetchGoogleDefault(final Location loc, final int n, final String s) throws IOException, JSONException {
        return fetchGoogle(loc, n, s, null);
    }

    /**
     * Empties the shared recent list, so the next lookup for any point goes to the network.
     */
    public static void clearRecent() {
        PlaceFinder.recentResults.clear();
    }

    /**
     * Keeps the list at no more than 12 entries: adding the 13th removes index 0, the oldest
     * entry.
     */
    private static void addToRecent(final PlaceFinder placeFinder) {
        recentResults.add(placeFinder);
        if (recentResults.size() > 12) {
            recentResults.remove(0);
        }
    }

    /**
     * Returns the first recent result with the same query (case ignored) whose point and accuracy
     * are close to the request, or null. The tolerance is a fifth of the mean accuracy, computed
     * with integer division. For example, accuracies 100 and 110 give 210 / 2 = 105, times 0.2 =
     * 21.0, so a cached point within 21 m matches because the accuracy difference of 10 is also
     * below 21. Accuracies 100 and 200 give a tolerance of 30.0, and the difference of 100 rules
     * the entry out.
     */
    private static PlaceFinder findCached(final Location location, final int accuracy, final String query) {
        final boolean debugMode = DialogToastActivity.debugMode;
        for (final PlaceFinder placeFinder : (ArrayList<PlaceFinder>) recentResults) {
            if (placeFinder.query.equalsIgnoreCase(query)) {
                // Cached entries are always built with the location constructor, so getLocation is
                // non-null here.
                final double value = placeFinder.getLocation().distanceTo(location);
                final double n = (placeFinder.accuracy + accuracy) / 2 * 0.2;
                if (value < n && Math.abs(placeFinder.accuracy - accuracy) < n) {
                    return placeFinder;
                }
            }
            if (debugMode) {
                break;
            }
        }
        return null;
    }

    /**
     * Maps a provider code to the reporting enum; any code other than 1, 2 or 3, including 0, maps
     * to APPLE.
     */
    public static PlaceSearchProvider providerForType(int n) {
        switch (n) {
            case 1: {
                return PlaceSearchProvider.FACEBOOK;
            }
            case 2: {
                return PlaceSearchProvider.GOOGLE;
            }
            case 3: {
                return PlaceSearchProvider.FOURSQUARE;
            }
            default: {
                return PlaceSearchProvider.APPLE;
            }
        }
    }

    /**
     * Cycles through the codes 1 → 2 → 3 → 1. Any other input runs the Preconditions check with a
     * false condition and is then returned unchanged.
     */
    public static int nextProvider(int n) {
        switch (n) {
            case 1: {
                n = 2;
                return n;
            }
            case 2: {
                n = 3;
                return n;
            }
            case 3: {
                n = 1;
                return n;
            }
            default: {
                Preconditions.check(false, strings[42]);
                return n;
            }
        }
    }

    /**
     * Returns three provider codes: the current preferred provider first, then the other two in
     * random order. n is the slot index 1 or 2 and n2 is the other slot, so with provider 2
     * preferred, a random value of 0.5 or more gives [2, 1, 3] and a smaller value gives [2, 3,
     * 1].
     */
    private static int[] orderProviders() {
        final boolean debugMode = DialogToastActivity.debugMode;
        final int[] array = new int[3];
        array[0] = getProvider();
        final int n = (Math.random() >= 0.5) ? 1 : 2;
        final int n2 = 3 - n;
        switch (array[0]) {
            case 1: {
                array[n] = 2;
                array[n2] = 3;
                if (!debugMode) {
                    break;
                }
            }
            case 2: {
                array[n] = 1;
                array[n2] = 3;
                if (!debugMode) {
                    break;
                }
            }
            case 3: {
                array[n] = 1;
                array[n2] = 2;
                break;
            }
        }
        return array;
    }

    /**
     * Adds one PlaceInfo per entry of the reply's top-level array. A malformed entry is logged and
     * skipped, but a missing array throws JSONException to the fetch and from there to lookup.
     */
    private void parseFacebookPlaces(final JSONObject jsonObject) throws JSONException {
        final boolean debugMode = DialogToastActivity.debugMode;
        final JSONArray jsonArray = jsonObject.getJSONArray(strings[43]);
        for (int i = 0; i < jsonArray.length(); ++i) {
            try {
                final JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                final PlaceInfo placeInfo = new PlaceInfo();
                placeInfo.fromJsonFacebook(jsonObject2);
                this.places.add(placeInfo);
            }
            catch (JSONException ex) {
                Log.errorWithException(strings[44], ex);
            }
            if (debugMode) {
                break;
            }
        }
    }

    /**
     * Same pattern as the provider 1 parser, but the array sits one object deeper in the reply; a
     * missing outer object or array throws to the caller.
     */
    private void parseFoursquareResponse(final JSONObject jsonObject) throws JSONException {
        final boolean debugMode = DialogToastActivity.debugMode;
        final JSONArray jsonArray = jsonObject.getJSONObject(strings[6]).getJSONArray(strings[7]);
        for (int i = 0; i < jsonArray.length(); ++i) {
            try {
                final JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                final PlaceInfo placeInfo = new PlaceInfo();
                placeInfo.fromJsonFoursquare(jsonObject2);
                this.places.add(placeInfo);
            }
            catch (JSONException ex) {
                Log.errorWithException(strings[8], ex);
            }
            if (debugMode) {
                break;
            }
        }
    }

    /**
     * Fills places from the reply array, then builds categories by joining the reply's category
     * array with a separator. categories stays null when that array is empty, and a missing array
     * is only logged, so places parsed above are kept.
     */
    private void parseGoogleResponse(final JSONObject jsonObject) throws JSONException {
        final boolean debugMode = DialogToastActivity.debugMode;
        final JSONArray jsonArray = jsonObject.getJSONArray(strings[4]);
        for (int n = 0; n < jsonArray.length(); ++n) {
            try {
                final JSONObject jsonObject2 = jsonArray.getJSONObject(n);
                final PlaceInfo placeInfo = new PlaceInfo();
                placeInfo.fromJsonGoogle(jsonObject2, false);
                // places whose icon has this suffix are skipped
                if (!(placeInfo.icon != null && placeInfo.icon.endsWith(strings[5]))) {
                    this.places.add(placeInfo);
                }
            }
            catch (JSONException ex) {
                Log.errorWithException(strings[0], ex);
            }
            if (debugMode) {
                break;
            }
        }
        try {
            final JSONArray jsonArray2 = jsonObject.getJSONArray(strings[1]);
            if (jsonArray2.length() > 0) {
                this.categories = "";
                for (int i = 0; i < jsonArray2.length(); ++i) {
                    if (i > 0) {
                        this.categories += strings[3];
                    }
                    this.categories += jsonArray2.getString(i);
                    if (debugMode) {
                        break;
                    }
                }
            }
        }
        catch (JSONException ex2) {
            Log.errorWithException(strings[2], ex2);
        }
    }

    /**
     * Main search entry, meant for a worker thread because it may make up to three blocking HTTP
     * requests. It returns a cached result when one is close enough; otherwise it queries
     * providers in the order orderProviders gives. Every attempt, cached or fetched, is reported
     * through logResult before the next step.
     */
    @WorkerThread
    public static PlaceFinder lookup(final Location location, final int accuracy, final String s) {
        final boolean debugMode = DialogToastActivity.debugMode;
        String query = s;
        if (s == null) {
            query = "";
        }
        PlaceFinder placeFinder = findCached(location, accuracy, query);
        Label_search: {
            if (placeFinder != null) {
                // A cache hit returns the same shared object from the recent list; its fromCache
                // flag, session id and sequence number are overwritten, and the final sort below
                // also reorders that shared instance.
                placeFinder.fromCache = true;
                placeFinder.requestSessionId = PlaceFinder.sessionId;
                placeFinder.sequenceNumber = PlaceFinder.sequence;
                logResult(placeFinder);
                if (!debugMode) {
                    break Label_search;
                }
            }
            final int[] orderProviders = orderProviders();
            for (int length = orderProviders.length, i = 0; i < length; ++i) {
                final int n = orderProviders[i];
                // The provider being tried is stored as the preferred one, so after this call the
                // next lookup starts with the provider that answered last here.
                setProvider(n);
                try {
                    Label_0219: {
                        switch (n) {
                            case 1: {
                                placeFinder = fetchFacebookDefault(location, accuracy, query);
                                if (!debugMode) {
                                    break Label_0219;
                                }
                            }
                            case 2: {
                                placeFinder = fetchGoogleDefault(location, accuracy, query);
                                if (!debugMode) {
                                    break Label_0219;
                                }
                            }
                            case 3: {
                                placeFinder = fetchFoursquare(location, accuracy, query);
                                break;
                            }
                        }
                    }
                    // A fetch leaves status null on success, so null becomes OK; failure statuses
                    // set inside the fetch are kept.
                    if (placeFinder.status == null) {
                        placeFinder.status = PlaceSearchResult.OK;
                    }
                }
                catch (JSONException ex) {
                    Log.errorWithException(strings[29], ex);
                    // An exception leaves no result object, so an empty one with the right
                    // provider, point and query is built to carry the failure status.
                    placeFinder = new PlaceFinder(n, location, accuracy, query);
                    placeFinder.status = PlaceSearchResult.FAILED_OTHER;
                    placeFinder.statusDetail = strings[27];
                }
                catch (IOException ex2) {
                    Log.errorWithException(strings[30], ex2);
                    placeFinder = new PlaceFinder(n, location, accuracy, query);
                    placeFinder.status = PlaceSearchResult.FAILED_COMMUNICATION;
                    placeFinder.statusDetail = strings[28];
                }
                placeFinder.requestSessionId = PlaceFinder.sessionId;
                placeFinder.sequenceNumber = PlaceFinder.sequence;
                logResult(placeFinder);
                // Only an empty result that is not a communication failure moves on to the next
                // provider. For example, with order [2, 1, 3], an empty provider 2 reply leads to
                // provider 1, and an IOException there stops the loop and returns that empty
                // FAILED_COMMUNICATION result.
                if (placeFinder.hasNoPlaces() && placeFinder.status != PlaceSearchResult.FAILED_COMMUNICATION && !debugMode) {
                    continue;
                }
                break;
            }
        }
        // The sequence advances once per lookup call, whether or not the cache answered or several
        // providers were tried.
        ++sequence;
        // Results from provider 1 keep the service's order; others are reordered by distance from
        // the request point.
        if (placeFinder.getProviderType() != 1) {
            placeFinder.sortByDistance(location);
        }
        return placeFinder;
    }

    /**
     * Moves the preferred provider one step along the 1 → 2 → 3 cycle. If no provider has been
     * chosen yet, the 0 is passed into nextProvider's failure branch.
     */
    public static void advanceProvider() {
        setProvider(nextProvider(cachedProvider));
    }

    /**
     * Overrides the preferred provider for later lookups; passing 0 makes getProvider run
     * detection again.
     */
    public static void setProvider(int n) {
        PlaceFinder.cachedProvider = n;
    }

    /**
     * Detects the provider on first use and caches it; later calls return the stored value until
     * setProvider changes it.
     */
    public static int getProvider() {
        if (cachedProvider == 0) {
            cachedProvider = detectProviderType();
        }
        return cachedProvider;
    }

    /**
     * Works out the default provider code once and caches it in cachedRegion. A ConfigStore.mode
     * of 1 to 3 is used directly. Otherwise a session key longer than one character decides: a
     * hash code divisible by 3 (including negative multiples) gives 1, and otherwise the parity of
     * the second-to-last character's offset from '0' gives 2 for odd and 3 for even, so '7' gives
     * 2 and '4' gives 3. A log level of 3 forces 1 in every case.
     */
    public static int detectProviderType() {
        final boolean debugMode = DialogToastActivity.debugMode;
        if (PlaceFinder.cachedRegion == 0) {
            if (ConfigStore.mode < 1 || ConfigStore.mode > 3) {
                final String sessionKey = App.getSessionKey();
                // With no usable session key and mode out of range, cachedRegion stays 0, and
                // detection is repeated on the next call.
                if (sessionKey != null && sessionKey.length() > 1) {
                    if (sessionKey.hashCode() % 3 == 0 && !debugMode) {
                        cachedRegion = 1;
                    } else {
                        // parity of the second-to-last character picks the provider
                        final int digit = sessionKey.charAt(sessionKey.length() - 2) - '0';
                        cachedRegion = digit % 2 == 1 ? 2 : 3;
                    }
                }
                if (debugMode) {
                    cachedRegion = ConfigStore.mode;
                }
            }
            else {
                cachedRegion = ConfigStore.mode;
            }
            if (App.logLevel == 3) {
                cachedRegion = 1;
            }
        }
        return cachedRegion;
    }

    /**
     * Reports one attempt: the provider that answered and the detected default provider, along
     * with status, detail, sequence number, cache flag, query, place count and elapsed time.
     * Calling detectProviderType here may compute and cache the region.
     */
    private static void logResult(final PlaceFinder placeFinder) {
        FieldStatsReporter.reportMessage(App.getApplication(), providerForType(placeFinder.getProviderType()), providerForType(detectProviderType()), placeFinder.status, placeFinder.statusDetail, placeFinder.sequenceNumber, placeFinder.isFromCache(), placeFinder.getQuery(), placeFinder.getPlaceCount(), placeFinder.getElapsedMillis());
    }

    /**
     * Fetches more places for an earlier result and appends them in place, on a worker thread. It
     * does nothing unless a provider has been chosen and the result is flagged. Provider 1
     * continues with the stored offset, provider 2 with the stored continuation query, and any
     * other provider just has its flag cleared.
     */
    @WorkerThread
    public static void refreshFallback(final PlaceFinder placeFinder) {
        if (PlaceFinder.cachedProvider == 0 || !placeFinder.fallbackFlag) {
            return;
        }
        PlaceFinder placeFinder2 = null;
        try {
            switch (placeFinder.getProviderType()) {
                case 1: {
                    if (placeFinder.searchRadius == 0) {
                        placeFinder.fallbackFlag = false;
                        return;
                    }
                    placeFinder2 = fetchFacebook(placeFinder.getLocation(), placeFinder.accuracy, placeFinder.query, placeFinder.searchRadius);
                    break;
                }
                case 2: {
                    if (TextUtils.isEmpty(placeFinder.altQuery)) {
                        placeFinder.fallbackFlag = false;
                        return;
                    }
                    placeFinder2 = fetchGoogle(placeFinder.getLocation(), placeFinder.accuracy, placeFinder.query, placeFinder.altQuery);
                    break;
                }
                default: {
                    placeFinder.fallbackFlag = false;
                    return;
                }
            }
        }
        catch (JSONException ex) {
            Log.errorWithException(strings[10], ex);
            placeFinder2 = null;
        }
        catch (IOException ex2) {
            Log.errorWithException(strings[9], ex2);
            placeFinder2 = null;
        }
        if (placeFinder2 != null) {
            // The new places are sorted among themselves and then appended after the existing
            // ones, so the combined list is not re-sorted as a whole.
            if (placeFinder2.getProviderType() != 1) {
                placeFinder2.sortByDistance(placeFinder.getLocation());
            }
            // Continuation state is copied only when new places arrived; an empty follow-up leaves
            // the old flag and offset in place, so a repeated call sends the same request again.
            if (!placeFinder2.hasNoPlaces()) {
                placeFinder.places.addAll(placeFinder2.places);
                placeFinder.fallbackFlag = placeFinder2.fallbackFlag;
                placeFinder.altQuery = placeFinder2.altQuery;
                placeFinder.searchRadius = placeFinder2.searchRadius;
            }
        }
    }

    /**
     * Starts a new reporting session: a fresh random UUID and a sequence counter reset to 0,
     * stamped on every later lookup result.
     */
    public static void resetSession() {
        PlaceFinder.sessionId = UUID.randomUUID().toString();
        PlaceFinder.sequence = 0;
    }

    /**
     * Index must be within 0 to getPlaceCount() - 1; ArrayList throws otherwise.
     */
    public PlaceInfo getPlace(final int n) {
        return (PlaceInfo)places.get(n);
    }

    /**
     * Returns the first place whose name matches ignoring case, or null; s must be non-null
     * because it is the receiver of the comparison.
     */
    public PlaceInfo findPlaceByName(final String s) {
        final boolean b = DialogToastActivity.debugMode;
        for (final PlaceInfo placeInfo : (ArrayList<PlaceInfo>) places) {
            if (s.equalsIgnoreCase(placeInfo.name)) {
                return placeInfo;
            }
            if (b) {
                break;
            }
        }
        return null;
    }

    public PlaceSearchResult getStatus() {
        return status;
    }

    /**
     * Writes into each place's dist its distance in metres from the given point, then sorts the
     * list with PlaceInfoDistanceComparator; the dist values change on every call, so the order
     * always refers to the last point passed in.
     */
    public void sortByDistance(final Location location) {
        final boolean debugMode = DialogToastActivity.debugMode;
        for (final PlaceInfo placeInfo : (ArrayList<PlaceInfo>) places) {
            placeInfo.dist = placeInfo.getLocation().distanceTo(location);
            if (debugMode) {
                break;
            }
        }
        Collections.sort(places, new PlaceInfoDistanceComparator(this));
    }

    public int getPlaceCount() {
        return places.size();
    }

    public boolean hasNoPlaces() {
        return places.isEmpty();
    }

    /**
     * Returns the first place whose placeId matches ignoring case, or null; s must be non-null.
     */
    public PlaceInfo findPlaceById(final String s) {
        final boolean b = DialogToastActivity.debugMode;
        for (final PlaceInfo placeInfo : (ArrayList<PlaceInfo>) places) {
            if (s.equalsIgnoreCase(placeInfo.placeId)) {
                return placeInfo;
            }
            if (b) {
                break;
            }
        }
        return null;
    }

    public String getQuery() {
        return query;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public long getElapsedMillis() {
        return elapsedMillis;
    }

    public int getProviderType() {
        return providerType;
    }

    public String getStatusDetail() {
        return statusDetail;
    }

    /**
     * Returns null for a result built without a location, detected by the MAX_VALUE markers;
     * otherwise it creates the Location once and returns that same object on later calls.
     */
    public Location getLocation() {
        if (latitude == Double.MAX_VALUE || longitude == Double.MAX_VALUE) {
            return null;
        }
        if (cachedLocation == null) {
            (cachedLocation = new Location("")).setLatitude(latitude);
            cachedLocation.setLongitude(longitude);
        }
        return cachedLocation;
    }

    /**
     * Null unless a provider 2 reply had a non-empty category array.
     */
    public String getCategories() {
        return categories;
    }

    /**
     * Uses ArrayList.indexOf, so the match follows PlaceInfo.equals and the result is -1 when the
     * place is absent.
     */
    public int indexOfPlace(final PlaceInfo placeInfo) {
        return places.indexOf(placeInfo);
    }

    /**
     * True means refreshFallback can still fetch more places for this result.
     */
    public boolean isFallback() {
        return fallbackFlag;
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter this result, and
     * refreshFallback's appends show up in a list obtained earlier.
     */
    public List getPlaces() {
        return places;
    }

    /**
     * True only for a result returned from the recent list by lookup.
     */
    public boolean isFromCache() {
        return fromCache;
    }
}
