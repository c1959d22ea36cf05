/*
 * Sends the location picker's current place and search term through App.sendPlace, reports a
 * CUSTOM_LOCATION analytics event, then closes the picker.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.fieldstats.LocationSourceType;

// если жмакнули на кнопку отправить своё месторасположение
class CustomLocationClickListener implements android.view.View.OnClickListener
{
	@Override
	public void onClick(View view)
	{
		App.sendPlace(cb, LocationPicker2.getSearchTerm(cb), LocationPicker2.getCurrentPlace(cb));
		LocationPicker2.reportAnalytics(cb, LocationSourceType.CUSTOM_LOCATION);
		// The picker activity is finished only after sending and reporting.
		cb.finish();
	}

    CustomLocationClickListener(LocationPicker2 locationpicker)
    {
        super();
        cb = locationpicker;
    }

    final LocationPicker2 cb;
}
