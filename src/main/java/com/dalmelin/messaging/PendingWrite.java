/*
 * Holds bytes queued for writing, their IV and an optional Runnable for completion; the
 * annotations mark data and iv as required and onComplete as possibly null.
 */
package com.dalmelin.messaging;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class PendingWrite {
   @Nullable
   Runnable onComplete;
   byte[] data;
   byte[] iv;

   public PendingWrite(@NonNull byte[] data, @NonNull byte[] iv, @Nullable Runnable onComplete) {
      this.data = data;
      this.iv = iv;
      this.onComplete = onComplete;
   }
}
