/*
 * Tests that a Token written to a Parcel through ProtocolInfoParcelable and read back through its
 * CREATOR keeps its remote jid, id and fromMe flag, and equals the original. The plain Application
 * in @Config runs the test without the app's own App class.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import com.dalmelin.protocol.Token;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The key of a message handed to another screen (the viewer, the starred messages) comes back the same. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolInfoParcelableTest {
    @Test
    public void aMessageKeySurvivesTheParcel() {
        Token key = new Token("31612345678@s.example.net", true, "3EB0A1");
        Parcel parcel = Parcel.obtain();
        new ProtocolInfoParcelable(key).writeToParcel(parcel, 0);
        // The position must go back to 0 before reading; otherwise createFromParcel would start
        // after the written data.
        parcel.setDataPosition(0);
        Token read = ((ProtocolInfoParcelable) ProtocolInfoParcelable.CREATOR.createFromParcel(parcel)).info;
        parcel.recycle();
        assertEquals(key.remoteJid, read.remoteJid);
        assertEquals(key.id, read.id);
        assertTrue(read.fromMe);
        // Beyond the fields, equality checks that the read key works as the same key.
        assertEquals(key, read);
    }
}
