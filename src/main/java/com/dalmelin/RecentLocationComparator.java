/*
 * Orders MediaAttachment items by latitude from north to south, for sorting recent locations.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

import java.util.Comparator;

class RecentLocationComparator implements Comparator {

	final GroupChatRecentLocationsActivity activity;

	RecentLocationComparator(GroupChatRecentLocationsActivity groupChatRecentLocationsActivity) {
		activity = groupChatRecentLocationsActivity;
	}

	public int compareLocations(MediaAttachment mediaattachment, MediaAttachment mediaattachment1) {
		// Latitudes are scaled by one million and the difference is truncated to int. For example,
		// 10.0 against 10.5 gives 500000, so the first item sorts after the second. Differences
		// under a millionth of a degree compare equal, and the largest possible result, 180
		// million, fits in an int.
		return (int) (mediaattachment1.latitude * 1000000D - mediaattachment.latitude * 1000000D);
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareLocations((MediaAttachment) obj, (MediaAttachment) obj1);
	}
}
