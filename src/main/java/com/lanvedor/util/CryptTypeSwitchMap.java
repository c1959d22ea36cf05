/*
 * Builds a table from each CryptMode constant's ordinal to a fixed number from 1 to 9. Each entry
 * is set in its own try block, so a constant missing from the CryptMode loaded at runtime raises
 * NoSuchFieldError, which is skipped. That slot then stays zero instead of failing class
 * initialization.
 */
package com.lanvedor.util;

// Maps CryptMode ordinals to switch case indices.
class CryptTypeSwitchMap {

 /**
  * Sized by the runtime count of CryptMode values; any ordinal not assigned below stays 0, which
  * matches none of the numbers 1 to 9.
  */
 static final int[] cryptTypeOrdinals = new int[CryptMode.values().length];

 static {
  try {
   cryptTypeOrdinals[CryptMode.CRYPT1.ordinal()] = 1;
  }
  catch (NoSuchFieldError ignored) {
  }
  try {
   cryptTypeOrdinals[CryptMode.CRYPT2.ordinal()] = 2;
  }
  catch (NoSuchFieldError ignored) {
  }
  try {
   cryptTypeOrdinals[CryptMode.CRYPT3.ordinal()] = 3;
  }
  catch (NoSuchFieldError ignored) {
  }
  try {
   cryptTypeOrdinals[CryptMode.CRYPT4.ordinal()] = 4;
  }
  catch (NoSuchFieldError ignored) {
  }
  try {
   cryptTypeOrdinals[CryptMode.CRYPT5.ordinal()] = 5;
  }
  catch (NoSuchFieldError ignored) {
  }
  try {
   cryptTypeOrdinals[CryptMode.CRYPT6.ordinal()] = 6;
  }
  catch (NoSuchFieldError ignored) {
  }
  try {
   cryptTypeOrdinals[CryptMode.CRYPT7.ordinal()] = 7;
  }
  catch (NoSuchFieldError ignored) {
  }
  try {
   cryptTypeOrdinals[CryptMode.CRYPT8.ordinal()] = 8;
  }
  catch (NoSuchFieldError ignored) {
  }
  try {
   cryptTypeOrdinals[CryptMode.CRYPT9.ordinal()] = 9;
  }
  catch (NoSuchFieldError ignored) {
  }
 }
}
