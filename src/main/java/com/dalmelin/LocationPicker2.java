/*
 * A map-based place picker: it shows the device position and nearby places on a Google map and a
 * list, and reports each way the screen is closed to a statistics reporter. Location comes from
 * the fused location client, which connects in onResume and disconnects in onPause;
 * onLocationChanged decides when to move the camera and when to post a LocationCameraUpdater.
 * searchPlaces resets the map, list and selection, then starts a PlacesSearchTask2 whose results
 * are read back through the static accessors at the end of the class. The current results object
 * is saved and restored with the instance state, and the camera position is written to shared
 * preferences in onDestroy and read back in setupMap. Touches in full-screen mode raise and lower
 * the centre pin.
 */
package com.dalmelin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.lanvedor.fieldstats.LocationSourceType;
import com.lanvedor.fieldstats.PlacesResultType;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.BitmapLoader;
import com.lanvedor.util.DiskCacheBuilder;
import com.lanvedor.util.Log;
import com.lanvedor.util.TruncationSnapshots;
import com.lanvedor.util.WhatsAppLibLoader;

import java.io.File;
import java.util.List;

public class LocationPicker2
extends DialogToastActivity
implements GoogleApiClient.ConnectionCallbacks,
GoogleApiClient.OnConnectionFailedListener,
LocationListener {
    /**
     * Twenty-four strings filled in by the static initializer at the end of the class and used as
     * preference names and keys, intent extra names, provider names, a permission name and log
     * messages; each index is read only where it appears.
     */
    private static final String[] decodedStrings;
    /**
     * Shared by every instance: updates are requested every 5000 ms, accepted as often as every 16
     * ms, at priority 100, the high-accuracy priority of the fused location API.
     */
    private static final LocationRequest locationRequest;
    private ImageView myLocationButton;
    private Bitmap greenPinBitmap;
    private BitmapDescriptor greenMarkerIcon;
    /**
     * Where the current gesture began in full-screen mode; set on a down event and reset to 0 on
     * up or cancel.
     */
    private float touchStartX;
    private float touchStartY;
    /**
     * Accuracy, in whole metres, that the accuracy label last showed; -1 means the label is
     * hidden. onLocationChanged only touches the label when the new value differs from this one.
     */
    private int accuracyMeters = -1;
    private GoogleApiClient googleApiClient;
    private long openedTime;
    private GoogleMapView2 mapView;
    private GoogleMap googleMap;
    /**
     * Allows one automatic re-search when a good reading lands far from the last search;
     * onLocationChanged clears it after that one use, and so do refresh and search.
     */
    private boolean autoCenter = true;
    private String searchTerm;
    private Handler uiHandler;
    private Runnable timeoutRunnable;
    /**
     * When true, onLocationChanged hands a reading to the camera updater even if it is old or
     * inaccurate.
     */
    private boolean forceLocationUpdate;
    /**
     * Latest search state; null means no search has been requested yet. searchPlaces replaces it
     * with an empty PlaceFinder before the task runs, so it is non-null from the first search
     * onward.
     */
    private PlaceFinder placesResult;
    private PlacesSearchTask2 placesTask;
    private Location lastLocation;
    private LocationPickerAdapter placesAdapter;
    private ListView placesList;
    private LocationPickerScrollListener2 scrollListener;
    private View loadingView;
    private TextView attributionsText;
    private TextView accuracyText;
    private ProgressBar smallProgressBar;
    private ProgressBar mapProgressBar;
    private PlaceInfo selectedPlace;
    /**
     * Created once with the activity and never reassigned here, so getCurrentPlace does not return
     * null.
     */
    private PlaceInfo currentPlace = new PlaceInfo();
    private Bitmap redPinBitmap;
    private BitmapDescriptor redMarkerIcon;
    /**
     * Background thread whose looper drives backgroundHandler; started in onCreate and quit in
     * onDestroy.
     */
    private HandlerThread handlerThread;
    private Handler backgroundHandler;
    private ReverseGeocodeTask photoLoader;
    private BitmapLoader thumbnailCache;
    private boolean isFullScreen;
    private boolean sheetExpanded;
    private View sheetFiller;
    private View mapCenterView;
    private View mapCenterPin;
    private View mapCenterPos;
    private View mapCenterInfo;
    private View placesHolder;
    /**
     * Permission state recorded in onPause, so onResume can see whether it changed while the
     * screen was away.
     */
    private boolean permissionGranted;

    /**
     * Shows the list footer spinner and hides the attribution footer, so the two never show at
     * once.
     */
    private void showLoading() {
        this.attributionsText.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Starts a new places search. The UI is reset first so that stale markers, selection and rows
     * do not show while the task runs: the startup timeout is cancelled, spinners are shown, the
     * map is cleared, and an empty PlaceFinder is installed before the adapter is told to redraw.
     */
    private void searchPlaces(Location location, int radius, String query, boolean isSearch) {
        // Any search, automatic or manual, cancels the 15-second check posted in onCreate.
        this.uiHandler.removeCallbacks(this.timeoutRunnable);
        this.smallProgressBar.setVisibility(View.VISIBLE);
        // The map spinner is only needed when the list, with its own spinner, is hidden, as in
        // full-screen mode or without permission.
        if (this.placesHolder.getVisibility() != View.VISIBLE) {
            this.mapProgressBar.setVisibility(View.VISIBLE);
        }
        this.findViewById(R.id.places_empty).setVisibility(View.GONE);
        if (this.googleMap != null) {
            this.googleMap.clear();
        }
        this.selectedPlace = null;
        this.hideLoading();
        // The empty result makes the adapter show no rows and keeps placesResult non-null, which
        // stops onLocationChanged from starting another search unless it decides to recenter.
        this.placesResult = new PlaceFinder();
        this.scrollListener.setScrollEnabled(false);
        this.placesAdapter.notifyDataSetChanged();
        // The new task is kept in placesTask so onDestroy can cancel it.
        this.placesTask = new PlacesSearchTask2(this, location, radius, query, isSearch);
        AsyncExecutors.executeTask(this.placesTask, new Void[0]);
    }

    /**
     * Hides both list footers; updateAttributions shows the attribution footer again when there is
     * text for it.
     */
    private void hideLoading() {
        this.attributionsText.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
    }

    /**
     * Turns the map camera's target into a Location with an empty provider name, for distance math
     * and searches; googleMap must already be set.
     */
    private Location getCameraLocation() {
        LatLng latLng = this.googleMap.getCameraPosition().target;
        Location location = new Location("");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        return location;
    }

    /**
     * getMap may return null while the map is not ready, so this runs from both onCreate and
     * onResume and calls setupMap only the first time a map is obtained.
     */
    private void ensureMap() {
        if (this.googleMap == null) {
            this.googleMap = this.mapView.getMap();
            if (this.googleMap != null) {
                this.setupMap();
            }
        }
    }

    /**
     * Sets up a newly obtained map: its layers, listeners and padding, then either markers for
     * results that already exist or the camera from the stored position.
     */
    private void setupMap() {
        this.googleMap.setTrafficEnabled(false);
        this.googleMap.setIndoorEnabled(true);
        // The blue my-location dot is only turned on with permission; onResume turns it on later
        // if permission is granted while the screen is away.
        if (App.checkPermissions(this)) {
            this.googleMap.setMyLocationEnabled(true);
        }
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        this.googleMap.setOnMarkerClickListener(new MarkerClickListener(this));
        this.googleMap.setOnInfoWindowClickListener(new MarkerInfoClickListener(this));
        this.googleMap.setOnMapClickListener(new LocationPickerMapClickListener(this));
        this.googleMap.setOnCameraChangeListener(new LocationPickerCameraListener(this));
        // The same padding on all four sides keeps controls and the camera target away from the
        // edges.
        int padding = this.getResources().getDimensionPixelSize(R.dimen.map_padding);
        this.googleMap.setPadding(padding, padding, padding, padding);
        // With restored results, their markers are drawn and, outside debug mode, the stored
        // camera position is skipped, so the restored map view is kept.
        if (this.placesResult != null) {
            this.updateMarkers();
            if (!debugMode) return;
        }
        // Restore the last saved camera position, or a default one
        SharedPreferences sharedPreferences = this.getSharedPreferences(decodedStrings[19], 0);
        LatLng latLng = new LatLng(sharedPreferences.getFloat(decodedStrings[21], 37.389805f), sharedPreferences.getFloat(decodedStrings[22], -122.08141f));
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        // The stored zoom defaults to 18 and is lowered by 0.2, so a first start opens at 17.8 and
        // a stored zoom of 15 opens at 14.8.
        this.googleMap.moveCamera(CameraUpdateFactory.zoomTo(sharedPreferences.getFloat(decodedStrings[20], 18.0f) - 0.2f));
    }

    /**
     * Estimates how far the map shows from its centre: it takes the distance in metres from the
     * camera target to the midpoint of the bottom edge of the visible region.
     */
    private int getVisibleRadius() {
        Location location = this.getCameraLocation();
        VisibleRegion visibleRegion = this.googleMap.getProjection().getVisibleRegion();
        Location location2 = new Location("");
        location2.setLatitude((visibleRegion.nearLeft.latitude + visibleRegion.nearRight.latitude) / 2.0);
        location2.setLongitude((visibleRegion.nearLeft.longitude + visibleRegion.nearRight.longitude) / 2.0);
        // For example, if the bottom edge midpoint is 812.6 m from the target, this returns 812;
        // the cast drops the fraction.
        return (int)location.distanceTo(location2);
    }

    /**
     * Redraws one green marker per found place, with the place name as title and its vicinity as
     * snippet when they are not empty.
     */
    private void updateMarkers() {
        this.googleMap.clear();
        for (PlaceInfo placeInfo : (List<PlaceInfo>) this.placesResult.getPlaces()) {
            MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(placeInfo.lat, placeInfo.lon));
            if (!TextUtils.isEmpty(placeInfo.name)) {
                markerOptions.title(placeInfo.name);
            }
            if (!TextUtils.isEmpty(placeInfo.vicinity)) {
                markerOptions.snippet(placeInfo.vicinity);
            }
            markerOptions.icon(this.greenMarkerIcon);
            // The anchor 0.5, 0.5 centres the pin image on the coordinate instead of using the
            // default bottom-centre point.
            markerOptions.anchor(0.5f, 0.5f);
            // The returned Marker is stored on the place, so code that gets a place can find its
            // marker again.
            placeInfo.tag = this.googleMap.addMarker(markerOptions);
            if (!debugMode) continue;
            break;
        }
        new MarkerOptions().position(this.googleMap.getCameraPosition().target).title(this.getString(R.string.send_this_location));
    }

    /**
     * Picks the footer text from the current result: provider type 3 gets a formatted resource
     * string with one string-table entry, any other provider gets the result's categories text,
     * and a fallback or missing result gets none.
     */
    private void updateAttributions() {
        String attributionHtml = null;
        if (this.placesResult != null && !this.placesResult.isFallback()) {
            attributionHtml = this.placesResult.getProviderType() == 3 ? this.getString(R.string.location_data_provided_by_fousquare, decodedStrings[23]) : this.placesResult.getCategories();
        }
        this.loadingView.setVisibility(View.GONE);
        if (attributionHtml != null) {
            // The text is parsed as HTML and the footer was given LinkMovementMethod in onCreate,
            // so links in it can be tapped.
            this.attributionsText.setText(Html.fromHtml(attributionHtml));
            this.attributionsText.setVisibility(View.VISIBLE);
            if (!debugMode) return;
        }
        this.attributionsText.setVisibility(View.GONE);
    }

    /**
     * Shows the parts of the screen that match the permission state and full-screen mode. With
     * permission: the send button is shown, and the list and my-location button are shown only
     * outside full screen. Without permission: the send button, list and my-location button are
     * hidden, and the full request panel is shown outside full screen and the minimized one inside
     * it.
     */
    private void updatePermissionViews() {
        View view = this.findViewById(R.id.permissions_request_minimized);
        if (App.checkPermissions(this)) {
            this.findViewById(R.id.permissions_request).setVisibility(View.GONE);
            // The minimized request view may be absent from the layout, so every use is
            // null-checked.
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            this.findViewById(R.id.send_my_location_btn).setVisibility(View.VISIBLE);
            if (this.isFullScreen) {
                this.placesHolder.setVisibility(View.GONE);
                if (!debugMode) return;
            }
            this.myLocationButton.setVisibility(View.VISIBLE);
            this.placesHolder.setVisibility(View.VISIBLE);
            if (!debugMode) return;
        }
        this.findViewById(R.id.send_my_location_btn).setVisibility(View.GONE);
        this.placesHolder.setVisibility(View.GONE);
        this.myLocationButton.setVisibility(View.GONE);
        if (this.isFullScreen) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            this.findViewById(R.id.permissions_request).setVisibility(View.GONE);
            if (!debugMode) return;
        }
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        this.findViewById(R.id.permissions_request).setVisibility(View.VISIBLE);
    }

    /**
     * In full-screen mode, watches touches before they reach the map to move the centre pin: it
     * rises once a drag passes a small threshold and drops back on release. Every event is still
     * passed on to the normal dispatch at the end.
     */
    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent motionEvent) {
        done : {
            if (this.isFullScreen) {
                touchUp : {
                    switch (motionEvent.getAction()) {
                        default: {
                            break done;
                        }
                        // Action 0 is a down event: the start point is recorded, unless the pin is
                        // already raised.
                        case 0: {
                            if (this.sheetExpanded) break done;
                            this.touchStartX = motionEvent.getX();
                            this.touchStartY = motionEvent.getY();
                            if (!debugMode) break done;
                            break;
                        }
                        // Actions 1 and 3, up and cancel, jump to the reset and drop code.
                        case 1: 
                        case 3: {
                            break touchUp;
                        }
                        // Action 2, a move, leaves the switch and goes on to the distance check
                        // below.
                        case 2: 
                    }
                    if (this.sheetExpanded) break done;
                    float f = motionEvent.getX();
                    float f2 = motionEvent.getY();
                    // Expand the sheet once the finger has moved far enough
                    if ((f - this.touchStartX) * (f - this.touchStartX) + (f2 - this.touchStartY) * (f2 - this.touchStartY) > AppConfig2.getInstance().density * 6.0f) {
                        this.sheetExpanded = true;
                        this.sheetFiller.setVisibility(View.VISIBLE);
                        // The squared distance in pixels is compared with density times 6; with
                        // density 2 the limit is 12, so a move of 3 px right and 2 px down (9 + 4
                        // = 13) raises the pin. The animation starts the pin one filler height
                        // lower and slides it up to its new place in 120 ms.
                        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, this.sheetFiller.getHeight(), 0.0f);
                        translateAnimation.setInterpolator(new DecelerateInterpolator());
                        translateAnimation.setDuration(120L);
                        this.mapCenterPin.startAnimation(translateAnimation);
                        if (this.mapCenterInfo.getVisibility() == View.VISIBLE) {
                            this.mapCenterInfo.startAnimation(translateAnimation);
                        }
                        this.mapCenterView.setVisibility(View.VISIBLE);
                    }
                    if (!debugMode) break done;
                }
                // Clearing the start point here means the next gesture must begin with a fresh
                // down event.
                this.touchStartX = 0.0f;
                this.touchStartY = 0.0f;
                if (this.sheetExpanded) {
                    this.sheetExpanded = false;
                    this.sheetFiller.setVisibility(View.GONE);
                    // The reverse animation starts one filler height higher and slides down, since
                    // the filler is hidden and the pin has dropped back.
                    TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, -this.sheetFiller.getHeight(), 0.0f);
                    translateAnimation.setInterpolator(new DecelerateInterpolator());
                    translateAnimation.setDuration(120L);
                    this.mapCenterPin.startAnimation(translateAnimation);
                    if (this.mapCenterInfo.getVisibility() == View.VISIBLE) {
                        this.mapCenterInfo.startAnimation(translateAnimation);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Reports with index 0 for close paths that have no chosen row.
     */
    private void reportAnalytics(LocationSourceType locationSourceType) {
        this.reportAnalyticsWithIndex(locationSourceType, 0);
    }

    /**
     * Sends one statistics event describing how the picker was closed. It combines the time since
     * the last onResume, a result category taken from the current search, the providers in use and
     * the search's query, sequence number and place count.
     */
    private void reportAnalyticsWithIndex(LocationSourceType locationSourceType, int index) {
        long elapsed = 0L;
        // openedTime is set in each onResume, so the time counts from the last return to the
        // screen; clock changes that would give a negative value give 0.
        if (this.openedTime > 0L) {
            elapsed = Math.max(0L, System.currentTimeMillis() - this.openedTime);
        }
        PlacesResultType resultType;
        determine : {
            if (this.placesResult == null) {
                resultType = PlacesResultType.DID_NOT_REQUEST;
                if (!debugMode) break determine;
            }
            // Provider type 0 is treated as a cancelled search, whatever its status says.
            if (this.placesResult.getProviderType() == 0) {
                resultType = PlacesResultType.CANCEL;
                if (!debugMode) break determine;
            }
            // The status enum is mapped through FieldStatsOrdinalMap: 1 is OK, 2 a communication
            // failure, 3 out of quota, 4 another failure, 5 cancel, and any other value is counted
            // as OK.
            switch (FieldStatsOrdinalMap.ordinalMap[this.placesResult.getStatus().ordinal()]) {
                case 1:
                    resultType = PlacesResultType.OK;
                    if (!debugMode) break determine;
                case 2:
                    resultType = PlacesResultType.FAILED_COMMUNICATION;
                    if (!debugMode) break determine;
                case 3:
                    resultType = PlacesResultType.FAILED_OUT_OF_QUOTA;
                    if (!debugMode) break determine;
                case 4:
                    resultType = PlacesResultType.FAILED_OTHER;
                    if (!debugMode) break determine;
                case 5:
                    resultType = PlacesResultType.CANCEL;
                    if (!debugMode) break determine;
                default:
                    resultType = PlacesResultType.OK;
            }
        }
        // The sequence number is sent plus one, so a first search with number 0 is reported as 1,
        // while no search at all is reported as 0; the boolean argument says whether the list was
        // hidden.
        FieldStatsReporter.reportGroupMessage(this,
                PlaceFinder.providerForType(this.placesResult != null && this.placesResult.getProviderType() != 0 ? this.placesResult.getProviderType() : PlaceFinder.getProvider()),
                PlaceFinder.providerForType(PlaceFinder.detectProviderType()),
                locationSourceType,
                resultType,
                this.placesResult == null ? null : this.placesResult.getStatusDetail(),
                this.placesHolder.getVisibility() != View.VISIBLE,
                this.placesResult == null ? null : this.placesResult.getQuery(),
                this.placesResult == null ? 0 : this.placesResult.getSequenceNumber() + 1,
                this.placesResult == null ? 0 : this.placesResult.getPlaceCount(),
                index,
                elapsed);
    }

    /**
     * The back button counts as a cancel before the normal back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        this.reportAnalytics(LocationSourceType.CANCEL);
        super.onBackPressed();
    }

    /**
     * Called when the fused location client connects; it starts updates into onLocationChanged
     * with the shared request and seeds lastLocation with the last known position.
     */
    @Override
    public void onConnected(Bundle bundle) {
        // A non-zero result means the permission is not granted; without it, location calls are
        // not made and only a log line is written.
        if (App.checkPermission((Context) this, decodedStrings[18]) != 0) {
            Log.i(decodedStrings[17]);
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(this.googleApiClient, locationRequest, this);
        // Seeding lastLocation here means a later first update will not move the camera in
        // onLocationChanged, which only moves it when lastLocation is still null.
        this.lastLocation = LocationServices.FusedLocationApi.getLastLocation(this.googleApiClient);
    }

    /**
     * Connection failures are ignored; the screen goes on without location updates.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Nothing is done on suspension; onResume calls connect again.
     */
    @Override
    public void onConnectionSuspended(int cause) {
    }

    /**
     * Builds the screen. Setup happens in a set order: libraries and signed-in state are checked,
     * saved results are restored, the map view is created and attached, the list, footers and
     * buttons are wired, a background thread and thumbnail cache are created, and finally the
     * permission views are set.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.i(decodedStrings[3]);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // If the native library cannot be loaded, the activity closes before any views or clients
        // are created.
        if (!WhatsAppLibLoader.loadLibrary(this)) {
            Log.i(decodedStrings[4]);
            this.finish();
            return;
        }
        // With no current account the picker closes at once.
        if (App.me == null) {
            this.finish();
            return;
        }
        // Session state in PlaceFinder is reset for each new picker, including a picker rebuilt
        // after a configuration change.
        PlaceFinder.resetSession();
        this.googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        this.searchTerm = this.getIntent().getStringExtra(decodedStrings[11]);
        // A saved result from a previous instance is restored so no new search is needed; one more
        // string-table entry is removed from the bundle before the map view reads it.
        if (bundle != null) {
            this.placesResult = (PlaceFinder)bundle.getSerializable(decodedStrings[10]);
            bundle.remove(decodedStrings[5]);
        }
        this.setContentView(LayoutUtils.inflate(this.getLayoutInflater(), R.layout.location_picker, null, false));
        this.mapCenterView = this.findViewById(R.id.map_center);
        this.mapCenterPin = this.findViewById(R.id.map_center_pin);
        this.mapCenterPin.setOnClickListener(new LocationPickerClickListener4(this));
        this.sheetFiller = this.findViewById(R.id.map_center_filler);
        this.mapCenterPos = this.findViewById(R.id.map_center_pos);
        this.mapCenterInfo = this.findViewById(R.id.map_center_info);
        this.mapCenterInfo.setOnClickListener(new CustomLocationClickListener(this));
        this.placesHolder = this.findViewById(R.id.places_holder);
        MapsInitializer.initialize(this);
        this.greenPinBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.location_green);
        this.greenMarkerIcon = BitmapDescriptorFactory.fromBitmap(this.greenPinBitmap);
        this.redPinBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.location_red);
        this.redMarkerIcon = BitmapDescriptorFactory.fromBitmap(this.redPinBitmap);
        GoogleMapOptions googleMapOptions = new GoogleMapOptions();
        googleMapOptions.mapType(1).mapToolbarEnabled(false).zoomControlsEnabled(false).zoomGesturesEnabled(true).compassEnabled(false).rotateGesturesEnabled(true).tiltGesturesEnabled(true);
        // The map view subclass swaps the my-location button image for each location mode: 0
        // tilt-compass, 1 active, 2 plain.
        this.mapView = new GoogleMapView2(this, googleMapOptions) {
            // Shows the my-location button icon for the current location mode
            @Override
            public void onModeChanged(int mode) {
                switch (mode) {
                    case 0:
                        myLocationButton.setImageResource(R.drawable.btn_compass_mode_tilt);
                        if (!DialogToastActivity.debugMode) {
                            return;
                        }
                    case 1:
                        myLocationButton.setImageResource(R.drawable.btn_myl_active);
                        if (!DialogToastActivity.debugMode) {
                            return;
                        }
                    case 2:
                        myLocationButton.setImageResource(R.drawable.btn_myl);
                        return;
                    default:
                        return;
                }
            }
        };
        ((ViewGroup)this.findViewById(R.id.map_holder)).addView(this.mapView);
        // The MapView life-cycle calls must be forwarded by hand; onCreate gets the same bundle so
        // the map can restore its own state.
        this.mapView.onCreate(bundle);
        this.ensureMap();
        this.uiHandler = new Handler(Looper.getMainLooper());
        this.timeoutRunnable = new LocationCheckRunnable(this);
        // Only a fresh screen arms the 15-second LocationCheckRunnable; searchPlaces and onDestroy
        // remove it.
        if (this.placesResult == null) {
            this.uiHandler.postDelayed(this.timeoutRunnable, 15000L);
        }
        this.accuracyText = (TextView)this.findViewById(R.id.location_accuracy);
        View view = this.findViewById(R.id.send_my_location_btn);
        view.setOnClickListener(new LocationPicker2ClickListener(this));
        this.placesAdapter = new LocationPickerAdapter(this);
        this.placesList = (ListView)this.findViewById(R.id.places_list);
        // Two footers are added in order: the attribution text, which is selectable, and the
        // loading spinner, which is not, so a tap on the spinner gives no item click.
        View view2 = View.inflate(this, R.layout.location_picker_attributions, null);
        this.attributionsText = (TextView)view2.findViewById(R.id.location_picker_attributions_textview);
        this.attributionsText.setMovementMethod(LinkMovementMethod.getInstance());
        this.placesList.setFooterDividersEnabled(true);
        this.placesList.addFooterView(view2, null, true);
        View view3 = View.inflate(this, R.layout.location_picker_loading, null);
        this.loadingView = view3.findViewById(R.id.location_picker_loading_progress);
        this.loadingView.setVisibility(View.GONE);
        this.placesList.addFooterView(view3, null, false);
        this.placesList.setAdapter(this.placesAdapter);
        // Runs after the footers exist, so a restored result shows its attribution at once.
        this.updateAttributions();
        this.placesList.setOnItemClickListener(new LocationPickerItemClickListener2(this));
        // The scroll listener is kept in a field because searchPlaces turns its scrolling off for
        // each new search.
        this.scrollListener = new LocationPickerScrollListener2(this, null);
        this.placesList.setOnScrollListener(this.scrollListener);
        this.smallProgressBar = (ProgressBar)this.findViewById(R.id.progressbar_small);
        // The small spinner is shown only while no result exists; a restored result hides it.
        this.smallProgressBar.setVisibility(this.placesResult == null ? View.VISIBLE : View.GONE);
        this.mapProgressBar = (ProgressBar)this.findViewById(R.id.progressbar_map);
        // The long-click action on the send button is only wired when the app log level is 3.
        if (App.logLevel == 3) {
            view.setOnLongClickListener(new LocationPicker2LongClickListener(this));
        }
        // On a fresh start only, a dialog with id 2 asks for location to be turned on when neither
        // of the two checked providers is enabled.
        if (bundle == null) {
            LocationManager locationManager = (LocationManager)this.getSystemService(decodedStrings[9]);
            if (!(locationManager.isProviderEnabled(decodedStrings[12]) || locationManager.isProviderEnabled(decodedStrings[6]))) {
                this.showDialog(2);
            }
        }
        ImageView imageView = (ImageView)this.findViewById(R.id.full_screen);
        imageView.setOnClickListener(new MapFullscreenToggleListener(this, imageView));
        this.myLocationButton = (ImageView)this.findViewById(R.id.my_location);
        this.myLocationButton.setOnClickListener(new LocationPickerClickListener(this));
        // Thumbnails are cached in a subfolder of the app cache directory; mkdirs makes sure it
        // exists before the cache uses it.
        File cacheDir = new File(App.getApplication().getCacheDir(), GB.ChangeFile(decodedStrings[7]));
        cacheDir.mkdirs();
        // Thumbnails are capped at 48 dp; with density 3 that is 144 px.
        this.thumbnailCache = new DiskCacheBuilder(cacheDir).setMaxDimension((int)(AppConfig2.getInstance().density * 48.0f)).build();
        // backgroundHandler runs its work on this thread; the thread must be started before
        // getLooper returns a looper.
        this.handlerThread = new HandlerThread(decodedStrings[8]);
        this.handlerThread.start();
        this.backgroundHandler = new Handler(this.handlerThread.getLooper());
        LocationPickerBackClickListener settingsListener = new LocationPickerBackClickListener(this);
        this.findViewById(R.id.button_open_permission_settings).setOnClickListener(settingsListener);
        View minimizedSettingsButton = this.findViewById(R.id.button_open_permission_settings_minimized);
        if (minimizedSettingsButton != null) {
            minimizedSettingsButton.setOnClickListener(settingsListener);
        }
        // Called last because it needs myLocationButton and placesHolder, which are only assigned
        // above.
        this.updatePermissionViews();
    }

    /**
     * Dialog id 2 is the location-services-required alert with a single OK button; other ids go to
     * the parent.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            default: {
                return super.onCreateDialog(id);
            }
            case 2: 
        }
        LocationPickerDialogListener2 listener = new LocationPickerDialogListener2(this);
        return new AlertDialog.Builder(this).setTitle(R.string.gps_required_title).setMessage(R.string.gps_required_body).setCancelable(true).setPositiveButton(R.string.ok, listener).create();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item 0 is search, always shown as an action (flag 2); item 1 is refresh, shown only if
        // there is room (flag 1).
        MenuItemCompat.setShowAsAction(menu.add(0, 0, 0, R.string.search).setIcon(R.drawable.ic_action_search), 2);
        MenuItemCompat.setShowAsAction(menu.add(0, 1, 0, R.string.refresh).setIcon(R.drawable.ic_action_refresh), 1);
        // Only when the app mode is 3, a view factory is installed here as the menu is built.
        if (App.mode == 3) {
            TruncationSnapshots.installFactoryIfEnabled(this);
        }
        return true;
    }

    /**
     * Releases what the screen set up, and stores the camera so the next picker can open where
     * this one stopped.
     */
    @Override
    protected void onDestroy() {
        if (this.mapView != null) {
            this.mapView.onDestroy();
        }
        if (this.uiHandler != null) {
            this.uiHandler.removeCallbacks(this.timeoutRunnable);
        }
        // Cancelling the running task with interrupt lets it end without delivering results to a
        // closed screen.
        if (this.placesTask != null) {
            this.placesTask.cancel(true);
            this.placesTask = null;
        }
        // The camera centre and zoom are written as floats, and commit writes them synchronously
        // before the activity goes.
        if (this.googleMap != null) {
            SharedPreferences.Editor editor = this.getSharedPreferences(decodedStrings[15], 0).edit();
            CameraPosition cameraPosition = this.googleMap.getCameraPosition();
            editor.putFloat(decodedStrings[14], (float)cameraPosition.target.latitude);
            editor.putFloat(decodedStrings[13], (float)cameraPosition.target.longitude);
            editor.putFloat(decodedStrings[16], cameraPosition.zoom);
            editor.commit();
        }
        if (this.thumbnailCache != null) {
            this.thumbnailCache.shutdown();
        }
        // Quitting the looper ends the background thread; work still queued on backgroundHandler
        // is not run.
        if (this.handlerThread != null) {
            this.handlerThread.quit();
        }
        super.onDestroy();
    }

    /**
     * Handles each location update: it moves the camera on the first update, keeps the accuracy
     * label current and decides whether a reading should trigger the camera updater.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location == null) return;
        // Only the first update, when no last location existed, turns on follow mode and moves the
        // camera to the device.
        if (this.lastLocation == null && this.googleMap != null) {
            this.mapView.setLocationMode(1);
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
        this.lastLocation = location;
        int accuracy;
        if (location.hasAccuracy()) {
            // Accuracy is whole metres and at least 1: 0.4 m shows as 1 and 35.7 m as 35; readings
            // without accuracy are -1 and hide the label.
            accuracy = Math.max(1, (int)location.getAccuracy());
            if (debugMode) {
                accuracy = -1;
            }
        } else {
            accuracy = -1;
        }
        if (accuracy != this.accuracyMeters) {
            this.accuracyMeters = accuracy;
            if (accuracy > 0) {
                this.accuracyText.setVisibility(View.VISIBLE);
                this.accuracyText.setText(String.format(App.appConfig.getPlural(R.plurals.location_accuracy, accuracy), Integer.valueOf(accuracy)));
                if (debugMode) {
                    this.accuracyText.setVisibility(View.GONE);
                }
            } else {
                this.accuracyText.setVisibility(View.GONE);
            }
        }
        // Search again once if an accurate fix lies far from the last search
        boolean recenter;
        // For example, last search at point A, a new reading 1500 m from A with accuracy 50 m and
        // autoCenter still set gives recenter true and clears autoCenter, so this happens once per
        // screen.
        if (this.placesResult != null && this.placesResult.getLocation() != null && this.autoCenter && location.getAccuracy() < 200.0f && this.placesResult.getLocation().distanceTo(location) > 1000.0f) {
            this.autoCenter = false;
            recenter = true;
        } else {
            recenter = false;
        }
        this.lastLocation = location;
        // With && binding tighter than ||, a reading qualifies when it is more accurate than 200 m
        // and under 60 s old, or whenever forceLocationUpdate is set; it is then used only if no
        // search exists yet or a recenter was chosen above.
        if ((this.placesResult == null || recenter) && (location.getAccuracy() < 200.0f && location.getTime() + 60000L > System.currentTimeMillis() || this.forceLocationUpdate)) {
            this.runOnUiThread(new LocationCameraUpdater(this, recenter));
        }
    }

    /**
     * Passed on to the map view, whose life-cycle calls are forwarded by hand.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        this.mapView.onLowMemory();
    }

    /**
     * The search dialog delivers its result as a new intent; only an intent whose action matches
     * the expected string-table entry starts a search.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (decodedStrings[1].equals(intent.getAction())) {
            String query = intent.getStringExtra(decodedStrings[2]);
            // Typed searches cover at least 1500 m: a view reaching 800 m searches 1500 m, one
            // reaching 2400 m searches 2400 m.
            this.searchPlaces(this.getCameraLocation(), Math.max(this.getVisibleRadius(), 1500), query, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            default: {
                return super.onOptionsItemSelected(menuItem);
            }
            case 0: {
                this.onSearchRequested();
                return true;
            }
            case 1: {
                this.autoCenter = false;
                // Refresh searches exactly the visible radius around the camera with no query and
                // stops any later automatic recenter.
                this.searchPlaces(this.getCameraLocation(), this.getVisibleRadius(), null, false);
                return true;
            }
            // The up button counts as a cancel, like back, and closes the screen.
            case android.R.id.home: 
        }
        this.reportAnalytics(LocationSourceType.CANCEL);
        this.finish();
        return true;
    }

    /**
     * Stops the map, its sensors and the location client while hidden, and records whether
     * permission is granted.
     */
    @Override
    protected void onPause() {
        this.mapView.onPause();
        this.mapView.stopSensors();
        if (this.googleApiClient != null && this.googleApiClient.isConnected()) {
            this.googleApiClient.disconnect();
        }
        // Recorded so onResume can tell if the permission was granted or revoked in settings while
        // away.
        this.permissionGranted = App.checkPermissions(this);
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The search item is visible only with permission; invalidateOptionsMenu in onResume runs
        // this again after a change.
        menu.findItem(0).setVisible(App.checkPermissions(App.getApplication()));
        return true;
    }

    /**
     * Reverses onPause: it reacts to a permission change, resumes the map and sensors, gets the
     * map if still missing, reconnects location and restarts the timer used by
     * reportAnalyticsWithIndex.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (App.checkPermissions(this) != this.permissionGranted) {
            this.invalidateOptionsMenu();
            // Only a change from not granted to granted turns on the my-location dot, and only if
            // a map already exists; setupMap handles a map obtained later.
            if (!(this.permissionGranted || this.googleMap == null)) {
                this.googleMap.setMyLocationEnabled(true);
            }
        }
        this.updatePermissionViews();
        this.mapView.onResume();
        this.mapView.startSensors();
        this.ensureMap();
        // Each connect leads to onConnected, which requests updates again, since onPause
        // disconnected.
        this.googleApiClient.connect();
        this.openedTime = System.currentTimeMillis();
    }

    /**
     * The map state and the current PlaceFinder, possibly null, go into the bundle, and onCreate
     * reads the result back.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        this.mapView.onSaveInstanceState(bundle);
        bundle.putSerializable(decodedStrings[0], this.placesResult);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Opens the platform search UI; its result comes back through onNewIntent.
     */
    @Override
    public boolean onSearchRequested() {
        this.autoCenter = false;
        ViewGroup viewGroup = (ViewGroup)this.findViewById(R.id.map_frame);
        if (viewGroup != null) {
            // The map frame is fixed to its current pixel width and height, so later layout
            // changes while search is open do not resize it.
            viewGroup.setLayoutParams(new LinearLayout.LayoutParams(viewGroup.getWidth(), viewGroup.getHeight()));
        }
        // The last query, if any, fills the search box, and the true flag selects that text.
        this.startSearch(this.placesResult == null ? null : this.placesResult.getQuery(), true, null, false);
        return true;
    }

    /**
     * These static methods let other classes given a picker read and change its private state and
     * call its private methods; each setter returns the value it stored.
     */
    static PlaceInfo getCurrentPlace(LocationPicker2 picker) {
        return picker.currentPlace;
    }

    static PlaceInfo getSelectedPlace(LocationPicker2 picker) {
        return picker.selectedPlace;
    }

    static BitmapDescriptor getRedMarkerIcon(LocationPicker2 picker) {
        return picker.redMarkerIcon;
    }

    static Location setLastLocation(LocationPicker2 picker, Location location) {
        picker.lastLocation = location;
        return location;
    }

    static PlaceInfo setSelectedPlace(LocationPicker2 picker, PlaceInfo placeInfo) {
        picker.selectedPlace = placeInfo;
        return placeInfo;
    }

    static PlaceFinder getPlacesResult(LocationPicker2 picker) {
        return picker.placesResult;
    }

    static PlaceFinder setPlacesResult(LocationPicker2 picker, PlaceFinder placeFinder) {
        picker.placesResult = placeFinder;
        return placeFinder;
    }

    static ReverseGeocodeTask setPhotoLoader(LocationPicker2 picker, ReverseGeocodeTask task) {
        picker.photoLoader = task;
        return task;
    }

    static void searchPlacesFor(LocationPicker2 picker, Location location, int radius, String query, boolean isSearch) {
        picker.searchPlaces(location, radius, query, isSearch);
    }

    static void reportAnalytics(LocationPicker2 picker, LocationSourceType locationSourceType) {
        picker.reportAnalytics(locationSourceType);
    }

    static void reportAnalyticsWithIndex(LocationPicker2 picker, LocationSourceType locationSourceType, int index) {
        picker.reportAnalyticsWithIndex(locationSourceType, index);
    }

    static boolean setForceLocationUpdate(LocationPicker2 picker, boolean force) {
        picker.forceLocationUpdate = force;
        return force;
    }

    static int getVisibleRadius(LocationPicker2 picker) {
        return picker.getVisibleRadius();
    }

    static boolean setFullScreen(LocationPicker2 picker, boolean fullScreen) {
        picker.isFullScreen = fullScreen;
        return fullScreen;
    }

    static String getSearchTerm(LocationPicker2 picker) {
        return picker.searchTerm;
    }

    static boolean setAutoCenter(LocationPicker2 picker, boolean autoCenter) {
        picker.autoCenter = autoCenter;
        return autoCenter;
    }

    static View getMapCenterView(LocationPicker2 picker) {
        return picker.mapCenterView;
    }

    static void showLoadingState(LocationPicker2 picker) {
        picker.showLoading();
    }

    static Location getLastLocation(LocationPicker2 picker) {
        return picker.lastLocation;
    }

    static GoogleMapView2 getMapView(LocationPicker2 picker) {
        return picker.mapView;
    }

    static ReverseGeocodeTask getPhotoLoader(LocationPicker2 picker) {
        return picker.photoLoader;
    }

    static ProgressBar getMapProgressBar(LocationPicker2 picker) {
        return picker.mapProgressBar;
    }

    static GoogleMap getGoogleMap(LocationPicker2 picker) {
        return picker.googleMap;
    }

    static View getMapCenterInfo(LocationPicker2 picker) {
        return picker.mapCenterInfo;
    }

    static void refreshAttributions(LocationPicker2 picker) {
        picker.updateAttributions();
    }

    static boolean isFullScreen(LocationPicker2 picker) {
        return picker.isFullScreen;
    }

    static ImageView getMyLocationButton(LocationPicker2 picker) {
        return picker.myLocationButton;
    }

    static Bitmap getRedPinBitmap(LocationPicker2 picker) {
        return picker.redPinBitmap;
    }

    static void refreshPermissionViews(LocationPicker2 picker) {
        picker.updatePermissionViews();
    }

    static Location getCameraLocationOf(LocationPicker2 picker) {
        return picker.getCameraLocation();
    }

    static ProgressBar getSmallProgressBar(LocationPicker2 picker) {
        return picker.smallProgressBar;
    }

    static LocationPickerAdapter getPlacesAdapter(LocationPicker2 picker) {
        return picker.placesAdapter;
    }

    static void refreshMarkers(LocationPicker2 picker) {
        picker.updateMarkers();
    }

    static ListView getPlacesList(LocationPicker2 picker) {
        return picker.placesList;
    }

    static Handler getBackgroundHandler(LocationPicker2 picker) {
        return picker.backgroundHandler;
    }

    static View getPlacesHolder(LocationPicker2 picker) {
        return picker.placesHolder;
    }

    static BitmapDescriptor getGreenMarkerIcon(LocationPicker2 picker) {
        return picker.greenMarkerIcon;
    }

    static LocationPickerScrollListener2 getScrollListener(LocationPicker2 picker) {
        return picker.scrollListener;
    }

    static BitmapLoader getThumbnailCache(LocationPicker2 picker) {
        return picker.thumbnailCache;
    }

    // Decodes the string table used by this screen
    static {
        // The loop runs 24 times, each time decoding one string into a slot; slots are filled 0,
        // 1, 2 and on up to 23 as step counts from -1 to 22.
        String[] table = new String[24];
        String encoded = "";
        int step = -1;
        int slot = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            // Each character is XORed with a key picked by its position modulo 5, so the key
            // pattern repeats every five characters.
            for (int k = 0; length > k; k++) {
                char c = chars[k];
                int key;
                switch (k % 5) {
                    case 0:
                        key = 12;
                        break;
                    case 1:
                        key = 83;
                        break;
                    case 2:
                        key = 10;
                        break;
                    case 3:
                        key = 88;
                        break;
                    default:
                        key = 44;
                        break;
                }
                chars[k] = (char) (key ^ c);
            }
            // The XOR result is interned and passed through GB.StartApp; its return value is what
            // goes into the table.
            String decoded = GB.StartApp(new String(chars).intern());
            switch (step) {
                case 0:
                    table[slot] = decoded;
                    encoded = "";
                    slot = 2;
                    step = 1;
                    continue;
                case 1:
                    table[slot] = decoded;
                    slot = 3;
                    encoded = "";
                    step = 2;
                    continue;
                case 2:
                    table[slot] = decoded;
                    slot = 4;
                    encoded = "";
                    step = 3;
                    continue;
                case 3:
                    table[slot] = decoded;
                    slot = 5;
                    encoded = "";
                    step = 4;
                    continue;
                case 4:
                    table[slot] = decoded;
                    slot = 6;
                    encoded = "";
                    step = 5;
                    continue;
                case 5:
                    table[slot] = decoded;
                    slot = 7;
                    encoded = "";
                    step = 6;
                    continue;
                case 6:
                    table[slot] = decoded;
                    slot = 8;
                    encoded = "";
                    step = 7;
                    continue;
                case 7:
                    table[slot] = decoded;
                    slot = 9;
                    encoded = "";
                    step = 8;
                    continue;
                case 8:
                    table[slot] = decoded;
                    encoded = "";
                    step = 9;
                    slot = 10;
                    continue;
                case 9:
                    table[slot] = decoded;
                    slot = 11;
                    encoded = "";
                    step = 10;
                    continue;
                case 10:
                    table[slot] = decoded;
                    encoded = "";
                    step = 11;
                    slot = 12;
                    continue;
                case 11:
                    table[slot] = decoded;
                    slot = 13;
                    encoded = "";
                    step = 12;
                    continue;
                case 12:
                    table[slot] = decoded;
                    slot = 14;
                    encoded = "";
                    step = 13;
                    continue;
                case 13:
                    table[slot] = decoded;
                    slot = 15;
                    encoded = "";
                    step = 14;
                    continue;
                case 14:
                    table[slot] = decoded;
                    slot = 16;
                    encoded = "";
                    step = 15;
                    continue;
                case 15:
                    table[slot] = decoded;
                    slot = 17;
                    encoded = "";
                    step = 16;
                    continue;
                case 16:
                    table[slot] = decoded;
                    slot = 18;
                    encoded = "";
                    step = 17;
                    continue;
                case 17:
                    table[slot] = decoded;
                    slot = 19;
                    encoded = "";
                    step = 18;
                    continue;
                case 18:
                    table[slot] = decoded;
                    slot = 20;
                    encoded = "";
                    step = 19;
                    continue;
                case 19:
                    table[slot] = decoded;
                    slot = 21;
                    encoded = "";
                    step = 20;
                    continue;
                case 20:
                    table[slot] = decoded;
                    slot = 22;
                    encoded = "";
                    step = 21;
                    continue;
                case 21:
                    table[slot] = decoded;
                    slot = 23;
                    encoded = "";
                    step = 22;
                    continue;
                case 22:
                    table[slot] = decoded;
                    break;
                // The first pass, with step -1, takes this branch: it fills slot 0 and sets up
                // slot 1 for the next pass.
                default:
                    table[slot] = decoded;
                    encoded = "";
                    slot = 1;
                    step = 0;
                    continue;
            }
            break;
        }
        decodedStrings = table;
        // Built here so all instances share one request; its values are given at the
        // locationRequest field.
        locationRequest = LocationRequest.create().setInterval(5000L).setFastestInterval(16L).setPriority(100);
    }
}
