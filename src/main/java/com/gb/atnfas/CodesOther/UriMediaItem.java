/*
 * A click listener bound to one PreviewImage. It reads the button's URL and tag at click time,
 * then either opens a video through an intent or passes an image URL on to ImageUrlClickListener.
 */
package com.gb.atnfas.CodesOther;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.gb.atnfas.GB;
import com.gb.atnfas.PreviewImage;

/**
 * The click of a media row's preview button: opens the media at its URL before it is downloaded, a video
 * (a button tagged "v") in a video player, a picture in the mod's image viewer.
 */
public class UriMediaItem implements View.OnClickListener {
    /**
     * The button's context, URL and tag are read on each click, so a URL set after construction is
     * still used.
     */
    final PreviewImage button;

    public UriMediaItem(PreviewImage button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        Context c = button.getContext();
        String url = button.getPreviewUrl();
        if (url == null) {
            // With no URL yet, the user gets the error toast and nothing is opened.
            Toast.makeText(c, GB.getString("UpErr", c), Toast.LENGTH_SHORT).show();
        } else if ("v".equals(button.getTag())) {
            try {
                c.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*"));
            } catch (RuntimeException e) {
                Toast.makeText(c, GB.getString("UpErr", c), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any tag other than "v", including none, is treated as a picture. The click is
            // forwarded with the same view.
            new ImageUrlClickListener(url).onClick(v);
        }
    }
}
