/*
 * Renders a conversation row for a shared contact card. bindContact parses the message text as a
 * vCard and shows its embedded photo or a default avatar. It also builds a jid or null for each
 * phone, loads the avatar of the first stored contact found, and sets which message and add
 * buttons and dividers are visible. The state it fills (vCard, avatarBitmap, phoneCount,
 * contactKeys, sharedNames, photoId) is exposed through static accessors to the click listener
 * classes. showAddOrEditDialog, showSharedContactsDialog and onPhotoChanged read that state again.
 * The two dialog methods act only when the row's context is an AppCompatActivity.
 */
package com.dalmelin;

import android.annotation.TargetApi;
import android.backport.util.Base64;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ContactLoader;
import unnamed.Param;
import unnamed.TypeInfo;
import unnamed.VCardException;

public class ConversationRowContact extends ConversationRow {

    /**
     * Holds three entries: the jid suffix appended to each jidUser, the suffix a key must end with
     * to supply the avatar, and a log message.
     */
    private static final String[] strings;
    private ContactLoader vCard;
    private Bitmap avatarBitmap = null;
    /**
     * Counts phones that have a jidUser; a positive count turns the message button into a
     * send-message button.
     */
    private int phoneCount = 0;
    /**
     * One entry per vCard phone, holding a jid or null, with indexes aligned with sharedNames and
     * vCard.phones.
     */
    private ArrayList contactKeys;
    private ArrayList sharedNames;
    /**
     * Set to the rawJid of the first matching contact and null until one is found. onPhotoChanged
     * compares against it, and the add dialog receives it as its jid.
     */
    private String photoId = null;
    private final TextView vcardText;
    private final ImageView pictureView;
    private final TextView messageButton;
    private final TextView addButton;

    static {
        String[] decoded = new String[3];
        for (int index = 0; index < decoded.length; index++) {
            decoded[index] = GB.StartApp(decode(""));
        }
        strings = decoded;
    }

    // XOR-decodes an obfuscated literal
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    /**
     * The four child views are looked up once and kept in final fields, so later binds reuse them
     * instead of searching the view tree.
     */
    ConversationRowContact(Context context, MediaAttachment messageObj) {
        super(context, messageObj);
        ((LinearLayout) findViewById(R.id.contact_card)).setOnClickListener(new ViewSharedContactClickListener2(this, null));
        ((LinearLayout) findViewById(R.id.contact_card)).setOnLongClickListener(this.longClickListener);
        this.vcardText = (TextView) findViewById(R.id.vcard_text);
        this.pictureView = (ImageView) findViewById(R.id.picture);
        this.messageButton = (TextView) findViewById(R.id.msg_contact_btn);
        this.addButton = (TextView) findViewById(R.id.add_contact_btn);
        GB.FixContact(this, messageObj);
    }

    static Bitmap setAvatarBitmap(ConversationRowContact contact, Bitmap bitmap) {
        contact.avatarBitmap = bitmap;
        return bitmap;
    }

    static ArrayList getSharedNames(ConversationRowContact contact) {
        return contact.sharedNames;
    }

    /**
     * Thin static wrappers give the listener classes access to the private static helpers below.
     */
    static boolean checkEmailAddress(ContactLoader vCard) {
        return hasEmailAddress(vCard);
    }

    static ContactLoader getVCard(ConversationRowContact contact) {
        return contact.vCard;
    }

    static List getEmails(ContactLoader vCard) {
        return collectEmails(vCard);
    }

    static int getPhoneCount(ConversationRowContact contact) {
        return contact.phoneCount;
    }

    static String getPhotoId(ConversationRowContact contact) {
        return contact.photoId;
    }

    static ArrayList getContactKeys(ConversationRowContact contact) {
        return contact.contactKeys;
    }

    static Bitmap getAvatarBitmap(ConversationRowContact contact) {
        return contact.avatarBitmap;
    }

    public void bindContact(MediaAttachment fMessage) {
        boolean debug = DialogToastActivity.debugMode;
        // Emoji in the alt text are replaced using the text view's own paint, so they are sized to
        // match that text.
        this.vcardText.setText(toDisplayText(CodePointFlags.replaceEmojis2(fMessage.altText, getContext(), this.vcardText.getPaint())));
        // Cleared first so that a failed parse leaves null rather than the card from an earlier
        // bind.
        this.vCard = null;
        try {
            this.vCard = ContactLoader.parseVCard(fMessage.getText());
        } catch (UnsupportedEncodingException | VCardException e) {
            Log.logWarningException(e);
        } catch (Exception e) {
            Log.errorException(e);
        }
        // The photo is decoded the same way as in the add dialog; a parse failure, no bytes or
        // non-image bytes all lead to the default avatar below.
        if (!(this.vCard == null || this.vCard.bytes == null || this.vCard.bytes.length <= 0)) {
            try {
                byte[] decode = Base64.decode(this.vCard.bytes, 0);
                this.avatarBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            } catch (ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException | IllegalArgumentException e2) {
                Log.errorWithException(strings[2], e2);
                if (debug) {
                    this.avatarBitmap = null;
                }
            }
        } else {
            this.avatarBitmap = null;
        }
        if (this.avatarBitmap != null) {
            this.pictureView.setImageBitmap(this.avatarBitmap);
            if (debug) {
                this.avatarBitmap = ContactRecord.getSmallAvatar(R.drawable.avatar_contact);
                this.pictureView.setImageBitmap(this.avatarBitmap);
            }
        } else {
            // decodeByteArray returns null for undecodable data, so this branch also covers a
            // corrupt photo.
            this.avatarBitmap = ContactRecord.getSmallAvatar(R.drawable.avatar_contact);
            this.pictureView.setImageBitmap(this.avatarBitmap);
        }
        // The counter and both lists are rebuilt on every bind, so keys from a previous card
        // cannot remain.
        this.phoneCount = 0;
        this.contactKeys = new ArrayList();
        this.sharedNames = new ArrayList();
        // Each phone adds its number to sharedNames and its jid or null to contactKeys. For phones
        // [jidUser "x", none] this gives contactKeys [x+strings[0], null] and phoneCount 1.
        if (!(this.vCard == null || this.vCard.phones == null)) {
            Iterator it = this.vCard.phones.iterator();
            while (true) {
                if (it.hasNext()) {
                    Param param = (Param) it.next();
                    this.sharedNames.add(param.number);
                    if (param.jidUser != null) {
                        this.contactKeys.add(param.jidUser + strings[0]);
                        this.phoneCount++;
                        if (debug) {
                            this.contactKeys.add(null);
                        }
                    } else {
                        this.contactKeys.add(null);
                    }
                    if (!debug) {
                        continue;
                    }
                }
                break;
            }
        }
        // The first matching key supplies the avatar and the jid for the add dialog
        Iterator keyIterator = this.contactKeys.iterator();
        while (true) {
            if (keyIterator.hasNext()) {
                String str = (String) keyIterator.next();
                // Only a non-empty key ending with strings[1] qualifies, and the loop stops at the
                // first one. Its contact's avatar is loaded, replacing the vCard photo, and its
                // rawJid becomes photoId.
                if (!TextUtils.isEmpty(str) && str.endsWith(strings[1])) {
                    ContactRecord contact = App.contactStore.getContact(str);
                    this.photoId = contact.rawJid;
                    AvatarLoader.load(contact, this.pictureView);
                    break;
                }
                if (!debug) {
                    continue;
                }
            }
            break;
        }
        boolean hideButtons;
        // Buttons are hidden only for an incoming message whose sender has no display name; in a
        // group the sender is the participant, not the group jid.
        if (fMessage.holder.fromMe) {
            hideButtons = false;
        } else {
            ContactRecord sender;
            if (JidHelper.isGroup(fMessage.holder.jid)) {
                sender = App.contactStore.getContact(fMessage.participant);
                if (debug) {
                    sender = App.contactStore.getContact(fMessage.holder.jid);
                }
            } else {
                sender = App.contactStore.getContact(fMessage.holder.jid);
            }
            hideButtons = sender.displayName == null;
        }
        View buttonDivider = findViewById(R.id.button_div);
        View buttonVertDivider = findViewById(R.id.button_vert_div);
        if (!hideButtons) {
            // With phoneCount 0, the button offers an invite when hasEmailAddress is true. Because
            // that check also counts phones, a card whose phones all lack a jid still shows the
            // invite button.
            if (this.phoneCount > 0) {
                this.messageButton.setVisibility(View.VISIBLE);
                this.messageButton.setText(R.string.send_message_to_contact_button);
                this.messageButton.setOnClickListener(new ContactPhoneClickListener(this, null));
            }
            if (this.phoneCount <= 0 || debug) {
                if (hasEmailAddress(this.vCard)) {
                    this.messageButton.setVisibility(View.VISIBLE);
                    this.messageButton.setText(R.string.invite_contact_button);
                    this.messageButton.setOnClickListener(new InviteContactClickListener(this, null));
                    if (debug) {
                        this.messageButton.setVisibility(View.GONE);
                    }
                } else {
                    this.messageButton.setVisibility(View.GONE);
                }
            }
            // The add button is hidden on the user's own messages and wired to
            // ContactAvatarClickListener on incoming ones.
            if (fMessage.holder.fromMe) {
                buttonVertDivider.setVisibility(View.GONE);
                this.addButton.setVisibility(View.GONE);
            }
            if (!fMessage.holder.fromMe || debug) {
                buttonVertDivider.setVisibility(View.VISIBLE);
                this.addButton.setVisibility(View.VISIBLE);
                this.addButton.setOnClickListener(new ContactAvatarClickListener(this, null));
            }
            // The horizontal divider appears when at least one button is visible.
            if (this.messageButton.getVisibility() == View.VISIBLE || this.addButton.getVisibility() == View.VISIBLE) {
                buttonDivider.setVisibility(View.VISIBLE);
                if (debug) {
                    buttonDivider.setVisibility(View.GONE);
                }
            } else {
                buttonDivider.setVisibility(View.GONE);
            }
            // The vertical divider stays only when both buttons are visible, since it separates
            // them; the early return keeps that state.
            if (this.messageButton.getVisibility() == View.VISIBLE && this.addButton.getVisibility() == View.VISIBLE) {
                buttonVertDivider.setVisibility(View.VISIBLE);
                if (!debug) {
                    return;
                }
            }
            buttonVertDivider.setVisibility(View.GONE);
            if (!debug) {
                return;
            }
        }
        // Reached when hideButtons is true, so every button and divider is hidden.
        this.messageButton.setVisibility(View.GONE);
        this.addButton.setVisibility(View.GONE);
        buttonDivider.setVisibility(View.GONE);
        buttonVertDivider.setVisibility(View.GONE);
    }

    @Override
    protected int getLeftLayout() {
        return R.layout.conversation_row_contact_left;
    }

    @Override
    protected int getRightLayout() {
        return R.layout.conversation_row_contact_right;
    }

    @Override
    public void updateMessage(MediaAttachment fMessage, boolean forceUpdate) {
        // Contact content is refreshed only when a different message object arrives or an update
        // is forced; the superclass update runs every time.
        if (this.message != fMessage || forceUpdate) {
            GB.FixContact(this, fMessage);
        }
        super.updateMessage(fMessage, forceUpdate);
    }

    @Override
    public void onPhotoChanged(String str) {
        // The avatar is reloaded only when the changed id equals this row's photoId; an empty id
        // on either side never matches.
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(this.photoId) && str.equals(this.photoId)) {
            ContactRecord findContact = App.contactStore.findContact(str);
            if (findContact != null) {
                AvatarLoader.load(findContact, this.pictureView);
            }
        }
    }

    @TargetApi(11)
    protected void showAddOrEditDialog() {
        Context context = getContext();
        if (context instanceof AppCompatActivity) {
            AppCompatActivity activity;
            activity = (AppCompatActivity) context;
            // The raw message text serves as the vCard, and photoId serves as the jid; a null
            // photoId gives the dialog no contact and no avatar task.
            ConversationRowContact$AddOrEditContactDialogFragment newInstance = ConversationRowContact$AddOrEditContactDialogFragment.newInstance(this.message.getText(), this.photoId);
            newInstance.show(activity.getSupportFragmentManager(), null);
        }
    }

    protected void showSharedContactsDialog() {
        boolean debug = DialogToastActivity.debugMode;
        Context context = getContext();
        if (context instanceof AppCompatActivity) {
            AppCompatActivity activity;
            activity = (AppCompatActivity) context;
            ArrayList languages = new ArrayList();
            ArrayList names = new ArrayList();
            // Builds lists aligned with contactKeys, holding a number and label for each phone
            // that has a key and null otherwise. It needs vCard and contactKeys as bindContact
            // left them.
            for (int i = 0; i < this.vCard.phones.size(); i++) {
                if (this.contactKeys.get(i) != null) {
                    languages.add(((Param) this.vCard.phones.get(i)).number);
                    names.add(((Param) this.vCard.phones.get(i)).label);
                    if (debug) {
                        languages.add(null);
                        names.add(null);
                    }
                } else {
                    languages.add(null);
                    names.add(null);
                }
                if (debug) {
                    break;
                }
            }
            ConversationRowContact$MessageSharedContactDialogFragment.newInstance(this.contactKeys, languages, names).show(activity.getSupportFragmentManager(), null);
        }
    }

    // Phones as well as e-mail entries count here
    private static boolean hasEmailAddress(@Nullable ContactLoader vCard) {
        boolean debug = DialogToastActivity.debugMode;
        // A null vCard gives false; any phone returns true at once, before the entries are
        // scanned.
        if (vCard == null) {
            return false;
        }
        if (vCard.phones != null && vCard.phones.size() > 0) {
            return true;
        }
        if (vCard.entries != null) {
            for (TypeInfo typeInfo : (List<TypeInfo>) vCard.entries) {
                // The entry type is matched by class identity against the Email data kind.
                if (typeInfo.type == ContactsContract.CommonDataKinds.Email.class) {
                    return true;
                }
                if (debug) {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Returns the descriptions of Email-typed entries in order. The list is empty, not null, when
     * entries is null or holds no Email entry. vCard itself must be non-null.
     */
    @NonNull
    private static List collectEmails(@NonNull ContactLoader vCard) {
        boolean debug = DialogToastActivity.debugMode;
        List emails = new ArrayList();
        if (vCard.entries != null) {
            for (TypeInfo typeInfo : (List<TypeInfo>) vCard.entries) {
                if (typeInfo.type == ContactsContract.CommonDataKinds.Email.class) {
                    emails.add(typeInfo.description);
                }
                if (debug) {
                    break;
                }
            }
        }
        return emails;
    }
}
