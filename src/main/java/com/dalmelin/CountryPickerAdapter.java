/*
 * Adapts a list of country entries to picker rows, and shows a single placeholder row when the
 * list is empty. Each entry is read as a QuadStringHolder. Its first field is the shown name,
 * second the code and third an ISO value. The fourth is a second name, shown only when it differs
 * from the first. The row whose ISO or name matches the constructor's values gets a highlight
 * color and a checkmark. Other rows are reset to black with no checkmark.
 */
package com.dalmelin;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.List;

final class CountryPickerAdapter extends ArrayAdapter {
    /**
     * Filled once in the static block. Entries 0 and 2 are passed to getSystemService to get the
     * layout inflater, and entries 1 and 3 are logged as warnings.
     */
    private static final String[] strings;
    private final String selectedIso;
    private final String selectedName;

    static {
        // Decodes the obfuscated string table
        String[] arrstring = new String[4];
        String encoded = "";
        int state = -1;
        int index = 0;
        // Runs once per slot: state starts at -1 and moves through 0, 1 and 2, filling indices 0,
        // 1, 2 and 3 in turn. The break after state 2 ends the loop.
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; ++i) {
                char c = chars[i];
                int key;
                // Each character is XORed with a key picked by its position modulo 5, so the key
                // cycles every five characters.
                switch (i % 5) {
                    case 0:
                        key = 35;
                        break;
                    case 1:
                        key = 26;
                        break;
                    case 2:
                        key = 80;
                        break;
                    case 3:
                        key = 117;
                        break;
                    default:
                        key = 123;
                        break;
                }
                chars[i] = (char) (key ^ c);
            }
            String string = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    arrstring[index] = string;
                    encoded = "";
                    index = 2;
                    state = 1;
                    continue;
                case 1:
                    arrstring[index] = string;
                    index = 3;
                    encoded = "";
                    state = 2;
                    continue;
                case 2:
                    arrstring[index] = string;
                    break;
                default:
                    arrstring[index] = string;
                    encoded = "";
                    index = 1;
                    state = 0;
                    continue;
            }
            break;
        }
        strings = arrstring;
    }

    /**
     * items must be QuadStringHolder instances because getView casts them. iso and name choose
     * which entry is drawn as selected.
     */
    public CountryPickerAdapter(Context context, int resource, List items, String iso, String name) {
        super(context, resource, items);
        this.selectedIso = iso;
        this.selectedName = name;
    }

    @Override
    public int getCount() {
        // Reports at least one row so the placeholder can appear when there are no items. getView
        // checks super.getCount() to tell the two cases apart.
        return Math.max(1, super.getCount());
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        LinearLayout row2;
        boolean booleanValue = DialogToastActivity.debugMode;
        // An empty list yields the placeholder row. A recycled view is reused only if it already
        // contains the placeholder's tv view.
        if (super.getCount() == 0) {
            if (row == null || row.findViewById(R.id.tv) == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(strings[2]);
                row2 = new LinearLayout(getContext());
                LayoutUtils.inflate(inflater, R.layout.multiple_contact_picker_row_empty, row2, true);
                ((ViewGroup) row2).findViewById(R.id.empty_row_unclickable).setClickable(true);
                row = row2;
            }
        } else {
            QuadStringHolder quadStringHolder = (QuadStringHolder) this.getItem(position);
            if (row != null) {
                // A recycled view that contains country_name is reused as a country row. Any other
                // view, such as a recycled placeholder, leads to a fresh inflated row.
                if (row.findViewById(R.id.country_name) != null) {
                    row2 = (LinearLayout) row;
                    row = row2;
                } else {
                    row2 = new LinearLayout(this.getContext());
                    LayoutUtils.inflate((LayoutInflater) this.getContext().getSystemService(strings[0]), R.layout.country_picker_row, row2, true);
                    if (!booleanValue) {
                        row = row2;
                    } else {
                        row2 = (LinearLayout) row;
                        row = row2;
                    }
                }
            } else {
                row2 = new LinearLayout(this.getContext());
                LayoutUtils.inflate((LayoutInflater) this.getContext().getSystemService(strings[0]), R.layout.country_picker_row, row2, true);
                if (!booleanValue) {
                    row = row2;
                } else {
                    row2 = (LinearLayout) row;
                    row = row2;
                }
            }
            TextView textView = (TextView) row.findViewById(R.id.country_name);
            if (textView == null) {
                Log.w(strings[1]);
            }
            textView.setText(quadStringHolder.first);
            TextView enNameView = (TextView) row.findViewById(R.id.country_en_name);
            // The second name is shown only when it differs from the shown name. For example,
            // equal first and fourth values give a hidden, cleared view.
            if (!TextUtils.equals(quadStringHolder.first, quadStringHolder.fourth)) {
                enNameView.setText(quadStringHolder.fourth);
                enNameView.setVisibility(View.VISIBLE);
                if (booleanValue) {
                    enNameView.setVisibility(View.GONE);
                    enNameView.setText(null);
                }
            } else {
                enNameView.setVisibility(View.GONE);
                enNameView.setText(null);
            }
            AppConfig2.applyBoldFont(textView);
            TextView codeView = (TextView) row.findViewById(R.id.country_code);
            if (codeView == null) {
                Log.w(strings[3]);
            }
            // The string concatenation turns second into text whatever its type.
            codeView.setText("" + quadStringHolder.second);
            ImageView imageView = (ImageView) row.findViewById(R.id.countrypicker_checkmark);
            // A row counts as selected if either its ISO value or its shown name matches, so a
            // name match alone still highlights it.
            if (TextUtils.equals(quadStringHolder.third, this.selectedIso) || TextUtils.equals(quadStringHolder.first, this.selectedName)) {
                textView.setTextColor(this.getContext().getResources().getColor(R.color.notice_text));
                imageView.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.countrypicker_checkmark));
                if (!booleanValue) return row;
            }
            // -16777216 is 0xFF000000, opaque black. Non-selected rows reset both color and
            // checkmark because a recycled view may still carry an earlier row's highlight.
            textView.setTextColor(-16777216);
            imageView.setBackgroundDrawable(null);
        }
        return row;
    }
}
