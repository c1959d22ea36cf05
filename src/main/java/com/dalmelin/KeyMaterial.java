/*
 * Holds one set of key material, made up of a cipher key, a MAC key, an IV and a digest key. All
 * four are fixed in the constructor, and each getter hands back the stored array itself, not a
 * copy.
 */
package com.dalmelin;

public class KeyMaterial
{
  public static int counter = 0;
  
  private final byte[] cipherKey;
  private final byte[] digestKey;
  private final byte[] iv;
  private final byte[] macKey;
  
  public KeyMaterial(byte[] cipherKey, byte[] macKey, byte[] iv, byte[] digestKey)
  {
    this.cipherKey = cipherKey;
    this.macKey = macKey;
    this.iv = iv;
    this.digestKey = digestKey;
  }
  
  public byte[] getCipherKey()
  {
    return this.cipherKey;
  }
  
  public byte[] getDigestKey()
  {
    return this.digestKey;
  }
  
  public byte[] getIv()
  {
    return this.iv;
  }
  
  public byte[] getMacKey()
  {
    return this.macKey;
  }
}
