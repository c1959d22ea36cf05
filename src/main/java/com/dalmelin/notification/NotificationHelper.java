/*
 * Builds the text shown in message notifications and popups: title/body pairs, one-line previews,
 * ticker text and media summaries, plus a table of timed mutes. createContent, getMessageText and
 * getTickerText choose among one-to-one, group, own-message and system-row cases, calling
 * getMessageSummary for non-text messages and getDisplayName for senders. Separators and log texts
 * come from the strings table filled once by the static initializer. mutedUntil maps a chat jid to
 * an expiry in epoch milliseconds; muteChat writes it, isMuteActive reads and prunes it,
 * clearMutes empties it, and isChatMuted combines it with the per-chat lock setting.
 */
package com.dalmelin.notification;

import android.content.Context;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.ChatSettingsStore;
import com.dalmelin.CodePointFlags;
import com.dalmelin.ContactRecord;
import com.dalmelin.ConversationRowDivider;
import com.dalmelin.JidUtils;
import com.dalmelin.R;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.FileShareHelper;
import com.lanvedor.util.Log;

import java.util.HashMap;

public final class NotificationHelper {

    /**
     * Public and shared: keys are chat jids, values are Long expiry times compared with
     * System.currentTimeMillis(); entries leave only when isMuteActive finds them expired or
     * clearMutes runs.
     */
    public static HashMap mutedUntil;
    private static final String[] strings;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[40];
        // Each entry is XORed position by position with a key that cycles every five characters,
        // then passed through GB.StartApp and stored at the same index; the methods below read
        // indexes 0 to 39 directly.
        for (int index = 0; index < encoded.length; index++) {
            char[] ac = encoded[index].toCharArray();
            for (int l = 0; l < ac.length; l++) {
                int i1;
                switch (l % 5) {
                    case 0:
                        i1 = 41;
                        break;
                    case 1:
                        i1 = 21;
                        break;
                    case 2:
                        i1 = 5;
                        break;
                    case 3:
                        i1 = 71;
                        break;
                    default:
                        i1 = 48;
                        break;
                }
                ac[l] = (char) (i1 ^ ac[l]);
            }
            decoded[index] = GB.StartApp(new String(ac).intern());
        }
        strings = decoded;
        mutedUntil = new HashMap();
    }

    /**
     * Returns a title/body pair. Text messages (typeCode 0) longer than 1024 characters are cut to
     * 1020. In groups the title is the group name for system rows (length 6, body from
     * ConversationRowDivider), sender + strings[38] + group name when msg.url is set, else the
     * group name alone. Other types use getMessageSummary as the body and add the sender prefix
     * only for groups with msg.url set. A null message yields two empty strings; gjc must be
     * non-null otherwise.
     */
    public static TextPair createContent(Context c, MediaAttachment msg, ContactRecord gjc) {
        TextPair textPair;
        if(msg == null)
            textPair = new TextPair("", "");
        else if(msg.typeCode == 0) {
            String s = msg.getText();
            if(s != null && (long)s.length() > 1024L)
                s = truncate(s);
            if(gjc.isGroup()) {
                if(msg.length == 6) {
                    String s1 = gjc.getDisplayName(c);
                    String s4 = ConversationRowDivider.getMessageText(msg);
                    TextPair textPair4 = new TextPair(s1, s4);
                    textPair = textPair4;
                } else
                if(msg.url != null) {
                    // msg.url is used as the sender's jid for the contact lookup.
                    String s5 = App.contactStore.getContact(msg.url).getDisplayName(c);
                    String s2 = gjc.getDisplayName(c);
                    String s6 = (new StringBuilder(String.valueOf(s5))).append(strings[38]).append(s2).toString();
                    TextPair textPair5 = new TextPair(s6, s);
                    textPair = textPair5;
                } else {
                    TextPair textPair6 = new TextPair(gjc.getDisplayName(c), s);
                    textPair = textPair6;
                }
            } else {
                String s3 = gjc.getDisplayName(c);
                TextPair textPair7 = new TextPair(s3, s);
                textPair = textPair7;
            }
        } else {
            String s7 = getMessageSummary(c, msg);
            if(gjc.isGroup() && msg.url != null) {
                String s9 = App.contactStore.getContact(msg.url).getDisplayName(c);
                String s8 = gjc.getDisplayName(c);
                String s10 = (new StringBuilder(String.valueOf(s9))).append(strings[39]).append(s8).toString();
                TextPair textPair8 = new TextPair(s10, s7);
                textPair = textPair8;
            } else {
                TextPair textPair9 = new TextPair(gjc.getDisplayName(c), s7);
                textPair = textPair9;
            }
        }
        return textPair;
    }

    /**
     * Builds a one-line preview. withHeader wins over shouldBold: with a header the result is a
     * plain String naming sender and/or chat; with shouldBold the sender name, or the "you" string
     * for own messages, becomes a bold span joined by TextUtils.concat; with neither, group
     * messages go through Html.fromHtml and one-to-one messages keep the bare body. System rows
     * (length 6) skip all this and use the divider text, prefixed by the chat name only when a
     * header is requested.
     */
    public static CharSequence getMessageText(Context c, MediaAttachment msg, ContactRecord gjc, boolean withHeader, boolean shouldBold) {
        CharSequence charsequence;
        if(msg == null) {
            charsequence = "";
        } else if(msg.typeCode == 0) {
            if(msg.length == 6) {
                if(withHeader) {
                    charsequence = gjc.getDisplayName(c) + strings[14] + ConversationRowDivider.getMessageText(msg);
                } else {
                    charsequence = ConversationRowDivider.getMessageText(msg);
                }
            } else {
                String s = msg.getText();
                charsequence = s;
                // Example: a 1500-character text exceeds 1024 and keeps its first 1020 characters;
                // a text of exactly 1024 stays whole.
                if(charsequence != null && (long)s.length() > 1024L) {
                    s = truncate(s);
                    charsequence = s;
                }
                if(gjc.isGroup()) {
                    if(withHeader) {
                        if(!msg.holder.fromMe) {
                            charsequence = getDisplayName(msg.url, c) + strings[13] + gjc.getDisplayName(c) + strings[5] + s;
                        } else {
                            charsequence = gjc.getDisplayName(c) + strings[4] + s;
                        }
                    } else if(shouldBold) {
                        if(!msg.holder.fromMe) {
                            // Name and body go through CodePointFlags.toDisplayString separately
                            // and are joined with TextUtils.concat so the bold span on the first
                            // part survives; joining with + would turn it into a plain String and
                            // drop the style.
                            charsequence = TextUtils.concat(boldText(CodePointFlags.toDisplayString(getDisplayName(msg.url, c) + " ")), CodePointFlags.toDisplayString(charsequence));
                        } else {
                            charsequence = TextUtils.concat(boldText(c.getString(R.string.you) + " "), CodePointFlags.toDisplayString(charsequence));
                        }
                    } else if(!msg.holder.fromMe) {
                        // sender name and text are escaped before being rendered as HTML
                        charsequence = Html.fromHtml(strings[7] + TextUtils.htmlEncode(String.valueOf(getDisplayName(msg.url, c))) + strings[16] + TextUtils.htmlEncode(String.valueOf(s)));
                    } else {
                        // Own group messages reach this branch only when neither header nor bold
                        // is requested; the case is logged with the message description and a
                        // generic contact label stands in for the sender.
                        Log.e(strings[15] + Log.describeMessage(msg));
                        charsequence = c.getString(R.string.contact) + strings[9] + s;
                    }
                } else if(withHeader) {
                    charsequence = gjc.getDisplayName(c) + strings[8] + s;
                } else if(shouldBold) {
                    if(!msg.holder.fromMe) {
                        charsequence = TextUtils.concat(boldText(CodePointFlags.toDisplayString(gjc.getDisplayName(c)) + " "), CodePointFlags.toDisplayString(charsequence));
                    } else {
                        charsequence = TextUtils.concat(boldText(c.getString(R.string.you) + " "), CodePointFlags.toDisplayString(charsequence));
                    }
                }
            }
        } else {
            // Non-text types put the media summary in place of the body and then follow the same
            // header, bold and HTML choice, except that the HTML branch is also taken for own
            // group messages.
            String s11 = getMessageSummary(c, msg);
            charsequence = s11;
            if(gjc.isGroup()) {
                if(withHeader) {
                    if(!msg.holder.fromMe) {
                        charsequence = getDisplayName(msg.url, c) + strings[6] + gjc.getDisplayName(c) + strings[17] + s11;
                    } else {
                        charsequence = gjc.getDisplayName(c) + strings[10] + s11;
                    }
                } else if(shouldBold) {
                    if(!msg.holder.fromMe) {
                        charsequence = TextUtils.concat(boldText(CodePointFlags.toDisplayString(getDisplayName(msg.url, c) + " ")), CodePointFlags.toDisplayString(charsequence));
                    } else {
                        charsequence = TextUtils.concat(boldText(c.getString(R.string.you) + " "), CodePointFlags.toDisplayString(charsequence));
                    }
                } else {
                    // sender name and summary are escaped before being rendered as HTML
                    charsequence = Html.fromHtml(strings[12] + TextUtils.htmlEncode(String.valueOf(getDisplayName(msg.url, c))) + strings[11] + TextUtils.htmlEncode(String.valueOf(s11)));
                }
            } else if(withHeader) {
                charsequence = gjc.getDisplayName(c) + strings[3] + s11;
            } else if(shouldBold) {
                if(!msg.holder.fromMe) {
                    charsequence = TextUtils.concat(boldText(CodePointFlags.toDisplayString(gjc.getDisplayName(c) + " ")), CodePointFlags.toDisplayString(charsequence));
                } else {
                    charsequence = TextUtils.concat(boldText(c.getString(R.string.you) + " "), CodePointFlags.toDisplayString(charsequence));
                }
            }
        }
        return charsequence;
    }

    /**
     * Covers the whole text with a bold StyleSpan from index 0 and returns a Spannable so
     * TextUtils.concat in getMessageText keeps the style.
     */
    private static CharSequence boldText(String text) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        out.append(text);
        out.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
        return out;
    }

    /**
     * Turns a non-text message into a short preview by typeCode: 1 image, 2 audio or voice, 3
     * video, 9 document, 4 contact, 5 location, 8 call; any other code gets the unknown label. The
     * bypass flag is read once on entry; with it at 0 each case returns its first complete
     * preview. On API 16 and later a strings-table prefix goes before the caption or label, while
     * older versions show the label with the caption appended after a separator.
     */
    public static String getMessageSummary(Context context, MediaAttachment msg) {
        int notificate = PopupNotification.sBypassFlag;
        String preview = "";
        // sections fall through into the next one only when the bypass flag is set
        switch(msg.typeCode) {
            // Example with the flag at 0: a captioned image on API 16+ gives strings[23] +
            // caption, an uncaptioned one strings[20] + image label; on older versions the label
            // alone or label + strings[25] + caption.
            case 1:
                if(Build.VERSION.SDK_INT >= 16) {
                    if (TextUtils.isEmpty(msg.encoding))
                        preview = strings[20] + context.getString(R.string.conversations_most_recent_image);
                    else
                        preview = strings[23] + msg.encoding;
                    if (notificate == 0) {
                        return preview;
                    }
                }

                if(TextUtils.isEmpty(msg.encoding)) {
                    preview = context.getString(R.string.conversations_most_recent_image);

                    if(notificate == 0) {
                        return preview;
                    }
                }

                preview = context.getString(R.string.conversations_most_recent_image) + strings[25] + msg.encoding;

                if(notificate == 0) {
                    return preview;
                }
            // index 1 selects the voice wording and strings[21], any other value the audio wording
            // and strings[27]. width is passed as seconds to DateUtils.formatElapsedTime, so 75
            // becomes 1:15; a width of 0 returns without a duration whatever the flag.
            case 2:
                if(Build.VERSION.SDK_INT >= 16) {
                    preview = (msg.index == 1? strings[21] : strings[27]) + " ";
                }
                preview += context.getString(msg.index == 1? R.string.conversations_most_recent_voice : R.string.conversations_most_recent_audio);
                if (msg.width == 0)
                    return preview;
                preview += strings[26] + DateUtils.formatElapsedTime((long)msg.width) + "";
                if(notificate == 0)
                    return preview;
            // The labeled block picks the caption or label as in the image case; break videoText
            // jumps to the duration step instead of returning, so a non-zero width always adds the
            // length after strings[35].
            case 3:
                videoText:
                {
                    if(Build.VERSION.SDK_INT >= 16) {
                        if (TextUtils.isEmpty(msg.encoding))
                            preview = strings[30] + context.getString(R.string.conversations_most_recent_video);
                        else
                            preview = strings[28] + msg.encoding;
                        if (notificate == 0) {
                            break videoText;
                        }
                    }

                    if(TextUtils.isEmpty(msg.encoding)) {
                        preview = context.getString(R.string.conversations_most_recent_video);

                        if(notificate == 0) {
                            break videoText;
                        }
                    }

                    preview = context.getString(R.string.conversations_most_recent_video) + strings[29] + msg.encoding;
                }

                if (msg.width == 0) {
                    return preview;
                }
                preview = preview + strings[35] +
                        DateUtils.formatElapsedTime((long)msg.width) + "";

                if (notificate == 0) {
                    return preview;
                }
            // Same pattern as video, but the suffix depends on height being non-zero and is the
            // size text FileShareHelper.formatSize builds from the whole message, placed after
            // strings[32].
            case 9:
                documentText:
                {
                    if(Build.VERSION.SDK_INT >= 16) {
                        if (TextUtils.isEmpty(msg.encoding))
                            preview = strings[31] + context.getString(R.string.conversations_most_recent_document);
                        else
                            preview = strings[36] + msg.encoding;
                        if (notificate == 0) {
                            break documentText;
                        }
                    }

                    if(TextUtils.isEmpty(msg.encoding)) {
                        preview = context.getString(R.string.conversations_most_recent_document);

                        if(notificate == 0) {
                            break documentText;
                        }
                    }

                    preview = context.getString(R.string.conversations_most_recent_document) + strings[34] + msg.encoding;
                }

                if (msg.height == 0) {
                    return preview;
                }
                preview = preview + strings[32] +
                        FileShareHelper.formatSize(msg) + "";

                if (notificate == 0) {
                    return preview;
                }
            // A non-empty altText is appended after strings[24]; an empty one ends the preview at
            // the contact label.
            case 4:
                if(Build.VERSION.SDK_INT >= 16)
                    preview = strings[19];
                preview += context.getString(R.string.conversations_most_recent_contact);
                if (TextUtils.isEmpty(msg.altText))
                    return preview;
                preview += strings[24] + msg.altText;
                if(notificate == 0)
                    return preview;
            case 5: {
                String msgText = null;
                // Only the first line of altText is shown. Example: "Cafe\nMain St" shows "Cafe",
                // while "\nMain St" splits into an empty first element, so the bare location label
                // is used.
                if(!TextUtils.isEmpty(msg.altText)) {
                    String msgSplit[] = msg.altText.split("\n");
                    if (msgSplit != null && msgSplit.length != 0) {
                        msgText = msgSplit[0];
                    }
                }

                if(Build.VERSION.SDK_INT >= 16) {
                    if (TextUtils.isEmpty(msgText))
                        preview = strings[37] + context.getString(R.string.conversations_most_recent_location);
                    else
                        preview = strings[33] + msgText;
                    if (notificate == 0) {
                        return preview;
                    }
                }

                if(TextUtils.isEmpty(msgText)) {
                    preview = context.getString(R.string.conversations_most_recent_location);

                    if(notificate == 0) {
                        return preview;
                    }
                }

                preview = context.getString(R.string.conversations_most_recent_location) + strings[22] + msgText;

                if(notificate == 0) {
                    return preview;
                }
            }
            // With the flag set, the call label is replaced by the unknown label.
            case 8:
                preview = context.getString(R.string.conversations_most_recent_call);
                if(notificate == 0) {
                    return preview;
                }
                return context.getString(R.string.conversations_most_recent_unknown);
            default:
                return context.getString(R.string.conversations_most_recent_unknown);
        }
    }

    /**
     * A null jid logs a warning and yields an empty name so callers can still concatenate;
     * otherwise the contact store supplies the display name.
     */
    private static String getDisplayName(String jid, Context context) {
        String s;
        if(jid == null) {
            Log.w(strings[18]);
            s = "";
        } else
            s = App.contactStore.getContact(jid).getDisplayName(context);
        return s;
    }

    public static void clearMutes() {
        mutedUntil.clear();
    }

    /**
     * The lock check runs first; only when the chat is not locked does isMuteActive run, which may
     * also remove an expired entry.
     */
    public static boolean isChatMuted(Context c, String to) {
        boolean flag;
        if(ChatSettingsStore.getInstance(c).isLocked(to) || isMuteActive(to))
            flag = true;
        else
            flag = false;
        return flag;
    }

    /**
     * With the bypass flag at 0 the first matching case returns: one-to-one chats put the chat
     * name in the ticker header, group system rows (length 6) use the divider text, and group
     * messages with msg.url set use sender + strings[1] + group name. Otherwise the case is logged
     * and the generic contact label replaces the sender. A non-zero flag skips every early return
     * and always ends in that last step. Each result passes through
     * CodePointFlags.toDisplayString.
     */
    public static String getTickerText(Context c, MediaAttachment msg, ContactRecord gjc) {
        int notificate = PopupNotification.sBypassFlag;
        String s;
        if(!gjc.isGroup()) {
            s = c.getString(R.string.notification_ticker_header, gjc.getDisplayName(c));
            if(notificate == 0)
                return CodePointFlags.toDisplayString(s);
        }
        if(msg.length == 6) {
            s = ConversationRowDivider.getMessageText(msg);
            if(notificate == 0)
                return CodePointFlags.toDisplayString(s);
        }
        String header;
        if(msg.url != null) {
            header = App.contactStore.getContact(msg.url).getDisplayName(c) + strings[1] + gjc.getDisplayName(c);
            if(notificate == 0) {
                String s4 = c.getString(R.string.notification_ticker_header, header);
                return CodePointFlags.toDisplayString(s4);
            }
        }
        Log.e(strings[2] + Log.describeMessage(msg));
        header = c.getString(R.string.contact) + strings[0] + gjc.getDisplayName(c);
        s = c.getString(R.string.notification_ticker_header, header);
        return CodePointFlags.toDisplayString(s);
    }

    /**
     * An empty or null URI string gives the silent label; otherwise the title of the ringtone that
     * RingtoneManager resolves, or null when it resolves none.
     */
    public static String getRingtoneTitle(Context c, String rur) {
        String s;
        if(TextUtils.isEmpty(rur)) {
            s = c.getString(R.string.settings_sound_silent);
        } else {
            Ringtone r = RingtoneManager.getRingtone(c, Uri.parse(rur));
            s = null;
            if((r != null))
                s = r.getTitle(c);
        }
        return s;
    }

    /**
     * The mute lasts 30 s plus 5 s per entry in JidUtils.getChatState(jid), minus 1 ms, capped at
     * 120 s. Example: 3 entries give 30000 + 15000 - 1 = 44999 ms; 19 entries would give 124999
     * and are capped at 120000. A second call replaces the earlier expiry.
     */
    public static void muteChat(String jid) {
        long millis = System.currentTimeMillis() + Math.min(30000L + 5000L * JidUtils.getChatState(jid).size() - 1L, 120000L);
        Long expireTime = Long.valueOf(millis);
        mutedUntil.put(jid, expireTime);
    }

    /**
     * An expiry equal to the current time counts as expired; such entries are removed here, so the
     * map is pruned as it is read.
     */
    public static boolean isMuteActive(String jid) {
        Long mutedUntilTs = (Long)mutedUntil.get(jid);
        boolean muted;
        if(mutedUntilTs == null)
            muted = false;
        else
        if(mutedUntilTs.longValue() <= System.currentTimeMillis()) {
            mutedUntil.remove(jid);
            muted = false;
        } else
            muted = true;
        return muted;
    }

    /**
     * Keeps the first 1020 characters; it is only called for texts longer than 1024, so the range
     * always fits.
     */
    private static String truncate(String msgText) {
        return msgText.subSequence(0, 1020) + "";
    }
}
