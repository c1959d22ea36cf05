/*
 * Click handler that passes the context and string it was built with to GB.ClickPicBar on every
 * click; onClick is final, so subclasses cannot change that.
 */
package com.gb.atnfas.CodesOther;

import android.content.Context;
import android.view.View;

import com.gb.atnfas.GB;

public class PicBarClickListener implements View.OnClickListener {
    private Context context;
    private String text;

    public PicBarClickListener(Context c, String s)
    {
        context = c;
        text = s;
    }

    @Override
    public final void onClick(View v)
    {
        GB.ClickPicBar(context, text);
     }

}
