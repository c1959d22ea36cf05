/*
 * Lists starred messages, optionally limited to one chat (jid) and filtered by a search query. A
 * loader with id 0 produces the cursor, and applyCursor hands it to StarredMessagesAdapter.
 * applyCursor also sets which of three states shows (progress, no-match text or empty view) and
 * whether the search and unstar-all menu items are visible. Helper listener and task classes
 * change the activity's private state through the static accessors. Selected rows can be
 * forwarded, deleted or saved across recreation, and all stars can be cleared on a background task
 * after a confirmation dialog.
 */
package com.dalmelin;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class StarredMessagesActivity extends ConversationRowsActivity implements LoaderManager.LoaderCallbacks, ListActions {
/**
 * Filled by the static initializer with 15 entries. The code uses them by fixed index as log text,
 * intent extras and bundle keys.
 */
private static final String[] STRINGS;
private StarredMessagesAdapter adapter;
private AvatarImageLoader messageCache = new AvatarImageLoader();
private String jid;
/**
 * Exposed through getItems. updateEmptyView checks it to choose between the no-match text and the
 * empty view.
 */
private ArrayList results;
/**
 * Current filter text. Null or empty means the loader is restarted without a query bundle.
 */
private String searchQuery;
/**
 * Both menu items stay null until onCreateOptionsMenu runs, and searchItem stays null when search
 * is disabled. That is why every use is null-checked.
 */
private MenuItem unstarAllItem;
private MenuItem searchItem;
/**
 * Registered in onCreate and unregistered in onDestroy.
 */
private final MessageObserver listener = new StarredMessageListener(this);
private final BroadcastListener updateListener = new StarredMessagesListener(this);

// Static accessors used by the helper classes.
static String setSearchQuery(StarredMessagesActivity activity, String query) {
// Each setter returns the value it stored, so a caller can use the assignment as an expression.
activity.searchQuery = query;
return query;
}

static ArrayList setResults(StarredMessagesActivity activity, ArrayList list) {
activity.results = list;
return list;
}

static void refreshEmptyView(StarredMessagesActivity activity) {
activity.updateEmptyView();
}

static void notifyMessageChanged(StarredMessagesActivity activity, MediaAttachment mediaAttachment) {
activity.postMessageChange(mediaAttachment);
}

static AvatarImageLoader getMessageCache(StarredMessagesActivity activity) {
return activity.messageCache;
}

static void requestUnstarAll(StarredMessagesActivity activity) {
activity.unstarAll();
}

static void requestReload(StarredMessagesActivity activity) {
activity.reloadResults();
}

static String getJid(StarredMessagesActivity activity) {
return activity.jid;
}

static StarredMessagesAdapter getAdapter(StarredMessagesActivity activity) {
return activity.adapter;
}

/**
 * An empty query restarts the loader with a null bundle, which onCreateLoader treats as no filter.
 */
private void reloadResults() {
Bundle bundle = null;
if (!TextUtils.isEmpty(this.searchQuery)) {
bundle = new Bundle();
bundle.putString(STRINGS[14], this.searchQuery);
}
// restartLoader, unlike initLoader, discards the old loader so the new query takes effect.
getSupportLoaderManager().restartLoader(0, bundle, this);
}


private void postMessageChange(MediaAttachment mediaAttachment) {
// Posting to the list view defers the change to the UI thread's queue, so callers on other threads
// can use it.
getListView().post(new MessagePostRunnable(this, mediaAttachment));
}

private void unstarAll() {
// Shows the wait message before the background clear starts. elapsedRealtime is a monotonic clock,
// so the start time it gives the task does not move with wall-clock changes.
onRangeChanged(0, R.string.register_wait_message);
AsyncExecutors.executeTask(new StarredMessagesClearTask(this, SystemClock.elapsedRealtime()), new Void[0]);
}

private void updateEmptyView() {
// When the flag is false, each block below returns after setting its views. When it is true,
// control falls through, and the last block's visibility settings win.
boolean controlFlag = DialogToastActivity.controlFlowFlag;
// A null cursor means the loader has not delivered yet, so only the progress view shows.
if (this.adapter.getCursor() == null) {
findViewById(R.id.empty_view).setVisibility(View.GONE);
findViewById(R.id.search_no_matches).setVisibility(View.GONE);
findViewById(R.id.progress).setVisibility(View.VISIBLE);
if (!controlFlag) {
return;
}
}
if (this.results != null && !this.results.isEmpty()) {
findViewById(R.id.empty_view).setVisibility(View.GONE);
TextView textView = (TextView) findViewById(R.id.search_no_matches);
textView.setVisibility(View.VISIBLE);
textView.setText(getString(R.string.search_no_results, this.searchQuery));
findViewById(R.id.progress).setVisibility(View.GONE);
if (!controlFlag) {
return;
}
}
findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
findViewById(R.id.search_no_matches).setVisibility(View.GONE);
findViewById(R.id.progress).setVisibility(View.GONE);
}

@Override
public String getLabel() {
return this.searchQuery;
}

/**
 * When a query is active, menu visibility is left alone, so search stays reachable even if the
 * filtered list is empty. Without a query, an empty list hides both items and any other list shows
 * them.
 */
public void applyCursor(Loader loader, Cursor cursor) {
this.adapter.swapCursor(cursor);
updateEmptyView();
if (TextUtils.isEmpty(this.searchQuery)) {
if (this.adapter.isEmpty()) {
if (this.searchItem != null) {
this.searchItem.setVisible(false);
}
if (this.unstarAllItem == null) {
return;
}
this.unstarAllItem.setVisible(false);
if (!DialogToastActivity.controlFlowFlag) {
return;
}
}
if (this.searchItem != null) {
this.searchItem.setVisible(true);
}
if (this.unstarAllItem != null) {
this.unstarAllItem.setVisible(true);
}
}
}

@Override
public boolean isStarredList() {
return true;
}

@Override
public ArrayList getItems() {
return this.results;
}

@Override
boolean startSelectionMode() {
// Returns false when a mode is already active, so a second call does not stack action modes.
if (this.actionMode != null) {
return false;
}
Log.i(STRINGS[5]);
// Redraws rows so they can reflect the selection mode starting.
this.adapter.notifyDataSetChanged();
this.actionMode = startSupportActionMode(new StarredMessagesActionModeCallback(this, this));
return true;
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
boolean controlFlag = DialogToastActivity.controlFlowFlag;
switch (requestCode) {
case 2:
if (resultCode == RESULT_OK) {
// The contact is read from the result extra. Selected items are forwarded in the order
// ChatListManager.sortedCopy gives, and then the conversation opens. When the flag is set, only
// the first item is forwarded.
if (this.selectedItems != null) {
String stringExtra = intent.getStringExtra(STRINGS[6]);
Contact contact = App.contactStore.getContact(stringExtra);
for (MediaAttachment mediaAttachment : (ArrayList<MediaAttachment>) ChatListManager.sortedCopy(this.selectedItems.values())) {
App.forwardMessage(mediaAttachment, contact);
if (controlFlag) {
break;
}
}
startActivity(Conversation.createIntent(contact));
if (controlFlag) {
Log.w(STRINGS[7]);
App.showToastResId(this, R.string.message_forward_failed, 0);
}
} else {
Log.w(STRINGS[7]);
App.showToastResId(this, R.string.message_forward_failed, 0);
}
// Selection is cleared only for a RESULT_OK reply. A cancelled picker keeps the selection.
clearSelection();
return;
}
return;
default:
return;
}
}

@Override
public void onCreate(Bundle bundle) {
boolean controlFlag = DialogToastActivity.controlFlowFlag;
Log.i(STRINGS[12]);
super.onCreate(bundle);
setupToolbar();
getSupportActionBar().setElevation(getResources().getDimension(R.dimen.actionbar_elevation));
getSupportActionBar().setDisplayHomeAsUpEnabled(true);
// The observer and listener are registered before the readiness check. onDestroy still runs after
// finish() here and unregisters both.
App.messageStore.registerObserver(this.listener);
App.addListener(this.updateListener);
// If the user or the store is not ready, or the stored flag is not 3, the activity sends the user
// to Main and closes.
if (App.me == null || !App.messageStore.isReady() || App.getStoredFlag(this) != 3) {
Log.i(STRINGS[8]);
App.postIfReady(STRINGS[10]);
startActivity(new Intent(this, Main.class));
finish();
return;
}
this.jid = getIntent().getStringExtra(STRINGS[9]);
setContentView(R.layout.starred_messages);
this.adapter = new StarredMessagesAdapter(this);
ListView listView = getListView();
// Fast scroll and the custom selector apply only below API 11.
listView.setFastScrollEnabled(Build.VERSION.SDK_INT < 11);
if (Build.VERSION.SDK_INT < 11) {
listView.setSelector(R.drawable.selector_orange_gradient);
}
listView.setScrollbarFadingEnabled(true);
setListAdapter(this.adapter);
// initLoader reuses an existing loader with id 0, so the results survive a configuration change.
getSupportLoaderManager().initLoader(0, null, this);
// Rebuilds the selection map from the saved list, fetching each message from the store by its key,
// and then resumes the action mode.
if (bundle != null) {
ArrayList parcelableArrayList = bundle.getParcelableArrayList(STRINGS[11]);
if (parcelableArrayList != null) {
this.selectedItems = new HashMap<>();
for (Parcelable parcelable : (ArrayList<Parcelable>) parcelableArrayList) {
ProtocolInfoParcelable item = (ProtocolInfoParcelable) parcelable;
this.selectedItems.put(item.info, App.messageStore.getMessage(item.info));
if (controlFlag) {
break;
}
}
startSelectionMode();
updateActionMode();
}
}
updateEmptyView();
}

@Override
public Dialog onCreateDialog(int id) {
if (id != 13) {
return null;
}
// An empty or missing selection falls back to super instead of building a delete dialog for
// nothing.
if (this.selectedItems == null || this.selectedItems.isEmpty()) {
Log.e(STRINGS[4]);
return super.onCreateDialog(id);
}
Log.i(STRINGS[3] + this.selectedItems.size());
// StarredMessagesRefresher is the callback passed to the delete dialog.
Dialog createDeleteDialog = DeleteMessagesDialog.createDeleteDialog(this, this.selectedItems.values(), null, 13, new StarredMessagesRefresher(this));
return createDeleteDialog;
}

@Override
public Loader onCreateLoader(int id, Bundle bundle) {
String str = null;
if (bundle != null) {
str = bundle.getString(STRINGS[0]);
}
// A null bundle gives a null query, so the loader returns every starred message for the jid.
return new StarredMessagesLoader(this, str, this.jid);
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
this.unstarAllItem = menu.add(0, R.id.menuitem_unstar_all, 0, R.string.unstar_all);
// Action flag 0 keeps unstar-all in the overflow menu.
MenuItemCompat.setShowAsAction(this.unstarAllItem, 0);
// Initial visibility follows the adapter at menu creation. Later loads update it through
// applyCursor.
this.unstarAllItem.setVisible(!getListAdapter().isEmpty());
if (App.messageStore.isSearchEnabled()) {
SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
((TextView) searchView.findViewById(R.id.search_src_text)).setTextColor(getResources().getColor(R.color.primary_text_default_material_dark));
searchView.setQueryHint(getString(R.string.search_hint));
searchView.setOnQueryTextListener(new StarredSearchListener(this));
this.searchItem = menu.add(0, R.id.menuitem_search, 0, R.string.search).setIcon(R.drawable.ic_action_search);
this.searchItem.setVisible(!getListAdapter().isEmpty());
MenuItemCompat.setActionView(this.searchItem, searchView);
// 10 combines SHOW_AS_ACTION_IF_ROOM (2) and SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW (8). The search
// view therefore collapses into an icon, and the expand listener can react when it opens or
// closes.
MenuItemCompat.setShowAsAction(this.searchItem, 10);
MenuItemCompat.setOnActionExpandListener(this.searchItem, new StarredSearchExpandListener(this));
}
return super.onCreateOptionsMenu(menu);
}

@Override
public void onDestroy() {
Log.i(STRINGS[13]);
super.onDestroy();
this.messageCache.stop();
App.messageStore.unregisterObserver(this.listener);
App.removeListener(this.updateListener);
}

@Override
public void onLoadFinished(Loader loader, Object obj) {
applyCursor(loader, (Cursor) obj);
}

@Override
public void onLoaderReset(Loader loader) {
// Drops the adapter's cursor so the list stops reading from one the loader is releasing.
this.adapter.swapCursor(null);
}

@Override
public boolean onOptionsItemSelected(MenuItem menuItem) {
if (menuItem.getItemId() != R.id.menuitem_unstar_all) {
return super.onOptionsItemSelected(menuItem);
}
StarredMessagesActivity$UnstarAllDialogFragment unstarAllDialogFragment = new StarredMessagesActivity$UnstarAllDialogFragment();
// The fragment manager keeps the dialog across rotation under this tag.
unstarAllDialogFragment.show(getSupportFragmentManager(), STRINGS[1]);
return true;
}

@Override
protected void onSaveInstanceState(Bundle bundle) {
boolean controlFlag = DialogToastActivity.controlFlowFlag;
super.onSaveInstanceState(bundle);
ArrayList arrayList = new ArrayList<>();
// The list is written only when a selection exists, so a missing list on restore means nothing was
// selected.
if (this.selectedItems != null) {
for (MediaAttachment mediaAttachment : (Collection<MediaAttachment>) this.selectedItems.values()) {
arrayList.add(new ProtocolInfoParcelable(mediaAttachment.holder));
if (controlFlag) {
break;
}
}
bundle.putParcelableArrayList(STRINGS[2], arrayList);
}
}

@Override
public boolean onSearchRequested() {
if (this.searchItem != null) {
MenuItemCompat.expandActionView(this.searchItem);
}
// Returning false stops the default search UI, since the action view handles search.
return false;
}

// Decodes the string table when the class is loaded.
static {
// Each pass XORs every character of encoded with a key, runs the result through GB.StartApp and
// lets the state switch store it. Then the next pass begins.
char[] chars;
int length;
int key;
String decoded;
String[] strArr = new String[15];
String encoded = "";
String[] target = strArr;
int index = 0;
int state = -1;
while (true) {
chars = encoded.toCharArray();
length = chars.length;
int pos = 0;
while (length > pos) {
char c = chars[pos];
// The key cycles every five characters. For example, position 7 gives 7 % 5 = 2, which uses key
// 125.
switch (pos % 5) {
case 0:
key = 1;
break;
case 1:
key = 26;
break;
case 2:
key = 125;
break;
case 3:
key = 111;
break;
default:
key = 106;
break;
}
chars[pos] = (char) (key ^ c);
pos++;
}
decoded = GB.StartApp(new String(chars).intern());
// state starts at -1, so the first pass hits default, stores index 0 and moves to state 0. Each
// case stores at index and then increments both. Case 12 stores index 13 and sets index 14 and
// state 13. On the next pass, case 13 exits the loop.
switch (state) {
case 0:
target[index] = decoded;
index = 2;
target = strArr;
state = 1;
encoded = "";
continue;
case 1:
strArr[index] = decoded;
index = 3;
target = strArr;
state = 2;
encoded = "";
continue;
case 2:
strArr[index] = decoded;
index = 4;
target = strArr;
state = 3;
encoded = "";
continue;
case 3:
strArr[index] = decoded;
index = 5;
target = strArr;
state = 4;
encoded = "";
continue;
case 4:
strArr[index] = decoded;
index = 6;
target = strArr;
state = 5;
encoded = "";
continue;
case 5:
strArr[index] = decoded;
index = 7;
target = strArr;
state = 6;
encoded = "";
continue;
case 6:
strArr[index] = decoded;
index = 8;
target = strArr;
state = 7;
encoded = "";
continue;
case 7:
strArr[index] = decoded;
index = 9;
target = strArr;
state = 8;
encoded = "";
continue;
case 8:
strArr[index] = decoded;
index = 10;
target = strArr;
state = 9;
encoded = "";
continue;
case 9:
strArr[index] = decoded;
index = 11;
target = strArr;
state = 10;
encoded = "";
continue;
case 10:
strArr[index] = decoded;
index = 12;
target = strArr;
state = 11;
encoded = "";
continue;
case 11:
strArr[index] = decoded;
index = 13;
target = strArr;
state = 12;
encoded = "";
continue;
case 12:
strArr[index] = decoded;
index = 14;
target = strArr;
state = 13;
encoded = "";
continue;
case 13:
break;
default:
strArr[index] = decoded;
index = 1;
target = strArr;
state = 0;
encoded = "";
continue;
}
break;
}
// The last pass writes index 14, so all 15 entries, 0 through 14, are filled in order.
target[index] = decoded;
STRINGS = target;
}
}
