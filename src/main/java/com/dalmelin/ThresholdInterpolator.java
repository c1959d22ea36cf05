/*
 * Interpolator that outputs 0 for the first half of an animation and then follows the input,
 * capped by the recorder's fade factor.
 */
package com.dalmelin;

import android.view.animation.Interpolator;

class ThresholdInterpolator
  implements Interpolator
{
  ThresholdInterpolator(VoiceNoteRecorder recorder)
  {
    host = recorder;
  }
  
  public float getInterpolation(float input)
  {
    float f = 0.0F;
    // With a fade factor of 0.8, an input of 0.4 gives 0, 0.7 gives 0.7 and 0.9 gives 0.8.
    if (input > 0.5D) {
      f = Math.min(input, VoiceNoteRecorder.getFadeFactor(host));
    }
    return f;
  }
  
  final VoiceNoteRecorder host;
}
