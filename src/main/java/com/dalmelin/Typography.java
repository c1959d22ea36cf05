/*
 * Holds pixel sizes derived from screen density, plus shared typefaces for text views. A single
 * instance is built by init from a Context and returned by getInstance; its constructor converts
 * fixed dp values to pixels once. The static methods create and cache typefaces lazily. They
 * measure a sample string once to decide whether the custom medium and bold faces or the platform
 * defaults are applied. Every looked-up name, asset path and message comes from a string table
 * filled by the static initializer.
 */
package com.dalmelin;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gb.atnfas.GB;

public class Typography {
    public final int tileSize;
    /**
     * Filled by the static initializer. Index 0 is the window manager service name, 1 and 4 are
     * typeface family names, 2 and 3 are asset paths, 5 is the measured sample and 6 is the init
     * error message.
     */
    private static final String[] strings;
    /**
     * Set once by init; getInstance returns null until then.
     */
    private static Typography instance;
    public final int wideTileSize;
    /**
     * In dp, not pixels: 52 at density 1.5 or more, otherwise 42. Unlike the other sizes, it is
     * not multiplied by density.
     */
    public final float largeTileSize;
    public final int spacingHalf;

    public final int smallSize;

    public final int tinySpacing;
    public final int mediumWideSize;
    /**
     * Null until detectTypefaceSupport first runs. Both apply methods trigger the measurement on
     * first use and reuse the result afterwards.
     */
    private static Boolean typefaceSupported;
    public final int thinSpacing;
    public final int spacingSmallest;
    public final int hairlineSpacing;
    public final int iconPadding;
    public final int spacingBase;
    public final int spacingMedium;
    public final int spacingOneAndHalf;
    /**
     * Cached for the whole process and shared by every view each typeface is applied to.
     */
    private static Typeface mediumTypeface;
    private static Typeface boldTypeface;
    private static Typeface regularTypeface;
    private static Typeface fallbackBoldTypeface;
    public final int spacingRegular;
    /**
     * Display density from the Context's metrics, for example 2.0 on a 320 dpi screen. The int
     * fields are dp values times this density, truncated unless noted.
     */
    public final float density;
    public final float wideSpacing;
    public final float spacingSmall;
    public final int edgeMargin;
    public final float spacingDouble;

    Typography(Context ctx) {
        density = ctx.getResources().getDisplayMetrics().density;
        // Screen width in dp is pixels over density. 1080 px at density 3.0 is 360 dp, so
        // edgeMargin is round(8 × 3) = 24. 720 px at density 2.0 is also 360 dp and gives 16,
        // while narrower screens get 2 dp.
        float edgeWidth = (float) ctx.getResources().getDisplayMetrics().widthPixels / density;
        float edgeDp = edgeWidth >= 360.0f ? 8.0f : 2.0f;
        edgeMargin = Math.round(edgeDp * density);
        // The int casts truncate: at density 1.5, tileSize is 63 and tinySpacing is (int) 4.5 = 4.
        tileSize = (int) (42.0f * density);
        smallSize = (int) (22.0f * density);
        tinySpacing = (int) (3.0f * density);
        spacingBase = (int) (2.0f * density);
        spacingMedium = (int) (density * 10.0f);
        // Fractional dp values: at density 1.5, iconPadding is (int) 2.0 = 2 and spacingOneAndHalf
        // is (int) 2.25 = 2.
        iconPadding = (int) (density * 4.0f / 3.0f);
        spacingOneAndHalf = (int) (density * 3.0f / 2.0f);
        // Clamped to at least 1 px, since a density below 2 would otherwise truncate to 0; for
        // example, 1.5 / 2 = 0.75.
        spacingHalf = Math.max(1, (int) (density / 2.0f));
        largeTileSize = this.density >= 1.5f ? 52.0f : 42.0f;
        spacingSmall = (int) (4.0f * density);
        spacingDouble = 2.0f * density;
        wideTileSize = (int) (83.333336f * density);
        // Thirds of a dp are multiplied first and then truncated. thinSpacing and hairlineSpacing
        // use the same formula, so they are always equal.
        thinSpacing = (int) (1.3333334f * density);
        wideSpacing = 3.3333333f * density;
        mediumWideSize = (int) (66.666664f * density);
        spacingSmallest = (int) (2.6666667f * density);
        hairlineSpacing = (int) (1.3333334f * density);
        spacingRegular = (int) (density * 4.0f);
    }

    /**
     * Created on the first call and cached afterwards. From API 21 the typeface is looked up by
     * family name strings[1], except that debugMode replaces it with the asset strings[2]. Older
     * releases always load the asset.
     */
    public static Typeface getMediumTypeface() {
        try {
            if (mediumTypeface == null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    mediumTypeface = Typeface.create(strings[1], Typeface.NORMAL);
                    if (DialogToastActivity.debugMode) {
                        mediumTypeface = Typeface.createFromAsset(App.getApplication().getAssets(), strings[2]);
                    }
                } else {
                    mediumTypeface = Typeface.createFromAsset(App.getApplication().getAssets(), strings[2]);
                }
            }
            return mediumTypeface;
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    /**
     * Must run before getInstance is used. A second call throws IllegalStateException with
     * strings[6], so the sizes are never rebuilt from another Context.
     */
    public static void init(Context ctx) {
        if (instance != null) {
            throw new IllegalStateException(strings[6]);
        }
        instance = new Typography(ctx);
    }

    /**
     * When support is detected, the view gets the medium typeface and the method returns, unless
     * debugMode is set. Otherwise the view gets the platform normal face with fake bold cleared,
     * which resets a paint that was bolded earlier.
     */
    public static void applyRegularFont(@NonNull TextView view) {
        if (typefaceSupported == null) {
            detectTypefaceSupport();
        }
        if (typefaceSupported) {
            view.setTypeface(getMediumTypeface());
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        if (regularTypeface == null) {
            regularTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        }
        view.setTypeface(regularTypeface);
        view.getPaint().setFakeBoldText(false);
    }

    /**
     * Same flow as applyRegularFont, but with the bold typeface. The fallback asks for DEFAULT in
     * BOLD style. If the returned face lacks the BOLD style bit, the paint draws fake bold
     * instead, so the text still renders bold.
     */
    public static void applyBoldFont(@NonNull TextView view) {
        if (typefaceSupported == null) {
            detectTypefaceSupport();
        }
        if (typefaceSupported) {
            view.setTypeface(getBoldTypeface());
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        if (fallbackBoldTypeface == null) {
            fallbackBoldTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        }
        view.setTypeface(fallbackBoldTypeface);
        view.getPaint().setFakeBoldText((fallbackBoldTypeface.getStyle() & Typeface.BOLD) == 0);
    }

    /**
     * Measures strings[5] at text size 20 with the default typeface, stores the verdict in
     * typefaceSupported and returns it. API 21 and up counts as supported outright. API 14 to 20
     * needs a width of exactly 105, and older releases exactly 101; debugMode switches API 14 and
     * up to the 101 test. Every path assigns the field, so the apply methods never unbox null
     * after this call.
     */
    public static boolean detectTypefaceSupport() {
        boolean enabled = DialogToastActivity.debugMode;
        TextPaint paint = new TextPaint();
        paint.setTextSize(20.0f);
        paint.setTypeface(Typeface.DEFAULT);
        float width = paint.measureText(strings[5]);
        if (Build.VERSION.SDK_INT >= 21) {
            typefaceSupported = true;
            if (!enabled) {
                return typefaceSupported;
            }
        }
        if (Build.VERSION.SDK_INT >= 14) {
            typefaceSupported = width == 105.0f;
            if (enabled) {
                typefaceSupported = width == 101.0f;
            }
        } else {
            typefaceSupported = width == 101.0f;
        }
        return typefaceSupported;
    }

    /**
     * Mirrors getMediumTypeface, using family name strings[4] and asset strings[3].
     */
    public static Typeface getBoldTypeface() {
        try {
            if (boldTypeface == null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    boldTypeface = Typeface.create(strings[4], Typeface.NORMAL);
                    if (DialogToastActivity.debugMode) {
                        boldTypeface = Typeface.createFromAsset(App.getApplication().getAssets(), strings[3]);
                    }
                } else {
                    boldTypeface = Typeface.createFromAsset(App.getApplication().getAssets(), strings[3]);
                }
            }
            return boldTypeface;
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    public static Typography getInstance() {
        return instance;
    }

    /**
     * Thresholds are checked from the highest density down: 2.0 gives 6 lines, 1.0 gives 5 and
     * 0.75 gives 4. With debugMode set, every matching branch runs in turn and the last one
     * applied wins.
     */
    public void applyEditTextMaxLines(EditText editText) {
        boolean enabled = DialogToastActivity.debugMode;
        if (density >= 1.5f) {
            editText.setMaxLines(6);
            if (!enabled) {
                return;
            }
        }
        if (density >= 1.0f) {
            editText.setMaxLines(5);
            if (!enabled) {
                return;
            }
        }
        editText.setMaxLines(4);
    }

    /**
     * 22 sp in pixels via the Context's scaledDensity, which includes the user's font scale; a
     * scaledDensity of 2.0 gives 44.0.
     */
    public float getScaledFontSize(@NonNull Context ctx) {
        return ctx.getResources().getDisplayMetrics().scaledDensity * 22.0f;
    }

    /**
     * Reads metrics from the default display through the service named strings[0], not from a
     * Context. Only at 320 dpi and above is the size scaled, so density 3.0 gives 75. Below that
     * it is a fixed pixel count: 38 from 240 dpi, 25 from 160 dpi and 19 below.
     */
    public int getSmallIconSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) App.getApplication().getSystemService(strings[0])).getDefaultDisplay().getMetrics(metrics);
        if (metrics.densityDpi >= 320) {
            return (int) (25.0f * metrics.density);
        }
        if (metrics.densityDpi >= 240) {
            return 38;
        }
        if (metrics.densityDpi >= 160) {
            return 25;
        }
        return 19;
    }

    static {
        // Decode the obfuscated string table
        String key = "";
        String[] decodedStrings = new String[7];
        String[] arrayRef = decodedStrings;
        int idx = -1;
        int arrayIdx = 0;

        // Seven passes fill slots 0 to 6 in order. Each pass XORs every char of the current input
        // with one of five keys chosen by index mod 5, runs the result through GB.StartApp and
        // stores it at arrayIdx. The default case fills slot 0, and cases 0 to 5 fill slots 1 to
        // 6.
        decode:
        while (true) {
            String decoded;
            while (true) {
                char[] chars = key.toCharArray();
                char[] charsRef = chars;
                int len = chars.length;
                int i = 0;

                while (len > i) {
                    char c = charsRef[i];
                    char s;
                    switch (i % 5) {
                        case 0:
                            s = 'm';
                            break;
                        case 1:
                            s = '\u001b';
                            break;
                        case 2:
                            s = '\r';
                            break;
                        case 3:
                            s = 's';
                            break;
                        default:
                            s = ':';
                    }
                    charsRef[i] = (char) (s ^ c);
                    ++i;
                }

                decoded = GB.StartApp((new String(charsRef)).intern());
                switch (idx) {
                    case 0:
                        decodedStrings[arrayIdx] = decoded;
                        arrayRef = decodedStrings;
                        key = "";
                        arrayIdx = 2;
                        ++idx;
                        break;
                    case 1:
                        decodedStrings[arrayIdx] = decoded;
                        arrayRef = decodedStrings;
                        key = "";
                        arrayIdx = 3;
                        ++idx;
                        break;
                    case 2:
                        decodedStrings[arrayIdx] = decoded;
                        arrayRef = decodedStrings;
                        key = "";
                        arrayIdx = 4;
                        ++idx;
                        break;
                    case 3:
                        decodedStrings[arrayIdx] = decoded;
                        arrayRef = decodedStrings;
                        key = "";
                        arrayIdx = 5;
                        ++idx;
                        break;
                    case 4:
                        decodedStrings[arrayIdx] = decoded;
                        arrayRef = decodedStrings;
                        key = "";
                        arrayIdx = 6;
                        ++idx;
                        break;
                    case 5:
                        // After the last slot, the table is published and every cached static is
                        // reset to null. Typefaces and the support flag are then resolved afresh
                        // on first use, and init can run.
                        decodedStrings[arrayIdx] = decoded;
                        strings = arrayRef;
                        instance = null;
                        typefaceSupported = null;
                        mediumTypeface = null;
                        boldTypeface = null;
                        regularTypeface = null;
                        fallbackBoldTypeface = null;
                        break decode;
                    default:
                        decodedStrings[arrayIdx] = decoded;
                        arrayRef = decodedStrings;
                        key = "";
                        arrayIdx = 1;
                        ++idx;
                }
            }
        }
    }
}
