/*
 * Collects consecutive call entries into one call-log row. A group starts empty or with one entry.
 * addCall appends only while canAdd holds, which tests the candidate against the latest entry
 * through isSameCall. A group therefore covers one contact, one calendar day and one missed-or-not
 * status. The first entry alone decides the row's type, icon, contact, duration and label.
 */
package com.dalmelin;

import java.util.ArrayList;

class CallLogGroup {
    private final ArrayList calls;
    final CallsFragment fragment;

    public CallLogGroup(CallsFragment callsFragment) {
        this.fragment = callsFragment;
        this.calls = new ArrayList();
    }

    public CallLogGroup(CallsFragment callsFragment, com.dalmelin.protocol.MediaAttachment mediaAttachment) {
        this.fragment = callsFragment;
        this.calls = new ArrayList();
        this.calls.add(mediaAttachment);
    }

    static ArrayList getCalls(CallLogGroup callLogGroup) {
        return callLogGroup.calls;
    }

    public boolean canAdd(com.dalmelin.protocol.MediaAttachment mediaAttachment) {
        // Only the last entry is compared, so matching entries chain one after another, and an
        // empty group accepts any entry.
        return this.calls.isEmpty() || isSameCall(mediaAttachment, (com.dalmelin.protocol.MediaAttachment) this.calls.get(this.calls.size() - 1));
    }

    CallType getCallType() {
        if (isEmpty()) {
            return CallType.UNKNOWN;
        }
        com.dalmelin.protocol.MediaAttachment mediaAttachment = (com.dalmelin.protocol.MediaAttachment) this.calls.get(0);
        // Sent by this side gives OUTGOING. Otherwise width above zero gives INCOMING and width 0
        // gives MISSED; for example fromMe false with width 0 yields MISSED.
        return mediaAttachment.holder.fromMe ? CallType.OUTGOING : mediaAttachment.width > 0 ? CallType.INCOMING : CallType.MISSED;
    }

    ContactRecord getContact() {
        if (isEmpty()) {
            return null;
        }
        return App.contactStore.getContactByJid(((com.dalmelin.protocol.MediaAttachment) this.calls.get(0)).holder.remoteJid);
    }

    int getIconRes() {
        switch (getCallType()) {
            case OUTGOING:
                return R.drawable.call_out;
            case INCOMING:
                return R.drawable.call_inc;
            case MISSED:
                return R.drawable.call_missed;
            default:
                // Reached only for UNKNOWN, that is an empty group, and means no icon resource.
                return 0;
        }
    }

    long getDuration() {
        return isEmpty() ? 0 : App.getDuration((com.dalmelin.protocol.MediaAttachment) this.calls.get(0));
    }

    boolean isEmpty() {
        return this.calls.isEmpty();
    }

    // Same contact, same day, and both either missed or not missed
    public boolean isSameCall(com.dalmelin.protocol.MediaAttachment mediaAttachment, com.dalmelin.protocol.MediaAttachment mediaAttachment2) {
        boolean same = false;
        if (mediaAttachment.holder.remoteJid.equals(mediaAttachment2.holder.remoteJid)) {
            if (com.lanvedor.util.ChatDateUtils.isSameDay(mediaAttachment.timestamp, mediaAttachment2.timestamp)) {
                // An entry counts as missed when it is not from me and has width 0, and the pair
                // matches when both are missed or neither is. An outgoing call and an answered
                // incoming call can therefore share a group.
                same = !(!mediaAttachment.holder.fromMe && mediaAttachment.width == 0) == !(!mediaAttachment2.holder.fromMe && mediaAttachment2.width == 0);
            }
        }
        return same;
    }

    int size() {
        return this.calls.size();
    }

    @Override
    public String toString() {
        // An empty group yields null instead of a name.
        return isEmpty() ? null : getContact().getDisplayName(this.fragment.getActivity());
    }

    public boolean addCall(com.dalmelin.protocol.MediaAttachment mediaAttachment) {
        boolean canAdd = canAdd(mediaAttachment);
        if (canAdd) {
            this.calls.add(mediaAttachment);
        }
        return canAdd;
    }
}
