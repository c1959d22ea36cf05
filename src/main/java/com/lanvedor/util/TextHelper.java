package com.lanvedor.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.format.Formatter;

import com.dalmelin.R;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class TextHelper {
    private static final ThreadLocal breakIterators = new WordBreakIteratorHolder();

    /**
     * Returns a user-friendly file or media size description in short form.
     */
    public static String formatSize(@NonNull Context context, long size) {
        if (size < 0) {
            return Formatter.formatShortFileSize(context, size);
        }
        if (size == 0) {
            return context.getString(R.string.zero_kb_string);
        }
        if (size < 1024) {
            // Values less than 1 KB are shown as fractions of KB.
            return context.getString(R.string.network_usage_byte_count_kb, size / 1024.0);
        }
        return Formatter.formatShortFileSize(context, size);
    }

    public static BreakIterator getBreakIterator() {
        return (BreakIterator) breakIterators.get();
    }

    /**
     * Returns the spans of the given type in sorted order, after removing from the text and the
     * list every span that overlaps its neighbour: a contained or shorter span is dropped.
     * Returns null if the text has no such spans.
     */
    public static ArrayList removeOverlappingSpans(Spannable spannable, Class spanType) {
        int index = 0;
        int forceConsole = Log.forceConsole;
        Object[] spans = spannable.getSpans(0, spannable.length(), spanType);
        if (spans != null && spans.length != 0) {
            ArrayList list = new ArrayList<>(Arrays.asList(spans));
            Collections.sort(list, new SpanComparator(spannable));
            int size = list.size();
            while (index < size - 1) {
                Object span = list.get(index);
                Object nextSpan = list.get(index + 1);
                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);
                int nextStart = spannable.getSpanStart(nextSpan);
                int nextEnd = spannable.getSpanEnd(nextSpan);
                if (start <= nextStart && end > nextStart) {
                    int removedIndex;
                    pick:
                    {
                        if (nextEnd <= end) {
                            // the next span lies inside this one
                            removedIndex = index + 1;
                            spannable.removeSpan(nextSpan);
                            if (forceConsole == 0) {
                                break pick;
                            }
                        } else {
                            removedIndex = -1;
                        }
                        if (end - start > nextEnd - nextStart) {
                            removedIndex = index + 1;
                            spannable.removeSpan(nextSpan);
                            if (forceConsole == 0) {
                                break pick;
                            }
                        }
                        if (end - start < nextEnd - nextStart) {
                            spannable.removeSpan(span);
                            removedIndex = index;
                        }
                    }
                    if (removedIndex != -1) {
                        list.remove(removedIndex);
                        size--;
                        if (forceConsole == 0) {
                            continue;
                        }
                    }
                }
                index++;
                if (forceConsole != 0) {
                    return list;
                }
            }
            return list;
        }
        return null;
    }

    // the name the document picker uses
    public static String formatFileSize(@NonNull Context context, long size) {
        return formatSize(context, size);
    }
}
