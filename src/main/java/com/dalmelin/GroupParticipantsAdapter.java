/*
 * List adapter for the participants on the GroupChatInfo screen, drawing each row from
 * group_chat_info_row. Rows are recycled through a ContactRowHolder kept as the view's tag.
 * getCount and isSelf read GroupChatInfo's participant list, while getItem reads the list given to
 * the constructor, so the two must stay aligned by index. The user's own row shows the "you" text
 * and the own photo. Other rows show the contact, its push name, a status badge and an optional
 * label.
 */
package com.dalmelin;

import android.content.Context;
import android.os.Messenger;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.atnfas.GB;

import java.util.List;

class GroupParticipantsAdapter extends ArrayAdapter {
    private static final String suffix;
    final GroupChatInfo info;
    public final LayoutInflater inflater;

    public GroupParticipantsAdapter(GroupChatInfo groupChatInfo, Context context, List list) {
        super(context, R.layout.group_chat_info_row, list);
        this.info = groupChatInfo;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Position i indexes GroupChatInfo's participant list, not the adapter's backing list.
     */
    private boolean isSelf(int i) {
        return App.contactStore.isSelfJid(((ContactRecord) GroupChatInfo.getParticipants(this.info).get(i)).rawJid);
    }

    public int getCount() {
        return GroupChatInfo.getParticipants(this.info).size();
    }

    public View getView(int i, View convertView, ViewGroup parent) {
        boolean z = DialogToastActivity.debugMode;
        ContactRowHolder holder;
        // A row is inflated only when no view is offered for reuse; its child views are looked up
        // once and cached in the holder.
        if (convertView == null) {
            View rowView = LayoutUtils.inflate(this.inflater, R.layout.group_chat_info_row, parent, false);
            holder = new ContactRowHolder();
            holder.timeView = (TextEmojiLabel) rowView.findViewById(R.id.name);
            holder.subtitleView = (TextEmojiLabel) rowView.findViewById(R.id.status);
            holder.iconView = (ImageView) rowView.findViewById(R.id.avatar);
            holder.statusView = (TextView) rowView.findViewById(R.id.owner);
            holder.titleView = (TextEmojiLabel) rowView.findViewById(R.id.push_name);
            holder.rowView = rowView.findViewById(R.id.divider);
            rowView.setTag(holder);
            rowView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            if (!z) {
                convertView = rowView;
            } else {
                holder = (ContactRowHolder) convertView.getTag();
            }
        } else {
            holder = (ContactRowHolder) convertView.getTag();
        }
        // The divider is hidden only on the last row. With 4 rows, positions 0 to 2 show it and
        // position 3 hides it.
        if (i == getCount() - 1) {
            holder.rowView.setVisibility(View.GONE);
            if (z) {
                holder.rowView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.rowView.setVisibility(View.VISIBLE);
        }
        // Texts, colors and visibilities are reset before binding because a recycled view still
        // carries the previous row's state.
        holder.timeView.setText(null);
        holder.timeView.setTextColor(ContextCompat.getColor(getContext(), R.color.list_item_title));
        holder.subtitleView.setText(null);
        holder.subtitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.list_item_sub_title));
        holder.statusView.setVisibility(View.GONE);
        holder.titleView.setVisibility(View.GONE);
        ContactRecord contactRecord;
        // The own row clears the holder's avatar and returns early, skipping the contact binding
        // below.
        if (isSelf(i)) {
            holder.avatar = null;
            com.google.ads.doubleclick.c.ab("", this.info, convertView);
            holder.timeView.setText(this.info.getString(R.string.you));
            // In test mode the subtitle shows App.appVersion. Otherwise a string made from the
            // last activity time plus a fixed suffix is sent through a Messenger bound to
            // GroupChatInfo's handler.
            if (App.isTestMode) {
                holder.subtitleView.setEmojiText(App.appVersion);
            } else {
                App.sendViaMessenger(App.getLastActivityTime() + suffix, 0L, new Messenger(GroupChatInfo.getHandler(this.info)));
                if (z) {
                    holder.subtitleView.setEmojiText(App.appVersion);
                }
            }
            // On the own row, the status badge appears when the group's chat state has its active
            // flag set.
            if (JidUtils.getChatState(GroupChatInfo.getGroupJid(this.info)).getActiveFlag()) {
                holder.statusView.setVisibility(View.VISIBLE);
            }
            GroupChatInfo.getPhotoLoader(this.info).display(App.contactStore.getSelfContact(), holder.iconView);
            if (!z) {
                return convertView;
            }
        }
        // getItem uses the same index as the self check, relying on the two lists matching
        // position for position.
        contactRecord = (ContactRecord) getItem(i);
        holder.avatar = contactRecord;
        com.google.ads.doubleclick.c.ab(contactRecord.rawJid, this.info, convertView);
        holder.timeView.setContact(contactRecord);
        // A participant found in the participant map is shown greyed with an info icon and the
        // tap_to_retry_add_participant text. The method returns before the badge, photo and push
        // name are bound.
        if (GroupChatInfo.getParticipantMap(this.info).containsKey(contactRecord.rawJid)) {
            holder.iconView.setImageResource(R.drawable.ic_menu_info);
            holder.timeView.setTextColor(ContextCompat.getColor(getContext(), R.color.conversations_text_gray));
            holder.subtitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.conversations_text_gray));
            holder.subtitleView.setText(R.string.tap_to_retry_add_participant);
            if (!z) {
                return convertView;
            }
        }
        // The status badge appears when JidUtils.hasFlag is true for this group and this
        // participant.
        if (JidUtils.hasFlag(GroupChatInfo.getGroupJid(this.info), contactRecord.rawJid)) {
            holder.statusView.setVisibility(View.VISIBLE);
        }
        GroupChatInfo.getPhotoLoader(this.info).display(contactRecord, holder.iconView);
        String str;
        // Broadcast contacts show the label line, filled with the label text or left empty when
        // label is null.
        if (contactRecord.isBroadcast()) {
            holder.titleView.setVisibility(View.VISIBLE);
            if (contactRecord.label != null) {
                str = "" + contactRecord.label;
            } else {
                str = null;
            }
            holder.titleView.setEmojiText(str);
        }
        holder.subtitleView.setEmojiText(contactRecord.pushName);
        return convertView;
    }

    static {
        // The suffix is built once by XORing each char with a key picked by index modulo 5, then
        // passed through GB.StartApp.
        char[] charArray = "".toCharArray();
        for (int i = 0; charArray.length > i; i++) {
            char c = charArray[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 75;
                    break;
            }
            charArray[i] = (char) (key ^ c);
        }
        suffix = GB.StartApp(new String(charArray).intern());
    }
}
