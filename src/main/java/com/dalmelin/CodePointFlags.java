/*
 * Finds emoji in text by calling EmojiSpriteIndex.lookupSpriteIndex on a CodePointIterator, then
 * turns each match into an ImageSpan, a placeholder square or spaces. Each scanning method walks
 * the text one step at a time, and charCountOfCodePoints sets how many chars a step uses; a lookup
 * result of -1 means plain text. The static block sets emojiSupported once per process from the
 * device manufacturer and API level. When it is set (collapsed mode), emoji are stored as single
 * chars, and codePointToString, toSupplementaryString and getCharCount convert between that form
 * and normal surrogate pairs.
 */
package com.dalmelin;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.gb.atnfas.GB;

public class CodePointFlags {
   /**
    * Set while refreshEmojiSpans runs; a call that finds it set returns at once without touching
    * the Editable.
    */
   private static boolean emojiReplacing;
   public static int counter;
   /**
    * Messages for the NullPointerExceptions thrown by countCodePoints (index 0) and
    * truncateCodePoints (index 1).
    */
   private static final String[] strings;
   /**
    * Fixed in the static block; when true, emoji are collapsed to one char in text and spans.
    */
   private static final boolean emojiSupported;

   static {
      String[] decoded = new String[2];
      for (int index = 0; index < decoded.length; index++) {
         char[] chars = "".toCharArray();
         for (int i = 0; chars.length > i; i++) {
            char ch = chars[i];
            int key;
            switch (i % 5) {
            case 0:
               key = 124;
               break;
            case 1:
               key = 18;
               break;
            case 2:
               key = 97;
               break;
            case 3:
               key = 5;
               break;
            default:
               key = 98;
               break;
            }
            chars[i] = (char) (key ^ ch);
         }
         decoded[index] = GB.StartApp(new String(chars).intern());
      }
      strings = decoded;

      String manufacturer = Build.MANUFACTURER;
      char[] chars = "".toCharArray();
      for (int i = 0; chars.length > i; i++) {
         char ch = chars[i];
         int key;
         switch (i % 5) {
         case 0:
            key = 124;
            break;
         case 1:
            key = 18;
            break;
         case 2:
            key = 97;
            break;
         case 3:
            key = 5;
            break;
         default:
            key = 98;
            break;
         }
         chars[i] = (char) (key ^ ch);
      }
      String prefix = GB.StartApp(new String(chars).intern());
      // Only set for devices of the matching manufacturer running below API 19
      emojiSupported = manufacturer.startsWith(prefix) && Build.VERSION.SDK_INT < 19;
   }

   /**
    * Counts over the whole sequence; a null sequence fails here on length() before the explicit
    * check in the three-argument form.
    */
   public static int countCodePoints(CharSequence sequence) {
      return countCodePoints(sequence, 0, sequence.length());
   }

   /**
    * Counts the steps the iterator takes through [start, end), where each step is one sprite-index
    * match or one non-matching unit sized by charCountOfCodePoints. The bounds must satisfy 0 <=
    * start <= end <= length, otherwise IndexOutOfBoundsException is thrown; start == end gives 0.
    */
   public static int countCodePoints(CharSequence sequence, int start, int end) {
      int count = 0;
      int counterValue = counter;
      if (sequence == null) {
         throw new NullPointerException(strings[0]);
      }

      int length = sequence.length();
      if (start >= 0 && end <= length && start <= end) {
         CodePointIterator iterator = new CodePointIterator(sequence);
         while (start < end) {
            // lookupSpriteIndex reads from the iterator, so the iterator is moved to start before
            // each lookup.
            iterator.setPosition(start);
            start += iterator.charCountOfCodePoints(start, EmojiSpriteIndex.lookupSpriteIndex(iterator));
            count++;
            if (counterValue != 0) {
               break;
            }
         }

         if (WAAppCompatActivity.visibleFlag) {
            counterValue++;
            counter = counterValue;
         }
         return count;
      }
      throw new IndexOutOfBoundsException();
   }

   /**
    * Falls back to the original String whenever buildEmojiSpans returns null: null text, text with
    * no match, or a match with no drawable.
    */
   public static CharSequence replaceEmojis(String text, Context context) {
      SpannableStringBuilder builder = replaceEmojis2(text, context);
      return builder != null ? builder : text;
   }

   public static CharSequence replaceEmojis(String text, Context context, Paint paint, float scale) {
      SpannableStringBuilder builder = replaceEmojis(text, context, paint, scale, (Throttle) null);
      return builder != null ? builder : text;
   }

   public static SpannableStringBuilder replaceEmojis(String text, Context context, Paint paint) {
      return replaceEmojis(text, context, paint, (Throttle) null);
   }

   public static SpannableStringBuilder replaceEmojis(String text, Context context, Paint paint, Throttle throttle) {
      return replaceEmojis(text, context, paint, 1.0F, throttle);
   }

   /**
    * With no Paint the shared EmojiTextPaint factory is used; otherwise EmojiDrawableSizer builds
    * spans from the paint and scale.
    */
   public static SpannableStringBuilder replaceEmojis(String text, Context context, Paint paint, float scale, Throttle throttle) {
      SpanFactory factory;
      if (paint == null) {
         factory = EmojiTextPaint.getInstance();
      } else {
         factory = new EmojiDrawableSizer(paint, scale);
      }

      return buildEmojiSpans(text, context, factory, throttle);
   }

   /**
    * Unlike replaceEmojis(text, context), returns null rather than the original text when nothing
    * was replaced.
    */
   public static SpannableStringBuilder replaceEmojis2(String text, Context context) {
      return buildEmojiSpans(text, context, EmojiTextPaint.getInstance(), null);
   }

   public static SpannableStringBuilder replaceEmojis2(String text, Context context, Paint paint, float scale) {
      return replaceEmojis(text, context, paint, scale, (Throttle) null);
   }

   public static CharSequence replaceEmojis2(String text, Context context, Paint paint) {
      SpannableStringBuilder builder = replaceEmojis(text, context, paint, (Throttle) null);
      return builder != null ? builder : text;
   }

   /**
    * Creates the SpannableStringBuilder only at the first match, so text with no emoji returns
    * null. offset is the position in builder; it drifts from index in text once emoji are
    * collapsed to one char. A null drawable for any match returns null and drops spans already
    * set. The throttle is asked after every step, and when shouldStop returns false the partly
    * built builder is returned at once (null if there was no match yet).
    */
   private static SpannableStringBuilder buildEmojiSpans(String text, Context context, SpanFactory factory, Throttle throttle) {
      int counterValue = counter;
      if (text == null) {
         return null;
      }

      boolean hasPlainText = false;
      CodePointIterator iterator = new CodePointIterator(text);
      int offset = 0;
      int length = text.length();
      int index = 0;
      SpannableStringBuilder builder = null;

      while (index < length) {
         iterator.setPosition(index);
         int emoji = EmojiSpriteIndex.lookupSpriteIndex(iterator);
         int charCount = iterator.charCountOfCodePoints(index, emoji);
         if (emoji != -1) {
            if (builder == null) {
               builder = new SpannableStringBuilder(text);
            }

            Drawable drawable = EmojiDrawables.getEmojiDrawable(context, emoji);
            if (drawable == null) {
               return null;
            }

            ImageSpan span = factory.createImageSpan(drawable);
            if (span == null) {
               // When the factory gives no span, a plain ImageSpan with ALIGN_BOTTOM (0) wraps the
               // drawable from factory.wrapDrawable.
               span = new ImageSpan(factory.wrapDrawable(drawable, context), 0);
            } else if (span instanceof FontMetricsDrawableSpan) {
               ((FontMetricsDrawableSpan) span).setVerticalAlign(offset);
            }

            if (emojiSupported) {
               // Collapse the emoji into a single placeholder character
               builder.replace(offset, offset + charCount, Character.toString('\uffff'), 0, 1);
               // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge stays
               // outside the span.
               builder.setSpan(span, offset, offset + 1, 33);
               // The range shrank from charCount chars to one. For a surrogate pair (charCount 2),
               // offset o drops to o-1 here, then becomes o+1 after offset += charCount below,
               // which is just past the placeholder.
               offset -= charCount - 1;
            }
            if (!emojiSupported || counterValue != 0) {
               builder.setSpan(span, offset, offset + charCount, 33);
            }

            if (throttle != null && !throttle.shouldStop(true, index)) {
               return builder;
            }

            if (counterValue != 0) {
               return null;
            }
         } else {
            hasPlainText = true;
            if (throttle != null && !throttle.shouldStop(false, index)) {
               return builder;
            }
         }

         offset += charCount;
         index += charCount;
         if (counterValue != 0) {
            break;
         }
      }

      // Text made only of emoji gets a trailing space appended; text with any non-matching unit is
      // returned as it is.
      if (builder != null && !hasPlainText) {
         builder.append(" ");
         return builder;
      }
      return builder;
   }

   /**
    * In collapsed mode every code point counts as one char, matching codePointToString; otherwise
    * this is the normal UTF-16 length of 1 or 2.
    */
   public static int getCharCount(int codePoint) {
      return emojiSupported ? 1 : Character.charCount(codePoint);
   }

   /**
    * Returns the subsequence from start that ends after maxCount steps, cut at a step boundary.
    * Returns null when the range holds fewer steps; for example, maxCount 3 over "ab" gives null,
    * while maxCount 2 gives "ab". Bounds are checked as in countCodePoints.
    */
   public static CharSequence truncateCodePoints(CharSequence sequence, int start, int end, int maxCount) {
      int counterValue = counter;
      if (sequence == null) {
         throw new NullPointerException(strings[1]);
      }

      int length = sequence.length();
      if (start >= 0 && end <= length && start <= end) {
         CodePointIterator iterator = new CodePointIterator(sequence);
         int position = start;
         int count = 0;
         while (position < end) {
            iterator.setPosition(position);
            position += iterator.charCountOfCodePoints(position, EmojiSpriteIndex.lookupSpriteIndex(iterator));
            if (++count >= maxCount) {
               return sequence.subSequence(start, position);
            }
         }

         if (counterValue != 0) {
            WAAppCompatActivity.visibleFlag = !WAAppCompatActivity.visibleFlag;
         }
         return null;
      }
      throw new IndexOutOfBoundsException();
   }

   /**
    * Rebuilds every ImageSpan in editable. It removes the existing spans, then in collapsed mode
    * rewrites each emoji-range supplementary code point as its one-char form, then spans each
    * match again.
    */
   public static void refreshEmojiSpans(Editable editable, Context context, Paint paint) {
      int counterValue = counter;
      if (emojiReplacing) {
         return;
      }

      emojiReplacing = true;
      String text = editable.toString();
      ImageSpan[] spans = editable.getSpans(0, text.length(), ImageSpan.class);
      int spanCount = spans.length;
      int spanIndex = 0;
      while (spanIndex < spanCount) {
         editable.removeSpan(spans[spanIndex]);
         spanIndex++;
         if (counterValue != 0) {
            break;
         }
      }

      if (emojiSupported) {
         int length = text.length();
         int index = 0;
         int offset = 0;
         while (index < length) {
            int codePoint = text.codePointAt(index);
            int charCount = Character.charCount(codePoint);
            if (charCount > 1 && isInEmojiRange(codePoint)) {
               // offset follows positions in editable, which shrink by one for each collapsed
               // pair, while index follows the unchanged copy in text.
               editable.replace(offset, offset + charCount, codePointToString(codePoint));
               offset -= charCount - 1;
            }

            index += charCount;
            offset += charCount;
            if (counterValue != 0) {
               break;
            }
         }
         // Re-read so the span pass works on the collapsed text, with indices that match editable.
         text = editable.toString();
      }

      CodePointIterator iterator = new CodePointIterator(text);
      int length = text.length();
      int index = 0;
      while (index < length) {
         iterator.setPosition(index);
         int emoji = EmojiSpriteIndex.lookupSpriteIndex(iterator);
         int charCount = iterator.charCountOfCodePoints(index, emoji);
         if (emoji != -1) {
            Drawable drawable = EmojiDrawables.getEmojiDrawable(context, emoji);
            if (drawable != null) {
               Paint.FontMetricsInt fontMetrics;
               if (paint != null) {
                  fontMetrics = paint.getFontMetricsInt();
               } else {
                  fontMetrics = null;
               }

               ImageSpan span = null;
               if (fontMetrics != null) {
                  // Sized to 1.3 times the paint's text size, rounded: a 20px paint gives
                  // (int)(26.0 + 0.5) = 26px square bounds.
                  int size = (int) (paint.getTextSize() * 1.3F + 0.5F);
                  drawable.setBounds(0, 0, size, size);
                  span = new FontMetricsDrawableSpan(drawable, fontMetrics);
               }
               if (fontMetrics == null || counterValue != 0) {
                  // Without a paint, the bounds come from AppConfig2's scaled font size for this
                  // context, and a bottom-aligned ImageSpan is used.
                  drawable.setBounds(0, 0, (int) AppConfig2.getInstance().getScaledFontSize(context), (int) AppConfig2.getInstance().getScaledFontSize(context));
                  span = new ImageSpan(drawable, 0);
               }

               editable.setSpan(span, index, index + charCount, 33);
            }
         }

         index += charCount;
         if (counterValue != 0) {
            break;
         }
      }

      emojiReplacing = false;
   }

   private static boolean isInEmojiRange(int codePoint) {
      // 126980 to 129472 is U+1F004 to U+1F9C0, inclusive; all of these are supplementary, so each
      // takes a surrogate pair unless collapsed.
      return codePoint >= 126980 && codePoint <= 129472;
   }

   static boolean isEmojiCodePoint(int codePoint) {
      return isInEmojiRange(codePoint);
   }

   public static String toDisplayString(CharSequence sequence) {
      return toDisplayString(sequence, false);
   }

   /**
    * Copies non-matching units unchanged and turns each match into either a code point or U+25A1.
    * Below API 16, or with forcePlaceholder, every match becomes a square. Otherwise a match with
    * getHighByte 1 keeps only its first code point if EmojiSupport.isSupported accepts it or the
    * API is 19 or higher, and becomes a square if not. Any other match becomes a square.
    */
   public static String toDisplayString(CharSequence sequence, boolean forcePlaceholder) {
      int counterValue = counter;
      StringBuilder builder = new StringBuilder();
      CodePointIterator iterator = new CodePointIterator(sequence);
      int length = sequence.length();
      int index = 0;

      while (index < length) {
         iterator.setPosition(index);
         int emoji = EmojiSpriteIndex.lookupSpriteIndex(iterator);
         int charCount = iterator.charCountOfCodePoints(index, emoji);
         handled: {
            if (emoji != -1) {
               if (Build.VERSION.SDK_INT < 16 || forcePlaceholder) {
                  builder.append('\u25a1');
                  if (counterValue == 0) {
                     break handled;
                  }
               }

               if (EmojiSpriteIndex.getHighByte(emoji) == 1) {
                  iterator.setPosition(index);
                  int codePoint = iterator.nextCodePoint();
                  if (EmojiSupport.isSupported(codePoint) || Build.VERSION.SDK_INT >= 19) {
                     builder.append(Character.toChars(codePoint));
                     if (counterValue != 0) {
                        builder.append('\u25a1');
                     }
                  } else {
                     builder.append('\u25a1');
                  }

                  if (counterValue == 0) {
                     break handled;
                  }
               }

               builder.append('\u25a1');
               if (counterValue == 0) {
                  break handled;
               }
            }

            builder.append(sequence.subSequence(index, index + charCount));
         }

         index += charCount;
         if (counterValue != 0) {
            break;
         }
      }

      return builder.toString();
   }

   /**
    * Replaces each match with getHighByte(emoji) spaces and copies other units unchanged; for
    * example, a match whose high byte is 2 becomes two spaces.
    */
   public static String replaceWithSpaces(CharSequence sequence) {
      int counterValue = counter;
      StringBuilder builder = new StringBuilder();
      CodePointIterator iterator = new CodePointIterator(sequence);
      int length = sequence.length();
      int index = 0;

      while (index < length) {
         iterator.setPosition(index);
         int emoji = EmojiSpriteIndex.lookupSpriteIndex(iterator);
         int charCount = iterator.charCountOfCodePoints(index, emoji);
         if (emoji != -1) {
            int spaceIndex = 0;
            while (spaceIndex < EmojiSpriteIndex.getHighByte(emoji)) {
               builder.append(' ');
               spaceIndex++;
               if (counterValue != 0) {
                  break;
               }
            }
         }
         if (emoji == -1 || counterValue != 0) {
            builder.append(sequence.subSequence(index, index + charCount));
         }

         index += charCount;
         if (counterValue != 0) {
            break;
         }
      }

      return builder.toString();
   }

   /**
    * In collapsed mode an emoji-range code point keeps only its low 16 bits, so 0x1F600 becomes
    * the single char 0xF600; toSupplementaryString turns it back.
    */
   public static String codePointToString(int codePoint) {
      if (emojiSupported && isInEmojiRange(codePoint)) {
         // Drop the plane bits so the emoji is stored as a single char
         return new String(Character.toChars(0xffff & codePoint));
      }
      return new String(Character.toChars(codePoint));
   }

   /**
    * Undoes codePointToString's collapsing. In collapsed mode, each char whose value plus 0x10000
    * falls in the emoji range is expanded to that surrogate pair, so 0xF600 becomes U+1F600.
    * Outside collapsed mode the text is returned unchanged.
    */
   public static String toSupplementaryString(String text) {
      int counterValue = counter;
      if (emojiSupported) {
         StringBuilder builder = new StringBuilder();
         int index = 0;
         while (index < text.length()) {
            char ch = text.charAt(index);
            if (isInEmojiRange(ch | 0x10000)) {
               builder.append(Character.toChars(ch | 0x10000));
               if (counterValue != 0) {
                  builder.append(ch);
               }
            } else {
               builder.append(ch);
            }

            index++;
            if (counterValue != 0) {
               break;
            }
         }
         text = builder.toString();
         return text;
      }
      return text;
   }

   static boolean isEmojiSupported() {
      return emojiSupported;
   }
}
