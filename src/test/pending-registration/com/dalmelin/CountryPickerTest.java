package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing the country on the number screen: the picker lists the countries and hands the one tapped back. */
@RunWith(RobolectricTestRunner.class)
public class CountryPickerTest {

    @Test
    public void countryTappedIsHandedBack() throws Exception {
        CountryPicker picker = Robolectric.buildActivity(CountryPicker.class, new Intent()).setup().get();
        ListView list = picker.getListView();
        assertTrue(CountryPicker.getAdapter(picker).getCount() > 200);

        int position = -1;
        for (int i = 0; i < CountryPicker.getAdapter(picker).getCount(); i++) {
            QuadStringHolder country = (QuadStringHolder) CountryPicker.getAdapter(picker).getItem(i);
            if (country.third.equals("GB")) {
                position = i + list.getHeaderViewsCount();
            }
        }
        list.performItemClick(null, position, position);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        assertEquals(NumberListParser.getCountryForDialCode("44"),
                ((QuadStringHolder) list.getItemAtPosition(position)).first);
    }
}
