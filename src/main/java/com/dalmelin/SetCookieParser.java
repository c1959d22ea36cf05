/*
 * Reads one header field from an HTTPS connection and pulls two cookie values out of it, keeping
 * each in a field for the getters. Each value runs from just past its name to the next semicolon,
 * or to the end of the header if none follows. parseCookies must run first, or both getters return
 * null; a value whose name is absent also stays null.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

import javax.net.ssl.HttpsURLConnection;

final class SetCookieParser {
   private final HttpsURLConnection connection;
   private String primaryCookie;
   private String secondaryCookie;

   public SetCookieParser(HttpsURLConnection connection) {
      this.connection = connection;
   }

   public SetCookieParser parseCookies() {
      boolean debugMode = DialogToastActivity.debugMode;
      // getHeaderField returns null when the response lacks this header, which leaves both values
      // unset.
      String header = this.connection.getHeaderField(strings[2]);
      if (header != null) {
         String primaryLabel = strings[3];
         int start = header.indexOf(strings[0]);
         if (start >= 0) {
            // The name is found with strings[0] but skipped by the length of strings[4], so those
            // two entries must have equal length for the value to start right after the name.
            start += strings[4].length();
            // Example: in "a=1; b=2" with a name "a=" found at 0, start becomes 2, the semicolon
            // sits at 3, and the value is "1".
            int end = header.indexOf(';', start);
            if (end >= 0) {
               this.primaryCookie = header.substring(start, end);
               // In debug mode the value instead runs to the end of the header, including the
               // semicolon and any later attributes.
               if (debugMode) {
                  this.primaryCookie = header.substring(start);
               }
            } else {
               this.primaryCookie = header.substring(start);
            }
         }

         String secondaryLabel = strings[1];
         // The second name is searched from the start of the header, independent of where the
         // first one was found.
         start = header.indexOf(strings[5]);
         if (start >= 0) {
            start += strings[6].length();
            int end = header.indexOf(';', start);
            if (end >= 0) {
               this.secondaryCookie = header.substring(start, end);
               // Outside debug mode the value stops at the semicolon; in debug mode, or when no
               // semicolon follows, it becomes everything after start.
               if (!debugMode) {
                  return this;
               }
            }

            this.secondaryCookie = header.substring(start);
            return this;
         }
      }

      // Reached when the header is missing or the second name does not occur.
      return this;
   }

   public String getPrimaryCookie() {
      return this.primaryCookie;
   }

   public String getSecondaryCookie() {
      return this.secondaryCookie;
   }
   private static final String[] strings;
   static {
       String[] decoded;
       String string, obfuscated, decrypted;
       int offset;
       offset = -1;
       string = "";
       decoded = new String[7];
       obfuscated = string;
       loop:
       for(;;) {
           decrypted = decrypt( obfuscated );
           switch ( offset ) {
               default:
                   decoded[0] = decrypted;
                   offset = 0;
                   obfuscated = string;
                   continue loop;
               case 0: 
                   decoded[1] = decrypted;
                   offset = 1;
                   obfuscated = string;
                   continue loop;
               case 1: 
                   decoded[2] = decrypted;
                   offset = 2;
                   obfuscated = string;
                   continue loop;
               case 2: 
                   decoded[3] = decrypted;
                   offset = 3;
                   obfuscated = string;
                   continue loop;
               case 3: 
                   decoded[4] = decrypted;
                   offset = 4;
                   obfuscated = string;
                   continue loop;
               case 4: 
                   decoded[5] = decrypted;
                   offset = 5;
                   obfuscated = string;
                   continue loop;
               case 5: 
                   decoded[6] = decrypted;
                   strings = decoded;
                   break;
           }
           break;
       }
   }
   
   // Decodes an obfuscated string literal with a repeating five-value XOR key.
   private static final String decrypt(String string) {
       char[] chars = string.toCharArray();
       for (int i = 0; i < chars.length; i++) {
           int key;
           // The key position cycles with i % 5, so characters 0, 5 and 10 share the same key.
           switch (i % 5) {
               case 0:
                   key = 82;
                   break;
               case 1:
                   key = 127;
                   break;
               case 2:
                   key = 4;
                   break;
               case 3:
                   key = 112;
                   break;
               default:
                   key = 61;
                   break;
           }
           chars[i] = (char) (key ^ chars[i]);
       }
       return GB.StartApp(new String(chars).intern());
   }
   
}
