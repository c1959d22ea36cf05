/*
 * Static layout helpers for right-to-left languages. The public flags are computed once, when the
 * class loads, from the default locale and the platform level, and later calls read them. Views
 * take their direction from those flags, or from the text they hold. The inflate overloads either
 * pass straight through to LayoutInflater or also pin chosen views to left to right.
 */
package com.dalmelin;

import android.os.Build;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

/**
 * Layout helpers of the app's screens, most of them for right-to-left languages: the app can show a language of its
 * own choice, so views follow the direction of the app's locale, and text fields the direction of their text.
 */
public class LayoutUtils {
    /** Whether the app's language is written right to left. */
    public static boolean isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    /** Whether the platform lays views out right to left itself (Android 4.2 on). */
    public static boolean active = Build.VERSION.SDK_INT >= 17;
    /** Whether screens must mirror their layouts themselves, the platform not doing it. */
    public static boolean compatMode = !active;
    /**
     * Starts with the same value as compatMode, so both are true only below API 17, but each can
     * be changed on its own.
     */
    public static boolean useLegacyLayout = !active;
    /** Whether a text's direction is read from its laid out paragraphs. */
    public static boolean useParagraphDirection = active;

    /**
     * LayoutInflater attaches the inflated views to parent whenever parent is non-null.
     */
    public static View inflate(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        return inflater.inflate(layoutId, parent);
    }

    public static View inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        return inflater.inflate(layoutId, parent, attachToParent);
    }

    /** Inflates a layout whose views {@code ltrIds} (phone number fields) stay left to right in any language. */
    public static View inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent, int[] ltrIds) {
        // Ids that the inflated tree does not contain are skipped because of the null check, so
        // one id array can serve several layouts.
        View root = inflater.inflate(layoutId, parent, attachToParent);
        for (int id : ltrIds) {
            View view = root.findViewById(id);
            if (view != null) {
                view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        return root;
    }

    /** The character that separates the items of a list in the app's language. */
    public static char getListSeparator() {
        String language = Locale.getDefault().getLanguage();
        return "ar".equals(language) || "fa".equals(language) || "ur".equals(language) ? '\u060C' : ',';
    }

    public static String getSeparator() {
        return String.valueOf(getListSeparator());
    }

    /** Whether {@code text} reads right to left. */
    public static boolean isBlank(String text) {
        // Empty or null text gives false without asking BidiFormatter.
        return !TextUtils.isEmpty(text) && BidiFormatter.getInstance().isRtl(text);
    }

    /** A phone number kept left to right inside text of either direction. */
    public static String formatForDisplay(String number) {
        // Null passes through. Otherwise the number is wrapped in direction marks, so a leading
        // '+' and its digits keep their order inside right-to-left text.
        return number == null ? null : BidiFormatter.getInstance().unicodeWrap(number, TextDirectionHeuristics.LTR);
    }

    /** Lets a text view show its text in the direction the text is written in. */
    public static void setupTextView(TextView view) {
        // The first strong character picks the text's direction, and the gravity is then set from
        // the current text as well.
        view.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
        updateDirection(view, view.getText());
    }

    /** Aligns an input field to the text it holds. */
    public static void setupEditText(EditText view) {
        updateDirection(view, view.getText());
    }

    /** Aligns a text field to the start of {@code text} (flags aside); empty, to the start of the app's language. */
    public static void updateDirection(TextView view, CharSequence text) {
        // Empty text follows the locale, so an empty field in a Hebrew locale aligns right.
        // Otherwise the whole text, from 0 to its length, goes through EmojiAwareRtlHeuristic.
        boolean rtl = TextUtils.isEmpty(text) ? isRtl : new EmojiAwareRtlHeuristic().isRtl(text, 0, text.length());
        // Only the horizontal bits are cleared, so vertical gravity such as CENTER_VERTICAL
        // survives. Absolute LEFT/RIGHT are used, not START/END, so an RTL layout does not flip
        // the result a second time.
        int gravity = view.getGravity() & ~Gravity.HORIZONTAL_GRAVITY_MASK;
        view.setGravity(gravity | (rtl ? Gravity.RIGHT : Gravity.LEFT));
    }

    /** Pads a view at its start and end sides, which are swapped right to left. */
    public static void setHorizontalPadding(View view, int start, int end) {
        // Top and bottom padding are read back and kept unchanged.
        view.setPaddingRelative(start, view.getPaddingTop(), end, view.getPaddingBottom());
    }

    /** Lays a view and its children out in the direction of the app's language. */
    public static void applyLayoutDirection(View view) {
        view.setLayoutDirection(isRtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }

    /** Lays a window out in the direction of the app's language, once it has its views. */
    public static void setupWindow(Window window) {
        // peekDecorView returns null until the window's views exist, and then nothing is applied,
        // so call this after the content is set.
        View decor = window.peekDecorView();
        if (decor != null) {
            applyLayoutDirection(decor);
        }
    }

    /** Puts a drawable at the end of a text view, the side where the text ends. */
    public static void setTrailingDrawable(TextView view, int drawableRes) {
        // Uses the relative end slot, which is the right side in LTR and the left side in RTL. The
        // zeros leave the other three slots empty.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableRes, 0);
    }
}
