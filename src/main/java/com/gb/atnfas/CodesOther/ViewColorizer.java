/*
 * Runnable that recolors one preference row. The first child, if it is a TextView, gets a new text
 * color, and every ImageView in the row's LinearLayoutCompat gets its drawable tinted. Both happen
 * only when GB.getBool is true for the strCheck key. The color is GB.getIntfromKey for the
 * strColor key, both read from GB.GBActivity on each run.
 */
package com.gb.atnfas.CodesOther;

import android.content.pm.ApplicationInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.atnfas.GB;

public class ViewColorizer implements Runnable {
    String strColor, strCheck;
    ViewGroup container;

    // constructor
    public ViewColorizer(ViewGroup container_, String color_, String check)
    {
        container = container_;
        strColor = color_;
        strCheck = check;
    }

    @Override
    public void run()
    {

        try {

            LinearLayoutCompat preference;
            // The icon layout is taken from child 1, or else child 2. If child 2 is missing or
            // another type, the cast or the loop throws and the catch ends the run with nothing
            // changed.
            if (container.getChildAt(1) instanceof LinearLayoutCompat)
                preference = (LinearLayoutCompat) container.getChildAt(1);
            else
                preference = (LinearLayoutCompat) container.getChildAt(2);


            if (container.getChildAt(0) instanceof TextView) {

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
                        // SRC_IN keeps the icon's alpha and replaces its colors, so the shape
                        // stays and only the color changes.
                        icon.setColorFilter(GB.getIntfromKey(GB.GBActivity, strColor), PorterDuff.Mode.SRC_IN);
                    }

                    img.setImageDrawable(icon);
                }
            }

        } catch (Exception e) {
        }




    }


    public static ApplicationInfo getAppInfo()
    {
        return GB.appContext.getApplicationInfo();
    }
}
