/*
 * Runnable that recolors a preference row with the same steps as ViewColorizer.run: the leading
 * TextView's text and the ImageView drawables in the row's LinearLayoutCompat. It does this only
 * while GB.getBool is true for strCheck, using the color from GB.getIntfromKey for strColor.
 */
package com.gb.atnfas.CodesOther;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.atnfas.GB;

public class ViewTinter implements Runnable {
    String strColor, strCheck;
    ViewGroup container;

    // constructor
    public ViewTinter(ViewGroup container_, String color_, String check) {
        container = container_;
        strColor = color_;
        strCheck = check;
    }

    @Override
    public void run() {

        try {

            LinearLayoutCompat preference;
            if (container.getChildAt(1) instanceof LinearLayoutCompat)
                preference = (LinearLayoutCompat) container.getChildAt(1);
            else
                preference = (LinearLayoutCompat) container.getChildAt(2);


            if (container.getChildAt(0) instanceof TextView) {

                // When the check key is false, nothing is touched, so colors and filters set by an
                // earlier run stay in place rather than being reset.
                if (GB.getBool(GB.GBActivity, strCheck)) {
                    TextView tt = (TextView) container.getChildAt(0);
                    tt.setTextColor(GB.getIntfromKey(GB.GBActivity, strColor));
                }

            }
            for (int i = 0; i < preference.getChildCount(); i++) {
                if (preference.getChildAt(i) instanceof ImageView) {
                    ImageView img = (ImageView) preference.getChildAt(i);

                    Drawable icon = img.getDrawable();

                    if (GB.getBool(GB.GBActivity, strCheck)) {
                        // The filter is set on the drawable object itself, so other views that
                        // share that drawable may show the tint too.
                        icon.setColorFilter(GB.getIntfromKey(GB.GBActivity, strColor), PorterDuff.Mode.SRC_IN);
                    }

                    img.setImageDrawable(icon);
                }
            }

        } catch (Exception e) {
        }

    }

}
