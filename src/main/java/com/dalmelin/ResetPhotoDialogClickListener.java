/*
 * Handles a button in ResetPhoto's confirm dialog. If the fragment is still attached to an
 * activity, it sets RESULT_OK with a boolean extra of true under a key built in the static
 * initializer. It then dismisses the fragment in either case. The which argument is never
 * examined, so any button routed here gives the same result.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.gb.atnfas.GB;

class ResetPhotoDialogClickListener
        implements DialogInterface.OnClickListener
{
    private static final String tag;

    /**
     * Builds the extra key by XORing each character with a value chosen by its position modulo 5,
     * then passing it through GB.StartApp.
     */
    static
    {
        char[] chars = "".toCharArray();
        int charCount = chars.length;
        for (int i = 0; charCount > i; i++)
        {
            char c = chars[i];
            int j = i % 5;
            int k;
            switch (j)
            {
                case 0:
                    k = 113;
                    break;
                case 1:
                    k = 32;
                    break;
                case 2:
                    k = 115;
                    break;
                case 3:
                    k = 122;
                    break;
                case 4:
                default:
                    k = 69;
                    break;
            }
            chars[i] = (char)(k ^ c);
        }
        tag = GB.StartApp(new String(chars).intern());
    }

    ResetPhotoDialogClickListener(ResetPhoto.ConfirmDialogFragment fragment)
        {
            this.fragment = fragment;
        }

        final ResetPhoto.ConfirmDialogFragment fragment;

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            Activity activity = this.fragment.getActivity();
            // getActivity is null once the fragment is detached. The result is then skipped, but
            // the dialog is still dismissed.
            if (activity != null)
            {
                Intent data = new Intent();
                data.putExtra(tag, true);
                activity.setResult(Activity.RESULT_OK, data);
            }
            // Allowing state loss lets the dismissal go ahead even after the activity has saved
            // its state.
            this.fragment.dismissAllowingStateLoss();
        }
}
