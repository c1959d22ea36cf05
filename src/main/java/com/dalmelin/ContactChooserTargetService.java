/*
 * Keeps one shared list of at most eight jids, filled by updateTargets and read by the system
 * through onGetChooserTargets. Both sides hold the list's lock, and the reader copies it first so
 * store lookups run without the lock. Each jid the store still knows becomes a target that opens
 * ContactPicker with the jid in its extras.
 */
package com.dalmelin;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.service.chooser.ChooserTarget;
import android.service.chooser.ChooserTargetService;

import java.util.ArrayList;
import java.util.List;

/**
 * Direct share: offers the chats the user used last as targets of the system's share sheet. A chosen target opens
 * the contact picker ({@link ContactPicker}) with the chat already picked.
 */
@TargetApi(23)
public class ContactChooserTargetService extends ChooserTargetService {
    static final int MAX_TARGETS = 8;
    private static final ArrayList<String> targets = new ArrayList<String>();

    /** Offers the chats the user used last. */
    public static void updateTargets() {
        // Runs the runnable on the calling thread; it does not start a new one.
        new ContactChooserRunnable(App.getApplication()).run();
    }

    /** Offers these chats, the first first, at most {@link #MAX_TARGETS} of them. */
    public static void updateTargets(List jids) {
        synchronized (targets) {
            targets.clear();
            for (Object jid : jids) {
                if (targets.size() == MAX_TARGETS) {
                    break;
                }
                // Each element is cast to String, so any other type throws ClassCastException,
                // leaving the list cleared and only the earlier jids kept.
                targets.add((String) jid);
            }
        }
    }

    @Override
    public List<ChooserTarget> onGetChooserTargets(ComponentName targetActivityName, IntentFilter matchedFilter) {
        ArrayList<String> jids;
        synchronized (targets) {
            jids = new ArrayList<String>(targets);
        }
        ArrayList<ChooserTarget> result = new ArrayList<ChooserTarget>();
        ComponentName picker = new ComponentName(this, ContactPicker.class);
        int size = getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        for (String jid : jids) {
            ContactRecord contact = App.contactStore.getContact(jid);
            if (contact == null) {
                continue;
            }
            Bundle extras = new Bundle();
            extras.putString(ContactPicker.EXTRA_DIRECT_SHARE_JID, jid);
            Bitmap avatar = contact.getAvatarOrDefault(size, size);
            // Unknown jids are skipped before this and do not count, so the scores run 1, 0.875,
            // 0.75 down to 0.125 for the eighth target kept.
            float score = 1f - result.size() / (float) MAX_TARGETS;
            result.add(new ChooserTarget(contact.getDisplayName(this), avatar == null ? null : Icon.createWithBitmap(avatar),
                    score, picker, extras));
        }
        return result;
    }
}
