/*
 * Click handler for the audio recording screen that advances it through its states. In state 0 it
 * starts recording, or saves when in preview mode; state 1 releases the recorder; state 3 restarts
 * the player; states 4 and 5 save in preview mode or return the file to the caller and finish. All
 * state lives on the RecordAudio activity through its static accessors, and controls are refreshed
 * from the state after each click. saveAudio sends the file, maps failures to toasts, stops
 * playback and closes the screen.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.MediaData;
import com.lanvedor.util.AudioPlayer;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

class RecordAudioClickListener implements View.OnClickListener {
	private static final String[] strings;
	final RecordAudio recorder;

	static {
		// Fills the three slots one per pass with the same per-position transform and GB.StartApp
		// call; iTmp selects the next slot.
		String[] strArray = new String[3];
		String sTmp = "";
		int iTmp = -1;
		String[] strArray2 = strArray;
		int iIndex = 0;
		while (true) {
			char[] charArray = sTmp.toCharArray();
			int iMax = charArray.length;
			for (int iChar = 0; iMax > iChar; ++iChar) {
				int iKey;
				switch (iChar % 5) {
				default:
					iKey = 8;
					break;
				case 0:
					iKey = 118;
					break;
				case 1:
					iKey = 51;
					break;
				case 2:
					iKey = 18;
					break;
				case 3:
					iKey = 103;
					break;
				}
				charArray[iChar] = (char) (iKey ^ charArray[iChar]);
			}
			String sSnapshot = new String(charArray).intern();
			sSnapshot = GB.StartApp(sSnapshot);
			switch (iTmp) {
			case 0:
				strArray[iIndex] = sSnapshot;
				iIndex = 2;
				strArray = strArray2;
				sTmp = "";
				iTmp = 1;
				continue;
			case 1:
				strArray[iIndex] = sSnapshot;
				strings = strArray2;
				break;
			default:
				strArray[iIndex] = sSnapshot;
				sTmp = "";
				iIndex = 1;
				strArray = strArray2;
				iTmp = 0;
				continue;
			}
			break;
		}
	}

	RecordAudioClickListener(final RecordAudio param1) {
		recorder = param1;
		return;
	}

	/**
	 * Hands the recorded file to MediaUtils.checkAndSend with type 2 and the preview flag, then
	 * finishes the activity whether or not sending failed.
	 */
	private void saveAudio() {
		final boolean bEnable;
		try {
			MediaUtils.checkAndSend(recorder, recorder, RecordAudio.getMediaPath(recorder),
				RecordAudio.getAudioFile(recorder), (byte) 2, 0, RecordAudio
						.isPreviewMode(recorder), null);
		} catch (FileNotFoundException fnfException) {
			Log.errorException(fnfException);
			App.showToastResId(recorder.getBaseContext(),
					R.string.share_failed, 0);
		} catch (IOException ioException) {
			Log.errorException(ioException);
			String sExceptionMessage = ioException.getMessage();
			// An IOException whose message contains strings[2] gets the no-disc-space toast; any
			// other IOException gets the share-failed toast.
			bEnable = sExceptionMessage != null
					&& ioException.getMessage().contains(strings[2]);
			if (bEnable) {
				App.showToastResId(recorder.getBaseContext(),
						R.string.error_no_disc_space, 1);
			}
			if (!bEnable || DialogToastActivity.debugMode) {
				App.showToastResId(recorder.getBaseContext(),
						R.string.share_failed, 1);
			}
		}
		AudioPlayer apPlayer = RecordAudio.getPlayer(recorder);
		// Playback is paused before finishing so audio does not keep playing after the screen
		// closes.
		if (((apPlayer != null) && (RecordAudio.getPlayer(recorder)
				.isPlaying()))) {
			RecordAudio.getPlayer(recorder).pause();
		}
		recorder.finish();
	}

	@Override
	public void onClick(final View param1) {
		final boolean bDebugMode = DialogToastActivity.debugMode;
		l1: {
			Log.i(strings[0] + RecordAudio.getState(recorder));
			switch (RecordAudio.getState(recorder)) {
			case 0: {
				boolean pvMode = RecordAudio.isPreviewMode(recorder);
				if (pvMode) {
					saveAudio();
					if (!bDebugMode) {
						break l1;
					}
				}
				// Sends message 0 to the activity handler, sets the progress bar maximum and
				// records the start time before recording begins.
				RecordAudio.getHandler(recorder).sendEmptyMessage(0);
				RecordAudio.getProgressBar(recorder).setMax(120000);
				RecordAudio.setPosition(recorder, System.currentTimeMillis());
				try {
					// A failed prepare is only logged; start is still attempted.
					RecordAudio.getRecorder(recorder).prepare();
				} catch (IOException e) {
					Log.errorException(e);
				}
				try {
					RecordAudio.getRecorder(recorder).start();
					// The state becomes 1 only when start succeeds; otherwise the setup error
					// string is shown through onIndexChanged.
					RecordAudio.setState(recorder, 1);
				} catch (IOException | RuntimeException e) {
					Log.errorException(e);
					recorder.onIndexChanged(R.string.error_setup_recorder);
				}
				// The file is taken from the recorder even when start failed.
				RecordAudio.setAudioFile(recorder, RecordAudio.getRecorder(recorder).getFile());
				if (!bDebugMode) {
					break l1;
				}
			}
			// fall through
			case 1: {
				RecordAudio.doReleaseRecorder(recorder);
				// After release the screen moves to state 4, ready to send.
				RecordAudio.setState(recorder, 4);
				if (!bDebugMode) {
					break l1;
				}
			}
			// fall through
			case 3: {
				// Pausing before start restarts playback from a known state.
				RecordAudio.getPlayer(recorder).pause();
				try {
					RecordAudio.getPlayer(recorder).start();
				} catch (IllegalStateException e) {
					Log.errorException(e);
				} catch (IOException e) {
					Log.errorException(e);

					recorder.onIndexChanged(R.string.gallery_audio_cannot_load);
				}
				// The state becomes 4 even if start failed.
				RecordAudio.setState(recorder, 4);
			}
			// fall through
			case 4:
			case 5: {
				if (RecordAudio.isPreviewMode(recorder)) {
					saveAudio();
					if (!bDebugMode) {
						break l1;
					}
				}

				MediaData aMediaData = new MediaData();
				aMediaData.file = RecordAudio.getAudioFile(recorder);
				//
				// Return the recorded file to the caller:
				//
				final Intent resIntent = new Intent();
				// The result carries the recorded file as a file URI plus a false extra named by
				// strings[1].
				resIntent.setData(Uri.fromFile(RecordAudio
						.getAudioFile(recorder)));
				resIntent.putExtra(strings[1], false);
				recorder.setResult(Activity.RESULT_OK, resIntent);

				recorder.finish();
				break;
			}
			default:
				break;
			}
		}
		// Runs after every branch so the controls match the state the click left.
		RecordAudio.doUpdateControls(recorder, RecordAudio.getState(recorder));
	}
}
