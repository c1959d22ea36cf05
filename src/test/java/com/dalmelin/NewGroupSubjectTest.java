/*
 * Tests that the NewGroup screen sets the horizontal gravity of its subject field from the
 * direction of the words typed, not from a flag that comes before them. App.me is set before the
 * screen is built and cleared after each test so later tests do not see it.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A new group's subject lines up with the direction it is written in; a flag before the words does not decide it. */
@RunWith(RobolectricTestRunner.class)
public class NewGroupSubjectTest {

    @After
    public void forgetMe() {
        App.me = null;
    }

    @Test
    public void aHebrewSubjectAfterAFlagLinesUpToTheRight() {
        App.me = new App.Me("1", "5550000000", "15550000000@s.example");
        NewGroup group = Robolectric.buildActivity(NewGroup.class).setup().get();
        EditText subject = (EditText) group.findViewById(R.id.group_name);

        // The flag has no direction of its own, so the Hebrew word after it decides, and the field
        // lines up to the right.
        subject.setText("\uD83C\uDDEE\uD83C\uDDF1 \u05D7\u05D1\u05E8\u05D9\u05DD");  // a flag, then "friends"
        assertEquals(Gravity.RIGHT, subject.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        // Here a Latin word comes first, so the field lines up to the left even though Hebrew
        // follows.
        subject.setText("Friends \u05D7\u05D1\u05E8\u05D9\u05DD");
        assertEquals(Gravity.LEFT, subject.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }
}
