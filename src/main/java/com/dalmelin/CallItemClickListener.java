/*
 * Turns a tap on a calls-tab row into a CallLogActivity launch. Each call in the tapped group is
 * wrapped as a ProtocolInfoParcelable, and the list is passed with the contact's raw jid.
 */
package com.dalmelin;

import android.view.View;
import android.widget.AdapterView;

import com.dalmelin.protocol.MediaAttachment;

import java.util.ArrayList;

/** A row of the calls tab opens the call log of its calls: the contact's calls of that day. */
class CallItemClickListener implements AdapterView.OnItemClickListener {
    final CallsFragment fragment;

    CallItemClickListener(CallsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // A row that is not a CallLogGroup, or a group with no calls, opens nothing.
        if (!(item instanceof CallLogGroup) || ((CallLogGroup) item).isEmpty()) {
            return;
        }
        CallLogGroup group = (CallLogGroup) item;
        ArrayList<ProtocolInfoParcelable> calls = new ArrayList<ProtocolInfoParcelable>();
        for (Object call : CallLogGroup.getCalls(group)) {
            // Each item is cast to MediaAttachment, and its holder is made parcelable so the list
            // can go in the Intent.
            calls.add(new ProtocolInfoParcelable(((MediaAttachment) call).holder));
        }
        this.fragment.startActivity(CallLogActivity.createIntent(this.fragment.getActivity(), group.getContact().rawJid, calls));
    }
}
