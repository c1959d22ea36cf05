/*
 * Keeps a process-wide in-memory map of contacts keyed by jid in front of a ContactStore, and
 * falls back to the store when a lookup misses. Lookups by jid, URI or ContactIdentity check the
 * synchronized contactCache first; most writes and bulk operations forward to the store, and a few
 * also hand a copy to App.processList or drop entries from the map. It also imports a single
 * device contact or starts a delta sync through the Android contacts provider. It answers
 * privacy-policy questions by expanding group or broadcast jids into member jids without self, and
 * builds shortcut intents for broadcasts.
 */
package com.dalmelin;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.dalmelin.contact.ContactList;
import com.dalmelin.contact.ContactLoader;
import com.dalmelin.contact.ContactSyncer;
import com.dalmelin.contact.PhoneContact;
import com.dalmelin.contact.SyncMode;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ContactCacheManager
{
	/**
	 * Shared by all instances and created lazily by getSelfContact, which replaces it when its jid
	 * no longer equals the current self jid plus strings[32].
	 */
	private static SelfContact selfContact;
	/**
	 * Maps jid to Contact. Single put, get and remove calls lock the map itself, but walking
	 * values() needs an explicit synchronized block on the map, as getContactByUri and
	 * getContactByNumber do.
	 */
	private static final Map contactCache;
	/**
	 * Table of 42 entries filled once by the static initializer before any method can run; methods
	 * index it for projections, selections, log text, intent actions and extra keys.
	 */
	private static final String[] strings;
	/**
	 * Backing persistent store; most public methods forward to it unchanged.
	 */
	private final ContactStore store;
	
	/**
	 * Runs ContactUpdateRunnable on AsyncExecutors so the caller does not wait; it is called only
	 * after the contact has been persisted.
	 */
	private void postContactUpdate(Contact contact)
	{
		AsyncExecutors.execute(new ContactUpdateRunnable(this, contact));
	}
	
	// A null contact triggers a delta sync instead of importing a single device contact.
	private boolean importDeviceContact(Context context, Uri uri, Contact contact)
	{
		// The result tells showAnonymousContactToast whether to show its toast. Every early exit
		// returns true (the sync path, missing permission, null cursor); otherwise the result is
		// the noName flag of the last raw row processed, or false if no row qualified.
		int curVer = Contact.guard;
		// Column 0 is read as the raw id, column 1 as the name, and column 2 is compared with 1 to
		// decide whether a row is processed.
		String[] rawProjection = { strings[29], strings[25], strings[21] };
		String[] teleString;
		// On SDK 11 and later with Contact.guard at 0 the phone projection has five columns,
		// otherwise four; phoneDetail is read only when more than four columns exist, so it is
		// null for the shorter projection.
		if (Build.VERSION.SDK_INT >= 11)
		{
			teleString = new String[] { strings[18], strings[20], strings[15], strings[27], strings[30] };
			if (curVer != 0) {
				teleString = new String[] { strings[22], strings[28], strings[24], strings[16] };
			}
		}
		else
		{
			teleString = new String[] { strings[22], strings[28], strings[24], strings[16] };
		}
		String str = strings[19];
		if (contact == null)
		{
			Log.i(strings[23]);
			boolean isInteractive = App.isInteractiveSync();
			// The delta sync mode follows App.isInteractiveSync. Failure and success are each
			// recorded to analytics with false, and the method returns true whatever the outcome.
			ContactList result = ContactSyncer.syncContactsIfNeeded(context, isInteractive ? SyncMode.INTERACTIVE_DELTA : SyncMode.BACKGROUND_DELTA);
			if (result.isFailure())
			{
				App.analytics.recordSyncFailure(false);
				if (curVer == 0) {
					return true;
				}
			}
			if (result.isSuccess()) {
				App.analytics.recordSyncSuccess(false);
			}
			return true;
		}
		// The permission check comes after the sync branch, so a null contact never reaches it.
		if (!App.hasContactPermissions(context))
		{
			Log.w(strings[31]);
			return true;
		}
		Cursor contactCursor = null;
		try
		{
			contactCursor = App.contentResolver.query(uri, rawProjection, null, null, null);
			if (contactCursor == null) {
				return true;
			}
			boolean noName = false;
			while (contactCursor.moveToNext())
			{
				if (contactCursor.getInt(2) == 1)
				{
					long l = contactCursor.getLong(0);
					String name = contactCursor.getString(1);
					// With Contact.guard at 0, a null or empty name sets noName, and each phone
					// row below then uses the stripped number as the display name.
					if ((curVer == 0) && ((name == null) || (name.length() == 0)))
					{
						noName = true;
					}
					else
					{
						noName = false;
						contact.displayName = name;
					}
					String[] selectionArgs = { Long.toString(l) };
					Cursor phoneCursor = null;
					try
					{
						phoneCursor = App.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, teleString, strings[17], selectionArgs, null);
						if (phoneCursor != null)
						{
							while (phoneCursor.moveToNext())
							{
								// stripSeparators drops formatting characters, e.g. "+1 (555)
								// 010-0000" becomes "+15550100000". Each phone row overwrites the
								// same Contact's fields, so a contact with several numbers is
								// persisted once per number and ends holding the last row's
								// values.
								contact.identity = new ContactIdentity(phoneCursor.getLong(0), PhoneNumberUtils.stripSeparators(phoneCursor.getString(1)));
								contact.phoneType = phoneCursor.getInt(2);
								contact.phoneLabel = phoneCursor.getString(3);
								contact.phoneDetail = phoneCursor.getColumnCount() > 4 ? phoneCursor.getString(4) : null;
								if (noName) {
									contact.displayName = contact.identity.number;
								}
								// Rows with an empty number are skipped for persisting, but the
								// fields above have already been overwritten by them.
								if ((contact.identity.number == null) || (contact.identity.number.length() <= 0)) {
									continue;
								}
								// A failed tryBeginSync only logs; the contact is still persisted
								// and posted.
								if (!ContactSyncer.tryBeginSync()) {
									Log.w(strings[26] + contact);
								}
								store.persistContact(contact);
								postContactUpdate(contact);
								if (curVer != 0) {
									break;
								}
							}
						}
					}
					catch (Exception e)
					{
						// A failing phone query is logged and swallowed, so the outer loop moves
						// on to the next raw row.
						Log.errorException(e);
					}
					finally
					{
						if (phoneCursor != null) {
							phoneCursor.close();
						}
					}
				}
				if (curVer != 0) {
					break;
				}
			}
			return noName;
		}
		finally
		{
			if (contactCursor != null) {
				contactCursor.close();
			}
		}
	}
	
	/**
	 * Reference comparison against the ALLOW constant of eleven policy types. isAllowedForContact
	 * and isJidAllowed use it to decide whether the stored per-jid policy can answer without
	 * checking members.
	 */
	private static boolean isAllowedPolicy(PrivacyPolicy policy)
	{
		return (policy == ContactPermission.ALLOW) || (policy == CallPolicy.ALLOW) || (policy == StatusPolicy.ALLOW) || (policy == GroupPolicy.ALLOW) || (policy == PaymentPolicy.ALLOW) || (policy == ProfilePolicy.ALLOW) || (policy == BroadcastPolicy.ALLOW) || (policy == ChannelPolicy.ALLOW) || (policy == NewsletterPolicy.ALLOW) || (policy == PrivacyLevel.ALLOW) || (policy == ContactPolicy.ALLOW);
	}
	
	static
	{
		// strings is assigned only after all 42 entries are built, and the cache map is created in
		// the same block, so both are ready before any static or instance method uses them.
		String[] decoded = new String[42];
		for (int n = 0; n < decoded.length; n++)
		{
			char[] chars = "".toCharArray();
			// Each character is XORed with a key that repeats every five positions.
			for (int j = 0; j < chars.length; j++)
			{
				int key;
				switch (j % 5)
				{
				case 0: 
					key = 92;
					break;
				case 1: 
					key = 36;
					break;
				case 2: 
					key = 113;
					break;
				case 3: 
					key = 29;
					break;
				default: 
					key = 37;
				}
				chars[j] = ((char)(key ^ chars[j]));
			}
			decoded[n] = GB.StartApp(new String(chars).intern());
		}
		strings = decoded;
		contactCache = Collections.synchronizedMap(new HashMap());
	}
	
	public ContactCacheManager(Context context)
	{
		this.store = new ContactStore(context);
	}
	
	static boolean cacheContact(Contact contact)
	{
		// Replaces any contact already cached under the same jid; returns true only when none was
		// there.
		return contactCache.put(contact.jid, contact) == null;
	}
	
	public Intent buildShortcutIntent(Contact contact, boolean forContact)
	{
		// The inner intent opens Conversation for the jid with NEW_TASK and CLEAR_TOP; the outer
		// intent carries it with the shortcut name and a false flag, and callers set the action on
		// the outer one.
		String contactName = contact.getDisplayName(App.getApplication());
		String shortcutName = CodePointFlags.toDisplayString(contactName);
		Intent conversationIntent = new Intent(App.getApplication().getApplicationContext(), Conversation.class);
		conversationIntent.setAction(strings[3]);
		conversationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		conversationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		conversationIntent.putExtra(strings[7], contact.jid);
		conversationIntent.putExtra(strings[4], shortcutName);
		Intent shortcutIntent = new Intent();
		shortcutIntent.putExtra(strings[5], conversationIntent);
		shortcutIntent.putExtra(strings[1], false);
		shortcutIntent.putExtra(strings[6], shortcutName);
		if (forContact)
		{
			Resources resources = App.getApplication().getResources();
			int i = resources.getDimensionPixelSize(R.dimen.shortcut_image_size);
			float f = App.getApplication().getResources().getDimension(R.dimen.small_avatar_radius);
			// When no avatar exists, the default avatar is used and scaled to the exact shortcut
			// size, e.g. a 96×96 default with size 48 becomes 48×48. It may still be null and is
			// put into the extra anyway.
			Bitmap avatar = contact.getAvatar(i, GB.square_photo_float(f), false);
			if (avatar == null)
			{
				avatar = contact.getDefaultAvatar();
				if ((avatar != null) && ((avatar.getWidth() != i) || (avatar.getHeight() != i)))
				{
					avatar = Bitmap.createScaledBitmap(avatar, i, i, true);
				}
			}
			shortcutIntent.putExtra(strings[2], avatar);
		}
		return shortcutIntent;
	}
	
	public Contact getContactByUri(Uri uri)
	{
		int curVer = Contact.guard;
		// The walk over the map's values holds the map's lock. When Contact.guard is nonzero only
		// the first cached value is examined before the store is asked.
		synchronized (ContactCacheManager.contactCache)
		{
			Iterator iterator = ContactCacheManager.contactCache.values().iterator();
			while (iterator.hasNext())
			{
				Contact contact = (Contact) iterator.next();
				if (uri.equals(contact.getContentUri())) {
					return contact;
				}
				if (curVer != 0) {
					break;
				}
			}
		}
		return store.getContactByUri(uri);
	}
	
	public Contact getContactByNumber(ContactIdentity identity)
	{
		// identity must not be null, since equals is called on it; cached contacts with a null
		// identity simply never match.
		int curVer = Contact.guard;
		synchronized (ContactCacheManager.contactCache)
		{
			Iterator iterator = ContactCacheManager.contactCache.values().iterator();
			while (iterator.hasNext())
			{
				Contact contact = (Contact) iterator.next();
				if (identity.equals(contact.identity)) {
					return contact;
				}
				if (curVer != 0) {
					break;
				}
			}
		}
		return store.getContactByNumber(identity);
	}
	
	public SelfContact getSelfContact()
	{
		// Returns null when no self jid is known.
		if (App.getSelfJid() == null) {
			return null;
		}
		if ((selfContact == null) || (!selfContact.jid.equals(App.getSelfJid() + strings[32]))) {
			selfContact = new SelfContact();
		}
		return selfContact;
	}
	
	public ArrayList getAllContacts()
	{
		return this.store.getAllContacts();
	}
	
	public ArrayList getAllowedJids(String jid, PrivacyPolicy policy)
	{
		// Expands the jid into members without self, then lets the store keep those allowed under
		// policy.
		return filterAllowed(getJidsExcludingSelf(jid), policy);
	}
	
	public ArrayList filterAllowed(Collection jids, PrivacyPolicy policy)
	{
		return this.store.filterAllowed(jids, policy);
	}
	
	@NonNull
	public Contact getOrCreateContact(@NonNull String forJid)
	{
		// A newly created contact is stored through storeContact but not put into contactCache
		// here.
		Contact contact = findContactByJid(forJid);
		if (contact == null)
		{
			contact = new Contact(forJid);
			this.store.storeContact(contact);
		}
		return contact;
	}
	
	@NonNull
	public Collection getJidsForContact(@NonNull String jid, @Nullable String hash)
	{
		Collection jids;
		// Group, broadcast and status jids expand to members. A matching hash uses the chat
		// state's keys directly; otherwise messageStore looks them up. A null result becomes an
		// empty list, and a plain jid gives a singleton.
		if ((JidUtils.isGroupJid(jid)) || (Contact.isBroadcastOrStatus(jid)))
		{
			JidSet jidSet = JidUtils.getChatState(jid);
			if (!TextUtils.equals(hash, jidSet.getDigest()))
			{
				jids = App.messageStore.lookupJids(jid, hash);
				if (Contact.guard != 0) {
					jids = jidSet.keys();
				}
			}
			else
			{
				jids = jidSet.keys();
			}
			if (jids == null) {
				jids = Collections.emptyList();
			}
		}
		else
		{
			jids = Collections.singleton(jid);
		}
		return jids;
	}
	
	public void markContactAsContacted(ContentResolver resolver, String jid)
	{
		// Only individual jids are handled, only with contact permission, and only for contacts
		// whose identity has a positive contactId.
		if ((!Contact.isBroadcastOrStatus(jid)) && (!JidUtils.isGroupJid(jid)) && (App.hasContactPermissions(App.getApplication())))
		{
			Contact contact = findContactByJid(jid);
			if ((contact != null) && (contact.identity != null) && (contact.identity.contactId > 0L))
			{
				String[] projection = new String[1];
				projection[0] = strings[33];
				String selection = strings[34];
				String[] selectionArgs = new String[1];
				selectionArgs[0] = Long.toString(contact.identity.contactId);
				Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, projection, selection, selectionArgs, null);
				if (cursor != null)
				{
					try
					{
						// Only the first matching raw-contact row is marked, using its column 0
						// value as the id.
						if (cursor.moveToNext())
						{
							long l = cursor.getLong(0);
							ContactsContract.Contacts.markAsContacted(resolver, l);
						}
					}
					finally
					{
						cursor.close();
					}
				}
			}
		}
	}
	
	public void showAnonymousContactToast(Uri uri, Contact contact)
	{
		Context context = App.getApplication().getApplicationContext();
		// The toast appears whenever importDeviceContact returns true, which includes the sync and
		// early-exit paths.
		if (importDeviceContact(context, uri, contact)) {
			App.showToastResId(context, R.string.add_anonymous_contact_with_no_displayname, 0);
		}
	}
	
	public void saveContactRecord(String jid, long time, String value)
	{
		// deleteContactByJid reuses this call with time 0 and a null value.
		store.saveContactRecord(jid, time, value);
	}
	
	public void setContactName(String jid, String from, String name)
	{
		Contact contact = getOrCreateContact(jid);
		contact.displayName = name;
		// The unread count rises by 1 only for a non-null sender that does not start with the self
		// jid.
		if ((from != null) && (!from.startsWith(App.getSelfJid()))) {
			contact.addUnreadCount(1);
		}
		store.broadcastContactUpdate(contact);
	}
	
	public void upsertContact(String jid, String info, String name, long time)
	{
		Contact contact = store.findStoredContact(jid);
		if (contact == null)
		{
			contact = new Contact(jid);
			store.storeContact(contact);
		}
		contact.displayName = name;
		// The time is kept as its decimal text in phoneLabel, e.g. 42 becomes "42".
		contact.phoneLabel = Long.toString(time);
		contact.info = info;
		store.broadcastContactUpdate(contact);
	}
	
	public void saveContacts(ArrayList contacts)
	{
		store.saveContacts(contacts);
	}
	
	public void saveContactsFiltered(ArrayList contacts, Set jids)
	{
		store.saveContactsFiltered(contacts, jids);
	}
	
	public void saveAllContacts(Collection contacts)
	{
		store.saveAllContacts(contacts);
		// App.processList gets a copy, so the caller's collection is not handed on.
		App.processList(new ArrayList(contacts));
	}
	
	public void saveContactMap(Map map)
	{
		store.saveContactMap(map);
	}
	
	public boolean isSelfJid(String jid)
	{
		if (jid == null) {
			return false;
		}
		SelfContact self = getSelfContact();
		return (self != null) && (jid.equals(self.jid));
	}
	
	public boolean isAllowedForContact(@NonNull String jid, @Nullable String hash, @NonNull PrivacyPolicy policy)
	{
		// With an ALLOW policy and a nonzero stored policy, the answer is true without checking
		// members; a secondary build also resets a stored policy of 2.
		if ((isAllowedPolicy(policy)) && (App.messageStore.getPolicy(jid) != 0))
		{
			if ((App.isSecondaryBuild()) && (App.messageStore.getPolicy(jid) == 2)) {
				App.messageStore.resetPolicy(jid);
			}
			return true;
		}
		// Members come from a copy, so removing self does not touch the chat state's key view. For
		// a group of A, B and self, only A and B are checked.
		Collection jids = new ArrayList(getJidsForContact(jid, hash));
		SelfContact self = getSelfContact();
		if (self != null) {
			jids.remove(self.jid);
		}
		boolean bool = areAllowed(jids, policy);
		// The stored policy is reset only for ContactPolicy.ALLOW and only when at least one
		// member was checked.
		if ((bool) && (!jids.isEmpty()) && (policy == ContactPolicy.ALLOW)) {
			App.messageStore.resetPolicy(jid);
		}
		return bool;
	}
	
	public int countJidsWithPhone(@NonNull String jid, String phone)
	{
		int curVer = Contact.guard;
		int j = 0;
		// getOrCreateContact runs for each member, so counting also creates and stores contacts
		// that were missing; phone must be non-null.
		Iterator iterator = new ArrayList(getJidsOf(jid)).iterator();
		while (iterator.hasNext())
		{
			String memberJid = (String) iterator.next();
			if (phone.equals(getOrCreateContact(memberJid).getNameForDisplay())) {
				j++;
			}
			if (curVer != 0) {
				return j;
			}
		}
		return j;
	}
	
	public void removeContactRecord(Contact contact)
	{
		store.removeContactRecord(contact);
	}
	
	public void deleteContactByJid(String jid)
	{
		store.saveContactRecord(jid, 0L, null);
	}
	
	public void deleteContacts(ArrayList contacts)
	{
		int curVer = Contact.guard;
		// The store is updated first; each contact then has getPhotoFile called, its own cache
		// cleared and its entry removed from contactCache.
		store.deleteContacts(contacts);
		Iterator iterator = contacts.iterator();
		while (iterator.hasNext())
		{
			Contact contact = (Contact) iterator.next();
			contact.getPhotoFile();
			contact.clearCache();
			uncacheContact(contact);
			if (curVer != 0) {
				break;
			}
		}
	}
	
	public void cacheAllContacts(Collection list)
	{
		// An empty collection returns before the store is touched; otherwise the map the store
		// fills is merged into contactCache, replacing existing jids.
		if (list.size() <= 0) {
			return;
		}
		HashMap cached = new HashMap();
		store.cacheAllContacts(list, cached);
		contactCache.putAll(cached);
	}
	
	public boolean hasStoredContacts()
	{
		return store.hasStoredContacts();
	}
	
	public boolean isJidAllowed(String jid, PrivacyPolicy policy)
	{
		if ((isAllowedPolicy(policy)) && (App.messageStore.getPolicy(jid) != 0))
		{
			if ((App.isSecondaryBuild()) && (App.messageStore.getPolicy(jid) == 2)) {
				App.messageStore.resetPolicy(jid);
			}
			return true;
		}
		boolean bool = areAllowed(getJidsExcludingSelf(jid), policy);
		// Unlike isAllowedForContact, the policy is reset whenever areAllowed returns true, even
		// for an empty member set.
		if ((bool) && (policy == ContactPolicy.ALLOW)) {
			App.messageStore.resetPolicy(jid);
		}
		return bool;
	}
	
	public boolean areAllowed(Collection jids, PrivacyPolicy policy)
	{
		return this.store.areAllowed(jids, policy);
	}
	
	public int countContactsWithName(@NonNull String jid, String name)
	{
		int curVer = Contact.guard;
		int j = 0;
		Iterator iterator = new ArrayList(getJidsOf(jid)).iterator();
		while (iterator.hasNext())
		{
			String memberJid = (String) iterator.next();
			if (name.equals(getOrCreateContact(memberJid).getDisplayName(App.getApplication()))) {
				j++;
			}
			if (curVer != 0) {
				return j;
			}
		}
		return j;
	}
	
	public ArrayList getCachedContacts()
	{
		return this.store.getCachedContacts();
	}
	
	@NonNull
	public Collection getJidsOf(@NonNull String jid)
	{
		return (!JidUtils.isGroupJid(jid)) && (!Contact.isBroadcastOrStatus(jid)) ? Collections.singleton(jid) : JidUtils.getChatState(jid).keys();
	}
	
	@NonNull
	public Collection getJidsExcludingSelf(@NonNull String jid)
	{
		// Copied into an ArrayList because the singleton or key view from getJidsOf may not
		// support removal.
		Collection jids = new ArrayList(getJidsOf(jid));
		SelfContact self = getSelfContact();
		if (self != null) {
			jids.remove(self.jid);
		}
		return jids;
	}
	
	public void broadcastContactUpdate(Contact contact)
	{
		Context context = App.getApplication().getApplicationContext();
		// Passing true includes the avatar, unlike broadcastShortcutUpdate.
		Intent intent = buildShortcutIntent(contact, true);
		intent = intent.setAction(strings[14]);
		context.sendBroadcast(intent);
	}
	
	public void updateContacts(ArrayList contacts)
	{
		store.updateContacts(contacts);
	}
	
	public void processContacts(Collection cl)
	{
		int curVer = Contact.guard;
		Contact.logContacts(cl, strings[11], strings[9]);
		ArrayList dbContacts = new ArrayList();
		ArrayList clTemp = new ArrayList();
		Iterator it = cl.iterator();
		
		while (it.hasNext()) {
			Contact contact = (Contact) it.next();
			if (contact != null) 
			{
				// Null contacts, the jid equal to strings[10], and (with Contact.guard at 0)
				// groups are skipped; everything else goes into clTemp.
				if (((contact.jid != null) && (contact.jid.equals(strings[10]))) || ((contact.isGroup()) && (curVer == 0))) {
					continue;
				}
				clTemp.add(contact);
				// A contact is queued for deletion when it is unregistered or dirty, or when it is
				// registered and clean but absent from ChatListManager and has no pending entry.
				// Registered, clean contacts that are present are only saved, and only when they
				// have an identity.
				if ((contact.registered) && (!this.store.isContactDirty(contact))) 
				{
					if ((ChatListManager.containsEntry(contact.jid)) || (App.messageStore.hasPendingEntry(contact.jid))) 
					{
						if (contact.identity != null) {
							this.store.saveSingleContact(contact);
							if (curVer != 0) 
							{
								dbContacts.add(contact);
								dbContacts.add(contact);
							}
						}
					} else 
					{
						dbContacts.add(contact);
						if (curVer != 0) {
							dbContacts.add(contact);
						}
					}
				} else 
				{
					dbContacts.add(contact);
				}
			}
			if (curVer != 0) {
				break;
			}
		}
		if (dbContacts.size() > 0) {
			this.deleteContacts(dbContacts);
		}
		if (clTemp.size() > 0) {
			// Called when at least one contact passed the skip filter, and it receives the
			// deletion list dbContacts.
			App.removeContactsAndNotify(dbContacts);
		}
	}

	
	public Contact findContact(String str)
	{
		// Unlike findContactByJid, there is no self-jid check here.
		Contact contact = (Contact) contactCache.get(str);
		if (contact != null) 
		{
			return contact;
		}
		return this.store.findStoredContact(str);
	}
	
	public int countRawContacts()
	{
		int curVer = Contact.guard;
		// A nonzero value from getVersion(strings[39]) skips the query and returns 0.
		if (App.instance.getVersion(strings[39]) != 0)
		{
			Log.i(strings[40]);
			return 0;
		}
		String[] projection = new String[1];
		projection[0] = strings[38];
		Cursor cursor = null;
		try
		{
			VoicePlayer session = LoggerFactory.createSession(strings[36]);
			session.stop();
			Log.i(strings[37]);
			cursor = App.contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, projection, null, null, null);
			Log.i(strings[41]);
			if (cursor == null) {
				return 0;
			}
			// The session records the row count, and the result is the sum of column 0 over all
			// rows; any exception gives 0, and release is reached only on the normal path.
			session.setMode(MetricKey.COUNT, cursor.getCount());
			int total = 0;
			while (cursor.moveToNext())
			{
				total += cursor.getInt(0);
				if (curVer != 0) {
					break;
				}
			}
			session.release();
			return total;
		}
		catch (Exception e)
		{
			Log.errorException(e);
			return 0;
		}
		finally
		{
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	public void persistContact(Contact contact)
	{
		store.persistContact(contact);
	}
	
	public void persistContacts(ArrayList contacts)
	{
		store.persistContacts(contacts);
	}
	
	public void persistAllContacts(Collection contacts)
	{
		store.persistAllContacts(contacts);
		App.processList(new ArrayList(contacts));
	}
	
	public Contact getStoredContact(String forJid)
	{
		return store.getStoredContact(forJid);
	}
	
	public void saveSingleContact(Contact contact)
	{
		// saveAllContacts copies the list before processList, so the immutable singleton list
		// works.
		saveAllContacts(Collections.singletonList(contact));
	}
	
	public void eraseContacts(ArrayList contacts)
	{
		store.eraseContacts(contacts);
	}
	
	public void refreshContactFromDevice(Contact contact)
	{
		Context context = App.getApplication().getApplicationContext();
		if (!App.hasContactPermissions(context))
		{
			Log.w(strings[12]);
			return;
		}
		// The device contact is found by display name and applied only when it has a phone number;
		// the display name is replaced only when the device one is non-empty.
		PhoneContact phoneContact = ContactLoader.getContact(contact.getDisplayName(App.getApplication()));
		if ((phoneContact != null) && (!TextUtils.isEmpty(phoneContact.getPhoneNumber())))
		{
			contact.identity = new ContactIdentity(phoneContact.getId(), phoneContact.getPhoneNumber());
			contact.phoneType = phoneContact.getType();
			contact.phoneLabel = phoneContact.getLabel();
			contact.phoneDetail = phoneContact.getNickname();
			if (!TextUtils.isEmpty(phoneContact.getDisplayName())) {
				contact.displayName = phoneContact.getDisplayName();
			}
			if (!ContactSyncer.tryBeginSync()) {
				Log.w(strings[13]);
			}
			// Persisting comes before posting, so the async update sees the stored state.
			this.store.persistContact(contact);
			postContactUpdate(contact);
		}
	}
	
	public ArrayList getRelatedContacts(Contact contact)
	{
		return this.store.getRelatedContacts(contact);
	}
	
	public ArrayList getPendingContacts()
	{
		return this.store.getPendingContacts();
	}
	
	public ArrayList getContactsByName(String name)
	{
		return store.getContactsByName(name);
	}
	
	public void markContactDirty(Contact contact)
	{
		store.markContactDirty(contact);
	}
	
	public ArrayList getAllRecords()
	{
		return store.getAllRecords();
	}
	
	public Map getContactMap()
	{
		return store.getContactMap();
	}
	
	public boolean isAllowedByDefault(@NonNull String jid)
	{
		return areAllowed(getJidsExcludingSelf(jid), ContactPolicy.ALLOW);
	}
	
	public void clearCache()
	{
		// Clears only the in-memory map; later lookups fall back to the store.
		contactCache.clear();
	}
	
	public ArrayList getContactsForPrefix(String prefix)
	{
		return store.getContactsForPrefix(prefix);
	}
	
	public int getStoredCount()
	{
		int i = this.store.getStoredCount();
		Log.i(strings[8] + i);
		return i;
	}
	
	public void removeFromStore(Contact contact)
	{
		store.deleteStoredContact(contact);
	}
	
	@Nullable
	public Contact findContactByJid(@NonNull String jid)
	{
		// The self jid plus strings[0] resolves to the self contact; other jids check the cache,
		// then the store, and a store hit is not added to the cache.
		if ((App.getSelfJid() != null) && (jid.equals(App.getSelfJid() + strings[0]))) {
			return getSelfContact();
		}
		Contact contact = (Contact) contactCache.get(jid);
		if (contact == null) {
			contact = this.store.findStoredContact(jid);
		}
		return contact;
	}
	
	public void broadcastShortcutUpdate(Contact contact)
	{
		Context context = App.getApplication().getApplicationContext();
		// Passing false leaves out the avatar extra.
		Intent intent = buildShortcutIntent(contact, false);
		intent = intent.setAction(strings[35]);
		context.sendBroadcast(intent);
	}
	
	public void notifyContactChanged(Contact contact)
	{
		store.broadcastContactUpdate(contact);
		// After the store broadcast, message 0 goes to App.mainHandler3.
		App.mainHandler3.sendEmptyMessage(0);
	}
	
	public void updateStoredContact(Contact contact)
	{
		this.store.updateStoredContact(contact);
	}
	
	public void storeContact(Contact contact)
	{
		store.storeContact(contact);
	}
	
	static void uncacheJid(String str)
	{
		// Removes only the cached entry; the stored contact stays.
		contactCache.remove(str);
	}
	
	static void uncacheContact(Contact contact)
	{
		uncacheJid(contact.jid);
	}
	
	public void refreshContacts()
	{
		store.refreshContacts();
	}

	public Contact updateContact(Contact contact, String jid, String detail, long time)
	{
		store.updateContact(contact, jid, detail, time);
		// The result comes from getOrCreateContact, so a Contact is created and stored if none
		// exists for jid.
		return getOrCreateContact(jid);
	}
	
	public void flushStore()
	{
		store.flushStore();
	}
}
