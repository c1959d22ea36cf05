/*
 * Base list preference that styles its row like WaPreference and holds the static toggleCount,
 * which WaFontListPreference, WaMultiSelectListPreference and WaPreference read.
 */
package com.dalmelin.preference;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class WaListPreference extends ListPreference {
    public static int toggleCount;

    public WaListPreference(Context context) {
        super(context);
    }

    public WaListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        return WaPreference.tintTitle(WaPreference.fixTitleWidth(super.onCreateView(parent)));
    }
}
