package com.lanvedor.util;

// Maps CryptType ordinals to switch case indices.
class CryptTypeSwitchMap {

 static final int[] cryptTypeOrdinals = new int[CryptType.values().length];

 static {
  try {
   cryptTypeOrdinals[CryptType.CRYPT1.ordinal()] = 1;
  }
  catch (NoSuchFieldError ignored) {
  }
  try {
   cryptTypeOrdinals[CryptType.CRYPT2.ordinal()] = 2;
  }
  catch (NoSuchFieldError ignored) {
  }
  try {
   cryptTypeOrdinals[CryptType.CRYPT3.ordinal()] = 3;
  }
  catch (NoSuchFieldError ignored) {
  }
  try {
   cryptTypeOrdinals[CryptType.CRYPT4.ordinal()] = 4;
  }
  catch (NoSuchFieldError ignored) {
  }
  try {
   cryptTypeOrdinals[CryptType.CRYPT5.ordinal()] = 5;
  }
  catch (NoSuchFieldError ignored) {
  }
  try {
   cryptTypeOrdinals[CryptType.CRYPT6.ordinal()] = 6;
  }
  catch (NoSuchFieldError ignored) {
  }
  try {
   cryptTypeOrdinals[CryptType.CRYPT7.ordinal()] = 7;
  }
  catch (NoSuchFieldError ignored) {
  }
  try {
   cryptTypeOrdinals[CryptType.CRYPT8.ordinal()] = 8;
  }
  catch (NoSuchFieldError ignored) {
  }
  try {
   cryptTypeOrdinals[CryptType.CRYPT9.ordinal()] = 9;
  }
  catch (NoSuchFieldError ignored) {
  }
 }
}
