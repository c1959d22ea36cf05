/*
 * Shows a dialog asking whether a shared vCard should become a new contact or be added to an
 * existing one. newInstance puts the vCard text and a jid into the fragment arguments.
 * onCreateDialog parses the vCard, decodes any embedded photo into bitmap, looks up the contact
 * for the jid and starts an AvatarBitmapTask when one is found, then attaches a listener holding
 * this fragment to each of the two buttons. Those helper classes use the static accessors to read
 * and write the private bitmap, vCard, contact and handled fields. When an activity started with
 * request code 25 returns, onActivityResult hands the vCard's phones to ContactSharer and
 * dismisses the dialog.
 */
package com.dalmelin;

import android.app.Dialog;
import android.backport.util.Base64;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.gb.atnfas.GB;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.ContactSharer;
import com.lanvedor.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ContactLoader;
import unnamed.Param;
import unnamed.VCardException;

public class ConversationRowContact$AddOrEditContactDialogFragment extends DialogFragment {
    /**
     * Filled once by the static initializer; the entries serve as bundle keys, a jid suffix and a
     * log message.
     */
    private static final String[] strings;
    private Bitmap bitmap;
    private ContactRecord contact;
    private ContactLoader vCard;
    /**
     * Starts false and is changed or read only through setHandled and isHandled.
     */
    private boolean handled = false;

    static {
        String[] decoded = new String[6];
        // All six slots are filled before strings is assigned, so any static use sees a complete
        // array.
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
            // The key cycles with the character position modulo 5; for example, index 7 falls in
            // case 2 and is XORed with 95, and index 10 wraps back to case 0.
            switch (i % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    static Bitmap getFragmentBitmap(ConversationRowContact$AddOrEditContactDialogFragment fragment) {
        return fragment.bitmap;
    }

    /**
     * Returns the value it stored so a caller can assign and use it in one expression.
     */
    static Bitmap setFragmentBitmap(ConversationRowContact$AddOrEditContactDialogFragment fragment, Bitmap bitmap) {
        fragment.bitmap = bitmap;
        return bitmap;
    }

    /**
     * The arguments Bundle is kept by the framework, so the vCard and jid survive the fragment
     * being recreated.
     */
    public static ConversationRowContact$AddOrEditContactDialogFragment newInstance(String vCard, String jid) {
        ConversationRowContact$AddOrEditContactDialogFragment fragment = new ConversationRowContact$AddOrEditContactDialogFragment();
        Bundle args = new Bundle();
        args.putString(strings[4], vCard);
        args.putString(strings[5], jid);
        fragment.setArguments(args);
        return fragment;
    }

    static boolean setHandled(ConversationRowContact$AddOrEditContactDialogFragment fragment, boolean handled) {
        fragment.handled = handled;
        return handled;
    }

    static ContactLoader getVCard(ConversationRowContact$AddOrEditContactDialogFragment fragment) {
        return fragment.vCard;
    }

    static boolean isHandled(ConversationRowContact$AddOrEditContactDialogFragment fragment) {
        return fragment.handled;
    }

    static ContactRecord getContact(ConversationRowContact$AddOrEditContactDialogFragment fragment) {
        return fragment.contact;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean debug = DialogToastActivity.debugMode;
        switch (requestCode) {
            case 25:
                // -1 is Activity.RESULT_OK, and data is dereferenced without a null check; any
                // other result code only dismisses the dialog.
                if (resultCode == -1) {
                    // The last path segment of the returned contact URI is passed on as the lookup
                    // key.
                    final String lookupUri = data.getData().getLastPathSegment();
                    ArrayList<String> contactJids = new ArrayList<>();
                    ArrayList<String> sharedContactNames = new ArrayList<>();

                    // Both lists get exactly one entry per phone, so index i in each refers to the
                    // same phone, and a null jid marks a phone without a jidUser.
                    if (vCard != null && vCard.phones != null) {
                        for (Param phone : (List<Param>) vCard.phones) {
                            sharedContactNames.add(phone.number);

                            if (phone.jidUser != null) {
                                contactJids.add(phone.jidUser + strings[3]);
                                if (debug) {
                                    contactJids.add(null);
                                }
                            } else {
                                contactJids.add(null);
                            }
                            if (debug) {
                                break;
                            }
                        }

                        // Runs only when a vCard with a phone list was parsed; otherwise nothing
                        // is passed on, but the dialog is still dismissed.
                        ContactSharer.linkContactJids(sharedContactNames, contactJids, vCard.getPreferredValue(), lookupUri, getActivity());
                    }
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String vcard = getArguments().getString(strings[0]);
        String jid = getArguments().getString(strings[1]);

        contact = jid != null ? App.contactStore.findContact(jid) : null;

        try {
            // A parse failure is logged and leaves vCard null; the later code then treats the card
            // as having no photo.
            vCard = ContactLoader.parseVCard(vcard);
        } catch (UnsupportedEncodingException | VCardException e) {
            Log.logWarningException(e);
        } catch (Exception e) {
            Log.errorException(e);
        }

        // A missing or zero-length photo gives no bitmap, and decoding is skipped.
        if (vCard == null || vCard.bytes == null || vCard.bytes.length <= 0) {
            bitmap = null;
        } else {
            try {
                // Malformed Base64 throws IllegalArgumentException, which the catch below logs;
                // bytes that are not an image make decodeByteArray return null.
                byte[] imageBytes = Base64.decode(vCard.bytes, 0);
                bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            } catch (ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException | IllegalArgumentException e) {
                Log.errorWithException(strings[2], e);
                if (DialogToastActivity.debugMode) {
                    bitmap = null;
                }
            }
        }

        if (this.contact != null) {
            // The avatar task is started only when the jid matched a stored contact.
            AsyncExecutors.executeTask(new AvatarBitmapTask(this), new Void[0]);
        }

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext()).setMessage(R.string.add_contact_as_new_or_existing);

        // The positive button creates a new contact and the neutral button picks an existing one;
        // each listener gets this fragment to reach its state.
        builder.setPositiveButton(R.string.new_contact, new ContactDialogClickListener(this));
        builder.setNeutralButton(R.string.existing_contact, new AddContactDialogClickListener(this));
        return builder.create();
    }
}
