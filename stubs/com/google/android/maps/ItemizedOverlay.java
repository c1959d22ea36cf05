// Stand-in for ItemizedOverlay of the old Google Maps add-on (com.google.android.maps), which no registry serves.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** A list of marked points over a map, made by {@link #createItem}, with one of them in focus. Draws nothing. */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<>();
    private int lastFocusedIndex = -1;
    private Item focus;
    private OnFocusChangeListener focusListener;

    /**
     * The default marker is only kept, since nothing is drawn; the library draws it for each item
     * that sets no marker of its own.
     */
    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    /** Sets the drawable's bounds so that it is centered on its point. */
    protected static Drawable boundCenter(Drawable d) {
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        d.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
        return d;
    }

    protected abstract Item createItem(int index);

    public abstract int size();

    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
        if (focus != null && !items.contains(focus)) {
            setFocus(null);
        }
    }

    public final Item getItem(int index) {
        return items.get(index);
    }

    protected void setLastFocusedIndex(int index) {
        lastFocusedIndex = index;
    }

    public void setFocus(Item item) {
        if (item == focus) {
            return;
        }
        focus = item;
        if (item != null) {
            lastFocusedIndex = items.indexOf(item);
        }
        if (focusListener != null) {
            focusListener.onFocusChanged(this, item);
        }
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        this.focusListener = listener;
    }

    public interface OnFocusChangeListener {
        void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus);
    }
}
