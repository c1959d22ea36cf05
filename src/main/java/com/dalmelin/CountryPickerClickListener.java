/*
 * Opens the CountryPicker screen from DeleteAccount, seeding it with the country text currently
 * shown, and then detaches the country-code text watcher.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

/**
 * click listener for country picker
 *
 */
class CountryPickerClickListener implements View.OnClickListener {
    final DeleteAccount account;

    CountryPickerClickListener(DeleteAccount deleteAccount) {
        account = deleteAccount;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(account, CountryPicker.class);
        intent.putExtra(CountryPicker.EXTRA_SECOND_KEY, account.countryText.getText().toString());
        // Request code 0 is the code DeleteAccount receives back along with the picker's result.
        account.startActivityForResult(intent, 0);
        account.countryCodeField.removeTextChangedListener(DeleteAccount.getCountryWatcher(account));

    }
}
