/*
 * Rebuilds a ContactParcelable from a Parcel by reading value, key and tag in the order
 * writeToParcel wrote them. The generic Parcelable.Creator methods delegate to the typed helpers.
 */
package com.dalmelin.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalmelin.protocol.TokenEntry;

final class ContactParcelableCreator implements Parcelable.Creator {
    public ContactParcelable createContact(Parcel parcel) {
        TokenEntry tokenEntry = new TokenEntry();
        tokenEntry.value = parcel.readString();
        tokenEntry.key = parcel.readString();
        tokenEntry.tag = parcel.readInt();
        return new ContactParcelable(tokenEntry);
    }

    /**
     * Returns an array of i null slots for the framework to fill.
     */
    public ContactParcelable[] createContactArray(int i) {
        return new ContactParcelable[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createContact(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return this.createContactArray(i);
    }
}
