/*
 * Drives the slider button of a VoiceNoteRecorder from a rebound spring. Each update maps the
 * spring value linearly from 0–1 to a scale of 0.5–1.0, so 0.5 gives 0.75. Values past 1 during an
 * overshoot scale beyond 1.0, since the mapping does not clamp.
 */
package com.dalmelin;

class ScaleSpringListener extends com.facebook.rebound.SimpleSpringListener
{
	final VoiceNoteRecorder owner;

	/**
	 *  Horizontal offset reached when the spring value gets to 1.
	 */
	int translation;

	/**
	 * @param translation Horizontal offset reached when the spring value gets to 1.
	 */
	ScaleSpringListener(VoiceNoteRecorder owner, int translation)
	{
		this.owner = owner;
		this.translation = translation;
	}

	@Override
	public void onSpringUpdate(com.facebook.rebound.Spring e)
	{
		float scale = (float) com.facebook.rebound.SpringUtil.mapValueFromRangeToRange(e.getCurrentValue(), 0.0, 1.0, 0.5, 1.0);

		VoiceNoteRecorder.getSliderButton(owner).setScaleX(scale);
		VoiceNoteRecorder.getSliderButton(owner).setScaleY(scale);

		if (translation != 0)
		{
			// With translation 40, spring value 0.5 and button width 80, X becomes 20 + 20 = 40.
			// When App.enabled negates the quarter-width offset, X becomes -20 + 20 = 0.
			int yTranslation = (int) com.facebook.rebound.SpringUtil.mapValueFromRangeToRange(e.getCurrentValue(), 0.0, 1.0, 0.0, translation);
			int xDisplacement = VoiceNoteRecorder.getSliderButton(owner).getWidth() / 4;
			if (App.enabled)
			{
				xDisplacement = -xDisplacement;
			}
			VoiceNoteRecorder.getSliderButton(owner).setTranslationX(xDisplacement + yTranslation);
		}
	}
}
