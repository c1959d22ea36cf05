// Stand-in for the undo bar library that the code names under this package (no registry serves it): a plain bar
// with the message and an undo button.
package com.lanvedor.util.undobar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** Takes down the undo bar an activity shows, as when the activity goes to the background. */
public final class UndoBarController {
    private UndoBarController() {
    }

    public static void hide(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        View bar = content.findViewWithTag(UndoBar.class);
        if (bar != null) {
            content.removeView(bar);
        }
    }
}
