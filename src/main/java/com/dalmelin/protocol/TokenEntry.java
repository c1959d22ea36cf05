/*
 * A mutable holder pairing a tag number with key and value strings.
 */
package com.dalmelin.protocol;

public class TokenEntry {
   public int tag;
   public String key;
   public String value;
}
