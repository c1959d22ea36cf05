/*
 * Fills each row of a broadcast list built from a message-store cursor. A row shows a preview of
 * the last message, its relative date, a progress circle of delivered versus total recipients, and
 * a recipient label trimmed to the row's measured width. refresh swaps in a new cursor. newView
 * inflates a row and bindView fills it for the cursor's current position.
 */
package com.dalmelin;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.ByteCodec;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;
import com.lanvedor.util.ChatDateUtils;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.Collections;

class BroadcastsAdapter extends CursorAdapter {
    /**
     * Four strings set once by the static block below. Index 0 is logged when a message has no
     * url, index 1 goes between names when measuring, index 2 goes between names in the shown
     * label, and index 3 is passed to readMessage.
     */
    private static final String[] strings;
    final Broadcasts broadcasts;

    static {
        // Fill order: step starts at -1, so the default branch stores index 0, then steps 0, 1 and
        // 2 store indexes 1, 2 and 3; step 2 also publishes the array and leaves the loop.
        String[] values = new String[4];
        int step = -1;
        String text = "";
        String[] valuesRef = values;
        int index = 0;
        while (true) {
            char[] chars = text.toCharArray();
            int length = chars.length;
            int pos = 0;
            while (length > pos) {
                int key;
                char c = chars[pos];
                switch (pos % 5) {
                    case 0:
                        key = 18;
                        break;
                    case 1:
                        key = 2;
                        break;
                    case 2:
                        key = 88;
                        break;
                    case 3:
                        key = 6;
                        break;
                    default:
                        key = 23;
                        break;
                }
                // Each char is XORed with a key picked by its position modulo 5 before the result
                // goes through GB.StartApp.
                chars[pos] = (char) (key ^ c);
                pos++;
            }
            text = GB.StartApp(new String(chars).intern());
            switch (step) {
                case 0:
                    valuesRef[index] = text;
                    step = 1;
                    text = "";
                    index = 2;
                    valuesRef = values;
                    continue;
                case 1:
                    valuesRef[index] = text;
                    index = 3;
                    valuesRef = values;
                    step = 2;
                    text = "";
                    continue;
                case 2:
                    valuesRef[index] = text;
                    strings = values;
                    break;
                default:
                    valuesRef[index] = text;
                    step = 0;
                    text = "";
                    index = 1;
                    valuesRef = values;
                    continue;
            }
            break;
        }
    }

    public BroadcastsAdapter(Broadcasts broadcasts) {
        // The adapter starts on a fresh broadcasts cursor, and refresh replaces it later.
        super(broadcasts, App.messageStore.getBroadcastsCursor());
        this.broadcasts = broadcasts;
    }

    public void refresh() {
        // CursorAdapter.changeCursor closes the cursor it replaces, so the old one must not be
        // used after this.
        changeCursor(App.messageStore.getBroadcastsCursor());
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        boolean debug = DialogToastActivity.debugMode;
        // The message for the current row is stored as the view's tag so later code can get it
        // from the view.
        MediaAttachment message = App.messageStore.readMessage(cursor, strings[3]);
        view.setTag(message);
        TextEmojiLabel textEmojiLabel = (TextEmojiLabel) view.findViewById(R.id.single_msg_tv);
        String preview = "";
        // Outside debug mode, a text message previews its body and each listed media, location or
        // contact type previews its fixed label. Any other typeCode leaves the preview empty.
        switch (message.typeCode) {
            case 0:
                preview = message.getText();
                if (!debug) {
                    break;
                }
            case 1:
                preview = this.broadcasts.getString(R.string.conversations_most_recent_image);
                if (!debug) {
                    break;
                }
            case 2:
                preview = this.broadcasts.getString(R.string.conversations_most_recent_audio);
                if (!debug) {
                    break;
                }
            case 3:
                preview = this.broadcasts.getString(R.string.conversations_most_recent_video);
                if (!debug) {
                    break;
                }
            case 9:
                preview = this.broadcasts.getString(R.string.conversations_most_recent_document);
                if (!debug) {
                    break;
                }
            case 5:
                preview = this.broadcasts.getString(R.string.conversations_most_recent_location);
                if (!debug) {
                    break;
                }
            case 4:
                preview = this.broadcasts.getString(R.string.conversations_most_recent_contact);
                break;
            default:
                break;
        }
        textEmojiLabel.setEmojiText(preview);
        ((ImageView) view.findViewById(R.id.status_indicator)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.conversations_row_date)).setText(ChatDateUtils.formatRelativeDay(this.broadcasts, App.getMessageTimestamp(message)) + " ");
        String[] split;
        // A null url gives an empty recipient array, so the delivered count and the name label
        // below both start from nothing.
        if (message.url != null) {
            split = message.url.split("");
            if (debug) {
                split = new String[0];
                Log.e(strings[0]);
            }
        } else {
            split = new String[0];
            Log.e(strings[0]);
        }
        int length = split.length;
        int i = 0;
        int delivered = 0;
        // A recipient's copy is fetched by a Token built from the element, true and this message's
        // holder id. It counts as delivered when ByteCodec.compare of its length field with 5 is
        // zero or more.
        while (i < length) {
            MediaAttachment recipientMessage = App.messageStore.getMessage(new Token(split[i], true, message.holder.id));
            if (recipientMessage != null && ByteCodec.compare(recipientMessage.length, 5) >= 0) {
                delivered++;
            }
            i++;
            if (debug) {
                break;
            }
        }
        ((ImageView) view.findViewById(R.id.contact_photo)).setImageDrawable(new ProgressCircleDrawable(this.broadcasts, delivered, message.count == 0 ? split.length : message.count));
        // 1073741824 is MeasureSpec.EXACTLY (1 << 30) and mode 0 is UNSPECIFIED. This measures the
        // row at full window width with free height before layout, so the name holder's width is
        // known here.
        view.measure(View.MeasureSpec.makeMeasureSpec(this.broadcasts.getWindow().getDecorView().getWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(-2, 0));
        View findViewById = view.findViewById(R.id.conversations_row_contact_name_holder);
        int measuredWidth = (findViewById.getMeasuredWidth() - findViewById.getPaddingRight()) + findViewById.getPaddingLeft();
        ArrayList<String> arrayList = new ArrayList<>();
        ArrayList<String> arrayList2 = new ArrayList<>();
        ArrayList<Contact> arrayList3 = new ArrayList<>();
        int length2 = split.length;
        int i3 = 0;
        // Contacts with no address, or with neither contactName nor displayName, are listed by
        // normalized jid. The others are listed by contactName, falling back to displayName.
        while (i3 < length2) {
            Contact contact = App.contactStore.getContact(split[i3]);
            arrayList3.add(contact);
            boolean handled = false;
            if (contact.address == null) {
                arrayList2.add(contact.getNormalizedJid());
                handled = !debug;
            }
            if (!handled && !TextUtils.isEmpty(contact.contactName)) {
                arrayList.add(contact.contactName);
                handled = !debug;
            }
            if (!handled) {
                if (TextUtils.isEmpty(contact.displayName)) {
                    arrayList2.add(contact.getNormalizedJid());
                } else {
                    arrayList.add(contact.displayName);
                    if (debug) {
                        arrayList2.add(contact.getNormalizedJid());
                    }
                }
            }
            i3++;
            if (debug) {
                break;
            }
        }
        // Names and jids are sorted separately, then the jids are appended after all names.
        Collections.sort(arrayList);
        Collections.sort(arrayList2);
        arrayList.addAll(arrayList2);
        TextView textView = (TextView) view.findViewById(R.id.conversations_row_contact_name);
        String overflow = "";
        String str = "";
        int shown = 0;
        // Builds the label greedily. From the second name on, it first keeps an overflow text
        // built from the shown names and the remaining count, if that text fits. Then it checks
        // whether adding this name would exceed the width.
        for (String name : arrayList) {
            float measureText = textView.getPaint().measureText(str + strings[1] + name);
            if (str.length() != 0) {
                int remaining = arrayList.size() - shown;
                String candidate = String.format(App.appConfig.getPlural(R.plurals.broadcast_participants_overflow, remaining), str, Integer.valueOf(remaining));
                if (textView.getPaint().measureText(candidate) < ((float) measuredWidth)) {
                    overflow = candidate;
                }
            }
            // On overflow with nothing shown yet, a lone recipient shows its full name, otherwise
            // the label becomes the n-recipients plural. With names already shown, the last
            // overflow text that fit is used, otherwise the n-recipients plural. For example, with
            // five names, two shown and the third too wide, remaining is 3.
            if (measureText > ((float) measuredWidth)) {
                if (str.length() == 0) {
                    if (arrayList.size() == 1 && !debug) {
                        str = name;
                        break;
                    }
                    str = String.format(App.appConfig.getPlural(R.plurals.broadcast_n_recipients, arrayList.size()), Integer.valueOf(arrayList.size()));
                    if (!debug) {
                        break;
                    }
                }
                if (overflow.length() > 0 && !debug) {
                    str = overflow;
                    break;
                }
                str = String.format(App.appConfig.getPlural(R.plurals.broadcast_n_recipients, arrayList.size()), Integer.valueOf(arrayList.size()));
                if (!debug) {
                    break;
                }
            }
            if (str.length() > 0) {
                str = str + strings[2];
            }
            str = str + name;
            shown++;
            if (debug) {
                break;
            }
        }
        textView.setText(str);
        view.findViewById(R.id.conversations_row_message_count).setVisibility(View.GONE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // attachToRoot is false because the list attaches rows returned from newView itself.
        return LayoutUtils.inflate(this.broadcasts.getLayoutInflater(), R.layout.conversations_row, viewGroup, false);
    }
}
