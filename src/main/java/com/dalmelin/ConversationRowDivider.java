/*
 * Renders a conversation row for system events in a chat, such as subject changes, participant
 * joins, leaves and removals, admin changes, identity and encryption notices, list creation and
 * number changes. The constructor finds the DividerView and calls bindMessage, which also runs on
 * rebind and on updateMessage when the message object differs or force is set. bindMessage gets
 * the text from getMessageText, chosen by the event type held in message.lastModified. It then
 * adds emoji and span formatting, picks the balloon background, and decides whether taps on the
 * divider reach the shared click listener. The static block fills the five-entry strings array
 * used for a log line and the security-notice prefix.
 */
package com.dalmelin;

import android.app.Application;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.text.BidiFormatter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.DrawableImageSpan;
import com.lanvedor.util.Log;
import com.lanvedor.util.Translator;

import java.util.Vector;

public class ConversationRowDivider extends ConversationRow {
    /**
     * Five entries filled by the static initializer. Indices 0, 2 and 3 are pieces of the log line
     * in getMessageText, 1 is the suffix tested on the first line of a subject change, and 4
     * prefixes the type-19 text in bindMessage.
     */
    private static final String[] strings;
    /**
     * The view that shows the row's text. It is found once in the constructor and reused by every
     * bind.
     */
    private final DividerView divider;
    /**
     * One listener instance shared by all binds. It is attached to the divider only when
     * bindMessage decides the row is clickable, and detached otherwise.
     */
    View.OnClickListener clickListener;

    ConversationRowDivider(Context context, MediaAttachment message) {
        super(context, message);
        // The listener is created before bindMessage runs at the end of the constructor, because
        // bindMessage may attach it.
        this.clickListener = new DividerClickListener(this);
        setClickable(false);
        setLongClickable(false);
        // bindMessage dereferences divider for text size, background and text, so this lookup must
        // come before the call below.
        this.divider = (DividerView) findViewById(R.id.info);
        GB.date__divideChat(this.divider);
        bindMessage(message);
    }

    /**
     * Builds the display text for a system message from its event type (message.lastModified), the
     * actor jid in message.url, its text and its payload. The actor's shown name is looked up once
     * up front. The nested labelled blocks act as a jump table: each switch case breaks out of one
     * label and lands on the code right after that block. For example, type 7 breaks removed and
     * continues at the participant-removed text. Types with no case return the empty string.
     */
    public static String getMessageText(MediaAttachment message) {
        // With debugMode false, each branch returns its text as soon as it is built. With it true,
        // those returns are skipped and control runs on through every later block, each
        // reassigning result. The value returned is then whatever was built last, at the end of
        // the method.
        boolean debugMode = DialogToastActivity.debugMode;
        ContactRecord contact;
        String name;
        // TextUtils.isEmpty is true for both a null and an empty url, so in either case contact
        // and name stay null and no lookup is made.
        if (!TextUtils.isEmpty(message.url)) {
            contact = App.contactStore.getContact(message.url);
            name = contact.getShownName();
        } else {
            contact = null;
            name = null;
        }
        String result = "";
        // Each labelled block is left to reach the text built for one message type
        changedNumber: {
            listCreated: {
                notMember: {
                    encryptionChange: {
                        identityChanged: {
                            groupEnded: {
                                demoted: {
                                    promoted: {
                                        removedNames: {
                                            leftNames: {
                                                addedNames: {
                                                    removed: {
                                                        left: {
                                                            added: {
                                                                photoChanged: {
                                                                    // lastModified is a long, cast to int for the
                                                                    // switch. Case 1 is handled inline, case 11 leaves
                                                                    // the switch to reach the group-created text, and
                                                                    // every other listed value jumps by label.
                                                                    switch ((int) message.lastModified) {
                                                                        case 1: {
                                                                            // Subject change. The text may come as exactly two
                                                                            // lines, with the first holding a jid and the second
                                                                            // holding the subject between marker positions found
                                                                            // by indexOf and lastIndexOf.
                                                                            String[] lines = null;
                                                                            if (message.getText() != null) {
                                                                                lines = message.getText().split("\n");
                                                                            }
                                                                            // Because && binds tighter than ||, the two-line
                                                                            // form is used when url is null, or when the first
                                                                            // line ends with strings[1] and the second line's
                                                                            // last marker lies after its first.
                                                                            if (lines != null && lines.length == 2 && (message.url == null
                                                                                    || lines[0].endsWith(strings[1])
                                                                                    && lines[1].lastIndexOf("") > lines[1].indexOf(""))) {
                                                                                // In this form the displayed name comes from the jid
                                                                                // on the first line, not from message.url.
                                                                                name = App.contactStore.getContact(lines[0]).getShownName();
                                                                                int indexOf = lines[1].indexOf("");
                                                                                int lastIndexOf = lines[1].lastIndexOf("");
                                                                                // The url == null arm does not test marker order, so
                                                                                // out-of-order markers can arrive here. The message
                                                                                // is logged with url and both lines before the
                                                                                // substring below.
                                                                                if (lastIndexOf <= indexOf) {
                                                                                    Log.e(strings[3] + message.url + strings[0] + lines[0] + strings[2] + lines[1]);
                                                                                }
                                                                                Application application = App.getApplication();
                                                                                String jid = lines[0];
                                                                                Object[] args = new Object[2];
                                                                                args[0] = name;
                                                                                BidiFormatter bidi = BidiFormatter.getInstance();
                                                                                String subjectLine = lines[1];
                                                                                // indexOf is advanced past the opening marker so
                                                                                // that substring keeps only the characters strictly
                                                                                // between the markers. For example, with markers at
                                                                                // positions 0 and 7 in an 8-character line, the
                                                                                // subject is characters 1 to 6.
                                                                                indexOf++;
                                                                                args[1] = bidi.unicodeWrap(subjectLine.substring(indexOf, lastIndexOf));
                                                                                // The first-line jid is passed to
                                                                                // Translator.getString together with the name and
                                                                                // the bidi-wrapped subject.
                                                                                result = Translator.getString(application, jid,
                                                                                        R.string.group_subject_changed_by_name, args);
                                                                                if (!debugMode) {
                                                                                    return result;
                                                                                }
                                                                            }
                                                                            // A change made by someone other than the current
                                                                            // user shows their name and the whole text.
                                                                            // BidiFormatter.unicodeWrap isolates the text so
                                                                            // that right-to-left subjects do not reorder the
                                                                            // surrounding sentence.
                                                                            if (!App.contactStore.isSelfJid(message.url)) {
                                                                                result = Translator.getString(App.getApplication(), message.url,
                                                                                        R.string.group_subject_changed_by_name,
                                                                                        new Object[]{name, BidiFormatter.getInstance().unicodeWrap(message.getText())});
                                                                                if (!debugMode) {
                                                                                    return result;
                                                                                }
                                                                            }
                                                                            // For the user's own change, the subject is cut out
                                                                            // only when the markers sit at the very first and
                                                                            // very last positions and differ. Otherwise the
                                                                            // whole text is shown. With debugMode on, the cut
                                                                            // version is overwritten with the full text.
                                                                            int indexOf = message.getText().indexOf("");
                                                                            int lastIndexOf = message.getText().lastIndexOf("");
                                                                            if (indexOf == 0 && lastIndexOf == message.getText().length() - 1 && indexOf != lastIndexOf) {
                                                                                String text = message.getText();
                                                                                indexOf++;
                                                                                String subject = text.substring(indexOf, lastIndexOf);
                                                                                result = App.getApplication().getString(R.string.group_subject_changed_by_you,
                                                                                        BidiFormatter.getInstance().unicodeWrap(subject));
                                                                                if (debugMode) {
                                                                                    result = App.getApplication().getString(R.string.group_subject_changed_by_you,
                                                                                            BidiFormatter.getInstance().unicodeWrap(message.getText()));
                                                                                }
                                                                            } else {
                                                                                result = App.getApplication().getString(R.string.group_subject_changed_by_you,
                                                                                        BidiFormatter.getInstance().unicodeWrap(message.getText()));
                                                                            }
                                                                            // In debug mode, case 1 leaves the switch and
                                                                            // continues into the group-created branch below.
                                                                            if (debugMode) {
                                                                                break;
                                                                            }
                                                                            return result;
                                                                        }
                                                                        case 4:
                                                                            break added;
                                                                        case 5:
                                                                            break left;
                                                                        case 6:
                                                                            break photoChanged;
                                                                        case 7:
                                                                            break removed;
                                                                        case 8:
                                                                            break notMember;
                                                                        case 9:
                                                                            break listCreated;
                                                                        case 10:
                                                                            break changedNumber;
                                                                        case 11:
                                                                            break;
                                                                        case 12:
                                                                            break addedNames;
                                                                        case 13:
                                                                            break leftNames;
                                                                        case 14:
                                                                            break removedNames;
                                                                        case 15:
                                                                            break promoted;
                                                                        case 16:
                                                                            break demoted;
                                                                        case 17:
                                                                            break groupEnded;
                                                                        case 18:
                                                                            break identityChanged;
                                                                        case 19:
                                                                            break encryptionChange;
                                                                        default:
                                                                            // Types with no case here (0, 2, 3, negatives and
                                                                            // values above 19) give the empty string.
                                                                            return result;
                                                                    }
                                                                    // Group created
                                                                    if (!App.contactStore.isSelfJid(message.url)) {
                                                                        result = Translator.getString(App.getApplication(), message.url,
                                                                                R.string.group_created_by_name,
                                                                                new Object[]{name, BidiFormatter.getInstance().unicodeWrap(message.getText())});
                                                                        if (!debugMode) {
                                                                            return result;
                                                                        }
                                                                    }
                                                                    result = App.getApplication().getString(R.string.group_created_by_you,
                                                                            BidiFormatter.getInstance().unicodeWrap(message.getText()));
                                                                    if (!debugMode) {
                                                                        return result;
                                                                    }
                                                                }
                                                                // Photo event. A null text means the photo was
                                                                // removed, and any other text means it was changed.
                                                                // The user's own jid gets the "you" wording. A null
                                                                // url skips all of this and gives the empty string.
                                                                if (message.url != null) {
                                                                    if (App.contactStore.isSelfJid(message.url)) {
                                                                        if (message.getText() == null) {
                                                                            result = App.getApplication().getString(R.string.photo_removed_by_you);
                                                                            if (!debugMode) {
                                                                                return result;
                                                                            }
                                                                        }
                                                                        result = App.getApplication().getString(R.string.photo_changed_by_you);
                                                                        if (!debugMode) {
                                                                            return result;
                                                                        }
                                                                    }
                                                                    if (message.getText() == null) {
                                                                        result = Translator.getString(App.getApplication(), message.url,
                                                                                R.string.photo_removed_by, new Object[]{name});
                                                                        if (!debugMode) {
                                                                            return result;
                                                                        }
                                                                    }
                                                                    result = Translator.getString(App.getApplication(), message.url,
                                                                            R.string.photo_changed_by, new Object[]{name});
                                                                    if (!debugMode) {
                                                                        return result;
                                                                    }
                                                                }
                                                                result = "";
                                                                if (!debugMode) {
                                                                    return result;
                                                                }
                                                            }
                                                            // Single participant added. When the chat itself
                                                            // (holder.jid) is a broadcast list, the person is
                                                            // reported as a list recipient. Otherwise the user's
                                                            // own jid gets the "added you" text and anyone else
                                                            // the named text.
                                                            if (ContactRecord.isBroadcastJid(message.holder.jid)) {
                                                                result = Translator.getString(App.getApplication(), message.url,
                                                                        R.string.list_recipient_added, new Object[]{name});
                                                                if (!debugMode) {
                                                                    return result;
                                                                }
                                                            }
                                                            if (App.contactStore.isSelfJid(message.url)) {
                                                                result = App.getApplication().getString(R.string.group_participant_added_you);
                                                                if (!debugMode) {
                                                                    return result;
                                                                }
                                                            }
                                                            result = Translator.getString(App.getApplication(), message.url,
                                                                    R.string.group_participant_added_name, new Object[]{name});
                                                            if (!debugMode) {
                                                                return result;
                                                            }
                                                        }
                                                        // Single participant left, with the "you" wording
                                                        // when url is the user's own jid.
                                                        if (App.contactStore.isSelfJid(message.url)) {
                                                            result = App.getApplication().getString(R.string.group_participant_left_you);
                                                            if (!debugMode) {
                                                                return result;
                                                            }
                                                        }
                                                        result = Translator.getString(App.getApplication(), message.url,
                                                                R.string.group_participant_left_name, new Object[]{name});
                                                        if (!debugMode) {
                                                            return result;
                                                        }
                                                    }
                                                    // Single participant removed. The order of checks is
                                                    // the same as for added: broadcast chat first, then
                                                    // the user's own jid, then the named form.
                                                    if (ContactRecord.isBroadcastJid(message.holder.jid)) {
                                                        result = Translator.getString(App.getApplication(), message.url,
                                                                R.string.list_recipient_removed, new Object[]{name});
                                                        if (!debugMode) {
                                                            return result;
                                                        }
                                                    }
                                                    if (App.contactStore.isSelfJid(message.url)) {
                                                        result = App.getApplication().getString(R.string.group_participant_removed_you);
                                                        if (!debugMode) {
                                                            return result;
                                                        }
                                                    }
                                                    result = Translator.getString(App.getApplication(), message.url,
                                                            R.string.group_participant_removed_name, new Object[]{name});
                                                    if (!debugMode) {
                                                        return result;
                                                    }
                                                }
                                                // For multi-participant events the payload is a
                                                // Vector of jids, joined into one display list by
                                                // JidUtils.buildParticipantList. Checks run in
                                                // order: the user as actor; an unknown actor (name
                                                // is null); and a known actor, where a one-element
                                                // list holding the user's own jid gets "added you".
                                                // For example, Ann adding only the user gives
                                                // group_participants_name_added_you with Ann.
                                                Vector participants = (Vector) message.payload;
                                                if (App.contactStore.isSelfJid(message.url)) {
                                                    result = App.getApplication().getString(R.string.group_participants_you_added_names,
                                                            JidUtils.buildParticipantList(participants));
                                                    if (!debugMode) {
                                                        return result;
                                                    }
                                                }
                                                if (name == null) {
                                                    if (participants.size() == 1 && App.contactStore.isSelfJid((String) participants.get(0))) {
                                                        result = App.getApplication().getString(R.string.group_participant_added_you);
                                                        if (!debugMode) {
                                                            return result;
                                                        }
                                                    }
                                                    result = App.getApplication().getString(R.string.group_participant_added_name,
                                                            JidUtils.buildParticipantList(participants));
                                                    if (!debugMode) {
                                                        return result;
                                                    }
                                                }
                                                if (participants.size() == 1 && App.contactStore.isSelfJid((String) participants.get(0))) {
                                                    result = Translator.getString(App.getApplication(), message.url,
                                                            R.string.group_participants_name_added_you, new Object[]{name});
                                                    if (!debugMode) {
                                                        return result;
                                                    }
                                                }
                                                result = Translator.getString(App.getApplication(), message.url,
                                                        R.string.group_participants_name_added_names,
                                                        new Object[]{name, JidUtils.buildParticipantList(participants)});
                                                if (!debugMode) {
                                                    return result;
                                                }
                                            }
                                            // Several participants left. Only the joined
                                            // participant list is shown, with no actor.
                                            Vector participants = (Vector) message.payload;
                                            result = App.getApplication().getString(R.string.group_participant_left_name,
                                                    JidUtils.buildParticipantList(participants));
                                            if (!debugMode) {
                                                return result;
                                            }
                                        }
                                        // Several participants removed. This mirrors the
                                        // added-names branch: the user as actor, then an unknown
                                        // actor, then a known actor, each with a "you" variant
                                        // when the list is just the user.
                                        Vector participants = (Vector) message.payload;
                                        if (App.contactStore.isSelfJid(message.url)) {
                                            result = App.getApplication().getString(R.string.group_participants_you_removed_names,
                                                    JidUtils.buildParticipantList(participants));
                                            if (!debugMode) {
                                                return result;
                                            }
                                        }
                                        if (name == null) {
                                            if (participants.size() == 1 && App.contactStore.isSelfJid((String) participants.get(0))) {
                                                result = App.getApplication().getString(R.string.group_participant_removed_you);
                                                if (!debugMode) {
                                                    return result;
                                                }
                                            }
                                            result = App.getApplication().getString(R.string.group_participant_removed_name,
                                                    JidUtils.buildParticipantList(participants));
                                            if (!debugMode) {
                                                return result;
                                            }
                                        }
                                        if (participants.size() == 1 && App.contactStore.isSelfJid((String) participants.get(0))) {
                                            result = Translator.getString(App.getApplication(), message.url,
                                                    R.string.group_participants_name_removed_you, new Object[]{name});
                                            if (!debugMode) {
                                                return result;
                                            }
                                        }
                                        result = Translator.getString(App.getApplication(), message.url,
                                                R.string.group_participants_name_removed_names,
                                                new Object[]{name, JidUtils.buildParticipantList(participants)});
                                        if (!debugMode) {
                                            return result;
                                        }
                                    }
                                    // Promotion. A one-element payload holding the user's own jid
                                    // gives "promoted you". Otherwise a plural form is chosen by
                                    // the list size; for example, three jids select the form for
                                    // 3, filled with the joined list.
                                    Vector participants = (Vector) message.payload;
                                    if (participants.size() == 1 && App.contactStore.isSelfJid((String) participants.get(0))) {
                                        result = App.getApplication().getString(R.string.group_participant_promoted_you);
                                        if (!debugMode) {
                                            return result;
                                        }
                                    }
                                    result = App.appConfig.getQuantityString(R.plurals.group_participant_promoted_names,
                                            participants.size(), new Object[]{JidUtils.buildParticipantList(participants)});
                                    if (!debugMode) {
                                        return result;
                                    }
                                }
                                // Demotion uses the same rule as promotion: "demoted you" for a
                                // list holding only the user, otherwise a plural form chosen by
                                // list size.
                                Vector participants = (Vector) message.payload;
                                if (participants.size() == 1 && App.contactStore.isSelfJid((String) participants.get(0))) {
                                    result = App.getApplication().getString(R.string.group_participant_demoted_you);
                                    if (!debugMode) {
                                        return result;
                                    }
                                }
                                result = App.appConfig.getQuantityString(R.plurals.group_participant_demoted_names,
                                        participants.size(), new Object[]{JidUtils.buildParticipantList(participants)});
                                if (!debugMode) {
                                    return result;
                                }
                            }
                            // Group ended, with "you" wording for the user's own jid and the
                            // actor's name for anyone else.
                            if (App.contactStore.isSelfJid(message.url)) {
                                result = App.getApplication().getString(R.string.group_ended_you);
                                if (!debugMode) {
                                    return result;
                                }
                            }
                            result = Translator.getString(App.getApplication(), message.url, R.string.group_ended_name,
                                    new Object[]{name});
                            if (!debugMode) {
                                return result;
                            }
                        }
                        // Identity change. With no actor url, both the name and the translation
                        // jid come from the chat itself (holder.jid); otherwise they come from the
                        // actor.
                        if (message.url == null) {
                            result = Translator.getString(App.getApplication(), message.holder.jid,
                                    R.string.identity_changed_name,
                                    new Object[]{App.contactStore.getContact(message.holder.jid).getShownName()});
                            if (!debugMode) {
                                return result;
                            }
                        }
                        result = Translator.getString(App.getApplication(), message.url, R.string.identity_changed_name,
                                new Object[]{name});
                        if (!debugMode) {
                            return result;
                        }
                    }
                    // Encryption notice. The kind of chat in holder.jid picks the wording:
                    // broadcast list first, then group, else one-to-one.
                    if (ContactRecord.isBroadcastJid(message.holder.jid)) {
                        result = App.getApplication().getString(R.string.broadcast_encryption_state_change);
                        if (!debugMode) {
                            return result;
                        }
                    }
                    if (JidUtils.isGroupJid(message.holder.jid)) {
                        result = App.getApplication().getString(R.string.group_encryption_state_change);
                        if (!debugMode) {
                            return result;
                        }
                    }
                    result = App.getApplication().getString(R.string.chat_encryption_state_change);
                    if (!debugMode) {
                        return result;
                    }
                }
                // Not a member: a fixed text with no arguments.
                result = App.getApplication().getString(R.string.cannot_send_to_group_not_member);
                if (!debugMode) {
                    return result;
                }
            }
            // List created. The payload is the Vector of recipients, and its size selects the
            // plural form. For example, four recipients and text "Team" give you_created_list for
            // 4 with arguments "Team" and 4. An empty or null text uses the unnamed form, with the
            // count only.
            Vector recipients = (Vector) message.payload;
            if (TextUtils.isEmpty(message.getText())) {
                result = App.appConfig.getQuantityString(R.plurals.you_created_list_unnamed, recipients.size(),
                        new Object[]{Integer.valueOf(recipients.size())});
                if (!debugMode) {
                    return result;
                }
            }
            result = App.appConfig.getQuantityString(R.plurals.you_created_list, recipients.size(),
                    new Object[]{message.getText(), Integer.valueOf(recipients.size())});
            if (!debugMode) {
                return result;
            }
        }
        // Number change. The payload holds the new jid as a String, checked with Log.assertTrue
        // before use.
        String newJid = (String) message.payload;
        Log.assertTrue(newJid != null);
        // Non-breaking spaces keep each name and number on one line
        String nbsp = Character.toString('\u00a0');
        // A contact without a saved name gets the unknown-name text with the shown name and the
        // new number. Otherwise the text carries the name, the contact's current normalized jid
        // and the new number.
        if (contact.hasNoName()) {
            result = App.getApplication().getString(R.string.group_participant_changed_number_unknown_name,
                    name.replace(" ", nbsp), ContactRecord.normalizeJid(newJid).replace(" ", nbsp));
            if (!debugMode) {
                return result;
            }
        }
        result = App.getApplication().getString(R.string.group_participant_changed_number, name,
                contact.getNormalizedJid().replace(" ", nbsp), ContactRecord.normalizeJid(newJid).replace(" ", nbsp));
        return result;
    }

    /**
     * Fills the row for one message. It stores the message in this.message first, so that
     * updateMessage can compare against it and rebind can reuse it. It relies on divider already
     * being set.
     */
    private void bindMessage(MediaAttachment message) {
        boolean debugMode = DialogToastActivity.debugMode;
        this.message = message;
        setClickable(false);
        // The text size is recomputed from resources on every bind, so later changes are picked up
        // when the row is rebound.
        this.divider.setTextSize(getTextSize(getResources()));
        // A length and typeCode of -1 together mark a message that could not be loaded. The row
        // then shows a fixed failure text, and clickability, the listener and setTag are left as
        // they were.
        if (message.length == -1 && message.typeCode == -1) {
            DividerView dividerView = this.divider;
            dividerView.setText(App.getApplication().getString(R.string.failed_to_load_message));
            GB.date__divideChat(dividerView);
        } else {
            // The security balloon is used only when holder.flag is set, length is 6 and the type
            // is 18 (identity) or 19 (encryption). Debug mode overrides it back to the date
            // balloon.
            if (message.holder.flag && message.length == 6 && (message.lastModified == 18L || message.lastModified == 19L)) {
                this.divider.setBackgroundResource(R.drawable.security_balloon);
                if (debugMode) {
                    this.divider.setBackgroundResource(R.drawable.date_balloon);
                }
            } else {
                this.divider.setBackgroundResource(R.drawable.date_balloon);
            }
            String text = getMessageText(message);
            CharSequence charSequence = text;
            // replaceEmojis2 receives the divider's paint and a 1.3 scale. If it returns null, the
            // plain string is kept as the text to show.
            SpannableStringBuilder replaceEmojis2 = CodePointFlags.replaceEmojis2(text, getContext(), this.divider.getPaint(), 1.3f);
            // Types 1 (subject change) and 11 (group created) also go through applySpans over the
            // same text.
            if (message.lastModified == 1L || message.lastModified == 11L) {
                replaceEmojis2 = applySpans(text, replaceEmojis2);
            }
            if (replaceEmojis2 != null) {
                charSequence = replaceEmojis2;
            }
            // For type 19 under the same flag and length rule, strings[4] is prefixed to the text.
            // DrawableImageSpan.spanDrawable then places the security icon over characters 0 to 1,
            // sized with the divider's paint.
            if (message.holder.flag && message.length == 6 && message.lastModified == 19L) {
                charSequence = DrawableImageSpan.spanDrawable(strings[4] + charSequence,
                        ContextCompat.getDrawable(getContext(), R.drawable.ic_security_balloon),
                        this.divider.getPaint(), 0, 1);
            }
            DividerView dividerView = this.divider;
            dividerView.setText(charSequence);
            GB.date__divideChat(dividerView);
            // The row stays inert when the event is not type 18 or 19 and any of these holds: the
            // actor is the user, the chat is not a group, or the type is 15 or 16. For example,
            // type 4 by another member in a group is clickable, type 15 is not, and type 18 is
            // clickable even in a one-to-one chat.
            if ((App.contactStore.isSelfJid(message.url) || !JidUtils.isGroupJid(message.holder.jid) || message.lastModified == 15L || message.lastModified == 16L) && message.lastModified != 18L && message.lastModified != 19L) {
                setClickable(false);
                this.divider.setOnClickListener(null);
            } else {
                setClickable(true);
                this.divider.setOnClickListener(this.clickListener);
                // Debug mode clears clickability and the listener again after they were set.
                if (debugMode) {
                    setClickable(false);
                    this.divider.setOnClickListener(null);
                }
            }
            // The message is stored as the view tag on every successful bind.
            setTag(message);
        }
    }

    @Override
    public void updateMessage(MediaAttachment message, boolean force) {
        // The comparison is by reference, so a new object with equal content still rebinds, and
        // force rebinds the same object.
        if (this.message != message || force) {
            bindMessage(message);
        }
        // The superclass update runs in every case, whether or not this row rebound.
        super.updateMessage(message, force);
    }

    @Override
    protected int getRowLayout() {
        // The same layout serves as both the normal and the fallback row layout.
        return R.layout.conversation_row_divider;
    }

    @Override
    protected int getFallbackLayout() {
        return R.layout.conversation_row_divider;
    }

    @Override
    public void rebind() {
        // The divider is refreshed from the stored message before the superclass rebind runs.
        bindMessage(this.message);
        super.rebind();
    }

    static {
        // Fills five entries one per loop pass. State -1 writes index 0, and states 0 through 3
        // write indices 1 through 4, the last of which publishes the array. Each pass XORs every
        // character with a key chosen by position modulo 5; for example, position 11 gives 11 % 5
        // = 1 and so key 9. The value is then passed through GB.StartApp. Each continuing state
        // sets encoded again before the next pass reads it.
        String[] decoded = new String[5];
        String encoded = "";
        int state = -1;
        String[] result = decoded;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 39;
                        break;
                    case 1:
                        key = 9;
                        break;
                    case 2:
                        key = 95;
                        break;
                    case 3:
                        key = 112;
                        break;
                    default:
                        key = 78;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            String value = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    decoded[index] = value;
                    encoded = "";
                    index = 2;
                    decoded = result;
                    state = 1;
                    continue;
                case 1:
                    decoded[index] = value;
                    encoded = "";
                    index = 3;
                    decoded = result;
                    state = 2;
                    continue;
                case 2:
                    decoded[index] = value;
                    index = 4;
                    decoded = result;
                    encoded = "";
                    state = 3;
                    continue;
                case 3:
                    decoded[index] = value;
                    strings = result;
                    break;
                default:
                    decoded[index] = value;
                    encoded = "";
                    index = 1;
                    decoded = result;
                    state = 0;
                    continue;
            }
            break;
        }
    }
}
