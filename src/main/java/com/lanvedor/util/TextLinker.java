/*
 * Marks each word of a text that begins with any of a list of terms, letting a TextLinker subclass
 * apply a span over the matched prefix. The shorter overloads and highlight all end in the
 * five-argument linkify. That method fills the given SpannableStringBuilder when there is one and
 * otherwise makes one only on the first match. defaultSpanner is used unless another linker is
 * passed.
 */
package com.lanvedor.util;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.dalmelin.MessageSender;

import java.text.BreakIterator;
import java.util.List;

public abstract class TextLinker
{
  /**
   * Shared span-style instances, so callers pick a style without creating a linker of their own.
   */
  public static final TextLinker defaultSpanner = new BlueForegroundSpanStyle();
  public static final TextLinker alternateSpanner = new BackgroundSpanHighlighter();
  
  public static CharSequence linkify(Context context, CharSequence text, List<String> terms)
  {
    // Only a SpannableStringBuilder input is reused as the span target. Any other CharSequence is
    // passed as its String form with a null builder.
    return linkify(context, text instanceof SpannableStringBuilder ? (SpannableStringBuilder)text : null, text.toString(), terms);
  }
  
  public static CharSequence linkify(Context context, SpannableStringBuilder builder, String text, List<String> terms)
  {
    return linkify(context, builder, text, terms, defaultSpanner);
  }
  
  public static CharSequence linkify(Context context, SpannableStringBuilder builder, String text, List<String> terms, TextLinker linker)
  {
    // With no match and no builder, the plain String comes back, without any spans the caller's
    // CharSequence had.
    CharSequence result = text;
    int mode = Log.mode;
    SpannableStringBuilder spannable = builder;
    if ((terms != null) && (!terms.isEmpty()))
    {
      // Word boundaries are found in normalized, but the spans are applied at those same offsets
      // in text.
      String normalized = MessageSender.spacePattern.matcher(text).replaceAll(" ");
      BreakIterator breakIterator = TextHelper.getBreakIterator();
      breakIterator.setText(normalized);
      // first() gives 0 and each next() gives the following boundary; -1 (BreakIterator.DONE) ends
      // the loop.
      int start = breakIterator.first();
      int end = breakIterator.next();
      while (end != -1)
      {
        String word = MessageSender.normalize(normalized.substring(start, end));
        for (String term : terms)
        {
          // A prefix test on the normalized word: the term "run" matches "running" at offset 4 and
          // spans offsets 4 to 7.
          if (word.startsWith(term))
          {
            if (spannable == null) {
              // Created lazily as a copy of text, so an input without any match allocates no
              // builder.
              spannable = new SpannableStringBuilder(text);
            }
            linker.applySpan(context, spannable, start, start + term.length());
          }
          if (mode != 0) {
            break;
          }
        }
        int nextEnd = breakIterator.next();
        if (mode != 0) {
          break;
        }
        // Slides the window so the next word runs from this boundary to the one after it.
        start = end;
        end = nextEnd;
      }
    }
    if (spannable != null) {
      result = spannable;
    }
    return result;
  }
  
  abstract void applySpan(Context context, SpannableStringBuilder builder, int start, int end);

  // the name the document picker uses
  public static CharSequence highlight(Context context, SpannableStringBuilder builder, String text, List<String> terms)
  {
    return linkify(context, builder, text, terms);
  }
}
