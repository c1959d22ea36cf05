/*
 * Rewrites an hprof heap dump into a second file using two passes over the input. The first pass
 * runs ClassRecordReader over a plain HprofReader to build an ObjectIndex. The second pass wraps a
 * new HprofReader in an HprofWriter, so every byte RecordSizer consumes, with that index in hand,
 * is copied to the output. The index is cached on the instance, so a later call to process skips
 * the first pass. Log messages come from a string table filled once in the static initializer.
 */
package com.dalmelin.memory.dump;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class HeapDumpProcessor
{
    private final File hprofFile;
    private ObjectIndex summary;
    private final File outputFile;
    private static final String[] strings;

    private void writeOutput() throws IOException {
        // The reader is created inside the HprofWriter. out.close() then closes it before the
        // output stream.
        Log.i(HeapDumpProcessor.strings[2] + this.hprofFile.getPath());
        final HprofWriter out = new HprofWriter(new HprofReader(this.hprofFile), new DataOutputStream(new BufferedOutputStream(new FileOutputStream(this.outputFile))));
        new RecordSizer(out, this.summary).parse();
        out.close();
        Log.i(HeapDumpProcessor.strings[0] + this.hprofFile.getPath());
        Log.i(HeapDumpProcessor.strings[1] + this.outputFile.getPath());
    }

    /**
     * Opens its own reader, parses the class records and closes the reader before returning the
     * index. The second pass therefore starts again from the beginning of the file.
     */
    private ObjectIndex readSummary() {
        Log.i(HeapDumpProcessor.strings[4] + this.hprofFile.getPath());
        final HprofStream reader = new HprofReader(this.hprofFile);
        final ClassRecordReader r = new ClassRecordReader(reader);
        r.parse();
        reader.close();
        Log.i(HeapDumpProcessor.strings[3] + this.hprofFile.getPath());
        return r.getClassIndex();
    }

    /**
     * Returns true only when both passes finish. An IOException or OutOfMemoryError from either
     * pass is logged and turned into false, and any output already written stays in outputFile.
     */
    public boolean process() {
        Log.i(HeapDumpProcessor.strings[7] + this.hprofFile.getPath());
        try {
            // The index is assigned before writeOutput runs, so if the second pass fails, a retry
            // repeats only that pass.
            if (this.summary == null) {
                this.summary = this.readSummary();
            }
            this.writeOutput();
        }
        catch (IOException | OutOfMemoryError ex) {
            Log.error(HeapDumpProcessor.strings[5], ex);
            return false;
        }
        Log.i(HeapDumpProcessor.strings[6]);
        return true;
    }
    
    public HeapDumpProcessor(final File hprofFile, final File outputFile) {
        this.hprofFile = hprofFile;
        this.outputFile = outputFile;
    }
    
    static {
        // Fills the eight-entry message table in order. On each trip through the outer loop, the
        // current string is decoded by XORing each character with a key picked by its index mod 5,
        // passed through GB.StartApp and stored in the current slot. The state switch then moves
        // to the next slot.
        final String[] decoded = new String[8];
        int pos = 0;
        String encoded;
        final String empty = encoded = "";
        String[] target = decoded;
        int slot = 0;
        int state = -1;
        while (true) {
            final char[] charArray = encoded.toCharArray();
            while (pos < charArray.length) {
                final char ch = charArray[pos];
                char key;
                switch (pos % 5) {
                    case 0: {
                        key = '7';
                        break;
                    }
                    case 1: {
                        key = '*';
                        break;
                    }
                    case 2: {
                        key = 'x';
                        break;
                    }
                    case 3: {
                        key = '\u001c';
                        break;
                    }
                    default: {
                        key = 'W';
                        break;
                    }
                }
                charArray[pos] = (char)(ch ^ key);
                ++pos;
            }
            encoded = new String(charArray).intern();
            // Resets the index so that the next string is decoded from its first character.
            pos = 0;
            final String startApp = GB.StartApp(encoded);
            // State -1 writes slot 0, and state k writes slot k+1. State 6 writes slot 7 and falls
            // through to the break, so exactly eight strings are stored.
            switch (state) {
                default: {
                    target[slot] = startApp;
                    encoded = empty;
                    target = decoded;
                    slot = 1;
                    state = 0;
                    continue;
                }
                case 0: {
                    target[slot] = startApp;
                    encoded = empty;
                    target = decoded;
                    slot = 2;
                    state = 1;
                    continue;
                }
                case 1: {
                    target[slot] = startApp;
                    encoded = empty;
                    target = decoded;
                    slot = 3;
                    state = 2;
                    continue;
                }
                case 2: {
                    target[slot] = startApp;
                    encoded = empty;
                    target = decoded;
                    slot = 4;
                    state = 3;
                    continue;
                }
                case 3: {
                    target[slot] = startApp;
                    slot = 5;
                    target = decoded;
                    encoded = empty;
                    state = 4;
                    continue;
                }
                case 4: {
                    target[slot] = startApp;
                    slot = 6;
                    encoded = empty;
                    state = 5;
                    target = decoded;
                    continue;
                }
                case 5: {
                    target[slot] = startApp;
                    slot = 7;
                    encoded = empty;
                    state = 6;
                    target = decoded;
                    continue;
                }
                case 6: {
                    target[slot] = startApp;
                }
            }
            break;
        }
        strings = decoded;
    }
}
