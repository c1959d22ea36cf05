package com.dalmelin;

/** Hears the range of a {@link RangeSeekBar} change; {@code dragging} while the user still holds a thumb. */
public interface OnRangeSeekBarChangeListener<T> {
    void onRangeChanged(RangeSeekBar bar, T start, T end, boolean dragging);
}
