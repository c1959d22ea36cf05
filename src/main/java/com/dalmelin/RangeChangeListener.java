package com.dalmelin;

public interface RangeChangeListener {
   void onRangeChanged(RangeSeekBar seekBar, Object minValue, Object maxValue, boolean fromUser);
}
