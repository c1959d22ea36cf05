/*
 * Holds the dialog's three inputs from construction on and reads them only when OK is clicked. It
 * sets the orientation and highlight options on TruncationSnapshots, then starts the series.
 */
package com.lanvedor.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

/** The OK of the snapshot setup dialog: starts a series of the name entered, with the options checked. */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final EditText seriesEntry;
    private final CheckBox landscape;
    private final CheckBox highlight;
    private final Activity activity;

    ConfirmClickListener(EditText seriesEntry, CheckBox landscape, CheckBox highlight, Activity activity) {
        this.seriesEntry = seriesEntry;
        this.landscape = landscape;
        this.highlight = highlight;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both options are set before startSeries, so the new series starts with them.
        TruncationSnapshots.setVersion(landscape.isChecked() ? "land" : "port");
        TruncationSnapshots.setHighlight(highlight.isChecked());
        // The EditText's Editable is passed as it is, not converted to a String.
        TruncationSnapshots.startSeries(seriesEntry.getText(), activity);
    }
}
