/*
 * SimpleAdapter for a single-choice list dialog that restyles each row after the base class binds
 * it. A row is greyed out when its entry in the checked array is false. The second text line is
 * hidden when empty. The radio button is ticked only on rows whose first text matches
 * values[selectedIndex].
 */
package com.dalmelin.gdrive;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dalmelin.R;

import java.util.List;

class SingleChoiceAdapter extends SimpleAdapter {
    final SingleChoiceListDialogFragment fragment;
    /**
     * Per-row enabled flags indexed by position; null marks every row as enabled.
     */
    final boolean[] checked;
    /**
     * Index into values of the current choice; a negative value means nothing is selected.
     */
    final int selectedIndex;
    final String[] values;

    SingleChoiceAdapter(final SingleChoiceListDialogFragment fragment, final Context context, final List list, final int n, final String[] array, final int[] array2, final boolean[] array3, final int n2, final String[] values) {
        super(context, list, n, array, array2);
        this.checked = array3;
        this.selectedIndex = n2;
        this.values = values;
        this.fragment = fragment;
    }

    @Override
    public View getView(final int n, View view, final ViewGroup viewGroup) {
        final boolean j = GoogleDriveService.flag;
        final View view2 = super.getView(n, view, viewGroup);
        final TextView textView = (TextView)view2.findViewById(android.R.id.text1);
        final TextView textView2 = (TextView)view2.findViewById(android.R.id.text2);
        // getResources needs the fragment to be attached to its activity, so colors are left as
        // bound when it is not.
        if (this.fragment.isAdded()) {
            if (this.checked == null || this.checked[n]) {
                textView.setTextColor(this.fragment.getResources().getColor(R.color.black));
                textView2.setTextColor(this.fragment.getResources().getColor(R.color.black));
            }
            else {
                textView.setTextColor(this.fragment.getResources().getColor(R.color.light_gray));
                textView2.setTextColor(this.fragment.getResources().getColor(R.color.light_gray));
                if (j) {
                    textView.setTextColor(this.fragment.getResources().getColor(R.color.black));
                    textView2.setTextColor(this.fragment.getResources().getColor(R.color.black));
                }
            }
        }
        // Visibility is set both ways because SimpleAdapter may pass in a recycled row whose
        // second line was hidden earlier.
        if (TextUtils.isEmpty(textView2.getText())) {
            textView2.setVisibility(View.GONE);
            if (j) {
                textView2.setVisibility(View.VISIBLE);
            }
        }
        else {
            textView2.setVisibility(View.VISIBLE);
        }
        // The match is by text rather than by position, so a duplicate label would tick every row
        // that carries it.
        if (this.selectedIndex >= 0 && TextUtils.equals(this.values[this.selectedIndex], textView.getText())) {
            ((RadioButton)view2.findViewById(R.id.radio)).setChecked(true);
            if (!j) {
                return view2;
            }
        }
        ((RadioButton)view2.findViewById(R.id.radio)).setChecked(false);
        return view2;
    }
}
