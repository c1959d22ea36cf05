package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalmelin.stub.places.PlacesServer;
import com.lanvedor.fieldstats.PlaceSearchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The place search asks the search server for the words searched for, and answers a search near the last from it. */
@RunWith(RobolectricTestRunner.class)
public class PlaceFinderTest {
    @Test
    public void aSearchNearTheLastIsAnsweredFromItsResults() throws Exception {
        PlacesServer server = LocationTestSupport.places();
        PlaceFinder first = PlaceFinder.lookup(LocationTestSupport.fix(48.1000, 11.5000, 50f), 1000, "cafe");
        int asked = server.requests();

        assertEquals(PlaceSearchResult.OK, first.getStatus());
        assertEquals(1, first.getPlaceCount());
        assertEquals("Cafe Luna", first.getPlace(0).name);

        PlaceFinder near = PlaceFinder.lookup(LocationTestSupport.fix(48.1001, 11.5000, 50f), 1000, "cafe");
        assertTrue(near.isFromCache());
        assertEquals(asked, server.requests());

        PlaceFinder far = PlaceFinder.lookup(LocationTestSupport.fix(48.2000, 11.5000, 50f), 1000, "cafe");
        assertFalse(far.isFromCache());
        assertTrue(server.requests() > asked);
    }
}
