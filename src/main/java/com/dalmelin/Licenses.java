/*
 * Activity that only sets its title and inflates the licenses layout, which holds all the content.
 */
package com.dalmelin;

import android.os.Bundle;

/** The open source software the app uses, as the about screen lists it. */
public class Licenses extends DialogToastActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.licenses_title);
        setContentView(R.layout.licenses);
    }
}
