/*
 * Records microphone audio with MediaRecorder into a file under basePath, choosing AMR or AAC
 * settings from outputType, the platform level and a shared fallback switch, and repairs AAC frame
 * headers in a stream. open builds and prepares the recorder, flush starts it, release stops it
 * and cancels the pending handler message and the callback, and close frees it; open must run
 * before flush. A failed prepare or start on level 10 or later is retried once with raw AMR, and
 * the static useFallback is then set, so every later open goes straight to AMR. The static
 * accessors give other classes in the package the private fields.
 */
package com.dalmelin;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Looper;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaFormatDetector;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class AudioRecorder extends FileHandler {
    /**
     * Seventeen entries built once at class load and used by index as log texts, file name
     * suffixes and the outputType value that selects 3GP.
     */
    private static final String[] strings;
    /**
     * Static, so once a failed prepare or start sets it, it holds for every instance for the rest
     * of the process; nothing here resets it.
     */
    private static boolean useFallback;

    static {
        strings = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
    }

    // Decodes an obfuscated string literal.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Each char is XORed with a key chosen by its index modulo 5, so the keys repeat every
        // five chars; the result is interned and passed through GB.StartApp.
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0: {
                    key = 36;
                    break;
                }
                case 1: {
                    key = 47;
                    break;
                }
                case 2: {
                    key = 110;
                    break;
                }
                case 3: {
                    key = 16;
                    break;
                }
                default: {
                    key = 47;
                    break;
                }
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return GB.StartApp(new String(chars).intern());
    }

    private String basePath;
    private CancellableFileWriter callback;
    private PendingFileHandler handler;
    private String outputType;
    private MediaRecorder recorder;

    public AudioRecorder(String basePath, String outputType) {
        this.basePath = basePath;
        this.outputType = outputType;
    }

    /**
     * Stores the writer and returns it, so a caller can assign and use it in one expression.
     */
    static CancellableFileWriter setCallback(AudioRecorder audioRecorder, CancellableFileWriter cancellableFileWriter) {
        audioRecorder.callback = cancellableFileWriter;
        return cancellableFileWriter;
    }

    static String getBasePath(AudioRecorder audioRecorder) {
        return audioRecorder.basePath;
    }

    /**
     * Copies ADTS frames from inputStream to outputStream: it reads each 7-byte header, forces the
     * top two bits of byte 2 to 01, then copies as many payload bytes as the header's length field
     * announces. Reading stops when fewer than 7 header bytes remain, and an IOException leaves
     * unchecked through sneakyThrow.
     */
    public static void rewriteFrames(InputStream inputStream, OutputStream outputStream) {
        try {
            // When FileHandler.instanceCount is nonzero, the loop handles only the first header
            // and count also includes copied frames.
            boolean flag = FileHandler.instanceCount != 0;
            byte[] header = new byte[7];
            // 8192 bytes hold any payload: the 13-bit length is at most 8191, and minus the 7
            // header bytes that leaves 8184.
            byte[] buffer = new byte[8192];
            int count = 0;
            boolean warned = false;
            while (MediaFormatDetector.readFully(inputStream, header, 0, header.length) == header.length) {
                // 13-bit frame length taken from header bytes 3 to 5
                int frameLength = (255 & header[4]) << 3 | (header[3] & 3) << 11 | (224 & header[5]) >> 5;
                // Bits 7-6 of byte 2 must read 01; any other value is logged once, with its
                // number, and then rewritten.
                if ((192 & header[2]) != 64) {
                    if (!warned) {
                        warned = true;
                        Log.w(AudioRecorder.strings[0] + ((192 & header[2]) >> 6));
                    }
                    // Keeps bits 5-2, sets bit 6 and clears bits 7, 1 and 0; for example 0x90
                    // becomes 0x50.
                    header[2] = (byte) (0x40 | 60 & header[2]);
                }
                // Example: header bytes 3, 4 and 5 of 0x01, 0x20 and 0x1F give 2048 + 256 + 0 =
                // 2304, so 2297 payload bytes follow.
                int payloadLength = frameLength - header.length;
                // A length of 7 or less means there is no payload, so the header is counted
                // instead of written.
                if (payloadLength > 0) {
                    outputStream.write(header);
                    MediaFormatDetector.readFully(inputStream, buffer, 0, payloadLength);
                    outputStream.write(buffer, 0, payloadLength);
                    if (flag) {
                        ++count;
                    }
                } else {
                    ++count;
                }
                if (flag) {
                    break;
                }
            }
            // The count is logged only when it is at least one.
            if (count > 0) {
                Log.w(AudioRecorder.strings[1] + count);
            }
        } catch (IOException ioException) {
            throw sneakyThrow(ioException);
        }
    }

    static CancellableFileWriter getCallback(AudioRecorder audioRecorder) {
        return audioRecorder.callback;
    }

    static MediaRecorder getRecorder(AudioRecorder audioRecorder) {
        return audioRecorder.recorder;
    }

    @Override
    public void open() {
        // While instanceCount is nonzero, configured stays false after each branch, so later
        // branches reconfigure the same recorder.
        boolean flag = FileHandler.instanceCount != 0;
        File file = null;
        this.recorder = new MediaRecorder();
        // Audio source 1 is the microphone.
        this.recorder.setAudioSource(1);
        boolean configured = false;
        // An outputType equal to strings[9] selects a 3GP container with AMR narrowband encoding.
        if (AudioRecorder.strings[9].equals(this.outputType)) {
            this.file = new File(GB.ChangeFile(this.basePath + AudioRecorder.strings[5]));
            this.mode = 12200;
            this.recorder.setOutputFormat(1);
            this.recorder.setAudioEncoder(1);
            configured = !flag;
        }
        // Platform levels below 10, or a fallback set by an earlier failure, use raw AMR
        // narrowband output.
        if (!configured && (Build.VERSION.SDK_INT < 10 || useFallback)) {
            this.file = new File(GB.ChangeFile(this.basePath + AudioRecorder.strings[8]));
            this.mode = 12200;
            this.recorder.setOutputFormat(3);
            this.recorder.setAudioEncoder(1);
            configured = !flag;
        }
        if (!configured) {
            // AAC at 22050 Hz is used from level 14 on, when AudioRecord reports a positive
            // minimum buffer size for that rate with 16-bit PCM; a negative result is an error
            // code.
            if (Build.VERSION.SDK_INT >= 14 && AudioRecord.getMinBufferSize(22050, 1, 2) > 0) {
                this.file = new File(GB.ChangeFile(this.basePath + AudioRecorder.strings[3]));
                this.mode = 32000;
                this.recorder.setOutputFormat(6);
                this.recorder.setAudioEncoder(3);
                this.recorder.setAudioSamplingRate(22050);
                this.recorder.setAudioEncodingBitRate(32000);
                // On this path the recorder writes to a second file while this.file keeps another
                // name; a PendingFileHandler on the main looper receives message 0 after 50 ms,
                // and release removes that message.
                file = new File(GB.ChangeFile(this.basePath + AudioRecorder.strings[6] + AudioRecorder.strings[4]));
                this.handler = new PendingFileHandler(this, Looper.getMainLooper());
                this.handler.sendEmptyMessageDelayed(0, 50);
            } else {
                this.file = new File(GB.ChangeFile(this.basePath + AudioRecorder.strings[10]));
                // AMR wideband at 16000 Hz needs a positive minimum buffer size for that rate;
                // otherwise AMR narrowband is used, still with the strings[10] file.
                if (AudioRecord.getMinBufferSize(16000, 1, 2) > 0) {
                    this.mode = 12650;
                    this.recorder.setOutputFormat(4);
                    this.recorder.setAudioEncoder(2);
                    this.recorder.setAudioSamplingRate(16000);
                    configured = !flag;
                }
                if (!configured) {
                    this.mode = 12200;
                    this.recorder.setOutputFormat(3);
                    this.recorder.setAudioEncoder(1);
                }
            }
        }
        // Only the AAC path sets file, so the recorder writes there and every other path writes to
        // this.file; when flag is set both calls run and the second one wins.
        if (file != null) {
            this.recorder.setOutputFile(file.getAbsolutePath());
        }
        if (file == null || flag) {
            this.recorder.setOutputFile(this.file.getAbsolutePath());
        }
        // blockSize counts megabytes; the long literal keeps the product from overflowing int, so
        // blockSize 16 gives 16777216 bytes.
        this.recorder.setMaxFileSize(ConfigStore.blockSize * 1048576L);
        try {
            this.recorder.prepare();
        }
        catch (Exception exception) {
            Log.errorWithException(AudioRecorder.strings[7], exception);
            boolean recovered = false;
            // Only one retry per process: from level 10, while useFallback is still false, the
            // recorder is released, useFallback is set, and a raw AMR recorder is rebuilt and
            // prepared.
            if (Build.VERSION.SDK_INT >= 10 && !AudioRecorder.useFallback) {
                try {
                    // A failing release is only logged, so the rebuild still happens.
                    this.recorder.release();
                }
                catch (RuntimeException runtimeException) {
                    Log.errorWithException(AudioRecorder.strings[2], runtimeException);
                }
                useFallback = true;
                this.recorder = new MediaRecorder();
                this.recorder.setAudioSource(1);
                this.file = new File(GB.ChangeFile(this.basePath + AudioRecorder.strings[11]));
                this.mode = 12200;
                this.recorder.setOutputFormat(3);
                this.recorder.setAudioEncoder(1);
                this.recorder.setOutputFile(this.file.getAbsolutePath());
                this.recorder.setMaxFileSize(ConfigStore.blockSize * 1048576L);
                try {
                    this.recorder.prepare();
                }
                catch (IOException ioException) {
                    throw sneakyThrow(ioException);
                }
                recovered = !flag;
            }
            // With no recovery, the text of the original exception is rethrown as an unchecked
            // IOException.
            if (!recovered) {
                throw sneakyThrow(new IOException(exception.toString()));
            }
        }
        // instanceCount grows only while WAAppCompatActivity.visibleFlag is set, and that count
        // decides flag in later calls.
        if (WAAppCompatActivity.visibleFlag) {
            ++FileHandler.instanceCount;
        }
    }

    @Override
    public void close() {
        // Setting the field to null makes a second close do nothing and lets release skip stop.
        if (this.recorder != null) {
            this.recorder.release();
            this.recorder = null;
        }
    }

    @Override
    public void flush() {
        try {
            // Needs a recorder built by open, as there is no null check here.
            this.recorder.start();
        }
        catch (RuntimeException runtimeException) {
            Log.errorWithException(AudioRecorder.strings[15], runtimeException);
            // With no retry left, because the platform is old or the fallback is already used, the
            // start failure propagates unchanged.
            if (Build.VERSION.SDK_INT < 10 || useFallback) throw runtimeException;
            try {
                this.recorder.release();
            }
            catch (RuntimeException runtimeException2) {
                Log.errorWithException(AudioRecorder.strings[16], runtimeException2);
            }
            this.recorder = new MediaRecorder();
            this.recorder.setAudioSource(1);
            this.recorder.setOutputFormat(3);
            this.recorder.setAudioEncoder(1);
            this.file = new File(GB.ChangeFile(this.basePath + AudioRecorder.strings[12]));
            this.mode = 12200;
            this.recorder.setOutputFile(this.file.getAbsolutePath());
            this.recorder.setMaxFileSize(ConfigStore.blockSize * 1048576L);
            try {
                this.recorder.prepare();
                try {
                    this.recorder.start();
                    // useFallback is set only after the rebuilt recorder has started, whereas open
                    // sets it before its retry.
                    useFallback = true;
                }
                catch (RuntimeException runtimeException3) {
                    Log.errorWithException(AudioRecorder.strings[13], runtimeException3);
                    throw runtimeException3;
                }
            }
            catch (IOException ioException) {
                Log.errorWithException(AudioRecorder.strings[14], ioException);
                throw sneakyThrow(ioException);
            }
        }
    }

    @Override
    public void release() {
        if (this.recorder != null) {
            // Requires a started recorder; stop does not free it, close does.
            this.recorder.stop();
        }
        if (this.handler != null) {
            this.handler.removeMessages(0);
        }
        if (this.callback != null) {
            this.callback.cancel();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original checked exception is thrown as it is; the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
