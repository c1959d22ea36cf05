/*
 * Wraps a TokenEntry so it can be sent through an Android Parcel. writeToParcel writes value, key
 * and tag in that order, and CREATOR rebuilds an instance by reading them back in the same order.
 * The constructor rejects a null entry.
 */
package com.dalmelin.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.TokenEntry;

public class ContactParcelable implements Parcelable{

    private final TokenEntry contactData;

    public ContactParcelable(TokenEntry contactData) {
        // A null entry throws NullPointerException, with the static strings field as its message.
        if (contactData == null) {
            throw new NullPointerException(strings);
        }
        this.contactData = contactData;
    }

    public TokenEntry getContactData() {
        return this.contactData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int unused) {
        // This write order must match the read order in ContactParcelableCreator.createContact, or
        // fields come back swapped.
        parcel.writeString(this.contactData.value);
        parcel.writeString(this.contactData.key);
        parcel.writeInt(this.contactData.tag);
    }
    private static final String strings;
    public static final Parcelable.Creator CREATOR;
    static {char[] toCharArray = "".toCharArray();
        int length = toCharArray.length;
        int n = 0;
        while (length > n) {
            final char c = toCharArray[n];

            switch(n % 5){
                case 0: toCharArray[n] = (char) (c ^ 35);
                break;
                case 1: toCharArray[n] = (char) (c ^ 69);
                break;
                case 2: toCharArray[n] = (char) (c ^ 94);
                break;
                case 3: toCharArray[n] = (char) (c ^ 107);
                break;
                default:
                    toCharArray[n] = (char) (c ^ 56);

            }
            ++n;
        }
        strings = GB.StartApp(new String(toCharArray).intern());
        // Android looks up Parcelable creators through this public static CREATOR field.
        CREATOR = new ContactParcelableCreator();
    }
}
