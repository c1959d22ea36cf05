package com.lanvedor.util;

interface NumberCodec {
   String formatNumber(double value, String format);

   double parseNumber(String text);

   // the format of a string that names the contact, fitted to that name
   String adaptFormat(String name, String format);
}
