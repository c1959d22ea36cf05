/*
 * Shows a full-screen dialog that cannot be cancelled and asks for microphone access for a call
 * with a contact. create stores the contact jid and a showSettings flag in the argument bundle.
 * onCreateDialog inflates the permissions_request layout and shows only the microphone image. It
 * then picks the message text and the submit behaviour from the flag and from whether the keyguard
 * is locked, and hands this fragment to the cancel and submit listeners. onStart stretches the
 * window to the display size, and denyFragmentPermission lets other classes report a refusal to
 * the activity through denyPermission.
 */
package com.dalmelin;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

/**
 * Asks the user for microphone access for a call.
 */
public class VoipActivity$PermissionDialogFragment extends DialogFragment {
    /**
     * Filled by the static initializer in index order 0 to 7. Entries 7 and 6 are the keys the
     * arguments are written under, and 5 and 4 are the keys they are read under. The rest serve as
     * the log text (1), the fallback contact name (2), the system service name for the keyguard
     * (3) and the permission name reported on denial (0).
     */
    private static final String[] strings;

    static DialogFragment create(String jid, boolean showSettings) {
        return createWithArguments(jid, showSettings);
    }

    /**
     * Storing the flag next to the jid keeps the choice between the settings variant and the
     * request variant when the fragment is re-created.
     */
    private static DialogFragment createWithArguments(String jid, boolean showSettings) {
        VoipActivity$PermissionDialogFragment fragment = new VoipActivity$PermissionDialogFragment();

        Bundle args = new Bundle();
        args.putString(strings[7], jid);
        args.putBoolean(strings[6], showSettings);
        fragment.setArguments(args);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // debugMode is read once here. When it is set, it forces the fallback contact name, and it
        // lets the settings branch fall through so the request text and listener overwrite it.
        boolean debug = DialogToastActivity.debugMode;

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The background is fully transparent and there is no title, so the inflated layout
        // supplies the whole look. Cancel and outside-touch dismissal are turned off, so the back
        // key and taps outside the content do not close the dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(LayoutUtils.inflate(getActivity().getLayoutInflater(), R.layout.permissions_request, null /*root*/, false/*attachToRoot*/));

        // Of the three image slots in the layout, only permission_image_1 shows the microphone
        // drawable; the other two are hidden.
        ImageView image = (ImageView) dialog.findViewById(R.id.permission_image_1);
        Drawable imageDrawable = getResources().getDrawable(R.drawable.permission_mic);
        image.setImageDrawable(imageDrawable);

        dialog.findViewById(R.id.permission_image).setVisibility(View.GONE);

        dialog.findViewById(R.id.permission_image_2).setVisibility(View.GONE);

        final String jid = getArguments().getString(strings[5]);
        View cancelView = dialog.findViewById(R.id.cancel);

        cancelView.setOnClickListener(new PermissionDialogCancelListener(this));

        // A missing jid, or debug mode, logs an error and replaces the name with the fallback
        // text. For a non-null jid, the code assumes getContact returns a contact, because the
        // result is used without a null check.
        String contactName = null;
        if (jid != null) {
            ContactRecord c = App.contactStore.getContact(jid);
            contactName = c.getDisplayName(getActivity());
            if (debug) {
                Log.e(strings[1]);
                contactName = strings[2];
            }
        } else {
            Log.e(strings[1]);
            contactName = strings[2];
        }

        Button button = (Button) dialog.findViewById(R.id.submit);

        // The keyguard state selects the locked-screen wording in both message variants.
        KeyguardManager keyguardManager = (KeyguardManager) getContext().getSystemService(strings[3]);
        boolean isLocked = keyguardManager.inKeyguardRestrictedInputMode();

        // With the settings flag, the message uses the settings variant and the button gets the
        // permission_settings_open label and the OK listener. Outside debug mode the method
        // returns here. In debug mode it goes on, and the request text and click listener below
        // replace both.
        if (getArguments().getBoolean(strings[4])) {
            TextView textView = (TextView) dialog.findViewById(R.id.permission_message);
            textView.setText(getResources().getString(
                    isLocked ? R.string.permission_mic_access_on_incoming_call_locked_screen
                            : R.string.permission_mic_access_on_incoming_call, contactName));

            button.setText(R.string.permission_settings_open);
            button.setOnClickListener(new PermissionDialogOkListener(this));
            if (!debug) {
                return dialog;
            }

        }

        // The request variant is reached when the settings flag is false, or in debug mode after
        // the settings branch has run.
        TextView textView = (TextView) dialog.findViewById(R.id.permission_message);
        textView.setText(getResources().getString(
                isLocked ? R.string.permission_mic_access_on_incoming_call_locked_screen_request
                        : R.string.permission_mic_access_on_incoming_call_request, contactName));

        button.setOnClickListener(new PermissionDialogClickListener(this));

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists by the time onStart runs. Setting it to the display's width
        // and height in pixels makes the dialog cover the whole screen.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        getDialog().getWindow().setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    private void denyPermission() {
        // Passes a made-up result to the activity: request code 0, one permission name from the
        // strings table, and grant result -1, which equals PackageManager.PERMISSION_DENIED.
        getActivity().onRequestPermissionsResult(0, new String[]{strings[0]}, new int[]{-1});
    }

    /**
     * Static entry point, so code outside this class can trigger the private denial.
     */
    static void denyFragmentPermission(VoipActivity$PermissionDialogFragment fragment) {
        fragment.denyPermission();
    }

    static {
        // Eight passes of the decoding loop. The default branch fills index 0, then cases 0 to 6
        // fill indexes 1 to 7 in turn, each resetting the source string before the next pass. Case
        // 6 assigns the array to strings and leaves the loop.
        String[] result = new String[8];
        String encoded = "";
        int step = -1;
        String[] target = result;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 47;
                        break;
                    case 1:
                        key = 20;
                        break;
                    case 2:
                        key = 94;
                        break;
                    case 3:
                        key = 49;
                        break;
                    default:
                        key = 66;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (step) {
                case 0:
                    target[index] = decoded;
                    encoded = "";
                    index = 2;
                    target = result;
                    step = 1;
                    continue;
                case 1:
                    target[index] = decoded;
                    encoded = "";
                    index = 3;
                    target = result;
                    step = 2;
                    continue;
                case 2:
                    target[index] = decoded;
                    encoded = "";
                    index = 4;
                    target = result;
                    step = 3;
                    continue;
                case 3:
                    target[index] = decoded;
                    index = 5;
                    target = result;
                    encoded = "";
                    step = 4;
                    continue;
                case 4:
                    target[index] = decoded;
                    index = 6;
                    encoded = "";
                    step = 5;
                    target = result;
                    continue;
                case 5:
                    target[index] = decoded;
                    index = 7;
                    encoded = "";
                    step = 6;
                    target = result;
                    continue;
                case 6:
                    target[index] = decoded;
                    strings = result;
                    break;
                default:
                    target[index] = decoded;
                    encoded = "";
                    index = 1;
                    target = result;
                    step = 0;
                    continue;
            }
            break;
        }
    }
}
