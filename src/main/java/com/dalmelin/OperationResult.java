/*
 * Immutable outcome of a download: a DownloadResult plus an optional message, a cached flag and a
 * start time on the elapsedRealtime clock, used to report how long the download took.
 */
package com.dalmelin;

import android.os.SystemClock;

final class OperationResult
{
  public final String message;
  public final DownloadResult result;
  private final long startedAt;
  public final boolean cached;

  public OperationResult(DownloadResult result)
  {
    // A start time of -1 marks the timing as unknown, so getElapsedTime returns 0.
    this(result, null, false, -1L);
  }

  public OperationResult(DownloadResult result1, String message1, boolean cached1, long startedAt1)
  {
    result = result1;
    message = message1;
    cached = cached1;
    startedAt = startedAt1;
  }

  public boolean isSuccess()
  {
    return result == DownloadResult.SUCCESS;
  }

  public long getElapsedTime()
  {
    // startedAt must come from SystemClock.elapsedRealtime; e.g. a start of 1000 and a current
    // value of 1500 give 500.
    if (startedAt >= 0L)
      return SystemClock.elapsedRealtime() - startedAt;
    return 0L;
  }

  @Override
  public String toString()
  {
    return result.toString();
  }
}
