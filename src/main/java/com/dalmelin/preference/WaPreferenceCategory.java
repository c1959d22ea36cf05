/*
 * Category header that gets only the layout-direction and width changes from
 * WaPreference.fixTitleWidth; unlike the other preference types here, its title is not tinted.
 */
package com.dalmelin.preference;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class WaPreferenceCategory extends PreferenceCategory {
    public WaPreferenceCategory(Context base) {
        super(base);
    }

    public WaPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        return WaPreference.fixTitleWidth(super.onCreateView(parent));
    }
}
