package com.lanvedor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A search of the chat marks, in each shown text, the words that start with a searched term. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LinkifierTest {

    private static int[] marked(String text, String... terms) {
        SpannableStringBuilder s = new SpannableStringBuilder(text);
        Linkifier.linkify(RuntimeEnvironment.getApplication(), s, text, new ArrayList<>(Arrays.asList(terms)),
                Linkifier.alternateSpanner);
        BackgroundColorSpan[] spans = s.getSpans(0, s.length(), BackgroundColorSpan.class);
        int[] starts = new int[spans.length];
        for (int i = 0; i < spans.length; i++) {
            starts[i] = s.getSpanStart(spans[i]);
            assertEquals(starts[i] + terms[0].length(), s.getSpanEnd(spans[i]));
        }
        Arrays.sort(starts);
        return starts;
    }

    @Test
    public void marksWordStartsIgnoringCase() {
        assertArrayEquals(new int[]{6, 13}, marked("Lower world, worldwide", "WOR"));
        assertArrayEquals(new int[0], marked("follow", "low"));
        assertArrayEquals(new int[0], marked("anything", ""));
    }
}
