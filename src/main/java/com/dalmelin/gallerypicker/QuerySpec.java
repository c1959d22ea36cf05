/*
 * Holds the parameters for building a gallery loader and carries them across a Parcel. Fields are
 * written and read back in the same fixed order, so writeToParcel and the Parcel constructor must
 * change together.
 */
package com.dalmelin.gallerypicker;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.gb.atnfas.GB;

import java.util.Locale;

public class QuerySpec implements Parcelable {

    public MediaStoreVolume scope;
    public int mediaTypes;
    public int sortOrder;
    public String filter;
    public Uri uri;
    public boolean empty;

    public QuerySpec() {
    }

    private QuerySpec(Parcel in) {
        // The volume travels as its enum ordinal, so reordering MediaStoreVolume changes what
        // earlier parcels decode to.
        this.scope = MediaStoreVolume.values()[in.readInt()];
        this.mediaTypes = in.readInt();
        this.sortOrder = in.readInt();
        this.filter = in.readString();

        // A null class loader makes readParcelable use the default loader to rebuild the Uri.
        this.uri = (Uri) in.readParcelable(null);
        // The boolean is stored as an int, 1 for true and 0 for false.
        this.empty = (in.readInt() != 0);
    }

    /**
     * Package-visible route to the private parcel constructor; marker is ignored.
     */
    QuerySpec(Parcel in, Object marker) {
        this(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Locale.US keeps the text the same whatever the device locale is.
        return String.format(Locale.US, formatString, this.scope, this.mediaTypes, this.sortOrder, this.filter, this.empty, this.uri);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.scope.ordinal());
        dest.writeInt(this.mediaTypes);
        dest.writeInt(this.sortOrder);
        dest.writeString(this.filter);

        dest.writeParcelable(this.uri, flags);
        dest.writeInt(this.empty ? 1 : 0);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator CREATOR = new ItemCreator();

    private static final String formatString;

    static {
        char[] s = "".toCharArray();
        int i =0, m = s.length;

        while(m > i) switch (i % 5){
            case 0:s[i] = (char)(17^s[i]);i++;break;
            case 1:s[i] = (char)(124^s[i]);i++;break;
            case 2:s[i] = (char)(19^s[i]);i++;break;
            case 3:s[i] = (char)(25^s[i]);i++;break;
            default: s[i] = (char)(9^s[i]);i++;break;
        }
        formatString = GB.StartApp(new String(s).intern());
    }
}
