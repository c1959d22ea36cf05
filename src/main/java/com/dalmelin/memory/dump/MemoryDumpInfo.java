/*
 * Plain holder read by MemoryDumpUploader. appVersion, heapMemorySizeMB, dumpType, dumpId and
 * description become text form fields. The file is streamed as the file part under fieldName with
 * mimeType, and userAgent goes into the request header.
 */
package com.dalmelin.memory.dump;

import java.io.File;

/** What is sent with a heap dump: the compressed dump file, under its form field and type, and the facts about it. */
final class MemoryDumpInfo {
    final File file;
    final int appVersion;
    final int heapMemorySizeMB;
    final String userAgent;
    final String mimeType;
    final String fieldName;
    final String dumpType;
    final String description;
    final String dumpId;

    MemoryDumpInfo(File file, int appVersion, int heapMemorySizeMB, String userAgent, String mimeType, String fieldName,
                   String dumpType, String description, String dumpId) {
        this.file = file;
        this.appVersion = appVersion;
        this.heapMemorySizeMB = heapMemorySizeMB;
        this.userAgent = userAgent;
        this.mimeType = mimeType;
        this.fieldName = fieldName;
        this.dumpType = dumpType;
        this.description = description;
        this.dumpId = dumpId;
    }
}
