/*
 * Shows grouped call-log entries in a ListFragment. A background CallsLoadTask loads them, search
 * text filters them, and an empty-state panel is chosen to match the list, load, contact and
 * permission state. onCreate opens a tracker session, onActivityCreated sets up the list, adapter
 * and app-wide observers and starts the first load, and onDestroy unregisters those same observers
 * and the pending refresh. Helper classes swap in new lists and re-run updateEmptyState,
 * scheduleRefresh and trackVisibleCalls through the static accessors. The new-call menu item opens
 * a contact picker whose result starts a call.
 */
package com.dalmelin;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.Voip;
import com.lanvedor.util.Log;

import java.util.ArrayList;

public class CallsFragment extends ListFragment implements CharSequenceListener {

    /**
     * Masked strings decoded once at class load: picker extra names, the tracker session name and
     * log messages, indexed by position.
     */
    private static final String[] lookupStrings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
    };
    /**
     * Created in onCreate, which must run before onCreateView and onActivityCreated because both
     * mark perf events on it.
     */
    private VoicePlayer screenTracker;
    /**
     * Starts null, unlike calls and callsList, which start as empty lists.
     */
    private ArrayList filteredCalls;
    /**
     * Latest search text; when non-empty, updateEmptyState can show the no-matches message
     * containing it.
     */
    private CharSequence filterText;
    /**
     * updateEmptyState treats a non-null task as a load in progress and shows the progress view.
     */
    private CallsLoadTask loadTask;
    private CallsAdapter adapter;
    private AvatarImageLoader photoLoader = new AvatarImageLoader();
    private ArrayList calls = new ArrayList();
    /**
     * The list that updateEmptyState and scheduleRefresh inspect; scheduleRefresh times its
     * refresh from element 0.
     */
    private ArrayList callsList = new ArrayList();
    /**
     * Ensures trackVisibleCalls records its count only once per fragment.
     */
    private boolean impressionLogged = false;
    /**
     * The observers are final fields so the same instances registered in onActivityCreated can be
     * removed in onDestroy.
     */
    private final DocumentPickerListener contactsObserver = new CallsSearchListener(this);
    private final RefreshCallback callsObserver = new CallsFragmentCallback(this);
    private final ProtocolCallback permissionObserver = new CallsListener(this);
    private final Runnable refreshRunnable = new CallsRefreshRunnable(this);
    com.lanvedor.util.DebouncedClickListener resultCallback = new CallsTabClickListener(this);

    // Unmasks a stored string and passes it through GB.StartApp.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return GB.StartApp(new String(chars).intern());
    }

    static CallsAdapter getAdapter(CallsFragment fragment) {
        return fragment.adapter;
    }

    static CallsLoadTask setLoadTask(CallsFragment fragment, CallsLoadTask task) {
        fragment.loadTask = task;
        return task;
    }

    static CharSequence setFilterText(CallsFragment fragment, CharSequence text) {
        fragment.filterText = text;
        return text;
    }

    static ArrayList setCalls(CallsFragment fragment, ArrayList list) {
        fragment.calls = list;
        return list;
    }

    private void startLoad() {
        // Cancels any running load, allowing interruption, before creating the next one, so
        // loadTask only ever points at the newest task.
        if(this.loadTask != null) {
            this.loadTask.cancel(true);
        }

        this.loadTask = new CallsLoadTask(this, null);
        // Runs the task on the shared executor instead of the calling thread.
        com.lanvedor.util.AsyncExecutors.executeTask(this.loadTask, new Void[0]);
    }

    static ArrayList getCalls(CallsFragment fragment) {
        return fragment.calls;
    }

    static ArrayList setFilteredCalls(CallsFragment fragment, ArrayList list) {
        fragment.filteredCalls = list;
        return list;
    }

    /**
     * Picks one empty-state panel. With no groups, it shows progress while loading, else the
     * no-calls welcome if any contacts exist, else no-contacts or permission-denied depending on
     * contact permission. With groups, it changes panels only when there is search text, showing
     * no-matches. Outside debugMode each chosen branch returns at once.
     */
    private void updateEmptyState() {
        boolean cond = DialogToastActivity.debugMode;
        View view = this.getView();
        if(view != null) {
            if(this.callsList.isEmpty()) {
                if(this.loadTask != null) {
                    view.findViewById(R.id.init_calls_progress).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.search_no_matches).setVisibility(View.GONE);
                    view.findViewById(R.id.calls_empty_no_calls).setVisibility(View.GONE);
                    view.findViewById(R.id.calls_empty_no_contacts).setVisibility(View.GONE);
                    view.findViewById(R.id.contacts_empty_permission_denied).setVisibility(View.GONE);
                    if (!cond) return;
                }

                if(App.contactStore.getCount() > 0) {
                    view.findViewById(R.id.init_calls_progress).setVisibility(View.GONE);
                    view.findViewById(R.id.search_no_matches).setVisibility(View.GONE);
                    view.findViewById(R.id.calls_empty_no_calls).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.calls_empty_no_contacts).setVisibility(View.GONE);
                    view.findViewById(R.id.contacts_empty_permission_denied).setVisibility(View.GONE);
                    TextView txt = (TextView)view.findViewById(R.id.welcome_calls_message);
                    // Inserts the tip icon into the welcome text, measured with the TextView's own
                    // paint.
                    txt.setText(com.lanvedor.util.DrawableImageSpan.insertDrawable(this.getResources().getString(R.string.welcome_calls_message), this.getResources().getDrawable(R.drawable.ic_new_call_tip), txt.getPaint()));

                    if (!cond) return;
                }

                // Reached only with no load running and no contacts, so the choice left is between
                // no contacts and a missing permission.
                if(App.hasContactPermissions(this.getContext())) {
                    view.findViewById(R.id.calls_empty_no_contacts).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.contacts_empty_permission_denied).setVisibility(View.GONE);
                    if (cond) {
                        view.findViewById(R.id.calls_empty_no_contacts).setVisibility(View.GONE);
                        view.findViewById(R.id.contacts_empty_permission_denied).setVisibility(View.VISIBLE);
                    }
                } else {
                    view.findViewById(R.id.calls_empty_no_contacts).setVisibility(View.GONE);
                    view.findViewById(R.id.contacts_empty_permission_denied).setVisibility(View.VISIBLE);
                }

                view.findViewById(R.id.init_calls_progress).setVisibility(View.GONE);
                view.findViewById(R.id.search_no_matches).setVisibility(View.GONE);
                view.findViewById(R.id.calls_empty_no_calls).setVisibility(View.GONE);
                if (!cond) return;
            }

            // Reached only when callsList has entries (outside debugMode); an empty filter leaves
            // every panel unchanged.
            if(!TextUtils.isEmpty(this.filterText)) {
                view.findViewById(R.id.init_calls_progress).setVisibility(View.GONE);
                view.findViewById(R.id.search_no_matches).setVisibility(View.VISIBLE);
                ((TextView)view.findViewById(R.id.search_no_matches)).setText(view.getContext().getString(R.string.search_no_results, new Object[]{this.filterText}));
                view.findViewById(R.id.calls_empty_no_calls).setVisibility(View.GONE);
                view.findViewById(R.id.calls_empty_no_contacts).setVisibility(View.GONE);
                view.findViewById(R.id.contacts_empty_permission_denied).setVisibility(View.GONE);
            }
        }

    }

    static AvatarImageLoader getPhotoLoader(CallsFragment fragment) {
        return fragment.photoLoader;
    }

    static ArrayList setCallsList(CallsFragment fragment, ArrayList list) {
        fragment.callsList = list;
        return list;
    }

    private void scheduleRefresh() {
        // Removes any pending refresh first, so at most one refreshRunnable is ever queued.
        App.instance.getHandler().removeCallbacks(this.refreshRunnable);
        if(!this.callsList.isEmpty()) {
            FragmentActivity f = this.getActivity();
            GB.setActivity(f);
            if(f != null) {
                long now = System.currentTimeMillis();
                // Age of element 0 in milliseconds: now minus the value its getDuration returns.
                long callListLast = now - ((CallLogGroup)this.callsList.get(0)).getDuration();
                long minutePeriod;
                long hourPeriod;
                // Under an hour old, the next refresh lands just after the next whole minute of
                // age. Age 150,000 ms gives 2 whole minutes, a target of start + 180,000, and a
                // delay of 30,000 + 1,000 = 31,000 ms.
                if(callListLast < 3600000L) {
                    minutePeriod = 60000L * (callListLast / 60000L) + ((CallLogGroup)this.callsList.get(0)).getDuration() + 60000L;
                    App.instance.getHandler().postDelayed(this.refreshRunnable, minutePeriod - now + 1000L);
                    if (!DialogToastActivity.debugMode) return;
                }

                // Under a day old, the refresh lands just after the next whole hour of age. Age
                // 5,400,000 ms gives a target of start + 7,200,000 and a delay of 1,801,000 ms.
                // Entries a day old or older get no refresh.
                if(callListLast < 86400000L) {
                    hourPeriod = 3600000L + 3600000L * (callListLast / 3600000L) + ((CallLogGroup)this.callsList.get(0)).getDuration();
                    App.instance.getHandler().postDelayed(this.refreshRunnable, hourPeriod - now + 1000L);
                }
            }
        }

    }

    static ArrayList getFilteredCalls(CallsFragment fragment) {
        return fragment.filteredCalls;
    }

    /**
     * Request code 105 routes the picked contact back to onActivityResult.
     */
    private void startContactPicker() {
        Intent intent = new Intent(this.getActivity(), ContactPicker.class);
        intent.putExtra(lookupStrings[0], true);
        this.startActivityForResult(intent, 105);
    }

    private void trackVisibleCalls() {
        // Runs once, and only while the tracker reports it is playing.
        if(!this.impressionLogged && this.screenTracker.isPlaying()) {
            if(this.adapter.isEmpty()) {
                // An empty list records a count of 0 and releases the tracker without attaching
                // scroll listeners.
                this.screenTracker.setMode(ImpressionType.COUNT, 0);
                this.screenTracker.release();
                if(DialogToastActivity.debugMode) {
                    this.screenTracker.setMode(ImpressionType.COUNT, this.adapter.getCount());
                    ListViewScrollHelper.addScrollListener(this.getListView(), this.screenTracker);
                    ListViewScrollHelper.setScrollListener(this.getListView(), this.screenTracker);
                }
            } else {
                // A non-empty list records its count and hooks the tracker into the list's scroll
                // events.
                this.screenTracker.setMode(ImpressionType.COUNT, this.adapter.getCount());
                ListViewScrollHelper.addScrollListener(this.getListView(), this.screenTracker);
                ListViewScrollHelper.setScrollListener(this.getListView(), this.screenTracker);
            }

            this.impressionLogged = true;
        }
    }

    static void startLoadFor(CallsFragment fragment) {
        fragment.startLoad();
    }

    static void trackVisibleCallsFor(CallsFragment fragment) {
        fragment.trackVisibleCalls();
    }

    static void updateEmptyStateFor(CallsFragment fragment) {
        fragment.updateEmptyState();
    }

    static CharSequence getFilterText(CallsFragment fragment) {
        return fragment.filterText;
    }

    static void scheduleRefreshFor(CallsFragment fragment) {
        fragment.scheduleRefresh();
    }

    static ArrayList getCallsList(CallsFragment fragment) {
        return fragment.callsList;
    }

    @Override
    public void accept(CharSequence text) {
        this.filterText = text;
        // Keeps the text for the empty-state message and hands it to the adapter's filter.
        this.adapter.getFilter().filter(text);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        this.screenTracker.setMessage(PerfEvent.ON_ACTIVITY_CREATED);
        super.onActivityCreated(savedInstanceState);

        this.setHasOptionsMenu(true);
        ListView listView = this.getListView();
        listView.setDivider(new com.lanvedor.util.MirroredInsetDrawable(this.getResources().getDrawable(R.drawable.conversations_list_divider)));
        GB.ColorBackCall(listView);
        // Fast scroll and the gradient selector are enabled only below API level 11.
        listView.setFastScrollEnabled(android.os.Build.VERSION.SDK_INT < 11);
        if(Build.VERSION.SDK_INT < 11) {
            listView.setSelector(R.drawable.selector_orange_gradient);
        }

        listView.setScrollbarFadingEnabled(true);
        listView.setOnItemClickListener(new CallItemClickListener(this));
        // Progress shows from the start until a load result updates the panels.
        this.getView().findViewById(R.id.init_calls_progress).setVisibility(View.VISIBLE);
        this.adapter = new CallsAdapter(this);
        this.setListAdapter(this.adapter);
        // Registers the three observers that onDestroy removes.
        App.addListener(this.contactsObserver);
        App.addPendingJob(this.callsObserver);
        App.addObserver(this.permissionObserver);
        this.getView().findViewById(R.id.button_tell_a_friend).setOnClickListener(new CallsInviteListener(this));
        this.getView().findViewById(R.id.button_open_permission_settings).setOnClickListener(new CallsActionClickListener(this));
        this.startLoad();
        this.screenTracker.removeMessage(PerfEvent.ON_ACTIVITY_CREATED);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String contactJid;
        switch(requestCode) {
            case 105:
                // RESULT_OK (-1) carries the picked contact id, which is looked up and used to
                // start a call from the contact-selection source; other results are ignored.
                if(resultCode == -1) {
                    contactJid = data.getStringExtra(lookupStrings[4]);
                    App.startVoipCall(App.contactStore.getContact(contactJid), this.getActivity(), com.lanvedor.fieldstats.CallSource.SELECT_CONTACT, false);
                    if (DialogToastActivity.debugMode) break;
                }
                return;
            // Request 150 with RESULT_OK reopens the contact picker.
            case 150:
                break;
            default:
                return;
        }

        if(resultCode == -1) {
            this.startContactPicker();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        // The tracker is created before super.onCreate so the ON_CREATE marker surrounds it.
        this.screenTracker = LoggerFactory.createSession(lookupStrings[2]);
        this.screenTracker.stop();
        this.screenTracker.setMessage(PerfEvent.ON_CREATE);
        super.onCreate(savedInstanceState);
        this.screenTracker.removeMessage(PerfEvent.ON_CREATE);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.screenTracker.setMessage(PerfEvent.ON_CREATE_VIEW);
        View view = inflater.inflate(R.layout.calls, container, false);
        // HomeActivity wraps the inflated view with the list header.
        view = HomeActivity.attachListHeader(view, this);
        this.screenTracker.removeMessage(PerfEvent.ON_CREATE_VIEW);
        return view;
    }

    public void onDestroy() {
        Log.i(lookupStrings[3]);
        super.onDestroy();
        // Mirrors onActivityCreated: pauses tracking, unregisters observers, stops photo loading
        // and drops the queued refresh so it cannot run after destruction.
        this.screenTracker.pause();
        App.removeListener(this.contactsObserver);
        App.removePendingNotification(this.callsObserver);
        App.removeObserver(this.permissionObserver);
        this.photoLoader.stop();
        App.instance.getHandler().removeCallbacks(this.refreshRunnable);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean cond = DialogToastActivity.debugMode;
        boolean result = true;
        if(item.getItemId() == R.id.menuitem_new_call) {
            // New calls are refused with a toast while a call is active.
            if(Voip.isCallActive()) {
                Log.w(lookupStrings[1]);
                App.showToastResId(this.getActivity(), R.string.error_call_disabled_during_call, 0);
                if (!cond) return result;
            }

            // With contact permission the picker opens directly; without it, a permission request
            // is made with explanatory strings.
            if(App.hasContactPermissions(this.getActivity())) {
                this.startContactPicker();
                if (!cond) return result;
            }

            RequestPermissionActivity.requestContactsPermission(this.getActivity(), R.string.permission_contacts_access_on_new_call_request, R.string.permission_contacts_access_on_new_call);
        } else if(item.getItemId() == R.id.menuitem_clear_call_log) {
            // Shown only while resumed, because a dialog fragment committed after state is saved
            // throws an exception.
            if(this.isResumed()) {
                (new CallsFragment$ClearCallLogDialogFragment()).show(this.getFragmentManager(), null);
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    public void onPause() {
        super.onPause();
        this.screenTracker.pause();
    }


}
