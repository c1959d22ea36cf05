/*
 * Checks screens built from their layouts and callbacks. Several of them stop partway through
 * onCreate or menu setup, so the tests catch that exception and carry on with what was already set
 * up. field reads private framework fields by reflection, such as the activity transition state
 * and the enter transition listener. runFrames moves the main looper 100 ms ahead so layout,
 * animations and posted work run. The font test changes the static
 * WaFontListPreference.persistedIndex, which is reset after each test.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.os.Looper;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalmelin.preference.WaFontListPreference;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Parts of the settings, info and photo screens that the screens build from their layouts and callbacks. */
@RunWith(RobolectricTestRunner.class)
public class ScreenPartsJoinTest {

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared on that exact class, so callers pass the
        // declaring class (Activity) rather than the screen's own class.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void runFrames() {
        // Moves the looper clock ahead 100 ms and runs everything that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @After
    public void tearDown() {
        // The static index outlives the test and would change the chat text size in later tests.
        WaFontListPreference.persistedIndex = 0;
    }

    /** The size of a text message's text in a chat's row, as the chat's list makes the row. */
    private static float chatTextSize() {
        MediaAttachment m = new MediaAttachment(new Token("15550001111@s.example", false, "F1"));
        m.setText("Bis gleich");
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // The row is made fresh on each call, so its text size follows the font setting in force
        // at that moment.
        return ((TextView) ConversationRowsActivity.createRow(chat, m).findViewById(R.id.message_text)).getTextSize();
    }

    @Test
    public void theFontSizeItemListsThreeSizesAndAPickSetsIt() {
        ActivityController<SettingsChat> screen = Robolectric.buildActivity(SettingsChat.class);
        try {
            // Only create is run; the preference items are in place before the exception.
            screen.create();
        } catch (ClassCastException stopsAtTheHiddenKeys) {
            // SettingsChat.onCreate, line 393: every key reads "", after the items are in place
        }
        ListView items = screen.get().getListView();
        runFrames();
        // Preference 2 of the screen is also list position 2, which is why the clicks below use 2.
        WaFontListPreference font = (WaFontListPreference) screen.get().getPreferenceScreen().getPreference(2);
        assertEquals("0", font.getValue());
        items.performItemClick(null, 2, 2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView sizes = dialog.getListView();
        ListAdapter adapter = sizes.getAdapter();
        assertEquals(3, adapter.getCount());
        // The stored value "0" shows as the second of the three sizes, so values and positions
        // differ: value "0" is position 1, and value "1" is position 2.
        assertEquals(1, sizes.getCheckedItemPosition());
        // Starts at 0, so the first row only needs a positive size.
        float last = 0;
        for (int i = 0; i < 3; i++) {
            TextView row = (TextView) adapter.getView(i, null, sizes);
            assertEquals(font.getEntries()[i], row.getText().toString());
            assertTrue(row.getTextSize() > last);  // each size shown in its own size
            last = row.getTextSize();
        }
        // Before the pick, a chat's text is smaller than the largest size.
        assertTrue(chatTextSize() < last);
        sizes.performItemClick(null, 2, 2);
        runFrames();
        assertEquals("1", font.getValue());
        // Half a pixel of tolerance for rounding.
        assertEquals(last, chatTextSize(), 0.5f);  // a chat's text now shows in the size picked
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSettingsScreensBarIsTheBidiToolbarWithItsTitleAndBackArrow() {
        Activity screen = Robolectric.buildActivity(SettingsChatHistory.class).setup().get();
        // The first child of the content view is the screen's root layout, and the toolbar is its
        // first child.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        BidiToolbar bar = (BidiToolbar) root.getChildAt(0);
        assertEquals(screen.getTitle(), bar.getTitle());
        assertNotNull(bar.getNavigationIcon());
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Every ImageButton in the bar is clicked.
            if (bar.getChildAt(i) instanceof ImageButton) {  // the back arrow
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(qualifiers = "ar")
    public void aSettingsScreensBackArrowStandsAtTheRightInARightToLeftLanguage() {
        Activity screen = Robolectric.buildActivity(SettingsChatHistory.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        BidiToolbar bar = (BidiToolbar) root.getChildAt(0);
        runFrames();
        View back = null;
        // The loop runs backward and overwrites back each time, so it ends with the ImageButton
        // that has the lowest child index.
        for (int i = bar.getChildCount() - 1; i >= 0; i--) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                back = bar.getChildAt(i);
            }
        }
        // A width above zero shows that layout ran; otherwise a right edge of 0 would match a
        // width of 0.
        assertTrue(bar.getWidth() > 0);
        assertEquals(bar.getWidth(), back.getRight());
    }

    /**
     * A broadcast list's info screen opened as the chat opens it stops in onCreate at a hidden extra name (see
     * BroadcastListInfoTest), with its layout set up; shown as it stands, its list comes to rest with 9:16 of the
     * square photo in sight and the enter transition it postponed starts.
     */
    @Test
    public void anInfoScreensListRestsUnderThePhotoThenItsEnterTransitionStarts() throws Exception {
        // Touch mode is set before the screens are created.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ListChatInfo.launch(new Contact("1700000001@broadcast"), chat);
        ActivityController<ListChatInfo> screen =
                Robolectric.buildActivity(ListChatInfo.class, shadowOf(chat).getNextStartedActivity());
        try {
            screen.create();
        } catch (NullPointerException stopsAtTheHiddenExtra) {
            // ListChatInfo.onCreate, line 818
        }
        Object transitions = field(screen.get(), Activity.class, "mActivityTransitionState");
        // onCreate postponed the enter transition before it threw.
        assertEquals(true, field(transitions, transitions.getClass(), "mIsEnterPostponed"));
        // visible attaches the window, so the next frames lay out the photo and the list.
        screen.visible();
        runFrames();
        View photo = screen.get().findViewById(R.id.header);
        ListView list = (ListView) screen.get().findViewById(android.R.id.list);
        int width = photo.getWidth();
        assertEquals(width, photo.getHeight());
        // Example: a width of 1080 gives (int)607.5 = 607, so the first row's top is at −473. With
        // its padding of 1080, its content begins 607 px down, 9/16 of the photo's height.
        assertEquals((int) (width * 0.5625f) - width, list.getChildAt(0).getTop());
        assertEquals(width, list.getChildAt(0).getPaddingTop());
        // The postponed enter starts once the list has come to rest.
        assertEquals(false, field(transitions, transitions.getClass(), "mIsEnterPostponed"));
    }

    /**
     * The full-size photo, opened as the quick contact card opens it (the jid under a hidden extra name), stops at its
     * menu (a group's admin check, JidSet.computeDigest: hidden digest name). Once the shared photo has come in from
     * the opener's photo, the screen's return transition shrinks the screen back into that photo.
     */
    @Test
    public void theProfilePhotoScreenShrinksBackIntoThePhotoItCameFrom() throws Exception {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(opener, ViewProfilePhoto.class).putExtra("", "15550107@s.example");
        ActivityController<ViewProfilePhoto> controller = Robolectric.buildActivity(ViewProfilePhoto.class, intent);
        try {
            controller.setup();
        } catch (RuntimeException stopsAtTheMenu) {
            // ViewProfilePhoto.onCreateOptionsMenu -> JidUtils.getChatState
        }
        ViewProfilePhoto screen = controller.get();
        SharedElementCallback callback =
                (SharedElementCallback) field(screen, Activity.class, "mEnterTransitionListener");
        View picture = screen.findViewById(R.id.picture);
        // The picture is 40 by 40 px, centred at (30, 40).
        picture.layout(10, 20, 50, 60);  // where the framework puts the shared photo: the opener's photo
        // No snapshots are passed; only the named view matters here.
        callback.onSharedElementEnd(Collections.singletonList("photo"), Collections.singletonList(picture), null);
        Transition back = screen.getWindow().getReturnTransition();
        assertTrue(back instanceof CircularRevealTransition);

        View content = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        Animator shrink = ((CircularRevealTransition) back).onDisappear((ViewGroup) content.getParent(), content,
                new TransitionValues(content), new TransitionValues(content));
        shrink.start();
        runFrames();
        // Example: content 480 wide gives a scale of 40/480 ≈ 0.083 and a translation of 30 − 240
        // = −210, which puts the content's centre over the photo's centre x of 30. The content
        // also ends fully transparent.
        assertEquals(40f / content.getWidth(), content.getScaleX(), 0.001f);
        assertEquals(30 - content.getWidth() / 2f, content.getTranslationX(), 1f);
        assertEquals(0f, content.getAlpha(), 0f);
    }
}
