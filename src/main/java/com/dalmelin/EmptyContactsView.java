/*
 * Holds only the context that the empty contact list's view was made with; no behaviour of its own
 * is defined here.
 */
package com.dalmelin;

import android.content.Context;

/** What a contact list shows when it has no contacts; its button asks friends to join ({@link ShareWithFriendsClickListener}). */
class EmptyContactsView {
    final Context context;

    EmptyContactsView(Context context) {
        this.context = context;
    }
}
