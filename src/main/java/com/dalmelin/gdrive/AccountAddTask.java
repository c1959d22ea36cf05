/*
 * Makes sure the requested account exists and then starts the restore wait for it. run looks for
 * the name among the AccountManager accounts of one type. On a match it calls
 * GoogleDriveActivity.waitForRestoreFileFor. Otherwise it runs addAccount from the request's
 * activity, blocks for the result bundle, checks it, runs an ActivityRefreshRunnable on the UI
 * thread and then calls waitForRestoreFileFor. When GoogleDriveService.breakLoops is set, the
 * early returns are skipped.
 */
package com.dalmelin.gdrive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.IOException;

class AccountAddTask
        implements Runnable
{
    private static final String[] strings;
    final AccountPickClickListener request;

    AccountAddTask(AccountPickClickListener request)
    {
        this.request = request;
    }

    @Override
    public void run()
    {
        // Read once so every branch below follows the same value, even if the static flag changes
        // during the blocking wait.
        boolean breakLoops = GoogleDriveService.breakLoops;
        Account[] accounts = AccountManager.get(this.request.activity).getAccountsByType(strings[2]);
        boolean found = false;
        // With breakLoops clear, the loop stops at the first match. With it set, the loop exits
        // after the first account, so found reflects only that account. Example: accounts [a, b]
        // and requested b give true when clear and false when set.
        for (Account account : accounts)
        {
            found = TextUtils.equals(account.name, this.request.accountName);
            if (found && !breakLoops) {
                break;
            }
            if (breakLoops) {
                break;
            }
        }
        // An existing account skips the add flow, unless breakLoops is set, in which case the code
        // falls through and adds one anyway.
        if (found)
        {
            GoogleDriveActivity.waitForRestoreFileFor(this.request.activity, this.request.accountName, 1);
            if (!breakLoops) {
                return;
            }
        }
        AccountManagerFuture<Bundle> future = AccountManager.get(this.request.activity).addAccount(strings[3], null, null, null, this.request.activity, null, null);
        try
        {
            // getResult blocks this thread until the add flow ends, and throws if the flow was
            // cancelled or failed.
            Bundle result = future.getResult();
            if (!result.containsKey(strings[0]))
            {
                Log.e(strings[4]);
                if (!breakLoops) {
                    return;
                }
            }
            // A returned name other than the requested one is logged with both values and, unless
            // breakLoops is set, ends the run.
            if (!result.get(strings[7]).equals(this.request.accountName))
            {
                Log.e(strings[5] + result.get(strings[1]) + strings[8] + this.request.accountName);
                if (!breakLoops) {
                    return;
                }
            }
            // runOnUiThread runs the refresh at once if this is already the UI thread and
            // otherwise posts it, so its order relative to the next call is not fixed.
            this.request.activity.runOnUiThread(new ActivityRefreshRunnable(this));
            GoogleDriveActivity.waitForRestoreFileFor(this.request.activity, this.request.accountName, 1);
        }
        catch (AuthenticatorException | OperationCanceledException | IOException e)
        {
            Log.errorWithException(strings[6], e);
        }
    }

    // Decodes the string table
    static
    {
        // i starts at -1, so the first pass takes the default branch and writes slot 0. Cases 0 to
        // 6 then write slots 1 to 7, and case 7 writes slot 8 and publishes the array.
        String[] arrayOfString = new String[9];
        String str1 = "";
        int i = -1;
        String[] arrayOfString1 = arrayOfString;
        int j = 0;
        while (true)
        {
            char[] arrayOfChar = str1.toCharArray();
            int length = arrayOfChar.length;
            for (int k = 0; length > k; k++)
            {
                char c = arrayOfChar[k];
                int m;
                // The key repeats every five characters by k % 5: index 7 gives 2 and is XORed
                // with 72, and index 9 gives 4 and is XORed with 1.
                switch (k % 5)
                {
                    case 0:
                        m = 122;
                        break;
                    case 1:
                        m = 63;
                        break;
                    case 2:
                        m = 72;
                        break;
                    case 3:
                        m = 20;
                        break;
                    default:
                        m = 1;
                        break;
                }
                arrayOfChar[k] = (char) (m ^ c);
            }
            String str3 = GB.StartApp(new String(arrayOfChar).intern());
            switch (i)
            {
                case 0:
                    arrayOfString[j] = str3;
                    str1 = "";
                    j = 2;
                    arrayOfString = arrayOfString1;
                    i = 1;
                    continue;
                case 1:
                    arrayOfString[j] = str3;
                    str1 = "";
                    j = 3;
                    arrayOfString = arrayOfString1;
                    i = 2;
                    continue;
                case 2:
                    arrayOfString[j] = str3;
                    str1 = "";
                    j = 4;
                    arrayOfString = arrayOfString1;
                    i = 3;
                    continue;
                case 3:
                    arrayOfString[j] = str3;
                    j = 5;
                    arrayOfString = arrayOfString1;
                    str1 = "";
                    i = 4;
                    continue;
                case 4:
                    arrayOfString[j] = str3;
                    j = 6;
                    str1 = "";
                    i = 5;
                    arrayOfString = arrayOfString1;
                    continue;
                case 5:
                    arrayOfString[j] = str3;
                    j = 7;
                    str1 = "";
                    i = 6;
                    arrayOfString = arrayOfString1;
                    continue;
                case 6:
                    arrayOfString[j] = str3;
                    j = 8;
                    str1 = "";
                    i = 7;
                    arrayOfString = arrayOfString1;
                    continue;
                case 7:
                    arrayOfString[j] = str3;
                    strings = arrayOfString1;
                    break;
                default:
                    arrayOfString[j] = str3;
                    str1 = "";
                    j = 1;
                    arrayOfString = arrayOfString1;
                    i = 0;
                    continue;
            }
            break;
        }
    }
}
