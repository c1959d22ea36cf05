// Stand-in for the undo bar library that the code names under this package (no registry serves it): a plain bar
// with the message and an undo button.
package com.lanvedor.util.undobar;

import android.os.Parcelable;

/** Hears that the user took back the action an UndoBar offered to undo. */
public interface UndoListener {
    void onUndo(Parcelable token);
}
