/*
 * Runs an emoji keyboard panel. The constructor links a ViewPager of per-category grids to a row
 * of category buttons, a repeating delete key and a skin-tone tip view. Static state holds the
 * category table, a soft-reference drawable cache, the loader handlers and one process-wide list
 * of weighted, recently used emojis. Picking an emoji goes through recordEmojiUsage, which
 * reweights, sorts, trims and saves that list before passing the code points to the listener.
 * loadRecentEmojis reads the list lazily and repairs older entries, mergeRecentEmojis blends in
 * weights given as ChatMessage pairs, and getEmojiHandler and getUiHandler return null until
 * initHandlers has run.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.ChatMessage;
import com.lanvedor.util.BitmapUtils;
import com.lanvedor.util.Log;
import com.lanvedor.util.MirroredInsetDrawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class EmojiPickerPanel {

    private final Context context;
    private final ViewGroup categoryLayout;
    private final ViewPager pager;
    private final View tipView;
    private final LayoutInflater inflater;
    private final int itemSize;
    private final int iconSize;
    /**
     * Created anew by each showPopup call; dispatchTouch forwards touches to it only while it is
     * showing.
     */
    private EmojiSkinTonePopup popup;
    /**
     * One adapter slot per entry of categories, so index 0 is the recents grid; the constructor
     * fills only slot 0, which is why setColumnCount checks the other slots for null.
     */
    private EmojiGridAdapter[] gridAdapters;
    /**
     * Starts at 0; setColumnCount refreshes the grids only when a different value arrives.
     */
    private int columnCount;
    private View.OnClickListener clickListener;
    /**
     * Stays null until setListener is called, and recordEmojiUsage then skips passing code points
     * on.
     */
    private EmojiSelectionListener2 listener;
    private ImageView deleteButton;
    /**
     * When set, the skin-tone popup is positioned relative to this view instead of the activity's
     * decor view.
     */
    private View anchorView;
    /**
     * Six strings built once in the static initializer: index 0 names the preferences, 1 the
     * inflater service, 2 and 4 the save and load file names, 3 the load error prefix and 5 the
     * loader thread.
     */
    private static final String[] lookupStrings;

    /**
     * One Paint per panel, handed out through getPaint instead of being allocated for each use.
     */
    private final Paint paint = new Paint();



    static {


        // Each of the six slots gets the same treatment: every character of its literal is
        // combined with decodeKey at that character's own index, then the string is interned and
        // handed to GB.StartApp before it is stored.
        String[] string = new String[6];
        String encoded0 = "";
        char[] chars0 = encoded0.toCharArray();
        for (int i = 0; i < chars0.length; i++)
            chars0[i] ^= decodeKey(i);
        String decoded0 = new String(chars0).intern();
        string[0]= GB.StartApp(decoded0);

        String encoded1 = "";
        char[] chars1 = encoded1.toCharArray();
        for (int i = 0; i < chars1.length; i++)
            chars1[i] ^= decodeKey(i);
        String decoded1 = new String(chars1).intern();
        string[1]= GB.StartApp(decoded1);

        String encoded2 = "";
        char[] chars2 = encoded2.toCharArray();
        for (int i = 0; i < chars2.length; i++)
            chars2[i] ^= decodeKey(i);
        String decoded2 = new String(chars2).intern();
        string[2]= GB.StartApp(decoded2);

        String encoded3 = "";
        char[] chars3 = encoded3.toCharArray();
        for (int i = 0; i < chars3.length; i++)
            chars3[i] ^= decodeKey(i);
        String decoded3 = new String(chars3).intern();
        string[3]= GB.StartApp(decoded3);

        String encoded4 = "";
        char[] chars4 = encoded4.toCharArray();
        for (int i = 0; i < chars4.length; i++)
            chars4[i] ^= decodeKey(i);
        String decoded4 = new String(chars4).intern();
        string[4]= GB.StartApp(decoded4);

        String encoded5 = "";
        char[] chars5 = encoded5.toCharArray();
        for (int i = 0; i < chars5.length; i++)
            chars5[i] ^= decodeKey(i);
        String decoded5 = new String(chars5).intern();
        string[5]= GB.StartApp(decoded5);

        lookupStrings = string;

        // Fallbacks of 500 ms before key repeat starts and 50 ms between repeats, replaced by the
        // system values on API level 12 and later, where ViewConfiguration provides them.
        repeatTimeout = 500;
        repeatDelay = 50;
        if (Build.VERSION.SDK_INT >= 12) {
            repeatTimeout = ViewConfiguration.getKeyRepeatTimeout();
            repeatDelay = ViewConfiguration.getKeyRepeatDelay();
        }
        peopleEmojis = new int[][]{};
        natureEmojis = new int[][]{};
        foodEmojis = new int[][]{};
        activityEmojis = new int[][]{};
        travelEmojis = new int[][]{};
        objectEmojis = new int[][]{};
        symbolEmojis = new int[][]{};
        flagEmojis = new int[][]{};
        // A default only; loadRecentEmojis overwrites it with 0 or 1 the first time it runs, and
        // the constructor triggers that run.
        selectedCategory = 1;
        // Each category's position in this array equals its id, so index 0 is the recents
        // category; every entry also carries the ids of its button and marker views, which the
        // constructor and highlightSelectedCategory look up.
        categories = new EmojiCategory[]{new RecentEmojiCategory(0, R.id.emoji_recent_btn, R.id.emoji_recent_marker, null),
                new EmojiCategory(1, EmojiPickerPanel.peopleEmojis, R.id.emoji_people_btn, R.id.emoji_people_marker, null),
                new EmojiCategory(2, EmojiPickerPanel.natureEmojis, R.id.emoji_nature_btn, R.id.emoji_nature_marker, null),
                new EmojiCategory(3, EmojiPickerPanel.foodEmojis, R.id.emoji_food_btn, R.id.emoji_food_marker, null),
                new EmojiCategory(4, EmojiPickerPanel.activityEmojis, R.id.emoji_activity_btn, R.id.emoji_activity_marker, null),
                new EmojiCategory(5, EmojiPickerPanel.travelEmojis, R.id.emoji_travel_btn, R.id.emoji_travel_marker, null),
                new EmojiCategory(6, EmojiPickerPanel.objectEmojis, R.id.emoji_objects_btn, R.id.emoji_objects_marker, null),
                new EmojiCategory(7, EmojiPickerPanel.symbolEmojis, R.id.emoji_symbols_btn, R.id.emoji_symbols_marker, null),
                new EmojiCategory(8, EmojiPickerPanel.flagEmojis, R.id.emoji_flags_btn, R.id.emoji_flags_marker, null)};
        weightComparator = new EmojiWeightComparator();
    }

    /**
     * Maps a resource id to a SoftReference, so the garbage collector may drop a drawable under
     * memory pressure, and getCachedDrawable then returns null.
     */
    private static final SparseArray drawableCache = new SparseArray();
    /**
     * Created together by initHandlers; the null check there means the setup happens once per
     * process.
     */
    private static HandlerThread thread;
    private static EmojiLoadHandler emojiHandler;
    private static EmojiImageHandler uiHandler;
    /**
     * Shared by every panel. It is a synchronized list, but each iteration here still holds its
     * lock, because the synchronizedList wrapper does not guard iteration.
     */
    private static List recentEmojis;
    private static int repeatTimeout;
    private static int repeatDelay;
    private static final int[][] peopleEmojis;
    private static final int[][] natureEmojis;
    private static final int[][] foodEmojis;
    private static final int[][] activityEmojis;
    private static final int[][] travelEmojis;
    private static final int[][] objectEmojis;
    private static final int[][] symbolEmojis;
    private static final int[][] flagEmojis;
    /**
     * Static, so the last chosen page carries over into the next panel instance.
     */
    private static int selectedCategory;
    private static final EmojiCategory[] categories;
    private static Comparator weightComparator;

    // Lookup strings are XOR-obfuscated with a rotating five-value key.
    private static char decodeKey(int index) {
        // The key repeats every five characters; for example, character 7 falls on 7 % 5 = 2 and
        // takes the third value.
        switch (index % 5) {
            case 0:
                return (char) 69;
            case 1:
                return (char) 92;
            case 2:
                return (char) 13;
            case 3:
                return (char) 81;
            default:
                return (char) 101;
        }
    }

    public EmojiPickerPanel(Context context, ViewGroup emojiView) {
        this.gridAdapters = new EmojiGridAdapter[categories.length];
        // Runs first because it sets selectedCategory, which decides the page opened further down.
        loadRecentEmojis();
        this.context = context;
        categoryLayout = (ViewGroup) emojiView.findViewById(R.id.emoji_group_layout);

        GB.EmojiBGHeader(categoryLayout,GB.c);

        GB.Setbghemoji(emojiView);

        // Only the recents adapter exists up front; recordEmojiUsage and setColumnCount rely on
        // slot 0 being set.
        gridAdapters[0] = new EmojiGridAdapter(this, this.context, 0);
        pager = (ViewPager) emojiView.findViewById(R.id.pager);
        pager.setAdapter(new EmojiPagerAdapter(this, null));
        pager.setOnPageChangeListener(new MediaPageChangeListener(this));

        this.inflater = (LayoutInflater) context.getSystemService(lookupStrings[1]);
        this.itemSize = context.getResources().getDimensionPixelSize(R.dimen.emoji_picker_item);
        this.iconSize = context.getResources().getDimensionPixelSize(R.dimen.emoji_picker_icon);
        EmojiCategory[] categoryArray;
        int count = (categoryArray = categories).length;

        for(int index = 0; index < count; ++index) {
            final EmojiCategory category = categoryArray[index];
            // Each category button switches the pager to its own page through
            // PagerItemClickListener.
            categoryLayout.findViewById(EmojiCategory.getOffset(category)).setOnClickListener(new PagerItemClickListener(this, category));
            if (DialogToastActivity.debugMode) {
                break;
            }
        }

        // When App.isNotStopped() is false, the index is counted from the end: with nine
        // categories and selectedCategory 1, page 9 - 1 - 1 = 7 opens. The false argument skips
        // the scroll animation.
        this.pager.setCurrentItem(App.isNotStopped()?selectedCategory:gridAdapters.length - 1 - selectedCategory, false);
        this.highlightSelectedCategory(selectedCategory);
        this.clickListener = new EmojiClickListener(this);
        this.deleteButton = (ImageView) emojiView.findViewById(R.id.delete_symbol);

        GB.ColorEmojiselected(deleteButton,emojiView);

        // The layout may lack a delete key, so both this setup and setDeleteButtonVisible check
        // for null.
        if (this.deleteButton != null) {
            // The repeat handler runs on the main looper, so repeated deletes reach views on the
            // UI thread; getRepeatTimeout and getRepeatDelay expose the timing values.
            ProgressTimerHandler repeatHandler = new ProgressTimerHandler(this, Looper.getMainLooper());
            this.deleteButton.setClickable(true);
            this.deleteButton.setOnTouchListener(new RepeatTouchListener(this, repeatHandler));
            Drawable deleteDrawable = ContextCompat.getDrawable(this.context, R.drawable.emoji_x);
            MirroredInsetDrawable mirroredDrawable = new MirroredInsetDrawable(deleteDrawable);
            GB.ColorEmojiselected(deleteDrawable);
            this.deleteButton.setImageDrawable(mirroredDrawable);
        }

        this.tipView = emojiView.findViewById(R.id.emoji_tip);
        // The skin-tone tip starts hidden; showSkinTones shows it and hideTip hides it again.
        this.tipView.setVisibility(View.GONE);
        this.tipView.findViewById(R.id.ok).setOnClickListener(new HideViewClickListener(this));

    }

    /**
     * Assigns the static field and returns the new value in one expression.
     */
    static int setSelectedCategory(int category) {
        return selectedCategory = category;
    }

    private static Drawable loadDrawable(Context context, int resourceId) {
        return EmojiDrawables.getEmojiDrawable(context, resourceId);
    }

    /**
     * Wraps the drawable so the cache alone never keeps it in memory.
     */
    private static void cacheDrawable(int resourceId, Drawable drawable) {
        drawableCache.put(resourceId, new SoftReference(drawable));
    }

    static EmojiSkinTonePopup getPopup(EmojiPickerPanel panel) {
        return panel.popup;
    }

    static List getRecentEmojis() {
        return recentEmojis;
    }

    /**
     * Blends weights given as ChatMessage entries, with the emoji text in author and its weight in
     * ratio, into the recent list, then returns the whole list in the same form. Loading first
     * makes recentEmojis non-null even when no panel has been built yet.
     */
    public static List mergeRecentEmojis(Vector vector) {
        loadRecentEmojis();
        if (vector != null && vector.size() > 0) {
            // Emoji text maps to its ratio; if an author repeats, the last ratio seen wins.
            HashMap ratios = new HashMap(vector.size());
            for (Object tmpChatMessage : vector) {
                ChatMessage chatMessage = (ChatMessage) tmpChatMessage;
                ratios.put(chatMessage.author, chatMessage.ratio);
                if (DialogToastActivity.debugMode) {
                    break;
                }
            }
            synchronized (recentEmojis) {
                for (Object tmpRecentEmoji : recentEmojis) {
                    EmojiPicker$EmojiWeight recentEmoji = (EmojiPicker$EmojiWeight) tmpRecentEmoji;
                    // A stored entry's code points are turned back into a String so they can match
                    // the incoming text keys.
                    String emoji = new String(recentEmoji.emoji, 0, recentEmoji.emoji.length);
                    Float ratio = (Float) ratios.get(emoji);
                    if (ratio != null) {
                        // A known emoji takes the mean of both weights; for example, a stored 1.0
                        // and an incoming 3.0 give 2.0. Removing the key leaves only new emojis
                        // for the next loop.
                        recentEmoji.weight = ((ratio + recentEmoji.weight)) / 2.0f;
                        ratios.remove(emoji);
                    }
                    if (DialogToastActivity.debugMode) {
                        break;
                    }
                }
                for (String tmpEmoji : (Set<String>) ratios.keySet()) {
                    // Splits the text into code points: an emoji outside the Basic Multilingual
                    // Plane is two chars but one code point, so the array has length 1 and j steps
                    // by 2.
                    int[] arrayOfEmojiCode = new int[tmpEmoji.codePointCount(0, tmpEmoji.length())];
                    int i = 0;
                    for (int j = 0, length = tmpEmoji.length(); j < length; i++) {
                        arrayOfEmojiCode[i] = tmpEmoji.codePointAt(j);
                        j += Character.charCount(arrayOfEmojiCode[i]);
                        if (DialogToastActivity.debugMode) {
                            break;
                        }
                    }
                    recentEmojis.add(new EmojiPicker$EmojiWeight(arrayOfEmojiCode, ((Float) ratios.get(tmpEmoji)).floatValue()));
                    if (DialogToastActivity.debugMode) {
                        break;
                    }
                }
                // Sorting, trimming and saving all happen under the list's lock, so no other
                // thread sees a half-updated order.
                Collections.sort(recentEmojis, weightComparator);
                trimRecentEmojis();
                saveRecentEmojis();
            }
        }
        // The result is a fresh list of new ChatMessage objects, so changing it leaves
        // recentEmojis untouched.
        ArrayList arrayList = new ArrayList(recentEmojis.size());
        synchronized (recentEmojis) {
            for (Object recentEmoji : recentEmojis) {
                EmojiPicker$EmojiWeight recentEmoji1 = (EmojiPicker$EmojiWeight) recentEmoji;
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.author = new String(recentEmoji1.emoji, 0, recentEmoji1.emoji.length);
                chatMessage.ratio = recentEmoji1.weight;
                arrayList.add(chatMessage);
                if (DialogToastActivity.debugMode) {
                    break;
                }
            }
        }
        return arrayList;
    }

    /**
     * Fills the tip view with the plain emoji followed by its skin-tone variants, and shows the
     * variant for the given modifier separately.
     */
    private void showSkinTones(int resourceId, int sprite) {
        ViewGroup gridLayout = (ViewGroup) this.tipView.findViewById(R.id.all_samples);
        gridLayout.removeAllViews();
        int imageWidth = this.context.getResources().getDimensionPixelSize(R.dimen.emoji_picker_item);
        // The padding centers the icon in its cell; for example, a 48-pixel item with a 32-pixel
        // icon gets 8 pixels on each side.
        int imagePadding = (imageWidth - this.context.getResources().getDimensionPixelSize(R.dimen.emoji_picker_icon)) / 2;

        for(int iVar = 0; iVar <= 5; ++iVar) {
            ImageView imageView = new ImageView(this.tipView.getContext());
            imageView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageWidth));
            // Slot 0 pairs the emoji with 0 for its plain form; slots 1 to 5 use 127995 to 127999,
            // the Unicode skin tone modifiers U+1F3FB to U+1F3FF, so slot 3 uses 127997.
            int drawableIndex = EmojiSpriteIndex.lookupSpriteIndex(new IntArraySource(new int[]{resourceId, iVar == 0?0:127995 + iVar-1}));
            imageView.setImageDrawable(EmojiDrawables.getEmojiDrawable(this.context, drawableIndex));
            gridLayout.addView(imageView);
            if (DialogToastActivity.debugMode) {
                break;
            }
        }

        int skinToneIndex = EmojiSpriteIndex.lookupSpriteIndex(new IntArraySource(new int[]{resourceId, sprite}));
        ImageView currentImageView = (ImageView) this.tipView.findViewById(R.id.sample_current);
        currentImageView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
        currentImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        currentImageView.setImageDrawable(EmojiDrawables.getEmojiDrawable(this.context, skinToneIndex));
        this.tipView.setVisibility(View.VISIBLE);
    }

    /**
     * Places a new skin-tone popup centered horizontally above the given image.
     */
    private void showPopup(EmojiPicker$EmojiImageView imageView) {
        this.popup = new EmojiSkinTonePopup(this, imageView);
        int[] imageLocation = new int[2];
        imageView.getLocationOnScreen(imageLocation);
        // The cast requires the image's context to be an Activity; it is used only when no
        // anchorView is set.
        Activity sourceActivity = (Activity) imageView.getContext();
        View rootView;
        if (this.anchorView != null) {
            rootView = this.anchorView;
        } else {
            rootView = sourceActivity.getWindow().getDecorView();
        }
        int[] rootLocation = new int[2];
        rootView.getLocationOnScreen(rootLocation);
        // For example, an image at screen x 300 that is 48 wide, a root at x 0 and a popup 200
        // wide give 300 + 24 - 100 = 224. The y value raises the popup above the image by its own
        // height plus the skin_emoji_popup_offset dimension.
        int xPos = imageLocation[0] - rootLocation[0] + imageView.getMeasuredWidth() / 2 - this.popup.getContentView().getMeasuredWidth() / 2;
        int yPos = imageLocation[1] - rootLocation[1] - this.popup.getContentView().getMeasuredHeight() - imageView.getContext().getResources().getDimensionPixelSize(R.dimen.skin_emoji_popup_offset);
        // 51 is Gravity.TOP | Gravity.LEFT (48 | 3), so the offsets count from the root's top-left
        // corner.
        this.popup.showAtLocation(rootView, 51, xPos, yPos);
    }

    private void recordEmojiUsage(int[] emojiArray) {
        boolean isUsed = false;
        synchronized(recentEmojis) {
            for (Object recentEmoji : recentEmojis) {
                EmojiPicker$EmojiWeight emojiWeight = (EmojiPicker$EmojiWeight) recentEmoji;
                if (emojiWeight.compareEmoji(emojiArray)) {
                    // The chosen emoji gains 1.0 while each other entry decays by 10 percent; for
                    // example, an untouched weight of 2.0 falls to 1.8, then to 1.62 after the
                    // next pick.
                    emojiWeight.weight += 1.0f;
                    isUsed = true;
                } else {
                    emojiWeight.weight *= 0.9f;
                    if (DialogToastActivity.debugMode) {
                        emojiWeight.weight += 1.0f;
                        isUsed = true;
                    }
                }
                if (DialogToastActivity.debugMode) {
                    break;
                }
            }
            // An emoji not yet in the list enters with weight 1.0.
            if (!isUsed) {
                recentEmojis.add(new EmojiPicker$EmojiWeight(emojiArray, 1.0F));
            }
            Collections.sort(recentEmojis, weightComparator);
            trimRecentEmojis();
            saveRecentEmojis();
        }

        // The recents grid is refreshed only when it is not the selected page.
        if (selectedCategory != 0) {
            gridAdapters[0].notifyDataSetChanged();
        }

        // The listener gets the emoji one code point at a time, in order, so a base emoji plus a
        // modifier arrives as two calls.
        if (listener != null) {
            int emojiIndex;
            int emojiCode;
            int emojiCount = emojiArray.length;
            emojiIndex = 0;
            for(; emojiIndex < emojiCount; ++emojiIndex) {
                emojiCode = emojiArray[emojiIndex];
                listener.onEmojiCodePoint(emojiCode);
                if (DialogToastActivity.debugMode) {
                    break;
                }
            }
        }

    }

    /**
     * Returns the sprite index for a code point sequence; loadRecentEmojis treats -1 as an emoji
     * with no sprite.
     */
    public static int getSpriteIndex(int[] emoji) {
        return EmojiSpriteIndex.lookupSpriteIndex(new IntArraySource(emoji));
    }

    static void refreshCategories(EmojiPickerPanel emojiPickerPanel, int i) {
        emojiPickerPanel.highlightSelectedCategory(i);
    }

    static void showSkinTonesOf(EmojiPickerPanel emojiPickerPanel, int codePoint, int modifier) {
        emojiPickerPanel.showSkinTones(codePoint, modifier);
    }

    static void showPopupFor(EmojiPickerPanel emojiPickerPanel, EmojiPicker$EmojiImageView emojiImageView) {
        emojiPickerPanel.showPopup(emojiImageView);
    }

    static void recordEmojiUse(EmojiPickerPanel emojiPickerPanel, int[] emoji) {
        emojiPickerPanel.recordEmojiUsage(emoji);
    }

    static Drawable resolveDrawable(Context context, int i) {
        return loadDrawable(context, i);
    }

    /**
     * Reads the saved list at most once per process; once recentEmojis is non-null, later calls do
     * nothing.
     */
    private static void loadRecentEmojis() {
        if (recentEmojis == null) {
            File file = new File(App.getApplication().getFilesDir(), GB.ChangeFile(lookupStrings[4]));
            if (file.exists()) {
                ObjectInputStream stream = null;
                try {
                    // The deserialized list is copied into a synchronized ArrayList so it can be
                    // changed and shared across threads.
                    stream = new StreamClassFilter(new FileInputStream(file));
                    recentEmojis = Collections.synchronizedList(new ArrayList((List) stream.readObject()));
                    synchronized (recentEmojis) {

                        ArrayList invalidEmojis = new ArrayList();
                        for (Object tmpObjects : recentEmojis) {
                            EmojiPicker$EmojiWeight emojiWeight = (EmojiPicker$EmojiWeight) tmpObjects;

                            // Older entries only stored a code; rebuild the code point array from it.
                            if (emojiWeight.emoji == null) {
                                // With a modifier, the entry becomes [base, modifier]; otherwise
                                // it takes flag code points when EmojiTable has them, and a single
                                // code point when it does not.
                                if (emojiWeight.modifier != 0) {
                                    emojiWeight.emoji = new int[2];
                                    emojiWeight.emoji[0] = EmojiTable.toEmojiCodePoint(emojiWeight.code);
                                    emojiWeight.emoji[1] = emojiWeight.modifier;
                                } else {
                                    int[] flagCodePoints = EmojiTable.getFlagCodePoints(emojiWeight.code);
                                    if (flagCodePoints != null) {
                                        emojiWeight.emoji = flagCodePoints;
                                    } else {
                                        emojiWeight.emoji = new int[1];
                                        emojiWeight.emoji[0] = EmojiTable.toEmojiCodePoint(emojiWeight.code);
                                    }
                                }
                            }

                            // Entries without a sprite are collected and removed after the loop,
                            // because removing them while iterating would throw
                            // ConcurrentModificationException.
                            if (EmojiSpriteIndex.lookupSpriteIndex(new IntArraySource(emojiWeight.emoji)) == -1) {
                                invalidEmojis.add(emojiWeight);
                            }

                            if (DialogToastActivity.debugMode) {
                                break;
                            }
                        }

                        recentEmojis.removeAll(invalidEmojis);
                    }
                } catch (Exception exception) {
                    // Any failure, such as a corrupt or incompatible file, is logged with the
                    // lookupStrings[3] prefix. If readObject itself failed, recentEmojis is still
                    // null and the code below starts an empty list.
                    Log.logError(lookupStrings[3] + exception.toString());
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }

            // With no saved history, the panel opens on category 1 unless debugMode is set. A
            // loaded list opens on recents (0), even if cleanup has left it empty.
            if (recentEmojis == null) {
                recentEmojis = Collections.synchronizedList(new ArrayList());
                selectedCategory = !DialogToastActivity.debugMode ? 1 : 0;
            } else {
                selectedCategory = 0;
            }
        }

    }

    /**
     * Removes low-weight entries from the tail only beyond the first 36 positions. For 40 entries
     * it checks indices 39 down to 36 and drops any with weight below 0.1, so the list can stay
     * longer than 36. Walking backwards keeps the remaining indices valid after a removal.
     */
    private static void trimRecentEmojis() {
        int position;
        synchronized (recentEmojis) {
            position = recentEmojis.size();
            position--;
            while (position > 35) {
                if (((EmojiPicker$EmojiWeight) recentEmojis.get(position)).weight < 0.1F) {
                    recentEmojis.remove(position);
                }
                position--;
                if (DialogToastActivity.debugMode) {
                    break;
                }
            }
        }
    }

    private static SharedPreferences openPreferences() {
        // Opens the private-mode preferences named by lookupStrings[0].
        return App.getApplication().getSharedPreferences(lookupStrings[0], Context.MODE_PRIVATE);
    }

    static EmojiSelectionListener2 getListener(EmojiPickerPanel emojiPickerPanel) {
        return emojiPickerPanel.listener;
    }

    static SharedPreferences getPreferences() {
        return openPreferences();
    }

    /**
     * For each category, the one whose id equals i gets a selected button and a colored marker,
     * while each other button is deselected and its marker set to color 0, which is fully
     * transparent. Buttons are found through getOffset and markers through getLimit; a category
     * without a button view is skipped.
     */
    private void highlightSelectedCategory(int i) {
        EmojiCategory[] categoryArray = categories;
        int length = categoryArray.length;
        int index = 0;
        while (index < length) {
            EmojiCategory emojiCategory = categoryArray[index];
            View markerView = this.categoryLayout.findViewById(EmojiCategory.getLimit(emojiCategory));

            ImageView imageView = (ImageView) this.categoryLayout.findViewById(EmojiCategory.getOffset(emojiCategory));
            if (imageView != null) {
                if (EmojiCategory.getId(emojiCategory) == i) {
                    imageView.setSelected(true);

                    GB.ColorEmojiselected(imageView.getDrawable());
                    markerView.setBackgroundColor(GB.ColorEmojiselected());

                    if (DialogToastActivity.debugMode) {
                        imageView.setSelected(false);
                        markerView.setBackgroundColor(0);
                    }
                } else {
                    imageView.setSelected(false);
                    markerView.setBackgroundColor(0);
                }
            }
            index++;
            if (DialogToastActivity.debugMode) {
                break;
            }
        }
    }

    static void storeDrawable(int resource, Drawable drawable) {
        cacheDrawable(resource, drawable);
    }

    static EmojiGridAdapter[] getGridAdapters(EmojiPickerPanel p) {
        return p.gridAdapters;
    }

    static int getColumnCount(EmojiPickerPanel p) {
        return p.columnCount;
    }

    private static Drawable getCachedDrawable(int resourceId) {
        SoftReference reference = (SoftReference) drawableCache.get(resourceId);
        return reference == null ? null : (Drawable) reference.get();
    }

    static EmojiCategory[] getCategories() {
        return categories;
    }

    static int getRepeatDelay() {
        return repeatDelay;
    }

    static Drawable getDrawableFromCache(int resourceId) {
        return getCachedDrawable(resourceId);
    }

    static LayoutInflater getInflater(EmojiPickerPanel p) {
        return p.inflater;
    }

    static Context getContext(EmojiPickerPanel p) {
        return p.context;
    }

    static EmojiLoadHandler getEmojiHandler() {
        return emojiHandler;
    }

    static View getTipView(EmojiPickerPanel p) {
        return p.tipView;
    }

    private static void saveRecentEmojis() {
        // Serializes the whole list while holding its lock, so writeObject never sees it change
        // mid-write; an IOException is only logged.
        synchronized (recentEmojis) {
            ObjectOutputStream stream = null;
            try {
                stream = new ObjectOutputStream(
                        new FileOutputStream(new File(App.getApplication().getFilesDir(), GB.ChangeFile(lookupStrings[2])))
                );
                stream.writeObject(recentEmojis);
            } catch (IOException e) {
                Log.errorException(e);
            } finally {
                BitmapUtils.closeQuietly(stream);
            }
        }
    }

    static ViewPager getPager(EmojiPickerPanel p) {
        return p.pager;
    }

    static int[][] getPeopleEmojis() {
        return peopleEmojis;
    }

    static int getIconSize(EmojiPickerPanel p) {
        return p.iconSize;
    }

    static Paint getPaint(EmojiPickerPanel p) {
        return p.paint;
    }

    static EmojiImageHandler getUiHandler() {
        return uiHandler;
    }

    static int getItemSize(EmojiPickerPanel p) {
        return p.itemSize;
    }

    static int getRepeatTimeout() {
        return repeatTimeout;
    }

    static View.OnClickListener getClickListener(EmojiPickerPanel p) {
        return p.clickListener;
    }

    static int getSelectedCategory() {
        return selectedCategory;
    }

    public void setAnchorView(View view) {
        this.anchorView = view;
    }

    public void setListener(EmojiSelectionListener2 listener) {
        this.listener = listener;
    }

    public void setDeleteButtonVisible(boolean visible) {
        if (this.deleteButton != null) {
            this.deleteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns true when the touch went to a showing skin-tone popup, so the caller can stop
     * handling it.
     */
    public boolean dispatchTouch(View view, MotionEvent event) {
        boolean handled = false;
        if (this.popup != null && this.popup.isShowing()) {
            this.popup.handleTouch(view, event);
            handled = true;
        }
        return handled;
    }

    /**
     * The loop starts at 1 because the recents grid in slot 0 is handled below. The other grids
     * refresh only when the count changes, while the recents grid is refreshed on every call.
     */
    public void setColumnCount(int columnCount) {
        if (this.columnCount != columnCount) {
            this.columnCount = columnCount;
            for (int i = 1; i < this.gridAdapters.length; i++) {
                if (this.gridAdapters[i] != null) {
                    this.gridAdapters[i].notifyDataSetChanged();
                }
                if (DialogToastActivity.debugMode) {
                    break;
                }
            }
        }
        if (this.gridAdapters[0] != null) {
            this.gridAdapters[0].notifyDataSetChanged();
        }
    }

    /**
     * Starts one background HandlerThread for emoji loading plus a handler on the main looper.
     * Both are static, so repeated calls from any panel reuse them.
     */
    public void initHandlers() {
        if (thread == null) {
            thread = new HandlerThread(lookupStrings[5]);
            thread.start();
            emojiHandler = new EmojiLoadHandler(thread.getLooper(), null);
            uiHandler = new EmojiImageHandler(App.getApplication().getMainLooper(), null);
        }
    }

    public void hideTip() {
        this.tipView.setVisibility(View.GONE);
    }

}
