/*
 * A ListView that reports its layout passes to a ScrollTracker and limits accessibility info to
 * rows the adapter still has. Every constructor creates the tracker. Listeners added through
 * addScrollListener go to the tracker, and onLayout wraps each superclass layout in beginLayout
 * and endLayout. A position outside the adapter's range gets no node info; it is logged with the
 * two text pieces in bcs, which the static initializer fills once when the class loads.
 */
package com.dalmelin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.gb.atnfas.GB;
import com.dalmelin.observablelistview.ScrollListener;
import com.dalmelin.observablelistview.ScrollListenable;
import com.dalmelin.observablelistview.ScrollTracker;
import com.lanvedor.util.Log;

public class ConversationListView extends ListView implements ScrollListenable {
    private ScrollTracker scrollTracker;
    static {
        // Runs before any instance exists, so bcs is filled before
        // onInitializeAccessibilityNodeInfoForItem can read it.
        String[] some_string = new String[2];
        fill_bcs(some_string);
        bcs = some_string;
    }
    public ConversationListView(Context context) {
        super(context);
        // Each constructor must create the tracker, because addScrollListener and onLayout use it
        // without a null check.
        initTracker();
    }
    public ConversationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTracker();
    }
    public ConversationListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTracker();
    }
    public ConversationListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initTracker();
    }

    private void initTracker() {
        this.scrollTracker = new ScrollTracker();
    }

    @Override
    public void addScrollListener(ScrollListener scrollListener) {
        this.scrollTracker.addListener(scrollListener);
    }

    @Override
    public void onInitializeAccessibilityNodeInfoForItem(View view, int position, AccessibilityNodeInfo info) {
        ListAdapter adapter = getAdapter();
        // Position -1, or a list with no adapter, gets no node info at all, not even the default.
        if (position != -1 && adapter != null) {
            // A position past the end, such as 12 when getCount() is 10, is only logged, and the
            // superclass call is skipped for that row.
            if (position >= adapter.getCount()) {
                Log.w(new StringBuilder().append(bcs[0]).append(position).append(bcs[1]).append(adapter.getCount()).toString());
            } else {
                super.onInitializeAccessibilityNodeInfoForItem(view, position, info);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // endLayout is called only after the superclass has placed the children.
        this.scrollTracker.beginLayout();
        super.onLayout(changed, l, t, r, b);
        this.scrollTracker.endLayout();
    }

    private static final String[] bcs;
    /**
     * Fills the two slots in two passes of the loop. Each pass XORs every character with one of
     * five keys picked by its index modulo 5, so index 7 uses the key for index 2. The result is
     * interned and passed through GB.StartApp. The first pass stores slot 0 and resets the buffer;
     * the second stores slot 1 and returns.
     */
    private static void fill_bcs(String[] some_string) {
        String some_string_buffer = "";
        int some_string_index = -1;
        while (true) {
            char[] chars = some_string_buffer.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                char some_char = chars[i];
                char _some_char;
                switch (i % 5) {
                    case 0:
                        _some_char = (char) (some_char ^ '^');
                        break;
                    case 1:
                        _some_char = (char) (some_char ^ 'i');
                        break;
                    case 2:
                        _some_char = (char) (some_char ^ 27);
                        break;
                    case 3:
                        _some_char = (char) (some_char ^ '=');
                        break;
                    default:
                        _some_char = (char) (some_char ^ 'L');
                        break;
                }
                chars[i] = _some_char;
            }
            String GBc = new String(chars).intern();
            GBc = GB.StartApp(GBc);


            if (some_string_index == -1) {
                some_string[0] = GBc;
                some_string_index = 0;
                some_string_buffer = "";
            } else {
                some_string[1] = GBc;
                return;
            }
        }
    }
}
