/*
 * Text watcher for the country picker's search field. On each text change it adjusts the field's
 * text direction, shows the clear button only when there is text, and filters the country adapter
 * by the typed text.
 */
package com.dalmelin;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class CountryFilterWatcher implements TextWatcher
{
    final CountryPicker picker;

    CountryFilterWatcher(CountryPicker picker)
    {
        this.picker = picker;
    }

    public void afterTextChanged(Editable editable)
    {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        LayoutUtils.updateDirection(CountryPicker.getSearchEditText(picker), charsequence);
        View countryClear = CountryPicker.getClearButton(picker);
        int visibility;
        // Empty or null text hides the clear button with GONE, so the button takes no space.
        if(TextUtils.isEmpty(charsequence))
            visibility = View.GONE;
        else
            visibility = View.VISIBLE;
        countryClear.setVisibility(visibility);
        // Filter.filter works asynchronously, so the list updates after this method returns.
        CountryPicker.getAdapter(picker).getFilter().filter(charsequence);
    }
}
