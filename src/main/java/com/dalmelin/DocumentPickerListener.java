package com.dalmelin;

/** A listener of contact changes, under the name some screens use: the same events as {@link BroadcastListener}. */
public interface DocumentPickerListener extends BroadcastListener {
}
