/*
 * Re-encodes the first audio track of a media file into a stream of ADTS-framed AAC frames, and
 * can also cut a clip through Mp4Ops. exportAudio runs MediaExtractor, a decoder MediaCodec and an
 * encoder MediaCodec in one synchronous loop. Samples go from the extractor to the decoder,
 * decoded buffers at or after startMs are copied into the encoder, and each encoded frame is
 * written to output behind a 7-byte ADTS header. The cancelled flag is shared by refresh, the
 * progress listener's reply and the loop, which checks it on every pass. hasAudio is a static
 * check that needs no instance.
 */
package com.dalmelin;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import com.gb.atnfas.GB;
import com.lanvedor.Mp4Ops;
import com.lanvedor.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

@TargetApi(16)
public class AacExporter implements ReadyListener
{
  /**
   * Filled once in the static block and indexed by fixed positions for log text, format keys and
   * type strings.
   */
  private static final String[] strings;
  /**
   * Lookup table whose position for a sample rate becomes the ADTS sampling-frequency index.
   */
  private static final int[] sampleRates;
  /**
   * Optional; progress is reported only when this is set and the track duration is non-zero.
   */
  private IndexAcceptor progressListener;
  /**
   * Set by refresh or by the listener's return value; the export loop stops at the top of the next
   * pass once it is true.
   */
  private boolean cancelled;
  private final File input;
  /**
   * Start time in milliseconds; a value of 0 or less means start at the beginning.
   */
  private final long startMs;
  /**
   * End time in milliseconds; a value of 0 or less means there is no end limit, in both trim and
   * exportAudio.
   */
  private final long endMs;
  private final File output;
  private final int bitRate;

  static
  {
    // Each of the 53 entries is built by XOR-ing a char array with a repeating five-value key and
    // then passing the interned result to GB.StartApp.
    String[] decoded = new String[53];
    for (int index = 0; index < decoded.length; index++)
    {
      char[] chars = "".toCharArray();
      for (int n = 0; n < chars.length; n++)
      {
        int key;
        switch (n % 5)
        {
          case 0: key = 18; break;
          case 1: key = 56; break;
          case 2: key = 58; break;
          case 3: key = 68; break;
          default: key = 20; break;
        }
        chars[n] = (char) (key ^ chars[n]);
      }
      decoded[index] = GB.StartApp(new String(chars).intern());
    }
    strings = decoded;
    sampleRates = new int[] {};
  }

  private AacExporter(AudioEncoderBuilder builder)
  {
    // All five values are copied from the builder once, so later builder changes do not reach this
    // instance.
    this.input = AudioEncoderBuilder.getInputFile(builder);
    this.startMs = AudioEncoderBuilder.getDuration(builder);
    this.endMs = AudioEncoderBuilder.getMaxSize(builder);
    this.output = AudioEncoderBuilder.getOutputFile(builder);
    this.bitRate = AudioEncoderBuilder.getBitrate(builder);
  }

  AacExporter(AudioEncoderBuilder builder, Object access)
  {
    // Delegates to the private constructor; the second argument is ignored.
    this(builder);
  }

  /**
   * Linear search of sampleRates; a rate that is absent is logged and mapped to index 0 instead of
   * failing.
   */
  private static int sampleRateIndex(int sampleRate)
  {
    for (int index = 0; index < sampleRates.length; index++)
    {
      if (sampleRate == sampleRates[index])
        return index;
    }
    Log.e(strings[1] + sampleRate + strings[0]);
    return 0;
  }

  /**
   * Returns false when the API level is below 16, the file is null or missing, or the retriever
   * throws. The retriever is released in all of those cases.
   */
  public static boolean hasAudio(File file)
  {
    try
    {
      boolean result = false;
      if (Build.VERSION.SDK_INT >= 16 && file != null && file.exists())
      {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try
        {
          retriever.setDataSource(file.getAbsolutePath());
          // Key 16 is MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, which is non-null only when
          // the file carries an audio stream.
          if (retriever.extractMetadata(16) != null)
            result = true;
        }
        catch (Exception e)
        {
          Log.errorWithException(strings[2], e);
        }
        finally
        {
          retriever.release();
        }
      }
      return result;
    }
    catch (Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Cuts from startMs for a length of endMs minus startMs, or for 2147483647 when endMs is not
   * positive. For example, startMs 2000 and endMs 12000 give a length of 10000.
   */
  public void trim()
  {
    try
    {
      Log.i(strings[50] + this.input.length());
      VoicePlayer session = LoggerFactory.createUnsampledSession(strings[47]);
      // The session is stopped before the cut, and its position is logged after release together
      // with the output size.
      session.stop();
      try
      {
        Mp4Ops.cut(null, this.output, this.input, null, this.startMs, 0L, this.endMs > 0L ? this.endMs - this.startMs : 2147483647L);
      }
      catch (ErrorCodeException e)
      {
        Log.errorWithException(strings[49], e);
        Mp4Ops.reportFailure(this.input, e, strings[52]);
        // The failure is logged and reported before it is rethrown, so session.release is skipped
        // on this path.
        throw e;
      }
      session.release();
      Log.i(strings[48] + session.getPosition() + strings[51] + this.output.length());
    }
    catch (Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }

  public void setProgressListener(IndexAcceptor listener)
  {
    this.progressListener = listener;
  }

  @Override // ReadyListener
  public boolean isReady()
  {
    return true;
  }

  @Override // ReadyListener
  public void refresh()
  {
    this.cancelled = true;
  }

  /**
   * Finds the first track whose type string starts with strings[25] and looks for an encoder that
   * lists strings[28]. It then transcodes that track. When no track matches, it only logs and
   * returns, and no output file is created.
   */
  public void exportAudio() throws IOException
  {
    try
    {
      VoicePlayer session = LoggerFactory.createUnsampledSession(strings[14]);
      session.stop();
      Log.i(strings[45] + this.bitRate);

      MediaExtractor extractor = new MediaExtractor();
      extractor.setDataSource(this.input.getAbsolutePath());
      int trackCount = extractor.getTrackCount();
      Log.i(strings[36] + trackCount);
      int audioTrack = -1;

      for (int track = 0; track < trackCount; track++)
      {
        MediaFormat trackFormat = extractor.getTrackFormat(track);
        String mime = trackFormat.getString(strings[21]);
        Log.i(strings[12] + track + strings[27] + mime + strings[10] + trackFormat);
        if (mime.startsWith(strings[25]))
        {
          audioTrack = track;
          break;
        }
      }
      if (audioTrack >= 0)
      {
        FileOutputStream stream = new FileOutputStream(this.output);
        WritableByteChannel channel = stream.getChannel();
        int codecCount = MediaCodecList.getCodecCount();
        MediaCodecInfo encoderInfo = null;
        Log.i(strings[42] + codecCount);
        // Stops at the first encoder in MediaCodecList order that supports the type; decoders are
        // skipped.
        for (int codec = 0; codec < codecCount && encoderInfo == null; codec++)
        {
          MediaCodecInfo candidate = MediaCodecList.getCodecInfoAt(codec);
          if (candidate.isEncoder())
          {
            String[] supportedTypes = candidate.getSupportedTypes();
            boolean supported = false;
            for (int type = 0; type < supportedTypes.length && !supported; type++)
              if (supportedTypes[type].equals(strings[28]))
                supported = true;
            if (supported)
              encoderInfo = candidate;
          }
        }

        if (encoderInfo == null)
        {
          Log.i(strings[24]);
          extractor.release();
          throw new FileNotFoundException(strings[9]);
        }

        Log.i(strings[22] + encoderInfo.getName() + strings[39] + strings[31]);
        MediaFormat trackFormat = extractor.getTrackFormat(audioTrack);
        String mime = trackFormat.getString(strings[11]);
        extractor.selectTrack(audioTrack);
        // The track duration feeds only the progress calculation when endMs is not set.
        long duration = trackFormat.getLong(strings[7]);
        Log.i(strings[46] + trackFormat.toString());
        MediaCodec decoder = MediaCodec.createDecoderByType(mime);
        if (decoder == null)
        {
          Log.e(strings[17] + mime);
          extractor.release();
          throw new FileNotFoundException(strings[43] + mime);
        }

        int sampleRate = trackFormat.getInteger(strings[18]);
        int channelCount = trackFormat.getInteger(strings[16]);
        MediaCodec encoder = MediaCodec.createByCodecName(encoderInfo.getName());
        MediaFormat encoderFormat = MediaFormat.createAudioFormat(strings[19], sampleRate, channelCount);
        encoderFormat.setInteger(strings[30], this.bitRate);
        encoderFormat.setInteger(strings[40], sampleRate);
        encoderFormat.setInteger(strings[3], channelCount);
        encoderFormat.setInteger(strings[37], 2);
        encoderFormat.setInteger(strings[6], 64000);
        Log.i(strings[29] + encoderFormat);
        // Flag 1 is MediaCodec.CONFIGURE_FLAG_ENCODE; the decoder below uses 0.
        encoder.configure(encoderFormat, null, null, 1);
        encoder.start();
        ByteBuffer[] encoderInputBuffers = encoder.getInputBuffers();
        ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();
        decoder.configure(trackFormat, null, null, 0);
        decoder.start();
        ByteBuffer[] decoderInputBuffers = decoder.getInputBuffers();
        ByteBuffer[] decoderOutputBuffers = decoder.getOutputBuffers();
        MediaCodec.BufferInfo decodedInfo = new MediaCodec.BufferInfo();
        MediaCodec.BufferInfo encodedInfo = new MediaCodec.BufferInfo();
        int lastProgress = 0;
        if (this.startMs > 0L)
        {
          // Seek mode 0 is SEEK_TO_PREVIOUS_SYNC, so decoding may begin before startMs; those
          // early buffers are dropped further down.
          extractor.seekTo(this.startMs * 1000L, 0);
          Log.i(strings[20] + this.startMs * 1000L + strings[41] + extractor.getSampleTime());
        }
        // ADTS header written in front of every encoded frame
        byte[] header = new byte[7];
        // Bytes 0 and 1 (0xFF, 0xF1) hold the ADTS syncword, MPEG-4 ID, layer 0 and
        // protection-absent, so no CRC follows the header.
        header[0] = -1;
        header[1] = -15;
        byte rateIndex = (byte)sampleRateIndex(sampleRate);
        byte channels = (byte)channelCount;
        // 0x40 sets the profile bits to 01 (AAC LC). The index is shifted into bits 2 to 5, and
        // the top bit of the 3-bit channel configuration goes into bit 0.
        header[2] = 64;
        header[2] = ((byte)(rateIndex << 2 | header[2]));
        header[2] |= channels >> 2;
        header[3] = 0;
        header[4] = 0;
        header[5] = 0;
        // 0xFC supplies the low bits of buffer fullness 0x7FF, and 0 for "raw data blocks minus
        // one", meaning one AAC frame per header.
        header[6] = -4;
        try
        {
          int frameCount = 0;
          int skippedCount = 0;
          boolean inputDone = false;
          boolean inputEnded = false;
          // Each pass feeds at most one sample to the decoder without waiting, then waits up to
          // one second for one decoded buffer and drains whatever the encoder has ready.
          while (!inputDone && !this.cancelled)
          {
            // After the end-of-stream buffer has been queued, no more decoder input is requested.
            int inputIndex = inputEnded ? -1 : decoder.dequeueInputBuffer(0L);
            if (inputIndex >= 0)
            {
              int sampleSize = extractor.readSampleData(decoderInputBuffers[inputIndex], 0);
              if (sampleSize < 0)
              {
                Log.i(strings[5]);
                // Flag 4 is BUFFER_FLAG_END_OF_STREAM; it travels through decodedInfo.flags to the
                // encoder and ends the loop.
                decoder.queueInputBuffer(inputIndex, 0, 0, 0L, 4);
                inputEnded = true;
              }
              else
              {
                decoder.queueInputBuffer(inputIndex, 0, sampleSize, extractor.getSampleTime(), 0);
                extractor.advance();
              }
            }
            int outputIndex = decoder.dequeueOutputBuffer(decodedInfo, 1000000L);
            int progress;
            if (outputIndex >= 0)
            {
              // Buffers earlier than startMs, which the sync seek can produce, are released
              // without encoding and counted in skippedCount.
              if (decodedInfo.presentationTimeUs >= this.startMs * 1000L)
              {
                // The whole decoded buffer is copied into a single encoder input buffer, which
                // assumes the encoder buffer is at least decodedInfo.size bytes.
                int encoderInputIndex = encoder.dequeueInputBuffer(1000000L);
                progress = lastProgress;
                if (encoderInputIndex >= 0)
                {
                  ByteBuffer target = encoderInputBuffers[encoderInputIndex];
                  ByteBuffer source = decoderOutputBuffers[outputIndex];
                  ((Buffer) source).position(decodedInfo.offset);
                  ((Buffer) source).limit(decodedInfo.offset + decodedInfo.size);
                  ((Buffer) target).clear();
                  target.put(source);
                  encoder.queueInputBuffer(encoderInputIndex, 0, decodedInfo.size, decodedInfo.presentationTimeUs, decodedInfo.flags);
                  ((Buffer) source).position(decodedInfo.offset);
                  ((Buffer) source).limit(decodedInfo.offset + decodedInfo.size);
                  // The buffer that crosses endMs is still encoded, and the loop stops after this
                  // pass.
                  if ((this.endMs > 0L) && (decodedInfo.presentationTimeUs > this.endMs * 1000L))
                    inputDone = true;
                  if ((duration != 0L) && (this.progressListener != null))
                  {
                    long startUs = this.startMs <= 0L ? 0L : this.startMs * 1000L;
                    long endUs = this.endMs <= 0L ? duration : this.endMs * 1000L;
                    // For example, startMs 2000 and endMs 12000 give a window of 2,000,000 to
                    // 12,000,000 µs, so a timestamp of 7,000,000 reports 50.
                    int percent = (int)(100L * (decodedInfo.presentationTimeUs - startUs) / (endUs - startUs));
                    if (percent != lastProgress)
                    {
                      // The listener is called only when the percentage changes, and a true reply
                      // cancels the export.
                      this.cancelled = this.progressListener.accept(percent);
                      progress = percent;
                    }
                  }
                }
                // at the end of stream, wait for the frames the encoder still holds
                long drainTimeout = (decodedInfo.flags & 0x4) != 0 ? 1000000L : 0L;
                // Drains until INFO_TRY_AGAIN_LATER (-1). The timeout is 0 normally and one second
                // once the end-of-stream flag is set, so the encoder can flush its last frames.
                int encoderOutputIndex = encoder.dequeueOutputBuffer(encodedInfo, drainTimeout);
                while (encoderOutputIndex != -1)
                {
                  if (encoderOutputIndex >= 0)
                  {
                    ByteBuffer encoded = encoderOutputBuffers[encoderOutputIndex];
                    ((Buffer) encoded).position(encodedInfo.offset);
                    ((Buffer) encoded).limit(encodedInfo.offset + encodedInfo.size);
                    // Codec-config output (flag 2) and empty buffers are dropped, because ADTS
                    // carries no separate config block.
                    if ((encodedInfo.flags & 0x2) == 0 && encodedInfo.size > 0)
                    {
                      frameCount++;
                      // For example, size 371 and offset 0 give frameLength 378, so header[3] gets
                      // 0 in its length bits, header[4] gets 47 (0x2F) and header[5] gets 2 << 5 |
                      // 0x1F = 0x5F.
                      int frameLength = encodedInfo.size - encodedInfo.offset + 7;
                      header[3] = ((byte)(frameLength >> 11 & 0x3 | (channels & 0x3) << 6));
                      header[4] = ((byte)(frameLength >> 3 & 0xFF));
                      header[5] = ((byte)((frameLength & 0x7) << 5 | 0x1F));
                      channel.write(ByteBuffer.wrap(header));
                      channel.write(encoded);
                    }
                    ((Buffer) encoded).clear();
                    encoder.releaseOutputBuffer(encoderOutputIndex, false);
                  }
                  else if (encoderOutputIndex == -3)
                  {
                    encoderOutputBuffers = encoder.getOutputBuffers();
                    Log.i(strings[26]);
                  }
                  else if (encoderOutputIndex == -2)
                  {
                    MediaFormat outputFormat = encoder.getOutputFormat();
                    Log.i(strings[15] + outputFormat);
                  }
                  encoderOutputIndex = encoder.dequeueOutputBuffer(encodedInfo, drainTimeout);
                }
              }
              else
              {
                progress = lastProgress;
                skippedCount++;
              }
              // Every dequeued decoder output buffer is released on both branches, or the decoder
              // would run out of output buffers.
              decoder.releaseOutputBuffer(outputIndex, false);
            }
            else
            {
              progress = lastProgress;
              if (outputIndex == -3)
              {
                decoderOutputBuffers = decoder.getOutputBuffers();
                Log.i(strings[35]);
              }
              else if (outputIndex == -2)
              {
                MediaFormat outputFormat = decoder.getOutputFormat();
                Log.i(strings[4] + outputFormat);
              }
            }
            // decodedInfo keeps its last value when no buffer was dequeued, so this sees the
            // end-of-stream flag only once a buffer carrying it has arrived.
            if ((decodedInfo.flags & 0x4) != 0)
            {
              Log.i(strings[8]);
              break;
            }
            lastProgress = progress;
          }
          Log.i(strings[23] + frameCount + strings[38] + skippedCount);
        }
        finally
        {
          // Runs even when the loop throws, so both codecs and the extractor are released before
          // the exception reaches sneakyThrow.
          decoder.stop();
          decoder.release();
          encoder.stop();
          encoder.release();
          extractor.release();
        }
        try
        {
          // Failures while closing are logged and not thrown, so a cancelled or finished export
          // still returns normally.
          channel.close();
          stream.close();
        }
        catch (IOException e)
        {
          Log.errorWithException(strings[32], e);
        }
        session.release();
        Log.i(strings[44] + session.getPosition() + strings[33] + this.cancelled + strings[34] + this.output.length());
        return;
      }
      Log.w(strings[13]);
      extractor.release();
    }
    catch (Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }

  public boolean isCancelled()
  {
    return this.cancelled;
  }

  // Rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast is erased at run time, so the original throwable leaves unchanged; the
    // RuntimeException return type lets callers write throw.
    throw (T) thrown;
  }
}
