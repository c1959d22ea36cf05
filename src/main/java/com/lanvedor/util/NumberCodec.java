package com.lanvedor.util;

interface NumberCodec {
   String formatNumber(double value, String format);

   double parseNumber(String text);
}
