/*
 * Wraps one file upload as a DriveTask so it can run through the generic call entry point. call
 * simply runs upload. upload takes the Drive client and the getAuth value from the service and
 * sends the file by absolute path, together with the stored account name and MIME type. It also
 * passes a constant argument built in the static block by XOR-ing characters against a five-value
 * cycling key. The DriveFileEntry the client returns is passed back unchanged.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;

import java.io.File;

class DriveUploadTask extends DriveTask {
    private static final String tag;
    final String accountName;
    final File file;
    final String mimeType;
    final GoogleDriveService service;

    static {
        // Decodes the obfuscated upload argument.
        final char[] charArray = "".toCharArray();
        for (int length = charArray.length, i = 0; i < length; ++i) {
            final char c = charArray[i];
            int n = 0;
            Label_0061: {
                switch (i % 5) {
                    case 0: {
                        n = 16;
                        break Label_0061;
                    }
                    case 1: {
                        n = 112;
                        break Label_0061;
                    }
                    case 2: {
                        n = 111;
                        break Label_0061;
                    }
                    case 3: {
                        n = 74;
                        break Label_0061;
                    }
                    default: {
                        n = 31;
                        break Label_0061;
                    }
                }
            }
            charArray[i] = (char)(c ^ n);
        }
        tag = GB.StartApp(new String(charArray).intern());
    }

    DriveUploadTask(final GoogleDriveService service, final String accountName, final File file, final String mimeType) {
        this.service = service;
        this.accountName = accountName;
        this.file = file;
        this.mimeType = mimeType;
    }

    public DriveFileEntry upload() {
        // Nothing is cached here: each call fetches the client and the getAuth value from the
        // service again, and the fifth argument is always null.
        return GoogleDriveService.getClient(this.service).uploadFile(this.accountName, this.file.getAbsolutePath(), DriveUploadTask.tag, GoogleDriveService.getAuth(this.service), null, this.mimeType);
    }

    @Override
    public Object call() {
        return this.upload();
    }
}
