/*
 * Shows the explanation of a change of number with a next button that moves on to the screen where
 * the numbers are entered.
 */
package com.dalmelin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** Tells what a change of number does before the numbers are entered ({@link ChangeNumber}). */
public class ChangeNumberOverview extends DialogToastActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_change_number);
        setContentView(R.layout.change_number_overview);
        findViewById(R.id.change_number_overview_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChangeNumberOverview.this, ChangeNumber.class));
                // Finishing here takes the overview off the back stack, so going back from the
                // entry screen skips it.
                finish();
            }
        });
    }
}
