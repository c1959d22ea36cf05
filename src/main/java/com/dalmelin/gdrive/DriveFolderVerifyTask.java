/*
 * Confirms on Drive that a folder exists and then that a file inside it exists, using the
 * service's Drive client, and returns Boolean.TRUE only when both checks pass, otherwise null.
 * Folder ids are derived from the raw folderId and parent strings through GoogleDriveService
 * helpers, and each failure is logged with a format string from the static table.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class DriveFolderVerifyTask extends DriveLookupTask {

    final GoogleDriveService service;
    final String folderId;
    final String parent;
    final String folderName;
    final String fileName;
    final String mimeType;

    DriveFolderVerifyTask(
            GoogleDriveService driveService,
            String folderId, String parentName, String folderName,
            String fileName, String mimeType) {
        this.service = driveService;
        this.folderId = folderId;
        this.parent = parentName;
        this.folderName = folderName;
        this.fileName = fileName;
        this.mimeType = mimeType;
    }

    /**
     * The file check runs only after the folder check succeeds; a null fileName skips it and is
     * treated and logged as a failure.
     */
    public Boolean verifyFolder() {
        Boolean result = null;
        // The folder is checked against the id extracted from folderId, but the file against
        // toFolderId(folderId); the parent id is computed only for the log message.
        String extractedFolderId = GoogleDriveService.extractFolderId(folderId);
        String fileFolderId = GoogleDriveService.toFolderId(folderId);
        String parentFolderId = GoogleDriveService.toFolderId(parent);

        if( GoogleDriveService.getDriveClient(service).checkFile(folderName, extractedFolderId, strings[2]) ){
            if(fileName != null && GoogleDriveService.getDriveClient(service).checkFile(fileName, fileFolderId, strings[1])){
                result = Boolean.TRUE;
            }else {
                Log.e(String.format(strings[3], fileName, parentFolderId, fileFolderId));
            }
        } else {
            Log.e(String.format(strings[0], folderName, mimeType, extractedFolderId));
        }
        return result;
    }

    @Override
    public Object call(){
        return verifyFolder();
    }

    /**
     * Four strings: indexes 1 and 2 are passed to checkFile, while 0 and 3 serve as String.format
     * patterns for the failure logs.
     */
    private static final String strings[];
    static {
        // idx starts at -1, so the first pass fills slot 0 through the default branch; cases 0 to
        // 2 fill slots 1 to 3, and case 2 publishes the array and exits.
        String stringPool[] = new String[4];
        String tmp = "";
        int idx = -1;
        decode:
        while (true)
        {
            char[] tmpArray = tmp.toCharArray();
            for (int i = 0, len = tmpArray.length; len > i; i++)
            {
                char c = tmpArray[i];
                switch (i % 5)
                {
                    case 0:
                        c ^= 0x27;
                        break;

                    case 1:
                        c ^= 0x4a;
                        break;

                    case 2:
                        c ^= 0x7f;
                        break;

                    case 3:
                        c ^= 0x16;
                        break;

                    default:
                        c ^= 0x7a;
                        break;
                }
                tmpArray[i] = c;
            }

            tmp = (new String(tmpArray)).intern();
            switch (idx)
            {
                case 0:
                    stringPool[1] = GB.StartApp(tmp);
                    idx = 1;
                    tmp = "";
                    break;

                case 1:
                    stringPool[2] = GB.StartApp(tmp);
                    idx = 2;
                    tmp = "";
                    break;

                case 2:
                    stringPool[3] = GB.StartApp(tmp);
                    strings = stringPool;
                    break decode;

                default:
                    stringPool[0] = GB.StartApp(tmp);
                    idx = 0;
                    tmp = "";
                    break;
            }
        }
    }

}
