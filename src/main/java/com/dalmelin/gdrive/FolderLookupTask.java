/*
 * Callable task that resolves a folder path to a Drive entry. call() delegates to executeLookup(),
 * which passes the path and a class-wide suffix string to the drive client's findFolder and
 * returns the entry it yields.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;

class FolderLookupTask extends GoogleDriveTask {
    private static final String suffix;
    final GoogleDriveService service;
    final String path;

    static {
        // Built once at class load: each char is XORed with one of five keys picked by its index
        // modulo 5, and the interned result is passed through GB.StartApp.
        char[] suffixBuffer = "".toCharArray();
        int suffixLength = suffixBuffer.length;
        for (int suffixOff = 0; suffixLength > suffixOff; ++suffixOff) {
            char suffixChar = suffixBuffer[suffixOff];
            int suffixXor = 0;
            switch (suffixOff % 5) {
                case 0:
                    suffixXor = 0x42;
                    break;
                case 1:
                    suffixXor = 0x58;
                    break;
                case 2:
                    suffixXor = 0x2B;
                    break;
                case 3:
                    suffixXor = 0x7C;
                    break;
                default:
                    suffixXor = 0x74;
            }

            suffixBuffer[suffixOff] = (char) (suffixChar ^ suffixXor);
        }
        suffix = GB.StartApp(new String(suffixBuffer).intern());
    }

    FolderLookupTask(GoogleDriveService service, String path) {
        this.service = service;
        this.path = path;
    }

    public DriveFileEntry executeLookup() {
        // The suffix is static, so every instance passes the same second argument to findFolder.
        return GoogleDriveService.getDriveClient(this.service).findFolder(this.path, suffix);
    }

    @Override
    public Object call() {
        return executeLookup();
    }
}
