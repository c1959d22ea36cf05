/*
 * Asks the Drive client of a GoogleDriveService whether a file entry matches a given name, and
 * returns Boolean.TRUE on success or null on failure through call().
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;

class DriveExistsTask extends DriveLookupTask {

    final GoogleDriveService service;
    final String name;
    final DriveFileEntry file;

    DriveExistsTask(GoogleDriveService serv, DriveFileEntry fileEntry, String value) {
        this.service = serv;
        this.file = fileEntry;
        this.name = value;
    }

    public Boolean checkExists() {
        // Passes the entry's file id, the name and the string built once in the static block; a
        // false answer maps to null.
        return GoogleDriveService.getDriveClient(service).checkFile(file.getFileId(), name, strings) != false ? Boolean.TRUE : null;
    }

    @Override
    public Object call(){
        return checkExists();
    }

    private static final String strings;

    static {
        // Each character is XORed with a key chosen by its index modulo 5, with positions 3 and 4
        // sharing one key, and the result is passed through GB.StartApp once at class load.
        char[] tmpChars = "".toCharArray();
        for (int i = 0, len = tmpChars.length; len > i; i++)
        {
            char c = tmpChars[i];
            switch (i % 5)
            {
                case 0:
                    c ^= 0x66;
                    break;

                case 1:
                    c ^= 0x5c;
                    break;

                case 2:
                    c ^= 0x41;
                    break;

                default:
                    c ^= 0x56;
                    break;
            }
            tmpChars[i] = c;
        }

        strings = GB.StartApp((new String(tmpChars)).intern());
    }
}
