/*
 * Lays out one emoji category page as list rows. Each row is a LinearLayout holding as many
 * EmojiPicker$EmojiImageView cells as the panel's current column count, each cell sized to the
 * panel's item size. getCount turns the category's emoji count into a row count. getView maps each
 * cell to an emoji index, attaches click and, for modifiable emoji, long-click listeners, and
 * blanks cells past the end of the category.
 */
package com.dalmelin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

class EmojiGridAdapter extends BaseAdapter {
    private Context context;
    private int pageIndex;
    final EmojiPickerPanel owner;

    public EmojiGridAdapter(EmojiPickerPanel owner, Context context, int index) {
        this.owner = owner;
        this.context = context;
        this.pageIndex = index;
    }

    @Override
    public int getCount() {
        // Guards the division below: with zero columns the page has no rows.
        if (EmojiPickerPanel.getColumnCount(this.owner) == 0) {
            return 0;
        }
        int emojiCount = EmojiPickerPanel.getCategories()[this.pageIndex].size2();
        // Ceiling division, so a partly filled last row still counts; for example, 23 emoji in 8
        // columns gives (23 + 7) / 8 = 3 rows.
        return (emojiCount + EmojiPickerPanel.getColumnCount(this.owner) - 1) / EmojiPickerPanel.getColumnCount(this.owner);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean debug = DialogToastActivity.debugMode;
        ViewGroup layout;

        // A recycled row is reused only if its cell count still matches the column count; after
        // the column count changes, the row is rebuilt.
        if (convertView == null || ((ViewGroup) convertView).getChildCount() != EmojiPickerPanel.getColumnCount(this.owner)) {
            LinearLayout linearLayout = new LinearLayout(EmojiPickerPanel.getContext(this.owner)) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Forces the row height to the item size but keeps the incoming measure-spec
                    // mode: adding the item size and subtracting the spec's size replaces only the
                    // size bits.
                    super.onMeasure(widthMeasureSpec,
                            EmojiPickerPanel.getItemSize(owner) + heightMeasureSpec -
                                    MeasureSpec.getSize(heightMeasureSpec));
                }
            };
            for (int i = 0; i < EmojiPickerPanel.getColumnCount(this.owner); i++) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(EmojiPickerPanel.getItemSize(this.owner),
                        EmojiPickerPanel.getItemSize(this.owner));
                EmojiPicker$EmojiImageView emojiImageView = new EmojiPicker$EmojiImageView(this.owner, context);
                emojiImageView.setLayoutParams(params);
                linearLayout.addView(emojiImageView);
                if (debug) {
                    break;
                }
            }
            layout = debug ? (ViewGroup) convertView : linearLayout;
        } else {
            layout = (ViewGroup) convertView;
        }

        for (int j = 0; j < EmojiPickerPanel.getColumnCount(this.owner); j++) {
            EmojiPicker$EmojiImageView item = (EmojiPicker$EmojiImageView) layout.getChildAt(j);
            // Cell j of row position shows emoji columns × position + j; for example, column 3 of
            // row 2 with 8 columns is emoji 19.
            int index = EmojiPickerPanel.getColumnCount(this.owner) * position + j;
            boolean inRange = index < EmojiPickerPanel.getCategories()[this.pageIndex].size2();

            if (inRange) {
                item.setEmoji(EmojiPickerPanel.getCategories()[this.pageIndex].getEmoji(index));
                item.setBackgroundResource(R.drawable.selector_orange_gradient);
                item.setClickable(true);
                item.setOnClickListener(EmojiPickerPanel.getClickListener(this.owner));

                // Only emoji that accept modifiers get the long-press handler; for the others it
                // is cleared, because a recycled cell may still carry one.
                if (EmojiModifierChecker.isModifiableEmoji(EmojiPickerPanel.getCategories()[this.pageIndex].getEmoji(index))) {
                    item.setOnLongClickListener(new EmojiPickerLongClickListener(this));
                    if (debug) {
                        item.setOnLongClickListener(null);
                    }
                } else {
                    item.setOnLongClickListener(null);
                }
            }
            // Out-of-range cells in the last row are emptied and made unclickable, which clears
            // whatever a recycled cell showed before.
            if (!inRange || debug) {
                item.setEmoji(null);
                item.setBackgroundDrawable(null);
                item.setClickable(false);
                item.setOnLongClickListener(null);
            }
            if (debug) {
                break;
            }
        }

        // The row container itself does not take taps; only its cells respond.
        layout.setClickable(false);
        return layout;
    }
}
