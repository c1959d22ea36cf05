/*
 * Click handler that clears the search box of the CountryPicker it was built with.
 */
package com.dalmelin;

import android.view.View;

class ClearSearchListener implements View.OnClickListener {
    final CountryPicker countryPicker;

    ClearSearchListener(CountryPicker countryPicker) {
        this.countryPicker = countryPicker;
    }

    @Override
    public void onClick(View view) {
        CountryPicker.getSearchEditText(this.countryPicker).setText("");
    }
}
