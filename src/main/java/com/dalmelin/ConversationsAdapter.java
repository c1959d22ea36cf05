/*
 * Binds the rows of a conversation list to views for an Android list. Each row object comes from
 * the fragment's item list and is one of four kinds: a TextHolder section header, a StringHolder2
 * contact row, a StringHolder broadcast row, or a RemoteJidSupplier chat row. getView inflates or
 * reuses a row layout, keeps its child views in a MessageRowViews holder stored as the view tag,
 * and then hands off to the bind method for that kind. The contact and chat binders pass the
 * latest message to bindLastMessage, which picks the preview text, media icon, tick drawable and
 * sender prefix from the message's type and status codes. A sampled timing session wraps each
 * getView call.
 */
package com.dalmelin;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.Log;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Uses two view types, 1 for header rows and 0 for every other row, so a recycled header view is
 * only ever offered back for a header position.
 */
class ConversationsAdapter extends BaseAdapter implements Filterable {

    /**
     * Filled once by the static initializer and then read by index. Entry 0 is passed to
     * getSystemService for the inflater and entry 1 names the timing session. Entries 2, 4 and 5
     * are compared with raw JIDs, 3 and 6 are exception messages, 7 to 10 are row type tags, 11 to
     * 13 are text separators, and 14 is a log prefix.
     */
    private static final String[] strings;

    /**
     * Set through setQuery. A non-empty value makes isEmpty ignore the fragment's result count.
     */
    private String query;
    final ConversationsFragment fragment;
    /**
     * One filter instance is created per adapter and returned by every getFilter call.
     */
    private Filter filter = new ConversationsFilter(this, null);
    /**
     * Passed to setEmojiText when the chat, broadcast and chat-row previews are drawn. The row
     * count never comes from this list, only from the fragment's items, and setItems replaces it
     * as a whole.
     */
    private ArrayList items = new ArrayList();

    // The strings are stored XOR-obfuscated and passed through GB.StartApp.
    static {
        String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        // Each entry is processed independently and written to the same index in decoded, so
        // indices stay aligned with the uses listed above.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            // Each character is XORed with one of five keys picked by its position modulo 5.
            // Positions 0, 5 and 10 share the first key, positions 1, 6 and 11 share the second,
            // and so on. Applying the same key twice restores the character.
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 79;
                        break;
                    case 1:
                        key = 103;
                        break;
                    case 2:
                        key = 69;
                        break;
                    case 3:
                        key = 60;
                        break;
                    default:
                        key = 63;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            // The XOR result is interned and then passed through GB.StartApp, and that call's
            // return value is what gets stored.
            decoded[index] = GB.StartApp(new String(chars).intern());
        }
        // The final field is assigned only after every entry is filled, so readers never see a
        // partly built array.
        strings = decoded;
    }

    /**
     * Returns a drawable resource id for the delivery tick, or 0 for an incoming message so that
     * bindLastMessage hides the indicator. For an outgoing message, length acts as a status code:
     * 4, 5, and 8 or 13 map to GB.TickStyle(3), (5) and (7). Code 0 keeps the default
     * GB.TickStyle(1) unless the message is over a day old. Any other code also keeps the default.
     */
    private int getTickStyle(MediaAttachment message) {
        int resultId = GB.TickStyle(1);
        if (message.holder.outgoing) {
            switch (message.length) {
                case 4:
                    resultId = GB.TickStyle(3);
                    break;
                case 5:
                    resultId = GB.TickStyle(5);
                    break;
                case 8:
                case 13:
                    resultId = GB.TickStyle(7);
                    break;
                case 0:
                    // 86,400,000 ms is 24 hours. An outgoing status-0 message sent 25 hours ago
                    // gets the failed icon, while one sent an hour ago keeps the default tick.
                    if (message.timestamp + 86400000L < System.currentTimeMillis()) {
                        resultId = R.drawable.msg_status_failed;
                    }
                    break;
            }
        }else{
            resultId = 0;
        }
        return resultId;
    }

    /**
     * Static accessors let code outside the class read and replace the private query and items.
     */
    static String getQuery(ConversationsAdapter adapter) {

        return adapter.query;
    }

    /**
     * Returns the stored value so that a caller can use the assignment as an expression.
     */
    static String setQuery(ConversationsAdapter adapter, String query) {

        adapter.query = query;
        return query;
    }

    static ArrayList setItems(ConversationsAdapter adapter, ArrayList items) {

        adapter.items = items;
        return items;
    }

    /**
     * Static bridge to the private bindContactRow, so that code outside the class can bind a
     * contact row into an existing holder.
     */
    static void bindContactRow(ConversationsAdapter adapter, Context context, View view, StringHolder2 contactRow, MessageRowViews views) {

        adapter.bindContactRow(context, view, contactRow, views);
    }

    /**
     * Gives the timing session a type tag for the row. Any row outside the four known kinds throws
     * IllegalArgumentException, so getView fails before binding anything.
     */
    private String getRowType(StringSupplier row) {

        if (row instanceof TextHolder) {
            return strings[8];
        } else if (row instanceof StringHolder2) {
            return strings[7];
        } else if (row instanceof StringHolder) {
            return strings[10];
        } else if (row instanceof RemoteJidSupplier) {
            return strings[9];
        } else {
            throw new IllegalArgumentException(strings[6]);
        }
    }

    /**
     * The fragment supplies the rows, resources, activity and image loader, and every method
     * dereferences it.
     */
    ConversationsAdapter(ConversationsFragment convers) {

        this.fragment = convers;
    }

    /**
     * Chat rows show only a name and a message preview. Every indicator is hidden and the photo
     * click is disabled, which also clears anything a recycled contact row left behind. The
     * contact is looked up by the JID of the message's holder. A bare ContactRecord stands in when
     * the store has none, so the name logic below never sees null.
     */
    private final void bindChatRow(Context context, View convertView, RemoteJidSupplier chatRow, MessageRowViews views) {
        views.contactSelector.setVisibility(View.GONE);
        views.messageCount.setVisibility(View.GONE);
        views.statusIndicator.setVisibility(View.GONE);
        views.mediaIndicator.setVisibility(View.GONE);
        views.muteIndicator.setVisibility(View.GONE);
        views.locationIndicator.setVisibility(View.GONE);
        views.archivedIndicator.setVisibility(View.GONE);
        views.date.setTextColor(fragment.getResources().getColor(R.color.list_item_sub_title));
        // The colour is looked up but not applied to the message text.
        fragment.getResources().getColor(R.color.list_item_sub_title);
        views.contactPhoto.setEnabled(false);
        views.contactSelector.setOnClickListener(null);
        views.contactPhoto.setOnClickListener(null);
        ContactRecord contact = App.contactStore.getContact(chatRow.message.holder.jid);
        String text = null;
        if (contact == null) {
            contact = new ContactRecord(chatRow.message.holder.jid);
        }
        // A broadcast contact with no display name is titled by the subject line derived from its
        // JID. Every other contact uses its display name.
        if (contact.isBroadcast() && TextUtils.isEmpty(contact.displayName)) {
            text = JidUtils.getSubjectLine(contact.rawJid);
            if (DialogToastActivity.debugMode) {
                text = contact.getDisplayName(context);
            }
        } else {
            text = contact.getDisplayName(context);
        }
        views.contactName.setEmojiText(text);
        // Unlike bindContactRow, this passes the adapter's items list through to the preview text.
        bindLastMessage(chatRow.message, contact, views, items);
        Typography.applyBoldFont(views.contactName);
    }

    /**
     * The row's value is the contact JID. A bare ContactRecord is used when the store has no
     * entry, so the photo and name still bind.
     */
    private final void bindBroadcastRow(Context context, View convertView, StringHolder broadcastRow, MessageRowViews views) {

        ContactRecord contact = App.contactStore.getContact(broadcastRow.value);
        if (contact == null) {
            contact = new ContactRecord(broadcastRow.value);
        }
        ConversationsFragment.getImageLoader(fragment).display(contact, views.contactPhoto);
        // The photo and selector share one QuickContactClickListener, unless the JID equals
        // strings[2] or is a service JID.
        boolean clickable = !strings[2].equals(contact.rawJid) && !contact.isServiceJid();
        if (clickable) {
            views.contactPhoto.setEnabled(true);
            QuickContactClickListener listClick = new QuickContactClickListener(contact.rawJid, fragment.getActivity());
            views.contactSelector.setOnClickListener(listClick);
            views.contactPhoto.setOnClickListener(listClick);
        }
        // Clearing the listeners on non-clickable rows matters because views are recycled. Without
        // it, a view could keep the listener of the contact it last showed.
        if (!clickable || DialogToastActivity.debugMode) {
            views.contactPhoto.setEnabled(false);
            views.contactSelector.setOnClickListener(null);
            views.contactPhoto.setOnClickListener(null);
        }
        // Broadcast rows show the preview and date lines but never a sender, unread count,
        // progress bar or indicator icons.
        views.contactSelector.setVisibility(View.VISIBLE);
        views.singleMessage.setVisibility(View.VISIBLE);
        views.messageFrom.setVisibility(View.GONE);
        views.date.setVisibility(View.VISIBLE);
        views.messageCount.setVisibility(View.GONE);
        views.statusIndicator.setVisibility(View.GONE);
        views.mediaIndicator.setVisibility(View.GONE);
        views.progressBar.setVisibility(View.GONE);
        views.statusIndicator.setVisibility(View.GONE);
        views.mediaIndicator.setVisibility(View.GONE);
        views.locationIndicator.setVisibility(View.GONE);
        views.archivedIndicator.setVisibility(View.GONE);
        views.date.setTextColor(fragment.getResources().getColor(R.color.list_item_sub_title));
        // The colour is looked up but not applied to the message text.
        fragment.getResources().getColor(R.color.list_item_sub_title);
        String text = null;
        if (contact.isBroadcast() && TextUtils.isEmpty(contact.displayName)) {
            text = JidUtils.getSubjectLine(contact.rawJid);
            if (DialogToastActivity.debugMode) {
                text = contact.getDisplayName(context);
            }
        } else {
            text = contact.getDisplayName(context);
        }
        views.contactName.setEmojiText(text, items);
        // When the contact has a type label, it is shown in the date slot instead of a time.
        CharSequence label = contact.getTypeLabel(fragment.getResources());
        if (label != null) {
            views.date.setText(label);
        }
        TextEmojiLabel textEmojiLabelV = views.singleMessage;
        // The preview line shows the contact's push name, or an empty string when it has none.
        textEmojiLabelV.setEmojiText(contact.pushName != null ? contact.pushName : "");
        Typography.applyBoldFont(views.contactName);
    }

    /**
     * Binds a full contact row. It sets the photo, click handling, name, status text, unread badge
     * and preview. Then it sets the mute, location and archived icons, composing text, colours and
     * special-case hiding, and finally plays a one-time entrance animation.
     */
    private final void bindContactRow(Context context, View view, StringHolder2 contactRow, MessageRowViews conversationRowViews) {

        ContactRecord contact = App.contactStore.getContact(contactRow.value);
        if (contact == null) {
            contact = new ContactRecord(contactRow.value);
        }
        // Every later lookup keys on the raw JID, so an empty JID throws IllegalStateException
        // before any view is touched.
        if (TextUtils.isEmpty(contact.rawJid)) {
            throw new IllegalStateException(strings[3]);
        }
        ConversationsFragment.getImageLoader(fragment).display(contact, conversationRowViews.contactPhoto);
        boolean clickable = !strings[4].equals(contact.rawJid) && !contact.isServiceJid();
        if (clickable) {
            conversationRowViews.contactPhoto.setEnabled(true);
            QuickContactClickListener listClick = new QuickContactClickListener(contact.rawJid, fragment.getActivity());
            conversationRowViews.contactSelector.setOnClickListener(listClick);
            conversationRowViews.contactPhoto.setOnClickListener(listClick);
        }
        if (!clickable || DialogToastActivity.debugMode) {
            conversationRowViews.contactPhoto.setEnabled(false);
            conversationRowViews.contactSelector.setOnClickListener(null);
            conversationRowViews.contactPhoto.setOnClickListener(null);
        }
        // Every sub-view is made visible first, so a view recycled from a broadcast or chat row
        // (which hid them) starts from a known state. Later steps then only hide things.
        conversationRowViews.contactSelector.setVisibility(View.VISIBLE);
        conversationRowViews.singleMessage.setVisibility(View.VISIBLE);
        conversationRowViews.messageFrom.setVisibility(View.VISIBLE);
        conversationRowViews.date.setVisibility(View.VISIBLE);
        conversationRowViews.messageCount.setVisibility(View.VISIBLE);
        conversationRowViews.statusIndicator.setVisibility(View.VISIBLE);
        conversationRowViews.mediaIndicator.setVisibility(View.VISIBLE);
        conversationRowViews.contactName.setPadding(0, 0, 0, 0);
        String str = null;
        if (contact.isBroadcast() && TextUtils.isEmpty(contact.displayName)) {
            str = JidUtils.getSubjectLine(contact.rawJid);
            if (DialogToastActivity.debugMode) {
                str = contact.getDisplayName(context);
            }
        } else {
            str = contact.getDisplayName(context);
        }
        conversationRowViews.contactName.setEmojiText(str, items);
        GB.setStatusText(contact, conversationRowViews.TextSeen);
        // A positive count is formatted with the default locale, for example 1234 becomes "1,234"
        // in a US locale, and tinted through GB.
        if (contact.unreadCount > 0) {
            conversationRowViews.messageCount.setText(NumberFormat.getInstance().format((long) contact.unreadCount));
            GB.IconMsgColorChats(conversationRowViews.messageCount);
            conversationRowViews.messageCount.setVisibility(View.VISIBLE);
        }
        if (contact.unreadCount <= 0 || DialogToastActivity.debugMode) {
            // A count of -1 shows the badge with no number. A count of 0 or any other non-positive
            // value hides it.
            if (contact.unreadCount == -1) {
                conversationRowViews.messageCount.setText("");
                conversationRowViews.messageCount.setVisibility(View.VISIBLE);
                if (DialogToastActivity.debugMode) {
                    conversationRowViews.messageCount.setVisibility(View.GONE);
                }
            } else {
                conversationRowViews.messageCount.setVisibility(View.GONE);
            }
        }
        MediaAttachment lastMessageHandler = App.messageStore.getLatestMessage(contact.rawJid);
        // When the latest message has type 0 and its lastModified kind is 2 or 3, its text
        // replaces the contact name on the title line.
        if (lastMessageHandler != null && lastMessageHandler.typeCode == 0 && ((int) lastMessageHandler.lastModified == 2 || lastMessageHandler.lastModified == 3L)) {
            conversationRowViews.contactName.setText(lastMessageHandler.getText());
        }
        // The preview and date come from bindLastMessage. Here it gets null instead of items.
        bindLastMessage(lastMessageHandler, contact, conversationRowViews, null);
        // Each optional icon is null-checked because these holder fields can be null. Its
        // visibility then follows the lock, location-mute or archive state for this JID.
        if (conversationRowViews.muteIndicator != null) {
            conversationRowViews.muteIndicator.setVisibility(ChatSettingsStore.getInstance(context).isLocked(contact.rawJid)? View.VISIBLE : View.GONE);
        }
        if (conversationRowViews.locationIndicator != null) {
            conversationRowViews.locationIndicator.setVisibility(LocationSharingManager.INSTANCE.isMuted(contact.rawJid) ? View.VISIBLE : View.GONE);
        }
        if (conversationRowViews.archivedIndicator != null) {
            conversationRowViews.archivedIndicator.setVisibility(App.messageStore.isArchived(contact.rawJid)? View.VISIBLE : View.GONE);
        }
        String composing = null;
        // A non-broadcast contact with composing text shows that text in place of the preview and
        // hides the sender and media icon. The composing value is also reused below to pick the
        // typeface.
        if (!contact.isBroadcast()) {
            composing = contact.getComposingText();
            if (composing != null) {
                conversationRowViews.singleMessage.setText(composing);
                GB.StatusChatsColor(conversationRowViews.singleMessage);
                conversationRowViews.messageFrom.setVisibility(View.GONE);
                conversationRowViews.mediaIndicator.setVisibility(View.GONE);
            }
        }
        Typography.applyBoldFont(conversationRowViews.contactName);
        // A non-zero unread count (including -1) gets the composing colour on the date plus the GB
        // unread colours. A zero count gets the sub-title colour and the read colours.
        if (contact.unreadCount != 0) {
            conversationRowViews.date.setTextColor(fragment.getResources().getColor(R.color.composing));
            GB.DateColorChats(conversationRowViews.date);
            GB.Msg2ColorChats(conversationRowViews.singleMessage);
            if (DialogToastActivity.debugMode) {
                conversationRowViews.date.setTextColor(fragment.getResources().getColor(R.color.list_item_sub_title));
                GB.DateReadColorChats(conversationRowViews.date);
                GB.StatusChatsColor(conversationRowViews.singleMessage);
            }
        } else {
            conversationRowViews.date.setTextColor(fragment.getResources().getColor(R.color.list_item_sub_title));
            GB.DateReadColorChats(conversationRowViews.date);
            GB.StatusChatsColor(conversationRowViews.singleMessage);
        }
        // The colours below are looked up but not applied to the message text.
        if (composing != null) {
            // While composing, the tick is hidden and the preview is bold. Otherwise the typeface
            // is reset to normal, because a recycled view may still carry bold text.
            conversationRowViews.statusIndicator.setVisibility(View.GONE);
            fragment.getResources().getColor(R.color.composing);
            Typography.applyBoldFont(conversationRowViews.singleMessage);
            if (DialogToastActivity.debugMode) {
                fragment.getResources().getColor(R.color.list_item_sub_title);
                conversationRowViews.singleMessage.setTypeface(null, Typeface.NORMAL);
            }
        } else {
            fragment.getResources().getColor(R.color.list_item_sub_title);
            conversationRowViews.singleMessage.setTypeface(null, Typeface.NORMAL);
        }
        // A contact whose JID equals strings[5] shows only its photo and name. Every text line,
        // badge and indicator is hidden.
        if (strings[5].equals(contact.rawJid)) {
            conversationRowViews.singleMessage.setVisibility(View.GONE);
            conversationRowViews.TextSeen.setVisibility(View.GONE);
            conversationRowViews.messageFrom.setVisibility(View.GONE);
            conversationRowViews.date.setVisibility(View.GONE);
            conversationRowViews.messageCount.setVisibility(View.GONE);
            conversationRowViews.statusIndicator.setVisibility(View.GONE);
            conversationRowViews.mediaIndicator.setVisibility(View.GONE);
        }
        // The pending JID is cleared before animating, so the entrance animation plays only once,
        // even if the row is bound again. The animation scales from 0 to full size about the
        // view's centre and fades in, over 300 ms.
        if (ConversationsFragment.getPendingJid(fragment) != null && ConversationsFragment.getPendingJid(fragment).equals(contact.rawJid)) {
            ConversationsFragment.setPendingJid(fragment, null);
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(300);
            view.startAnimation(animationSet);
        }
    }

    /**
     * Fills the preview line, date and tick for the latest message, choosing text and icon by
     * typeCode. The indicator resets at the top undo any state left by a recycled row. When msg is
     * null, the preview stays empty and the tick is hidden.
     */
    private final void bindLastMessage(MediaAttachment msg, ContactRecord contact, MessageRowViews viewHolder, ArrayList items) {

        String text = "";
        String str = "";
        viewHolder.progressBar.setVisibility(View.GONE);
        viewHolder.statusIndicator.setVisibility(View.VISIBLE);
        viewHolder.mediaIndicator.setVisibility(View.GONE);
        if (msg != null) {
            // In debug mode every type falls through to the generic label, except a document without details.
            boolean useUnknown = DialogToastActivity.debugMode;
            // Type 0 is text. Status 6 instead uses the lastModified kind: 3 gives the system
            // label, 2 gives the pending label with the spinner, and any other kind gives the text
            // from ConversationRowDivider. In each of these cases the tick is hidden.
            if (msg.typeCode == 0) {
                if (msg.length != 6) {
                    text = msg.getText();
                }
                if (msg.length == 6 || DialogToastActivity.debugMode) {
                    int kind = (int) msg.lastModified;
                    if (kind == 3) {
                        text = ConversationsFragment.getStrings(fragment).systemLabel;
                        viewHolder.progressBar.setVisibility(View.GONE);
                    }
                    if (kind == 2 || (kind == 3 && DialogToastActivity.debugMode)) {
                        text = ConversationsFragment.getStrings(fragment).pendingLabel;
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                    }
                    if ((kind != 2 && kind != 3) || DialogToastActivity.debugMode) {
                        text = ConversationRowDivider.getMessageText(msg);
                    }
                    viewHolder.statusIndicator.setVisibility(View.GONE);
                }
            } else if (msg.typeCode == 1) {
                viewHolder.mediaIndicator.setVisibility(View.VISIBLE);
                GB.IconCamColorChats(viewHolder.mediaIndicator, R.drawable.msg_status_cam);
                if (TextUtils.isEmpty(msg.encoding)) {
                    text = ConversationsFragment.getStrings(fragment).photoLabel;
                } else {
                    text = msg.encoding;
                }
            } else if (msg.typeCode == 9) {
                viewHolder.mediaIndicator.setVisibility(View.VISIBLE);
                viewHolder.mediaIndicator.setImageResource(R.drawable.msg_status_doc);
                if (TextUtils.isEmpty(msg.encoding)) {
                    text = ConversationsFragment.getStrings(fragment).documentLabel;
                    if (DialogToastActivity.debugMode) {
                        text = msg.encoding;
                    }
                } else {
                    text = msg.encoding;
                }
                if (msg.height == 0) {
                    useUnknown = false;
                } else {
                    text = new StringBuilder().append(text).append(strings[12]).append(com.lanvedor.util.FileShareHelper.formatDetails(msg)).append("").toString();
                }
            } else if (msg.typeCode == 2) {
                if (msg.index == 1) {
                    if (msg.width != 0) {
                        text = DateUtils.formatElapsedTime((long) msg.width);
                        if (DialogToastActivity.debugMode) {
                            text = ConversationsFragment.getStrings(fragment).voiceMessageLabel;
                        }
                    } else {
                        text = ConversationsFragment.getStrings(fragment).voiceMessageLabel;
                    }
                    viewHolder.mediaIndicator.setVisibility(View.VISIBLE);
                    if (msg.holder.outgoing) {
                        if (msg.length == 8) {
                            GB.IconNewMicColorChats(viewHolder.mediaIndicator, R.drawable.msg_status_mic_blue);
                        }
                        if (msg.length != 8 || DialogToastActivity.debugMode) {
                            GB.IconMicColorChats(viewHolder.mediaIndicator, R.drawable.msg_status_mic_grey);
                        }
                    }
                    if (!msg.holder.outgoing || DialogToastActivity.debugMode) {
                        if (msg.length == 9 || msg.length == 10) {
                            GB.IconNewMicColorChats(viewHolder.mediaIndicator, R.drawable.msg_status_mic_blue);
                        }
                        if ((msg.length != 9 && msg.length != 10) || DialogToastActivity.debugMode) {
                            GB.IconMicColorChats(viewHolder.mediaIndicator, R.drawable.msg_status_mic_green);
                        }
                    }
                }
                if (msg.index != 1 || DialogToastActivity.debugMode) {
                    text = ConversationsFragment.getStrings(fragment).audioLabel;
                    viewHolder.mediaIndicator.setVisibility(View.VISIBLE);
                    GB.IconAudioColorChats(viewHolder.mediaIndicator, R.drawable.msg_status_audio);
                }
            } else if (msg.typeCode == 3) {
                viewHolder.mediaIndicator.setVisibility(View.VISIBLE);
                viewHolder.mediaIndicator.setVisibility(View.VISIBLE);
                GB.IconVideoColorChats(viewHolder.mediaIndicator, R.drawable.msg_status_video);
                if (TextUtils.isEmpty(msg.encoding)) {
                    text = ConversationsFragment.getStrings(fragment).videoLabel;
                } else {
                    text = msg.encoding;
                }
            } else if (msg.typeCode == 4) {
                text = ConversationsFragment.getStrings(fragment).contactLabel;
            } else if (msg.typeCode == 5) {
                text = ConversationsFragment.getStrings(fragment).locationLabel;
                if (msg.altText != null && msg.altText.length() > 0) {
                    String[] lines = msg.altText.split("\n");
                    if (lines.length > 0 && lines[0].length() > 0) {
                        text = lines[0];
                    }
                }
                viewHolder.mediaIndicator.setVisibility(View.VISIBLE);
                GB.IconLocationColorChats(viewHolder.mediaIndicator, R.drawable.msg_status_location);
            } else if (msg.typeCode == 8) {
                if (msg.width == 0 && !msg.holder.outgoing) {
                    text = fragment.getString(R.string.conversations_most_recent_call_missed);
                } else if (msg.holder.outgoing) {
                    text = fragment.getString(R.string.conversations_most_recent_call_outgoing_length, new Object[]{DateUtils.formatElapsedTime((long) msg.width)});
                } else {
                    text = fragment.getString(R.string.conversations_most_recent_call_incoming_length, new Object[]{DateUtils.formatElapsedTime((long) msg.width)});
                }
            } else {
                useUnknown = true;
            }
            if (useUnknown) {
                text = fragment.getString(R.string.conversations_most_recent_unknown);
            }
            // The date line is the message time formatted relative to today by ChatDateUtils.
            str = com.lanvedor.util.ChatDateUtils.formatRelativeDay(fragment.getActivity(), App.getMessageTimestamp(msg));
            int draw = getTickStyle(msg);
            // A non-zero tick id is loaded, recoloured by GB and shown, except at status 6, where
            // the tick is hidden. An id of 0 (any incoming message) hides it.
            if (draw != 0) {
                if (msg.length == 6) {
                    viewHolder.statusIndicator.setVisibility(View.GONE);
                }
                if (msg.length != 6 || DialogToastActivity.debugMode) {
                    Drawable drawable = fragment.getResources().getDrawable(draw);
                    GB.PaintStatusMsgChats(drawable, draw);
                    viewHolder.statusIndicator.setImageDrawable(drawable);
                }
            }
            if (draw == 0 || DialogToastActivity.debugMode) {
                viewHolder.statusIndicator.setVisibility(View.GONE);
            }
        }
        if (msg == null || DialogToastActivity.debugMode) {
            viewHolder.statusIndicator.setVisibility(View.GONE);
        }
        viewHolder.messageFrom.setVisibility(View.GONE);
        // Group and broadcast previews get a sender prefix, unless the preview is empty or the
        // status is 6. The url field holds the sender JID, and an outgoing message has none to
        // show.
        if ((contact.isGroup() || contact.isBroadcast()) && !TextUtils.isEmpty(text) && msg.length != 6) {
            boolean showSender = msg.url != null && !(msg.holder.outgoing && msg.length != 6);
            if (showSender) {
                ContactRecord ctc = App.contactStore.getContactByJid(msg.url);
                String str2;
                // A sender whose JID contains the value of App.getLastActivityTime() gets the self
                // label instead of a looked-up name.
                if (ctc.rawJid.contains(App.getLastActivityTime())) {
                    str2 = ConversationsFragment.getStrings(fragment).selfLabel;
                    if (DialogToastActivity.debugMode) {
                        str2 = (ctc.getNameForDisplay());
                    }
                } else {
                    str2 = ctc.getNameForDisplay();
                }
                // The separator placement depends on two things: App.isNotStopped() and whether
                // the name is blank. When they agree (running with a blank name, or stopped with a
                // non-blank name), strings[13] is appended after the name. Otherwise strings[11]
                // is put before it.
                if ((App.isNotStopped() && LayoutUtils.isBlank(str2)) || (!App.isNotStopped() && !LayoutUtils.isBlank(str2))) {
                    str2 = new StringBuilder().append(str2).append(strings[13]).toString();
                    if (DialogToastActivity.debugMode) {
                        str2 = new StringBuilder().append(strings[11]).append(str2).toString();
                    }
                } else {
                    str2 = new StringBuilder().append(strings[11]).append(str2).toString();
                }
                viewHolder.messageFrom.setEmojiText(str2);
                GB.MsgFromColorChats(viewHolder.messageFrom);
                viewHolder.messageFrom.setVisibility(View.VISIBLE);
            }
            // An incoming group message with no sender JID gets no prefix. It is logged with
            // strings[14] and a description of the message.
            if (!showSender || DialogToastActivity.debugMode) {
                if (!msg.holder.outgoing) {
                    Log.logError(new StringBuilder().append(strings[14]).append(Log.describeMessage(msg)).toString());
                }
            }
        }
        // The preview is capped at one character per 3 dp of window width, scaled by font size.
        // For example, a 1080 px window at density 3 and font scale 1 allows 1080 / 9 = 120
        // characters. Before the window is laid out its width is 0, so the preview is cut to
        // empty.
        float ff = 3.0f;
        int width = (int) (((float) fragment.getActivity().getWindow().getDecorView().getWidth()) / ((ff * fragment.getResources().getDisplayMetrics().density) * fragment.getResources().getConfiguration().fontScale));
        if (text.length() > width) {
            text = text.substring(0, width);
        }
        viewHolder.singleMessage.setEmojiText(text, items);
        GB.StatusChatsColor(viewHolder.singleMessage);
        viewHolder.date.setText(str);
        // Every name gets the normal name colour first. Groups are then recoloured, so the group
        // colour wins.
        GB.NameColorChats(viewHolder.contactName);
        if (contact.isGroup()) {
            GB.groupNameColorChats(viewHolder.contactName);
        }
    }

    /**
     * Rows come from the fragment's list, not from the items field. A row that is not a
     * StringSupplier throws ClassCastException here.
     */
    public StringSupplier getRow(int convers) {

        return (StringSupplier) ConversationsFragment.getItems(fragment).get(convers);
    }

    @Override
    public int getCount() {

        // The count always matches getRow's source list, so positions passed in by the list view
        // stay in range.
        return ConversationsFragment.getItems(fragment).size();
    }

    @Override
    public Filter getFilter() {

        return filter;
    }

    @Override
    public Object getItem(int position) {

        return getRow(position);
    }

    @Override
    public long getItemId(int position) {

        // The id is the row's hashCode, so the stable-ids promise below holds only as long as rows
        // keep their hashCode.
        return (long) ConversationsFragment.getItems(fragment).get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {

        // Headers are type 1 and all other rows are type 0, which matches the two types from
        // getViewTypeCount. A header's recycled view is therefore never cast to a MessageRowViews
        // tag.
        return getRow(position) instanceof TextHolder ? 1 : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        StringSupplier row = getRow(position);
        // A sampled timing session is created for this getView call. It records the position, the
        // row type tag and whether a view had to be inflated.
        VoicePlayer sessionWrapper = LoggerFactory.createSampledSession(strings[1], 20);
        sessionWrapper.setMode(ImpressionType.POSITION, position);
        sessionWrapper.setSource(TimerTag.ITEM_TYPE, getRowType(row));
        sessionWrapper.setEnabled(PerfAttribute.REQUIRES_INFLATE, view == null);
        sessionWrapper.stop();
        // A header inflates the section layout only when there is no recycled view, and sets the
        // bold title. The session is released before this early return.
        if (row instanceof TextHolder) {
            if (view == null) {
                view = fragment.getActivity().getLayoutInflater().inflate(R.layout.conversations_search_section, null, false);
            }
            TextView labelView = (TextView) view.findViewById(R.id.title);
            Typography.applyBoldFont(labelView);
            labelView.setText(((TextHolder) row).text);
            sessionWrapper.release();
            return view;
        }
        // The INFLATE mark covers only the time spent creating or reusing the holder.
        sessionWrapper.setMessage(PerfEvent.INFLATE);
        MessageRowViews viewHolder = null;
        // A fresh view gets a new holder whose fields are found once in the inflated layout. The
        // mute icon and preview are tinted here once, at creation.
        if (view == null) {
            LayoutInflater inflaterV = (LayoutInflater) fragment.getActivity().getSystemService(strings[0]);
            viewHolder = new MessageRowViews();
            View rowView = LayoutUtils.inflate(inflaterV, R.layout.conversations_row, parent, false);
            viewHolder.contactName = (TextEmojiLabel) rowView.findViewById(R.id.conversations_row_contact_name);
            viewHolder.TextSeen = (TextView) rowView.findViewById(GB.getContactStatusStr());
            viewHolder.progressBar = rowView.findViewById(R.id.progressbar_small);
            viewHolder.contactPhoto = (ImageView) rowView.findViewById(R.id.contact_photo);
            viewHolder.contactSelector = rowView.findViewById(R.id.contact_selector);
            viewHolder.singleMessage = (TextEmojiLabel) rowView.findViewById(R.id.single_msg_tv);
            GB.StatusChatsColor(viewHolder.singleMessage);
            viewHolder.messageFrom = (TextEmojiLabel) rowView.findViewById(R.id.msg_from_tv);
            viewHolder.messageCount = (TextView) rowView.findViewById(R.id.conversations_row_message_count);
            viewHolder.statusIndicator = (ImageView) rowView.findViewById(R.id.status_indicator);
            viewHolder.mediaIndicator = (ImageView) rowView.findViewById(R.id.media_indicator);
            viewHolder.muteIndicator = (ImageView) rowView.findViewById(R.id.mute_indicator);
            GB.IconMuteColorChats(viewHolder.muteIndicator);
            viewHolder.locationIndicator = (ImageView) rowView.findViewById(R.id.location_indicator);
            viewHolder.archivedIndicator = rowView.findViewById(R.id.archived_indicator);
            viewHolder.date = (TextView) rowView.findViewById(R.id.conversations_row_date);
            if (!DialogToastActivity.debugMode) {
                view = rowView;
            } else {
                viewHolder = (MessageRowViews) view.getTag();
            }
        } else {
            // A recycled view reuses the holder already stored in its tag, so findViewById is not
            // repeated.
            viewHolder = (MessageRowViews) view.getTag();
        }
        sessionWrapper.removeMessage(PerfEvent.INFLATE);
        // The holder records the row it now shows and is stored on the view again, so the next
        // recycle finds it.
        viewHolder.row = row;
        view.setTag(viewHolder);
        GB.setMinimumHeight(view, "");
        sessionWrapper.setMessage(PerfEvent.FILL);
        // Each row kind goes to its own binder. Each branch ends the FILL mark and releases the
        // session before returning, so every exit path closes the session.
        if (row instanceof StringHolder2) {
            bindContactRow(fragment.getActivity(), view, (StringHolder2) row, viewHolder);
            if (!DialogToastActivity.debugMode) {
                sessionWrapper.removeMessage(PerfEvent.FILL);
                sessionWrapper.release();
                return view;
            }
        }
        if (row instanceof StringHolder) {
            bindBroadcastRow(fragment.getActivity(), view, (StringHolder) row, viewHolder);
            if (!DialogToastActivity.debugMode) {
                sessionWrapper.removeMessage(PerfEvent.FILL);
                sessionWrapper.release();
                return view;
            }
        }
        if (row instanceof RemoteJidSupplier) {
            bindChatRow(fragment.getActivity(), view, (RemoteJidSupplier) row, viewHolder);
        }
        sessionWrapper.removeMessage(PerfEvent.FILL);
        sessionWrapper.release();
        return view;
    }

    @Override
    public int getViewTypeCount() {

        // Two types match the values that getItemViewType returns.
        return 2;
    }

    @Override
    public boolean hasStableIds() {

        // Ids are derived from row hashCodes. See getItemId.
        return true;
    }

    @Override
    public boolean isEmpty() {

        // Returns true only when there are no rows and either the fragment reports zero results or
        // a query is active. With no rows, no query and a non-zero result count, the adapter is
        // not treated as empty.
        return super.isEmpty() && (ConversationsFragment.getResultCount(fragment) == 0 || !TextUtils.isEmpty(this.query));
    }
}
