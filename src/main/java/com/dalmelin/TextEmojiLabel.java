/*
 * Every setter first turns the text into emoji spans with CodePointFlags.replaceEmojis, falling
 * back to the plain text, and only then adds spans of its own. Those are accent-coloured search
 * hits, or links for a status. Null text becomes an empty string, so setText never gets null from
 * these setters.
 */
package com.dalmelin;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/** A label whose text shows its emoji as pictures: names, statuses and message texts. */
public class TextEmojiLabel extends TextView {
    public TextEmojiLabel(Context context) {
        super(context);
    }

    public TextEmojiLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextEmojiLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEmojiText(String text) {
        setText(emojiText(text));
    }

    /** The text with the words of a search marked in it. */
    public void setEmojiText(String text, ArrayList terms) {
        setText(mark(new SpannableStringBuilder(emojiText(text)), terms));
    }

    private SpannableStringBuilder mark(SpannableStringBuilder s, ArrayList terms) {
        if (terms == null) {
            return s;
        }
        // Matching ignores case: the text and each term are lower-cased in the default locale, and
        // offsets found in the copy mark the builder.
        String lower = s.toString().toLowerCase(Locale.getDefault());
        for (Object term : terms) {
            // Null and empty terms are skipped, because an empty term would match at i and never
            // move the loop below forward.
            String t = term == null ? null : term.toString().toLowerCase(Locale.getDefault());
            if (TextUtils.isEmpty(t)) {
                continue;
            }
            // The search resumes past the end of each hit, so hits never overlap: "aaa" with the
            // term "aa" marks 0..2 only.
            for (int i = lower.indexOf(t); i >= 0; i = lower.indexOf(t, i + t.length())) {
                // Only hits that start a word are coloured. In "dan and", "an" is found at 1,
                // after 'd', and skipped, then at 4, after a space, and marked 4..6.
                if (i == 0 || !Character.isLetterOrDigit(lower.charAt(i - 1))) {
                    s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.accent)), i, i + t.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return s;
    }

    private CharSequence emojiText(String text) {
        if (text == null) {
            return "";
        }
        SpannableStringBuilder s = CodePointFlags.replaceEmojis(text, getContext(), getPaint());
        // When replaceEmojis gives null, the plain text is shown.
        return s != null ? s : text;
    }

    /** A status text, its links made clickable. */
    public void setStatusText(String text) {
        SpannableStringBuilder s = new SpannableStringBuilder(emojiText(text));
        // Links are added after the emoji spans, on the same builder.
        com.lanvedor.util.LinkUtils.linkify(s);
        setText(s);
    }

    public void setContact(ContactRecord contact) {
        setContact(contact, null);
    }

    /** The contact's name, the words of a search marked in it. */
    public void setContact(ContactRecord contact, ArrayList terms) {
        // contact must not be null; its shown name goes through the same search marking.
        setEmojiText(contact.getShownName(), terms);
    }

    /** Lets the label's link spans take the clicks. */
    public void setLinkHandler(ClickableSpanMovementMethod method) {
        setMovementMethod(method);
    }
}
