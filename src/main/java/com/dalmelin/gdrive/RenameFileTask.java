/*
 * Callable task that links a source Drive entry to a destination entry. executeRename asks the
 * drive client to set a property, keyed by a string-table entry, on the source file to the
 * destination's file id; on success it records the destination id in the source entry's local
 * properties and logs both ids. It returns Boolean.TRUE on success and null otherwise. Keys and
 * log fragments come from a five-slot table filled once at class load.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class RenameFileTask extends DriveAsyncTask {
    private static final String[] strings;
    final GoogleDriveService service;
    final DriveFileEntry source;
    final DriveFileEntry destination;

    // Decodes the XOR-obfuscated string table.
    static {
        // Five slots; strCrc starts at -1 so the default branch fills slot 0, cases 0 to 2 fill
        // slots 1 to 3, and case 3 fills slot 4 and publishes the array.
        String[] tmp_strings = new String[5];
        String str = "";
        int strCrc = -1;
        String[] tmp_string = tmp_strings;
        int stringIdx = 0;
        while (true) {
            char[] strBuffer = str.toCharArray();
            int bufferLength = strBuffer.length;
            // The XOR key cycles through five values by char index modulo 5.
            for (int charIdx = 0; bufferLength > charIdx; ++charIdx) {
                char strChar = strBuffer[charIdx];
                int strCrcTmp = 0;
                switch (charIdx % 5) {
                    case 0:
                        strCrcTmp = 0xE;
                        break;
                    case 1:
                        strCrcTmp = 0xE;
                        break;
                    case 2:
                        strCrcTmp = 0x32;
                        break;
                    case 3:
                        strCrcTmp = 0x37;
                        break;
                    default:
                        strCrcTmp = 0x19;
                }
                strBuffer[charIdx] = (char) (strChar ^ strCrcTmp);
            }
            String decoded = GB.StartApp(new String(strBuffer).intern());
            switch (strCrc) {
                case 0:
                    tmp_strings[stringIdx] = decoded;
                    str = "";
                    stringIdx = 2;
                    tmp_strings = tmp_string;
                    strCrc = 1;
                    continue;
                case 1:
                    tmp_strings[stringIdx] = decoded;
                    str = "";
                    stringIdx = 3;
                    tmp_strings = tmp_string;
                    strCrc = 2;
                    continue;
                case 2:
                    tmp_strings[stringIdx] = decoded;
                    stringIdx = 4;
                    tmp_strings = tmp_string;
                    str = "";
                    strCrc = 3;
                    continue;
                case 3:
                    tmp_strings[stringIdx] = decoded;
                    strings = tmp_string;
                    break;
                default:
                    tmp_strings[stringIdx] = decoded;
                    str = "";
                    stringIdx = 1;
                    tmp_strings = tmp_string;
                    strCrc = 0;
                    continue;
            }
            // Only case 3 breaks out of the switch to here, ending the loop.
            break;
        }
    }

    RenameFileTask(GoogleDriveService service, DriveFileEntry source, DriveFileEntry destination) {
        this.service = service;
        this.source = source;
        this.destination = destination;
    }

    public Boolean executeRename() {
        // The local entry is updated only after the client reports success, so a failed remote
        // call leaves the source entry untouched; the remote key comes from slot 4 and the local
        // key from slot 0.
        if (GoogleDriveService.getDriveClient(this.service).setFileProperty(this.source.getFileId(), strings[4], this.destination.getFileId())) {
            this.source.putProperty(strings[0], this.destination.getFileId());
            // The log line interleaves slots 1, 2 and 3 with the source and destination ids.
            Log.i(strings[1]
                + this.source.getFileId()
                + strings[2]
                + this.destination.getFileId()
                + strings[3]);
            return Boolean.TRUE;
        }
        // Failure is signalled by null rather than Boolean.FALSE.
        return null;
    }

    @Override
    public Object call() {
        return executeRename();
    }
}
