/*
 * Checks TimerSession's order of calls: seekTo starts it, setMessageAt opens a phase and
 * removeMessage closes it, setProgress ends it, and getPosition then gives its duration. skipBy
 * sets a known duration directly. With a start at 1000 and an end at 1250, the duration is 250.
 * Once ended, a second start and end leave it at 250. Calls made out of this order are expected to
 * throw AssertionError.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A perf timer runs once: started, then ended, with its phases closed; it reports its duration once ended. */
@RunWith(RobolectricTestRunner.class)
public class TimerSessionTest {

    @Test
    public void measuresFromStartToEndAndThenStaysEnded() {
        TimerSession timer = new TimerSession("list");
        timer.seekTo(1000L);
        assertTrue(timer.isPlaying());
        timer.setMessageAt(PerfEvent.INFLATE, 1010L);
        timer.removeMessage(PerfEvent.INFLATE);
        timer.setProgress(1250L);
        assertFalse(timer.isPlaying());
        assertEquals(250L, timer.getPosition());

        timer.seekTo(5000L);
        timer.setProgress(9000L);
        // The second start and end are ignored, so the duration stays as measured.
        assertEquals(250L, timer.getPosition());

        TimerSession known = new TimerSession("startup");
        known.skipBy(42L);
        assertEquals(42L, known.getPosition());
    }

    @Test
    public void refusesCallsOutOfOrder() {
        assertRefused(() -> new TimerSession("a").setProgress(10L));
        assertRefused(() -> new TimerSession("b").getPosition());
        assertRefused(() -> new TimerSession("c").removeMessage(PerfEvent.FILL));
        TimerSession running = new TimerSession("d");
        running.seekTo(0L);
        // skipBy is expected to be refused once the timer has started, and getPosition before it
        // ends.
        assertRefused(() -> running.skipBy(5L));
        assertRefused(running::getPosition);
        running.setMessageAt(PerfEvent.FILL, 1L);
        // A phase that is open cannot be opened again, and the timer cannot end while it stays
        // open.
        assertRefused(() -> running.setMessageAt(PerfEvent.FILL, 2L));
        assertRefused(() -> running.setProgress(3L));
    }

    private static void assertRefused(Runnable call) {
        try {
            call.run();
            fail("the timer took a call out of order");
        } catch (AssertionError expected) {
        }
    }
}
