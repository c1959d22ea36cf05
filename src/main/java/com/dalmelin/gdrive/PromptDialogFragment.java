/*
 * Builds a Material-style alert dialog by hand from the fragment's arguments. onCreateView
 * inflates the alert layout and hides the icon and custom panels. It then shows or hides the
 * title, message and three buttons depending on which argument keys are present. Each visible
 * button gets a click listener that carries the same prompt id. Finally stackButtonsVertically
 * measures the visible buttons and switches the button panel to a vertical column when they would
 * not fit side by side. The host activity must implement ProgressListener, which onAttach checks,
 * and all argument keys and messages come from the static strings table.
 */
package com.dalmelin.gdrive;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.dalmelin.R;

public class PromptDialogFragment extends DialogFragment {

    /**
     * Set in onAttach from the host activity, so it is non-null only after the fragment has been
     * attached.
     */
    ProgressListener listener;

    /**
     * Estimates the row width as the panel's left and right padding plus, for each button not
     * GONE, its horizontal padding and measured label width. For example, panel padding 16+16 and
     * two visible buttons each with 24+24 padding and a 100px label give 32+148+148 = 328, which
     * stacks the buttons on a 320px-wide display.
     */
    private void stackButtonsVertically(View view) {
        boolean controlFlag = GoogleDriveService.controlFlag;
        LinearLayout buttonPanel = (LinearLayout)view.findViewById(
                R.id.buttonPanel);
        Button button1 = (Button)buttonPanel.findViewById(
                android.R.id.button1);
        Button button2 = (Button)buttonPanel.findViewById(
                android.R.id.button2);
        Button button3 = (Button)buttonPanel.findViewById(
                android.R.id.button3);

        float buttonWidth = buttonPanel.getPaddingLeft() +
                buttonPanel.getPaddingRight();
        // GONE buttons fall through the switch and add nothing, while INVISIBLE ones still count
        // because they keep their space. When controlFlag is true the loop stops after button1, so
        // only that button is measured.
        for (Button button : new Button[]{ button1, button2, button3 }) {
            switch (button.getVisibility()) {
                case View.INVISIBLE:
                case View.VISIBLE:
                    float textWidth = button.getPaint().measureText(
                            button.getText().toString());
                    buttonWidth += button.getPaddingLeft() + textWidth +
                            button.getPaddingRight();
            }
            if (controlFlag) {
                break;
            }
        }

        // Stacking happens once the estimate reaches or passes the full display width; a narrower
        // total leaves the horizontal layout untouched.
        if (buttonWidth >= getDialog().getWindow().getWindowManager()
                .getDefaultDisplay().getWidth()) {
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            button1.setLayoutParams(layoutParams);
            button2.setLayoutParams(layoutParams);
            button3.setLayoutParams(layoutParams);
            buttonPanel.setOrientation(LinearLayout.VERTICAL);
            // Removing every child also drops any other view in the panel, and re-adding puts the
            // buttons top to bottom in the order button1, button2, button3 with the full-width
            // params set above.
            buttonPanel.removeAllViews();
            buttonPanel.addView(button1);
            buttonPanel.addView(button2);
            buttonPanel.addView(button3);
        }
    }
    /**
     * Casting the activity fails fast if it does not implement ProgressListener, and the exception
     * message starts with the activity's description.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.listener = (ProgressListener)activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() + strings[15]);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        boolean controlFlag = GoogleDriveService.controlFlag;
        View view = inflater.inflate(R.layout.abc_alert_dialog_material,
                container, false);
        Bundle args = getArguments();
        // A missing required argument stops creation with IllegalStateException; the surrounding
        // catch only matches ClassCastException, so the exception propagates. getArguments must
        // not be null here.
        if (!args.containsKey(strings[4])) {
            try {
                throw new IllegalStateException(strings[0]);
            } catch (ClassCastException e) {
                throw e;
            }
        }
        // requestFeature works only before the window content is set, so it has to run here,
        // before DialogFragment installs the returned view.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        view.findViewById(android.R.id.icon).setVisibility(View.GONE);
        view.findViewById(R.id.customPanel).setVisibility(View.GONE);

        // This one prompt id is handed to all three button listeners so each click can report
        // which prompt it came from.
        int prompt = args.getInt(strings[8]);

        try {
            // Presence of one argument decides whether the title is shown, and the title text is
            // read from the entry on the next line. Without it, or when controlFlag is true, the
            // whole top panel is hidden.
            if (args.containsKey(strings[11])) {
                ((TextView)view.findViewById(R.id.alertTitle)).setText(
                        args.getString(strings[12]));
                if (controlFlag) {
                    view.findViewById(R.id.topPanel).setVisibility(View.GONE);
                }
            } else {
                view.findViewById(R.id.topPanel).setVisibility(View.GONE);
            }
        } catch (ClassCastException e) {
            throw e;
        }

        try {
            if (args.containsKey(strings[5])) {
                ((TextView)view.findViewById(android.R.id.message)).setText(
                        args.getString(strings[3]));
                if (controlFlag) {
                    view.findViewById(android.R.id.message).setVisibility(View.GONE);
                }
            } else {
                view.findViewById(android.R.id.message).setVisibility(View.GONE);
            }
        } catch (ClassCastException e) {
            throw e;
        }

        AppCompatButton button1 = (AppCompatButton)view.findViewById(
                android.R.id.button1);
        AppCompatButton button2 = (AppCompatButton)view.findViewById(
                android.R.id.button2);
        AppCompatButton button3 = (AppCompatButton)view.findViewById(
                android.R.id.button3);

        // All three buttons render their labels in upper case whatever text the arguments supply.
        button1.setSupportAllCaps(true);
        button2.setSupportAllCaps(true);
        button3.setSupportAllCaps(true);

        try {
            // Each button follows the same rule: it is shown with its text and listener only when
            // its key is present and controlFlag is false, and otherwise it is GONE.
            if (args.containsKey(strings[14])) {
                button3.setText(args.getString(strings[9]));
                button3.setOnClickListener(
                        new PromptDialogTertiaryClickListener(this, prompt));
                if (controlFlag) {
                    button3.setVisibility(View.GONE);
                }
            } else {
                button3.setVisibility(View.GONE);
            }
        } catch (ClassCastException e) {
            throw e;
        }

        try {
            if (args.containsKey(strings[13])) {
                button1.setText(args.getString(strings[2]));
                button1.setOnClickListener(
                        new PromptDialogSecondaryClickListener(this, prompt));
                if (controlFlag) {
                    button1.setVisibility(View.GONE);
                }
            } else {
                button1.setVisibility(View.GONE);
            }
        } catch (ClassCastException e) {
            throw e;
        }

        try {
            if (args.containsKey(strings[6])) {
                button2.setText(args.getString(strings[1]));
                button2.setOnClickListener(
                        new PromptDialogItemClickListener(this, prompt));
                if (controlFlag) {
                    button2.setVisibility(View.GONE);
                }
            } else {
                button2.setVisibility(View.GONE);
            }
        } catch (ClassCastException e) {
            throw e;
        }

        // When this key is absent, the dialog keeps its default touch-outside behaviour.
        try {
            if (args.containsKey(strings[7])) {
                getDialog().setCanceledOnTouchOutside(
                        args.getBoolean(strings[10]));
            }
        } catch (ClassCastException e) {
            throw e;
        }

        // Runs last because the width estimate depends on the visibility that was just decided for
        // each button.
        stackButtonsVertically(view);
        return view;
    }

    /**
     * Filled once when the class is initialised, and indexed by position throughout the class for
     * argument keys and exception messages.
     */
    private static final String[] strings;
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        String[] decodedStrings = new String[encoded.length];
        // Each entry is XOR-decoded with a repeating 5-value key, then passed through GB.StartApp.
        for (int index = 0; index < encoded.length; index++) {
            char[] charArray = encoded[index].toCharArray();
            for (int i = 0; i < charArray.length; i++) {
                int key;
                // The key depends only on the character's position mod 5, so position 7 uses case
                // 2 (key 1) and position 9 uses the default case (key 105). Each decoded string is
                // interned and the value returned by GB.StartApp is stored.
                switch (i % 5) {
                    case 0:
                        key = 1;
                        break;
                    case 1:
                        key = 83;
                        break;
                    case 2:
                        key = 1;
                        break;
                    case 3:
                        key = 58;
                        break;
                    default:
                        key = 105;
                        break;
                }
                charArray[i] = (char) (key ^ charArray[i]);
            }
            decodedStrings[index] = GB.StartApp(new String(charArray).intern());
        }
        strings = decodedStrings;
    }
}
