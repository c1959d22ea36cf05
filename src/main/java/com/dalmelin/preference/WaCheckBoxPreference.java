/*
 * Checkbox preference whose row view, once the framework builds it, passes through
 * WaPreference.fixTitleWidth and then tintTitle, so it gets the same layout direction, title width
 * and title color as the other preference types here.
 */
package com.dalmelin.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class WaCheckBoxPreference extends CheckBoxPreference {
    public WaCheckBoxPreference(Context base) {
        super(base);
    }

    public WaCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        return WaPreference.tintTitle(WaPreference.fixTitleWidth(super.onCreateView(parent)));
    }
}
