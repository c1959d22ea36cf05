/*
 * Handles a tap in a group-name choice dialog: the tapped position indexes the stored item list,
 * and that item's kind plus the stored group name are passed to the host Conversation activity.
 */
package com.dalmelin;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import java.util.List;

class ConversationChoiceListener implements DialogInterface.OnClickListener {
        final ConversationRow$GroupNameDialogFragment fragment;
        final List items;
        final String groupName;

        ConversationChoiceListener(ConversationRow$GroupNameDialogFragment fragment, List items, String groupName) {
            this.fragment = fragment;
            this.items = items;
            this.groupName = groupName;
        }

        @Override
        public void onClick(DialogInterface dialog, int item) {
            FragmentActivity activity = this.fragment.getActivity();
            // A detached fragment has no activity, and another host is not a Conversation; in both
            // cases the choice is dropped.
            if (activity instanceof Conversation) {
                ((Conversation) activity).onGroupNameChoice(((LabeledItem) this.items.get(item)).kind, this.groupName);
            }
        }
    }
