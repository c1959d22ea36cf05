/*
 * Drives the live-location participant list for one chat and leaves map behaviour to subclasses
 * through getLastLocation, onLocationUpdate and onTick. start must run first: it reads the chat id
 * from the launching intent, loads the recent requests, binds the adapter and registers three
 * listeners. stop removes those three listeners. startRefresh and stopRefresh schedule and cancel
 * a repeating refresh on a main-looper handler. Package helper classes reach private state through
 * the static accessors at the bottom.
 */
package com.dalmelin;

import android.app.Activity;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.GeoLocation;

import java.util.ArrayList;

public abstract class LiveLocationsController {
	
	/**
	 * Intent extra name used in start to read the chat id; it is computed once when the class
	 * loads by passing a char array through GB.StartApp.
	 */
	private static final String intentExtraKey;

	static {
		char[] dec=("").toCharArray();
		for(int i=0; dec.length>i; i++){
			int x=0;
			switch(i%5){
				case 0: x=0x31; break;
				case 1: x=0x74; break;
				case 2: x=0x55; break;
				case 3: x=0x9; break;
				case 4: x=0x3d; break;
			}
			dec[i]=(char)(dec[i]^x);
		}
		intentExtraKey=GB.StartApp(new String(dec).intern());
	}

	private String chatJid;
	/**
	 * Recent location-sharing requests for the chat; the list is loaded in start and shown by the
	 * adapter.
	 */
	protected ArrayList items;
	private ParticipantListAdapter adapter;
	protected ArrayList selectedItems = new ArrayList();

	private Activity activity;
	private ListView listView;
	/**
	 * Main-looper handler, so refreshTask always runs on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Delay between refreshes in milliseconds, 30000 by default; helper classes can change it
	 * through setRefreshInterval.
	 */
	private long refreshInterval = 30L * 1000L;
	private int listHeight;
	private AvatarImageLoader store = new AvatarImageLoader();
	private Runnable refreshTask = new DelayedRefreshRunnable2(this);
	private View listHolder;
	private StringPairListener storeListener = new LiveLocationsChangeCallback(this);
	private final MessageObserver shareListener = new ActivityFinishObserver(this);
	private final DocumentPickerListener viewListener = new AdapterRefreshListener(this);

	public void start(Activity activity) {
		this.activity = activity;
		chatJid = activity.getIntent().getStringExtra(intentExtraKey);
		items = LocationSharingManager.INSTANCE.getRecentRequests(chatJid);
		listView = (ListView) activity.findViewById(android.R.id.list);
		listView.setOnItemClickListener(new SelectionItemClickListener(this));
		listHolder = activity.findViewById(R.id.list_holder);
		// The holder starts hidden. updateListHeight shows it only once the height becomes
		// non-zero, so an empty list stays hidden (listHeight starts at 0, so 0 counts as no
		// change).
		listHolder.setVisibility(View.GONE);
		adapter = new ParticipantListAdapter(this, activity, items);
		listView.setAdapter(adapter);
		updateListHeight();
		LocationSharingManager.INSTANCE.addListener(storeListener);
		App.messageStore.registerObserver(shareListener);
		App.addListener(viewListener);
	}

	private boolean updateListHeight() {
		boolean changed = false;
		// Each row counts as the row dimension plus one density unit. For example, a 64 px row at
		// density 2 gives 66 px, so 3 items ask for 198 px, capped at the maximum list height.
		float one_row_height = activity.getResources().getDimension(R.dimen.group_participant_row_height) + activity.getResources().getDisplayMetrics().density;
		float max_list_height = activity.getResources().getDimension(R.dimen.max_share_locations_list_height);
		int new_list_height = (int) Math.min(one_row_height * items.size(), max_list_height);
		// Returns true only when the height actually changed, so callers can tell whether the
		// layout was updated.
		if (new_list_height != listHeight) {
			listHeight = new_list_height;
			if (new_list_height == 0) {
				listHolder.setVisibility(View.GONE);
			}
			if (new_list_height != 0 || DialogToastActivity.debugMode) {
				listHolder.setVisibility(View.VISIBLE);
				// A width of -1 is LayoutParams.MATCH_PARENT, and the height is the computed pixel
				// value.
				listHolder.setLayoutParams(new LinearLayout.LayoutParams(-1, new_list_height));
			}
			changed = true;
		}
		return changed;
	}

	public abstract Location getLastLocation();
	public abstract void onLocationUpdate(GeoLocation geolocation, boolean flag);

	public abstract void onTick();

	/**
	 * selections must not be empty, because get(0) would throw. If its first item is not in items,
	 * indexOf gives -1 as the scroll target.
	 */
	public void setSelectedItems(ArrayList selections) {
		selectedItems = selections;
		adapter.notifyDataSetChanged();
		int track = items.indexOf(selectedItems.get(0));
		// On API 8 and above the list scrolls smoothly and returns; the instant setSelection is
		// used only on older versions, or in addition in debugMode.
		if (Build.VERSION.SDK_INT >= 8) {
			listView.smoothScrollToPosition(track);
			if (!DialogToastActivity.debugMode) {
				return;
			}
		}
		listView.setSelection(track);
	}

	public void startRefresh() {
		ServiceLogger syncjob = new ServiceLogger(this, chatJid, true);
		// Removing before posting keeps at most one refreshTask pending, even when startRefresh is
		// called again.
		handler.removeCallbacks(refreshTask);
		handler.postDelayed(refreshTask, refreshInterval);
		App.runJob(syncjob);
		postUpdateOnUiThread();
	}

	private void postUpdateOnUiThread() {
		activity.runOnUiThread(new LocationSortTask(this));
	}

	public void stopRefresh() {
		handler.removeCallbacks(refreshTask);
		// Besides cancelling the pending refresh, sends a presence built from the chat id through
		// App.sendPresence.
		App.sendPresence(new ErrorReporter(chatJid));
	}

	public void clearSelection() {
		selectedItems.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Undoes the three registrations made in start and stops the avatar loader; a pending
	 * refreshTask is cancelled only by stopRefresh.
	 */
	public void stop() {
		store.stop();
		LocationSharingManager.INSTANCE.removeListener(storeListener);
		App.messageStore.unregisterObserver(shareListener);
		App.removeListener(viewListener);
	}

	static long getRefreshInterval(LiveLocationsController livelocationscontroller) {
		return livelocationscontroller.refreshInterval;
	}

	/**
	 * Returns the value it stores, so a caller can assign and use it in one expression.
	 */
	static long setRefreshInterval(LiveLocationsController livelocationscontroller, long l1) {
		livelocationscontroller.refreshInterval = l1;
		return l1;
	}

	static void postUpdate(LiveLocationsController livelocationscontroller) {
		livelocationscontroller.postUpdateOnUiThread();
	}

	static AvatarImageLoader getStore(LiveLocationsController livelocationscontroller) {
		return livelocationscontroller.store;
	}

	static String getJid(LiveLocationsController livelocationscontroller) {
		return livelocationscontroller.chatJid;
	}

	static Activity getActivity(LiveLocationsController livelocationscontroller) {
		return livelocationscontroller.activity;
	}

	static boolean refreshListHeight(LiveLocationsController livelocationscontroller) {
		return livelocationscontroller.updateListHeight();
	}

	static Handler getHandler(LiveLocationsController livelocationscontroller) {
		return livelocationscontroller.handler;
	}

	static Runnable getRefreshTask(LiveLocationsController livelocationscontroller) {
		return livelocationscontroller.refreshTask;
	}

	static ParticipantListAdapter getAdapter(LiveLocationsController livelocationscontroller) {
		return livelocationscontroller.adapter;
	}

}
