/*
 * Click handler that opens ImageActivity from GB.GBActivity. It passes the stored image URL under
 * the "url" extra, the same key MediaOpenClickListener uses for images.
 */
package com.gb.atnfas.CodesOther;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;
import com.gb.atnfas.ImageActivity;

public class ImageUrlClickListener implements View.OnClickListener {
    String imageUrl;

    public ImageUrlClickListener(String url)
    {
        imageUrl = url;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(GB.GBActivity, ImageActivity.class);
        intent.putExtra("url", imageUrl);
        GB.GBActivity.startActivity(intent);

    }
    
}
