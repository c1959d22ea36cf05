/*
 * Lets an executor produce a digest string on demand: call delegates to encodeBase64, which takes
 * the digest bytes from the wrapped stream and Base64-encodes them with flags value 2.
 */
package com.dalmelin;

import android.backport.util.Base64;

import java.util.concurrent.Callable;

class Base64EncodingCallable
  implements Callable<String>
{
  final MediaTransferTask owner;
  final DigestInputStream payload;
  
  Base64EncodingCallable(MediaTransferTask owner, DigestInputStream payload)
  {
    this.owner = owner;
    this.payload = payload;
  }
  
  public String encodeBase64()
  {
    byte[] digest = this.payload.getDigest();
    return Base64.encodeToString(digest, 2);
  }

  @Override
  public String call()
  {
    return encodeBase64();
  }
}
