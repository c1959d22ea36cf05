package com.lanvedor.fieldstats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An event recorded off the main thread is kept in the statistics log with its fields until the log is sent. */
@RunWith(RobolectricTestRunner.class)
public class FieldStatsLogTest {

    @Test
    public void keepsAnEventWithItsFieldsForSending() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Thread worker = new Thread(() -> {
            UiUsageStats use = new UiUsageStats();
            use.uiUsageType = (double) ScreenView.TELL_A_FRIEND.getCode();
            use.entryPoint = (double) FieldStatsSource.CONTACTS_MENU.getCode();
            FieldStatsLogger.logEvent(context, use);
            PttStats voiceNote = new PttStats();
            voiceNote.pttResult = 1.0;
            voiceNote.pttSize = 2048.0;
            FieldStatsLogger.logEvent(context, voiceNote);
        });
        worker.start();
        worker.join();

        assertTrue(FieldStatsLogger.tryRotate(context));
        List<String> records = records(FieldStatsLogger.readLog(context));
        int use = records.lastIndexOf(attribute(FieldStat.EVENT, StatEventType.UI_USAGE.getCode()));
        assertEquals(attribute(FieldStat.UI_USAGE_TYPE, ScreenView.TELL_A_FRIEND.getCode()), records.get(use + 1));
        assertEquals(attribute(FieldStat.ENTRY_POINT, FieldStatsSource.CONTACTS_MENU.getCode()), records.get(use + 2));
        assertEquals(attribute(FieldStat.EVENT, Double.NaN), records.get(use + 3));
        int ptt = records.indexOf(attribute(FieldStat.EVENT, StatEventType.PTT.getCode()));
        assertEquals(attribute(FieldStat.PTT_RESULT, 1), records.get(ptt + 1));
        assertEquals("2:" + StatKey.PTT_SIZE.getCode() + "=2048.0", records.get(ptt + 2));
        assertEquals(attribute(FieldStat.EVENT, Double.NaN), records.get(ptt + 3));
    }

    private static String attribute(FieldStat stat, double value) {
        return "1:" + stat.getCode() + "=" + value;
    }

    /** The log: the time it was opened, then records of a type, a three-byte id, the time and a number. */
    private static List<String> records(byte[] log) {
        ByteBuffer in = ByteBuffer.wrap(log).order(ByteOrder.LITTLE_ENDIAN);
        in.getInt();
        List<String> records = new ArrayList<>();
        while (in.hasRemaining()) {
            int type = in.get();
            int id = (in.get() & 0xff) | (in.get() & 0xff) << 8 | (in.get() & 0xff) << 16;
            in.getInt();
            records.add(type + ":" + id + "=" + in.getDouble());
        }
        return records;
    }
}
