package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The view that plays a video on its surface, sized to the video's shape. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackTest {

    @Test
    public void theSurfacesSizeIsNotTakenForTheVideos() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoView video = new VideoView(activity);
        activity.setContentView(video);
        for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceChanged(video.getHolder(), PixelFormat.OPAQUE, 100, 50);
        }
        video.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        assertEquals("no video size known yet: the view takes the space it is given", 300, video.getMeasuredHeight());
    }
}
