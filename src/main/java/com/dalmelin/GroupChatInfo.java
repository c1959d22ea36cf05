/*
 * Runs the info screen for one group chat: the header with subject, creator line and photo, the
 * participant list, location thumbnails, and the encryption, notification and mute sections, along
 * with actions to add, invite, remove or leave. onCreate reads the group id from the launching
 * intent, builds the list with its header and footers, loads participants from
 * JidUtils.getChatState and wires the click listeners; refreshViews later rebuilds the same state
 * after a change. Network actions wrap a jid in a Vector and hand a task object carrying groupJid
 * and a numeric code to one of the App queues. Results come back through the registered observer,
 * the StatusCallback2 and DocumentPickerListener callbacks, and onActivityResult. Static run/get
 * helpers let the separate listener and task classes reach private members, and currentInstance
 * lets notifyGroupChanged reach the live screen until onDestroy clears it.
 */
package com.dalmelin;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.text.BidiFormatter;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Registered with App as both a StatusCallback2 session and a DocumentPickerListener in onCreate,
 * and removed from both in onDestroy, so the callbacks below only arrive while the screen exists.
 */
public class GroupChatInfo extends ChatInfoActivity implements StatusCallback2, DocumentPickerListener {

    /**
     * Contact record of the group itself; it is looked up again in refreshViews and onDone2, and
     * it stays null until onCreate fills it, which getChatJid guards against.
     */
    private ContactRecord group;

    private View headerView;

    /**
     * Extra footer whose bottom padding equals the display height, so the list has room to scroll
     * its header out of view even when there are only a few participants.
     */
    private LinearLayout footerSpacer;
    private ListView list;
    private GroupParticipantsAdapter adapter;
    private TextView participantsCount;
    /**
     * Participant that the context menu, dialog 6 and request codes 10 and 11 act on; it is set
     * from the long-pressed row and restored from the saved-state bundle after recreation.
     */
    private ContactRecord selectedContact;
    private ChatInfoLayout layout;
    private TextView creatorStatus;
    private View footer;
    private TextView locationsCount;
    private String groupJid;
    private ImageView groupPicture;
    private View photoProgress;
    private View header;
    /**
     * Backing list of the adapter; the same object is handed to GroupParticipantsAdapter in
     * onCreate, so it must be cleared and refilled in place rather than replaced.
     */
    private ArrayList participants = new ArrayList<>();
    /**
     * Filled once in onCreate from groupJid and kept public for outside readers.
     */
    public LinkedHashMap<String, Integer> memberCounts;
    private AvatarImageLoader photoLoader = new AvatarImageLoader();
    /**
     * Most recent GroupAvatarLoader; each startGroupLoad overwrites it, so onDestroy can only
     * cancel the latest one.
     */
    private AsyncTask refreshTask;
    /**
     * Group reload task; refreshGroup cancels the previous one before starting another, so at most
     * one is referenced at a time.
     */
    private GroupInfoLoadTask groupLoadTask;
    /**
     * Participants keyed by rawJid whose chat-state entry has the muted flag; the context menu
     * offers them no items and removeParticipant drops them locally without a network request.
     */
    private HashMap participantMap = new HashMap<>();
    private TextView showFriendsSwitch;
    /**
     * Filled once by the static block below; entries are addressed by fixed index as extra keys,
     * saved-state keys and log text, so their order must not change.
     */
    private static final String[] strings;
    private StringResultCallback contactObserver = new ContactObserver(this);
    private View subjectProgress;
    private ImageButton changeSubjectButton;
    /**
     * Switch listeners are kept in fields so the same instance can be detached and reattached, as
     * updateMuteSection does with muteListener.
     */
    private CompoundButton.OnCheckedChangeListener showFriendsListener = new GroupChatHolder(this);
    private CompoundButton.OnCheckedChangeListener muteListener = new MuteSwitchListener(this);
    /**
     * Handler on the creating thread whose messages go to HandlerCallback; the task classes get it
     * through getHandler.
     */
    private final Handler handler = new Handler(new HandlerCallback(this));
    private final MessageObserver statusListener = new GroupChatInfoMessageObserver(this);
    /**
     * Static pointer to the live screen; it is set at the end of onCreate and cleared in
     * onDestroy, and notifyGroupChanged uses it.
     */
    private static GroupChatInfo currentInstance;
    private VoicePlayer lifecycle;

    /**
     * Static accessors in this form only read, set or call the named private member; they exist
     * for the helper classes created with this activity as an argument.
     */
    static VoicePlayer getLifecycle(GroupChatInfo groupChatInfo) {
        return groupChatInfo.lifecycle;
    }

    static void runAddParticipants(GroupChatInfo groupChatInfo) {
        groupChatInfo.addParticipants();
    }

    /**
     * Returns the value it stores, so a caller can assign and use the contact in one expression.
     */
    static ContactRecord setSelectedContact(GroupChatInfo groupChatInfo, ContactRecord contactRecord) {
        groupChatInfo.selectedContact = contactRecord;
        return contactRecord;
    }

    static String getGroupJid(GroupChatInfo groupChatInfo) {
        return groupChatInfo.groupJid;
    }

    /**
     * Defers work to GroupInfoPreDrawListener, which runs just before the header is next drawn,
     * after layout has given it a size.
     */
    private void onLayoutReady(View header) {
        header.getViewTreeObserver().addOnPreDrawListener(new GroupInfoPreDrawListener(this, header));
    }

    static void runGroupError(GroupChatInfo groupChatInfo, int i) {
        groupChatInfo.showGroupError(i);
    }

    static void runLayoutReady(GroupChatInfo groupChatInfo, View view) {
        groupChatInfo.onLayoutReady(view);
    }

    static void runChangeSubject(GroupChatInfo groupChatInfo, String str) {
        groupChatInfo.changeSubject(str);
    }

    static void runShowLocationThumbnails(GroupChatInfo groupChatInfo, ArrayList arrayList) {
        groupChatInfo.showLocationThumbnails(arrayList);
    }

    /**
     * Without options, launchWithOptions passes a null bundle to ActivityCompat.startActivity, so
     * the screen opens with the default animation.
     */
    public static void launch(ContactRecord contactRecord, Activity activity) {
        launchWithOptions(contactRecord, activity, null);
    }

    /**
     * Puts the group's rawJid and a true boolean into the intent extras; onCreate reads the group
     * id and the boolean to pick the shared-element target.
     */
    public static void launchWithOptions(ContactRecord contactRecord, Activity activity, ActivityOptionsCompat activityOptions) {
        Intent intent = new Intent(activity, GroupChatInfo.class);
        intent.putExtra(strings[8], contactRecord.rawJid);
        intent.putExtra(strings[7], true);
        ActivityCompat.startActivity(activity, intent, activityOptions == null ? null : activityOptions.toBundle());
    }

    /**
     * Appends rather than replaces: the list is not cleared here, so callers clear both it and
     * participantMap first, and the contains check keeps a contact from being added twice within a
     * pass.
     */
    private void loadParticipants(ArrayList list, String s) {
        boolean debugMode = DialogToastActivity.debugMode;
        // Each value of the group's chat state names one member; its contact record comes from the
        // App.contacts cache.
        for (NamedFlags namedFlags : (Collection<NamedFlags>) JidUtils.getChatState(s).values()) {
            ContactRecord contact = App.contacts.getContact(namedFlags.name);
            if (!list.contains(contact)) {
                list.add(contact);
            }
            // pending participants are tracked separately
            if (namedFlags.muted) {
                participantMap.put(contact.rawJid, contact);
            }
            if (debugMode) {
                break;
            }
        }
        // Sorted by ChatNameComparator after all entries are added, so the adapter shows members
        // in its order and not in chat-state order.
        Collections.sort(list, new ChatNameComparator(getApplicationContext()));
    }

    static ListView getList(GroupChatInfo groupChatInfo) {
        return groupChatInfo.list;
    }

    /**
     * Maps a server error code for a subject change to feedback: 400, 401 and 404 fall through to
     * the generic failure toast, 406 shows the length-limit toast instead, and any other code
     * shows nothing.
     */
    private void showGroupError(int code) {
        switch (code) {
            case 400:
            case 401:
            case 404:
                break;
            // For 406 the toast names ConfigStore.step as the limit and App.onSubjectLimitReached
            // is called; the return then skips the generic failure toast unless debugMode is set.
            case 406:
                App.showToastText(App.getInstance().getApplicationContext(),
                        App.getInstance().getApplicationContext()
                                .getString(R.string.subject_reach_limit, Integer.valueOf(ConfigStore.step)), 0);
                App.onSubjectLimitReached();
                if (DialogToastActivity.debugMode) {
                    break;
                }
                return;
            default:
                return;
        }
        App.showToastResId(App.getInstance().getApplicationContext(), R.string.subject_change_failed, 0);
    }

    static void runRemoveParticipant(GroupChatInfo groupChatInfo, String s) {
        groupChatInfo.removeParticipant(s);
    }

    /**
     * Shows the locations card for a list of location messages; an empty list hides both the count
     * and the card, and a non-empty one rebuilds the thumbnail row from scratch.
     */
    private void showLocationThumbnails(ArrayList list) {
        boolean debugMode = DialogToastActivity.debugMode;
        int size = list.size();
        View locationsCard = findViewById(R.id.locations_card);
        if (size == 0) {
            locationsCount.setVisibility(View.GONE);
            locationsCard.setVisibility(View.GONE);
            if (!debugMode) {
                return;
            }
        }
        // The count is formatted for the current locale, so 1234 entries may appear as "1,234".
        locationsCount.setText(NumberFormat.getInstance().format(size));
        locationsCount.setVisibility(View.VISIBLE);
        locationsCard.setVisibility(View.VISIBLE);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.location_thumbs);
        viewGroup.setOnClickListener(new GroupChatLocationsClickListener(this));
        // Clears the thumbnails from any earlier call so repeated refreshes do not stack duplicate
        // views.
        viewGroup.removeAllViews();
        // Each view is square with a side of thumbnailSize plus thumbnailPadding; with a size of
        // 60 px and a padding of 4 px, every thumbnail and the chevron are 64 px and the text size
        // is 60 / 6 = 10.
        int thumbnailSize = getResources().getDimensionPixelSize(R.dimen.medium_thumbnail_size);
        int thumbnailPadding = getResources().getDimensionPixelSize(R.dimen.medium_thumbnail_padding);
        // A chevron button that opens the full locations view through its own listener; it is
        // built up front and appended after the thumbnails only when enough entries exist.
        ImageView moreButton = new ImageView(this);
        moreButton.setBackgroundResource(R.drawable.selector_orange_gradient);
        moreButton.setLayoutParams(new ViewGroup.LayoutParams(thumbnailSize + thumbnailPadding,
                thumbnailSize + thumbnailPadding));
        moreButton.setPadding(thumbnailPadding, thumbnailPadding, thumbnailPadding, thumbnailPadding);
        moreButton.setOnClickListener(new GroupLocationsClickListener2(this));
        moreButton.setImageDrawable(new com.lanvedor.util.MirroredInsetDrawable(ContextCompat.getDrawable(this,
                R.drawable.group_info_chevron_right)));
        moreButton.setScaleType(ImageView.ScaleType.CENTER);
        for (com.dalmelin.protocol.MediaAttachment locationMessage : (ArrayList<com.dalmelin.protocol.MediaAttachment>) list) {
            ThumbnailTextButton thumbnail = new ThumbnailTextButton(this);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setLayoutParams(new ViewGroup.LayoutParams(thumbnailSize + thumbnailPadding,
                    thumbnailSize + thumbnailPadding));
            thumbnail.setPadding(thumbnailPadding, thumbnailPadding, thumbnailPadding, thumbnailPadding);
            thumbnail.setTextSize(thumbnailSize / 6);
            thumbnail.setBorderSize(1.0F);
            thumbnail.setBorderColor(855638016);
            // When no bitmap can be loaded for a message, the generic location square drawable is
            // shown instead.
            Bitmap bitmap = com.lanvedor.util.ThumbnailLoader.loadBitmap(locationMessage);
            if (bitmap != null) {
                thumbnail.setImageBitmap(bitmap);
                if (debugMode) {
                    thumbnail.setImageResource(R.drawable.attach_location_square);
                }
            } else {
                thumbnail.setImageResource(R.drawable.attach_location_square);
            }
            // The label under each thumbnail is the display name of the message's sender, looked
            // up by senderJid.
            thumbnail.setText(App.contacts.getContact(locationMessage.senderJid).getNameForDisplay());
            viewGroup.addView(thumbnail);
            if (debugMode) {
                break;
            }
        }
        // The chevron appears only for 12 or more entries, so a list of 11 shows eleven thumbnails
        // and no button.
        if (list.size() >= 12) {
            viewGroup.addView(moreButton);
        }
        // Applies the current layout direction to the row so the order of the thumbnails follows
        // the locale direction.
        LayoutUtils.applyLayoutDirection(viewGroup);
        // When App.isNotStopped returns false, a global-layout listener is attached to the
        // horizontal scroller so it can act once the new children have been measured.
        if (!App.isNotStopped()) {
            HorizontalScrollView scroller = (HorizontalScrollView) findViewById(R.id.locations_scroller);
            scroller.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollRightOnLayoutListener(this, scroller));
        }
    }

    static LinearLayout getFooterSpacer(GroupChatInfo groupChatInfo) {
        return groupChatInfo.footerSpacer;
    }

    static void runAddParticipant(GroupChatInfo groupChatInfo, String s) {
        groupChatInfo.addParticipant(s);
    }

    /**
     * Performs the context-menu action whose item id onCreateContextMenu assigned, on
     * selectedContact; nothing happens when no contact is selected, and true is always returned so
     * the menu event counts as handled.
     */
    private boolean onMenuAction(int n) {
        if (selectedContact != null) {
            switch (n) {
                // Viewing contact details only works for contacts with an address; for others the
                // item does nothing.
                case 0:
                    if (selectedContact.address != null) {
                        ContactInfo.open(selectedContact, this);
                    }
                    break;
                case 1:
                    startActivity(Conversation.createIntent(selectedContact));
                    break;
                case 2:
                    addToContacts();
                    break;
                case 3:
                    shareSelectedContact();
                    break;
                case 4:
                    App.startVoipCall(selectedContact, this, com.lanvedor.fieldstats.CallOrigin.GROUP_CHAT_INFO, false);
                    break;
                // Removal is not immediate: dialog 6 asks for confirmation first and its positive
                // listener carries out the removal.
                case 5:
                    showDialog(6);
                    break;
                // Item 6 is labelled "make admin" in the menu and sends the code-92 request
                // through inviteParticipant.
                case 6:
                    inviteParticipant(selectedContact.rawJid);
                    break;
                case 7:
                    removeGroupMember(selectedContact.rawJid);
                    break;
                // Opens identity verification for the selected participant, passing its rawJid as
                // an extra.
                case 8: {
                    Intent intent = new Intent(this, IdentityVerificationActivity.class);
                    intent.putExtra(strings[0], selectedContact.rawJid);
                    startActivity(intent);
                    break;
                }
                default:
                    break;
            }
        }
        return true;
    }

    static void runLeaveGroup(GroupChatInfo groupChatInfo) {
        groupChatInfo.leaveGroup();
    }

    static ImageButton getChangeSubjectButton(GroupChatInfo groupChatInfo) {
        return groupChatInfo.changeSubjectButton;
    }

    static void runOpenGroupSettings(GroupChatInfo groupChatInfo) {
        groupChatInfo.openGroupSettings();
    }

    static View getSubjectProgress(GroupChatInfo groupChatInfo) {
        return groupChatInfo.subjectProgress;
    }

    /**
     * With storage permission the photo picker opens under request code 12, which onActivityResult
     * handles; otherwise the storage permission request is shown with the group-photo explanation
     * strings.
     */
    private void requestPhotoUpdate() {
        if (App.hasStoragePermission()) {
            ProfilePhotoUtils.startPhotoPicker(group, this, 12);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        RequestPermissionActivity.requestStoragePermission(this,
                R.string.permission_storage_need_write_access_on_group_photo_update_request,
                R.string.permission_storage_need_write_access_on_group_photo_update);
    }

    static ImageView getGroupPicture(GroupChatInfo groupChatInfo) {
        return groupChatInfo.groupPicture;
    }

    static HashMap getParticipantMap(GroupChatInfo groupChatInfo) {
        return groupChatInfo.participantMap;
    }

    /**
     * Posts GroupInfoRunnable to the list with a 300 ms delay, and skips the post once the
     * activity is finishing.
     */
    private void scrollListDelayed() {
        if (!isFinishing()) {
            list.postDelayed(new GroupInfoRunnable(this), 300L);
        }
    }

    static AvatarImageLoader getPhotoLoader(GroupChatInfo groupChatInfo) {
        return groupChatInfo.photoLoader;
    }

    /**
     * Offline, only the network-required toast is shown; online, a progress dialog opens through
     * onRangeChanged and a code-92 GroupInfoTask2 for the single jid goes to
     * App.postToMessageQueue.
     */
    private void inviteParticipant(String s) {
        if (App.isNetworkConnected()) {
            onRangeChanged(R.string.participant_adding, R.string.register_wait_message);
            Vector<String> vector = new Vector<>();
            vector.add(s);
            GroupInfoTask2 task = new GroupInfoTask2(this, groupJid, null, vector, 92);
            App.postToMessageQueue(task);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        App.showToastResId(getBaseContext(), R.string.network_required, 0);
    }

    /**
     * The encryption row appears only in the secondary build, with text and icon chosen by whether
     * the group has ContactPolicy.ALLOW; in other builds the row and its separator are hidden.
     */
    private void updateEncryptionInfo() {
        boolean debugMode = DialogToastActivity.debugMode;
        if (App.isSecondaryBuild()) {
            TextView textView = (TextView) findViewById(R.id.encryption_info);
            ImageView imageView = (ImageView) findViewById(R.id.encryption_indicator);
            // Checks the group's own jid, so the row reflects one group-wide setting and not each
            // member.
            boolean encrypted = App.contacts.hasPolicy(groupJid, ContactPolicy.ALLOW);
            if (encrypted) {
                textView.setText(R.string.group_info_encrypted);
                imageView.setImageDrawable(new com.lanvedor.util.MirroredInsetDrawable(ContextCompat.getDrawable(this,
                        R.drawable.ic_ee_indicator_yes)));
            }
            if (!encrypted || debugMode) {
                textView.setText(R.string.group_info_unencrypted);
                imageView.setImageDrawable(new com.lanvedor.util.MirroredInsetDrawable(ContextCompat.getDrawable(this,
                        R.drawable.ic_ee_indicator_no)));
            }
            // The click listener is attached on every refresh; each call replaces the previous one
            // on the same view.
            findViewById(R.id.encryption_layout).setOnClickListener(new GroupEncryptionClickListener(this));
            findViewById(R.id.encryption_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.encryption_separator).setVisibility(View.VISIBLE);
            if (!debugMode) {
                return;
            }
        }
        findViewById(R.id.encryption_layout).setVisibility(View.GONE);
        findViewById(R.id.encryption_separator).setVisibility(View.GONE);
    }

    static void runLeaveGroupWithMessage(GroupChatInfo groupChatInfo) {
        groupChatInfo.leaveGroupWithMessage();
    }

    /**
     * Adds the jid returned by the contact picker: online, a code-15 GroupChatSuperRefreshTask
     * goes to App.submitTask behind a progress dialog; offline, a toast is shown and the views are
     * rebuilt.
     */
    private void addParticipant(String s) {
        if (App.isNetworkConnected()) {
            onRangeChanged(R.string.participant_adding, R.string.register_wait_message);
            Vector<String> vector = new Vector<>();
            vector.add(s);
            GroupChatSuperRefreshTask task = new GroupChatSuperRefreshTask(this, groupJid, null, vector, 15);
            App.submitTask(task);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        App.showToastResId(getBaseContext(), R.string.network_required, 0);
        refreshViews();
    }

    static TextView getShowFriendsSwitch(GroupChatInfo groupChatInfo) {
        return groupChatInfo.showFriendsSwitch;
    }

    /**
     * Cancels any running load so two reloads cannot overlap, calls prepareLoad, shows the
     * indeterminate progress bar and starts a fresh GroupInfoLoadTask on AsyncExecutors.
     */
    private void refreshGroup() {
        if (groupLoadTask != null) {
            groupLoadTask.cancel(true);
        }
        prepareLoad();
        setSupportProgressBarIndeterminateVisibility(true);
        groupLoadTask = new GroupInfoLoadTask(this);
        com.lanvedor.util.AsyncExecutors.executeTask(groupLoadTask, new Void[0]);
    }

    /**
     * Same flow as inviteParticipant but with code 93, queued through App.enqueueMemberTask.
     */
    private void removeGroupMember(String s) {
        if (App.isNetworkConnected()) {
            onRangeChanged(R.string.participant_removing, R.string.register_wait_message);
            Vector<String> vector = new Vector<>();
            vector.add(s);
            GroupChatReloadTask task = new GroupChatReloadTask(this, groupJid, null, vector, 93);
            App.enqueueMemberTask(task);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        App.showToastResId(getBaseContext(), R.string.network_required, 0);
    }

    static Handler getHandler(GroupChatInfo groupChatInfo) {
        return groupChatInfo.handler;
    }

    /**
     * The switch is stored in a TextView-typed field, so the cast to CompoundButton is needed
     * before the listener can be attached; it is then placed into the placeholder container.
     */
    private void setupShowFriendsSwitch() {
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.show_friends_switch_placeholer);
        showFriendsSwitch = new SwitchCompat(this);
        ((CompoundButton) showFriendsSwitch).setOnCheckedChangeListener(showFriendsListener);
        viewGroup.addView(showFriendsSwitch);
    }

    /**
     * Removes one participant by jid; pending members are handled without the network, all others
     * go out as a code-30 GroupInfoRequest through App.enqueueRemoveTask behind a progress dialog.
     */
    private void removeParticipant(String s) {
        boolean debugMode = DialogToastActivity.debugMode;
        // a pending participant is only dropped locally
        if (participantMap.containsKey(s)) {
            // Only the local chat-state entry is dropped, and refreshViews reloads the list so the
            // row disappears.
            JidUtils.getChatState(groupJid).removeEntry(s);
            refreshViews();
            if (!debugMode) {
                return;
            }
        }
        if (App.isNetworkConnected()) {
            onRangeChanged(R.string.participant_removing, R.string.register_wait_message);
            Vector<String> vector = new Vector<>();
            vector.add(s);
            GroupInfoRequest task = new GroupInfoRequest(this, groupJid, null, vector, 30);
            App.enqueueRemoveTask(task);
            if (!debugMode) {
                return;
            }
        }
        // Reached only when offline: the network-required toast is followed by a refresh so the
        // list matches the unchanged state.
        App.showToastResId(getBaseContext(), R.string.network_required, 0);
        refreshViews();
    }

    static ArrayList getParticipants(GroupChatInfo groupChatInfo) {
        return groupChatInfo.participants;
    }

    /**
     * Builds an insert intent on the system Contacts provider prefilled with the normalized jid;
     * when resolveActivity finds no handler, the failure is logged and App.showUnimplemented is
     * called instead of starting anything.
     */
    private void addToContacts() {
        String normalizedJid = selectedContact.getNormalizedJid();
        Intent intent = new Intent(strings[23], ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(strings[24], normalizedJid);
        intent.setComponent(intent.resolveActivity(getPackageManager()));
        ComponentName component = intent.getComponent();
        if (component != null) {
            // Request code 10 brings the result back to onActivityResult, which refreshes
            // selectedContact's record.
            startActivityForResult(intent, 10);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        Log.i(strings[25]);
        App.showUnimplemented();
    }

    /**
     * Lets other code refresh the open screen; the jid must equal the displayed groupJid, so
     * changes to other groups are ignored.
     */
    public static void notifyGroupChanged(String s) {
        if (currentInstance != null && currentInstance.groupJid.equals(s)) {
            currentInstance.refreshViews();
        }
    }

    static CompoundButton.OnCheckedChangeListener getShowFriendsListener(GroupChatInfo groupChatInfo) {
        return groupChatInfo.showFriendsListener;
    }

    /**
     * Only the primary build has the show-friends section; the work is posted with runOnUiThread,
     * so the update runs on the UI thread whatever thread calls this.
     */
    private void refreshFriends() {
        if (App.isPrimaryBuild()) {
            runOnUiThread(new ShowFriendsRunnable(this));
        }
    }

    /**
     * Ignores a subject equal to the current display name, checks the network, then compares the
     * length in Unicode code points with ConfigStore.step; the edit button is restored later by
     * refreshViews.
     */
    private void changeSubject(String s) {
        boolean debugMode = DialogToastActivity.debugMode;
        if (group.getDisplayName(this).equals(s)) {
            return;
        }
        if (App.isNetworkConnected()) {
            // Counting code points means a character outside the Basic Multilingual Plane counts
            // once; "ab" plus one such emoji is 4 chars but 3 code points.
            int codePointCount = s.codePointCount(0, s.length());
            if (codePointCount <= ConfigStore.step) {
                // Swaps the edit button for a spinner while the code-17 GroupChatProgressTask
                // runs.
                subjectProgress.setVisibility(View.VISIBLE);
                changeSubjectButton.setVisibility(View.GONE);
                Log.i(strings[22] + s);
                App.runJob(new GroupChatProgressTask(this, groupJid, s, null, 17, null));
                if (debugMode) {
                    App.showToastText(this,
                            String.format(getString(R.string.subject_reach_limit),
                                    Integer.valueOf(ConfigStore.step)), 0);
                }
            } else {
                App.showToastText(this,
                        String.format(getString(R.string.subject_reach_limit),
                                Integer.valueOf(ConfigStore.step)), 0);
            }
            if (!debugMode) {
                return;
            }
        }
        App.showToastResId(getBaseContext(), R.string.no_network_cannot_change_subject, 0);
    }

    static ChatInfoLayout getLayout(GroupChatInfo groupChatInfo) {
        return groupChatInfo.layout;
    }

    /**
     * Does not contact the server itself: it returns to the home activity with the group's rawJid
     * as an extra, and CLEAR_TOP with SINGLE_TOP reuses an existing home instance instead of
     * stacking a new one.
     */
    private void leaveGroup() {
        if (App.isNetworkConnected()) {
            Intent intent = new Intent(App.getInstance().getApplicationContext(), GB.getHomeActivity())
                    .putExtra(strings[17], group.rawJid)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        App.showToastResId(getBaseContext(), R.string.failed_to_leave_group, 0);
    }

    /**
     * Rebuilds all group-dependent views from current data and is called after membership, subject
     * or contact changes; the group record is looked up first because the header, encryption and
     * creator rows read it.
     */
    private void refreshViews() {
        boolean debugMode = DialogToastActivity.debugMode;
        group = App.contacts.getContact(groupJid);
        updateHeaderText();
        startGroupLoad();
        updateEncryptionInfo();
        // Both collections are cleared before loadParticipants because it only appends; skipping
        // this would duplicate rows and keep stale pending entries.
        participants.clear();
        participantMap.clear();
        loadParticipants(participants, groupJid);
        // Any finished subject change is reflected by hiding the spinner and showing the edit
        // button again.
        subjectProgress.setVisibility(View.GONE);
        changeSubjectButton.setVisibility(View.VISIBLE);
        // The count is clamped to ConfigStore.threshold; with 260 loaded members and a threshold
        // of 256, both format arguments are 256.
        participantsCount.setText(getString(R.string.participants_count,
                Integer.valueOf(Math.min(participants.size(), ConfigStore.threshold)),
                Integer.valueOf(ConfigStore.threshold)));
        // hasActive decides whether the user is still a member and getActiveFlag decides admin
        // status; the sections below are shown or hidden from these two values.
        boolean isParticipant = JidUtils.getChatState(groupJid).hasActive();
        boolean isAdmin = JidUtils.getChatState(groupJid).getActiveFlag();
        if (App.isPrimaryBuild() && isParticipant) {
            findViewById(R.id.show_friends_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.show_friends_separator).setVisibility(View.VISIBLE);
            refreshFriends();
            if (debugMode) {
                findViewById(R.id.show_friends_layout).setVisibility(View.GONE);
                findViewById(R.id.show_friends_separator).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.show_friends_layout).setVisibility(View.GONE);
            findViewById(R.id.show_friends_separator).setVisibility(View.GONE);
        }
        if (JidUtils.getChatState(groupJid).size() > 0) {
            findViewById(R.id.participants_card).setVisibility(View.VISIBLE);
            findViewById(R.id.participants_card_bottom).setVisibility(View.VISIBLE);
            if (debugMode) {
                findViewById(R.id.participants_card).setVisibility(View.GONE);
                findViewById(R.id.participants_card_bottom).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.participants_card).setVisibility(View.GONE);
            findViewById(R.id.participants_card_bottom).setVisibility(View.GONE);
        }
        // Members see "exit group" with the action card; non-members see "delete group", the
        // no-participant notice and no actions.
        if (isParticipant) {
            ((TextView) findViewById(R.id.exit_group_text)).setText(R.string.exit_group);
            ((ImageView) findViewById(R.id.exit_group_icon)).setImageResource(R.drawable.ic_exit_group);
            findViewById(R.id.no_participant).setVisibility(View.GONE);
            findViewById(R.id.actions_card).setVisibility(View.VISIBLE);
        }
        if (!isParticipant || debugMode) {
            ((TextView) findViewById(R.id.exit_group_text)).setText(R.string.delete_group);
            ((ImageView) findViewById(R.id.exit_group_icon)).setImageResource(R.drawable.ic_action_delete);
            findViewById(R.id.no_participant).setVisibility(View.VISIBLE);
            findViewById(R.id.actions_card).setVisibility(View.GONE);
        }
        // End padding for one action button is reserved only for admins, matching the
        // add-participant item that onCreateOptionsMenu shows only for them.
        layout.setCollapsedPadding(getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material),
                isAdmin ? getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) : 0);
        View addParticipantLayout = findViewById(R.id.add_participant_layout);
        addParticipantLayout.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        // Forces onCreateOptionsMenu to run again so the add item follows any change in admin
        // status.
        invalidateOptionsMenu();
        adapter.notifyDataSetChanged();
    }

    static void runScrollListDelayed(GroupChatInfo groupChatInfo) {
        groupChatInfo.scrollListDelayed();
    }

    /**
     * Returns to the home activity with the group's rawJid under a different extra key than
     * leaveGroup, again reusing an existing home instance.
     */
    private void openGroupSettings() {
        startActivity(new Intent(App.getInstance().getApplicationContext(), GB.getHomeActivity())
                .putExtra(strings[26], group.rawJid).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    static void runRequestPhotoUpdate(GroupChatInfo groupChatInfo) {
        groupChatInfo.requestPhotoUpdate();
    }

    static ContactRecord getGroup(GroupChatInfo groupChatInfo) {
        return groupChatInfo.group;
    }

    /**
     * The notifications note is shown only when this group's chat settings are marked as
     * overridden.
     */
    private void updateNotificationsInfo() {
        ProfileConfig settings = ChatSettingsStore.getInstance(this).getChatSettings(groupJid);
        TextView textView = (TextView) findViewById(R.id.notifications_info);
        textView.setVisibility(settings.isOverridden() ? View.VISIBLE : View.GONE);
    }

    static View getFooter(GroupChatInfo groupChatInfo) {
        return groupChatInfo.footer;
    }

    /**
     * Opens a chooser-style intent for the selected contact's display name; request code 11 brings
     * the result back, and when no activity can handle it dialog 4 explains the failure.
     */
    private void shareSelectedContact() {
        try {
            Intent intent = new Intent(strings[13]);
            intent.setType(strings[14]);
            intent.putExtra(strings[15], selectedContact.getDisplayName(this));
            intent.putExtra(strings[16], 2);
            intent.setFlags(524288);
            startActivityForResult(intent, 11);
        } catch (ActivityNotFoundException ex) {
            showDialog(4);
        }
    }

    static ContactRecord getSelectedContact(GroupChatInfo groupChatInfo) {
        return groupChatInfo.selectedContact;
    }

    /**
     * Starts a new GroupAvatarLoader on every call; only the newest is kept in refreshTask for
     * cancellation.
     */
    private void startGroupLoad() {
        refreshTask = new GroupAvatarLoader(this);
        com.lanvedor.util.AsyncExecutors.executeTask(refreshTask, new Void[0]);
    }

    /**
     * Sends a code-16 GroupChatRefreshTask with no participant list through App.enqueueLeaveTask;
     * offline, the failed-to-leave toast is shown.
     */
    private void leaveGroupWithMessage() {
        if (App.isNetworkConnected()) {
            onRangeChanged(R.string.participant_removing, R.string.register_wait_message);
            App.enqueueLeaveTask(new GroupChatRefreshTask(this, groupJid, null, null, 16));
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        App.showToastResId(getBaseContext(), R.string.failed_to_leave_group, 0);
    }

    static void runUpdateMute(GroupChatInfo groupChatInfo) {
        groupChatInfo.updateMuteSection();
    }

    static View getHeaderView(GroupChatInfo groupChatInfo) {
        return groupChatInfo.headerView;
    }

    /**
     * Syncs the mute switch and its expiry text with the stored chat settings: a timed mute checks
     * the switch and shows the remaining time, anything else unchecks it and hides the text.
     */
    private void updateMuteSection() {
        ProfileConfig settings = ChatSettingsStore.getInstance(this).getChatSettings(groupJid);
        TextView textView = (TextView) findViewById(R.id.mute_info);
        SwitchCompat switchCompat = (SwitchCompat) findViewById(R.id.mute_switch);
        // detach the listener so setChecked does not trigger it
        switchCompat.setOnCheckedChangeListener(null);
        if (settings.isTimed()) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(com.lanvedor.util.ChatDateUtils.formatMuteUntil(this, settings.getRemainingExpiry()));
            switchCompat.setChecked(true);
            if (DialogToastActivity.debugMode) {
                textView.setVisibility(View.GONE);
                switchCompat.setChecked(false);
            }
        } else {
            textView.setVisibility(View.GONE);
            switchCompat.setChecked(false);
        }
        // Reattaching muteListener after setChecked means only later user toggles reach it.
        switchCompat.setOnCheckedChangeListener(muteListener);
    }

    /**
     * Sets the title to the group name and builds the creator line; group.status is parsed as a
     * timestamp, and a non-numeric status only drops the time suffix.
     */
    private void updateHeaderText() {
        layout.setTitleText(group.getDisplayName(this));
        String relative = null;
        try {
            relative = com.lanvedor.util.ChatDateUtils.formatChatTimestamp(this,
                    App.adjustTimestamp(Long.parseLong(group.status)));
        } catch (NumberFormatException ex) {
            Log.e(strings[20] + ex);
        }
        String baseJid = group.getBaseJid();
        // When the group's base jid is the user's own, the "created by you" string replaces the
        // creator's name.
        if (App.contacts.isMe(baseJid)) {
            StringBuilder builder = new StringBuilder().append(getString(R.string.group_creator_you));
            String suffix;
            if (relative == null) {
                suffix = "";
            } else {
                // Wrapping the time with BidiFormatter keeps right-to-left names and left-to-right
                // dates from reordering around the separator.
                suffix = LayoutUtils.getSeparator() + " " + BidiFormatter.getInstance().unicodeWrap(relative);
            }
            creatorStatus.setText(builder.append(suffix).toString());
            // For the user's own group this return ends the method; the branch below handles
            // groups created by others.
            if (!DialogToastActivity.debugMode) {
                creatorStatus.setVisibility(View.VISIBLE);
                return;
            }
        }
        StringBuilder builder = new StringBuilder()
                .append(BidiFormatter.getInstance()
                        .unicodeWrap(getString(R.string.group_creator_name,
                                App.contacts.getContact(baseJid).getDisplayName(this))));
        String suffix;
        if (relative == null) {
            suffix = "";
        } else {
            suffix = LayoutUtils.getSeparator() + " " + BidiFormatter.getInstance().unicodeWrap(relative);
        }
        creatorStatus.setText(builder.append(suffix).toString());
        creatorStatus.setVisibility(View.VISIBLE);
    }

    static void runRefreshGroup(GroupChatInfo groupChatInfo) {
        groupChatInfo.refreshGroup();
    }

    static GroupParticipantsAdapter getAdapter(GroupChatInfo groupChatInfo) {
        return groupChatInfo.adapter;
    }

    /**
     * The contact picker opens under request code 1 only while the member count is below
     * ConfigStore.threshold; at or above it, an alert names the limit, so with a threshold of 256
     * and 256 members the alert is shown.
     */
    private void addParticipants() {
        if (participants.size() < ConfigStore.threshold) {
            Intent intent = new Intent(this, ContactPicker.class);
            intent.putExtra(strings[27], groupJid);
            startActivityForResult(intent, 1);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        new AlertDialog.Builder(this).setTitle(getString(R.string.alert))
                .setMessage(getString(R.string.groupchat_reach_limit, Integer.valueOf(ConfigStore.threshold)))
                .setPositiveButton(getString(R.string.ok), new GroupChatInfoClickListener(this)).create().show();
    }

    static void runRefreshFriends(GroupChatInfo groupChatInfo) {
        groupChatInfo.refreshFriends();
    }

    /**
     * Rebuilds the participant list and encryption row after a callback without touching the
     * header; reloadContact is used instead of getContact so the group record is read again rather
     * than taken from the cache.
     */
    @Override
    public void onDone2() {
        participants.clear();
        participantMap.clear();
        group = App.contacts.reloadContact(groupJid);
        loadParticipants(participants, groupJid);
        updateEncryptionInfo();
        adapter.notifyDataSetChanged();
    }

    /**
     * The user's own jid only triggers a redraw; any other jid has its contact record applied to
     * the matching entries in participants through DisplayNameMatcher before the adapter is
     * notified. A null jid is ignored.
     */
    @Override
    public void onSelect(String s) {
        if (s != null) {
            if (s.equals(App.getOwnNumber() + strings[21])) {
                adapter.notifyDataSetChanged();
                if (!DialogToastActivity.debugMode) {
                    return;
                }
            }
            ContactRecord contact = App.contacts.getContact(s);
            DisplayNameMatcher change = new DisplayNameMatcher(contact);
            ContactRecord.anyMatch(participants, change);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The callbacks here and below with empty bodies are required by the implemented interfaces;
     * this screen does nothing on those events.
     */
    @Override
    public void onStatusChanged(String s, boolean state) {
    }

    @Override
    public void onSelectAll(Collection collection) {
    }

    @Override
    public void onDone() {
    }

    /**
     * A member jid refreshes the matching participant row through ViewStateCopier; this group's
     * own jid hides the photo spinner, clears the cached group record and reloads the avatar.
     * Other groups' jids do nothing.
     */
    @Override
    public void onDelete(String s) {
        if (!JidUtils.isGroupJid(s)) {
            ContactRecord contact = App.contacts.getContact(s);
            ViewStateCopier change = new ViewStateCopier(contact);
            ContactRecord.anyMatch(participants, change);
            adapter.notifyDataSetChanged();
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        if (s.equals(groupJid)) {
            photoProgress.setVisibility(View.GONE);
            group.clearCache();
            startGroupLoad();
        }
    }

    @Override
    public void onShare(String s) {
    }

    @Override
    public void onRename(String s) {
    }

    /**
     * Reacts only to this group's jid, and the refresh is posted with runOnUiThread because the
     * callback can come from another thread.
     */
    @Override
    public void onError(String s) {
        if (TextUtils.equals(groupJid, s)) {
            runOnUiThread(new GroupChatInfoRefreshTask(this));
        }
    }

    /**
     * On API 21 and later, clearing the header's transition name stops the shared-element return
     * animation; the header instead slides out toward the top (Gravity.TOP, 48) and the list
     * toward the bottom (Gravity.BOTTOM, 80).
     */
    @Override
    public void finishAfterTransition() {
        if (Build.VERSION.SDK_INT >= 21) {
            header.setTransitionName(null);
            TransitionSet set = new TransitionSet();
            Transition slide = new Slide(48);
            slide.addTarget(header);
            set.addTransition(slide);
            Transition slide2 = new Slide(80);
            slide2.addTarget(list);
            set.addTransition(slide2);
            getWindow().setReturnTransition(set);
        }
        super.finishAfterTransition();
    }

    /**
     * Returns null until onCreate has looked up the group, so callers must handle a missing id.
     */
    @Override
    public String getChatJid() {
        return group == null ? null : group.rawJid;
    }

    // each entry is XOR-decoded and then resolved through GB.StartApp
    static {
        // Runs once when the class loads and produces the 29 entries read by index throughout the
        // class.
        String[] decoded = new String[29];
        for (int index = 0; index < decoded.length; index++) {
            char[] charArray = "".toCharArray();
            for (int i = 0; i < charArray.length; i++) {
                int key;
                // The key cycles over five values with the character position, so positions 0, 5,
                // 10 share a key, as do 1, 6, 11, and so on.
                switch (i % 5) {
                    case 0:
                        key = 49;
                        break;
                    case 1:
                        key = 55;
                        break;
                    case 2:
                        key = 112;
                        break;
                    case 3:
                        key = 48;
                        break;
                    default:
                        key = 115;
                        break;
                }
                charArray[i] = (char) (key ^ charArray[i]);
            }
            // Each result goes through GB.StartApp and is interned, so equal entries share one
            // String instance.
            decoded[index] = GB.StartApp(new String(charArray).intern());
        }
        strings = decoded;
    }

    /**
     * Handles results by request code: 10 add to contacts, 11 share, 1 contact picker, 12 photo
     * picker, 13 the crop or camera step, 14 avatar reload, 15 notification settings and 151
     * reselecting the photo; -1 is RESULT_OK and 0 is RESULT_CANCELED.
     */
    @Override
    protected void onActivityResult(int n, int n2, Intent intent) {
        boolean debugMode = DialogToastActivity.debugMode;
        // with debugMode set, each handled request falls through to the next one
        switch (n) {
            case 10:
                if (n2 == -1) {
                    if (selectedContact != null) {
                        // A successful result may carry no data; then the contact is only
                        // refreshed, and with a URI the contact's photo is updated from it.
                        Uri contactUri = intent != null ? intent.getData() : null;
                        if (contactUri != null) {
                            App.contacts.updatePhoto(intent.getData(), selectedContact);
                            if (debugMode) {
                                App.contacts.refreshContact(selectedContact);
                            }
                        } else {
                            App.contacts.refreshContact(selectedContact);
                        }
                        refreshViews();
                        if (!debugMode) {
                            return;
                        }
                    }
                }
                // Reached for a cancelled result or with no selected contact; the event is only
                // logged.
                Log.i(strings[10] + selectedContact);
                if (!debugMode) {
                    return;
                }
            case 11:
                if (n2 == -1) {
                    if (selectedContact != null) {
                        App.contacts.refreshContact(selectedContact);
                        refreshViews();
                        if (!debugMode) {
                            return;
                        }
                    }
                }
                Log.i(strings[9] + selectedContact);
                if (!debugMode) {
                    return;
                }
            case 1:
                if (n2 != -1) {
                    return;
                }
                // The picker's result extra holds the chosen jid, and addParticipant sends the
                // request; a successful result is expected to carry an intent.
                addParticipant(intent.getStringExtra(strings[11]));
                if (!debugMode) {
                    return;
                }
            case 12:
                if (n2 != -1) {
                    return;
                }
                // When the result's boolean extra is true, the photo is removed and the spinner
                // shown instead of processing an image.
                if (intent != null && intent.getBooleanExtra(strings[12], false)) {
                    photoProgress.setVisibility(View.VISIBLE);
                    ProfilePhotoUtils.removeProfilePhoto(group, this);
                    if (!debugMode) {
                        return;
                    }
                }
                // Continues the pick with request code 13, so the cropped or captured image
                // returns to the case below.
                ProfilePhotoUtils.handlePickedImage(intent, group, this, 13, this);
                if (!debugMode) {
                    return;
                }
            case 13:
                // The temporary camera file is deleted for every result code, so no stale capture
                // remains.
                ProfilePhotoUtils.getCameraFile().delete();
                if (n2 == -1) {
                    // When thumbnails cannot be built, the method stops without showing the
                    // spinner; otherwise the spinner stays until onDelete sees the group's photo
                    // change.
                    if (!ProfilePhotoUtils.createAvatarThumbnails(group, this)) {
                        return;
                    }
                    photoProgress.setVisibility(View.VISIBLE);
                    if (!debugMode) {
                        return;
                    }
                }
                // A cancelled result with data is passed to reportPickError, while a cancel
                // without data is silent.
                if (n2 != 0 || intent == null) {
                    return;
                }
                ProfilePhotoUtils.reportPickError(intent, this);
                if (!debugMode) {
                    return;
                }
            case 14:
                startGroupLoad();
                if (!debugMode) {
                    return;
                }
            case 15:
                updateNotificationsInfo();
                if (!debugMode) {
                    return;
                }
            // After a successful return, the cached group record is cleared, the avatar reloaded
            // and the picker reopened through requestPhotoUpdate.
            case 151:
                if (n2 != -1) {
                    return;
                }
                group.clearCache();
                startGroupLoad();
                requestPhotoUpdate();
                return;
            default:
                return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * The long-pressed row's tag is a ContactRowHolder, and its contact becomes selectedContact
     * before the action runs, so later dialogs and results act on that member.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        selectedContact = ((ContactRowHolder) ((AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo()).targetView
                .getTag()).avatar;
        onMenuAction(menuItem.getItemId());
        return true;
    }

    /**
     * Builds the screen in dependency order: the performance session starts, the layout is
     * inflated, the list gets its header and two footers, groupJid is read from the intent,
     * participants are loaded, listeners are wired, observers are registered, and finally
     * currentInstance is published.
     */
    @Override
    public void onCreate(Bundle bundle) {
        boolean debugMode = DialogToastActivity.debugMode;
        Log.i(strings[6]);
        lifecycle = LoggerFactory.createSession(strings[4]);
        lifecycle.stop();
        // The ON_CREATE marker set here is removed on the last line, so the session measures the
        // whole of onCreate.
        lifecycle.setMessage(PerfEvent.ON_CREATE);
        EventReporter.reportSimpleEvent(com.lanvedor.fieldstats.ScreenType.GROUP_INFO);
        super.onCreate(bundle);
        // Postpones the enter transition so shared elements animate only after the views are
        // ready; the transition has to be started again elsewhere.
        supportPostponeEnterTransition();
        layout = (ChatInfoLayout) LayoutUtils.inflate(getLayoutInflater(), R.layout.groupchat_info, null, false);
        setContentView(layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(new com.lanvedor.util.MirroredInsetDrawable(getResources()
                .getDrawable(R.drawable.ic_back_shadow)));
        list = getInfoListView();
        headerView = LayoutUtils.inflate(getLayoutInflater(), R.layout.groupchat_info_header, list, false);
        list.addHeaderView(headerView, null, false);
        header = findViewById(R.id.header);
        layout.init();
        footer = LayoutUtils.inflate(getLayoutInflater(), R.layout.groupchat_info_footer, list, false);
        list.addFooterView(footer, null, false);
        footerSpacer = new LinearLayout(this);
        // Uses the full display height as padding; on a 1920 px display the spacer is 1920 px
        // tall.
        int height = getWindowManager().getDefaultDisplay().getHeight();
        footerSpacer.setPadding(0, 0, 0, height);
        list.addFooterView(footerSpacer, null, false);
        // Everything below depends on this group id, including the chat-state lookups and task
        // requests.
        groupJid = getIntent().getStringExtra(strings[5]);
        memberCounts = com.google.ads.doubleclick.c.d(groupJid);
        group = App.contacts.getContact(groupJid);
        participantMap.clear();
        loadParticipants(participants, groupJid);
        adapter = new GroupParticipantsAdapter(this, this, participants);
        list.setOnItemClickListener(new GroupChatContactClickListener(this));
        layout.setCollapsedPadding(getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material),
                JidUtils.getChatState(groupJid).getActiveFlag()
                        ? getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material)
                        : 0);
        View addParticipantLayout = findViewById(R.id.add_participant_layout);
        // 0 and 8 are View.VISIBLE and View.GONE, so the add-participant row appears only for
        // admins, as in refreshViews.
        addParticipantLayout.setVisibility(JidUtils.getChatState(groupJid).getActiveFlag() ? 0 : 8);
        addParticipantLayout.setOnClickListener(new GroupChatInfoClickListener2(this));
        locationsCount = (TextView) findViewById(R.id.locations_info);
        findViewById(R.id.locations_card).setVisibility(View.GONE);
        creatorStatus = (TextView) findViewById(R.id.conversation_contact_status);
        String status;
        // The status text is strings[1] only for a named group with a non-empty status, and null
        // otherwise; it is sent with App.sendText for this group.
        if (!group.hasNoName() && !TextUtils.isEmpty(group.status)) {
            status = strings[1];
        } else {
            status = null;
        }
        App.sendText(groupJid, status);
        // Two background loads start here: the avatar loader and the full group reload, which also
        // shows the progress bar.
        startGroupLoad();
        refreshGroup();
        updateEncryptionInfo();
        findViewById(R.id.starred_messages_layout).setOnClickListener(new GroupChatInfoStarredClickListener(this));
        findViewById(R.id.exit_group_btn).setOnClickListener(new GroupInfoClickListener(this));
        GroupMediaClickListener mediaListener = new GroupMediaClickListener(this);
        findViewById(R.id.media_title).setOnClickListener(mediaListener);
        findViewById(R.id.media_info).setOnClickListener(mediaListener);
        findViewById(R.id.locations_btn).setOnClickListener(new GroupLocationsClickListener(this));
        groupPicture = (ImageView) findViewById(R.id.picture);
        layout.setOnPhotoClickListener(new GroupChatPhotoClickListener(this));
        photoProgress = findViewById(R.id.photo_progress);
        list.setAdapter(adapter);
        registerForContextMenu(list);
        updateHeaderText();
        changeSubjectButton = (ImageButton) findViewById(R.id.change_subject_btn);
        subjectProgress = findViewById(R.id.change_subject_progress);
        changeSubjectButton.setOnClickListener(new GroupSubjectClickListener(this));
        participantsCount = (TextView) findViewById(R.id.participants_info);
        // The same clamped count as refreshViews, so the first frame already matches later
        // refreshes.
        participantsCount.setText(getString(R.string.participants_count,
                Integer.valueOf(Math.min(participants.size(), ConfigStore.threshold)),
                Integer.valueOf(ConfigStore.threshold)));
        if (JidUtils.getChatState(groupJid).size() > 0) {
            findViewById(R.id.participants_card).setVisibility(View.VISIBLE);
            findViewById(R.id.participants_card_bottom).setVisibility(View.VISIBLE);
            if (debugMode) {
                WAAppCompatActivity.visibleFlag = !WAAppCompatActivity.visibleFlag;
                findViewById(R.id.participants_card).setVisibility(View.GONE);
                findViewById(R.id.participants_card_bottom).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.participants_card).setVisibility(View.GONE);
            findViewById(R.id.participants_card_bottom).setVisibility(View.GONE);
        }
        boolean isParticipant = JidUtils.getChatState(groupJid).hasActive();
        if (isParticipant) {
            ((TextView) findViewById(R.id.exit_group_text)).setText(R.string.exit_group);
            ((ImageView) findViewById(R.id.exit_group_icon)).setImageResource(R.drawable.ic_exit_group);
            findViewById(R.id.no_participant).setVisibility(View.GONE);
            findViewById(R.id.actions_card).setVisibility(View.VISIBLE);
        }
        if (!isParticipant || debugMode) {
            ((TextView) findViewById(R.id.exit_group_text)).setText(R.string.delete_group);
            ((ImageView) findViewById(R.id.exit_group_icon)).setImageResource(R.drawable.ic_action_delete);
            findViewById(R.id.no_participant).setVisibility(View.VISIBLE);
            findViewById(R.id.actions_card).setVisibility(View.GONE);
        }
        // Show-friends appears only in the primary build and only for members;
        // setupShowFriendsSwitch and the location-sharing listener are likewise primary-build
        // only.
        boolean showFriends = App.isPrimaryBuild() && JidUtils.getChatState(groupJid).hasActive();
        if (showFriends) {
            findViewById(R.id.show_friends_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.show_friends_separator).setVisibility(View.VISIBLE);
        }
        if (!showFriends || debugMode) {
            findViewById(R.id.show_friends_layout).setVisibility(View.GONE);
            findViewById(R.id.show_friends_separator).setVisibility(View.GONE);
        }
        if (App.isPrimaryBuild()) {
            ((TextView) findViewById(R.id.show_friends_btn)).setOnClickListener(new ShowFriendsClickListener(this));
            setupShowFriendsSwitch();
            LocationSharingManager.INSTANCE.addStateListener(contactObserver);
        }
        updateNotificationsInfo();
        findViewById(R.id.notifications_layout).setOnClickListener(new GroupNotificationClickListener(this));
        updateMuteSection();
        findViewById(R.id.mute_layout).setOnClickListener(new MuteClickListener2(this));
        ((SwitchCompat) findViewById(R.id.mute_switch)).setOnCheckedChangeListener(muteListener);
        // Each registration here has a matching removal in onDestroy; without it the observers
        // would keep calling into a destroyed activity.
        App.messageObservers.register(statusListener);
        App.addListener((DocumentPickerListener) this);
        App.addSession((StatusCallback2) this);
        // Restores the participant selected before recreation so a pending result or dialog still
        // has its target.
        if (bundle != null) {
            String string = bundle.getString(strings[3]);
            if (string != null) {
                selectedContact = App.contacts.getContact(string);
            }
        }
        // On API 21 and later, the boolean extra set by launchWithOptions makes the whole header
        // the shared element; without it only the picture carries the transition name.
        if (Build.VERSION.SDK_INT >= 21) {
            if (getIntent().getBooleanExtra(strings[2], false)) {
                header.setTransitionName(getString(R.string.transition_photo));
                if (debugMode) {
                    findViewById(R.id.picture).setTransitionName(getString(R.string.transition_photo));
                }
            } else {
                findViewById(R.id.picture).setTransitionName(getString(R.string.transition_photo));
            }
        }
        // Published last, so notifyGroupChanged never reaches a half-built screen.
        currentInstance = this;
        ListViewScrollHelper.addScrollListener(getInfoListView(), lifecycle);
        lifecycle.removeMessage(PerfEvent.ON_CREATE);
    }

    /**
     * Items are added only for members that are not pending; the item ids are the cases of
     * onMenuAction, and admin-only items depend on getActiveFlag for this group.
     */
    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        ContactRecord avatar = ((ContactRowHolder) ((AdapterView.AdapterContextMenuInfo) contextMenuInfo).targetView
                .getTag()).avatar;
        if (avatar != null && !participantMap.containsKey(avatar.rawJid)) {
            contextMenu.add(0, 1, 0, getString(R.string.message_contact_name, avatar.getNameForDisplay()));
            contextMenu.add(0, 4, 0, getString(R.string.call_contact_name, avatar.getNameForDisplay()));
            // Contacts without an address can be added or shared, while saved contacts get a view
            // item instead.
            if (avatar.address == null) {
                contextMenu.add(0, 2, 0, getString(R.string.add_contact));
                contextMenu.add(0, 3, 0, getString(R.string.add_exist));
                if (DialogToastActivity.debugMode) {
                    contextMenu.add(0, 0, 0, getString(R.string.view_contact_name, avatar.getNameForDisplay()));
                }
            } else {
                contextMenu.add(0, 0, 0, getString(R.string.view_contact_name, avatar.getNameForDisplay()));
            }
            if (JidUtils.getChatState(groupJid).getActiveFlag()) {
                // The make-admin item is offered only when JidUtils.hasFlag is false for this
                // member; removal is offered to admins for every member.
                if (!JidUtils.hasFlag(groupJid, avatar.rawJid)) {
                    contextMenu.add(0, 6, 0, getString(R.string.make_contact_group_admin));
                }
                contextMenu.add(0, 5, 0, getString(R.string.remove_contact_name_from_group, avatar.getNameForDisplay()));
            }
            if (App.isSecondaryBuild()) {
                contextMenu.add(0, 8, 0, getString(R.string.verify_identity));
            }
        }
    }

    /**
     * Builds dialogs by id: 1 confirms deleting the group, 3 confirms ending it, 4 reports a
     * missing activity, 6 confirms removing selectedContact and 50 edits the subject; other ids,
     * and 6 with no selection, go to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int n) {
        Dialog dialog;
        switch (n) {
            case 1: {
                String message = getString(R.string.delete_group_dialog_title, group.getDisplayName(this));
                dialog = new AlertDialog.Builder(this).setMessage(EmojiUtils.replaceEmojis(message, getBaseContext()))
                        .setCancelable(true).setNegativeButton(R.string.cancel, new GroupChatInfoCancelListener(this))
                        .setPositiveButton(R.string.delete, new GroupExitClickListener(this)).create();
                break;
            }
            case 3: {
                String message = getString(R.string.end_group_dialog_title, group.getDisplayName(this));
                dialog = new AlertDialog.Builder(this).setMessage(EmojiUtils.replaceEmojis(message, getBaseContext()))
                        .setCancelable(true).setNegativeButton(R.string.cancel, new GroupChatDialogListener(this))
                        .setPositiveButton(R.string.ok, new EndGroupDialogListener(this)).create();
                break;
            }
            case 4:
                Log.w(strings[19]);
                dialog = new AlertDialog.Builder(this).setMessage(R.string.activity_not_found)
                        .setPositiveButton(R.string.ok, new GroupInfoDialogListener(this)).create();
                break;
            case 6:
                if (selectedContact != null) {
                    String message = getString(R.string.remove_participant_dialog_title,
                            selectedContact.getDisplayName(this), group.getDisplayName(this));
                    dialog = new AlertDialog.Builder(this).setMessage(EmojiUtils.replaceEmojis(message, getBaseContext()))
                            .setCancelable(true).setNegativeButton(R.string.cancel, new GroupChatInfoDialogListener(this))
                            .setPositiveButton(R.string.ok, new GroupChatInfoDeleteListener(this)).create();
                    break;
                }
                dialog = super.onCreateDialog(n);
                break;
            case 50: {
                // The subject editor starts from a freshly reloaded group name and limits input to
                // ConfigStore.step, the same limit changeSubject checks.
                GroupChatNameListener nameListener = new GroupChatNameListener(this);
                dialog = new EmojiEditTextDialog(this, R.string.edit_group_subject_dialog_title,
                        App.contacts.reloadContact(group.rawJid).getDisplayName(this), nameListener,
                        ConfigStore.step, R.string.small_case_subject, R.string.no_emtpy_subject);
                break;
            }
            default:
                dialog = super.onCreateDialog(n);
                break;
        }
        return dialog;
    }

    /**
     * Only admins get the add-participant item, shown always in the action bar (showAsAction 2);
     * its id 1 is handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (JidUtils.getChatState(groupJid).getActiveFlag()) {
            MenuItemCompat.setShowAsAction(menu.add(0, 1, 0, R.string.add_group_participant)
                    .setIcon(R.drawable.ic_action_add_person_shadow), 2);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Releases what onCreate set up: the performance session is paused, both background tasks are
     * cancelled, every listener and observer is unregistered, the photo loader is stopped and
     * currentInstance is cleared.
     */
    @Override
    public void onDestroy() {
        Log.i(strings[28]);
        super.onDestroy();
        lifecycle.pause();
        if (groupLoadTask != null) {
            groupLoadTask.cancel(true);
        }
        if (refreshTask != null) {
            refreshTask.cancel(true);
        }
        LocationSharingManager.INSTANCE.removeStateListener(contactObserver);
        App.messageObservers.unregister(statusListener);
        App.removeListener((DocumentPickerListener) this);
        App.removeSession((StatusCallback2) this);
        photoLoader.stop();
        currentInstance = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 1:
                addParticipants();
                return true;
            // Up navigation goes through finishAfterTransition, so the custom slide-out set up
            // above is used.
            case android.R.id.home:
                ActivityCompat.finishAfterTransition(this);
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the performance session together with the activity.
        lifecycle.pause();
    }

    @Override
    public void onResume() {
        // Brackets onResume with the ON_RESUME marker and refreshes the show-friends state each
        // time the screen returns.
        lifecycle.setMessage(PerfEvent.ON_RESUME);
        super.onResume();
        refreshFriends();
        lifecycle.removeMessage(PerfEvent.ON_RESUME);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Only the selected participant's rawJid is saved, and onCreate looks the contact up again
        // from it.
        if (selectedContact != null) {
            bundle.putString(strings[18], selectedContact.rawJid);
        }
    }
}
