/*
 * Dialog preference that styles its row like WaPreference and lets code attach an extra listener
 * for the dialog's button clicks.
 */
package com.dalmelin.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class WaDialogPreference extends DialogPreference {
    /**
     * Null until setClickListener is called; onClick runs it before the superclass handling, and
     * setting null turns it off again.
     */
    private DialogInterface.OnClickListener clickListener = null;

    public WaDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickListener(DialogInterface.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.clickListener != null) {
            this.clickListener.onClick(dialog, which);
        }
        super.onClick(dialog, which);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        return WaPreference.tintTitle(WaPreference.fixTitleWidth(super.onCreateView(parent)));
    }
}
