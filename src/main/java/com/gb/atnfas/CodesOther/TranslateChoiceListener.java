/*
 * Dialog list handler that maps the tapped item index, 0 to 8, to one GB.Translate_* call each.
 * Any other index, including the negative codes used for dialog buttons, does nothing.
 */
package com.gb.atnfas.CodesOther;

import android.content.DialogInterface;

import com.gb.atnfas.GB;

public class TranslateChoiceListener implements android.content.DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The case order must follow the order of items in the dialog list this listener is
		// attached to.
		switch (which) {
		case 0:
			GB.Translate_ar();
			break;
		case 1:
			GB.Translate_en();
			break;
		case 2:
			GB.Translate_es();
			break;
		case 3:
			GB.Translate_pr_rBR();
			break;
		case 4:
			GB.Translate_ge();
			break;
		case 5:
			GB.Translate_fr();
			break;
		case 6:
			GB.Translate_in();
			break;
		case 7:
			GB.Translate_it();
			break;
		case 8:
			GB.Translate_tu();
			break;
		default:

			break;
		}
	}
	

}
