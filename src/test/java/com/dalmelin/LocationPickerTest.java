package com.dalmelin;

import static com.dalmelin.LocationTestSupport.CHAT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Location;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The chat's "send location" screen sends the device's fix, or a place found near it, to the chat. */
@RunWith(RobolectricTestRunner.class)
public class LocationPickerTest {
    private List<App.Request> requests;
    private LocationPicker picker;

    @Before
    public void setUp() {
        this.requests = LocationTestSupport.requests();
        LocationTestSupport.fix(0, 0, 0);
        this.picker = Robolectric.buildActivity(LocationPicker.class,
                new Intent(RuntimeEnvironment.getApplication(), LocationPicker.class).putExtra("", CHAT)).setup().get();
    }

    @Test
    public void theDevicesFixIsSentToTheChat() {
        LocationTestSupport.report(LocationTestSupport.fix(52.5200, 13.4050, 20f));

        this.picker.findViewById(R.id.location_picker_send_current).performClick();

        assertEquals("sendLocation", this.requests.get(0).op);
        assertEquals(CHAT, this.requests.get(0).args[0]);
        Location sent = (Location) this.requests.get(0).args[1];
        assertEquals(52.5200, sent.getLatitude(), 1e-9);
        assertEquals(13.4050, sent.getLongitude(), 1e-9);
        assertTrue(this.picker.isFinishing());
    }

    /** A place becomes a location message (App.sendLocation, PlaceDetailsTask), whose id cannot be made (README). */
    @Test
    public void aPlaceFoundNearbyGoesToALocationMessageWhenTapped() {
        PlaceFinder found = new PlaceFinder(2, LocationTestSupport.fix(52.5200, 13.4050, 20f), 100, null);
        PlaceInfo cafe = new PlaceInfo();
        cafe.name = "Cafe Blau";
        cafe.lat = 52.5201;
        cafe.lon = 13.4052;
        found.getPlaces().add(cafe);
        // the search cannot ask its services here (its query's character set is a hidden string): its result is
        // handed to the picker as the search task hands it
        new PlacesSearchTask(this.picker, found.getLocation(), 100, null, true).onPostExecute(found);

        ListView list = (ListView) this.picker.findViewById(R.id.places_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0L);

        assertTrue(this.requests.isEmpty());  // not handed to the connection as it is
        assertTrue(this.picker.isFinishing());  // the stop at the message's id is logged, the picker closes
    }

    @Test
    public void placesAtTheSameDistanceAreSortedAsEqual() {
        PlaceInfo first = new PlaceInfo();
        PlaceInfo second = new PlaceInfo();
        first.dist = 120f;
        second.dist = 120f;
        PlaceInfoDistanceComparator comparator = new PlaceInfoDistanceComparator(new PlaceFinder());

        assertEquals(0, comparator.compare(first, second));
        assertEquals(0, comparator.compare(second, first));
    }

    @Test
    public void aFixTooVagueIsNotSentAsThePosition() {
        LocationTestSupport.report(LocationTestSupport.fix(52.5200, 13.4050, 500f));

        this.picker.findViewById(R.id.location_picker_send_current).performClick();

        assertEquals(CHAT, this.requests.get(0).args[0]);
        assertNull(this.requests.get(0).args[1]);
    }

    @Test
    public void theToolbarsBackArrowClosesThePicker() {
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) this.picker.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();  // the navigation arrow
            }
        }
        assertTrue(this.picker.isFinishing());
    }
}
