/*
 * Callback that reports a RangeSeekBar's new minimum and maximum, typed as T, and whether the user
 * made the change.
 */
package com.dalmelin;

public interface RangeChangeListener<T> {
   void onRangeChanged(RangeSeekBar seekBar, T minValue, T maxValue, boolean fromUser);
}
