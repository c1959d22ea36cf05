/*
 * Uploads one local file to Drive as one task of a batch. The batch shares a failure reference,
 * plus a success flag and a latch held on the GoogleDriveService. Each task first checks whether
 * another task has already recorded a Drive exception, and skips its upload if so. Otherwise it
 * calls uploadFile and, on a Drive exception, stores that exception for the others to see. Its
 * finally block folds its outcome into the shared success flag and counts the latch down, so
 * whoever waits on the latch is released once every task has finished.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.atomic.AtomicReference;

class DriveTransferTask
    implements Runnable
{
    DriveTransferTask(GoogleDriveService googledriveservice, AtomicReference atomicreference, String name, File file, String tokenString)
    {
        service = googledriveservice;
        failure = atomicreference;
        fileName = name;
        localFile = file;
        token = tokenString;
    }

    @Override
    public void run()
    {
        // succeeded stays false on every path except a normal return from uploadFile. logIndex
        // picks which strings entry prefixes the not-transferred log line: 6 by default or on an
        // unchecked exception, 4 when skipped, 1 after uploadFile returns false, 0 after a Drive
        // exception, and 3 for a missing file.
        boolean succeeded = false;
        // index of the message logged when the file was not transferred
        int logIndex = 6;
        try
        {
            // A non-null value means a task sharing this reference has already hit a Drive
            // exception, so this one returns without uploading; the finally block still runs.
            if(failure.get() != null)
            {
                logIndex = 4;
                return;
            }
            try
            {
                // The result of uploadFile becomes this task's success flag; the last argument is
                // always passed as true.
                succeeded = GoogleDriveService.uploadFile(service, fileName, localFile, token, true);
                logIndex = 1;
            }
            catch(DriveAuthException | DriveQuotaException | DriveNetworkException | DriveServerException | DriveRateLimitException | DriveAccountException driveException)
            {
                Log.errorWithException(strings[5], driveException);
                failure.set(driveException);
                logIndex = 0;
            }
            catch(FileNotFoundException filenotfoundexception)
            {
                Log.e((new StringBuilder()).append(strings[2]).append(localFile.getAbsolutePath()).toString());
                logIndex = 3;
            }
        }
        finally
        {
            // AND-ing means one failure keeps the shared flag false: true & false gives false, and
            // a later success cannot set it back to true.
            GoogleDriveService.setSucceeded(service, GoogleDriveService.hasSucceeded(service) & succeeded);
            // Counting down in finally lets the latch reach zero even when a task is skipped or
            // throws, so the waiter is not left blocked.
            GoogleDriveService.getLatch(service).countDown();
            // The detail line is written only when the file did not transfer and
            // GoogleDriveService logging is enabled.
            if(!succeeded && GoogleDriveService.isLoggingEnabled())
                Log.i((new StringBuilder()).append(strings[logIndex]).append(localFile.getAbsolutePath()).toString());
        }
    }

    private static final String strings[];
    final GoogleDriveService service;
    final AtomicReference failure;
    final String fileName;
    final File localFile;
    final String token;

    // Decodes the string table
    static
    {
        String table[] = new String[7];
        String text = "";
        int state = -1;
        String result[] = table;
        int slot = 0;
        while(true)
        {
            char chars[] = text.toCharArray();
            int length = chars.length;
            // Each character is XORed with a key chosen by its position modulo 5, so the five keys
            // repeat every five characters.
            for(int pos = 0; length > pos; pos++)
            {
                char ch = chars[pos];
                int key;
                switch(pos % 5)
                {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 51;
                    break;
                }
                chars[pos] = (char)(key ^ ch);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            // The state machine fills slots 0 to 6 in order. State -1 writes slot 0, each
            // following state writes the next slot, and state 5 writes slot 6, publishes the array
            // as strings and leaves the loop.
            switch(state)
            {
            case 0:
                table[slot] = decoded;
                text = "";
                slot = 2;
                table = result;
                state = 1;
                continue;
            case 1:
                table[slot] = decoded;
                text = "";
                slot = 3;
                table = result;
                state = 2;
                continue;
            case 2:
                table[slot] = decoded;
                slot = 4;
                table = result;
                text = "";
                state = 3;
                continue;
            case 3:
                table[slot] = decoded;
                text = "";
                state = 4;
                slot = 5;
                table = result;
                continue;
            case 4:
                table[slot] = decoded;
                slot = 6;
                table = result;
                text = "";
                state = 5;
                continue;
            case 5:
                table[slot] = decoded;
                strings = result;
                break;
            default:
                table[slot] = decoded;
                text = "";
                slot = 1;
                table = result;
                state = 0;
                continue;
            }
            break;
        }
    }
}
