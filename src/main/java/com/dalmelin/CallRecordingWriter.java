/*
 * Writes one buffer of call audio to the recording stream for a single debug tap type, then gives
 * the buffer back to the voice-service callback's queue. The shared infos array is indexed by the
 * tap type's ordinal, so it must have a slot for every DebugTapType value; an empty slot is filled
 * on first use. Recording stops when the slot has no output stream or when the file reaches its
 * size limit.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.Voip;
import com.lanvedor.Voip.DebugTapType;
import com.lanvedor.util.Log;

import java.io.IOException;

class CallRecordingWriter implements Runnable {
  private static final String[] strings;

  final VoiceService.VoiceServiceEventCallback callback;

  final Voip.RecordingInfo[] infos;

  final Voip.DebugTapType type;

  final byte[] data;

  /**
   * Only the first length bytes of data are written, so the buffer may be larger than the audio it
   * holds.
   */
  final int length;

  CallRecordingWriter(
    VoiceService.VoiceServiceEventCallback callback,
    Voip.RecordingInfo[] infos,
    Voip.DebugTapType type,
    byte[] data,
    int length) {
    this.callback = callback;
    this.infos = infos;
    this.type = type;
    this.data = data;
    this.length = length;
  }

  @Override
  public void run() {
    Voip.RecordingInfo info = this.infos[this.type.ordinal()];
    if (info == null) {
      this.infos[this.type.ordinal()] = new Voip.RecordingInfo(this.type);
      info = this.infos[this.type.ordinal()];
    }
    // With no stream there is nowhere to write, so recording stops and this buffer is not put back
    // on the queue.
    if (info.getOutputStream() == null) {
      Log.e(strings[1]);
      Voip.stopCallRecording();
      return;
    }
    try {
      info.getOutputStream().write(this.data, 0, this.length);
    } catch (IOException e) {
      Log.errorException(e);
    }
    // The buffer goes back to the queue even when the write threw and only the exception was
    // logged.
    this.callback.bufferQueue.put(this.data);
    // stops once the recording reaches 50 MiB
    if (info.getFile().length() >= 52428800L) {
      Log.i(strings[0]);
      Voip.stopCallRecording();
    }
  }

  // decodes both messages with a five-byte XOR key
  static {
    String[] decoded = new String[2];
    String[] encoded = {"", ""};
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int key;
        switch (i % 5) {
          case 0: key = 115; break;
          case 1: key = 54; break;
          case 2: key = 46; break;
          case 3: key = 51; break;
          default: key = 12; break;
        }
        chars[i] = (char) (key ^ chars[i]);
      }
      decoded[n] = GB.StartApp(new String(chars).intern());
    }
    strings = decoded;
  }
}
