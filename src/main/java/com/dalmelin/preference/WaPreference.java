/*
 * Base preference row, plus two static helpers that the other preference classes apply to their
 * created views. fixTitleWidth applies layout direction and, when App.isNotStopped() is false,
 * stretches the title and summary to full width; tintTitle sets the title's color list. On API
 * levels below 11 the constructors read an icon resource id from an XML attribute, and onBindView
 * draws it beside the title.
 */
package com.dalmelin.preference;

import android.content.Context;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.R;
import com.dalmelin.LayoutUtils;

public class WaPreference extends Preference {
    /**
     * Namespace and attribute-name pairs: slots 0 and 1 serve the two-argument constructor, slots
     * 2 and 3 the three-argument one.
     */
    private static final String[] strings;
    /**
     * Zero means no icon; it is only set on API levels below 11, so on newer levels onBindView
     * adds nothing.
     */
    private int iconResId;

    static {
        // Decodes the string table
        String[] target = new String[4];
        String encoded = "";
        int state = -1;
        String[] result = target;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 91;
                        break;
                    case 1:
                        key = 71;
                        break;
                    case 2:
                        key = 104;
                        break;
                    case 3:
                        key = 125;
                        break;
                    default:
                        key = 108;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            // States -1, 0, 1 and 2 fill slots 0 to 3 in turn; state 2 publishes the array.
            switch (state) {
                case 0:
                    target[index] = decoded;
                    encoded = "";
                    index = 2;
                    target = result;
                    state = 1;
                    continue;
                case 1:
                    target[index] = decoded;
                    index = 3;
                    target = result;
                    encoded = "";
                    state = 2;
                    continue;
                case 2:
                    target[index] = decoded;
                    strings = result;
                    break;
                default:
                    target[index] = decoded;
                    encoded = "";
                    index = 1;
                    target = result;
                    state = 0;
                    continue;
            }
            break;
        }
    }

    public WaPreference(Context context) {
        super(context);
    }

    public WaPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT < 11 && attrs != null) {
            // getAttributeResourceValue returns the default 0 when the attribute is absent, which
            // leaves the icon off.
            this.iconResId = attrs.getAttributeResourceValue(strings[0], strings[1], 0);
        }
    }

    public WaPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Build.VERSION.SDK_INT < 11 && attrs != null) {
            this.iconResId = attrs.getAttributeResourceValue(strings[2], strings[3], 0);
        }
    }

    /**
     * Width -1 is MATCH_PARENT; a view without a title or summary is skipped, and the same view is
     * returned so calls can be chained.
     */
    public static View fixTitleWidth(View view) {
        LayoutUtils.applyLayoutDirection(view);
        if (!App.isNotStopped()) {
            View title = view.findViewById(android.R.id.title);
            if (title != null) {
                title.getLayoutParams().width = -1;
            }
            View summary = view.findViewById(android.R.id.summary);
            if (summary != null) {
                summary.getLayoutParams().width = -1;
            }
        }
        return view;
    }

    public static View tintTitle(View view) {
        View title = view.findViewById(android.R.id.title);
        // The instanceof test also covers a missing title, since null is never an instance.
        if (title instanceof TextView) {
            ((TextView) title).setTextColor(view.getContext().getResources().getColorStateList(R.color.abc_primary_text_material_light));
        }
        return view;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The icon goes left of the title when App.isNotStopped() is true and right of it
        // otherwise, with padding from prefs_icon_padding; a title that is not a TextView leaves
        // the row unchanged.
        if (this.iconResId != 0) {
            View title = view.findViewById(android.R.id.title);
            if (title == null || !(title instanceof TextView)) {
                return;
            }
            TextView tv = (TextView) title;
            if (App.isNotStopped()) {
                tv.setCompoundDrawablesWithIntrinsicBounds(this.iconResId, 0, 0, 0);
                if (WaListPreference.toggleCount != 0) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, this.iconResId, 0);
                }
            } else {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, this.iconResId, 0);
            }
            tv.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelSize(R.dimen.prefs_icon_padding));
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // Layout fixes come first and tinting second, the same order the subclasses use.
        return tintTitle(fixTitleWidth(super.onCreateView(parent)));
    }
}
