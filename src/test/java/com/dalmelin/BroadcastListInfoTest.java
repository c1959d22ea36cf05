/*
 * Launches the broadcast list's info screen from a plain activity and checks its add-recipient
 * row, even though setup throws. The started Intent is taken from the launching activity's shadow
 * and handed to a new controller. The expected NullPointerException is caught, and the views set
 * up before it are read afterwards.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A broadcast list's info screen, opened as the chat opens it, sets up its row that adds a recipient. It stops
 * after that: launch puts the jid and a flag under two hidden extra names that read the same, so no list is found.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastListInfoTest {

    @Test
    public void theInfoScreenOffersToAddARecipient() {
        // launch needs an activity to start from, and this activity's shadow keeps the started
        // Intent for the controller built below.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ListChatInfo.launch(new Contact("1700000000@broadcast"), chat);
        ActivityController<ListChatInfo> controller =
                Robolectric.buildActivity(ListChatInfo.class, shadowOf(chat).getNextStartedActivity());
        try {
            controller.setup();
            fail("the list is read under a hidden extra name");
        } catch (NullPointerException e) {
            // Only a NullPointerException whose message names listContact passes; any other
            // exception fails the test, and no exception at all reaches fail.
            assertTrue(e.getMessage(), e.getMessage().contains("this.listContact"));  // after the rows are set
        }
        // controller.get() still returns the partly created activity, whose views were set before
        // setup threw.
        View add = controller.get().findViewById(R.id.add_participant_layout);
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals(controller.get().getString(R.string.add_broadcast_recipient),
                ((TextView) add.findViewById(R.id.add_participant_text)).getText().toString());
    }
}
