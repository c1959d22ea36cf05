/*
 * Builds a full-screen prompt that cannot be cancelled by back press or outside touch, driven by
 * fragment arguments: an int array of image resources, a string array of permissions, and four
 * message ids that getMessageId picks from. onCreateDialog inflates the layout, fills the images,
 * and wires the submit button to either request the permissions or open settings, based on
 * RequestPermissionActivity.shouldShowRationale. onStart then stretches the window to the display
 * size. The caller must store every argument under the keys held in strings.
 */
package com.dalmelin;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

public final class RequestPermissionsDialogFragment extends DialogFragment {
    /**
     * Eight entries, set once by the static initializer, used as argument keys, log text and a
     * system service name.
     */
    private static final String[] strings;

    /**
     * Picks one of four message ids from two flags. Rationale plus restricted keyguard input reads
     * strings[5], and rationale alone reads strings[6]. Restricted input alone reads strings[4],
     * and neither reads strings[7]. The keyguard state is read on each call.
     */
    private int getMessageId(boolean showRationale) {
        boolean isKeyguardRestrictedInputMode = ((KeyguardManager) getContext().getSystemService(strings[3])).inKeyguardRestrictedInputMode();
        return showRationale ? isKeyguardRestrictedInputMode ? getArguments().getInt(strings[5]) : getArguments().getInt(strings[6]) : isKeyguardRestrictedInputMode ? getArguments().getInt(strings[4]) : getArguments().getInt(strings[7]);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // Feature id 1 is Window.FEATURE_NO_TITLE, and it must be requested before the
        // setContentView call below.
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Back press and outside touches are both ignored, and the cancel button gets its own
        // listener below.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(LayoutUtils.inflate(getActivity().getLayoutInflater(), R.layout.permissions_request, null, false));
        Bundle arguments = getArguments();
        int[] intArray = arguments.getIntArray(strings[2]);
        if (intArray != null) {
            // A single image goes in the middle view and its neighbours are hidden. The other
            // branch reads indices 0 to 2, so any other non-null array needs at least three
            // entries.
            if (intArray.length == 1) {
                ((ImageView) dialog.findViewById(R.id.permission_image_1)).setImageResource(intArray[0]);
                dialog.findViewById(R.id.permission_image).setVisibility(View.GONE);
                dialog.findViewById(R.id.permission_image_2).setVisibility(View.GONE);
            } else {
                ((ImageView) dialog.findViewById(R.id.permission_image)).setImageResource(intArray[0]);
                ((ImageView) dialog.findViewById(R.id.permission_image_1)).setImageResource(intArray[1]);
                ((ImageView) dialog.findViewById(R.id.permission_image_2)).setImageResource(intArray[2]);
                dialog.findViewById(R.id.permission_image).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.permission_image_2).setVisibility(View.VISIBLE);
            }
        }
        dialog.findViewById(R.id.cancel).setOnClickListener(new DismissDialogClickListener(this));
        String[] stringArray = arguments.getStringArray(strings[0]);
        // Without a permission list the error is logged and the submit button gets no click
        // listener.
        if (stringArray == null) {
            Log.e(strings[1]);
        } else {
            Button button = (Button) dialog.findViewById(R.id.submit);
            // True wires submit to request the listed permissions. False relabels it to open
            // settings. The same flag also picks the message text.
            boolean allShouldShowRationale = RequestPermissionActivity.shouldShowRationale(getActivity(), stringArray);
            ((TextView) dialog.findViewById(R.id.permission_message)).setText(getMessageId(allShouldShowRationale));
            if (allShouldShowRationale) {
                button.setOnClickListener(new PermissionDialogRequestClickListener(this, stringArray));
            } else {
                button.setText(R.string.permission_settings_open);
                button.setOnClickListener(new PermissionDialogSettingsClickListener(this));
            }
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // After super.onStart the dialog window is shown, so its size is set here to the display's
        // full pixel width and height.
        window.setLayout(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
    }


    // Decodes the obfuscated string table
    static {
        // Each pass fills one slot. The default case (state -1) fills index 0, each case n fills
        // index n+1, and case 6 fills index 7 and leaves the loop.
        String[] table = new String[8];
        String[] target = table;
        int index = 0;
        int state = -1;
        String encoded = "";
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            while (length > pos) {
                char c = chars[pos];
                int keyIndex = pos % 5;
                // Each character is XORed with a five-entry key that cycles on pos % 5, then the
                // result is interned and passed through GB.StartApp.
                chars[pos] = (char) ((keyIndex == 0 ? 'P' : keyIndex == 1 ? 'X' : keyIndex == 2 ? 31 : keyIndex == 3 ? 'v' : 'c') ^ c);
                pos++;
            }
            String decoded = GB.StartApp(new String(chars).intern());
            String next = "";
            switch (state) {
                case 0:
                    target[index] = decoded;
                    index = 2;
                    encoded = next;
                    state = 1;
                    break;
                case 1:
                    target[index] = decoded;
                    index = 3;
                    encoded = next;
                    state = 2;
                    break;
                case 2:
                    target[index] = decoded;
                    index = 4;
                    encoded = next;
                    state = 3;
                    break;
                case 3:
                    target[index] = decoded;
                    index = 5;
                    encoded = next;
                    state = 4;
                    break;
                case 4:
                    target[index] = decoded;
                    index = 6;
                    encoded = next;
                    state = 5;
                    break;
                case 5:
                    target[index] = decoded;
                    index = 7;
                    encoded = next;
                    state = 6;
                    break;
                case 6:
                    target[index] = decoded;
                    break decode;
                default:
                    target[index] = decoded;
                    index = 1;
                    encoded = "";
                    state = 0;
                    break;
            }
        }
        strings = target;
    }
}
