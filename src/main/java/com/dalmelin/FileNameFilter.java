/*
 * Accepts files whose names start with a fixed prefix and whose characters from index 3 onward are
 * ASCII digits. Rejected names may raise the shared FilterCounter.count.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

import java.io.File;
import java.io.FileFilter;

final class FileNameFilter implements FileFilter {
   private static final String prefix;

   static {
      String encoded = "";
      char[] chars = encoded.toCharArray();
      int length = chars.length;

      for(int pos = 0; length > pos; ++pos) {
         char ch = chars[pos];
         char key;
         switch(pos % 5) {
         case 0:
            key = 26;
            break;
         case 1:
            key = 127;
            break;
         case 2:
            key = 44;
            break;
         case 3:
            key = 4;
            break;
         default:
            key = 2;
         }

         chars[pos] = (char)(ch ^ key);
      }

      prefix = GB.StartApp((new String(chars)).intern());
   }

   public boolean accept(File file) {
      // Reads the shared counter once on entry, and that copy decides both the loop's early exit
      // and the value that is later incremented.
      int counter = FilterCounter.count;
      final String name = file.getName();
      if(name.startsWith(prefix)) {
         // Scanning starts at index 3 whatever the prefix length, and characters below 48 ('0') or
         // above 57 ('9') reject the file; a name of three characters or fewer skips the loop and
         // is accepted.
         for(int pos = 3; pos < name.length(); ++pos) {
            if(name.charAt(pos) < 48) {
               return false;
            }

            if(name.charAt(pos) > 57) {
               return false;
            }

            // When the counter read on entry is nonzero, only the character at index 3 is checked
            // before the file is accepted.
            if(counter != 0) {
               break;
            }
         }

         return true;
      } else {
         // A non-matching name raises the shared counter only while
         // WAAppCompatActivity.visibleFlag is set.
         if(WAAppCompatActivity.visibleFlag) {
            FilterCounter.count = counter + 1;
         }

         return false;
      }
   }
}
