/*
 * Shows a group chat's shared live locations on a map, grouping nearby people into balloon
 * markers. onCreate builds the map and overlays and starts the controller, whose items list
 * supplies the locations. fitMapToLocations centres and zooms the map around those items, and
 * refreshMarkers rebuilds the balloons from them on a grid sized by the current zoom. Static
 * accessors let helper classes reach the map, controller, overlay, marker list and selected
 * location. onPause and onResume switch location updates off and on in pairs.
 */
package com.dalmelin;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.dalmelin.protocol.GeoLocation;
import com.lanvedor.util.Log;
import com.lanvedor.util.TruncationSnapshots;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class GroupChatLiveLocationsActivity extends WAMapActivity implements GeoPointListener {

	/**
	 * Eight entries filled once by the static block, one per pass of its state machine: state
	 * starts at -1 and fills slot 0, then states 0 to 6 fill slots 1 to 7, and state 6 assigns the
	 * table and leaves the loop.
	 */
	private static final String[] strings;
	private MyLocationOverlay myLocationOverlay;
	private LiveLocationsController controller;
	private GoogleMapView mapView;
	private LiveLocationOverlay overlay;
	/**
	 * Marker views currently added to the map, kept so the next refreshMarkers can remove them
	 * before building new ones.
	 */
	private ArrayList markers;
	/**
	 * Starts at -1, which no zoom level matches, so the first onPointTapped always triggers a
	 * refresh.
	 */
	private int lastZoom;
	/**
	 * Cleared by any touch on the map through the overridden dispatchTouchEvent.
	 */
	private GeoLocation selectedLocation;

	static {
		String table[] = new String[8];
		String encoded = "";
		int state = -1;
		String result[] = table;
		int index = 0;
		do {
			char chars[] = encoded.toCharArray();
			int length = chars.length;
			for (int pos = 0; length > pos; pos++) {
				char ch = chars[pos];
				char key;
				switch (pos % 5) {
				case 0:
					key = 'Y';
					break;

				case 1:
					key = '3';
					break;

				case 2:
					key = 'm';
					break;

				case 3:
					key = '\b';
					break;

				default:
					key = 'f';
					break;
				}

				// Each character is XORed with one of five keys chosen by its position modulo 5.
				chars[pos] = (char) (ch ^ key);
			}

			String decoded = GB.StartApp((new String(chars)).intern());
			switch (state) {
			default:
				result[index] = decoded;
				encoded = "";
				index = 1;
				result = table;
				state = 0;
				continue;

			case 0:
				result[index] = decoded;
				encoded = "";
				index = 2;
				result = table;
				state = 1;
				continue;

			case 1:
				result[index] = decoded;
				encoded = "";
				index = 3;
				result = table;
				state = 2;
				continue;

			case 2:
				result[index] = decoded;
				encoded = "";
				index = 4;
				result = table;
				state = 3;
				continue;

			case 3:
				result[index] = decoded;
				index = 5;
				result = table;
				encoded = "";
				state = 4;
				continue;

			case 4:
				result[index] = decoded;
				index = 6;
				encoded = "";
				state = 5;
				result = table;
				continue;

			case 5:
				result[index] = decoded;
				index = 7;
				encoded = "";
				state = 6;
				result = table;
				continue;

			case 6:
				result[index] = decoded;
				strings = result;
				break;
			}
			break;
		} while (true);
	}

	public GroupChatLiveLocationsActivity() {
		markers = new ArrayList();
		lastZoom = -1;
		// Built at construction so it already exists when onCreate calls start on it.
		controller = new LiveLocationProvider(this);
	}

	private void bindBalloon(View view, GeoLocation geolocation) {
		boolean flag = DialogToastActivity.debugMode;
		ContactRecord contact = App.contactStore.getContact(geolocation.provider);
		TextView nameView = (TextView) view.findViewById(R.id.info);
		nameView.setText(contact.getDisplayName(this));
		TextView descriptionView = (TextView) view.findViewById(R.id.descr);
		String s;
		// Fixes less than a minute old (60000 ms) get the "just now" text; older ones get a
		// relative span rounded to whole minutes.
		if (System.currentTimeMillis() - geolocation.timestamp < 60000L) {
			s = getString(R.string.location_just_now);
			if (flag) {
				s = DateUtils.getRelativeTimeSpanString(geolocation.timestamp, System
						.currentTimeMillis(), 60000L, 0).toString();
			}
		} else {
			s = DateUtils.getRelativeTimeSpanString(geolocation.timestamp, System
					.currentTimeMillis(), 60000L, 0).toString();
		}
		// An accuracy of 0 is treated as unknown and left out of the description.
		if (geolocation.accuracy != 0) {
			s = (new StringBuilder()).append(s).append(strings[3]).append(
					getString(R.string.location_accuracy_short, new Object[] { Integer.valueOf(geolocation.accuracy) })).toString();
		}
		// 0.44704 m/s is 1 mph
		if (geolocation.speed > 0.44704) {
			s = (new StringBuilder()).append(s).append(strings[4]).toString();
			// The speed is in m/s: times 2.23694 gives mph for the US locale, times 3.6 gives km/h
			// elsewhere, so 10 m/s shows as 22.4 mph or 36 km/h depending on the format string.
			if (Locale.US.equals(LocaleManager.getCurrentLocale())) {
				s = (new StringBuilder()).append(s).append(
						getString(R.string.location_speed_mph, new Object[] { String.format(strings[5], Double
								.valueOf(geolocation.speed * 2.23694)) })).toString();
				if (flag)
					s = (new StringBuilder()).append(s).append(
							getString(R.string.location_speed_kmh, new Object[] { String.format(strings[6], Double
									.valueOf(geolocation.speed * 3.6D)) })).toString();
			} else {
				s = (new StringBuilder()).append(s).append(
						getString(R.string.location_speed_kmh, new Object[] { String.format(strings[6], Double
								.valueOf(geolocation.speed * 3.6D)) })).toString();
			}
		}
		descriptionView.setText(s);
		ImageView avatarView = (ImageView) view.findViewById(R.id.thumb);
		// Falls back to the contact's default avatar resource when no bitmap can be made at the
		// small avatar size.
		Bitmap bitmap = contact.getAvatar(getResources().getDimensionPixelSize(R.dimen.small_avatar_size),
				getResources().getDimension(R.dimen.small_avatar_radius), true);
		if (bitmap != null) {
			avatarView.setImageBitmap(bitmap);
			if (flag)
				avatarView.setImageResource(contact.getAvatarResource());
		} else {
			avatarView.setImageResource(contact.getAvatarResource());
		}
		nameView.setVisibility(View.GONE);
		descriptionView.setVisibility(View.GONE);
	}

	private void fitMapToLocations() {
		boolean debug = DialogToastActivity.debugMode;
		// The bounds start inverted so the first location replaces all four; with no items they
		// stay inverted and the computed centre is not used.
		double minLat = 90.0;
		double maxLat = -90.0;
		double minLon = 180.0;
		double maxLon = -180.0;

		for (Iterator iterator = controller.items.iterator(); iterator.hasNext();)
		{
			GeoLocation geolocation = (GeoLocation) iterator.next();
			minLat = Math.min(minLat, geolocation.latitude);
			maxLat = Math.max(maxLat, geolocation.latitude);
			minLon = Math.min(minLon, geolocation.longitude);
			maxLon = Math.max(maxLon, geolocation.longitude);

			if (debug)
				break;
		}

		// centre slightly above the middle so the balloons above the points stay visible
		GeoPoint geopoint = new GeoPoint((int) ((minLat + maxLat) * 1E6D / 2.0) + (int) ((maxLat - minLat) * 1E6D / 6.0),
				(int) ((minLon + maxLon) * 1E6D / 2.0));
		if (controller.items.size() > 0) {
			mapView.getController().setCenter(geopoint);
			if (debug)
				myLocationOverlay.runOnFirstFix(new CenterOnMyLocationRunnable(this));
		} else {
			// With no shared locations, the map waits for the user's own first fix and centres
			// there.
			myLocationOverlay.runOnFirstFix(new CenterOnMyLocationRunnable(this));
		}
		// Spans are padded by 30% so edge markers are not clipped, e.g. 6 degrees of latitude
		// becomes 7,800,000 microdegrees.
		int latSpan = (int) ((maxLat - minLat) * 1.3D * 1E6D);
		int lonSpan = (int) ((maxLon - minLon) * 1.3D * 1E6D);
		// One or no location gives a zero span, so a fixed street-level zoom of 17 is used instead
		// of zoomToSpan.
		if (controller.items.size() <= 1) {
			mapView.getController().setZoom(17);
			if (debug)
				mapView.getController().zoomToSpan(latSpan, lonSpan);
		} else {
			mapView.getController().zoomToSpan(latSpan, lonSpan);
		}
		// Zoom is kept at 2 or more; onPointTapped applies the same floor.
		if (mapView.getZoomLevel() <= 1)
			mapView.getController().setZoom(2);
	}

	private void refreshMarkers() {
		ArrayList selectedMarkers;
		boolean flag = DialogToastActivity.debugMode;
		GeoLocation geolocation;
		// Old markers are removed first so each refresh starts from an empty map layer.
		for (Iterator iterator = markers.iterator(); iterator.hasNext();) {
			mapView.removeView((View) iterator.next());
			if (flag)
				break;
		}

		markers.clear();

		selectedMarkers = new ArrayList();
		Point pt = new Point();
		HashMap clusters = new HashMap();

		int width = mapView.getWidth();
		int height = mapView.getHeight();
		// Before layout the map has zero size, so no grid can be computed and the method returns
		// with no markers.
		if (width != 0 && height != 0) {
			int offset = 10;
			// size of a grid cell in degrees; locations in the same cell share one balloon
			double cellWidth = Math.min(width, height) / offset * 360
					/ (Math.pow(2D, mapView.getZoomLevel()) * 256D / 2D);
			double cellHeight = cellWidth / 2D;
			Iterator locationIterator = controller.items.iterator();
			while (locationIterator.hasNext()) {
				geolocation = (GeoLocation) locationIterator.next();
				GeoPoint location = new GeoPoint((int) (geolocation.latitude * 1000000D),
						(int) (geolocation.longitude * 1000000D));
				mapView.getProjection().toPixels(location, pt);
				// Shifting by 180 and 90 keeps cell indices non-negative; the key joins both
				// indices with a space, so each cell maps to one list.
				int lonCell = (int) ((geolocation.longitude + 180D) / cellWidth);
				int latCell = (int) ((geolocation.latitude + 90D) / cellHeight);
				String s = (new StringBuilder()).append(lonCell).append(" ").append(latCell).toString();
				
				if (!clusters.containsKey(s)) {
					clusters.put(s, new ArrayList());
				}
				ArrayList cellLocations = (ArrayList) clusters.get(s);
				
				cellLocations.add(geolocation);
				if (flag)
					break;
			}
			
		} else {
			return;
		}

		java.util.Collection collection = clusters.values();
		ArrayList sortedClusters = new ArrayList(collection);
		// Clusters are ordered by LocationTimeComparator before views are made, which fixes the
		// order they are added to the map.
		Collections.sort(sortedClusters, new LocationTimeComparator(this));
		Iterator clusterIterator = sortedClusters.iterator();
		while (clusterIterator.hasNext()) {
			ArrayList cluster = (ArrayList) clusterIterator.next();
			final ArrayList cluster_list = cluster;
			LinearLayout markerLayout = new LinearLayout(this);
			markerLayout.setOrientation(0);
			// Outer horizontal layout with a 7dp bottom gap, holding a vertical balloon whose
			// bubble background has a 12dp arrow.
			markerLayout.setPadding(0, 0, 0, (int) (7F * AppConfig2.getInstance().density));
			LinearLayout balloonLayout = new LinearLayout(this);
			balloonLayout.setOrientation(1);
			markerLayout.addView(balloonLayout);
			balloonLayout.setClickable(true);
			balloonLayout.setFocusable(true);
			LayoutInflater inflater = (LayoutInflater) getSystemService(strings[7]);
			BubbleShadowDrawable background = new BubbleShadowDrawable();
			background.setArrowHeight((int) (12F * AppConfig2.getInstance().density));
			balloonLayout.setBackgroundDrawable(background);
			double latSum = 0.0D;
			double lonSum = 0.0D;
			boolean selected = false;
			Iterator memberIterator = cluster.iterator();
			do {
				if (!memberIterator.hasNext())
					break;
				GeoLocation member = (GeoLocation) memberIterator.next();
				View view = LayoutUtils.inflate(inflater, R.layout.contact_map_balloon, null);
				bindBalloon(view, member);
				balloonLayout.addView(view);
				// Each row is tagged with its location and the balloon with the whole cluster, so
				// click handling can find them.
				view.setTag(member);
				latSum = latSum + member.latitude;
				lonSum = lonSum + member.longitude;
				// A cluster counts as selected if any one of its members is in the controller's
				// selected items.
				if (controller.selectedItems.contains(member))
					selected = true;
				if (flag)
					break;
			} while (true);
			final
			GeoPoint point1 = new GeoPoint((int) ((latSum / (double) cluster.size()) * 1000000D),
					(int) ((lonSum / (double) cluster.size()) * 1000000D));

			balloonLayout.setTag(cluster);
			balloonLayout.setSelected(selected);

			// The click listener receives the cluster list and its centre point.
			balloonLayout.setOnClickListener(new LiveLocationClickListener(this, cluster_list, point1));

			// selected clusters are added after the others so they are drawn on top
			if (selected) {
				selectedMarkers.add(markerLayout);
				selectedMarkers.add(point1);
				if (flag)
					mapView.addView(markerLayout, new MapView.LayoutParams(-2, -2, point1, 81));
			} else {
				// -2 is WRAP_CONTENT and 81 is Gravity.BOTTOM | CENTER_HORIZONTAL, so the
				// balloon's arrow tip sits on the point.
				mapView.addView(markerLayout, new MapView.LayoutParams(-2, -2, point1, 81));
			}
			// Selected markers are listed here too, so the next refresh also removes them.
			markers.add(markerLayout);
			if (flag)
				break;
		}

		// selectedMarkers holds view/point pairs at even and odd indices, so the loop steps by
		// two.
		int i = 0;
		do {
			if (i >= selectedMarkers.size())
				break;
			mapView.addView((View) selectedMarkers.get(i), new MapView.LayoutParams(-2, -2,
					(GeoPoint) selectedMarkers.get(i + 1), 81));
			i += 2;
		} while (!flag);
	}

	@Override
	protected boolean isRouteDisplayed()
	{
		// The map never shows a route, which this map activity must report.
		return false;
	}

	@Override
	public void onCreate(Bundle bundle) {
		Log.i(strings[1]);
		// The window is set up before super.onCreate.
		LayoutUtils.setupWindow(getWindow());
		super.onCreate(bundle);
		DialogToastActivity.setContentWithToolbar(this, R.layout.groupchat_live_locations);
		// The chat is looked up by an ID passed in the launching intent, and its display name,
		// with emojis replaced, becomes the toolbar title.
		ContactRecord contact = ChatListManager.getChat(getIntent().getStringExtra(strings[0]));
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(CodePointFlags.replaceEmojis(contact.getDisplayName(this), this));
		// The toolbar's own menu is filled by the same method the activity uses, so item 0 reaches
		// onOptionsItemSelected through GroupLiveLocationsMenuListener.
		onCreateOptionsMenu(toolbar.getMenu());
		toolbar.setOnMenuItemClickListener(new GroupLiveLocationsMenuListener(this));
		controller.start(this);
		mapView = new GoogleMapView(this) {

			@Override
			public boolean dispatchTouchEvent(MotionEvent motionevent) {
				selectedLocation = null;
				return super.dispatchTouchEvent(motionevent);
			}
		};
		mapView.setClickable(true);
		mapView.setEnabled(true);
		mapView.setMapListener(this);
		mapView.setBuiltInZoomControls(false);
		// Initial street-level zoom; fitMapToLocations later replaces it once the map has a size.
		mapView.getController().setZoom(17);
		((ViewGroup) findViewById(R.id.map_holder)).addView(mapView);
		myLocationOverlay = new LocationOverlay(this, mapView);
		// The user's own location overlay is added before the live-location overlay, so the shared
		// locations are drawn above it.
		mapView.getOverlays().add(myLocationOverlay);
		overlay = new LiveLocationOverlay(this);
		overlay.refresh();
		mapView.getOverlays().add(overlay);
		mapView.getViewTreeObserver().addOnPreDrawListener(new LiveLocationsPreDraw(this));
		findViewById(R.id.my_location).setOnClickListener(new LiveLocationsClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem menuitem = menu.add(0, 0, 0, R.string.map_type);
		menuitem.setIcon(R.drawable.button_layers);
		// 2 is MenuItemCompat.SHOW_AS_ACTION_ALWAYS, keeping the map-type button in the toolbar.
		MenuItemCompat.setShowAsAction(menuitem, 2);
		if (App.mode == 3)
			TruncationSnapshots.installFactoryIfEnabled(this);
		return true;
	}

	@Override
	public void onDestroy() {
		Log.i(strings[2]);
		super.onDestroy();
		// The controller started in onCreate is stopped here, matching it to the activity's
		// lifetime.
		controller.stop();
	}

	@Override
	public void onPointTapped(GeoPoint geopoint, int i, int j) {
		int k = mapView.getZoomLevel();
		if (k <= 1) {
			k = 2;
			mapView.getController().setZoom(k);
		}
		// Clustering depends on the zoom level, so markers are rebuilt only when the zoom has
		// changed since the last tap.
		if (lastZoom != k) {
			lastZoom = k;
			refreshMarkers();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem) {
		boolean flag = true;
		switch (menuitem.getItemId()) {
		default:
			flag = super.onOptionsItemSelected(menuitem);
			break;

		case 0:
			// Item 0 is the map-type button added in onCreateOptionsMenu; it toggles satellite
			// view.
			mapView.setSatellite(!mapView.isSatellite());
			break;

		case android.R.id.home:
			finish();
			break;
		}
		return flag;
	}

	@Override
	protected void onPause() {
		super.onPause();
		myLocationOverlay.disableMyLocation();
		// Location updates and controller refreshes run only while the activity is in the
		// foreground; onResume restarts both.
		controller.stopRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		myLocationOverlay.enableMyLocation();
		controller.startRefresh();
	}

	// Accessors for the helper classes of this screen.

	static GoogleMapView getMapView(GroupChatLiveLocationsActivity activity) {
		return activity.mapView;
	}

	static MyLocationOverlay getMyLocationOverlay(GroupChatLiveLocationsActivity activity) {
		return activity.myLocationOverlay;
	}

	/**
	 * getStore, getLocationAdapter, getAdapter and getSelectionController all return the same
	 * controller.
	 */
	static LiveLocationsController getStore(GroupChatLiveLocationsActivity activity) {
		return activity.controller;
	}

	static LiveLocationsController getLocationAdapter(GroupChatLiveLocationsActivity activity) {
		return activity.controller;
	}

	static LiveLocationsController getAdapter(GroupChatLiveLocationsActivity activity) {
		return activity.controller;
	}

	static LiveLocationsController getSelectionController(GroupChatLiveLocationsActivity activity) {
		return activity.controller;
	}

	static LiveLocationOverlay getPresenter(GroupChatLiveLocationsActivity activity) {
		return activity.overlay;
	}

	static ArrayList getAvatarViews(GroupChatLiveLocationsActivity activity) {
		return activity.markers;
	}

	static GeoLocation getSelfLocation(GroupChatLiveLocationsActivity activity) {
		return activity.selectedLocation;
	}

	/**
	 * setCurrentLocation, showLocation and setSelectedItem all write the same field, which any
	 * touch on the map resets to null.
	 */
	static void setCurrentLocation(GroupChatLiveLocationsActivity activity, GeoLocation location) {
		activity.selectedLocation = location;
	}

	static void showLocation(GroupChatLiveLocationsActivity activity, GeoLocation location) {
		activity.selectedLocation = location;
	}

	static void setSelectedItem(GroupChatLiveLocationsActivity activity, GeoLocation location) {
		activity.selectedLocation = location;
	}

	static void refreshViews(GroupChatLiveLocationsActivity activity) {
		// refreshViews and refreshOverlay both rebuild the markers in the same way.
		activity.refreshMarkers();
	}

	static void refreshOverlay(GroupChatLiveLocationsActivity activity) {
		activity.refreshMarkers();
	}

	static void centerOnLocations(GroupChatLiveLocationsActivity activity) {
		activity.fitMapToLocations();
	}

	/** Once the map is laid out: fits it to the shared locations and puts up their balloons. */
	static void updateMap(GroupChatLiveLocationsActivity activity) {
		// Fitting comes first so the markers are clustered on a grid for the new zoom level.
		activity.fitMapToLocations();
		activity.refreshMarkers();
	}
}
