/*
 * Click handler whose action is fixed by the choice string given at construction. "1" toggles a
 * floating action button between GONE and VISIBLE, "2" and "3" pass a screen class to
 * GB.StartActivity, and "4" calls GB.StratReadLogs.
 */
package com.gb.atnfas.CodesOther;

import android.app.Activity;
import android.view.View;

import com.gb.atnfas.CustomizedListView;
import android.support.design.widget.FloatingActionButton;
import com.gb.atnfas.GB;
import com.gb.atnfas.GBPreference;

public class FabMenuClickListener implements View.OnClickListener {

	String choice = "";
	Activity activity;
	FloatingActionButton fabmenu;

	@SuppressWarnings("unused")
	public FabMenuClickListener(Activity activity2, String string,
                                FloatingActionButton FabMenu) {
		activity = activity2;
		choice = string;
		fabmenu = FabMenu;
	}

	@Override
	public void onClick(View v) {
		// Any choice string other than "1" to "4" makes a click do nothing; an INVISIBLE button
		// counts as not GONE, so a toggle turns it GONE.
		if (choice.equalsIgnoreCase("1")) {
			fabmenu.setVisibility(fabmenu.getVisibility() == View.GONE ? View.VISIBLE
					: View.GONE);
		} else if (choice.equalsIgnoreCase("2")) {
			GB.StartActivity(GBPreference.class, activity);
		}else if (choice.equals("3")) {
			GB.StartActivity(CustomizedListView.class, activity);
		}else if (choice.equals("4")) {
			GB.StratReadLogs(activity);
		}

	}

}
