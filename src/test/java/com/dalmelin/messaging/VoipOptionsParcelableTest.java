package com.dalmelin.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import com.lanvedor.protocol.VoipOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The call settings the server gives a call reach the call engine whole, each group under its own name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoipOptionsParcelableTest {
    @Test
    public void everyGroupSurvivesTheParcel() {
        VoipOptions options = new VoipOptions();
        options.echo.put("mode", "2");
        options.agc.put("target", "9");
        options.encode.put("bitrate", "24000");
        options.resend.put("limit", "3");
        options.audioRestrict.put("codec", "opus");
        Parcel parcel = Parcel.obtain();
        new VoipOptionsParcelable(options).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        VoipOptions read = ((VoipOptionsParcelable) VoipOptionsParcelable.CREATOR.createFromParcel(parcel)).toVoipOptions();
        parcel.recycle();
        assertEquals(options.echo, read.echo);
        assertEquals(options.agc, read.agc);
        assertEquals(options.encode, read.encode);
        assertEquals(options.resend, read.resend);
        assertEquals(options.audioRestrict, read.audioRestrict);
        assertTrue(read.abTest.isEmpty());
    }
}
