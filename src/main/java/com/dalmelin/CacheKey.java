/*
 * Map key that pairs a hash string with a byte token, so that keys with equal token bytes and
 * equal strings match in hash-based collections.
 */
package com.dalmelin;

import java.util.Arrays;

final class CacheKey {
  private final byte[] token;
  private final String hash;

  public CacheKey(String string, byte[] byteToken) {
    hash = string;
    token = byteToken;
  }

  @Override
  public boolean equals(Object object) {
    boolean doesEqual = true;
    if (this == object) {
      return doesEqual;
    } else if (object == null) {
      doesEqual = false;
    } else if (getClass() != object.getClass()) {
      doesEqual = false;
    } else {
      CacheKey cacheKey = (CacheKey) object;
      // Tokens compare by content through Arrays.equals, so two distinct arrays with the same
      // bytes are equal; a null hash matches only another null hash.
      if (!Arrays.equals(token, cacheKey.token)) {
        doesEqual = false;
      } else if (null == this.hash) {
        if (cacheKey.hash != null) {
          doesEqual = false;
        }
      } else if (!hash.equals(cacheKey.hash)) {
        doesEqual = false;
      }
    }
    return doesEqual;
  }

  @Override
  public int hashCode() {
    int tokenHashcode = 31;
    // With token hash t and string hash h the result is 31*(31+t)+h; a null hash adds 0, which
    // agrees with equals treating two null hashes as equal.
    int tokenPrime = 31 * (tokenHashcode + Arrays.hashCode(token));
    if (null == hash) {
      tokenHashcode = 0;
    } else {
      tokenHashcode = hash.hashCode();
    }
    return tokenPrime + tokenHashcode;
  }
}
