/*
 * A home screen that holds three tab fragments in a pager: calls at index 0, conversations at 1
 * and contacts at 2. A header made of the toolbar and the tab strip slides away as the current
 * tab's list scrolls, and a search bar can take its place. Lists prepared by attachListHeader
 * report their scrolling here. onScrollChanged, onScrollStopped, hideHeader and showHeader keep
 * the header offset in headerTranslation, and scrollTabLists then lines up the other tabs' lists
 * with it. updateCounts writes the unread-chat and missed-call counts into the adapter rows before
 * updateTabBadges draws them. onCreate and onResume send an unregistered user to Main and
 * otherwise show at most one warning dialog.
 */
package com.dalmelin;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.atnfas.CodesOther.FabMenuClickListener;
import com.gb.atnfas.GB;
import com.gb.atnfas.GBPreference;
import com.dalmelin.notification.MissedCallNotifier;
import com.dalmelin.notification.NotificationHelper;
import com.dalmelin.observablelistview.ObservableListView;
import com.dalmelin.observablelistview.ObservableScrollViewCallbacks;
import com.dalmelin.observablelistview.ScrollState;
import com.dalmelin.observablelistview.Scrollable;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.Voip;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;
import com.lanvedor.util.MirroredInsetDrawable;
import com.lanvedor.util.TruncationSnapshots;

import java.text.NumberFormat;
import java.util.List;

public class HomeActivity extends DialogToastActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener, StatusCallback2,
        ObservableScrollViewCallbacks, ProtocolCallback {

    /**
     * Table of strings filled by the static block and read by fixed index throughout the class, as
     * keys, action names and log text.
     */
    private static final String[] strings;
    /**
     * Length in milliseconds of the animations that open the search bar. It is set in the static
     * block.
     */
    private static final int showAnimDuration;
    private VoicePlayer lifecycle;
    private SearchView searchView;
    private Menu optionsMenu;
    private View searchHolder;
    private View header;
    private ActionBar actionBar;
    /**
     * Scroll position at which the header offset was last re-anchored. The offset is derived as
     * minus the distance scrolled past this base.
     */
    private int scrollBase;
    /**
     * Index of the tab on screen, using the same numbering as getTabFragment. It picks the menu
     * group and the highlighted badge.
     */
    private int currentTab;
    /**
     * Vertical header offset in pixels. It is 0 when the header is fully shown and minus the
     * toolbar height when the toolbar part is hidden.
     */
    private int headerTranslation;
    private HomeActivity$TabsPager tabsPager;
    /**
     * Input method service fetched when the activity is built. It is used to hide the keyboard
     * when the user drags a list while search is open.
     */
    final InputMethodManager inputMethodManager = (InputMethodManager) App.getApplication().getSystemService(
            strings[13]);
    private HomePagerAdapter tabsAdapter;
    private Toolbar toolbar;
    /**
     * Set when a watched preference changes. onResume clears it and restarts the activity.
     */
    private boolean pendingPrefUpdate;
    private static final int hideAnimDuration;
    private View callNotificationView;
    private TextView callTimerView;
    /**
     * Holds the direction of the last scroll step, true when scrollY grew. A change in it
     * re-anchors scrollBase.
     */
    private boolean scrollingUp;
    private MenuItem newCallMenuItem;
    /**
     * Taken when the activity object is built. onCreate uses it as the start of its timing
     * session.
     */
    private long startTime = ListViewScrollHelper.elapsedRealtime();
    /**
     * True until the first onCreate in the process, which reports it as FIRST_INIT and then clears
     * it.
     */
    private static boolean firstLaunch;
    /**
     * scrollY from the previous scroll callback. It is compared with the new value to find the
     * direction.
     */
    private int lastScrollY;
    /**
     * Registered on the tab strip in onCreate, so that tab changes reach this activity.
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new HomePageChangeListener(this);

    /**
     * Package-level static accessors like this one let the helper listener and task classes read
     * or change this activity's private state.
     */
    static Toolbar getToolbar(HomeActivity instance) {
        return instance.toolbar;
    }

    /**
     * Prepares a tab fragment's list for the sliding header. The list gets a spacer row as tall as
     * the action bar, so the first real row starts below the header. The activity is registered
     * for scroll callbacks. If the fragment's arguments carry a nonzero saved position, it is
     * restored after layout. If the activity does not implement the callbacks, the view is
     * returned unchanged.
     */
    public static View attachListHeader(View view, Fragment instance) {
        FragmentActivity activity = instance.getActivity();
        if (activity instanceof ObservableScrollViewCallbacks) {
            ObservableListView listView = (ObservableListView) view.findViewById(android.R.id.list);
            // The spacer forces an exact height and is added as not selectable. Row 0 is then
            // always the spacer and row 1 the first real item, which scrollTabLists relies on.
            listView.addHeaderView(new View(activity) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                            getContext().getResources().getDimensionPixelSize(
                                    R.dimen.abc_action_bar_default_height_material),
                            MeasureSpec.EXACTLY));
                }
            }, (Object) null, false);
            // The position can only be restored once the list has been laid out, so
            // ListSelectionRestorer is attached as a global layout listener.
            Bundle bundle = instance.getArguments();
            if (bundle != null && bundle.containsKey(strings[11])) {
                int i = bundle.getInt(strings[12], 0);
                if (i != 0) {
                    view.getViewTreeObserver().addOnGlobalLayoutListener(new ListSelectionRestorer(listView, i));
                }
            }
            listView.setScrollViewCallbacks((ObservableScrollViewCallbacks) activity);
        }
        return (View) view;
    }

    /**
     * Scans the fragment manager's fragments for the type that belongs to the tab: 0 is
     * CallsFragment, 1 is ConversationsFragment and 2 is ContactsFragment. It returns the first
     * match, or null when there is no match or the manager reports no list.
     */
    private CharSequenceListener getTabFragment(int tab) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if ((tab == 1 && (fragment instanceof ConversationsFragment))
                        || (tab == 0 && (fragment instanceof CallsFragment))
                        || (tab == 2 && (fragment instanceof ContactsFragment))) {
                    return (CharSequenceListener) fragment;
                }
                if (DialogToastActivity.debugMode) break;
            }
        }
        return null;
    }

    static CharSequenceListener getTabFragmentOf(HomeActivity instance, int tab) {
        return instance.getTabFragment(tab);
    }

    /**
     * Marks the app as backgrounded and stops the message service before the dialog is shown once.
     * The onCreate and onResume warnings that block use of the app go through here.
     */
    private void showDialogFragment(DialogFragment instance) {
        App.backgrounded2 = true;
        App.instance.stopMessageService();
        showFragmentOnce(instance);
    }

    private void attachPreDrawListener(View view) {
        view.getViewTreeObserver().addOnPreDrawListener(new HomeActivityPreDrawListener(this, view));
    }

    static void toggleSearchBarOf(HomeActivity instance, boolean animate) {
        instance.toggleSearchBar(animate);
    }

    /**
     * Returns the tab it stores, so a caller can set and use the index in one expression.
     */
    static int setCurrentTab(HomeActivity instance, int tab) {
        instance.currentTab = tab;
        return tab;
    }

    static void checkProfilePhotoReminderOf(HomeActivity instance, boolean initialized) {
        instance.checkProfilePhotoReminder(initialized);
    }

    static boolean isHeaderShownOf(HomeActivity instance) {
        return instance.isHeaderShown();
    }

    static int getCurrentTab(HomeActivity instance) {
        return instance.currentTab;
    }

    /**
     * Draws the badge and title colours of all three tabs from the counts stored in each row's
     * position. A positive count is shown as a localised number, for example 1234 as "1,234" in an
     * English locale. The background depends on whether the tab is current. A count of 0 hides the
     * badge.
     */
    private void updateTabBadges() {
        boolean debug = DialogToastActivity.debugMode;
        for (int i = 0; i < 3; ++i) {
            RowHolder row = HomePagerAdapter.getTab(tabsAdapter, i);
            int position = row.position;
            // Only positive counts get a visible badge. A zero or negative count falls through to
            // the hide branch.
            if (position > 0) {
                row.titleView.setVisibility(View.VISIBLE);
                row.titleView.setText(NumberFormat.getInstance().format(row.position));
                if (i == currentTab) {
                    TextView text1 = row.titleView;
                    text1.setBackgroundResource(R.drawable.tab_badge_background);
                    GB.IconMsgStripColorChats(text1);
                }
                if (i != currentTab || debug) {
                    TextView text = row.titleView;
                    text.setBackgroundResource(R.drawable.tab_badge_background_inactive);
                    GB.IconMsgStripColorChats(text);
                }
                if (debug) {
                    row.titleView.setVisibility(View.GONE);
                }
            } else {
                row.titleView.setVisibility(View.GONE);
            }
            // The current tab's title is white and the others are 0x80FFFFFF, white at about half
            // opacity, because the alpha byte 0x80 is 128 of 255.
            if (i == currentTab) {
                row.detailView.setTextColor(Color.WHITE);
                TextView text2 = row.detailView;
                GB.titleCountStrip(text2, Color.WHITE);
                if (debug) {
                    row.detailView.setTextColor(0x80FFFFFF);
                    TextView text3 = row.detailView;
                    GB.titleCountStrip(text3, 0x80FFFFFF);
                }
            } else {
                row.detailView.setTextColor(0x80FFFFFF);
                TextView text4 = row.detailView;
                GB.titleCountStrip(text4, 0x80FFFFFF);
            }
            if (debug) return;
        }
    }

    /**
     * Closes the search bar, but only if it is visible. It shows the header again, clears the
     * query without submitting it and puts the pager's top padding back. The header and pager
     * slide down from one tab height above. On level 21 and up the search bar shrinks in a circle;
     * below 21 it fades and slides up. The status bar colour is reset.
     */
    private void toggleSearchBar(boolean animate) {
        boolean debug = DialogToastActivity.debugMode;
        if (!this.isSearchVisible()) return;
        this.header.setVisibility(View.VISIBLE);
        this.searchView.setQuery("", false);
        View pagerView = this.findViewById(R.id.pager_holder);
        // toggleSearch removes this padding while search is open. Without it the pager content
        // would sit under the tab strip once the header is back.
        pagerView.setPadding(0, this.getResources().getDimensionPixelSize(R.dimen.tab_height), 0, 0);
        if (animate) {
            TranslateAnimation animation1 = new TranslateAnimation(0f, 0f, (float) (-this.getResources().
                    getDimensionPixelSize(R.dimen.tab_height)), 0f);
            animation1.setDuration(hideAnimDuration);
            this.header.startAnimation(animation1);
            pagerView.startAnimation(animation1);
            if (Build.VERSION.SDK_INT >= 21) {
                // Circle radius is the bar width minus the overflow button and one and a half
                // action buttons. For example, a width of 1080 with an overflow of 108 and a
                // button of 144 gives 1080 − 108 − 216 = 756. The centre x is that radius, or
                // width minus radius when App.isNotStopped() is false.
                int radius = this.searchHolder.getWidth() -
                        this.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material) -
                        this.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * 3 / 2;
                // The circle shrinks from the radius to 0 at half the bar height.
                // SearchCollapseListener handles the end of the animation.
                Animator animator = ViewAnimationUtils.createCircularReveal(this.searchHolder, App.isNotStopped() ? radius :
                        searchHolder.getWidth() - radius, searchHolder.getHeight() / 2, (float) radius, 0);
                animator.setDuration(hideAnimDuration);
                animator.addListener(new SearchCollapseListener(this));
                animator.start();
            }
            if (Build.VERSION.SDK_INT < 21 || debug) {
                AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
                TranslateAnimation slideUp = new TranslateAnimation(0f, 0f, 0f, (float) -this.searchHolder.getHeight());
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(fadeOut);
                set.addAnimation(slideUp);
                set.setDuration(hideAnimDuration);
                set.setAnimationListener(new SearchCollapseAnimationListener(this));
                this.searchHolder.startAnimation(set);
            }
        }
        // Without animation the view is iconified and hidden at once, because no listener will do
        // it later.
        if (!animate || debug) {
            try {
                this.searchView.setIconified(true);
                this.searchHolder.setVisibility(View.INVISIBLE);

            } catch (IllegalArgumentException e) {
                throw e;
            }
        }
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = this.getWindow();
                window.setStatusBarColor(this.getResources().getColor(R.color.primary_dark));
                GB.StatusNavColorChats(window);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    static SearchView getSearchView(HomeActivity instance) {
        return instance.searchView;
    }

    /**
     * An uninitialized result shows dialog 0, the retry dialog, unless the activity is finishing.
     * Otherwise it opens the profile photo reminder only when the user's own photo file is
     * missing, forceShow is off, the network is connected and shouldRemind agrees. requestReminder
     * is recorded before the screen starts.
     */
    private void checkProfilePhotoReminder(boolean initialized) {
        if (!initialized) {
            if (!this.isFinishing()) {
                this.showDialog(0);
            }
        } else if (!App.contactStore.getSelfContact().getPhotoFile().exists() && !ProfilePhotoReminder.forceShow) {
            if (App.isNetworkConnected()) {
                if (ProfilePhotoReminder.shouldRemind()) {
                    ProfilePhotoReminder.requestReminder();
                    this.startActivity(new Intent(this, ProfilePhotoReminder.class));
                }
            }
        }
    }

    static VoicePlayer getLifecycleOf(HomeActivity instance) {
        return instance.lifecycle;
    }

    /**
     * Slides the header up by exactly the toolbar height, so the tab strip under it stays on
     * screen. Then the other tabs' lists are aligned. The animation is skipped when the header is
     * already at that offset, but the lists are aligned in every case.
     */
    private void hideHeader() {
        int height = this.toolbar.getHeight();
        int translation;
        try {
            translation = this.headerTranslation;
        } catch (IllegalArgumentException e) {
            throw e;
        }
        if (translation != -height) {
            try {
                this.header.clearAnimation();
                if (Build.VERSION.SDK_INT >= 11) {
                    // On level 11 and up the header is moved by a property animation over 250 ms.
                    // Earlier levels set top padding and run a zero-length translate animation of
                    // the same duration instead.
                    ObjectAnimator.ofFloat(this.header, strings[1], -height).setDuration(250).start();
                    if (DialogToastActivity.debugMode) {
                        this.header.setPadding(0, -height, 0, 0);
                        Animation a = new TranslateAnimation(0f, 0f, 0f, 0f);
                        a.setDuration(250);
                        this.header.startAnimation(a);
                    }
                } else {
                    this.header.setPadding(0, -height, 0, 0);
                    TranslateAnimation trans = new TranslateAnimation(0f, 0f, 0f, 0f);
                    trans.setDuration(250);
                    this.header.startAnimation(trans);
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }
            this.headerTranslation = -height;
        }
        this.scrollTabLists(false);
    }

    /**
     * Brings the other tabs' lists in line with the header state, so that switching tabs does not
     * reveal a gap or hide rows. The adapter is given 0 when expanded and the toolbar height when
     * collapsed. The current tab's list is skipped, as are tabs whose fragment or view does not
     * exist yet.
     */
    private void scrollTabLists(boolean expanded) {
        boolean debug = DialogToastActivity.debugMode;
        int height = this.toolbar.getHeight();
        HomePagerAdapter adapter;
        try {
            adapter = this.tabsAdapter;
        } catch (IllegalArgumentException e) {
            throw e;
        }
        int h = 0;
        if (!expanded) h = height;
        adapter.setSelectedIndex(h);

        for (int i = 0; i < this.tabsAdapter.getCount(); ++i) {
            // The current list is skipped because its own scrolling drove the header there.
            if (i == this.tabsPager.getCurrentItem() && !debug) continue;
            Fragment fragment = (Fragment) this.getTabFragment(i);
            if (fragment == null && !debug) continue;
            View view = fragment.getView();
            if (view == null && !debug) continue;
            ObservableListView list = (ObservableListView) view.findViewById(android.R.id.list);
            if (list == null) continue;
            // When expanded, a list scrolled down at all is reset to row 0, the spacer, so its top
            // shows under the header. A list already at scrollY 0 is left alone.
            if (expanded) {
                if (list.getCurrentScrollY() <= 0) continue;
                list.setSelection(0);
                if (!debug) continue;
            }

            // When collapsed, a list scrolled less than one toolbar height is moved to row 1,
            // which scrolls the spacer out of view. For example, with a toolbar of 168, a list at
            // scrollY 50 jumps and one at 300 stays.
            if (list.getCurrentScrollY() >= height) continue;
            list.setSelection(1);

            if (debug) break;
        }
    }

    /**
     * Builds the search view lazily. After the first call searchView is non-null and the method
     * does nothing. It inflates the layout into the holder, sets the query listener and puts
     * back-arrow drawables on the search icon and on the back button.
     */
    private void initSearchView() {
        if (this.searchView == null) {
            this.searchHolder.setBackgroundResource(R.drawable.search_background);
            LayoutUtils.inflate(this.getLayoutInflater(), R.layout.home_search_view_layout, (ViewGroup) this.searchHolder, true);
            this.searchView = (SearchView) this.searchHolder.findViewById(R.id.search_view);
            TextView textView = (TextView) this.searchView.findViewById(R.id.search_src_text);
            textView.setTextColor(ContextCompat.getColor(this, R.color.primary_text_default_material_light));
            this.searchView.setIconifiedByDefault(false);
            this.searchView.setQueryHint(this.getString(R.string.search_hint));
            this.searchView.setOnQueryTextListener(new SearchQueryListener(this));
            ImageView searchIcon = (ImageView) this.searchView.findViewById(R.id.search_mag_icon);
            // The search icon slot shows a back arrow through HomeInsetDrawable, while the
            // separate back button uses the mirrored inset drawable.
            searchIcon.setImageDrawable(new HomeInsetDrawable(this,
                    ContextCompat.getDrawable(this, R.drawable.ic_back_teal), 0));
            ImageView backButton = (ImageView) this.searchHolder.findViewById(R.id.search_back);
            backButton.setImageDrawable(new MirroredInsetDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_teal)));
            backButton.setOnClickListener(new HomeClickListener(this));
        }
    }

    static void reloadDataOf(HomeActivity instance) {
        instance.reloadData();
    }

    static ObservableListView getCurrentListViewOf(HomeActivity instance) {
        return instance.getCurrentListView();
    }

    static void updateTabBadgesOf(HomeActivity instance) {
        instance.updateTabBadges();
    }

    /**
     * Only a fully shown header counts. Any offset between 0 and minus the toolbar height reports
     * false.
     */
    private boolean isHeaderShown() {
        try {
            return this.headerTranslation == 0;
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    static View getSearchHolderOf(HomeActivity instance) {
        return instance.searchHolder;
    }

    /**
     * The timer text starts empty. onTimeout fills it with the elapsed time.
     */
    private void showCallBar() {
        this.callNotificationView.setVisibility(View.VISIBLE);
        GB.setVisibilyVoiceBar(this.callNotificationView);
        this.callTimerView.setText("");
    }

    private Fragment getCurrentFragment() {
        return (Fragment) this.getTabFragment(currentTab);
    }

    static void updateCountsOf(HomeActivity instance) {
        instance.updateCounts();
    }

    static void showHeaderOf(HomeActivity instance) {
        instance.showHeader();
    }

    /**
     * VISIBLE is the only open state. INVISIBLE and GONE both mean closed.
     */
    private boolean isSearchVisible() {
        try {
            return this.searchHolder.getVisibility() == View.VISIBLE;
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * The activity restarts with the same intent, so it is built again with the changed
     * preference.
     */
    private void restartActivity() {
        this.finish();
        this.startActivity(this.getIntent());
    }

    /**
     * If the sync is running or disabled, only the load task is started. Otherwise it waits for
     * BackgroundSyncManager.waitForSync and passes its result to checkProfilePhotoReminder, where
     * false leads to the retry dialog.
     */
    private void checkClockStatus() {
        if (BackgroundSyncManager.isSyncRunning() || !BackgroundSyncManager.isSyncEnabled()) {
            AsyncExecutors.executeTask(new HomeActivityLoadTask(this, (HomePageChangeListener) null), new Void[0]);
            if (!DialogToastActivity.debugMode) return;
        }

        try {
            this.checkProfilePhotoReminder(BackgroundSyncManager.waitForSync());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            this.checkProfilePhotoReminder(false);
        }
    }

    /**
     * Returns null when the current tab's fragment or its view does not exist yet. Scroll
     * callbacks compare against this, so they are ignored until it exists.
     */
    private ObservableListView getCurrentListView() {
        Fragment fragment = this.getCurrentFragment();
        if (fragment != null) {
            View view = fragment.getView();
            if (view != null) {
                try {
                    return (ObservableListView) view.findViewById(android.R.id.list);
                } catch (IllegalArgumentException e) {
                    throw e;
                }
            }
        }
        return null;
    }

    /**
     * Touch down and up need no action, because the header follows the scroll offsets alone.
     */
    @Override
    public void onDownMotion() {
    }

    @Override
    public void onUpMotion(ScrollState scrollState) {
    }

    /**
     * Moves the header back to offset 0 when it is not there already: a 250 ms property animation
     * on level 11 and up, or padding with a translate from the current offset on older levels. The
     * other tabs' lists are aligned in every case.
     */
    private void showHeader() {
        try {
            if (this.headerTranslation != 0) {
                this.header.clearAnimation();
                if (Build.VERSION.SDK_INT >= 11) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(this.header, strings[20], 0f);
                    animator.setDuration(250).start();
                    if (!DialogToastActivity.debugMode) {
                        this.headerTranslation = 0;
                        // On this path the early return skips the older-level code below, but
                        // scrollTabLists still runs here.
                        this.scrollTabLists(true);
                        return;
                    }
                }

                this.header.setPadding(0, 0, 0, 0);
                TranslateAnimation animation = new TranslateAnimation(0f, 0f, (float) this.headerTranslation, 0f);
                animation.setDuration(250);
                this.header.startAnimation(animation);
                this.headerTranslation = 0;
            }
            this.scrollTabLists(true);
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * Only opens search. When the bar is already visible nothing happens, and closing is left to
     * toggleSearchBar. It hides the header, shows the bar, slides the header up by one tab height
     * and moves the pager up into the freed space.
     */
    private void toggleSearch() {
        try {
            if (!this.isSearchVisible()) {
                this.initSearchView();
                this.header.setVisibility(View.GONE);
                this.searchHolder.setVisibility(View.VISIBLE);

                // createCircularReveal throws on a view that is not attached to a window. Before
                // attachment the bar simply appears without a reveal.
                if (Build.VERSION.SDK_INT < 21 || this.searchHolder.isAttachedToWindow()) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        int radius = this.searchHolder.getWidth() - this.getResources().
                                getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material) -
                                this.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * 3 / 2;

                        Animator revealAnimator = ViewAnimationUtils.createCircularReveal(this.searchHolder, App.isNotStopped() ? radius
                                : this.searchHolder.getWidth() - radius, this.searchHolder.getHeight() / 2, 0f, (float) radius);

                        revealAnimator.setDuration(showAnimDuration);
                        revealAnimator.start();
                    }
                    if (Build.VERSION.SDK_INT < 21 || DialogToastActivity.debugMode) {
                        TranslateAnimation slideIn = new TranslateAnimation(0.0F, 0.0F, (float) (-this.searchHolder.getHeight()), 0.0F);
                        slideIn.setDuration(showAnimDuration);
                        this.searchHolder.clearAnimation();
                        this.searchHolder.startAnimation(slideIn);
                    }
                }

                // The header slides up by one tab height while it is already GONE, so the motion
                // shows only during its last frame.
                TranslateAnimation headerAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float) (-this.getResources().
                        getDimensionPixelSize(R.dimen.tab_height)));
                headerAnimation.setDuration(showAnimDuration);
                this.header.startAnimation(headerAnimation);
                View pagerView = this.findViewById(R.id.pager_holder);
                pagerView.setPadding(0, 0, 0, 0);
                pagerView.clearAnimation();
                TranslateAnimation pagerAnimation = new TranslateAnimation(0.0F, 0.0F, (float) this.getResources().
                        getDimensionPixelSize(R.dimen.tab_height), 0.0F);
                // The pager animation takes four thirds as long as the other search animations,
                // for example 250 * 4 / 3 = 333 ms. HomeActivityAnimationListener gets its end.
                pagerAnimation.setDuration(showAnimDuration * 4 / 3);
                pagerAnimation.setAnimationListener(new HomeActivityAnimationListener(this));
                pagerView.startAnimation(pagerAnimation);

                if (Build.VERSION.SDK_INT >= 21) {
                    Window window = this.getWindow();
                    window.setStatusBarColor(this.getResources().getColor(R.color.list_item_sub_title));
                    GB.StatusNavColorChats(window);
                }
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * Snaps a half-moved header once the current tab's list stops. If more than half the toolbar
     * is hidden and the list is scrolled at least one toolbar height, the header hides fully;
     * otherwise it shows. For example, with a toolbar of 168 and an offset of −100, a scrollY of
     * 300 hides it and a scrollY of 120 shows it.
     */
    @Override
    public void onScrollStopped(Scrollable scrolled) {
        try {
            if (scrolled == this.getCurrentListView()) {
                boolean hide = false;
                if (-this.headerTranslation > this.toolbar.getHeight() / 2) {
                    hide = true;
                    ObservableListView listView = this.getCurrentListView();
                    if (listView != null) {
                        int toolbarHeight = this.toolbar.getHeight();
                        // A list scrolled less than the toolbar height would leave the spacer
                        // showing under a hidden toolbar, so the header is shown instead.
                        if (listView.getCurrentScrollY() >= toolbarHeight) {
                            hide = true;
                        } else {
                            hide = false;
                        }
                    }
                }

                if (hide) {
                    this.hideHeader();
                    if (!DialogToastActivity.debugMode) {
                        return;
                    }
                }
                this.showHeader();
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * Starts a sync and, separately, the load task. Unlike checkClockStatus, it does not wait for
     * the sync.
     */
    private void reloadData() {
        BackgroundSyncManager.startSync();
        AsyncExecutors.executeTask(new HomeActivityLoadTask(this, (HomePageChangeListener) null), new Void[0]);
    }

    /**
     * Moves the header with the current tab's list while search is closed. When search is open, a
     * drag only hides the keyboard.
     */
    @Override
    public void onScrollChanged(Scrollable scrolled, int scrollY, boolean isFirstScroll, boolean isDragging) {
        boolean debug = DialogToastActivity.debugMode;
        try {
            if (scrolled == this.getCurrentListView()) {
                if (!this.isSearchVisible()) {
                    boolean scrollingDown = false;
                    int toolbarHeight = this.toolbar.getHeight();
                    if (this.lastScrollY < scrollY) {
                        scrollingDown = true;
                    }
                    this.lastScrollY = scrollY;
                    // On the first scroll or a change of direction, the base is re-anchored so the
                    // header continues from its present offset rather than jumping.
                    if (isFirstScroll || this.scrollingUp != scrollingDown) {
                        this.scrollingUp = scrollingDown;
                        // For example, with the header at 0 and scrolling down starting at scrollY
                        // 400, the base becomes 400. At 450 the offset is −50, and at 700 it is
                        // clamped to minus the toolbar height.
                        this.scrollBase = this.headerTranslation + scrollY;
                        this.header.clearAnimation();
                        if (Build.VERSION.SDK_INT >= 11) {
                            this.header.setTranslationY((float) this.headerTranslation);
                            if (debug) {
                                this.header.setPadding(0, this.headerTranslation - this.header.getTop(), 0, 0);
                            }
                        } else {
                            this.header.setPadding(0, this.headerTranslation - this.header.getTop(), 0, 0);
                        }
                    }
                    // Clamps to between minus the toolbar height and 0. For example, with a
                    // toolbar of 168, a reversal at 700 with offset −168 gives a base of 532.
                    // Scrolling up to 600 then gives −(600 − 532) = −68.
                    int translation = Math.max(-toolbarHeight, Math.min(-(scrollY - this.scrollBase), 0));
                    if (translation != this.headerTranslation) {
                        this.headerTranslation = translation;
                        this.header.clearAnimation();
                        if (Build.VERSION.SDK_INT >= 11) {
                            this.header.setTranslationY((float) this.headerTranslation);
                            if (!debug) {
                                return;
                            }
                        }

                        this.header.setPadding(0, this.headerTranslation - this.header.getTop(), 0, 0);
                    }
                    return;
                }

                // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. The keyboard is hidden only on a
                // user drag, not on the first scroll callback.
                View view = this.getCurrentFocus();
                if (view != null) {
                    if (!isFirstScroll) {
                        if (isDragging) {
                            this.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 2);
                        }
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    @Override
    public void onStatusChanged(MediaAttachment message) {
    }

    /**
     * Counts chats rather than messages: each offline id whose contact has a nonzero unread count
     * adds one. Two chats with 5 and 1 unread give a badge of 2. Tab 1 gets this count and tab 0
     * gets the missed-call count. Tab 2's count is not changed here.
     */
    private void updateCounts() {
        boolean debug = DialogToastActivity.debugMode;
        int unreadChats = 0;
        for (String id : (java.util.ArrayList<String>) ChatListManager.getOfflineIds()) {
            ContactRecord contact = App.contactStore.getContact(id);
            int unreadCount;
            try {
                unreadCount = contact.unreadCount;
            } catch (IllegalArgumentException e) {
                throw e;
            }
            if (unreadCount != 0) {
                ++unreadChats;
            }
            if (debug) {
                break;
            }
        }
        // The badge count is kept in the row's position field, which updateTabBadges reads.
        HomePagerAdapter.getTab(tabsAdapter, 1).position = unreadChats;
        HomePagerAdapter.getTab(tabsAdapter, 0).position = MissedCallNotifier.getInstance().getMissedCalls().size();
        this.updateTabBadges();
    }

    /**
     * Shows the call bar if it is hidden and writes the elapsed time in whole seconds. For
     * example, 75000 ms becomes "01:15".
     */
    @Override
    public void onTimeout(String id, long elapsedMillis) {
        try {
            if (this.callNotificationView.getVisibility() != View.VISIBLE) {
                this.callNotificationView.setVisibility(View.VISIBLE);
                GB.setVisibilyVoiceBar(this.callNotificationView);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        this.callTimerView.setText(DateUtils.formatElapsedTime(elapsedMillis / 1000));
    }

    @Override
    public void onStatusChanged(String id, boolean state) {
    }

    @Override
    public void onDone2() {
        this.updateCounts();
    }

    /**
     * The call bar is hidden again once the call is acknowledged.
     */
    @Override
    public void onAcknowledged(MediaAttachment message) {
        this.callNotificationView.setVisibility(View.GONE);
    }

    @Override
    public void onError(MediaAttachment message) {
        MessageAudioPlayer.stopActive();
    }

    /**
     * An IllegalArgumentException raised while the view tree handles a touch is caught, and the
     * event is reported as unhandled instead of ending the activity.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * HomeActivityRunnable is posted to the UI thread, so whatever view work it does runs there
     * whichever thread reported the error.
     */
    @Override
    public void onError(String id) {
        this.runOnUiThread(new HomeActivityRunnable(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With search open, the first Back only closes the bar. A second Back reaches the default
     * handling.
     */
    @Override
    public void onBackPressed() {
        try {
            if (this.isSearchVisible()) {
                this.toggleSearchBar(true);
                if (!DialogToastActivity.debugMode) {
                    return;
                }
            }
            super.onBackPressed();
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets up the home screen in a fixed order. A timing session starts from startTime. Window
     * flags and the progress feature are set before super.onCreate and setContentView. The
     * registration gate and the warning dialogs come next, then the pager, tab strip, badges,
     * listeners and the call bar. The clock check and the preference listener come last.
     */
    @Override
    protected void onCreate(Bundle save) {
        boolean debug = DialogToastActivity.debugMode;
        Log.i(strings[3]);
        SessionManager2.getInstance().closeSession(this.startTime);
        this.lifecycle = LoggerFactory.createSession(strings[9]);
        this.lifecycle.seekTo(this.startTime);
        this.lifecycle.setMessageAt(PerfEvent.PRE_CREATE, this.startTime);
        this.lifecycle.removeMessage(PerfEvent.PRE_CREATE);
        this.lifecycle.setMessage(PerfEvent.ON_CREATE);
        try {
            // FROM_SAVED_STATE records whether this is a re-creation from saved state.
            this.lifecycle.setEnabled(PerfAttribute.FROM_SAVED_STATE, save != null);
            this.lifecycle.setEnabled(PerfAttribute.FIRST_INIT, firstLaunch);
            HomeActivity.firstLaunch = false;
            this.pendingPrefUpdate = false;
            if (App.mode == 3) {
                TruncationSnapshots.installFactory(this);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed on level 21 and up for setStatusBarColor to
        // take effect later.
        if (Build.VERSION.SDK_INT >= 21) {
            Window win = this.getWindow();
            GB.StatusNavColorChats(win);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        try {
            // Feature 5 is the indeterminate progress feature. It has to be requested before
            // content is set, and the spinner is hidden just after.
            this.supportRequestWindowFeature(5);
            super.onCreate(save);
            GB.checkVersion(this);
            GB.setActivity(this);
            this.setContentView(R.layout.home);
            this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
            this.setSupportActionBar(this.toolbar);
            this.header = this.findViewById(R.id.header);
            this.searchHolder = this.findViewById(R.id.search_holder);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            this.setSupportProgressBarIndeterminateVisibility(false);

            ActionBar supportActionBar = this.getSupportActionBar();

            GB.ActionBarColor(this, supportActionBar);
            GB.setmyName(supportActionBar, this);


            // Leaves for Main and finishes when the user's own identity is missing, registration
            // has not completed or the stored flag is not 3. The rest of setup is skipped.
            if (App.me == null || !App.registrationState.isRegistered() || App.getStoredFlag(this) != 3) {
                Log.i(strings[8]);
                App.postIfReady(strings[5]);
                this.startActivity(new Intent(this, Main.class));
                this.finish();
                return;
            }
            App.player.stop();
            // only the first matching dialog is shown; setup continues afterwards
            boolean dialogShown = false;
            // Each check runs only when no earlier one showed a dialog, so the unsupported device,
            // wrong clock and expired software warnings exclude each other.
            if (App.isKnownBrand()) {
                Log.w(strings[10]);
                this.showDialogFragment(new UnsupportedDeviceDialogFragment());
                dialogShown = !debug;
            }

            if (!dialogShown && App.instance.isTrialExpired()) {
                Log.w(strings[2]);
                this.showDialogFragment(new ClockWrongDialogFragment());
                dialogShown = !debug;
            }

            if (!dialogShown && App.isExpired()) {
                Log.w(strings[7]);
                this.showDialogFragment(new SoftwareExpiredDialogFragment());
                dialogShown = !debug;
            }

            // The about-to-expire notice uses showFragmentOnce directly, so unlike the three
            // warnings above it leaves the message service running.
            if (!dialogShown && App.hasDataCounter()) {
                this.showFragmentOnce(new SoftwareAboutToExpireDialogFragment());
            }

            this.tabsPager = (HomeActivity$TabsPager) this.findViewById(R.id.pager);
            this.tabsAdapter = new HomePagerAdapter(this, this.getSupportFragmentManager());
            this.tabsPager.setAdapter(this.tabsAdapter);
            // A limit of 3 keeps all three tab fragments alive. That way getTabFragment can find
            // each of them and scrollTabLists can align their lists.
            this.tabsPager.setOffscreenPageLimit(3);
            this.actionBar = this.getSupportActionBar();
            this.actionBar.setElevation(0.0f);
            ViewCompat.setElevation(this.header, this.getResources().getDimension(R.dimen.actionbar_elevation));
            // An intent whose action matches the table entry opens the calls tab. Any other launch
            // opens conversations.
            if (strings[4].equals(this.getIntent().getAction())) {
                this.tabsPager.setCurrentItem(0, false);
                this.currentTab = 0;
                if (debug) {
                    this.tabsPager.setCurrentItem(1, false);
                    this.currentTab = 1;
                }
            } else {
                this.tabsPager.setCurrentItem(1, false);
                this.currentTab = 1;
            }

            PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
            // Layout direction 0 is left to right, so the tab order stays the same under
            // right-to-left locales.
            ViewCompat.setLayoutDirection(tabStrip, 0);
            tabStrip.setViewPager(this.tabsPager);
            GB.bgStrip(tabStrip);
            tabStrip.setOnPageChangeListener(this.pageChangeListener);
            this.updateCounts();
            // Aligns the other lists with the header state the pager starts in.
            this.scrollTabLists(this.isHeaderShown());
            App.addListener(this);
            App.addObserver(this);
            this.callNotificationView = this.findViewById(R.id.call_notification);
            this.callNotificationView.setOnClickListener(new CallNotificationClickListener(this));
            this.callTimerView = (TextView) this.findViewById(R.id.call_notification_timer);
            this.setupModsButton();
            this.attachPreDrawListener(this.header);
            // This comes after the views it may touch are looked up. checkClockStatus can wait for
            // the sync result here.
            this.checkClockStatus();
            // Preference changes in the named file reach onSharedPreferenceChanged until onDestroy
            // unregisters the listener.
            App.getApplication().getSharedPreferences(strings[6], Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
            this.lifecycle.removeMessage(PerfEvent.ON_CREATE);
        } catch (IllegalArgumentException e1) {
            throw e1;
        }
    }

    /** The mod's floating button, when its setting is on: it opens and closes a menu of the mod's settings, themes and logs. */
    private void setupModsButton() {
        if (GB.getBool(this, "floatingbtn_mods_check")) {
            final FloatingActionButton[] menu = {(FloatingActionButton) this.findViewById(R.id.fab_mods_settings),
                    (FloatingActionButton) this.findViewById(R.id.fab_mods_themes), (FloatingActionButton) this.findViewById(R.id.fab_mods_logs)};
            for (int i = 0; i < menu.length; i++) {
                // Each menu button gets its own listener, with codes 2, 3 and 4 in array order:
                // settings, themes, logs.
                menu[i].setOnClickListener(new FabMenuClickListener(this, String.valueOf(i + 2), menu[i]));
            }
            View button = this.findViewById(R.id.fab_mods);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (FloatingActionButton item : menu) {
                        // The main button gives a new listener with code 1 to each of the three
                        // menu buttons, so one tap acts on all of them together.
                        new FabMenuClickListener(HomeActivity.this, "1", item).onClick(view);
                    }
                }
            });
        }
    }

    /**
     * Id 0 is the non-cancelable initialization failure dialog with a retry button, shown by
     * checkProfilePhotoReminder. Id 1 is an indeterminate registration progress dialog. Any other
     * id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog result = null;
        switch (id) {
            case 0: {
                result = new AlertDialog.Builder(this)
                        .setTitle(R.string.initialization_fail_title)
                        .setMessage(this.getString(R.string.initialization_fail_message,
                                this.getString(R.string.connectivity_self_help_instructions)))
                        .setCancelable(false)
                        .setPositiveButton(R.string.initialization_fail_retry, new HomeDialogClickListener(this))
                        .create();
                break;
            }
            case 1: {
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setTitle(this.getString(R.string.register_xmpp_title));
                progressDialog.setMessage(this.getString(R.string.register_wait_message));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                result = progressDialog;
                break;
            }
            default: {
                break;
            }
        }
        return result;
    }

    /**
     * No items are added here: onPrepareOptionsMenu builds the menu, and this only styles the
     * toolbar's overflow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        GB.moreOPChats((ViewGroup) findViewById(R.id.toolbar));
        return true;
    }

    /**
     * Stops timing, leaves the App session and observer lists and unregisters the preference
     * listener set up in onCreate.
     */
    @Override
    public void onDestroy() {
        Log.i(strings[19]);
        super.onDestroy();
        App.removeSession(this);
        App.removeObserver(this);
        this.lifecycle.pause();
        App.getApplication().getSharedPreferences(strings[18], Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Handles a new intent for the activity that is already running. A chat extra is either sent
     * through App.sendChatMessage or, when it has an unread state, marked changed and handled by a
     * delayed runnable. A second extra is always marked and handled by a delayed task. A matching
     * action switches to the calls tab.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(strings[26]);
        String extra = intent.getStringExtra(strings[25]);
        try {
            // An empty or missing extra is skipped, because TextUtils.isEmpty is true for both.
            if (!TextUtils.isEmpty(extra)) {
                boolean hasState = JidUtils.hasUnreadState(extra);
                if (!hasState) {
                    App.sendChatMessage(extra);
                }
                if (hasState || DialogToastActivity.debugMode) {
                    App.notifyStateChanged(extra, true);
                    AsyncExecutors.execute(new DelayedInvokeRunnable(this, extra));
                }
            }

            String extra2 = intent.getStringExtra(strings[27]);

            if (!TextUtils.isEmpty(extra2)) {
                App.notifyStateChanged(extra2, true);
                AsyncExecutors.execute(new HomeActivityDelayedTask(this, extra2));
            }

            // Switching pages without animation and setting currentTab directly keeps the menu
            // groups in step with the page.
            if (strings[24].equals(intent.getAction())) {
                this.tabsPager.setCurrentItem(0, false);
                this.currentTab = 0;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * Returns true for every id handled here, and defers to the superclass for the rest. The
     * search item only opens search, because the bar's back button and Back close it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result = true;
        if (menuItem.getItemId() == R.id.menuitem_search) {
            this.toggleSearch();
        } else {
            if (menuItem.getItemId() == R.id.menuitem_status) {
                this.startActivity(new Intent(this, SetStatus.class));
            } else if (menuItem.getItemId() == R.id.menuitem_starred) {
                this.startActivity(new Intent(this, StarredMessagesActivity.class));
            } else if (menuItem.getItemId() == R.id.menuitem_settings) {
                this.startActivity(new Intent(this, Settings.class));
            } else if (menuItem.getItemId() == R.id.menuitem_debug) {
                // The debug screen's class is loaded by the name in the table. If the class cannot
                // be found, the tap does nothing.
                try {
                    this.startActivity(new Intent(this, Class.forName(strings[21])));
                } catch (ClassNotFoundException e) {
                }
            } else if (menuItem.getItemId() == R.id.menuitem_GBmods) {
                this.startActivity(new Intent(this, GBPreference.class));
            } else if (menuItem.getItemId() == R.id.menuitem_HideSeen) {
                GB.setHideSeen(this);
            } else if (menuItem.getItemId() == R.id.menuitem_hide2ticks) {
                GB.Menu2Ticks(this);
            } else if (menuItem.getItemId() == R.id.menuitem_hideblueticks) {
                GB.MenuBlueTicks(this);
            } else if (menuItem.getItemId() == R.id.menuitem_hidetwriting) {
                GB.MenuComposing(this);
            } else if (menuItem.getItemId() == R.id.menuitem_hideRecord) {
                GB.MenuRecord(this);
            } else if (menuItem.getItemId() == R.id.menuitem_hidePlay) {
                GB.MenuPlay(this);
            } else if (menuItem.getItemId() == R.id.menuitem_restart) {
                GB.SystemExit(HomeActivity.this);
            } else {
                result = super.onOptionsItemSelected(menuItem);
            }
        }

        return result;
    }

    @Override
    public void onPause() {
        Log.i(strings[14]);
        super.onPause();
        this.lifecycle.pause();
    }

    /**
     * Builds the whole menu once, while it is empty. After that it only switches which groups show
     * for the current tab: group 1 for calls, 2 for conversations and 3 for contacts. Group 4 is
     * never hidden by the switch.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean debug = DialogToastActivity.debugMode;
        super.onPrepareOptionsMenu(menu);
        this.optionsMenu = menu;
        // Later calls find the menu filled and go straight to choosing groups, so items are not
        // added twice.
        if (menu.size() == 0) {
            MenuItem searchMenuItem = GB.paintDrawableMenu(this, menu.add(0, R.id.menuitem_search, 0, R.string.search),
                    R.drawable.ic_action_search);
            try {
                // Value 2 is MenuItemCompat's SHOW_AS_ACTION_ALWAYS, which keeps the item on the
                // toolbar.
                MenuItemCompat.setShowAsAction(searchMenuItem, 2);
            } catch (IllegalArgumentException e) {
                throw e;
            }
            this.newCallMenuItem = GB.paintDrawableMenu(this,
                    menu.add(1, R.id.menuitem_new_call, 0, R.string.menuitem_new_call),
                    R.drawable.ic_action_new_call).setAlphabeticShortcut('n');
            MenuItemCompat.setShowAsAction(this.newCallMenuItem, 2);
            menu.add(1, R.id.menuitem_clear_call_log, 0, R.string.clear_call_log);
            MenuItem newConvMenuItem = GB.paintDrawableMenu(this,
                    menu.add(2, R.id.menuitem_new_conversation, 0, R.string.menuitem_new),
                    R.drawable.ic_action_compose);
            // The shortcut n is also used in groups 1 and 3. Since only one of these groups is
            // visible at a time, only one n item is reachable.
            MenuItemCompat.setShowAsAction(newConvMenuItem.setAlphabeticShortcut('n'), 2);

            GB.AddSubMenuPrivacy(menu, this);

            menu.add(4, GB.menuitem_GBmods(), 0, GB.GB_Mods());
            menu.add(4, GB.menuitem_restart(), 0, GB.reboot());

            MenuItem groupMenuItem = GB.paintDrawableMenu(this,
                    menu.add(2, R.id.menuitem_new_group, 0, R.string.menuitem_groupchat), R.drawable.ic_menu_group);
            groupMenuItem.setAlphabeticShortcut('g');

            MenuItem broadcastMenuItem = GB.paintDrawableMenu(this,
                    menu.add(2, R.id.menuitem_new_broadcast, 0, R.string.menuitem_list), R.drawable.ic_menu_broadcast);
            broadcastMenuItem.setAlphabeticShortcut('b');

            MenuItem webMenuItem = GB.paintDrawableMenu(this,
                    menu.add(2, R.id.menuitem_scan_qr, 0, R.string.menuitem_whatsapp_web), R.drawable.ic_menu_wa_web);
            webMenuItem.setAlphabeticShortcut('q');
            menu.add(2, R.id.menuitem_starred, 0, R.string.menuitem_starred).setAlphabeticShortcut('s');

            MenuItem newContactMenuItem = GB.paintDrawableMenu(this,
                    menu.add(3, R.id.menuitem_new_contact, 0, R.string.menuitem_new_contact),
                    R.drawable.ic_action_add_person);
            MenuItemCompat.setShowAsAction(newContactMenuItem.setAlphabeticShortcut('n'), 2);
            GB.paintDrawableMenu(this, menu.add(3, R.id.menuitem_refresh, 0, this.getString(R.string.menuitem_refresh)),
                    R.drawable.ic_menu_refresh);
            MenuItem statusMenuItem = GB.paintDrawableMenu(this,
                    menu.add(4, R.id.menuitem_status, 0, R.string.menuitem_status), R.drawable.ic_menu_status);
            statusMenuItem.setAlphabeticShortcut('s');
            MenuItem settingsMenuItem = GB.paintDrawableMenu(this,
                    menu.add(4, R.id.menuitem_settings, 0, R.string.menuitem_settings), R.drawable.ic_menu_settings);
            settingsMenuItem.setAlphabeticShortcut('o');
            // The debug item is added only when App.logLevel is 3.
            if (App.logLevel == 3) {
                try {
                    MenuItem debugMenuItem = menu.add(4, R.id.menuitem_debug, 0, R.string.menuitem_debug);
                    debugMenuItem.setIcon(this.getResources().getDrawable(R.drawable.menuitem_debug));
                } catch (IllegalArgumentException e) {
                    throw e;
                }
            }
        }

        try {
            // currentTab is set by the page change listener, so the visible groups follow the page
            // being shown.
            switch (currentTab) {
                case 0: {
                    menu.setGroupVisible(1, true);
                    menu.setGroupVisible(2, false);
                    menu.setGroupVisible(3, false);
                    if (!debug) break;
                }
                case 1: {
                    menu.setGroupVisible(1, false);
                    menu.setGroupVisible(2, true);
                    menu.setGroupVisible(3, false);
                    if (!debug) break;
                }
                case 2: {
                    menu.setGroupVisible(1, false);
                    menu.setGroupVisible(2, false);
                    menu.setGroupVisible(3, true);
                } break;
            }
            return true;
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * Window colours are applied before the state is restored. Search is reopened when the
     * bundle's flag is true.
     */
    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        GB.restoreContexts();
        Window win = this.getWindow();
        GB.StatusNavColorChats(win);
        super.onRestoreInstanceState(bundle);
        // toggleSearch only opens the bar, so a closed state needs no action here.
        if (bundle.getBoolean(strings[28])) {
            this.toggleSearch();
        }
    }

    /**
     * Applies window colours, starts resume timing and restarts if a watched preference changed.
     * It then repeats onCreate's registration gate and runs its own chain of checks. On the calls
     * tab it schedules a badge update, and it shows or hides the call bar depending on whether a
     * call is active.
     */
    @Override
    public void onResume() {
        Window win = this.getWindow();
        GB.StatusNavColorChats(win);
        boolean debug = DialogToastActivity.debugMode;
        try {
            Log.i(strings[16]);
            this.lifecycle.setMessage(PerfEvent.ON_RESUME);
            // The flag is cleared before the restart so the new instance does not restart again.
            // The rest of this method still runs for the old one.
            if (this.pendingPrefUpdate) {
                this.pendingPrefUpdate = false;
                this.restartActivity();
            }
            super.onResume();
        } catch (IllegalArgumentException e) {
            throw e;
        }

        // Same gate as in onCreate, because registration can change while the activity is paused.
        if (App.me == null || !App.registrationState.isRegistered() || App.getStoredFlag(this) != 3) {
            Log.i(strings[15]);
            App.postIfReady(strings[17]);
            startActivity(new Intent(this, Main.class));
            finish();
            return;
        }

        NotificationHelper.clearMutes();
        App.player.stop();

        try {
            // only the first matching check is handled; resume continues afterwards
            boolean handled = false;
            // As in onCreate, once one check acts the later ones are skipped. A true
            // App.isInForeground() leads to isReady() and nothing further.
            if (App.isInForeground()) {
                this.isReady();
                handled = !debug;
            }

            if (!handled && App.installDate != null) {
                this.showDialogFragment(new ClockWrongDialogFragment());
                handled = !debug;
            }

            if (!handled && App.isForeground) {
                this.showDialogFragment(new SoftwareExpiredDialogFragment());
                handled = !debug;
            }

            if (!handled && App.hasDataCounter()) {
                this.showFragmentOnce(new SoftwareAboutToExpireDialogFragment());
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        // On the calls tab, HomeBadgeUpdater runs 2000 ms later on the app handler.
        if (currentTab == 0) {
            App.instance.getHandler().postDelayed(new HomeBadgeUpdater(this), 2000L);
        }

        // The bar shows at once with an empty timer, and onTimeout updates it while the call
        // lasts.
        if (Voip.isCallActive()) {
            showCallBar();
            if (debug) {
                callNotificationView.setVisibility(View.GONE);
            }
        } else {
            this.callNotificationView.setVisibility(View.GONE);
        }
        lifecycle.removeMessage(PerfEvent.ON_RESUME);
    }

    /**
     * Saves whether search is open, so the bar can be reopened after re-creation.
     */
    @Override
    protected void onSaveInstanceState(Bundle save) {
        super.onSaveInstanceState(save);
        save.putBoolean(strings[22], this.isSearchVisible());
    }

    /**
     * Opens this screen's own search bar and returns false, so the system search UI does not
     * start.
     */
    @Override
    public boolean onSearchRequested() {
        this.toggleSearch();
        return false;
    }

    /**
     * Only one key in the table sets the flag. The restart waits for onResume so it does not
     * happen while another screen is in front.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        try {
            if (strings[23].equals(key)) {
                this.pendingPrefUpdate = true;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    @Override
    public void onStart() {
        this.lifecycle.setMessage(PerfEvent.ON_START);
        super.onStart();
        this.lifecycle.removeMessage(PerfEvent.ON_START);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Before a fragment starts an activity without the long extra, or with it at −1, and while
     * search is open, HomeActivityUpdater is posted on the search bar after the platform's long
     * animation time. The start itself always goes ahead.
     */
    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        try {
            if (intent.getLongExtra(strings[0], -1) == -1) {
                if (this.isSearchVisible()) {
                    this.searchHolder.postDelayed(new HomeActivityUpdater(this), (long) this.getResources().
                            getInteger(android.R.integer.config_longAnimTime));
                }
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    static {
        // decodes the string table with a rotating XOR key
        String[] decoded = new String[29];
        for (int index = 0; index < decoded.length; index++) {
            char[] chars = "".toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 25;
                        break;
                    case 1:
                        key = 31;
                        break;
                    case 2:
                        key = 1;
                        break;
                    case 3:
                        key = 122;
                        break;
                    default:
                        key = 83;
                        break;
                }
                chars[position] = (char) (key ^ chars[position]);
            }
            // Each entry passes through GB.StartApp and is interned. The 29 slots cover every
            // index used, the highest being 28.
            decoded[index] = GB.StartApp(new String(chars).intern());
        }
        strings = decoded;
        firstLaunch = true;
        // Show and hide durations are both 250 ms on level 21 and up and 220 ms below.
        showAnimDuration = Build.VERSION.SDK_INT >= 21 ? 250 : 220;
        hideAnimDuration = Build.VERSION.SDK_INT >= 21 ? 250 : 220;
    }
}
