/*
 * Shows a dialog styled to fill the screen. Each onCreate inflates the layout id given at
 * construction and stretches the window to fill both width and height. refresh rebuilds the
 * content by replaying onCreate with the dialog's own saved state. When App.mode is 3, the volume
 * and search keys are intercepted to drive TruncationSnapshots.
 */
package com.dalmelin;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanvedor.util.TruncationSnapshots;

public class FullScreenDialog extends Dialog {
    private final Activity activity;
    private final int layoutId;

    public FullScreenDialog(Activity activity, int layoutId) {
        super(activity, R.style.FullScreenDialog);
        this.activity = activity;
        this.layoutId = layoutId;
    }

    public void refresh() {
        onCreate(onSaveInstanceState());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so the window is set up before any
        // content is attached.
        LayoutUtils.setupWindow(getWindow());
        super.onCreate(savedInstanceState);

        View v = LayoutUtils.inflate(getWindow().getLayoutInflater(), this.layoutId, null, false);

        setContentView(v);
        // -1 is MATCH_PARENT for both width and height.
        getWindow().setLayout(-1, -1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (App.mode == 3) {
            View contentView = findViewById(android.R.id.content);
            ViewGroup contentViewGroup = (ViewGroup) contentView;

            // Volume up is consumed, volume down finishes a series and search records the content
            // view. Other keys fall through to default handling.
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    TruncationSnapshots.finishSeries();
                    return true;
                case KeyEvent.KEYCODE_SEARCH:
                    TruncationSnapshots.recordGroup(contentViewGroup, activity, false);
                    return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
