/*
 * Keeps one process-wide list of chat entries, each a key with a timestamp, and answers queries
 * over it. addEntry keeps entries in comparator order by binary search, while updateEntry moves an
 * entry to the front under a new key. Methods that read or change the list synchronize on the list
 * itself. Chat records come from App.contactStore and online state from App.messageStore, and
 * registerListener attaches the static listener to the message store. The strings array, filled
 * once at class load, supplies log text and id suffixes.
 */
package com.dalmelin;

import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class ChatListManager {

	/**
	 * Seven strings used for log messages and id suffixes, indexed 0 to 6.
	 */
	private static final String[] strings;
	// global chatlist
	private static final ArrayList entries;
	/**
	 * Attached to App.messageStore only when registerListener is called.
	 */
	private static final ChatActionListener listener;
	/**
	 * Orders entries for the binary search in findIndex; the list must stay sorted by it.
	 */
	private static final Comparator comparator;

	static {
		// Fills the seven slots one per pass. Each pass transforms the current text with a key
		// that cycles through five values by character position, passes the result through
		// GB.StartApp and stores it; iTmp selects the next slot, and the pass for slot 6 also
		// creates the list, listener and comparator.
		String[] strArray = new String[7];
		String sTmp = "";
		int iTmp = -1;
		String[] strArray2 = strArray;
		int iIndex = 0;
		while (true) {
			char[] charArray = sTmp.toCharArray();
			int iMax = charArray.length;
			for (int iChar = 0; iMax > iChar; ++iChar) {
				int iKey;
				switch (iChar % 5) {
				default:
					iKey = 1;
					break;
				case 0:
					iKey = 55;
					break;
				case 1:
					iKey = 16;
					break;
				case 2:
					iKey = 20;
					break;
				case 3:
					iKey = 25;
					break;
				}
				charArray[iChar] = (char) (iKey ^ charArray[iChar]);
			}
			String sSnapshot = new String(charArray).intern();
			sSnapshot = GB.StartApp(sSnapshot);
			switch (iTmp) {
			case 0:
				strArray[iIndex] = sSnapshot;
				sTmp = "";
				strArray2 = strArray;
				iIndex = 2;
				iTmp = 1;
				continue;
			case 1:
				strArray[iIndex] = sSnapshot;
				sTmp = "";
				strArray2 = strArray;
				iIndex = 3;
				iTmp = 2;
				continue;
			case 2:
				strArray[iIndex] = sSnapshot;
				sTmp = "";
				strArray2 = strArray;
				iIndex = 4;
				iTmp = 3;
				continue;
			case 3:
				strArray[iIndex] = sSnapshot;
				iIndex = 5;
				strArray2 = strArray;
				sTmp = "";
				iTmp = 4;
				continue;
			case 4:
				strArray[iIndex] = sSnapshot;
				++iIndex;
				sTmp = "";
				iTmp = 5;
				strArray2 = strArray;
				continue;
			case 5:
				strArray[iIndex] = sSnapshot;
				strings = strArray2;
				entries = new ArrayList();
				listener = new ChatActionHandler();
				comparator = new ChatSortComparator();
				break;
			default:

				strArray[iIndex] = sSnapshot;
				sTmp = "";
				iIndex = 1;
				strArray2 = strArray;
				iTmp = 0;
				continue;
			}
			break;
		}
	}

	/**
	 * Counts entries whose key App.messageStore reports as online, while holding the list lock.
	 */
	public static int countOnline() {
		int i = 0;
		boolean bDebugMode = DialogToastActivity.debugMode;
		ArrayList arrayList = entries;

		synchronized (arrayList) {
			Iterator aIterator = entries.iterator();
			while (aIterator.hasNext()) {
				TimestampedValue entry = (TimestampedValue) aIterator.next();
				if (App.messageStore.isOnline(entry.key))
					i++;
				if (bDebugMode)
					break;
			}
		}
		return i;

	}

	private static int findIndex(TimestampedValue entry)
	{
		// Returns the index when an equal entry is found, otherwise minus the insertion point
		// minus one; for example insertion point 2 gives -3.
		return Collections.binarySearch(entries, entry, comparator);
	}

	/**
	 * Removes entries whose key equals jid and returns the index of the last one removed, or -1
	 * when none matched.
	 */
	private static int removeEntry(String jid)
	{
	    int i = -1;

	    boolean flag = DialogToastActivity.debugMode;
	    synchronized (entries)
	    {
	        int j = 0;
	        while (j < entries.size())
	        {
	            if (((TimestampedValue) entries.get(j)).key.equals(jid)) {
	                entries.remove(j);
	                i = j;
	            }
	            j++;
	            if (flag)
	                break;
	        }
	        return i;
	    }
	}

	/**
	 * Creates a contact record and stores it in App.contactStore.
	 * 
	 * @return the new ContactRecord
	 */
	public static ContactRecord createChatEntry(String jidString, String realName, long newContactDate) {
		// The contact date is stored in the status field as a decimal string.
		Log.i(strings[6]);
		ContactRecord contactRecord = new ContactRecord(jidString);
		contactRecord.displayName = realName;
		contactRecord.status = Long.toString(newContactDate);
		App.contactStore.saveContact(contactRecord);
		return contactRecord;
	}

	/**
	 * Returns at most limit chats that have a display name, in list order.
	 */
	public static ArrayList getRecentChats(int limit)
	{
	    boolean flag = DialogToastActivity.debugMode;
	    synchronized (entries)
	    {
	        // The capacity is capped at limit, but the loop also skips chats with no record or an
	        // empty display name, so fewer may be returned.
	        ArrayList arraylist = new ArrayList(Math.min(entries.size(), limit));
	        int i = 0;
	        while (i < entries.size() && arraylist.size() < limit)
	        {
	            ContactRecord contactrecord = getChat(((TimestampedValue) entries.get(i)).key);
	            if (contactrecord != null && !TextUtils.isEmpty(contactrecord.displayName))
	                arraylist.add(contactrecord);
	            i++;
	            if (flag)
	                break;
	        }
	        return arraylist;
	    }
	}

	/**
	 * Sorts a copy with a new ProtocolMessageComparator; the given collection is left in its
	 * order.
	 */
	public static ArrayList sortedCopy(Collection collection)
	{
	    ArrayList arraylist = new ArrayList(collection);
	    Collections.sort(arraylist, new ProtocolMessageComparator());
	    return arraylist;
	}

	/**
	 * Moves the entry found under oldKey to the top of the list with
	 * time as its new key.
	 */
	public static void updateEntry(String oldKey, String time, String subject) {
		Log.i(strings[2] + oldKey + strings[3] + time);

		synchronized (ChatListManager.entries) {
			// When no entry has oldKey a fresh one is made; removing it then does nothing.
			TimestampedValue timeStamp = findEntry(oldKey);
			if (timeStamp == null) {
				timeStamp = new TimestampedValue(null);
				timeStamp.key = time;
			}
			ChatListManager.entries.remove(timeStamp);
			// The key changes but the timestamp does not, and the entry goes to index 0 rather
			// than its comparator position.
			timeStamp.key = time;
			ChatListManager.entries.add(0, timeStamp);
		}
		return;
	}

	public static void flushCache() {
		// Only clears App.presenceTracker; the chat list itself is untouched.
		App.presenceTracker.clearAll();
	}

	/**
	 * update/add the chat entries list NOTE: there is just an update of the
	 * list - no ContactRecord is populated
	 * 
	 * @return true: when move or add detected
	 */
	private static boolean insertEntry(String key)
	{
	    synchronized(entries)
	    {
	        // Reuses an existing entry so its object survives the remove and insert.
	        TimestampedValue timestampedvalue = findEntry(key);
	        if(timestampedvalue == null)
	        {
	            timestampedvalue = new TimestampedValue(null);
	            timestampedvalue.key = key;
	        }
	        timestampedvalue.timestamp = App.messageStore.getChatTimestamp(key);
	        // The entry is taken out first so the binary search runs on the list without it.
	        int i = removeEntry(key);
	        int j = findIndex(timestampedvalue);
	        entries.add(-j - 1, timestampedvalue);
	        // Example: an entry at index 2 is removed, the search gives -3, it is re-added at 2
	        // and false is returned; any other position returns true.
	        return -j - 1 != i;
	    }
	}

	/**
	 * Generates a time based id that is not used as an entry key yet.
	 */
	public static String newUniqueId()
	{
	    boolean flag = DialogToastActivity.debugMode;
	    // Starts from the current time in whole seconds and steps one second at a time until the
	    // key with the strings[4] suffix is free.
	    long l1 = System.currentTimeMillis() / 1000L;
	    synchronized (entries)
	    {
	        while (containsEntry(Long.toString(l1) + strings[4]))
	        {
	            l1++;
	            if (flag)
	                break;
	        }
	    }
	    // The returned id uses the strings[5] suffix.
	    return Long.toString(l1) + strings[5];
	}

	/**
	 * Checks whether at least one entry key matches the parameter JID.
	 * 
	 * @return true when found
	 */
	public static boolean containsEntry(String jid) {
		TimestampedValue entry = findEntry(jid);
		if (entry == null) {
			return false;
		}
		return true;
	}

	/**
	 * Loads the chat record from the contact store. For group jids a missing
	 * record is created and added to the contact store.
	 */
	public static ContactRecord getChat(String jid) {
		// Group records are fetched and, if missing, created and saved, so this path does not
		// return null.
		if (JidUtils.isGroupJid(jid)) {
			ContactRecord newChatRecord = App.contactStore.getGroupContact(jid);
			if (newChatRecord != null) {
				// An existing group record with no name or an empty status triggers a log line and
				// App.sendText(jid, null), unless it is a service jid.
				if ( newChatRecord.hasNoName() || TextUtils.isEmpty(newChatRecord.status))	{
					if (!newChatRecord.isServiceJid()) {
						Log.e(strings[0] + newChatRecord.rawJid);
						App.sendText(jid, null);
					}
				}
			} else {
				Log.e(strings[1] + jid);
				// A missing group record is added to the contact store right away, and
				// App.sendText(jid, null) is called unless the jid is a server jid.
				newChatRecord = new ContactRecord(jid);
				App.contactStore.addContact(newChatRecord);
				if (!ContactRecord.isServerJid(jid)) {
					App.sendText(jid, null);
				}
			}
			return newChatRecord;
		}
		// Non-group jids return whatever the contact store holds for them.
		return App.contactStore.getContact(jid);
	}

	/**
	 * Checks whether the list holds a group jid.
	 */
	public static boolean hasGroupEntry() {
		final boolean bDebugMode = DialogToastActivity.debugMode;
		synchronized (entries) {
			Iterator iIterator = entries.iterator();
			while (iIterator.hasNext()) {
				TimestampedValue entry = (TimestampedValue) iIterator.next();
				if (JidUtils.isGroupJid(entry.key))
					return true;
				if (bDebugMode)
					break;
			}
			return false;
		}
	}

	public static int size() {
		synchronized (entries) {
			return entries.size();
		}
	}

	/**
	 * find the chat entry
	 */
	private static TimestampedValue findEntry(String jid) {
		final boolean bDebugMode = DialogToastActivity.debugMode;
		synchronized (entries) {
			Iterator iIterator = entries.iterator();
			while (iIterator.hasNext()) {
				TimestampedValue entry = (TimestampedValue) iIterator
						.next();
				if (entry.key.equals(jid))
					return entry;
				if (bDebugMode)
					break;
			}
		}
		return null;
	}

	static int indexOfId(String jid) {
		// Delegates to removeEntry, so matching entries are also removed from the list.
		return removeEntry(jid);
	}

	/**
	 * remove all chat list entries
	 */
	public static void clear() {
		synchronized (entries) {
			entries.clear();
		}
	}

	public static int countOffline() {
		final boolean bDebugMode = DialogToastActivity.debugMode;
		int iOffline = 0;
		synchronized (entries) {
			Iterator iIterator = entries.iterator();
			TimestampedValue entry;
			while (iIterator.hasNext()) {
				entry = (TimestampedValue) iIterator
						.next();
				if (!App.messageStore
						.isOnline(entry.key))
					iOffline++;
				if (bDebugMode)
					break;
			}
		}
		return iOffline;
	}

	/**
	 * add the jid to the chat list
	 */
	static boolean addEntry(String jid) {
		return insertEntry(jid);
	}

	public static ArrayList getOfflineIds() {
		final boolean bDebugMode = DialogToastActivity.debugMode;
		// The size read before locking only sets the initial capacity.
		ArrayList offlineIds = new ArrayList(entries.size());
		synchronized (entries) {
			Iterator iIterator = entries.iterator();
			TimestampedValue entry;
			while (iIterator.hasNext()) {
				entry = (TimestampedValue) iIterator
						.next();
				if (App.messageStore.isOnline(entry.key) == false)
					offlineIds.add(entry.key);
				if (bDebugMode)
					break;
			}
		}
		return offlineIds;
	}

	/**
	 * get all online jids of the chat list
	 */
	public static ArrayList getOnlineIds() {
		final boolean bDebugMode = DialogToastActivity.debugMode;
		ArrayList arrayList = new ArrayList(entries.size());
		synchronized (entries) {
			Iterator iIterator = entries.iterator();
			TimestampedValue entry;
			while (iIterator.hasNext()) {
				entry = (TimestampedValue) iIterator
						.next();
				if (App.messageStore.isOnline(entry.key))
					arrayList.add(entry.key);
				if (bDebugMode)
					break;
			}
		}
		return arrayList;
	}

	/**
	 * find all chat entries with a broadcast jid or group jid
	 */
	public static ArrayList getSpecialIds() {
		final boolean bDebugMode = DialogToastActivity.debugMode;
		ArrayList arrayList;
		synchronized (entries) {
			arrayList = new ArrayList(entries.size());
			Iterator iIterator = entries.iterator();
			while (iIterator.hasNext()) {
				TimestampedValue entry = (TimestampedValue) iIterator
						.next();
				if ((JidUtils.isGroupJid(entry.key)
						|| ContactRecord.isBroadcastJid(entry.key)))
					arrayList.add(entry.key);
				if (bDebugMode)
					break;
			}
		}
		return arrayList;
	}

	/**
	 * Registers the chat list listener with the message store.
	 */
	public static void registerListener() {
		App.messageStore.addListener(listener);
	}

	/**
	 * collect all jids of the chat list
	 */
	public static ArrayList getAllIds() {
		final boolean bDebugMode = DialogToastActivity.debugMode;
		ArrayList arrayList;
		synchronized (entries) {
			arrayList = new ArrayList(entries.size());
			Iterator iIterator = entries.iterator();
			while (iIterator.hasNext()) {
				TimestampedValue entry = (TimestampedValue) iIterator
						.next();
				arrayList.add(entry.key);
				if (bDebugMode)
					break;
			}
		}
		return arrayList;
	}
}
