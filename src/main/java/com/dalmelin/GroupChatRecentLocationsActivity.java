/*
 * Shows the location messages shared in a group chat on a map, grouping nearby ones into balloon
 * clusters and letting the user step through them one at a time. onCreate loads the group's
 * location messages, sorts them, fits the map around their bounding box, builds the clusters and
 * installs the overlays and button listeners. refreshClusters rebuilds every balloon whenever
 * onPointTapped sees a new zoom level. Helper listener classes reach the shared locations list,
 * locationIndex, contact and map through the static accessors, and move the selection through
 * showSelectedLocation. The message observer added in onCreate is removed in onDestroy, and the
 * my-location overlay is switched on in onResume and off in onPause.
 */
package com.dalmelin;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.gb.atnfas.GB;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.ChatDateUtils;
import com.lanvedor.util.Log;
import com.lanvedor.util.TruncationSnapshots;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class GroupChatRecentLocationsActivity extends WAMapActivity implements GeoPointListener {
   /**
    * Holds the seven strings built by the static block below; the activity reads them by index for
    * log text, the intent extra naming the group, the inflater service name and a reflectively
    * looked-up method name.
    */
   private static final String lookupStrings[];
   static {
      // Decodes the string table when the class is loaded.
      String strings[] = new String[7];
      String encoded = "";
      int state = -1;
      String result[] = strings;
      int index = 0;
      while (true) {
         char chars[] = encoded.toCharArray();
         int length = chars.length;
         for (int pos = 0; length > pos; pos++) {
            char ch = chars[pos];
            int key;
            // The key repeats every five characters, so position 7 is XORed with the same key as
            // position 2.
            switch (pos % 5) {
               case 0:
                  key = 117;
                  break;
               case 1:
                  key = 1;
                  break;
               case 2:
                  key = 68;
                  break;
               case 3:
                  key = 45;
                  break;
               default:
                  key = 87;
                  break;
            }
            chars[pos] = (char) (key ^ ch);
         }
         // Each decoded string passes through GB.StartApp before it is stored.
         String decoded = GB.StartApp(new String(chars).intern());
         // Each pass stores the result at the current index and then advances: the default case
         // (state -1) fills slot 0, cases 0 to 4 fill slots 1 to 5, and case 5 fills slot 6 and
         // leaves the loop, so the seven slots are written in order.
         switch (state) {
            case 0:
               strings[index] = decoded;
               encoded = "";
               index = 2;
               strings = result;
               state = 1;
               continue;
            case 1:
               strings[index] = decoded;
               encoded = "";
               index = 3;
               strings = result;
               state = 2;
               continue;
            case 2:
               strings[index] = decoded;
               encoded = "";
               index = 4;
               strings = result;
               state = 3;
               continue;
            case 3:
               strings[index] = decoded;
               index = 5;
               strings = result;
               encoded = "";
               state = 4;
               continue;
            case 4:
               strings[index] = decoded;
               index = 6;
               encoded = "";
               state = 5;
               strings = result;
               continue;
            case 5:
               strings[index] = decoded;
               break;
            default:
               strings[index] = decoded;
               encoded = "";
               index = 1;
               strings = result;
               state = 0;
               continue;
         }
         break;
      }
      lookupStrings = result;
   }

   private TextView statusView;
   private GoogleMapView mapView;
   private MyLocationOverlay myLocationOverlay;
   /**
    * Location attachments of the group, sorted in onCreate; their order defines what locationIndex
    * and the "i of n" status text count.
    */
   private ArrayList locations;
   /**
    * Index into locations of the selected entry, where -1 stands for the user's own position;
    * onCreate starts it at the last entry.
    */
   private int locationIndex;
   /**
    * Starts at -1, a value no map zoom level has, so the first tap always rebuilds the clusters.
    */
   private int lastZoomLevel;
   private View.OnLongClickListener longClickListener;
   /**
    * Balloon containers currently added to mapView, removed at the start of each rebuild.
    */
   private ArrayList clusterViews;
   private GroupLocationsOverlay locationsOverlay;
   private ContactRecord contact;
   private String groupJid;
   private final MessageObserver chatListener;
   
   public GroupChatRecentLocationsActivity() {
      this.locations = new ArrayList();
      this.lastZoomLevel = -1;
      this.clusterViews = new ArrayList();
      this.chatListener = new RecentLocationsListener(this);
   }
   
   /**
    * Scans linearly and returns the first attachment whose url equals jid, the same value
    * bindClusterItem stores as each balloon's tag, or null when none matches; jid must not be null
    * because equals is called on it.
    */
   private MediaAttachment findLocationByJid(String jid) {
      boolean debug = DialogToastActivity.debugMode;
      Iterator it = locations.iterator();
      
      while (it.hasNext()) {
         MediaAttachment attachment = (MediaAttachment) it.next();
         if (jid.equals(attachment.url)) {
            return attachment;
         }
         if (debug) {
            return null;
         }
      } 
      
      return null;
   }
   
   private void refreshClusters() {
      boolean debug = DialogToastActivity.debugMode;
      Iterator viewIt = clusterViews.iterator();
      
      while (viewIt.hasNext()) {
         View v = (View) viewIt.next();
         mapView.removeView(v);
         if (debug) {
            break;
         }
      } 
      
      // Cell width in degrees of longitude: the world spans 256 * 2^zoom pixels, and dividing by
      // half of that doubles the tenth of the shorter side (integer division), giving about a
      // fifth of it. For a 1080x1920 view at zoom 10: 360 * 108 / 131072 ≈ 0.297 degrees.
      double clusterSize = (double) ((360 * (Math.min(mapView.getWidth(), mapView.getHeight()) / 10) / (256.0D * Math.pow(2.0D, (double) mapView.getZoomLevel()) / 2.0D)));
      // Cells are half as tall in latitude as they are wide, matching latitude's range of 180
      // degrees against longitude's 360.
      double clusterLatSize = clusterSize / 2.0D;
      HashMap clusters = new HashMap();
      Point p = new Point();
      Iterator locationIt = locations.iterator();
      
      while (locationIt.hasNext()) {
         MediaAttachment m = (MediaAttachment) locationIt.next();
         double lng = (double) m.longitude;
         double lat = (double) m.latitude;
         GeoPoint point = new GeoPoint((int) ((double) m.latitude * 1000000.0D), (int) ((double) m.longitude * 1000000.0D));
         mapView.getProjection().toPixels(point, p);
         // Adding 180 and 90 makes the coordinates non-negative so the int cast floors them; with
         // a cell width of 0.3, longitude -0.1 gives 179.9 / 0.3 = 599.67, so cell 599.
         int cellX = (int) ((lng + 180.0D) / clusterSize);
         int cellY = (int) ((lat + 90.0D) / clusterLatSize);
         // Locations that share the "x y" key fall in the same cell and become one balloon.
         String key = new StringBuilder().append(cellX).append(" ").append(cellY).toString();
         
         if (!clusters.containsKey(key)) {
            clusters.put(key, new ArrayList());
         }
         
         ((ArrayList) clusters.get(key)).add(m);
         
         if (debug) {
            break;
         }
      } 
      
      ArrayList clusterList = new ArrayList(clusters.values());
      // Fixes the order in which cluster views are added; children added later are drawn above
      // earlier ones.
      Collections.sort(clusterList, new RecentLocationComparator2(this));
      Iterator clusterIt = clusterList.iterator();
      
      while (clusterIt.hasNext()) {
         ArrayList cluster = (ArrayList) clusterIt.next();
         // Horizontal outer container with 7 dp of bottom padding, holding a vertical balloon
         // column whose background draws a 12 dp arrow.
         LinearLayout containerLayout = new LinearLayout(this);
         containerLayout.setOrientation(0);
         containerLayout.setPadding(0, 0, 0, (int) (7.0F * AppConfig2.getInstance().density));
         LinearLayout balloonLayout = new LinearLayout(this);
         balloonLayout.setOrientation(1);
         containerLayout.addView(balloonLayout);
         LayoutInflater inflater = (LayoutInflater) getSystemService(lookupStrings[6]);
         BubbleShadowDrawable background = new BubbleShadowDrawable();
         background.setArrowHeight((int) (12.0F * AppConfig2.getInstance().density));
         balloonLayout.setBackgroundDrawable(background);
         double avgLat = 0.0D;
         double avgLng = 0.0D;
         Iterator memberIt = cluster.iterator();
         
         while (memberIt.hasNext()) {
            MediaAttachment m2 = (MediaAttachment) memberIt.next();
            // One row per member location, each given the shared long-click listener.
            View view = LayoutUtils.inflate(inflater, R.layout.contact_map_balloon, null);
            view.setClickable(true);
            view.setBackgroundResource(R.drawable.selector_orange_gradient);
            bindClusterItem(view, m2);
            balloonLayout.addView(view);
            view.setOnLongClickListener(longClickListener);
            avgLat += (double) m2.latitude;
            avgLng += (double) m2.longitude;
            
            if (debug) {
               break;
            }
         } 
         
         // A cluster list is only created when a location is added to it, so size is never zero
         // here; members at latitudes 10 and 12 give a balloon at 11.
         avgLat /= (double) cluster.size();
         avgLng /= (double) cluster.size();
         GeoPoint clusterPoint = new GeoPoint((int) (avgLat * 1000000.0D), (int) (avgLng * 1000000.0D));
         // Wrap-content size anchored at the cluster's average point with bottom and
         // horizontal-center gravity, so the balloon's arrow sits on the point.
         mapView.addView(containerLayout, new com.google.android.maps.MapView.LayoutParams(-2, -2, clusterPoint, 81));
         clusterViews.add(containerLayout);
         
         if (debug) {
            return;
         }
      } 
   }
   
   /**
    * Fills one balloon row with the sender's display name, the message time and avatar, falling
    * back to the contact's avatar resource when no bitmap is returned.
    */
   private void bindClusterItem(View view, MediaAttachment attachment) {
      ContactRecord record = App.contactStore.getContact(attachment.url);
      TextView infoView = (TextView) view.findViewById(R.id.info);
      infoView.setText(record.getDisplayName(this));
      TextView descrView = (TextView) view.findViewById(R.id.descr);
      descrView.setText(ChatDateUtils.formatTimeOnly(this, App.getMessageTimestamp(attachment)));
      ImageView imageView = (ImageView) view.findViewById(R.id.thumb);
      int avatarSize = getResources().getDimensionPixelSize(R.dimen.small_avatar_size);
      float avatarRadius = getResources().getDimension(R.dimen.small_avatar_radius);
      Bitmap avatar = record.getAvatar(avatarSize, avatarRadius, true);
      
      if (avatar != null) {
         imageView.setImageBitmap(avatar);
         
         if (DialogToastActivity.debugMode) {
            imageView.setImageResource(record.getAvatarResource());
         }
      } else {
         imageView.setImageResource(record.getAvatarResource());
      }
      
      // The tag carries the attachment's url, the key findLocationByJid matches on.
      view.setTag(attachment.url);
   }
   
   /**
    * Centers the map at zoom 17 on the selected entry: -1 means the user's own position, and falls
    * back to the first location when that position is not yet known.
    */
   private void showSelectedLocation() {
      if (locationIndex == -1 && myLocationOverlay.getMyLocation() == null) {
         locationIndex = 0;
      }
      
      if (locationIndex == -1) {
         mapView.getController().animateTo(myLocationOverlay.getMyLocation());
         mapView.getController().setZoom(17);
         statusView.setText(getString(R.string.my_location));
         
         if (!DialogToastActivity.debugMode) {
            return;
         }
      }
      
      // An index at or beyond the list size leaves the map and status unchanged; with an empty
      // list and no known position nothing moves.
      if (locationIndex < locations.size()) {
         MediaAttachment m = (MediaAttachment) locations.get(locationIndex);
         GeoPoint point = new GeoPoint((int) ((double) m.latitude * 1000000.0D), (int) ((double) m.longitude * 1000000.0D));
         mapView.getController().animateTo(point);
         mapView.getController().setZoom(17);
         // The status shows a 1-based position, so index 2 in a list of five reads as 3 of 5.
         statusView.setText(getString(R.string.location_i_of_n, new Object[]{locationIndex + 1, locations.size()}));
      } 
   }

   // Accessors for the helper classes of this activity.
   static int setLocationIndex(GroupChatRecentLocationsActivity activity, int index) {
      activity.locationIndex = index;
      return index;
   }

   static ContactRecord setContact(GroupChatRecentLocationsActivity activity, ContactRecord contact) {
      activity.contact = contact;
      return contact;
   }

   static MediaAttachment findLocation(GroupChatRecentLocationsActivity activity, String jid) {
      return activity.findLocationByJid(jid);
   }

   static void updateClusters(GroupChatRecentLocationsActivity activity) {
      activity.refreshClusters();
   }

   static ContactRecord getContact(GroupChatRecentLocationsActivity activity) {
      return activity.contact;
   }

   static int decrementLocationIndex(GroupChatRecentLocationsActivity activity) {
      // Post-decrement returns the old value: with an index of 3 the caller gets 3 and the field
      // becomes 2.
      return activity.locationIndex--;
   }

   static String getGroupJid(GroupChatRecentLocationsActivity activity) {
      return activity.groupJid;
   }

   static int incrementLocationIndex(GroupChatRecentLocationsActivity activity) {
      // Post-increment returns the old value, like decrementLocationIndex.
      return activity.locationIndex++;
   }

   static TextView getStatusView(GroupChatRecentLocationsActivity activity) {
      return activity.statusView;
   }

   static GoogleMapView getMapView(GroupChatRecentLocationsActivity activity) {
      return activity.mapView;
   }

   static GroupLocationsOverlay getLocationsOverlay(GroupChatRecentLocationsActivity activity) {
      return activity.locationsOverlay;
   }

   static void moveToSelectedLocation(GroupChatRecentLocationsActivity activity) {
      activity.showSelectedLocation();
   }

   static MyLocationOverlay getMyLocationOverlay(GroupChatRecentLocationsActivity activity) {
      return activity.myLocationOverlay;
   }

   static ArrayList getLocations(GroupChatRecentLocationsActivity activity) {
      return activity.locations;
   }

   static int getLocationIndex(GroupChatRecentLocationsActivity activity) {
      return activity.locationIndex;
   }
   
   @Override
   public void onPointTapped(GeoPoint point, int x, int y) {
      // The cell size depends on the zoom level, so clusters are rebuilt only when a tap finds the
      // zoom changed since the last rebuild.
      if (lastZoomLevel != mapView.getZoomLevel()) {
         lastZoomLevel = mapView.getZoomLevel();
         refreshClusters();
      } 
   }
   
   @Override
   protected boolean isRouteDisplayed() {
      return false;
   }
   
   /**
    * Request 10 with RESULT_OK (-1) stores the returned contact URI for contact when one is
    * present and otherwise refreshes the contact; request 11 with RESULT_OK refreshes it; other
    * result codes are logged.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      boolean debug = DialogToastActivity.debugMode;
      
      switch (requestCode) {
         case 10:
            if (resultCode == -1) {
               if (data != null && data.getData() != null) {
                  App.contactStore.setContactUri(data.getData(), contact);
                  if (!debug) {
                     return;
                  }
               } 
               
               App.contactStore.refreshContact(contact);
               if (!debug) {
                  return;
               }
            } 
            
            Log.i(lookupStrings[2]);
            
            if (!debug) {
               return;
            }
         case 11:
            if (resultCode == -1) {
               App.contactStore.refreshContact(contact);
               if (!debug) {
                  return;
               }
            } 
            
            Log.i(lookupStrings[1]);
            break;
      } 
   }
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      boolean debug = DialogToastActivity.debugMode;
      Log.i(lookupStrings[4]);
      LayoutUtils.setupWindow(getWindow());
      super.onCreate(savedInstanceState);
      DialogToastActivity.setContentWithToolbar(this, R.layout.groupchat_recent_locations);
      // The group's identifier comes from the launching intent and keys both the title lookup and
      // the location query.
      groupJid = getIntent().getStringExtra(lookupStrings[5]);
      ContactRecord groupContact = App.contactStore.getContact(groupJid);
      Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
      toolbar.setTitle(CodePointFlags.replaceEmojis(groupContact.getDisplayName(this), this));
      // Puts the map-type item on the toolbar's own menu, whose clicks go to the toolbar listener
      // set next.
      onCreateOptionsMenu(toolbar.getMenu());
      toolbar.setOnMenuItemClickListener(new GroupChatRecentLocationsMenuListener(this));
      mapView = (GoogleMapView) findViewById(R.id.map_view);
      mapView.setMapListener(this);
      mapView.setBuiltInZoomControls(true);
      statusView = (TextView) findViewById(R.id.status);
      myLocationOverlay = new LocationOverlay(this, mapView);
      mapView.getOverlays().add(myLocationOverlay);
      locations = App.messageStore.getLocationMessages(groupJid);
      Collections.sort(locations, new RecentLocationComparator(this));
      longClickListener = new GroupLocationLongClickListener(this);
      // The bounds start inverted so the first location sets all four; with no locations they stay
      // inverted and the center works out to (0, 0).
      double minLat = 90.0D;
      double maxLat = -90.0D;
      double minLng = 180.0D;
      double maxLng = -180.0D;
      Iterator it = locations.iterator();
      
      while (it.hasNext()) {
         MediaAttachment m = (MediaAttachment) it.next();
         minLat = Math.min(minLat, m.latitude);
         maxLat = Math.max(maxLat, m.latitude);
         minLng = Math.min(minLng, m.longitude);
         maxLng = Math.max(maxLng, m.longitude);
         if (debug) {
            break;
         }
      }
      
      // Centers on the midpoint of the bounding box in microdegrees; locations at latitudes 10 and
      // 12 and longitudes 20 and 24 give (11000000, 22000000).
      GeoPoint center = new GeoPoint((int) ((minLat + maxLat) * 1000000.0D / 2.0D), (int) ((minLng + maxLng) * 1000000.0D / 2.0D));
      mapView.getController().setCenter(center);
      // The factor 1.3 adds a 30% margin; the example box gives spans of 2600000 by 5200000
      // microdegrees.
      int latSpan = (int) ((maxLat - minLat) * 1.3D * 1000000.0D);
      int lngSpan = (int) ((maxLng - minLng) * 1.3D * 1000000.0D);
      
      zoom: {
         // With one or no location the spans are zero, so a fixed street-level zoom of 17 is used
         // instead.
         if (locations.size() <= 1) {
            mapView.getController().setZoom(17);
            if (!debug) {
               break zoom;
            }
         }
         mapView.getController().zoomToSpan(latSpan, lngSpan);
      }
      
      refreshClusters();
      // Starts the selection at the last entry of the sorted list.
      locationIndex = locations.size() - 1;
      locationsOverlay = new GroupLocationsOverlay(this);
      locationsOverlay.refresh();
      mapView.getOverlays().add(locationsOverlay);
      findViewById(R.id.prev_btn).setOnClickListener(new RecentLocationsClickListener(this));
      findViewById(R.id.next_btn).setOnClickListener(new RecentLocationsClickListener3(this));
      findViewById(R.id.locate_me).setOnClickListener(new RecentLocationsClickListener2(this));
      
      // Pad the built-in zoom controls when the map view exposes them.
      Method method = null;
      try {
         method = mapView.getClass().getMethod(lookupStrings[3]);
      } catch (NoSuchMethodException e) {
         // Not available on this map view.
      }
      
      View zoomControls;
      if (method != null) {
         ZoomButtonsController controller;
         try {
            // A failed invocation is treated like a missing method, so the padding step is
            // skipped.
            controller = (ZoomButtonsController) method.invoke(mapView);
         } catch (IllegalAccessException | InvocationTargetException e) {
            controller = null;
         }
         if (controller != null) {
            zoomControls = controller.getZoomControls();
         } else {
            zoomControls = null;
         }
      } else {
         zoomControls = null;
      }
      
      if (zoomControls != null) {
         zoomControls.setPadding(0, 0, 0, (int) (AppConfig2.getInstance().density * 48.0F));
      }
      
      // Paired with removeObserver in onDestroy; the observer holds this activity.
      App.messageStore.addObserver(chatListener);
   }
   
   @Override
   protected Dialog onCreateDialog(int id) {
      // Only id 0 builds a dialog; any other id returns null.
      Dialog dialog = null;
      
      switch (id) {
         case 0:
            ArrayList items = new ArrayList();
            items.add(getString(R.string.message_contact_name, new Object[]{contact.getDisplayName(this)}));
            items.add(getString(R.string.call_contact_name, new Object[]{contact.getDisplayName(this)}));
            
            // The list holds three items when the contact has an address (message, call, view) and
            // four without one (message, call, add new, add to existing), so item positions depend
            // on this branch.
            if (contact.address != null) {
               items.add(getString(R.string.view_contact_name, new Object[]{contact.getDisplayName(this)}));
               
               if (DialogToastActivity.debugMode) {
                  items.add(getString(R.string.add_contact));
                  items.add(getString(R.string.add_exist));
               }
            } else {
               items.add(getString(R.string.add_contact));
               items.add(getString(R.string.add_exist));
            }
            
            String choices[] = new String[items.size()];
            items.toArray(choices);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(choices, new GroupChatLocationDialogListener(this));
            dialog = builder.create();
            // Feature 1 is Window.FEATURE_NO_TITLE, leaving only the item list.
            dialog.requestWindowFeature(1);
            break;
      } 
      
      return dialog;
   }
   
   @Override
   public boolean onCreateOptionsMenu(Menu optionsMenu) {
      // Item id 0 is the one onOptionsItemSelected handles by toggling satellite view;
      // show-as-action 2 keeps it always visible on the bar.
      MenuItem mapType = optionsMenu.add(0, 0, 0, R.string.map_type).setIcon(R.drawable.button_layers);
      MenuItemCompat.setShowAsAction(mapType, 2);
      
      if (App.mode == 3) {
         TruncationSnapshots.installFactoryIfEnabled(this);
      }
      
      return true;
   }
   
   @Override
   public void onDestroy() {
      Log.i(lookupStrings[0]);
      super.onDestroy();
      App.messageStore.removeObserver(chatListener);
   }
   
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean retval = true;
      
      switch (item.getItemId()) {
         case 0:
            // Flips between satellite and map view on each press.
            mapView.setSatellite(!mapView.isSatellite());
            break;
         case android.R.id.home:
            finish();
            break;
         default:
            retval = super.onOptionsItemSelected(item);
            break;
      } 
      
      return retval;
   }
   
   @Override
   protected void onPause() {
      super.onPause();
      // Stops location updates while the screen is not in the foreground; onResume starts them
      // again.
      myLocationOverlay.disableMyLocation();
   }
   
   @Override
   protected void onResume() {
      super.onResume();
      myLocationOverlay.enableMyLocation();
   }
}
