/*
 * Warns before an SMS is sent to the data URI that started the activity. onCreate builds an intent
 * from a table action with that URI and resolves which activity the system would choose; if its
 * package equals a package name from the table, dialog 0 offers invite, reset and send, otherwise
 * dialog 1 offers invite and send. The package-private static callOpenDefaultApp and
 * callSendInvite let other classes in the package reach the private openDefaultApp and sendInvite,
 * which differ only in whether a message body is passed to App.openSmsApp.
 */
package com.dalmelin;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

public class SmsDefaultAppWarning extends DialogToastActivity
{
    /**
     * Four entries: index 0 is the argument formatted into the invite text, index 1 a log message,
     * index 2 the package name compared in onCreate, index 3 the intent action.
     */
    private static final String[] strings;

    private void openDefaultApp()
    {
        Intent intent = getIntent();
        // A null body hands only the original URI on, with no prefilled text.
        App.openSmsApp(this, intent.getData(), null);
    }

    static void callOpenDefaultApp(SmsDefaultAppWarning warning)
    {
        warning.openDefaultApp();
    }

    private void sendInvite()
    {
        Intent intent = getIntent();
        // The body is the tell_a_friend_sms resource with strings[0] as its only format argument.
        App.openSmsApp(this, intent.getData(), getString(R.string.tell_a_friend_sms, (new Object[] {
            strings[0]
        })));
    }

    static void callSendInvite(SmsDefaultAppWarning warning)
    {
        warning.sendInvite();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.i(strings[1]);
        Intent i = new Intent(strings[3]);
        Intent intent = getIntent();
        i.setData(intent.getData());
        PackageManager pm = getPackageManager();
        // Flags 0 means no extra match filtering; resolveActivity returns null when nothing
        // handles the intent, and the null checks then lead straight to dialog 1.
        ResolveInfo resolveInfo = pm.resolveActivity(i, 0);
        if (resolveInfo != null && resolveInfo.activityInfo != null && strings[2].equals(resolveInfo.activityInfo.packageName))
        {
            // Outside debug mode the method returns here, so dialog 1 appears only when the
            // resolved package differs or cannot be found.
            showDialog(0);
            if (!DialogToastActivity.debugMode)
            {
                return;
            }
        }
        showDialog(1);
    }

    @Override
    public Dialog onCreateDialog(int id)
    {
        Dialog ret;
        // Ids match the values passed to showDialog in onCreate; any other id is left to the
        // superclass.
        switch (id)
        {
        case 1:
            ret = (new AlertDialog.Builder(this)).setMessage(R.string.warning_sms).setNeutralButton(R.string.sms_invite, new SmsWarningClickListener2(this)).setPositiveButton(R.string.sms_sms, new SmsWarningDialogListener(this)).setOnCancelListener(new SmsWarningCancelListener2(this)).create();
            break;
        case 0:
            // Only the default-app dialog adds a negative reset button handled by
            // SmsDefaultClearer; each dialog attaches its own cancel listener.
            ret = (new AlertDialog.Builder(this)).setMessage(R.string.warning_sms_default_app).setNeutralButton(R.string.sms_invite, new SmsWarningClickListener(this)).setNegativeButton(R.string.sms_reset, new SmsDefaultClearer(this)).setPositiveButton(R.string.sms_sms, new SmsWarningDismissListener(this)).setOnCancelListener(new SmsWarningCancelListener(this)).create();
            break;
        default:
            ret = super.onCreateDialog(id);
            break;
        }
        return ret;
    }

    // Decodes the string table: each entry is XOR-ed with a 5-byte key and passed through GB.StartApp.
    static
    {
        // Four passes fill indices 0 to 3 in order as step runs -1, 0, 1, 2; only step 2 assigns
        // strings and ends the loop.
        String[] array = new String[4];
        String encoded = "";
        int step = -1;
        String[] result = array;
        int index = 0;
        while (true)
        {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int k = 0; length > k; k++)
            {
                char c = chars[k];
                int key;
                switch (k % 5)
                {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 127;
                    break;
                }
                chars[k] = (char)(key ^ c);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (step)
            {
            case 0:
                array[index] = decoded;
                encoded = "";
                index = 2;
                array = result;
                step = 1;
                continue;
            case 1:
                array[index] = decoded;
                index = 3;
                array = result;
                encoded = "";
                step = 2;
                continue;
            case 2:
                array[index] = decoded;
                strings = result;
                break;
            default:
                array[index] = decoded;
                encoded = "";
                index = 1;
                array = result;
                step = 0;
                continue;
            }
            break;
        }
    }
}
