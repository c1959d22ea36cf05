/*
 * Walks the app's screens under Robolectric: it builds the launcher activity, prints what its
 * window and any showing dialog or toast contain, then builds the next activity that was started.
 * The walk ends after STEPS screens, when no activity is started, when an activity fails to build,
 * or when the next intent names no component. Output goes only to standard out; the test asserts
 * nothing.
 */
package com.dalmelin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric from the launcher that its manifest names, follows the activities it starts,
 * and prints what each screen shows. Run it with {@code mvn -B test -Dtest=StartApp} (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Caps the walk so screens that start each other do not loop forever.
     */
    private static final int STEPS = 6;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        // Requires the manifest to declare a launcher activity; its name becomes the first
        // intent's component.
        intent.setClassName(app, launcher.activityInfo.name);
        for (int step = 1; step <= STEPS && intent != null; step++) {
            String name = intent.getComponent().getClassName();
            System.out.println("=== screen " + step + ": " + name);
            Activity activity;
            try {
                // Throwable is caught so that an error thrown while building ends the walk with a
                // printed line instead of failing the run.
                activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            } catch (Throwable t) {
                System.out.println("    does not start: " + t);
                break;
            }
            System.out.println("    title: " + activity.getTitle() + (activity.isFinishing() ? "   (finishing)" : ""));
            printViews(activity.getWindow().getDecorView(), "    ");
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog may be left from an earlier screen, so only one still showing is
            // printed.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("    dialog:");
                printViews(dialog.getWindow().getDecorView(), "      ");
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("    toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Read from the application's shadow, which sees activity starts from any context.
            intent = shadowOf(app).getNextStartedActivity();
            // An intent with no component cannot be built by class name, so it is printed and ends
            // the walk.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("    starts " + intent);
                intent = null;
            }
        }
        System.out.println("=== end");
    }

    /** Prints the visible texts and controls below {@code view}, one a line. */
    private static void printViews(View view, String indent) {
        // Invisible and gone views are skipped with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = null;
        // The order matters: CompoundButton is a Button and a TextView, and EditText is a
        // TextView, so the more specific checks must come first.
        if (view instanceof CompoundButton) {
            line = "[" + (((CompoundButton) view).isChecked() ? "x" : " ") + "] " + ((CompoundButton) view).getText();
        } else if (view instanceof Button) {
            line = "[button] " + ((Button) view).getText();
        } else if (view instanceof EditText) {
            line = "[input] " + ((EditText) view).getText() + (((EditText) view).getHint() != null ? " (" + ((EditText) view).getHint() + ")" : "");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line = ((TextView) view).getText().toString();
        } else if (view instanceof ImageButton && view.getContentDescription() != null) {
            line = "[image button] " + view.getContentDescription();
        }
        if (line != null) {
            // Each line of a multi-line text gets the same indent.
            System.out.println(indent + line.replace("\n", "\n" + indent));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are printed depth first with the same indent, so the output is flat.
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), indent);
            }
        }
    }
}
