/*
 * Base for audio recorders: create picks a concrete subclass from the requested format and the
 * device's SDK level, manufacturer and model, and callers then drive the result through prepare,
 * start and the abstract close, flush and release. prepare and start just delegate to open and
 * flush, so subclasses supply the work. file, mode and sampleRate are protected and are not
 * assigned in this class.
 */
package com.dalmelin;

import android.os.Build;

import com.gb.atnfas.GB;

import java.io.File;
import java.io.IOException;

public abstract class FileHandler {
   /**
    * Ten texts compared against the format, manufacturer and model in create; written once by the
    * static block.
    */
   private static final String[] strings;
   public static int instanceCount;
   protected File file;
   protected int mode;
   protected int sampleRate;

   static {
      // Same filling scheme as a per-position XOR with a key that repeats every five characters:
      // step advances from -1 to 8, writing indexes 0 through 9 in order, and the table is
      // published after the last one.
      String[] table = new String[10];
      String encoded = "";
      int step = -1;
      String[] result = table;
      int index = 0;

      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            int mask;
            switch(pos % 5) {
            case 0:
               mask = 115;
               break;
            case 1:
               mask = 73;
               break;
            case 2:
               mask = 5;
               break;
            case 3:
               mask = 71;
               break;
            default:
               mask = 24;
            }

            chars[pos] = (char)(mask ^ ch);
         }

         String decoded = GB.StartApp((new String(chars)).intern());
         switch(step) {
         case 0:
            table[index] = decoded;
            encoded = "";
            index = 2;
            table = result;
            step = 1;
            continue;
         case 1:
            table[index] = decoded;
            encoded = "";
            index = 3;
            table = result;
            step = 2;
            continue;
         case 2:
            table[index] = decoded;
            index = 4;
            table = result;
            encoded = "";
            step = 3;
            continue;
         case 3:
            table[index] = decoded;
            encoded = "";
            step = 4;
            index = 5;
            table = result;
            continue;
         case 4:
            table[index] = decoded;
            index = 6;
            table = result;
            encoded = "";
            step = 5;
            continue;
         case 5:
            table[index] = decoded;
            index = 7;
            encoded = "";
            step = 6;
            table = result;
            continue;
         case 6:
            table[index] = decoded;
            index = 8;
            encoded = "";
            step = 7;
            table = result;
            continue;
         case 7:
            table[index] = decoded;
            index = 9;
            encoded = "";
            step = 8;
            table = result;
            continue;
         case 8:
            table[index] = decoded;
            strings = result;
            break;
         default:
            table[index] = decoded;
            encoded = "";
            index = 1;
            table = result;
            step = 0;
            continue;
         }
         break;
      }
   }

   public static FileHandler create(String path, String format) {
      Object handler;
      // Branches are tried in order and the first match wins: a format match gives an Opus
      // recorder on the path plus a suffix with mode 1; on SDK 16 or later, the first manufacturer
      // (minus three excluded models) gives an AAC recorder with audio source 5; a second
      // manufacturer whose model contains a given text (minus two models) gives an AAC recorder
      // with its default source; otherwise an AudioRecorder receives the format.
      if(strings[9].equals(format)) {
         handler = new OpusVoiceRecorder(path + strings[2], 1);
      } else if(Build.VERSION.SDK_INT >= 16 && Build.MANUFACTURER.equals(strings[6]) && !Build.MODEL.equals(strings[8]) && !Build.MODEL.equals(strings[4]) && !Build.MODEL.equals(strings[1])) {
         handler = new AacFileRecorder(path);
         ((AacFileRecorder)handler).setAudioSource(5);
      } else if(Build.VERSION.SDK_INT >= 16 && Build.MANUFACTURER.equals(strings[0]) && Build.MODEL.contains(strings[3]) && !Build.MODEL.equals(strings[7]) && !Build.MODEL.equals(strings[5])) {
         handler = new AacFileRecorder(path);
      } else {
         handler = new AudioRecorder(path, format);
      }

      return (FileHandler)handler;
   }

   public abstract void close();

   public abstract void flush();

   /**
    * Returns whatever the subclass stored; null until a subclass assigns it.
    */
   public File getFile() {
      return this.file;
   }

   public abstract void open();

   /** Prepares the recording ({@link #open}); a recorder that cannot be set up fails with an I/O error. */
   public void prepare() throws IOException {
      open();
   }

   /** Starts the recording ({@link #flush}). */
   public void start() throws IOException {
      flush();
   }

   public abstract void release();
}
