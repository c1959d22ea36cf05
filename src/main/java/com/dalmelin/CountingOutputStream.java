package com.dalmelin;

import android.support.annotation.NonNull;

import java.io.OutputStream;

/**
 * {@link OutputStream} care contorizeaza in statistici octetii scrisi
 */
public class CountingOutputStream extends OutputStream
{
   /**
    * Fluxul tinta pentru scrieri
    */
   final OutputStream out;

   /**
    * Tipul de statistica
    */
   @ConfigAnnotation
   final int statType;

   /**
    * Constructor CountingOutputStream
    * @param io Fluxul tinta pentru scrieri
    * @param i1 Tipul de statistica
    */
   public CountingOutputStream(OutputStream io, @ConfigAnnotation int i1)
   {
      statType = i1;
      out = io;
   }

   @Override
   public void write(int value) {
      try {
         out.write(value);
         StatisticsManager.recordSentBytes(1L, statType);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   @Override
   public void write(@NonNull byte[] buffer)
 {
      try {
         out.write(buffer);
         StatisticsManager.recordSentBytes(buffer.length, statType);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   @Override
   public void write(@NonNull byte[] buffer, int offset, int count) {
      try {
         out.write(buffer, offset, count);
         StatisticsManager.recordSentBytes(count, statType);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Arunca mai departe exceptia (inclusiv IOException) fara a o declara
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

}
