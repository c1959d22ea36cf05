/*
 * Records 16-bit mono PCM at 22050 Hz from an AudioRecord, encodes it to AAC-LC through a
 * MediaCodec encoder, and writes each encoded frame to the file with a 7-byte ADTS header in
 * front. flush starts a worker thread and blocks on startLatch. recordAndEncode counts that latch
 * down once recording has begun, or after storing lastError when setup fails. The running flag is
 * shared between the threads: release clears it, the encode loop reads it on its next pass and
 * sends end-of-stream, and release then joins the thread.
 */
package com.dalmelin;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.util.concurrent.CountDownLatch;

@TargetApi(16)
class AacFileRecorder extends FileHandler
{
    /**
     * Read only when the AudioRecord is created inside recordAndEncode, so setAudioSource must be
     * called before flush to take effect.
     */
    private int audioSource = MediaRecorder.AudioSource.MIC;

    /**
     * Set true by flush or setRunning and cleared by release. The encode loop samples it once per
     * pass to decide when to flag end-of-stream.
     */
    private boolean running;

    /**
     * Holds a configure or start failure from the worker thread, so that flush can rethrow it
     * after the latch opens.
     */
    private Exception lastError;
    private Thread encoderThread;
    /**
     * Created by flush with a count of one. recordAndEncode counts it down exactly once, on either
     * the failure path or the success path, so flush never waits past setup.
     */
    private CountDownLatch startLatch;

    private static final int[] sampleRates;

    /**
     * The path gets a suffix from the string table and goes through GB.ChangeFile. mode is set to
     * 32000, the same number later given to the encoder format.
     */
    public AacFileRecorder(String path)
    {
        file = new File(GB.ChangeFile(path + strings[15]));

        mode = 32000;
        if( FileHandler.instanceCount != 0 )
        {
            WAAppCompatActivity.visibleFlag = !WAAppCompatActivity.visibleFlag;
        }
    }

    /**
     * Runs the whole record-and-encode loop on the calling thread and returns only after the loop
     * ends. An IOException is passed on unchanged through sneakyThrow.
     */
    static void record(AacFileRecorder recorder) throws IOException
    {
        try
        {
            recorder.recordAndEncode();
        }
        catch(IOException e)
        {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns the value it stored, so the call can be used inside an expression.
     */
    static boolean setRunning(AacFileRecorder recorder, boolean running)
    {
        recorder.running = running;
        return running;
    }

    /**
     * Gives the position of sampleRate in sampleRates, which becomes the ADTS sampling-frequency
     * index. It falls back to 0 when nothing matches or when the loop stops early because
     * instanceCount is nonzero.
     */
    private static int sampleRateIndex(int sampleRate)
    {
        for( int i = 0; i < sampleRates.length; i++ )
        {
            if( sampleRate == sampleRates[i] )
            {
                return i;
            }
            if( FileHandler.instanceCount != 0 )
            {
                break;
            }
        }
        return 0;
    }

    @SuppressWarnings("deprecation")
    private void recordAndEncode() throws IOException
    {
        // Rounds the minimum buffer size up to a power of two. For example, a minimum of 1792
        // doubles 1, 2, 4 … up to 2048. A negative error result from getMinBufferSize skips the
        // loop and leaves the size at 1.
        int mediaCodecBufferSize = 1;
        int minBufferSize = AudioRecord.getMinBufferSize(22050, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        while( mediaCodecBufferSize < minBufferSize )
        {
            mediaCodecBufferSize <<= 1;
            if( FileHandler.instanceCount != 0 )
            {
                break;
            }
        }

        boolean eof;
        // The MIME type and format keys come from the string table. The values mirror the recorder
        // settings below (22050 Hz, rounded buffer size), plus 32000, one channel and the AAC-LC
        // profile.
        MediaCodec encoder = MediaCodec.createEncoderByType(strings[12]);
        MediaFormat format = new MediaFormat();
        format.setString(strings[7], strings[13]);
        format.setInteger(strings[8], 1);
        format.setInteger(strings[4], 22050);
        format.setInteger(strings[10], 32000);
        format.setInteger(strings[3], MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(strings[11], mediaCodecBufferSize);
        // Stores the error and opens the latch before rethrowing, so flush can report the cause
        // instead of waiting forever.
        try
        {
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        }
        catch(IllegalStateException e)
        {
            Log.errorException(e);
            lastError = e;
            encoder.release();
            startLatch.countDown();
            throw e;
        }

        encoder.start();

        // Array-based buffer API, hence the deprecation suppression. The indexes returned by the
        // dequeue calls point into these arrays.
        ByteBuffer[] encoderInputBuffers = encoder.getInputBuffers();
        ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // ADTS frame header written before every encoded frame
        byte[] md = new byte[7];
        // 0xFF and 0xF1 form the ADTS syncword with MPEG-4 and no CRC. 0xFC in byte 6 ends the
        // buffer-fullness field and declares one raw data block.
        md[0] = (byte) 0xFF;
        md[1] = (byte) 0xF1;
        md[6] = (byte) 0xFC;
        // Packs the profile (AAC-LC is 2, stored as 1) into the top two bits, the sampling index
        // into bits 2–5, and the channel configuration's high bit. For index 0 this gives 0x40.
        md[2] = (byte) (((MediaCodecInfo.CodecProfileLevel.AACObjectLC - 1) << 6) + (sampleRateIndex(22050) << 2) + (1 >> 2));

        byte[] buffer = new byte[mediaCodecBufferSize];
        // Uses the same rate, format and buffer size as the encoder, so one read never exceeds one
        // input buffer.
        AudioRecord recorder = new AudioRecord(audioSource, 22050, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, mediaCodecBufferSize);
        try
        {
            // The encoder has already started at this point, so it is stopped as well as released
            // before signalling the failure.
            recorder.startRecording();
        }
        catch(IllegalStateException e)
        {
            Log.errorException(e);
            lastError = e;
            encoder.stop();
            encoder.release();
            startLatch.countDown();
            throw e;
        }

        // Success signal: flush now returns with lastError still null.
        startLatch.countDown();
        WritableByteChannel out = null;
        FileOutputStream fos = null;
        // cleanup logs with different tags after normal completion and after a failure
        boolean finished = false;
        try
        {
            fos = new FileOutputStream(getFile());
            out = fos.getChannel();
            do
            {
                // Captured before the read, so the first chunk read after running turns false is
                // queued with the end-of-stream flag.
                eof = !running;
                int bytesRead = recorder.read(buffer, 0, mediaCodecBufferSize);
                // Waits up to one second (1,000,000 µs) for an input buffer. If none frees up in
                // that time, the chunk just read is not queued.
                int inputBufIndex = encoder.dequeueInputBuffer(1000000);
                if( inputBufIndex >= 0 )
                {
                    ByteBuffer inputBuffer;
                    try
                    {
                        inputBuffer = encoderInputBuffers[inputBufIndex];
                        inputBuffer.clear();
                    }
                    catch(IllegalStateException e)
                    {
                        throw e;
                    }
                    // put copies the whole array, but queueInputBuffer declares only bytesRead
                    // bytes as valid.
                    inputBuffer.put(buffer);
                    encoder.queueInputBuffer(inputBufIndex, 0, bytesRead, 0, eof ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                }

                // Drains output without blocking: every ready result is handled until
                // INFO_TRY_AGAIN_LATER, then control returns to reading audio.
                int outputBufIndex = encoder.dequeueOutputBuffer(bufferInfo, 0);
                while( outputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER )
                {
                    if( outputBufIndex >= 0 )
                    {
                        ByteBuffer outputBuffer = encoderOutputBuffers[outputBufIndex];
                        outputBuffer.position(bufferInfo.offset);
                        outputBuffer.limit(bufferInfo.offset + bufferInfo.size);

                        // Codec-config buffers get no header and are not written, since the ADTS
                        // header carries the stream settings with each frame.
                        if( (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != MediaCodec.BUFFER_FLAG_CODEC_CONFIG )
                        {
                            // The 13-bit frame length counts the 7 header bytes. For size 300 with
                            // offset 0, the length is 307, giving 0x40, 38 and (3<<5)+0x1F = 127
                            // in bytes 3–5.
                            int bufferSize = bufferInfo.size - bufferInfo.offset + 7;
                            md[3] = (byte) (0x40 + ((bufferSize >> 11) & 3)); // mono channel configuration plus the high bits of the frame length
                            md[4] = (byte) ((bufferSize >> 3) & 255);
                            md[5] = (byte) (((bufferSize & 7) << 5) + 0x1f);

                            out.write(ByteBuffer.wrap(md));
                            // Writes exactly the position-to-limit range set above.
                            out.write(outputBuffer);
                        }
                        try
                        {
                            // Every dequeued output buffer is handed back to the encoder,
                            // including config buffers that were not written.
                            outputBuffer.clear();
                            encoder.releaseOutputBuffer(outputBufIndex, false);
                        }
                        catch(IllegalStateException e)
                        {
                            throw e;
                        }
                    }

                    // Refreshes the array after the codec replaces its output buffers. Otherwise
                    // later indexes would address stale buffers.
                    if( outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED )
                    {
                        encoderOutputBuffers = encoder.getOutputBuffers();
                        try
                        {
                            Log.i(strings[5]);
                        }
                        catch(IllegalStateException e)
                        {
                            throw e;
                        }
                    }

                    if( outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED )
                    {
                        MediaFormat newFormat = encoder.getOutputFormat();
                        Log.i(strings[1] + newFormat);
                    }
                    outputBufIndex = encoder.dequeueOutputBuffer(bufferInfo, 0);
                    if( FileHandler.instanceCount != 0 )
                    {
                        break;
                    }
                }
                // Leaves after the pass that queued the end-of-stream input, or at once when
                // instanceCount is nonzero.
                if( eof || FileHandler.instanceCount != 0 )
                {
                    break;
                }
            } while(true);
            // Reached only on normal exit. It selects which log tags the cleanup uses.
            finished = true;
        }
        finally
        {
            try
            {
                // Runs after both normal exit and exceptions, in this order: encoder, then
                // channel, then stream, then recorder.
                encoder.stop();
                encoder.release();
                if( fos != null )
                {
                    try
                    {
                        out.close();
                    }
                    catch(IOException e)
                    {
                        Log.errorWithException(finished ? strings[9] : strings[14], e);
                    }
                }
                if( fos != null )
                {
                    try
                    {
                        fos.close();
                    }
                    catch(IOException e)
                    {
                        Log.errorWithException(finished ? strings[6] : strings[2], e);
                    }
                }
                recorder.stop();
                recorder.release();
            }
            catch(IllegalStateException e)
            {
                throw e;
            }
        }
    }

    /**
     * Recording is driven by flush and release, so open and close do nothing.
     */
    @Override
    public void open() {
    }

    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    @Override
    public void close() {
    }

    @Override
    public void flush() {
        // encoderThread stays set until release joins it, so a second flush before release throws.
        if( encoderThread != null )
        {
            throw new IllegalStateException();
        }
        // Set before the thread starts, so the first pass does not treat the recording as
        // finished.
        running = true;
        encoderThread = new Thread(new SyncTask(this));
        // Created before start so the worker never sees a missing latch. If the wait is
        // interrupted, flush logs it and returns without the setup result.
        startLatch = new CountDownLatch(1);

        encoderThread.start();
        try
        {
            startLatch.await();
            if( lastError != null )
            {
                throw new RuntimeException(strings[16], lastError);
            }
        }
        catch(InterruptedException e)
        {
            Log.errorWithException(strings[17], e);
        }
    }

    @Override
    public void release() {
        running = false;
        // encoderThread is cleared only after a successful join. If interrupted, it stays set and
        // flush keeps refusing to start.
        if( encoderThread == null )
        {
            return;
        }
        try
        {
            encoderThread.join();
            encoderThread = null;
        }
        catch(InterruptedException e)
        {
            Log.errorWithException(strings[0], e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is erased, so the original checked exception propagates. The declared
        // return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    // xors each character with a repeating five-value key
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        for( int n = 0; n < chars.length; n++ )
        {
            int key;
            switch( n % 5 )
            {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[n] = (char) (key ^ chars[n]);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    static {
        // Each entry is decoded and then passed through GB.StartApp. The resulting array is
        // indexed by position throughout the class.
        String[] encoded = new String[]
                {
                        "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", ""
                };
        String[] decoded = new String[encoded.length];
        for( int n = 0; n < encoded.length; n++ )
        {
            decoded[n] = GB.StartApp(decode(encoded[n]));
        }
        strings = decoded;
        sampleRates = new int[]{};
    }

    /**
     * Declared after the static block, which is legal because the block only assigns it.
     */
    private static final String[] strings;

}
