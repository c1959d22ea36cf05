/*
 * Inflates a text-button layout, installs it as the action bar's custom view at the right or left
 * edge, sets its label to the upper-cased text and attaches the click callback. It returns the
 * inflated view so the caller can keep a handle to it.
 */
package com.dalmelin;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ActionBarTextButtons {

    public static View addActionBarTextButton(Activity activity, ActionBar actionBar, String text, View.OnClickListener callback) {
        // The inflater comes from the action bar's themed context, so the button takes the action
        // bar's styling rather than the activity's.
        LayoutInflater inflater = LayoutInflater.from(actionBar.getThemedContext());
        ViewGroup viewGroup = null;
        // No root is given and attaching is off, so the view stays detached until setCustomView
        // adds it.
        View customActionBar = LayoutUtils.inflate(inflater, R.layout.actionbar_text_button, viewGroup, false);
        // -2 is WRAP_CONTENT for both width and height.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(-2, -2);
        // The button goes left only when App.isNotStopped() is false and LayoutUtils.isRtl is
        // true; every other combination puts it right.
        layoutParams.gravity = (App.isNotStopped() || !LayoutUtils.isRtl) ? Gravity.RIGHT : Gravity.LEFT;
        actionBar.setCustomView(customActionBar, layoutParams);
        ((TextView) customActionBar.findViewById(R.id.action_done_text)).setText(text.toUpperCase());
        customActionBar.findViewById(R.id.action_done).setOnClickListener(callback);
        return customActionBar;
    }
}
