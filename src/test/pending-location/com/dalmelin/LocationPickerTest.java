package com.dalmelin;

import static com.dalmelin.LocationTestSupport.CHAT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The chat's "send location" screen: the device's fix is sent to the chat; the places the place search finds around
 * it are listed, nearest first, and one tapped is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationPickerTest {
    private List<App.Request> requests;

    @Before
    public void setUp() throws Exception {
        LocationTestSupport.places();
        this.requests = LocationTestSupport.requests();
    }

    /** The picker as the chat screen opens it, with the device's fix reported and the places around it listed. */
    private LocationPicker openWithFix(Location fix) {
        final LocationPicker picker = Robolectric.buildActivity(LocationPicker.class,
                new Intent(RuntimeEnvironment.getApplication(), LocationPicker.class).putExtra("", CHAT)).setup().get();
        LocationTestSupport.report(fix);
        LocationTestSupport.waitUntil(() -> LocationPicker.getPlaces(picker) != null && LocationPicker.getPlaces(picker).getPlaceCount() == 2);
        return picker;
    }

    @Test
    public void theDevicesFixIsSentToTheChat() {
        Location fix = LocationTestSupport.fix(52.5200, 13.4050, 20f);
        LocationPicker picker = openWithFix(fix);

        picker.findViewById(R.id.location_picker_send_current).performClick();

        assertEquals("sendLocation", this.requests.get(0).op);
        assertEquals(CHAT, this.requests.get(0).args[0]);
        Location sent = (Location) this.requests.get(0).args[1];
        assertEquals(52.5200, sent.getLatitude(), 1e-9);
        assertEquals(13.4050, sent.getLongitude(), 1e-9);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void theFoundPlacesAreListedNearestFirstAndOneIsSent() {
        LocationPicker picker = openWithFix(LocationTestSupport.fix(52.5200, 13.4050, 20f));
        ListView list = (ListView) picker.findViewById(R.id.places_list);

        assertEquals("Cafe Luna", name(list, 0));
        assertEquals("Book Corner", name(list, 1));
        assertEquals(View.GONE, picker.findViewById(R.id.progressbar_small).getVisibility());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0L);

        assertEquals("sendLocation", this.requests.get(0).op);
        assertEquals(CHAT, this.requests.get(0).args[0]);
        PlaceInfo place = (PlaceInfo) this.requests.get(0).args[1];
        assertEquals("Book Corner", place.name);
        assertEquals(52.5250, place.lat, 1e-9);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aFixTooVagueIsNotSentAsThePosition() {
        LocationPicker picker = openWithFix(LocationTestSupport.fix(52.5200, 13.4050, 20f));
        LocationTestSupport.report(LocationTestSupport.fix(52.5300, 13.4050, 500f));

        picker.findViewById(R.id.location_picker_send_current).performClick();

        assertEquals(CHAT, this.requests.get(0).args[0]);
        assertNull(this.requests.get(0).args[1]);
    }

    private static String name(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.location_name)).getText().toString();
    }
}
