/*
 * Carries the tab position through the view's state saving. writeToParcel writes the parent's
 * state and then the position, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order.
 */
package com.dalmelin;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/** The tab strip's saved state: the position of the tab shown. */
class SavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<SavedState> CREATOR = new ParcelableCreator();

    int position;

    SavedState(Parcelable superState) {
        super(superState);
    }

    SavedState(Parcel in, Object unused) {
        super(in);
        this.position = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(this.position);
    }
}
