/*
 * Builds and hands out the app's media folder tree under App.dataDir. It has a root holding image,
 * video, thumbnail, profile, sent, status, temp and trash folders, plus private subfolders that
 * carry a marker file. Most accessors call initDirs while the static initialized flag is false, so
 * the first such call creates the whole tree; getStatusDir, getTempDir, getRootDir and getSentDir
 * also re-run ensureDir on every call. The isIn checks match canonical path prefixes, and
 * trimCache prunes the trash folder by age and total size. Folder names, log text and the date
 * pattern come from the table built in the static initializer.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class MediaStorage {
   /**
    * Set true only as the last step of initDirs. The folder fields stay null until then, which is
    * why the accessors check this flag first.
    */
   private static boolean initialized = false;
   private static File imagesDir;
   private static File imagesPrivateDir;
   private static File videosDir;
   private static File profileDir;
   private static File profilePrivateDir;
   private static File thumbsDir;
   private static File thumbsPrivateDir;
   private static File sentDir;
   private static File sentBackupDir;
   private static File rootDir;
   private static File tempDir;
   private static File statusDir;
   private static File trashDir;
   /**
    * Built from strings[31] with Locale.US once the table is complete; getMediaDir formats the
    * current date with it to name video subfolders.
    */
   private static SimpleDateFormat dateFormat;
   /**
    * Holds 32 entries read by index: folder names passed to GB.ChangeFile, log text fragments, the
    * skipped file name at index 16 and the date pattern at index 31.
    */
   private static final String[] strings;

   public static File getStatusDir() {
      if(!initialized) {
         initDirs();
      }

      // Re-ensured on each call, so a status folder removed after init is recreated before it is
      // returned.
      return ensureDir(statusDir);
   }

   /**
    * Picks a folder by type. Type 2 gives images, or a dated video folder when subtype is 1; type
    * 1 gives profile; type 3 gives thumbs; type 9 gives sent. Each uses its private variant when
    * isPrivate is true, and for type 9 that variant is sent backup. Any other type gives the
    * strings[30] folder under App.dataDir. isPrivate also makes ensureDir add the marker file.
    */
   public static File getMediaDir(byte type, int subtype, boolean isPrivate) {
      // With debugMode true none of the branch returns fire, so every call ends at the fallback
      // folder at the bottom.
      boolean debugMode = DialogToastActivity.debugMode;
      if(!initialized) {
         initDirs();
      }

      File dir;
      if(type == 2) {
         if(subtype == 1) {
            // Example: (2, 1, false) yields videosDir joined with GB.ChangeFile of today's date as
            // formatted by dateFormat. It is created if missing and gets no marker, so each date
            // has its own subfolder.
            dir = new File(videosDir, GB.ChangeFile(dateFormat.format(new Date())));
            if(!debugMode) {
               return ensureDir(dir, isPrivate);
            }
         }

         // Type 2 with any other subtype lands here; for example, (2, 0, true) returns
         // imagesPrivateDir after checking its marker file.
         dir = isPrivate?imagesPrivateDir:imagesDir;
         if(!debugMode) {
            return ensureDir(dir, isPrivate);
         }
      }

      if(type == 1) {
         dir = isPrivate?profilePrivateDir:profileDir;
         if(!debugMode) {
            return ensureDir(dir, isPrivate);
         }
      }

      if(type == 3) {
         dir = isPrivate?thumbsPrivateDir:thumbsDir;
         if(!debugMode) {
            return ensureDir(dir, isPrivate);
         }
      }

      if(type == 9) {
         // Private sent media goes to sentBackupDir, which initDirs placed inside sentDir.
         dir = isPrivate?sentBackupDir:sentDir;
         if(!debugMode) {
            return ensureDir(dir, isPrivate);
         }
      }

      // Reached for unrecognised types such as 5, and for every call in debug mode.
      dir = new File(App.dataDir, GB.ChangeFile(strings[30]));
      return ensureDir(dir, isPrivate);
   }

   private static File ensureDir(File dir) {
      return ensureDir(dir, false);
   }

   /**
    * Returns dir after trying to put a folder at that path. The result of mkdirs is not checked,
    * so the path is returned either way. When isEmpty is true it also creates an empty file named
    * by strings[1] inside the folder if that file is absent; an IOException there is only logged.
    */
   private static File ensureDir(File dir, boolean isEmpty) {
      boolean success = false;
      if(dir.exists()) {
         if(dir.isFile()) {
            // A plain file at the path is removed so that mkdirs can put the folder there.
            dir.delete();
         } else if(dir.isDirectory()) {
            success = true;
         }
      }

      if(!success) {
         dir.mkdirs();
      }

      if(isEmpty) {
         File nomediaFile = new File(dir, GB.ChangeFile(strings[1]));
         if(!nomediaFile.exists()) {
            try {
               nomediaFile.createNewFile();
            } catch (IOException e) {
               Log.e(strings[0] + dir + " " + e.toString());
            }
         }
      }

      return dir;
   }

   /**
    * Prunes dir by age and total size and logs each deletion. It logs and returns false when dir
    * is null, missing, not a folder or cannot be listed; otherwise it returns true, even if some
    * deletes failed.
    */
   private static boolean trimOldFiles(File dir, long maxAge, long maxSize) {
      boolean debugMode = DialogToastActivity.debugMode;
      // Logged before the null check, so a null dir prints as null here and is then rejected
      // below.
      Log.i(strings[25] + dir + strings[19] + maxAge / 1000L + strings[17] + maxSize);
      if(dir == null || !dir.exists()) {
         Log.e(strings[22] + dir + strings[29]);
         return false;
      }

      if(!dir.isDirectory()) {
         Log.e(strings[28] + dir + strings[26]);
         return false;
      }

      File[] files = dir.listFiles();
      if(files == null) {
         Log.e(strings[24] + dir + strings[21]);
         return false;
      }

      // The order set by FileLastModifiedComparator decides which files use up the size budget
      // first, and so which files survive when space runs short.
      Arrays.sort(files, new FileLastModifiedComparator());
      long timeLimit = System.currentTimeMillis() - maxAge;
      // Remaining byte budget, reduced by the length of each kept file.
      long currentSize = maxSize;
      // Files newer than the age limit are kept while they fit in the size budget; the rest are deleted.
      for(int i = 0; i < files.length; i++) {
         File f = files[i];
         long length = f.length();
         // Unless debugMode is on, the file named strings[16] is passed over: it is neither
         // counted against the budget nor deleted.
         if(!f.getName().equals(strings[16]) || debugMode) {
            // Example with the default budget of 524288000 bytes: take recent files of 300000000
            // and then 250000000 bytes. The first is kept, leaving 224288000; the second exceeds
            // that and is deleted.
            if(f.lastModified() >= timeLimit && length <= currentSize) {
               currentSize -= length;
               if(!debugMode) {
                  continue;
               }
            }

            if(f.delete()) {
               Log.i(strings[18] + dir + strings[23] + f);
               if(!debugMode) {
                  continue;
               }
            }

            Log.e(strings[27] + dir + strings[20] + f);
         }

         // In debug mode only the first file in sorted order is handled.
         if(debugMode) {
            break;
         }
      }

      return true;
   }

   public static boolean trimCache(boolean cleanAll) {
      // cleanAll passes zero age and zero size, so the cutoff becomes now and the budget 0; only
      // empty files stamped at or after now are kept. Otherwise files younger than 86400000 ms
      // (one day) are kept up to 524288000 bytes (500 MiB) in total.
      return cleanAll?trimOldFiles(getTrashDir(), 0L, 0L):trimOldFiles(getTrashDir(), 86400000L, 524288000L);
   }

   public static File getImagesDir() {
      if(!initialized) {
         initDirs();
      }

      // Returns the cached field without re-ensuring it, unlike getStatusDir, so a folder deleted
      // after init is returned as is.
      return imagesDir;
   }

   /**
    * True when dir's canonical path string starts with the root's; for example, root /d/R and dir
    * /d/R/a.jpg gives true. A null dir gives false. An IOException from getCanonicalPath escapes
    * unwrapped through rethrow.
    */
   public static boolean isInRootDir(File dir) {
      try {
         if(!initialized) {
            initDirs();
         }

         return dir == null?false:dir.getCanonicalPath().startsWith(rootDir.getCanonicalPath());
      } catch (IOException e) {
         throw rethrow(e);
      }
   }

   public static File getVideosDir() {
      if(!initialized) {
         initDirs();
      }

      return videosDir;
   }

   public static boolean isInSentDir(File dir) {
      try {
         if(!initialized) {
            initDirs();
         }

         // Same canonical prefix rule as isInRootDir, but against sentDir, so files in
         // sentBackupDir also match.
         return dir == null?false:dir.getCanonicalPath().startsWith(sentDir.getCanonicalPath());
      } catch (IOException e) {
         throw rethrow(e);
      }
   }

   public static File getThumbsDir() {
      if(!initialized) {
         initDirs();
      }

      return thumbsDir;
   }

   public static boolean isInThumbsDir(File dir) {
      try {
         if(!initialized) {
            initDirs();
         }

         // Also matches thumbsPrivateDir, since it sits inside thumbsDir.
         return dir == null?false:dir.getCanonicalPath().startsWith(thumbsDir.getCanonicalPath());
      } catch (IOException e) {
         throw rethrow(e);
      }
   }

   /**
    * Order matters: rootDir comes first, then its children, then the private folders inside
    * images, thumbs, profile and sent, which read those fields. Videos, trash and the four private
    * folders get the marker file. initialized is set last, so if any step throws, the next
    * accessor call starts the whole sequence over.
    */
   public static void initDirs() {
      rootDir = ensureDir(new File(App.dataDir, GB.ChangeFile(strings[10])));
      imagesDir = ensureDir(new File(rootDir, GB.ChangeFile(strings[4])));
      videosDir = ensureDir(new File(rootDir, GB.ChangeFile(strings[6])), true);
      thumbsDir = ensureDir(new File(rootDir, GB.ChangeFile(strings[13])));
      profileDir = ensureDir(new File(rootDir, GB.ChangeFile(strings[7])));
      sentDir = ensureDir(new File(rootDir, GB.ChangeFile(strings[14])));
      statusDir = ensureDir(new File(rootDir, GB.ChangeFile(strings[12])));
      tempDir = ensureDir(new File(rootDir, GB.ChangeFile(strings[11])));
      trashDir = ensureDir(new File(rootDir, GB.ChangeFile(strings[2])), true);
      imagesPrivateDir = ensureDir(new File(imagesDir, GB.ChangeFile(strings[8])), true);
      thumbsPrivateDir = ensureDir(new File(thumbsDir, GB.ChangeFile(strings[9])), true);
      profilePrivateDir = ensureDir(new File(profileDir, GB.ChangeFile(strings[5])), true);
      sentBackupDir = ensureDir(new File(sentDir, GB.ChangeFile(strings[3])), true);
      initialized = true;
   }

   public static boolean isInProfileDir(File dir) {
      try {
         if(!initialized) {
            initDirs();
         }

         // Also matches profilePrivateDir, which initDirs places inside profileDir.
         return dir == null?false:dir.getCanonicalPath().startsWith(profileDir.getCanonicalPath());
      } catch (IOException e) {
         throw rethrow(e);
      }
   }

   public static File getTempDir() {
      if(!initialized) {
         initDirs();
      }

      // Re-ensured on each call, so a temp folder removed after init is recreated.
      return ensureDir(tempDir);
   }

   public static File getRootDir() {
      if(!initialized) {
         initDirs();
      }

      return ensureDir(rootDir);
   }

   public static File getAppDataDir() {
      // Neither runs initDirs nor creates anything; it only builds App.dataDir joined with
      // GB.ChangeFile(strings[15]).
      return new File(App.dataDir, GB.ChangeFile(strings[15]));
   }

   public static File getTrashDir() {
      if(!initialized) {
         initDirs();
      }

      // Not re-ensured; if the trash folder is gone, trimOldFiles logs that and returns false.
      return trashDir;
   }

   public static File getSentDir() {
      if(!initialized) {
         initDirs();
      }

      return ensureDir(sentDir);
   }

   public static File getProfileDir() {
      if(!initialized) {
         initDirs();
      }

      return profileDir;
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original checked exception propagates. T is inferred as
      // RuntimeException at each call, so callers need no throws clause, and the return type lets
      // them write throw rethrow(e).
      throw (T) thrown;
   }

   // Decodes the obfuscated string table.
   static {
      // Fills 32 slots one pass at a time. Every pass XORs each char of the working string with a
      // key that cycles through positions mod 5, interns the result and passes it to GB.StartApp.
      // The default branch handles the first pass (slot 0). Case k writes slot k+1 and sets state
      // to k+1; case 30 writes slot 31, publishes the array and leaves the loop.
      String[] decoded = new String[32];
      String encoded = "";
      byte state = -1;
      String[] target = decoded;
      byte index = 0;

      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            byte key;
            switch(pos % 5) {
            case 0:
               key = 20;
               break;
            case 1:
               key = 48;
               break;
            case 2:
               key = 127;
               break;
            case 3:
               key = 69;
               break;
            default:
               key = 110;
            }

            chars[pos] = (char)(ch ^ key);
         }

         String interned = (new String(chars)).intern();
         String value = GB.StartApp(interned);
         switch(state) {
         case 0:
            target[index] = value;
            state = 1;
            encoded = "";
            index = 2;
            target = decoded;
            break;
         case 1:
            target[index] = value;
            state = 2;
            encoded = "";
            index = 3;
            target = decoded;
            break;
         case 2:
            target[index] = value;
            state = 3;
            encoded = "";
            index = 4;
            target = decoded;
            break;
         case 3:
            target[index] = value;
            state = 4;
            encoded = "";
            index = 5;
            target = decoded;
            break;
         case 4:
            target[index] = value;
            state = 5;
            encoded = "";
            index = 6;
            target = decoded;
            break;
         case 5:
            target[index] = value;
            state = 6;
            encoded = "";
            index = 7;
            target = decoded;
            break;
         case 6:
            target[index] = value;
            state = 7;
            encoded = "";
            index = 8;
            target = decoded;
            break;
         case 7:
            target[index] = value;
            state = 8;
            encoded = "";
            index = 9;
            target = decoded;
            break;
         case 8:
            target[index] = value;
            state = 9;
            encoded = "";
            index = 10;
            target = decoded;
            break;
         case 9:
            target[index] = value;
            state = 10;
            encoded = "";
            index = 11;
            target = decoded;
            break;
         case 10:
            target[index] = value;
            state = 11;
            encoded = "";
            index = 12;
            target = decoded;
            break;
         case 11:
            target[index] = value;
            state = 12;
            encoded = "";
            index = 13;
            target = decoded;
            break;
         case 12:
            target[index] = value;
            state = 13;
            encoded = "";
            index = 14;
            target = decoded;
            break;
         case 13:
            target[index] = value;
            state = 14;
            encoded = "";
            index = 15;
            target = decoded;
            break;
         case 14:
            target[index] = value;
            state = 15;
            encoded = "";
            index = 16;
            target = decoded;
            break;
         case 15:
            target[index] = value;
            state = 16;
            encoded = "";
            index = 17;
            target = decoded;
            break;
         case 16:
            target[index] = value;
            state = 17;
            encoded = "";
            index = 18;
            target = decoded;
            break;
         case 17:
            target[index] = value;
            state = 18;
            encoded = "";
            index = 19;
            target = decoded;
            break;
         case 18:
            target[index] = value;
            state = 19;
            encoded = "";
            index = 20;
            target = decoded;
            break;
         case 19:
            target[index] = value;
            state = 20;
            encoded = "";
            index = 21;
            target = decoded;
            break;
         case 20:
            target[index] = value;
            state = 21;
            encoded = "";
            index = 22;
            target = decoded;
            break;
         case 21:
            target[index] = value;
            state = 22;
            encoded = "";
            index = 23;
            target = decoded;
            break;
         case 22:
            target[index] = value;
            state = 23;
            encoded = "";
            index = 24;
            target = decoded;
            break;
         case 23:
            target[index] = value;
            state = 24;
            encoded = "";
            index = 25;
            target = decoded;
            break;
         case 24:
            target[index] = value;
            state = 25;
            encoded = "";
            index = 26;
            target = decoded;
            break;
         case 25:
            target[index] = value;
            state = 26;
            encoded = "";
            index = 27;
            target = decoded;
            break;
         case 26:
            target[index] = value;
            state = 27;
            encoded = "";
            index = 28;
            target = decoded;
            break;
         case 27:
            target[index] = value;
            state = 28;
            encoded = "";
            index = 29;
            target = decoded;
            break;
         case 28:
            target[index] = value;
            state = 29;
            encoded = "";
            index = 30;
            target = decoded;
            break;
         case 29:
            target[index] = value;
            state = 30;
            encoded = "";
            index = 31;
            target = decoded;
            break;
         case 30:
            target[index] = value;
            strings = decoded;
            // Built here, in the last pass, because the pattern sits in slot 31 and strings was
            // only assigned on the line above.
            dateFormat = new SimpleDateFormat(strings[31], Locale.US);
            break decode;
         default:
            target[index] = value;
            state = 0;
            encoded = "";
            index = 1;
            target = decoded;
         }
      }
   }
}
