package com.dalmelin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

class EmojiGridAdapter extends BaseAdapter {
    private Context context;
    private int pageIndex;
    final EmojiPicker owner;

    public EmojiGridAdapter(EmojiPicker owner, Context context, int index) {
        this.owner = owner;
        this.context = context;
        this.pageIndex = index;
    }

    @Override
    public int getCount() {
        if (EmojiPicker.getSkinTone(this.owner) == 0) {
            return 0;
        }
        int emojiCount = EmojiPicker.getCategories()[this.pageIndex].size();
        return (emojiCount + EmojiPicker.getSkinTone(this.owner) - 1) / EmojiPicker.getSkinTone(this.owner);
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

        if (convertView == null || ((ViewGroup) convertView).getChildCount() != EmojiPicker.getSkinTone(this.owner)) {
            LinearLayout linearLayout = new LinearLayout(EmojiPicker.getContext(this.owner)) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    super.onMeasure(widthMeasureSpec,
                            EmojiPicker.getItemSize(owner) + heightMeasureSpec -
                                    MeasureSpec.getSize(heightMeasureSpec));
                }
            };
            for (int i = 0; i < EmojiPicker.getSkinTone(this.owner); i++) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(EmojiPicker.getItemSize(this.owner),
                        EmojiPicker.getItemSize(this.owner));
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

        for (int j = 0; j < EmojiPicker.getSkinTone(this.owner); j++) {
            EmojiPicker$EmojiImageView item = (EmojiPicker$EmojiImageView) layout.getChildAt(j);
            int index = EmojiPicker.getSkinTone(this.owner) * position + j;
            boolean inRange = index < EmojiPicker.getCategories()[this.pageIndex].size();

            if (inRange) {
                item.setEmoji(EmojiPicker.getCategories()[this.pageIndex].get(index));
                item.setBackgroundResource(R.drawable.selector_orange_gradient);
                item.setClickable(true);
                item.setOnClickListener(EmojiPicker.getClickListener(this.owner));

                if (EmojiModifierChecker.isModifiableEmoji(EmojiPicker.getCategories()[this.pageIndex].get(index))) {
                    item.setOnLongClickListener(new EmojiPickerLongClickListener(this));
                    if (debug) {
                        item.setOnLongClickListener(null);
                    }
                } else {
                    item.setOnLongClickListener(null);
                }
            }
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

        layout.setClickable(false);
        return layout;
    }
}
