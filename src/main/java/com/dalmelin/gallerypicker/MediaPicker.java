/*
 * Hosts MediaPickerFragment in a FrameLayout that is built in code and given the id R.id.content.
 * Before super.onCreate it requests window features. On API 21 and above it also sets an explode
 * enter transition, fade exit and return transitions and move shared-element transitions, then
 * postpones the enter transition. onActivityResult forwards results to whatever fragment sits in
 * R.id.content. The home button finishes the activity after its transition. Lifecycle methods log
 * texts from the strings table, and onDestroy schedules a memory cleanup.
 */
package com.dalmelin.gallerypicker;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.DialogToastActivity;
import com.dalmelin.R;
import com.dalmelin.Typography;
import com.dalmelin.memory.MemoryCleanupScheduler;
import com.lanvedor.util.Log;
import com.lanvedor.util.MirroredInsetDrawable;

public class MediaPicker extends DialogToastActivity {
    /**
     * Four log texts: index 0 on destroy, 1 on resume, 2 on create and 3 on pause.
     */
    private static final String[] strings;

    // Each entry is XOR-decoded with a 5-byte key, then passed through GB.StartApp
    static {
        // Fills indices 0 to 3 one per pass, publishing the array only in the last state.
        String[] current = new String[4];
        String encoded = "";
        int state = -1;
        String[] result = current;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 16;
                        break;
                    case 1:
                        key = 94;
                        break;
                    case 2:
                        key = 116;
                        break;
                    case 3:
                        key = 74;
                        break;
                    default:
                        key = 117;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    current[index] = decoded;
                    encoded = "";
                    index = 2;
                    current = result;
                    state = 1;
                    continue;
                case 1:
                    current[index] = decoded;
                    index = 3;
                    current = result;
                    encoded = "";
                    state = 2;
                    continue;
                case 2:
                    current[index] = decoded;
                    strings = result;
                    break;
                default:
                    current[index] = decoded;
                    encoded = "";
                    index = 1;
                    current = result;
                    state = 0;
                    continue;
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the hosted fragment; the superclass is not called here.
        Fragment findFragmentById = getSupportFragmentManager().findFragmentById(R.id.content);
        if (findFragmentById != null) {
            findFragmentById.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        Log.i(strings[2]);
        // Window features have to be requested before content is installed, which is why this
        // whole block precedes super.onCreate and setContentView.
        supportRequestWindowFeature(5);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // Integer.MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and 67108864 is
            // FLAG_TRANSLUCENT_STATUS, so the window draws its own system bar backgrounds instead
            // of a translucent status bar.
            window.addFlags(Integer.MIN_VALUE);
            window.clearFlags(67108864);
            window.requestFeature(13);
            window.requestFeature(12);
            Transition inflateTransition = TransitionInflater.from(this).inflateTransition(android.R.transition.explode);
            // The status and navigation bar backgrounds are excluded from each window transition,
            // so only the content animates.
            inflateTransition.excludeTarget(android.R.id.statusBarBackground, true);
            inflateTransition.excludeTarget(android.R.id.navigationBarBackground, true);
            window.setEnterTransition(inflateTransition);
            Transition inflateTransition2 = TransitionInflater.from(this).inflateTransition(android.R.transition.fade);
            inflateTransition2.excludeTarget(android.R.id.statusBarBackground, true);
            inflateTransition2.excludeTarget(android.R.id.navigationBarBackground, true);
            window.setExitTransition(inflateTransition2);
            Transition inflateTransition3 = TransitionInflater.from(this).inflateTransition(android.R.transition.fade);
            inflateTransition3.excludeTarget(android.R.id.statusBarBackground, true);
            inflateTransition3.excludeTarget(android.R.id.navigationBarBackground, true);
            window.setReturnTransition(inflateTransition3);
            Transition inflateTransition4 = TransitionInflater.from(this).inflateTransition(android.R.transition.move);
            // One move transition object is shared by both the enter and exit shared-element
            // transitions.
            window.setSharedElementEnterTransition(inflateTransition4);
            window.setSharedElementExitTransition(inflateTransition4);
            // The entry animation waits until a later call resumes the postponed transition.
            supportPostponeEnterTransition();
        }
        super.onCreate(bundle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The mirrored teal back icon replaces the default up indicator only when App.isNotStopped
        // is false.
        if (!App.isNotStopped()) {
            getSupportActionBar().setHomeAsUpIndicator(new MirroredInsetDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_teal)));
        }
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setId(R.id.content);
        // The fragment and divider are added only on first creation. After recreation, the
        // fragment manager restores the fragment into R.id.content, but no divider view is added
        // again.
        if (bundle == null) {
            MediaPickerFragment mediaPickerFragment = new MediaPickerFragment();
            getSupportFragmentManager().beginTransaction().add(frameLayout.getId(), mediaPickerFragment).commit();
            View view = new View(this);
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.divider_gray));
            // The width is MATCH_PARENT (-1) and the height is ceil(density / 2): density 3.0
            // gives 1.5, rounded to 2 px, and density 1.0 gives 0.5, rounded to 1 px.
            view.setLayoutParams(new FrameLayout.LayoutParams(-1, (int) Math.ceil((double) (Typography.getInstance().density / 2.0f))));
            frameLayout.addView(view);
        }
        setContentView(frameLayout);
    }

    @Override
    public void onDestroy() {
        Log.i(strings[0]);
        super.onDestroy();
        // The cleanup is scheduled after the superclass has finished its own destruction.
        MemoryCleanupScheduler.getInstance().scheduleCleanup(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Plays the window's return transition on API 21 and above before finishing, instead
            // of calling finish directly.
            ActivityCompat.finishAfterTransition(this);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        Log.i(strings[3]);
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.i(strings[1]);
        super.onResume();
    }
}
