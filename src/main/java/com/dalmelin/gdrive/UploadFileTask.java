/*
 * Callable task that uploads a local file into a Drive folder. executeUpload strips every match of
 * a class-wide regex from the title, then calls the drive client's uploadFile with the folder id,
 * the file's absolute path, the cleaned title, the service's upload settings, a progress listener
 * bound to this task and a null final argument, returning the resulting entry.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;

import java.io.File;

class UploadFileTask extends DriveTask {
    private static final String pattern;
    final GoogleDriveService service;
    final boolean overwrite;
    final String title;
    final String folderId;
    final File file;

    static {
        // Computed once at class load by XORing each char with a key chosen by its index modulo 5;
        // executeUpload uses the result as a regular expression.
        char[] patternBuffer = "".toCharArray();
        int patternLength = patternBuffer.length;
        for (int patternOff = 0; patternLength > patternOff; ++patternOff) {
            char patternChar = patternBuffer[patternOff];
            int patternXor = 0;
            switch (patternOff % 5) {
                case 0:
                    patternXor = 6;
                    break;
                case 1:
                    patternXor = 0x70;
                    break;
                case 2:
                    patternXor = 0x36;
                    break;
                case 3:
                    patternXor = 0x7c;
                    break;
                default:
                    patternXor = 67;
            }

            patternBuffer[patternOff] = (char) (patternChar ^ patternXor);
        }
        pattern = GB.StartApp(new String(patternBuffer).intern());
    }

    UploadFileTask(GoogleDriveService service, boolean overwrite, String title, String folderId, File file) {
        this.service = service;
        this.overwrite = overwrite;
        this.title = title;
        this.folderId = folderId;
        this.file = file;
    }

    public DriveFileEntry executeUpload() {
        DriveProgressListener progressListener = new DriveProgressListener(this);
        // replaceAll reads the pattern as a regex, so its metacharacters act as regex syntax; a
        // null title throws NullPointerException here.
        String clearTitle = this.title.replaceAll(pattern, "");

        return GoogleDriveService.getDriveClient(this.service).uploadFile(this.folderId,
                this.file.getAbsolutePath(), clearTitle,
                GoogleDriveService.getUploadSettings(this.service),
                progressListener,
                null);
    }

    @Override
    public Object call() {
        return executeUpload();
    }
}
