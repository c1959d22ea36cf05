/*
 * Builds its layout in code instead of from a resource: a vertical LinearLayout with the message
 * across the full width and, below it, a button sized to its text.
 * InsufficientStorageClickListener handles the button.
 */
package com.dalmelin;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Tells the user that the phone lacks the room a backup or restore needs, with a way to its storage settings. */
public class InsufficientStorageSpaceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(this);
        message.setText(R.string.insufficient_space_for_download);
        layout.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button settings = new Button(this);
        settings.setText(R.string.btn_storage_settings);
        settings.setOnClickListener(new InsufficientStorageClickListener(this));
        layout.addView(settings, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The content view is set only after both views are added, so the screen appears complete.
        setContentView(layout);
    }
}
