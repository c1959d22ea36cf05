/*
 * Thread factory that gives every thread it creates the same fixed name; priority, daemon status
 * and group are left as the Thread constructor sets them from the calling thread.
 */
package com.dalmelin;

import android.support.annotation.NonNull;

import com.gb.atnfas.GB;

import java.util.concurrent.ThreadFactory;

class VoiceThreadFactory implements ThreadFactory {
  private static final String threadName = GB.StartApp(
          "".intern()
  );

  VoiceThreadFactory(VoiceService voiceService) {
    service = voiceService;
  }

  @Override
  public Thread newThread(@NonNull Runnable runnable) {
    return new Thread(runnable, threadName);
  }

  final VoiceService service;
}
