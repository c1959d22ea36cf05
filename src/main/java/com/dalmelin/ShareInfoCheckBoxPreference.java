/*
 * Checkbox preference that SettingsAccount builds for its opt-in row, making links in the summary
 * text tappable.
 */
package com.dalmelin;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmelin.preference.WaCheckBoxPreference;

class ShareInfoCheckBoxPreference
        extends WaCheckBoxPreference {
    /**
     * The owning screen, kept on the row; the base preference is built from the separate context
     * argument.
     */
    final SettingsAccount account;

    ShareInfoCheckBoxPreference(SettingsAccount tosActivity, Context context) {
        super(context);
        account = tosActivity;
    }

    @Override
    protected View onCreateView(ViewGroup viewgroup) {
        View view = super.onCreateView(viewgroup);
        // Both the view and its summary TextView may be missing, so each is checked;
        // LinkMovementMethod lets taps on link spans in the summary act on them.
        if (view != null) {
            TextView textview = (TextView) view.findViewById(android.R.id.summary);
            if (textview != null) {
                textview.setLinksClickable(true);
                textview.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        return view;
    }
}
