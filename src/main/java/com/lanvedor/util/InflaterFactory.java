/*
 * Creates every view of an activity while a snapshot series runs. Each text view it creates gets a
 * TextLayoutWatcher posted to the main thread, so the watcher runs after inflation and the text's
 * layout can be read for the snapshot.
 */
package com.lanvedor.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Makes the views of an activity while a snapshot series runs, and has each text view watched (TextLayoutWatcher)
 * once it is laid out, so that its text is recorded with the snapshot of its screen.
 */
final class InflaterFactory implements LayoutInflater.Factory {
    final Activity activity;

    InflaterFactory(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view;
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Tags without a package, like "TextView", are looked up under android.widget.
            view = inflater.createView(name, name.indexOf('.') < 0 ? "android.widget." : null, attrs);
        } catch (ClassNotFoundException | RuntimeException e) {
            // Returning null lets LayoutInflater create the view its own way, e.g. for tags that
            // are not in android.widget.
            return null;
        }
        if (view instanceof TextView) {
            // Posted rather than run now, because the view is not attached or laid out until
            // inflation finishes.
            new Handler(Looper.getMainLooper()).post(new TextLayoutWatcher(this, new View[]{view}, name));
        }
        return view;
    }
}
