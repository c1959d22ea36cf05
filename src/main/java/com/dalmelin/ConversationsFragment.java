/*
 * Builds the chat list from ChatListManager's ids, one ContactConversationRow each. reload
 * rebuilds it whenever the message store reports a change, the fragment resumes, or a chat is
 * archived or restored. Three header views, all inside the one archived-chats row added above the
 * list, show the archived count, a new-group banner and the progress of a media restore from the
 * Drive backup service. That service is bound only when it is enabled. The context menu resolves a
 * row to its contact and hands the jid to dialog fragments through their arguments, which chatOf
 * reads back. Package-level static accessors expose the private state to the listener and runnable
 * classes that act on the list.
 */
package com.dalmelin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmelin.gdrive.GoogleDriveService;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.qrcode.QrCodeActivity;
import com.lanvedor.util.AsyncExecutors;

import java.util.ArrayList;

/**
 * The chat list (the chats tab of the home screen, and the {@link Conversations} screen): a row a chat, newest
 * first, with its last message; a search filters chats, contacts and messages. A long press offers the chat's
 * actions: archive, delete (or exit a group), send it by e-mail.
 */
public class ConversationsFragment extends ListFragment implements CharSequenceListener {
    /**
     * The argument key under which every chat dialog receives its chat's jid.
     */
    static final String ARG_JID = "jid";
    static final String ARG_COUNT = "count";

    /**
     * These counters are static, so all instances share them and they outlive a recreated fragment
     * within the process.
     */
    private static int broadcastListDeletions;
    private static int changeCount;
    private static int deleteCount;
    private static int deletedContactCount;

    /** The row above the list that opens the archived chats. */
    public View archivedRow;
    public View groupCreateBanner;
    /** The rows above the chats: the archived chats, the banner, the backup progress. */
    protected View firstHeader;
    protected View secondHeader;
    protected View thirdHeader;

    private ConversationsAdapter adapter;
    private ArrayList items = new ArrayList();
    private CharSequence query;
    private String jid;
    private String pendingJid;
    private View headerView;
    private View root;
    private ProgressBar progressBar;
    private ImageView progressIcon;
    private TextView titleView;
    private TextView subtitleView;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread; onDestroyView drops
     * everything still queued.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AvatarImageLoader imageLoader = new AvatarImageLoader();
    /**
     * Filled once in onActivityCreated and null before that.
     */
    private RowStrings strings;
    private GoogleDriveService driveService;
    private MediaRestoreListener driveListener;
    private GoogleDriveConnection driveConnection;
    /**
     * Any toggle, removal or archive rebuilds the whole list. The loading runnable is posted, so
     * it runs only after this synchronous reload has finished.
     */
    private final ChatActionListener chatListener = new ChatActionListener() {
        @Override
        public void onToggled(String jid, boolean on) {
            reload();
            handler.post(new ConversationLoadingRunnable(ConversationsFragment.this, jid, on));  // the row's spinner
        }

        @Override
        public void onRemoved(String jid) {
            reload();
        }

        @Override
        public void onArchived(String jid) {
            reload();
        }
    };
    /**
     * Every added or updated message and every deleted chat rebuilds the whole list, since a
     * chat's position and last message may change.
     */
    private final MessageObserver messageObserver = new MessageObserver() {
        @Override
        public void onMessageAdded(MediaAttachment message) {
            reload();
        }

        @Override
        public void onMessageUpdated(MediaAttachment message, int what) {
            reload();
        }

        @Override
        public void onChatDeleted(String jid) {
            reload();
        }
    };

    /** The labels of the last message of a chat row, by kind. */
    static final class RowStrings {
        final String systemLabel;
        final String pendingLabel;
        final String photoLabel;
        final String documentLabel;
        final String voiceMessageLabel;
        final String audioLabel;
        final String videoLabel;
        final String contactLabel;
        final String locationLabel;
        final String selfLabel;

        /**
         * Read once from the given context, so the labels keep the language in effect when the
         * list was set up.
         */
        RowStrings(Context c) {
            this.systemLabel = c.getString(R.string.conversations_most_recent_unknown);
            this.pendingLabel = c.getString(R.string.processing);
            this.photoLabel = c.getString(R.string.conversations_most_recent_image);
            this.documentLabel = c.getString(R.string.conversations_most_recent_document);
            this.voiceMessageLabel = c.getString(R.string.conversations_most_recent_voice);
            this.audioLabel = c.getString(R.string.conversations_most_recent_audio);
            this.videoLabel = c.getString(R.string.conversations_most_recent_video);
            this.contactLabel = c.getString(R.string.conversations_most_recent_contact);
            this.locationLabel = c.getString(R.string.conversations_most_recent_location);
            this.selfLabel = c.getString(R.string.you);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.conversations, container, false);
        // Kept before the home screen wraps the view, so root is always the inflated layout
        // itself, while getView later returns whatever this method returns.
        this.root = view;
        if (getActivity() instanceof HomeActivity) {
            view = HomeActivity.attachListHeader(view, this);
        }
        return view;
    }

    /** The home screen's web item: the linked web sessions, or the scanner that links one (as the old chat list did). */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menuitem_scan_qr) {
            return super.onOptionsItemSelected(item);
        }
        // Linked sessions take precedence; only when there are none does the item open the
        // scanner, and that needs a network connection.
        if (SessionManager.hasEntries()) {
            startActivity(new Intent(getActivity(), WebSessionsActivity.class));
        } else if (App.isNetworkConnected()) {
            startActivity(new Intent(getActivity(), QrCodeActivity.class));
        } else {
            App.showToastResId(getActivity(), R.string.network_required, 0);
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setHasOptionsMenu(true);
        this.strings = new RowStrings(getActivity());
        ListView list = getListView();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The three header views live in one inflated layout. The banner and backup header are
        // looked up inside it, so a single addHeaderView adds them all as one list header.
        this.firstHeader = inflater.inflate(R.layout.conversations_archived_row, list, false);
        this.archivedRow = this.firstHeader;
        this.archivedRow.setOnClickListener(new ArchivedConversationsOpener(this));
        list.addHeaderView(this.firstHeader, null, true);
        this.secondHeader = this.firstHeader.findViewById(R.id.group_create_banner);
        this.groupCreateBanner = this.secondHeader;
        this.thirdHeader = this.firstHeader.findViewById(R.id.backup_header);
        this.headerView = this.thirdHeader;
        this.progressBar = (ProgressBar) this.thirdHeader.findViewById(R.id.backup_progress);
        this.progressIcon = (ImageView) this.thirdHeader.findViewById(R.id.backup_icon);
        // the icon turns while a restore runs (ConversationsAnimationRunnable starts and cancels it)
        RotateAnimation turn = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn about the icon's centre every second, repeated until cancelled.
        turn.setDuration(1000L);
        turn.setRepeatCount(Animation.INFINITE);
        this.progressIcon.setAnimation(turn);
        this.titleView = (TextView) this.thirdHeader.findViewById(R.id.backup_title);
        this.subtitleView = (TextView) this.thirdHeader.findViewById(R.id.backup_subtitle);
        this.groupCreateBanner.setOnClickListener(new ConversationsBannerListener(this));
        this.groupCreateBanner.findViewById(R.id.group_create_banner_cancel).setOnClickListener(new GroupCreateBannerCancelListener(this));
        // Shown only while no group chat exists; hideHeaderViews can hide it later, but nothing in
        // this class shows it again after that.
        this.groupCreateBanner.setVisibility(hasGroupChat() ? View.GONE : View.VISIBLE);
        this.thirdHeader.setOnClickListener(new GoogleDriveClickListener(this));
        // A local that shadows the field: getView may be the home screen's wrapper, and the
        // empty-state buttons are looked up there.
        View root = getView();
        root.findViewById(R.id.button_tell_a_friend).setOnClickListener(new InviteFriendClickListener(this));
        root.findViewById(R.id.button_open_permission_settings).setOnClickListener(new PermissionSettingsClickListener(this));
        this.adapter = new ConversationsAdapter(this);
        this.items = getDefaultItems();
        setListAdapter(this.adapter);
        list.setOnItemClickListener(new ConversationsItemClickListener(this));
        registerForContextMenu(list);
        // Registered only after the adapter exists, so a change reported from here on can reload;
        // onDestroyView removes both.
        App.messageStore.registerObserver(this.messageObserver);
        App.messageStore.addListener(this.chatListener);
        updateHeaders();
        updateEmptyView();
        // driveConnection stays null when the service is disabled, and onDestroyView checks that
        // before unbinding, so binds and unbinds stay paired.
        if (GoogleDriveService.isEnabled()) {
            this.driveConnection = new GoogleDriveConnection(this);
            getActivity().bindService(new Intent(getActivity(), GoogleDriveService.class), this.driveConnection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up changes made while the list was not visible.
        reload();
    }

    @Override
    public void onDestroyView() {
        App.messageStore.unregisterObserver(this.messageObserver);
        App.messageStore.removeListener(this.chatListener);
        // Pending loading and archive runnables must not run against a destroyed view.
        this.handler.removeCallbacksAndMessages(null);
        if (this.driveConnection != null) {
            // The service may never have connected, in which case there is no listener to remove.
            if (this.driveService != null) {
                this.driveService.removeListener(this.driveListener);
            }
            getActivity().unbindService(this.driveConnection);
            this.driveConnection = null;
        }
        super.onDestroyView();
    }

    /** The rows of the list without a search: a row a chat of the list, newest first. */
    protected ArrayList createItems() {
        // Each id is cast to String, and the order of ChatListManager's list is kept.
        ArrayList ids = ChatListManager.getOfflineIds();
        ArrayList rows = new ArrayList(ids.size());
        for (Object id : ids) {
            rows.add(new ContactConversationRow((String) id));
        }
        return rows;
    }

    public ArrayList getDefaultItems() {
        return createItems();
    }

    /** A search typed in the home screen's bar filters the list. */
    @Override
    public void accept(CharSequence text) {
        this.query = text;
        // A null search clears the stored query and filters with the empty string.
        ConversationsAdapter.setQuery(this.adapter, text == null ? null : text.toString());
        this.adapter.getFilter().filter(text == null ? "" : text);
    }

    /** Reads the chat list again (unless a search shows its own rows). */
    void reload() {
        // Change callbacks can arrive before onActivityCreated has made the adapter, or after the
        // fragment is detached; both cases are ignored.
        if (this.adapter == null || !isAdded()) {
            return;
        }
        // While a search is active, the filter is re-run with the same text, and items, headers
        // and the empty view are left untouched.
        if (!TextUtils.isEmpty(this.query)) {
            this.adapter.getFilter().filter(this.query);
            return;
        }
        this.items = getDefaultItems();
        this.adapter.notifyDataSetChanged();
        updateHeaders();
        updateEmptyView();
        finishWhenEmpty();
    }

    private void updateHeaders() {
        // Example: with 3 archived chats the label reads the archive string followed by " (3)"; at
        // zero the count view is hidden.
        int archived = ChatListManager.countOnline();
        this.archivedRow.findViewById(R.id.archived_count).setVisibility(archived > 0 ? View.VISIBLE : View.GONE);
        ((TextView) this.archivedRow.findViewById(R.id.archived_count)).setText(
                getString(R.string.archive) + " (" + archived + ")");
        hideHeaderViews();
    }

    /** The new group banner goes once there is a group chat (or once dismissed); the Drive header while no media restore runs. */
    protected void hideHeaderViews() {
        // This method only ever hides; nothing in it shows the banner or the backup header again.
        if (hasGroupChat()) {
            this.groupCreateBanner.setVisibility(View.GONE);
        }
        // The Drive header needs both a registered restore listener and a running restore; only
        // setBackupFragmentHolder and setHeaderView show it.
        if (this.driveListener == null || !GoogleDriveService.isMediaRestoreRunning()) {
            this.thirdHeader.setVisibility(View.GONE);
        }
    }

    private static boolean hasGroupChat() {
        // Scans every chat id on each call, so the cost grows with the number of chats.
        for (Object id : ChatListManager.getOfflineIds()) {
            if (JidUtils.isGroupJid((String) id)) {
                return true;
            }
        }
        return false;
    }

    /** The empty list shows why: no chats yet, no contacts, or no permission to read them. */
    private void updateEmptyView() {
        View view = getView();
        if (view == null || this.adapter == null) {
            return;
        }
        // A list that is empty only because of a search does not count as empty, so no empty-state
        // message covers the search results.
        boolean empty = this.items.isEmpty() && TextUtils.isEmpty(this.query);
        boolean permitted = App.hasContactPermissions(getActivity());
        view.findViewById(R.id.conversations_empty).setVisibility(empty && permitted ? View.VISIBLE : View.GONE);
        // The no-contacts message is always hidden by this method.
        view.findViewById(R.id.conversations_empty_no_contacts).setVisibility(View.GONE);
        view.findViewById(R.id.conversations_empty_permission_denied).setVisibility(empty && !permitted ? View.VISIBLE : View.GONE);
    }

    /** The archived chats' screen closes when it has none left. */
    public void finishWhenEmpty() {
    }

    protected void restoreScrollPosition(View view) {
    }

    public void scrollToPosition(int position) {
        // Positions include the header views, so position 0 is the archived-chats row.
        getListView().setSelection(position);
    }

    /** A chat that was archived reappears (its archive was undone). */
    public void refreshItem(int position) {
        // The position is not used; the whole list is rebuilt.
        reload();
    }

    // ---- the actions of a chat

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        ContactRecord chat = chatAt(menuInfo);
        if (chat == null) {
            return;
        }
        menu.setHeaderTitle(chat.getDisplayName(getActivity()));
        menu.add(0, R.id.menuitem_archive, 0, R.string.archive);
        // Groups get exit instead of delete; other chats get delete, with the list label when the
        // chat is a broadcast list.
        if (JidUtils.isGroupJid(chat.rawJid)) {
            menu.add(0, R.id.menuitem_exit_group, 0, R.string.exit_group);
        } else {
            menu.add(0, R.id.menuitem_delete, 0, chat.isBroadcast() ? R.string.delete_list
                    : JidUtils.isGroupJid(chat.rawJid) ? R.string.delete_group : R.string.delete);
        }
        menu.add(0, R.id.menuitem_email, 0, R.string.send_conversation_via);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ContactRecord chat = chatAt(item.getMenuInfo());
        if (chat == null) {
            return super.onContextItemSelected(item);
        }
        int id = item.getItemId();
        if (id == R.id.menuitem_archive) {
            archive(chat.rawJid);
        } else if (id == R.id.menuitem_exit_group) {
            // The dialog learns its chat from the jid that prepareDialog puts in its arguments.
            prepareDialog(this, chat, new ConversationsFragment$ExitGroupDialogFragment()).show(getFragmentManager(), null);
        } else if (id == R.id.menuitem_delete) {
            // Broadcast lists are checked first, then groups; every other chat gets the contact
            // dialog.
            DialogFragment dialog = chat.isBroadcast() ? new DeleteBroadcastListDialogFragment()
                    : JidUtils.isGroupJid(chat.rawJid) ? new ConversationsFragment$DeleteGroupDialogFragment()
                    : new ConversationsFragment$DeleteContactDialogFragment();
            ((LifecycleListener) getActivity()).onRangeChanged(0, R.string.register_wait_message);
            // The host activity, which must implement LifecycleListener for the cast above, first
            // shows a wait message; the task then runs off the UI thread with the chosen dialog.
            AsyncExecutors.executeTask(new ConversationActionTask(this, chat, dialog));
        } else if (id == R.id.menuitem_email) {
            prepareDialog(this, chat, new ConversationsFragment$EmailConversationMediaChoiceDialogFragment()).show(getFragmentManager(), null);
        } else {
            return super.onContextItemSelected(item);
        }
        return true;
    }

    private ContactRecord chatAt(ContextMenu.ContextMenuInfo menuInfo) {
        if (!(menuInfo instanceof AdapterView.AdapterContextMenuInfo)) {
            return null;
        }
        // List positions include the header views. With one header, a long press at position 3
        // maps to items index 2, and a press on the header gives -1 and so no chat.
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position - getListView().getHeaderViewsCount();
        // Out-of-range positions and rows that are not StringHolder2 give null, and callers then
        // fall back to the default menu handling.
        if (position < 0 || position >= this.items.size() || !(this.items.get(position) instanceof StringHolder2)) {
            return null;
        }
        return App.contactStore.getContact(((StringHolder2) this.items.get(position)).value);
    }

    /** Moves a chat to the archived chats; an undo bar lets it come back. */
    void archive(String jid) {
        // Remembered for the archive helpers, which read it back through getJid.
        this.jid = jid;
        View row = findConversationView(this, jid);
        // -1 when no row in items equals a new row built for this jid.
        int index = this.items.indexOf(new ContactConversationRow(jid));
        // An off-screen row cannot be faded, so the undo runnable is posted straight away with the
        // same listener and index the fade would have used.
        if (row == null) {
            this.handler.post(new ArchiveUndoRunnable(new ConversationsFragmentAnimationListener(this, index)));
            return;
        }
        // Fades the on-screen row out over 200 ms before the listener, holding the row's index,
        // takes over.
        Animation out = new AlphaAnimation(1f, 0f);
        out.setDuration(200L);
        out.setAnimationListener(new ConversationsFragmentAnimationListener(this, index));
        row.startAnimation(out);
    }

    /** The dialog with the chat it asks about. */
    static DialogFragment prepareDialog(ConversationsFragment fragment, ContactRecord chat, DialogFragment dialog) {
        // Existing arguments are kept and only ARG_JID is added. This must run before show,
        // because a fragment's arguments cannot be set once it has been added.
        Bundle args = dialog.getArguments() != null ? dialog.getArguments() : new Bundle();
        args.putString(ARG_JID, chat.rawJid);
        dialog.setArguments(args);
        return dialog;
    }

    /** The chat a dialog of the list asks about. */
    static ContactRecord chatOf(DialogFragment dialog) {
        // Needs the arguments set by prepareDialog; getContact receives whatever jid was stored
        // there.
        return App.contactStore.getContact(dialog.getArguments().getString(ARG_JID));
    }

    /** A chat that comes back from the archive. */
    static void restoreChat(ConversationsFragment fragment, String jid) {
        // Set before reload, so it is already in place while the list rebuilds.
        fragment.pendingJid = jid;
        fragment.reload();
    }

    /** The delete of a broadcast list, asked first. */
    public static class DeleteBroadcastListDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Reads the jid that prepareDialog stored, as the top-level chat dialogs do.
            ContactRecord list = chatOf(this);
            return new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.delete_list_dialog_title, list.getDisplayName(getActivity())))
                    .setPositiveButton(R.string.delete_list, new DeleteBroadcastListClickListener(this, list))
                    .setNegativeButton(R.string.cancel, new DismissClickListener(this)).create();
        }
    }

    // ---- the accessors of the list's helpers

    static ConversationsAdapter getAdapter(ConversationsFragment f) { return f.adapter; }
    static ConversationsAdapter getConversationsAdapter(ConversationsFragment f) { return f.adapter; }
    static ListView getConversationList(ConversationsFragment f) { return f.getListView(); }
    static ListView getConversationsList(ConversationsFragment f) { return f.getListView(); }
    static ListView getConversationsListView(ConversationsFragment f) { return f.getListView(); }
    static ListView getListView(ConversationsFragment f) { return f.getListView(); }
    static View getRoot(ConversationsFragment f) { return f.root; }
    static ArrayList getItems(ConversationsFragment f) { return f.items; }
    static ArrayList setItems(ConversationsFragment f, ArrayList items) { f.items = items; return items; }
    /**
     * Zero when items is null.
     */
    static int getResultCount(ConversationsFragment f) { return f.items == null ? 0 : f.items.size(); }
    /**
     * Counts from ChatListManager on each call rather than from the list's rows.
     */
    static int getArchivedCount(ConversationsFragment f) { return ChatListManager.countOnline(); }
    static String getJid(ConversationsFragment f) { return f.jid; }
    static String getPendingJid(ConversationsFragment f) { return f.pendingJid; }
    static String setPendingJid(ConversationsFragment f, String jid) { f.pendingJid = jid; return jid; }
    static Handler getHandler(ConversationsFragment f) { return f.handler; }
    static AvatarImageLoader getImageLoader(ConversationsFragment f) { return f.imageLoader; }
    static RowStrings getStrings(ConversationsFragment f) { return f.strings; }
    static View getHeaderView(ConversationsFragment f) { return f.headerView; }
    /**
     * Whatever view is passed, it is the backup header that is toggled: null hides it, anything
     * else shows it.
     */
    static View setHeaderView(ConversationsFragment f, View v) {
        f.headerView = v;
        f.thirdHeader.setVisibility(v == null ? View.GONE : View.VISIBLE);
        return v;
    }

    /** The backup service, once bound: its restore of media is shown above the chats. */
    static GoogleDriveService setGoogleDriveService(ConversationsFragment f, GoogleDriveService service) {
        f.driveService = service;
        if (service != null && f.driveListener != null) {
            service.addListener(f.driveListener);
        }
        return service;
    }

    /**
     * Also makes the backup header the current header view and shows it, so restore progress
     * appears as soon as a listener exists.
     */
    static MediaRestoreListener setBackupFragmentHolder(ConversationsFragment f, MediaRestoreListener listener) {
        f.driveListener = listener;
        if (f.driveService != null) {
            f.driveService.addListener(listener);
        }
        f.headerView = f.thirdHeader;
        f.thirdHeader.setVisibility(View.VISIBLE);
        return listener;
    }

    static GoogleDriveService getDriveObservable(ConversationsFragment f) { return f.driveService; }
    static GoogleDriveService getController(ConversationsFragment f) { return f.driveService; }
    static MediaRestoreListener getDriveListener(ConversationsFragment f) { return f.driveListener; }
    static ProgressBar getProgressBar(ConversationsFragment f) { return f.progressBar; }
    static ImageView getProgressIcon(ConversationsFragment f) { return f.progressIcon; }
    static ImageView getBackupStatusIcon(ConversationsFragment f) { return f.progressIcon; }
    static View getBackupProgressView(ConversationsFragment f) { return f.progressBar; }
    static TextView getTitleView(ConversationsFragment f) { return f.titleView; }
    static TextView getSubtitleView(ConversationsFragment f) { return f.subtitleView; }
    static void reloadConversations(ConversationsFragment f) { f.reload(); }
    static void updateEmptyView(ConversationsFragment f) { f.updateEmptyView(); }

    /** The row of the list that shows a chat, when it is on screen. */
    static View findConversationView(ConversationsFragment f, String jid) {
        ListView list = f.getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            Object tag = list.getChildAt(i).getTag();
            if (tag instanceof MessageRowViews && ((MessageRowViews) tag).row != null
                    && jid.equals(((MessageRowViews) tag).row.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * These static accessors read and write counters shared by every instance of the list.
     */
    static int getBroadcastListDeletions() { return broadcastListDeletions; }
    static void setBroadcastListDeletions(int n) { broadcastListDeletions = n; }
    static int getChangeCount() { return changeCount; }
    static void setChangeCount(int n) { changeCount = n; }
    static int getDeleteCount() { return deleteCount; }
    static void setDeleteCount(int n) { deleteCount = n; }
    static int getDeletedContactCount() { return deletedContactCount; }
    static void setDeletedContactCount(int n) { deletedContactCount = n; }
}
