/*
 * Carries a ByteArrayTriple across a Parcel as three byte arrays written and read in the order
 * first, second, third. It also converts whole arrays of triples to and from KeyParcelable arrays.
 * KeyParcelableCreator is registered as CREATOR.
 */
package com.dalmelin.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalmelin.protocol.ByteArrayTriple;

final class KeyParcelable implements Parcelable {
    public static final Creator CREATOR;
    private final ByteArrayTriple key;

    static {
        CREATOR = new KeyParcelableCreator();
    }

    public KeyParcelable(ByteArrayTriple key) {
        this.key = key;
    }

    public KeyParcelable(Parcel parcel) {
        // The reads must stay in the same order as writeToParcel's writes, or the three arrays end
        // up in the wrong fields.
        this.key = new ByteArrayTriple(parcel.createByteArray(), parcel.createByteArray(), parcel.createByteArray());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public ByteArrayTriple getKey() {
        return this.key;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(this.key.first);
        dest.writeByteArray(this.key.second);
        dest.writeByteArray(this.key.third);
    }

    /**
     * Index i of the input maps to index i of the result, and both arrays have the same length.
     * With Flags.debug set, only index 0 is filled and the rest stay null.
     */
    public static KeyParcelable[] wrapAll(ByteArrayTriple[] keyTriples) {
        boolean debug = Flags.debug;
        KeyParcelable[] keyParcelableArr = new KeyParcelable[keyTriples.length];
        for (int i = 0; i < keyTriples.length; i++) {
            keyParcelableArr[i] = new KeyParcelable(keyTriples[i]);
            if (debug) {
                break;
            }
        }
        return keyParcelableArr;
    }

    /**
     * The inverse of wrapAll, index for index. A null element in the input throws
     * NullPointerException at getKey.
     */
    public static ByteArrayTriple[] unwrapAll(KeyParcelable[] keyParcelables) {
        boolean debug = Flags.debug;
        ByteArrayTriple[] keyTriples = new ByteArrayTriple[keyParcelables.length];
        for (int i = 0; i < keyParcelables.length; i++) {
            keyTriples[i] = keyParcelables[i].getKey();
            if (debug) {
                break;
            }
        }
        return keyTriples;
    }
}
