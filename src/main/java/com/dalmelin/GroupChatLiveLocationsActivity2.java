/*
 * Shows the live locations shared in one group chat on a map, grouping nearby people into
 * avatar-bubble markers. onCreate builds the map view, and loadMapIfReady runs setupMap once the
 * map is available. setupMap applies saved map settings, attaches listeners, builds markers, then
 * frames the camera. rebuildMarkers projects each item of liveManager onto the screen, splits the
 * points into clusters, and reuses or creates one marker per cluster through createClusterMarker.
 * The static accessors at the end let the listener classes and the inner map view read and change
 * this activity's private state.
 */
package com.dalmelin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gb.atnfas.GB;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.dalmelin.protocol.GeoLocation;
import com.lanvedor.util.Log;
import com.lanvedor.util.TruncationSnapshots;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Besides the lifecycle, the activity implements the Play services connection and location
 * callbacks, but those methods do nothing. The map is driven only by liveManager's items.
 */
public class GroupChatLiveLocationsActivity2 extends DialogToastActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Filled once by the static initializer with 24 entries. They are used as preference file
     * names and keys, log text and the intent extra key.
     */
    private static final String[] strings;
    private GoogleMap map;
    private GoogleMapView2 mapView;
    private MenuItem trafficItem;
    /**
     * Set to true on every touch and mode change of the map view. Other classes change it through
     * the static setter.
     */
    private boolean userInteracting;
    /**
     * Maps each visible Marker to the list of GeoLocation items in its cluster. It is cleared and
     * refilled by every rebuildMarkers pass.
     */
    private HashMap markerMessages = new HashMap();
    /**
     * Cache of markers keyed by a title built from the cluster's sorted providers, its color and
     * its selection. Entries are never removed; a marker not matched in a pass stays hidden.
     */
    private HashMap markers = new HashMap();
    /**
     * Cleared on every touch of the map view. Other classes read and set it through the static
     * accessors.
     */
    private GeoLocation selectedMessage;
    /**
     * Starts at -1 and is read and written only through getLastZoom and setLastZoom.
     */
    private float lastZoom = -1.0f;
    /**
     * Supplies the items to draw and the selectedItems set that marks a cluster as selected.
     */
    private LiveLocationsController liveManager = new GroupLiveLocationsController(this);
    private ImageView myLocationButton;

    /**
     * Map view subclass that reports touches and mode changes back to the enclosing activity
     * through its static accessors.
     */
    class LiveLocationsMapView extends GoogleMapView2 {
        /**
         * Holds the enclosing instance so the static accessors can be called with it.
         */
        final GroupChatLiveLocationsActivity2 activity;

        LiveLocationsMapView(final Context context, final GoogleMapOptions options) {
            super(context, options);
            this.activity = GroupChatLiveLocationsActivity2.this;
        }

        /**
         * On any mode change, marks the user as interacting and swaps the my-location button
         * image. With debugMode off, mode 0 shows the tilt compass image, mode 1 the active image
         * and mode 2 the plain image. Other modes leave the image unchanged.
         */
        @Override
        public void onModeChanged(int mode) {
            boolean z = DialogToastActivity.debugMode;
            GroupChatLiveLocationsActivity2.setUserInteracting(this.activity, true);
            switch (mode) {
                case 0:
                    GroupChatLiveLocationsActivity2.getMyLocationButton(this.activity).setImageResource(R.drawable.btn_compass_mode_tilt);
                    if (!z) {
                        return;
                    }
                case 1:
                    GroupChatLiveLocationsActivity2.getMyLocationButton(this.activity).setImageResource(R.drawable.btn_myl_active);
                    if (!z) {
                        return;
                    }
                    GroupChatLiveLocationsActivity2.getMyLocationButton(this.activity).setImageResource(R.drawable.btn_myl);
                    return;
                case 2:
                    GroupChatLiveLocationsActivity2.getMyLocationButton(this.activity).setImageResource(R.drawable.btn_myl);
                default:
            }
        }

        /**
         * Each touch marks the user as interacting and clears the selected message before the
         * event reaches the map. Selection therefore does not survive a drag or tap on the map.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            GroupChatLiveLocationsActivity2.setUserInteracting(this.activity, true);
            GroupChatLiveLocationsActivity2.setSelectedMessage(this.activity, null);
            return super.dispatchTouchEvent(event);
        }
    }

    // Decodes the string table.
    static {
        String str = "";
        String[] table = new String[24];
        // State -1 reaches the default branch first and writes index 0. Each later state writes
        // result[i], then advances both i and state. State 22 writes index 23 and leaves the loop,
        // so slots 0 to 23 are written once each, in order.
        int state = -1;
        int i = 0;
        String[] result = table;
        while (true) {
            char[] chars = str.toCharArray();
            int length = chars.length;
            for (char k = 0; length > k; k++) {
                // XORs each character with a key that cycles through five values by position
                // modulo 5. The result is interned and passed to GB.StartApp, and its return value
                // is what gets stored.
                chars[k] = (char) (chars[k] ^ ((k % 5) != 0 ? (k % 5) != 1 ? (k % 5) != 2 ? (k % 5) != 3 ? '\u007f' : ';' : '\u001a' : '(' : 'k'));
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    result[i] = decoded;
                    i = 2;
                    str = "";
                    state = 1;
                    table = result;
                    continue;
                case 1:
                    result[i] = decoded;
                    i = 3;
                    str = "";
                    state = 2;
                    table = result;
                    continue;
                case 2:
                    result[i] = decoded;
                    i = 4;
                    str = "";
                    state = 3;
                    table = result;
                    continue;
                case 3:
                    result[i] = decoded;
                    i = 5;
                    table = result;
                    str = "";
                    state = 4;
                    continue;
                case 4:
                    result[i] = decoded;
                    i = 6;
                    str = "";
                    state = 5;
                    table = result;
                    continue;
                case 5:
                    result[i] = decoded;
                    i = 7;
                    str = "";
                    state = 6;
                    table = result;
                    continue;
                case 6:
                    result[i] = decoded;
                    i = 8;
                    str = "";
                    state = 7;
                    table = result;
                    continue;
                case 7:
                    result[i] = decoded;
                    i = 9;
                    str = "";
                    state = 8;
                    table = result;
                    continue;
                case 8:
                    result[i] = decoded;
                    i = 10;
                    str = "";
                    state = 9;
                    table = result;
                    continue;
                case 9:
                    result[i] = decoded;
                    i = 11;
                    str = "";
                    state = 10;
                    table = result;
                    continue;
                case 10:
                    result[i] = decoded;
                    i = 12;
                    str = "";
                    state = 11;
                    table = result;
                    continue;
                case 11:
                    result[i] = decoded;
                    i = 13;
                    str = "";
                    state = 12;
                    table = result;
                    continue;
                case 12:
                    result[i] = decoded;
                    i = 14;
                    str = "";
                    state = 13;
                    table = result;
                    continue;
                case 13:
                    result[i] = decoded;
                    i = 15;
                    str = "";
                    state = 14;
                    table = result;
                    continue;
                case 14:
                    result[i] = decoded;
                    i = 16;
                    str = "";
                    state = 15;
                    table = result;
                    continue;
                case 15:
                    result[i] = decoded;
                    i = 17;
                    str = "";
                    state = 16;
                    table = result;
                    continue;
                case 16:
                    result[i] = decoded;
                    i = 18;
                    str = "";
                    state = 17;
                    table = result;
                    continue;
                case 17:
                    result[i] = decoded;
                    i = 19;
                    str = "";
                    state = 18;
                    table = result;
                    continue;
                case 18:
                    result[i] = decoded;
                    i = 20;
                    str = "";
                    state = 19;
                    table = result;
                    continue;
                case 19:
                    result[i] = decoded;
                    i = 21;
                    str = "";
                    state = 20;
                    table = result;
                    continue;
                case 20:
                    result[i] = decoded;
                    i = 22;
                    str = "";
                    state = 21;
                    table = result;
                    continue;
                case 21:
                    result[i] = decoded;
                    i = 23;
                    str = "";
                    state = 22;
                    table = result;
                    continue;
                case 22:
                    result[i] = decoded;
                    break;
                default:
                    result[i] = decoded;
                    i = 1;
                    str = "";
                    state = 0;
                    table = result;
                    continue;
            }
            break;
        }
        strings = result;
    }

    /**
     * Returns a zoom at which the current near edge of the view would be about width * 30 metres
     * per unit. It falls back to 17 when width is not positive or the edge has no length. Example:
     * near edge 3840 m, width 2 and current zoom 10 gives 3840 / 2 / 30 = 64, log2 = 6, so 16.
     */
    private float computeZoomForScale(float width) {
        float zoom = 17.0f;
        if (width > 0.0f) {
            VisibleRegion visibleRegion = this.map.getProjection().getVisibleRegion();
            Location left = new Location("");
            left.setLatitude(visibleRegion.nearLeft.latitude);
            left.setLongitude(visibleRegion.nearLeft.longitude);
            Location right = new Location("");
            right.setLatitude(visibleRegion.nearRight.latitude);
            right.setLongitude(visibleRegion.nearRight.longitude);
            // Measures the ground distance along the bottom edge of the visible region, between
            // its near-left and near-right corners.
            double distance = (double) right.distanceTo(left);
            if (distance > 0.0d) {
                double currentZoom = this.map.getCameraPosition().zoom;
                // Each zoom step halves the ground distance shown, so log2 of the ratio between
                // the current and the wanted scale is added to the current zoom.
                float fittedZoom = (float) ((Math.log(distance / ((double) width) / 30.0d) / Math.log(2.0d)) + currentZoom);
                // never zoom in further than 17
                if (!(fittedZoom > 17.0f)) {
                    zoom = fittedZoom;
                }
            }
        }
        return zoom;
    }

    /**
     * Fewer than four avatars sit in one row: 1 gives 1x1, 3 gives 3x1. Four or more use a 2x2
     * grid, because only four avatars are drawn.
     */
    private Point gridSizeFor(int count) {
        if (count < 4) {
            return new Point(count, 1);
        }
        return new Point(2, 2);
    }

    /**
     * Row-major cell lookup: in a 2x2 grid, index 3 is column 1, row 1. It is only called inside
     * the avatar loop, where at least one avatar exists, so grid.x is at least 1.
     */
    private Point indexToCell(int index, Point grid) {
        return new Point(index % grid.x, index / grid.x);
    }

    /**
     * Draws a speech-bubble bitmap holding up to four avatars, with a colored dot below its tail,
     * and returns marker options anchored at that dot. strokeColor fills the dot. When
     * inSelectedCluster is true, a state array is set on the bubble drawable before it is drawn.
     */
    private MarkerOptions createClusterMarker(Collection avatars, boolean inSelectedCluster, int strokeColor) {
        boolean z = DialogToastActivity.debugMode;
        Point grid = gridSizeFor(avatars.size());
        int avatarSize = (int) (32.0f * AppConfig2.getInstance().density);
        int padding = (int) (3.5f * AppConfig2.getInstance().density);
        // Example at density 2 with two avatars: avatarSize 64, padding 7, grid 2x1, so width 2 *
        // 71 + 7 = 149 and height 71 + 7 = 78.
        int width = ((grid.x * (avatarSize + padding)) + padding) + 0;
        int height = ((grid.y * (avatarSize + padding)) + padding) + 0;
        int tailSize = (int) (10.0f * AppConfig2.getInstance().density);
        float shadow = (3.0f * AppConfig2.getInstance().density) / 2.0f;
        // At density 2 this is 64 / 5 - 3 = 9 pixels, with shadow 3.
        int circleRadius = (avatarSize / 5) - ((int) shadow);
        BubbleShadowDrawable icon = new BubbleShadowDrawable();
        if (inSelectedCluster) {
            icon.setState(new int[]{16842913});
        }
        icon.setArrowHeight(tailSize);
        Rect iconPadding = new Rect();
        icon.getPadding(iconPadding);
        icon.setBounds(0, 0, (iconPadding.left + width) + iconPadding.right, (iconPadding.top + height) + iconPadding.bottom);
        // The bitmap is as wide as the padded bubble. It is taller than the padded bubble by the
        // dot diameter plus the shadow, leaving room for the dot under the tail.
        Bitmap clusterImage = Bitmap.createBitmap((iconPadding.left + width) + iconPadding.right, (((int) (((float) (circleRadius * 2)) + shadow)) + ((iconPadding.top + height) + iconPadding.bottom)) + 0, Config.ARGB_8888);
        Canvas canvas = new Canvas(clusterImage);
        int centerX = (iconPadding.left + (width / 2)) + 0;
        // Places the dot's center just below the padded bubble, at circleRadius - shadow past its
        // bottom.
        int centerY = (((iconPadding.top + height) + iconPadding.bottom) + ((int) (((float) circleRadius) - shadow))) + 0;
        BlurMaskFilter blur1 = new BlurMaskFilter(shadow, Blur.NORMAL);
        Paint circlePaint = new Paint(1);
        circlePaint.setColor(-6710887);
        circlePaint.setStyle(Style.FILL);
        circlePaint.setMaskFilter(blur1);
        // Draws a blurred shadow copy of the dot shifted down by the shadow size. The canvas is
        // then shifted back, so the ring and fill land at the true center.
        canvas.translate(0.0f, shadow);
        canvas.drawCircle((float) centerX, (float) centerY, (float) circleRadius, circlePaint);
        canvas.translate(0.0f, -shadow);
        circlePaint.setMaskFilter(null);
        circlePaint.setStrokeWidth(1.0f);
        circlePaint.setStyle(Style.STROKE);
        circlePaint.setColor(-1728053248);
        canvas.drawCircle((float) centerX, (float) centerY, (float) circleRadius, circlePaint);
        circlePaint.setStyle(Style.FILL);
        circlePaint.setColor(strokeColor);
        canvas.drawCircle((float) centerX, (float) centerY, (float) circleRadius, circlePaint);
        // The bubble is drawn after the dot, so it covers any overlap with the dot's upper part.
        icon.draw(canvas);
        Paint avatarPaint = new Paint();
        avatarPaint.setAntiAlias(true);
        avatarPaint.setFilterBitmap(true);
        avatarPaint.setDither(true);
        int i = 0;
        // at most four avatars fit in the bubble
        for (String jid : (Collection<String>) avatars) {
            ContactRecord avatarContact = App.contactStore.getContact(jid);
            // Falls back to the contact's default avatar when no rendered avatar is available.
            Bitmap avatar = avatarContact.getAvatar(getResources().getDimensionPixelSize(R.dimen.small_avatar_size), getResources().getDimension(R.dimen.small_avatar_radius), true);
            if (avatar == null) {
                avatar = avatarContact.getDefaultAvatar();
            }
            Point index = indexToCell(i, grid);
            // Starts from the first cell's rectangle inside the bubble padding and shifts it by
            // whole cells, for example index 1 in a 2x1 grid moves right by padding + avatarSize.
            Rect avatarRect = new Rect(iconPadding.left + padding, iconPadding.top + padding, (iconPadding.left + padding) + avatarSize, (iconPadding.top + padding) + avatarSize);
            avatarRect.offset(index.x * (padding + avatarSize), index.y * (padding + avatarSize));
            canvas.drawBitmap(avatar, new Rect(0, 0, avatar.getWidth(), avatar.getHeight()), avatarRect, avatarPaint);
            i++;
            if (i >= 4 && !z || z) {
                break;
            }
        }
        // Beyond four people, a white circle with the member count is drawn over the middle of the
        // bubble. The count is vertically centered by adding half the measured text height to the
        // baseline.
        if (avatars.size() > 4) {
            float countX = (float) (iconPadding.left + (width / 2));
            float countY = (float) (iconPadding.top + (height / 2));
            circlePaint.setStrokeWidth(1.0f);
            circlePaint.setStyle(Style.STROKE);
            circlePaint.setColor(-1728053248);
            circlePaint.setStyle(Style.FILL);
            circlePaint.setColor(-1);
            canvas.drawCircle(countX, countY, (float) (circleRadius * 2), circlePaint);
            TextPaint countText = new TextPaint(1);
            countText.setTextSize(((float) (circleRadius * 2)) * 1.3f);
            countText.setColor(-16737844);
            countText.setTextAlign(Align.CENTER);
            countText.setFakeBoldText(true);
            Rect textBounds = new Rect();
            String countString = Integer.toString(avatars.size());
            countText.getTextBounds(countString, 0, countString.length(), textBounds);
            canvas.drawText(Integer.toString(avatars.size()), countX, ((float) (textBounds.height() / 2)) + countY, countText);
        }
        MarkerOptions options = new MarkerOptions();
        // Horizontal anchor is the middle; vertical anchor is circleRadius above the bottom.
        // Example: a 120-pixel bitmap with radius 9 anchors at 111 / 120, so the marker's position
        // falls on the dot.
        options.icon(BitmapDescriptorFactory.fromBitmap(clusterImage)).anchor(0.5f, ((float) (clusterImage.getHeight() - circleRadius)) / ((float) clusterImage.getHeight()));
        return options;
    }

    /**
     * Called at the end of onResume and does nothing.
     */
    private void refreshAfterResume() {
    }

    private void fitBoundsAnimated() {
        fitBounds(true);
    }

    /**
     * Runs once, the first time loadMapIfReady obtains a map. It applies the saved traffic flag
     * and map type (default type 1) and enables indoor maps, the my-location layer and the
     * compass. The built-in zoom controls and location button are turned off, since this screen
     * has its own my-location button. It then attaches the marker, camera and click listeners
     * before building markers.
     */
    private void setupMap() {
        boolean trafficEnabled = getSharedPreferences(strings[4], Context.MODE_PRIVATE).getBoolean(strings[6], false);
        this.map.setTrafficEnabled(trafficEnabled);
        // The options menu may already exist; if not, onCreateOptionsMenu syncs the check state
        // from the map instead.
        if (this.trafficItem != null) {
            this.trafficItem.setChecked(trafficEnabled);
        }
        this.map.setMapType(getSharedPreferences(strings[8], Context.MODE_PRIVATE).getInt(strings[5], 1));
        this.map.setIndoorEnabled(true);
        this.map.setMyLocationEnabled(true);
        this.map.getUiSettings().setCompassEnabled(true);
        this.map.getUiSettings().setZoomControlsEnabled(false);
        this.map.getUiSettings().setMyLocationButtonEnabled(false);
        this.map.setOnMarkerClickListener(new GroupLiveLocationMarkerListener(this));
        this.map.setOnCameraChangeListener(new LiveLocationsZoomListener(this));
        this.map.setOnMapClickListener(new LiveLocationMapClickListener(this));
        rebuildMarkers();
        if (this.liveManager.items.isEmpty()) {
            // no live locations yet: restore the last saved camera
            SharedPreferences mapPrefs = getSharedPreferences(strings[9], Context.MODE_PRIVATE);
            this.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng((double) mapPrefs.getFloat(strings[10], 37.389805f), (double) mapPrefs.getFloat(strings[11], -122.08141f))));
            // Restores a zoom 0.2 below the stored value, default 17, so the default view opens at
            // 16.8.
            this.map.moveCamera(CameraUpdateFactory.zoomTo(mapPrefs.getFloat(strings[7], 17.0f) - 0.2f));
            if (!debugMode) {
                return;
            }
        }
        // With at least one live location, the camera frames the items instead of using saved
        // values.
        fitBounds(false);
    }

    /**
     * Frames all live locations with the camera. It does nothing when there is no map or no item.
     * If the view has no size yet, it only registers a layout listener and computes nothing. Two
     * or more items get bounds with 64 dp padding; a single item is centered at zoom 17. animated
     * picks animateCamera over moveCamera.
     */
    private void fitBounds(boolean animated) {
        double maxLatitude;
        double maxLongitude;
        boolean z = debugMode;
        if (this.map != null && !this.liveManager.items.isEmpty()) {
            if (this.mapView.getWidth() <= 0 || this.mapView.getHeight() <= 0) {
                this.mapView.getViewTreeObserver().addOnGlobalLayoutListener(new MapLayoutListener(this));
            } else {
                // Starts min and max at the opposite extremes of the valid ranges, so the first
                // item sets both.
                double minLatitude = 90.0d;
                maxLatitude = -90.0d;
                double minLongitude = 180.0d;
                maxLongitude = -180.0d;
                Iterator it = this.liveManager.items.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    GeoLocation item = (GeoLocation) it.next();
                    minLatitude = Math.min(minLatitude, item.latitude);
                    maxLatitude = Math.max(maxLatitude, item.latitude);
                    minLongitude = Math.min(minLongitude, item.longitude);
                    maxLongitude = Math.max(maxLongitude, item.longitude);
                    if (z) {
                        break;
                    }
                }
                // bounds crossing the antimeridian: measure longitudes in 0..360
                if (maxLongitude - minLongitude > 180.0d) {
                    Iterator it2 = this.liveManager.items.iterator();
                    minLongitude = 360.0d;
                    maxLongitude = 0.0d;
                    while (it2.hasNext()) {
                        GeoLocation item2 = (GeoLocation) it2.next();
                        double d = minLongitude;
                        minLongitude = Math.min(d, item2.longitude < 0.0d ? item2.longitude + 360.0d : item2.longitude);
                        d = maxLongitude;
                        maxLongitude = Math.max(d, item2.longitude < 0.0d ? item2.longitude + 360.0d : item2.longitude);
                        if (z) {
                            break;
                        }
                    }
                }
                if (this.liveManager.items.size() > 1) {
                    // Only the top is extended, by a tenth of the latitude span, which leaves room
                    // above the northernmost item. For example, a 0.5 degree span adds 0.05
                    // degrees.
                    double latPadding = (maxLatitude - minLatitude) / 10.0d;
                    maxLatitude += latPadding;
                    if (animated) {
                        this.map.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(minLatitude, minLongitude), new LatLng(maxLatitude, maxLongitude)), (int) (AppConfig2.getInstance().density * 64.0f)));
                        if (!z) {
                            return;
                        }
                    }
                    this.map.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(minLatitude, minLongitude), new LatLng(maxLatitude, maxLongitude)), (int) (AppConfig2.getInstance().density * 64.0f)));
                    if (!z) {
                        return;
                    }
                }
                if (animated) {
                    this.map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(new LatLng((maxLatitude + minLatitude) / 2.0d, (maxLongitude + minLongitude) / 2.0d)).zoom(17.0f).build()));
                    if (!z) {
                        return;
                    }
                }
                // With one item, min and max are equal, so the midpoint is the item itself.
                this.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng((maxLatitude + minLatitude) / 2.0d, (maxLongitude + minLongitude) / 2.0d)));
                this.map.moveCamera(CameraUpdateFactory.zoomTo(17.0f));
            }
        }
    }

    /**
     * Rebuilds every cluster marker from the current projection, so it must run again whenever the
     * camera or the item list changes. Without a map or with a zero-sized view it does nothing,
     * because screen positions would be meaningless. Every cached marker is first hidden; only
     * markers matched to a cluster in this pass are shown again.
     */
    private void rebuildMarkers() {
        boolean z = debugMode;
        if (this.map != null) {
            if (this.mapView.getWidth() != 0) {
                if (this.mapView.getHeight() != 0) {
                    this.markerMessages.clear();
                    for (Marker marker : (Collection<Marker>) this.markers.values()) {
                        marker.setVisible(false);
                        if (z) {
                            break;
                        }
                    }
                    Projection projection = this.map.getProjection();
                    float maxMarkerOffsetX = AppConfig2.getInstance().density * 32.0f;
                    float maxMarkerOffsetY = AppConfig2.getInstance().density * 48.0f;
                    ArrayList<Pair> screenPoints = new ArrayList();
                    Iterator it = this.liveManager.items.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        GeoLocation live = (GeoLocation) it.next();
                        // Pairs each item with its pixel position under the current camera.
                        // Clustering is done in screen space, so the grouping depends on the zoom.
                        screenPoints.add(new Pair(live, projection.toScreenLocation(new LatLng(live.latitude, live.longitude))));
                        if (z) {
                            break;
                        }
                    }
                    // group locations that are close on screen, first by x, then by y
                    Collections.sort(screenPoints, new PointXComparator(this));
                    ArrayList clusters = new ArrayList();
                    int currentX = Integer.MIN_VALUE;
                    Iterator it2 = screenPoints.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            break;
                        }
                        Pair pair = (Pair) it2.next();
                        Log.i(((GeoLocation) pair.first).provider + " " + currentX + " " + ((Point) pair.second).x);
                        if (((float) currentX) + maxMarkerOffsetX < ((float) ((Point) pair.second).x)) {
                            ArrayList cluster = new ArrayList();
                            cluster.add(pair);
                            clusters.add(cluster);
                            currentX = ((Point) pair.second).x;
                            if (z) {
                                ((ArrayList) clusters.get(clusters.size() - 1)).add(pair);
                            }
                        } else {
                            ((ArrayList) clusters.get(clusters.size() - 1)).add(pair);
                        }
                        if (z) {
                            break;
                        }
                    }
                    // Each column is then sorted by y and split the same way with a 48 dp limit.
                    // currentY restarts for every column, so clusters never join across columns.
                    ArrayList finalClusters = new ArrayList();
                    Iterator it3 = clusters.iterator();
                    while (true) {
                        if (!it3.hasNext()) {
                            break;
                        }
                        ArrayList clusterX = (ArrayList) it3.next();
                        Collections.sort(clusterX, new PointYComparator(this));
                        int currentY = Integer.MIN_VALUE;
                        Iterator it4 = clusterX.iterator();
                        while (true) {
                            if (!it4.hasNext()) {
                                break;
                            }
                            Pair pair2 = (Pair) it4.next();
                            if (((float) currentY) + maxMarkerOffsetY < ((float) ((Point) pair2.second).y)) {
                                ArrayList cluster2 = new ArrayList();
                                cluster2.add(pair2);
                                finalClusters.add(cluster2);
                                currentY = ((Point) pair2.second).y;
                                if (z) {
                                    ((ArrayList) finalClusters.get(finalClusters.size() - 1)).add(pair2);
                                }
                            } else {
                                ((ArrayList) finalClusters.get(finalClusters.size() - 1)).add(pair2);
                            }
                            if (z) {
                                break;
                            }
                        }
                        if (z) {
                            break;
                        }
                    }
                    Iterator it5 = finalClusters.iterator();
                    while (true) {
                        if (!it5.hasNext()) {
                            return;
                        }
                        ArrayList cluster3 = (ArrayList) it5.next();
                        double lat = 0.0d;
                        double lng = 0.0d;
                        // Tracks the oldest report in the cluster, which decides the dot color
                        // below. Long.MAX_VALUE lets the first timestamp replace it.
                        long oldestTimestamp = Long.MAX_VALUE;
                        boolean selected = false;
                        ArrayList providers = new ArrayList();
                        ArrayList items = new ArrayList();
                        Iterator it6 = cluster3.iterator();
                        while (true) {
                            if (!it6.hasNext()) {
                                break;
                            }
                            Pair cluster = (Pair) it6.next();
                            GeoLocation xi = (GeoLocation) cluster.first;
                            lat += xi.latitude;
                            lng += xi.longitude;
                            providers.add(xi.provider);
                            items.add(xi);
                            // One selected member is enough to mark the whole cluster selected.
                            if (this.liveManager.selectedItems.contains(xi)) {
                                selected = true;
                            }
                            if (xi.timestamp < oldestTimestamp) {
                                oldestTimestamp = xi.timestamp;
                            }
                            if (z) {
                                break;
                            }
                        }
                        // Sorting the providers makes the title independent of item order. The
                        // same group then maps to the same cached marker on every pass.
                        Collections.sort(providers);
                        String titleBase = "";
                        Iterator it7 = providers.iterator();
                        while (true) {
                            if (!it7.hasNext()) {
                                break;
                            }
                            String str = (String) it7.next();
                            titleBase = new StringBuilder().append(titleBase).append(" ").append(str).toString();
                            if (z) {
                                break;
                            }
                        }
                        // A cluster is drawn with the first color only while even its oldest
                        // report is under 30 minutes (1,800,000 ms) old. Otherwise it gets the
                        // second color.
                        int strokeColor = oldestTimestamp + 1800000 > System.currentTimeMillis() ? -1728001024 : -1718012980;
                        // The key combines members, color and selection, because all three change
                        // the drawn bitmap. A change in any of them creates a new marker rather
                        // than reusing the old image.
                        String markerTitle = titleBase + " " + Integer.toString(strokeColor);
                        if (selected) {
                            markerTitle = new StringBuilder().append(markerTitle).append(strings[3]).toString();
                        }
                        // The marker sits at the plain average latitude and longitude of the
                        // cluster's members.
                        LatLng position = new LatLng(lat / ((double) cluster3.size()), lng / ((double) cluster3.size()));
                        Marker marker2 = (Marker) this.markers.get(markerTitle);
                        if (marker2 == null) {
                            Log.i(strings[2] + markerTitle);
                            MarkerOptions options = createClusterMarker(providers, selected, strokeColor);
                            // New markers are added at their position and cached under their title
                            // for later passes.
                            marker2 = this.map.addMarker(options.position(position));
                            this.markers.put(markerTitle, marker2);
                            if (z) {
                                marker2.setVisible(true);
                                marker2.setPosition(position);
                            }
                        } else {
                            // A cached marker already has the right image, so only its visibility
                            // and position are updated.
                            marker2.setVisible(true);
                            marker2.setPosition(position);
                        }
                        // Records which items this marker stands for, for the listeners that read
                        // markerMessages.
                        this.markerMessages.put(marker2, items);
                        if (z) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * The map view may not return a map yet, so this is tried in onCreate and again in onResume.
     * The map field is set at most once, and setupMap runs only when a map is first obtained.
     */
    private void loadMapIfReady() {
        if (this.map == null) {
            this.map = this.mapView.getMap();
            if (this.map != null) {
                setupMap();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The chat is looked up from the intent extra. Its display name, with emoji replaced,
        // becomes the action bar title.
        Log.i(strings[1]);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.groupchat_live_locations);
        ContactRecord chat = ChatListManager.getChat(getIntent().getStringExtra(strings[0]));
        getSupportActionBar().setTitle(CodePointFlags.replaceEmojis(chat.getDisplayName(this), this));
        // The controller is started before the map exists, so items may already be present when
        // setupMap first builds markers.
        this.liveManager.start(this);
        // Initializes the Maps API before any marker bitmaps are made through
        // BitmapDescriptorFactory.
        MapsInitializer.initialize(this);
        boolean zoomControlsEnabled = false;
        boolean zoomGesturesEnabled = true;
        boolean compassEnabled = true;
        boolean rotateGesturesEnabled = true;
        boolean tiltGesturesEnabled = true;
        // The map view is built in code with map type 1, no zoom buttons and all gestures on, then
        // placed into the layout's holder. Its onCreate must be forwarded before the map is
        // requested.
        this.mapView = new LiveLocationsMapView(this, new GoogleMapOptions().mapType(1).zoomControlsEnabled(zoomControlsEnabled).zoomGesturesEnabled(zoomGesturesEnabled).compassEnabled(compassEnabled).rotateGesturesEnabled(rotateGesturesEnabled).tiltGesturesEnabled(tiltGesturesEnabled));
        ((ViewGroup) findViewById(R.id.map_holder)).addView(this.mapView);
        this.mapView.onCreate(savedInstanceState);
        loadMapIfReady();
        this.myLocationButton = (ImageView) findViewById(R.id.my_location);
        this.myLocationButton.setOnClickListener(new LiveLocationsClickListener2(this));
    }

    /**
     * Inflates the map layer menu and syncs the traffic checkbox with the map when both exist.
     * App.mode 3 additionally calls TruncationSnapshots.installFactoryIfEnabled.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.map_layers, menu);
        this.trafficItem = menu.findItem(R.id.map_traffic);
        if (!(this.trafficItem == null || this.map == null)) {
            this.trafficItem.setChecked(this.map.isTrafficEnabled());
        }
        if (App.mode == 3) {
            TruncationSnapshots.installFactoryIfEnabled(this);
        }
        return true;
    }

    /**
     * Each map-type choice applies its type and commits it to preferences right away. Traffic
     * flips the map's current state, updates the checkbox and saves the flag. The remaining id
     * check finishes the activity; any other item returns false so the default handling can run.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isTrafficEnabled;
        if (item.getItemId() == R.id.map_type_normal) {
            this.map.setMapType(1);
            getSharedPreferences(strings[19], Context.MODE_PRIVATE).edit().putInt(strings[13], 1).commit();
        } else if (item.getItemId() == R.id.map_type_satellite) {
            this.map.setMapType(4);
            getSharedPreferences(strings[16], Context.MODE_PRIVATE).edit().putInt(strings[14], 4).commit();
        } else if (item.getItemId() == R.id.map_type_terrain) {
            this.map.setMapType(3);
            getSharedPreferences(strings[15], Context.MODE_PRIVATE).edit().putInt(strings[18], 3).commit();
        } else if (item.getItemId() == R.id.map_traffic) {
            if (this.map.isTrafficEnabled()) {
                isTrafficEnabled = false;
            } else {
                isTrafficEnabled = true;
            }
            this.map.setTrafficEnabled(isTrafficEnabled);
            this.trafficItem.setChecked(isTrafficEnabled);
            getSharedPreferences(strings[12], Context.MODE_PRIVATE).edit().putBoolean(strings[17], isTrafficEnabled).commit();
        } else if (item.getItemId() != 16908332) {
            return false;
        } else {
            finish();
        }
        return true;
    }

    /**
     * Location updates have no effect here; the map's own my-location layer shows the user.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    /**
     * Forwards resume to the map view, starts its sensors and the controller's refresh, then
     * retries getting the map if onCreate could not.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.mapView.onResume();
        this.mapView.startSensors();
        this.liveManager.startRefresh();
        loadMapIfReady();
        refreshAfterResume();
    }

    /**
     * Mirrors onResume in the same order, so sensors and refreshing stop while the screen is
     * hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.mapView.onPause();
        this.mapView.stopSensors();
        this.liveManager.stopRefresh();
    }

    /**
     * Stops the controller and, when a map was obtained, commits the camera target and zoom as
     * floats to preferences.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.mapView.onDestroy();
        this.liveManager.stop();
        if (this.map != null) {
            Editor edit = getSharedPreferences(strings[20], Context.MODE_PRIVATE).edit();
            CameraPosition mapPos = this.map.getCameraPosition();
            edit.putFloat(strings[21], (float) mapPos.target.latitude);
            edit.putFloat(strings[23], (float) mapPos.target.longitude);
            edit.putFloat(strings[22], mapPos.zoom);
            edit.commit();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        this.mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.mapView.onSaveInstanceState(outState);
    }

    /**
     * Static accessors giving the listener classes and the inner map view access to private fields
     * and methods. Each setter returns the value it stored.
     */
    static float zoomForScale(GroupChatLiveLocationsActivity2 activity, float width) {
        return activity.computeZoomForScale(width);
    }

    static GeoLocation getSelectedMessage(GroupChatLiveLocationsActivity2 activity) {
        return activity.selectedMessage;
    }

    static GeoLocation setSelectedMessage(GroupChatLiveLocationsActivity2 activity, GeoLocation value) {
        activity.selectedMessage = value;
        return value;
    }

    static boolean setUserInteracting(GroupChatLiveLocationsActivity2 activity, boolean value) {
        activity.userInteracting = value;
        return value;
    }

    static float setLastZoom(GroupChatLiveLocationsActivity2 activity, float value) {
        activity.lastZoom = value;
        return value;
    }

    static LiveLocationsController getLiveManager(GroupChatLiveLocationsActivity2 activity) {
        return activity.liveManager;
    }

    static void fitBoundsOf(GroupChatLiveLocationsActivity2 activity, boolean animated) {
        activity.fitBounds(animated);
    }

    static GoogleMap getMap(GroupChatLiveLocationsActivity2 activity) {
        return activity.map;
    }

    static boolean isUserInteracting(GroupChatLiveLocationsActivity2 activity) {
        return activity.userInteracting;
    }

    static GoogleMapView2 getMapView(GroupChatLiveLocationsActivity2 activity) {
        return activity.mapView;
    }

    static HashMap getMarkerMessages(GroupChatLiveLocationsActivity2 activity) {
        return activity.markerMessages;
    }

    static float getLastZoom(GroupChatLiveLocationsActivity2 activity) {
        return activity.lastZoom;
    }

    /**
     * Lets the camera and layout listeners trigger re-clustering after the view or zoom changes.
     */
    static void rebuildMarkersOf(GroupChatLiveLocationsActivity2 activity) {
        activity.rebuildMarkers();
    }

    static void fitBoundsAnimatedOf(GroupChatLiveLocationsActivity2 activity) {
        activity.fitBoundsAnimated();
    }

    /**
     * Used by the inner map view to change the button image when the map mode changes.
     */
    static ImageView getMyLocationButton(GroupChatLiveLocationsActivity2 activity) {
        return activity.myLocationButton;
    }
}
