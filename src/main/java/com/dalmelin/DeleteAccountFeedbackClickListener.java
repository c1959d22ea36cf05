/*
 * Validates the delete-account feedback form and moves to the next step. Depending on the selected
 * reason, it opens the change-number dialog or the confirmation screen, passing along a reason
 * index and the typed comments.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;

class DeleteAccountFeedbackClickListener implements View.OnClickListener {
	final DeleteAccountFeedback feedback;

	DeleteAccountFeedbackClickListener(DeleteAccountFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void onClick(View view) {
		boolean debugMode = DialogToastActivity.debugMode;

		// An empty comment is allowed, but one of 1 to 4 characters is rejected with a toast; for
		// example "bad" (3) stops here and "broken" (6) passes.
		if (DeleteAccountFeedback.getAdditionalComments(this.feedback).getText().length() > 0
				&& DeleteAccountFeedback.getAdditionalComments(this.feedback).getText().length() < 5) {
			App.showToastText(this.feedback.getBaseContext(),
					this.feedback.getString(R.string.describe_problem_description_further), 0);
			return;
		}
		// -1 means no specific reason and is sent whenever the selection maps to none.
		int reason = -1;

		// Selection 0 and the last choice in delete_reason_choices keep -1; any other selection
		// maps to selection minus 1. With 6 choices, selection 3 gives reason 2, and selection 5
		// keeps -1.
		if (DeleteAccountFeedback.getSelectedReason(this.feedback) <= 0
				|| DeleteAccountFeedback.getSelectedReason(this.feedback) >= this.feedback
						.getResources()
						.getStringArray(R.array.delete_reason_choices).length - 1) {
			if (debugMode) {
				reason = DeleteAccountFeedback.getSelectedReason(this.feedback) - 1;

			}
		} else
			reason = DeleteAccountFeedback.getSelectedReason(this.feedback) - 1;

		// Selection 2 shows the change-number dialog, carrying the reason and comments, in place
		// of the confirmation screen.
		if (DeleteAccountFeedback.getSelectedReason(this.feedback) == 2) {
			DeleteAccountFeedback.setDialogFragment(
					this.feedback,
					DeleteAccountFeedback$ChangeNumberMessageDialogFragment.newInstance(reason,
							DeleteAccountFeedback.getAdditionalComments(this.feedback).getText().toString()));

			DeleteAccountFeedback.getDialogFragment(this.feedback).show(this.feedback.getSupportFragmentManager(), null);
			if (!debugMode)
				return;
		}
		// The reason and comments travel as extras keyed by the two stringTable entries, so
		// DeleteAccountConfirmation must read the same keys.
		Intent intent = new Intent(this.feedback, DeleteAccountConfirmation.class);
		intent.putExtra(stringTable[1], reason);
		intent.putExtra(stringTable[0],
				DeleteAccountFeedback.getAdditionalComments(this.feedback).getText().toString());
		this.feedback.startActivity(intent);
	}

	/**
	 * Both extra keys are built once in the static initializer below and read-only afterwards.
	 */
	private static final String[] stringTable;
	static {
		// Each string has every character XORed with a key that cycles through five values by
		// position modulo 5. The result is interned, passed through GB.StartApp, and stored at the
		// same index.
		String[] encoded = { "", "" };
		String[] strings = new String[encoded.length];

		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int length = chars.length;

			for (int position = 0; length > position; position++) {
				char key;
				switch (position % 5) {
				case 0:
					key = (char) 5;
					break;
				case 1:
					key = (char) 127;
					break;
				case 2:
					key = (char) 69;
					break;
				case 3:
					key = (char) 107;
					break;
				default:
					key = (char) 74;
				}
				chars[position] = (char) (key ^ chars[position]);
			}
			strings[index] = GB.StartApp(new String(chars).intern());
		}
		stringTable = strings;
	}
}
