/*
 * Runs the conversation-list screen. In onCreate it first checks that App.me is set and that the
 * stored state is ready, and otherwise hands off to Main. It then adds a ConversationsFragment and
 * shows the first blocking dialog that applies from the device, clock and expiry checks. Last, it
 * starts initialization, which either queues ConversationsLoadTask or waits for the background
 * sync and reacts to its result. The options menu routes to contact picking, status, settings, the
 * contacts app, linked sessions or QR scanning, limited group creation and search. Helper classes
 * reach private steps through the static call* methods. Log text, intent extra keys and actions
 * all come from STRINGS, which the static initializer fills once.
 */
package com.dalmelin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.dalmelin.notification.MissedCallNotifier;
import com.dalmelin.qrcode.QrCodeActivity;
import com.lanvedor.fieldstats.NewGroupSource;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;
import com.lanvedor.util.Stopwatch;
import com.lanvedor.util.TruncationSnapshots;
import com.lanvedor.util.undobar.UndoBarController;

import java.util.Iterator;
import java.util.List;

public class Conversations extends DialogToastActivity {

	String pendingData = null;

	/**
	 * Holds 25 entries, filled once by the static initializer; code reads them by index as log
	 * messages, intent extra keys, actions, a package name and a class name.
	 */
	private static final String[] STRINGS;

	/**
	 * Set only by onCreateOptionsMenu when ChatListManager.countOffline() is nonzero; otherwise it
	 * stays null, which is why onSearchRequested checks it.
	 */
	private MenuItem searchMenuItem;

	/**
	 * Walks the support fragment manager's fragments and returns the first ConversationsFragment.
	 * It returns null when the list is null or has no match. With debugMode set, it returns null
	 * after the first fragment that is not a match.
	 */
	private ConversationsFragment getConversationsFragment() {
		boolean debug = DialogToastActivity.debugMode;
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				try {
					if (fragment instanceof ConversationsFragment) {
						return (ConversationsFragment) fragment;
					}
				} catch (IllegalArgumentException ex) {
					throw ex;
				}
				if (debug) {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Sets App.backgrounded2 and stops the message service before showing the dialog through
	 * showFragmentOnce. onCreate uses this for its blocking dialogs; the about-to-expire notice
	 * calls showFragmentOnce directly and leaves the service running.
	 */
	private void showFragmentDialog(DialogFragment fragment) {
		App.backgrounded2 = true;
		App.instance.stopMessageService();
		showFragmentOnce(fragment);
	}

	// Entry points used by the helper classes of this screen.
	static void callStartLoadTask(Conversations conversations) {
		conversations.startLoadTask();
	}

	static void callHandleInitialization(Conversations conversations, boolean completed) {
		conversations.handleInitialization(completed);
	}

	static ConversationsFragment callGetConversationsFragment(Conversations conversations) {
		return conversations.getConversationsFragment();
	}

	/**
	 * Starts a background sync and then queues ConversationsLoadTask on the shared executor;
	 * helper classes reach it through callStartLoadTask.
	 */
	private void startLoadTask() {
		BackgroundSyncManager.startSync();
		AsyncExecutors.executeTask(new ConversationsLoadTask(this, null),
				new Void[0]);
	}

	/**
	 * If a sync is already running or syncing is disabled, this only queues the load task and
	 * returns. With debugMode set, it also goes on to wait. Otherwise it blocks on waitForSync and
	 * passes the result on. An interrupt restores the thread's interrupted flag and counts as a
	 * failure, so the init-failure dialog appears.
	 */
	private void startInitialization() {
		if (BackgroundSyncManager.isSyncRunning() || !BackgroundSyncManager.isSyncEnabled()) {
			AsyncExecutors.executeTask(new ConversationsLoadTask(this, null),
					new Void[0]);
			if (!DialogToastActivity.debugMode) {
				return;
			}
		}
		try {
			handleInitialization(BackgroundSyncManager.waitForSync());
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
			handleInitialization(false);
		}
	}

	/**
	 * On success, it only acts when the self contact has no photo file. If
	 * ProfilePhotoReminder.forceShow is set it returns without reminding. Otherwise, with a
	 * network connection and shouldRemind() true, it records the reminder and opens
	 * ProfilePhotoReminder. On failure it shows dialog 0 unless the activity is already finishing.
	 */
	private void handleInitialization(boolean completed) {
		if (completed) {
			try {
				if (!App.contactStore.getSelfContact().getPhotoFile().exists()) {
					try {
						if (ProfilePhotoReminder.forceShow) {
							return;
						}
					} catch (IllegalArgumentException ex) {
						throw ex;
					}
					try {
						if ((App.isNetworkConnected())
								&& (ProfilePhotoReminder.shouldRemind())) {
							ProfilePhotoReminder.requestReminder();
							startActivity(new Intent(this,
									ProfilePhotoReminder.class));
						}
					} catch (IllegalArgumentException ex) {
						throw ex;
					}
				}
				return;
			} catch (IllegalArgumentException ex) {
				throw ex;
			}
		}
		try {
			if (!isFinishing()) {
				showDialog(0);
			}
		} catch (IllegalArgumentException ex) {
			throw ex;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		try {
			return super.dispatchTouchEvent(event);
		} catch (IllegalArgumentException ex) {
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		try {
			// Request code 1 comes from ContactPicker, which menu item 0 starts, and result -1 is
			// Activity.RESULT_OK. On OK, it reads the contact id from the extra STRINGS[16] and
			// opens that Conversation. On any other result it returns without calling super. With
			// debugMode set, case 1 falls through and super is called too.
			switch (requestCode) {
			case 1:
				if (resultCode == -1) {
					String jid = data.getStringExtra(STRINGS[16]);
					ContactRecord contact = App.contactStore.getContact(jid);
					try {
						startActivity(Conversation.createIntent(contact));
						if (!DialogToastActivity.debugMode) {
							return;
						}
					} catch (IllegalArgumentException ex) {
						throw ex;
					}
				} else {
					return;
				}
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
		} catch (IllegalArgumentException ex) {
			throw ex;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		boolean debug = DialogToastActivity.debugMode;
		Stopwatch stopwatch = new Stopwatch(STRINGS[23]);

		try {
			// Mode 3 installs the TruncationSnapshots factory, and this step runs before
			// super.onCreate.
			if (App.mode == 3) {
				TruncationSnapshots.installFactory(this);
			}
		} catch (IllegalArgumentException ex) {
			throw ex;
		}

		App.Me currentMe;
		try {
			super.onCreate(savedInstanceState);

			currentMe = App.me;
		} catch (IllegalArgumentException ex) {
			try {
				throw ex;
			} catch (IllegalArgumentException ex2) {
				try {
					throw ex2;
				} catch (IllegalArgumentException ex3) {
					throw ex3;
				}
			}
		}

		try {
			// Gate: with no App.me, with the message-store deadline not yet passed, or with a
			// stored flag other than 3, it logs, posts STRINGS[17], starts Main and finishes
			// before any layout is built. onResume repeats the same test.
			if ((currentMe == null) || (!App.messageStore.isDeadlinePassed())
					|| (App.getStoredFlag(this) != 3)) {
				Log.i(STRINGS[21]);
				App.postIfReady(STRINGS[17]);
				startActivity(new Intent(this, Main.class));
				finish();
				return;
			}
		} catch (IllegalArgumentException ex) {
			throw ex;
		}

		try {
			App.player.stop();
			Log.i(STRINGS[22]);
			App.scheduleCleanup(getApplicationContext());
			setContentView(R.layout.archived_conversations);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			// Adds the fragment only on first creation; on recreation the fragment manager
			// restores the old one, and adding again would stack a second fragment in the
			// container.
			if (savedInstanceState == null) {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.container, new ConversationsFragment())
						.commit();
			}
		} catch (IllegalArgumentException ex) {
			throw ex;
		}

		// Checks run in order: known brand, trial expired, software expired. The first match shows
		// its dialog and leaves the block, so the later checks and the about-to-expire notice are
		// skipped. With debugMode set, every check runs.
		dialogs: {
			try {
				if (App.isKnownBrand()) {
					Log.w(STRINGS[20]);
					showFragmentDialog(new UnsupportedDeviceDialogFragment());
					if (!debug) {
						break dialogs;
					}
				}
			} catch (IllegalArgumentException ex) {
				throw ex;
			}
			try {
				if (App.instance.isTrialExpired()) {
					Log.w(STRINGS[18]);
					showFragmentDialog(new ClockWrongDialogFragment());
					if (!debug) {
						break dialogs;
					}
				}
			} catch (IllegalArgumentException ex) {
				throw ex;
			}
			try {
				if (App.isExpired()) {
					Log.w(STRINGS[24]);
					showFragmentDialog(new SoftwareExpiredDialogFragment());
					if (!debug) {
						break dialogs;
					}
				}
			} catch (IllegalArgumentException ex) {
				throw ex;
			}
			try {
				// A notice only: shown without stopping the message service, unlike the blocking
				// dialogs above.
				if (App.hasDataCounter()) {
					showFragmentOnce(new SoftwareAboutToExpireDialogFragment());
				}
			} catch (IllegalArgumentException ex) {
				throw ex;
			}
		}
		try {
			// When the launching intent's action equals STRINGS[19], pending missed-call
			// notifications are cleared; onNewIntent does the same for STRINGS[10].
			if (STRINGS[19].equals(getIntent().getAction())) {
				MissedCallNotifier.getInstance().clearMissedCalls();
			}
		} catch (IllegalArgumentException ex) {
			throw ex;
		}
		// Initialization comes after the screen and dialogs are set up, and it may block on
		// waitForSync; the stopwatch measures all of onCreate including that wait.
		startInitialization();
		stopwatch.stop();
		return;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Object dialog;
		switch (id) {
		case 0:
			ConversationsDialogClickListener initFailHandler = new ConversationsDialogClickListener(
					this);
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.initialization_fail_title)
					.setMessage(
							getString(R.string.initialization_fail_message,
									getString(R.string.connectivity_self_help_instructions)))
					.setCancelable(false)
					.setPositiveButton(R.string.initialization_fail_retry,
							initFailHandler).create();
			break;
		case 1:
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setTitle(getString(R.string.register_xmpp_title));
			((ProgressDialog) dialog).setMessage(getString(R.string.register_wait_message));
			((ProgressDialog) dialog).setIndeterminate(true);
			((ProgressDialog) dialog).setCancelable(false);
			break;
		case 115:
			Log.i(STRINGS[11]);
			dialog = SoftwareExpiryHelper.createExpiryDialog(this);
			break;
		case 11:
			dialog = new AlertDialog.Builder(this)
					.setMessage(R.string.view_contact_unsupport)
					.setPositiveButton(R.string.ok,
							new ConversationsDismissListener(this)).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return (Dialog) (dialog);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Resources resources = getResources();
		// The search item exists only when ChatListManager.countOffline() is nonzero; otherwise
		// searchMenuItem stays null.
		if (ChatListManager.countOffline() != 0) {
			SearchView searchView = new SearchView(
					getSupportActionBar().getThemedContext());
			TextView textView = (TextView) searchView
					.findViewById(R.id.search_src_text);
			textView.setTextColor(getResources().getColor(
					R.color.primary_text_default_material_dark));
			searchView
					.setOnQueryTextListener(new ConversationSearchListener(this));
			this.searchMenuItem = menu
					.add(0, 7, 0, R.string.search)
					.setIcon(R.drawable.ic_action_search);
			MenuItemCompat.setActionView(this.searchMenuItem, searchView);
			// 10 is SHOW_AS_ACTION_ALWAYS (2) plus SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW (8), so the
			// search field collapses to an icon; the compose item below uses 2 alone.
			MenuItemCompat.setShowAsAction(this.searchMenuItem, 10);
			MenuItemCompat.setOnActionExpandListener(this.searchMenuItem,
					new ConversationsSearchExpandListener(this));
		}
		try {
			MenuItemCompat
					.setShowAsAction(
							menu.add(0, 0, 0, R.string.menuitem_new)
									.setIcon(R.drawable.ic_action_compose)
									.setAlphabeticShortcut('n'), 2);
			menu.add(0, 10, 0, R.string.menuitem_groupchat)
					.setIcon(R.drawable.ic_menu_group).setAlphabeticShortcut('g');
			menu.add(0, 9, 0, R.string.menuitem_list)
					.setIcon(R.drawable.ic_menu_broadcast).setAlphabeticShortcut('b');
			menu.add(0, 11, 0, R.string.menuitem_whatsapp_web)
					.setIcon(R.drawable.ic_menu_wa_web).setAlphabeticShortcut('q');
			menu.add(0, 4, 0, R.string.menuitem_contacts)
					.setIcon(R.drawable.ic_menu_contacts).setAlphabeticShortcut('c');
			menu.add(0, 2, 0, R.string.menuitem_settings)
					.setIcon(R.drawable.ic_menu_settings)
					.setAlphabeticShortcut('o');
			menu.add(0, 1, 0, R.string.menuitem_status)
					.setIcon(R.drawable.ic_menu_status).setAlphabeticShortcut('s');
			// The debug item appears only when App.logLevel is 3; it opens the class named by
			// STRINGS[7].
			if (App.logLevel == 3) {
				menu.add(0, 3, 0, R.string.menuitem_debug).setIcon(
						resources.getDrawable(R.drawable.menuitem_debug));
			}
		} catch (IllegalArgumentException ex) {
			throw ex;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		Log.i(STRINGS[2]);
		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {

		// The text extra and the contact-id extra are handled independently, so one intent can
		// trigger both.
		super.onNewIntent(intent);

		String text = intent.getStringExtra(STRINGS[8]);

		try {
			// Text that is not a known contact id is sent as a chat message. Known text marks the
			// state as changed and opens that conversation later through
			// DelayedConversationOpener. With debugMode set, both paths run.
			handled: if (!TextUtils.isEmpty(text)) {
				if (!App.isKnownJid(text)) {
					App.sendChatMessage(text);
					if (!DialogToastActivity.debugMode) {
						break handled;
					}
				}
				App.notifyStateChanged(text, true);
				AsyncExecutors
						.runAsync(new DelayedConversationOpener(this, text));
			}
		} catch (IllegalArgumentException ex) {
			try {
				throw ex;
			} catch (IllegalArgumentException ex2) {
				throw ex2;
			}
		}

		try {
			// A non-empty contact id under STRINGS[9] marks its state changed and opens it
			// asynchronously through DelayedConversationRunnable.
			String jid = intent.getStringExtra(STRINGS[9]);
			if ((!TextUtils.isEmpty(jid))) {
				App.notifyStateChanged(jid, true);
				AsyncExecutors.runAsync(new DelayedConversationRunnable(
						this, jid));
			}
		} catch (IllegalArgumentException ex) {
			throw ex;
		}

		try {
			if (STRINGS[10].equals(intent.getAction())) {
				MissedCallNotifier.getInstance().clearMissedCalls();
			}
		} catch (IllegalArgumentException ex) {
			throw ex;
		}

		return;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean debug = DialogToastActivity.debugMode;
		Intent intent;
		switch (item.getItemId()) {
		case 0:
			startActivityForResult(new Intent(this, ContactPicker.class), 1);
			break;
		case 1:
			intent = new Intent(this, SetStatus.class);
			startActivity(intent);
			break;
		case 2:
			intent = new Intent(this, Settings.class);
			startActivity(intent);
			break;
		// First tries an implicit intent with action STRINGS[4] on the Contacts URI, resolved to a
		// concrete component. If nothing resolves, it falls back to the launch intent of package
		// STRINGS[3]. A missing launch intent or an ActivityNotFoundException shows dialog 11.
		case 4:
			intent = new Intent(STRINGS[4],
					ContactsContract.Contacts.CONTENT_URI);
			intent.setComponent(intent
					.resolveActivity(getPackageManager()));
			if (intent.getComponent() != null) {
				startActivity(intent);
				if (!debug) {
					break;
				}
			}
			try {

				intent = getPackageManager()
						.getLaunchIntentForPackage(STRINGS[3]);
				if (intent == null) {
					Log.w(STRINGS[5]);
					showDialog(11);
					if (!debug) {
						break;
					}
				}
				startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				Log.w(STRINGS[6]);
				showDialog(11);
			}
			break;
		case 11:
			// With stored sessions it opens WebSessionsActivity. Otherwise it opens QrCodeActivity
			// when the network is connected, or shows the network-required toast when it is not.
			if (SessionManager.hasEntries()) {
				intent = new Intent(this, WebSessionsActivity.class);
				startActivity(intent);
				if (!debug) {
					break;
				}
			}
			if (App.isNetworkConnected()) {
				startActivity(new Intent(this, QrCodeActivity.class));
				if (debug) {
					App.showToastResId(getBaseContext(),
							R.string.network_required, 0);
				}
			} else {
				App.showToastResId(getBaseContext(),
						R.string.network_required, 0);
			}
			break;
		case 3:
			// The class named by STRINGS[7] is loaded by name; if it is absent the exception is
			// swallowed and the item does nothing.
			try {
				intent = new Intent(this, Class.forName(STRINGS[7]));
				startActivity(intent);
			} catch (ClassNotFoundException ex) {
			}
			break;
		case 9:
			intent = new Intent(this, ListMembersSelector.class);
			startActivity(intent);
			break;
		case 10:
			// Counts group ids that contain the user's own number and are not server ids. With a
			// limit of 50 and 50 such ids, 50 >= 50 blocks creation and reports the limit message.
			// With debugMode set, the loop stops after the first id.
			Iterator iterator = ChatListManager.getAllIds().iterator();
			int groupCount = 0;
			while (iterator.hasNext()) {
				String jid = (String) iterator.next();
				if (JidUtils.isGroupJid(jid)
						&& jid.contains(App.getMyNumber())
						&& !ContactRecord.isServerJid(jid)) {
					groupCount++;
				}
				if (debug) {
					break;
				}
			}
			if (groupCount >= ConfigStore.limit) {
				onLegacyEvent(getString(R.string.group_creation_limit_reached,
						Integer.valueOf(ConfigStore.limit)));
				break;
			}
			NewGroup.launch(this, NewGroupSource.MENU, null);
			break;
		case 7:
			onSearchRequested();
			break;
		default:
			return false;
		}
		return true;
	}

	@Override
	public void onPause() {
		// Hides any visible undo bar before leaving the screen; the stopwatch times the whole
		// pause.
		Log.i(STRINGS[1]);
		Stopwatch stopwatch = new Stopwatch(STRINGS[0]);
		super.onPause();

		try {
			UndoBarController.hide(this);
		} catch (IllegalArgumentException ex) {
			throw ex;
		}

		stopwatch.stop();
		return;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		try {
			Log.i(STRINGS[14]);
			super.onResume();

			App.Me me = App.me;

			if ((me == null) || (!App.messageStore.isDeadlinePassed())
					|| (App.getStoredFlag(this) != 3)) {
				Log.i(STRINGS[13]);
				App.postIfReady(STRINGS[15]);
				Log.i(STRINGS[12]);
				startActivity(new Intent(this, Main.class));
				finish();
			}
		} catch (IllegalArgumentException ex) {
			try {
				throw ex;
			} catch (IllegalArgumentException ex2) {
				throw ex2;
			}
		}
		return;
	}

	@Override
	public boolean onSearchRequested() {
		try {
			if (this.searchMenuItem != null) {
				MenuItemCompat.expandActionView(this.searchMenuItem);
			}
			return false;
		} catch (IllegalArgumentException ex) {
			throw ex;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	static {
		// Fills the 25 STRINGS slots. Each pass XOR-transforms the characters of data, interns the
		// result and passes it through GB.StartApp. It then stores the result in slot index_id and
		// sets up the next pass.
		String[] values = new String[25];
		String data = "";
		int index_count = -1;
		String[] strings = values;

		int index_id = 0;
		decode: while (true) {
			char[] chars = data.toCharArray();
			int count = chars.length;

			for (int i = 0; count > i; i++) {
				char c = chars[i];
				char c2;

				// Each character is XORed with one of five key characters chosen by its position
				// modulo 5; for example, positions 2 and 7 both use the key for remainder 2.
				switch (i % 5) {
				default:
					c2 = '\032';
					break;
				case 1:
					c2 = '^';
					break;
				case 2:
					c2 = 'c';
					break;
				case 0:
					c2 = 'r';
					break;
				case 3:
					c2 = 'A';
					break;
				}

				int i2 = (char) (c ^ c2);
				chars[i] = (char) i2;
			}

			String str = new String(chars).intern();
			String decoded = GB.StartApp(str);

			// index_count works as a state counter. It starts at -1, so the first pass hits
			// default and writes slot 0. Each case writes slot index_id and moves on to the next
			// slot. Case 23 writes slot 24, publishes the array and leaves the loop after 25
			// passes.
			switch (index_count) {
			case 0:
				strings[index_id] = decoded;
				data = "";
				index_id = 2;
				strings = values;
				index_count = 1;
				break;
			case 1:
				strings[index_id] = decoded;
				data = "";
				index_id = 3;
				strings = values;
				index_count = 2;
				break;
			case 2:
				strings[index_id] = decoded;
				data = "";
				index_id = 4;
				strings = values;
				index_count = 3;
				break;
			case 3:
				strings[index_id] = decoded;
				data = "";
				index_id = 5;
				strings = values;
				index_count = 4;
				break;
			case 4:
				strings[index_id] = decoded;
				data = "";
				index_id = 6;
				strings = values;
				index_count = 5;
				break;
			case 5:
				strings[index_id] = decoded;
				data = "";
				index_id = 7;
				strings = values;
				index_count = 6;
				break;
			case 6:
				strings[index_id] = decoded;
				data = "";
				index_id = 8;
				strings = values;
				index_count = 7;
				break;
			case 7:
				strings[index_id] = decoded;
				data = "";
				index_id = 9;
				strings = values;
				index_count = 8;
				break;
			case 8:
				strings[index_id] = decoded;
				data = "";
				index_id = 10;
				strings = values;
				index_count = 9;
				break;
			case 9:
				strings[index_id] = decoded;
				data = "";
				index_id = 11;
				strings = values;
				index_count = 10;
				break;
			case 10:
				strings[index_id] = decoded;
				data = "";
				index_id = 12;
				strings = values;
				index_count = 11;
				break;
			case 11:
				strings[index_id] = decoded;
				data = "";
				index_id = 13;
				strings = values;
				index_count = 12;
				break;
			case 12:
				strings[index_id] = decoded;
				data = "";
				index_id = 14;
				strings = values;
				index_count = 13;
				break;
			case 13:
				strings[index_id] = decoded;
				data = "";
				index_id = 15;
				strings = values;
				index_count = 14;
				break;
			case 14:
				strings[index_id] = decoded;
				data = "";
				index_id = 16;
				strings = values;
				index_count = 15;
				break;
			case 15:
				strings[index_id] = decoded;
				data = "";
				index_id = 17;
				strings = values;
				index_count = 16;
				break;
			case 16:
				strings[index_id] = decoded;
				data = "";
				index_id = 18;
				strings = values;
				index_count = 17;
				break;
			case 17:
				strings[index_id] = decoded;
				data = "";
				index_id = 19;
				strings = values;
				index_count = 18;
				break;
			case 18:
				strings[index_id] = decoded;
				data = "";
				index_id = 20;
				strings = values;
				index_count = 19;
				break;
			case 19:
				strings[index_id] = decoded;
				data = "";
				index_id = 21;
				strings = values;
				index_count = 20;
				break;
			case 20:
				strings[index_id] = decoded;
				data = "";
				index_id = 22;
				strings = values;
				index_count = 21;
				break;
			case 21:
				strings[index_id] = decoded;
				data = "";
				index_id = 23;
				strings = values;
				index_count = 22;
				break;
			case 22:
				strings[index_id] = decoded;
				data = "";
				index_id = 24;
				strings = values;
				index_count = 23;
				break;
			case 23:
				strings[index_id] = decoded;
				STRINGS = strings;
				break decode;
			default:
				strings[index_id] = decoded;
				data = "";
				index_id = 1;
				strings = values;
				index_count = 0;
				break;
			}
		}
	}
}
