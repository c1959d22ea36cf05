package com.dalmelin;

import static org.junit.Assert.assertEquals;

import android.location.Address;
import android.location.Geocoder;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The address under the map's center pin, as the geocoder names the place the map was moved to. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReverseGeocodeTaskTest.OneLineGeocoder.class)
public class ReverseGeocodeTaskTest {

    /** A geocoder that knows one address of a single line, as a typical address is. */
    @Implements(Geocoder.class)
    public static class OneLineGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.GERMANY);
            address.setAddressLine(0, "Unter den Linden 1, Berlin");
            List<Address> addresses = new ArrayList<>();
            addresses.add(address);
            return addresses;
        }
    }

    @Test
    public void aOneLineAddressIsShownUnderThePin() {
        LocationPicker2 picker = Robolectric.buildActivity(LocationPicker2.class).create().get();
        TextView addressView = new TextView(picker);
        addressView.setId(R.id.map_center_address);
        picker.setContentView(addressView);

        new ReverseGeocodeTask(picker, 52.5170, 13.3889).run();

        assertEquals("Unter den Linden 1, Berlin", addressView.getText().toString());
        assertEquals("Unter den Linden 1, Berlin", LocationPicker2.getCurrentPlace(picker).address);
    }
}
