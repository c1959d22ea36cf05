/*
 * Places and cancels an outgoing call through VoiceService, finds it on the calls tab, opens the
 * contact's call log from its row and clears that log. Call setup, waiting and the call log come
 * from VoipTestSupport. The call must reach NONE before the tab is built, so that the ended call
 * is already logged. Each screen is built from the Intent the screen before it started.
 */
package com.dalmelin;

import static com.dalmelin.VoipTestSupport.ANN;
import static com.dalmelin.VoipTestSupport.callLog;
import static com.dalmelin.VoipTestSupport.settle;
import static com.dalmelin.VoipTestSupport.startedService;
import static com.dalmelin.VoipTestSupport.waitFor;
import static com.dalmelin.VoipTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvedor.Voip;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** The calls tab lists an ended call; its row opens the contact's call log, which tells the call and can clear it. */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest {
    @After
    public void tearDown() {
        // Ends any call a failing test left open, so the next test's VoiceService starts with no
        // call.
        VoipTestSupport.endAnyCall();
    }

    @Test
    public void anEndedCallIsListedShownAndCleared() {
        ChatListManager.createChatEntry(ANN, "Ann", 0L);
        VoiceService.startCall(VoipTestSupport.app(), ANN, false);
        VoiceService service = startedService();
        waitFor(Voip.CallState.CALLING);
        // The call is ended while still CALLING, so it was never answered; the log shows it as
        // canceled below.
        service.endCall();
        waitFor(Voip.CallState.NONE);

        // The controller is kept so that the home activity can be destroyed at the end.
        ActivityController<FragmentActivity> homeController = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity home = homeController.get();
        final CallsFragment calls = new CallsFragment();
        // commitNow attaches the fragment at once, so its loading has started before waitUntil
        // polls.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, calls).commitNow();
        // The calls list fills after the fragment attaches; waiting for exactly one entry keeps
        // the row position used below valid.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CallsFragment.getCallsList(calls).size() == 1;
            }
        });
        ListView list = calls.getListView();
        // Robolectric does not lay out the ListView itself; populateItems makes its rows before
        // one is clicked.
        shadowOf(list).populateItems();
        // The first call row comes right after any header rows, so its position equals the header
        // count, 0 when there are none.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));

        // The row's click starts the call log activity from home, and its Intent says which
        // contact to show.
        Intent log = shadowOf(home).getNextStartedActivity();
        ActivityController<CallLogActivity> screenController = Robolectric.buildActivity(CallLogActivity.class, log).setup();
        CallLogActivity screen = screenController.get();
        ListView entries = (ListView) screen.findViewById(android.R.id.list);
        shadowOf(entries).populateItems();
        android.view.View entry = entries.getChildAt(entries.getHeaderViewsCount());
        assertEquals(screen.getString(R.string.outgoing_call), ((TextView) entry.findViewById(R.id.call_type)).getText().toString());
        // An unanswered call shows the canceled text where an answered call would show a duration.
        assertEquals(screen.getString(R.string.call_canceled), ((TextView) entry.findViewById(R.id.call_duration)).getText().toString());

        shadowOf(screen).clickMenuItem(R.id.menuitem_clear_call_log);
        // settle lets the clear and the screen's finish run before they are checked.
        settle();
        assertTrue(screen.isFinishing());
        assertTrue(callLog().isEmpty());
        screenController.destroy();  // the screens leave the app's listeners of contact changes
        homeController.destroy();
    }
}
