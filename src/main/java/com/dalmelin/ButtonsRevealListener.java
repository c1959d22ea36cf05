/*
 * Once the scale spring settles, swaps the recorder's slider button for the activity's buttons
 * container.
 */
package com.dalmelin;

import android.view.View;

class ButtonsRevealListener extends ScaleSpringListener {

	final VoiceNoteRecorder owner2;

	ButtonsRevealListener(VoiceNoteRecorder voiceNoteRecorder, int n) {
		super(voiceNoteRecorder, n);
		this.owner2 = voiceNoteRecorder;
	}
	
	/**
	 * Waiting for rest keeps the slider visible throughout the animation.
	 */
	@Override
	public void onSpringAtRest(com.facebook.rebound.Spring spring) {
		VoiceNoteRecorder.getSliderButton(owner2).setVisibility(View.INVISIBLE);
		VoiceNoteRecorder.getActivity(owner2).findViewById(R.id.buttons).setVisibility(View.VISIBLE);
	}

}
