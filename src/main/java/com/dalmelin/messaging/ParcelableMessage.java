/*
 * Lets a ConnectionParams travel as a Parcelable. writeToParcel writes name, type, value, extra
 * and tag as strings, and the Parcel constructor reads them back in the same order into a new
 * ConnectionParams. The two orders must stay matched, or the fields shift into one another.
 */
package com.dalmelin.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalmelin.protocol.ConnectionParams;

final class ParcelableMessage implements Parcelable {

    public static final Parcelable.Creator CREATOR = new ParcelableMessageCreator();

    private final ConnectionParams message;

    private ParcelableMessage(Parcel parcel) {
        this.message = new ConnectionParams();
        this.message.name = parcel.readString();
        this.message.type = parcel.readString();
        this.message.value = parcel.readString();
        this.message.extra = parcel.readString();
        this.message.tag = parcel.readString();
    }

    /**
     * Package entry point for ParcelableMessageCreator; the creator argument is ignored.
     */
    ParcelableMessage(Parcel parcel, ParcelableMessageCreator creator) {
        this(parcel);
    }

    public ParcelableMessage(ConnectionParams message) {
        // Keeps the given instance, so later changes to it show in what getMessage returns.
        this.message = message;
    }

    public ConnectionParams getMessage() {
        return this.message;
    }

    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.message.name);
        parcel.writeString(this.message.type);
        parcel.writeString(this.message.value);
        parcel.writeString(this.message.extra);
        parcel.writeString(this.message.tag);
    }
}
