/*
 * Walks the keys of an AccountBackup and makes sure each one has an existing file under
 * App.dataDir, creating missing parent directories and empty files. GB.ChangeFile turns each key
 * into a relative path, and only files that FileStorage.isInRootDir accepts are touched. Failures
 * are logged, and the loop moves on to the next key. GoogleDriveService.flowFlag is read once at
 * the start and changes how the loop proceeds and ends.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.FileStorage;
import com.lanvedor.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Set;

class FileSyncTask
    implements Runnable
{
    FileSyncTask(GoogleDriveActivity googledriveactivity, AccountBackup backupcache)
    {
        activity = googledriveactivity;
        source = backupcache;
    }

    @Override
    public void run()
    {
        // flag is read only once, so a change to flowFlag during the loop has no effect on this
        // run. When flag is true, a failed mkdirs no longer skips the file creation, and the loop
        // stops after the first key.
        boolean flag = GoogleDriveService.flowFlag;
        FileStorage.initDirs();
        // The cast treats getKeys as a Set of String; an empty set means the loop creates nothing.
        for(String s : (Set<String>)source.getKeys())
        {
            File file = new File(App.dataDir, GB.ChangeFile(s));
            boolean inRootDir;
            try
            {
                // Files for which isInRootDir returns false are left alone. An IOException during
                // the check is logged and handled the same way, so nothing is created for that
                // key.
                inRootDir = FileStorage.isInRootDir(file);
            }
            catch(IOException ioexception)
            {
                Log.errorWithException((new StringBuilder()).append(strings[0]).append(file).toString(), ioexception);
                inRootDir = false;
            }
            if(inRootDir)
            {
                if(!file.exists())
                {
                    File parent = file.getParentFile();
                    // mkdirs is tried only when the parent is missing. If it fails, the key is
                    // skipped unless flag is set.
                    if(!parent.exists() && !parent.mkdirs())
                    {
                        Log.e((new StringBuilder()).append(strings[3]).append(file.getAbsolutePath()).toString());
                        if(!flag)
                            continue;
                    }
                    try
                    {
                        // exists() is checked again just before createNewFile, so a file that
                        // appeared in between is not reported. A false return from createNewFile
                        // and an IOException are logged with different messages.
                        if(!file.exists() && !file.createNewFile())
                            Log.e((new StringBuilder()).append(strings[1]).append(file.getAbsolutePath()).toString());
                    }
                    catch(IOException createException)
                    {
                        Log.errorWithException((new StringBuilder()).append(strings[2]).append(file.getAbsolutePath()).toString(), createException);
                    }
                }
            }
            // When flag is true the loop ends after the first key, whether or not that key was in
            // the root or its file was created.
            if(flag)
                break;
        }
    }

    private static final String strings[];
    final GoogleDriveActivity activity;
    final AccountBackup source;

    // Decodes the string table
    static
    {
        String table[] = new String[4];
        String text = "";
        int state = -1;
        String result[] = table;
        int slot = 0;
        while(true)
        {
            char chars[] = text.toCharArray();
            int length = chars.length;
            for(int pos = 0; length > pos; pos++)
            {
                char ch = chars[pos];
                int key;
                // As in the other tables, the XOR key repeats every five characters, chosen by
                // position modulo 5.
                switch(pos % 5)
                {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 42;
                    break;
                }
                chars[pos] = (char)(key ^ ch);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            // Four passes fill slots 0 to 3 in order; state 2 writes slot 3, publishes the array
            // to strings and breaks out.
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
                slot = 3;
                table = result;
                text = "";
                state = 2;
                continue;
            case 2:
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
