/*
 * Packs a list of files into one zip archive and returns the archive File. It returns null when
 * there is nothing to pack or when writing or closing fails. The archive goes either in
 * App.dataDir or in the image loader's directory, under a name produced by GB.ChangeFile. Each
 * input becomes one flat entry named by its bare file name. Two inputs with the same name in
 * different directories therefore give duplicate entry names; ZipOutputStream rejects these with a
 * ZipException, which is an IOException, so the call returns null.
 */
package com.lanvedor.util;

import com.gb.atnfas.GB;
import com.dalmelin.App;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileZipper
{
  /**
   * Entries 2 and 3 go to GB.ChangeFile for the archive name; the other entries prefix log
   * messages.
   */
  private static final String[] strings;
  
  // Decodes the string table.
  static
  {
    String[] table = new String[9];
    String str = "";
    int i = -1;
    int j = 0;
    String[] decoded = table;
    while (true)
    {
      char[] chars = str.toCharArray();
      int k = chars.length;
      for (int m = 0; k > m; m++)
      {
        char c = chars[m];
        int key;
        switch (m % 5)
        {
        case 0: 
          key = 116;
          break;
        case 1: 
          key = 50;
          break;
        case 2: 
          key = 50;
          break;
        case 3: 
          key = 68;
          break;
        default: 
          key = 119;
        }
        chars[m] = ((char)(key ^ c));
      }
      str = new String(chars).intern();
      str = GB.StartApp(str);
      switch (i)
      {
      case 0: 
        table[j] = str;
        str = "";
        j = 2;
        table = decoded;
        i = 1;
        continue;
      case 1: 
        table[j] = str;
        str = "";
        j = 3;
        table = decoded;
        i = 2;
        continue;
      case 2: 
        table[j] = str;
        str = "";
        j = 4;
        table = decoded;
        i = 3;
        continue;
      case 3: 
        table[j] = str;
        j = 5;
        table = decoded;
        str = "";
        i = 4;
        continue;
      case 4: 
        table[j] = str;
        j = 6;
        str = "";
        i = 5;
        table = decoded;
        continue;
      case 5: 
        table[j] = str;
        j = 7;
        str = "";
        i = 6;
        table = decoded;
        continue;
      case 6: 
        table[j] = str;
        j = 8;
        str = "";
        i = 7;
        table = decoded;
        continue;
      case 7: 
        table[j] = str;
        strings = decoded;
        break;
      default: 
        table[j] = str;
        j = 1;
        table = decoded;
        str = "";
        i = 0;
        continue;
      }
      break;
    }
  }
  
  public static File zipFiles(List<File> files, boolean useDataDir)
  {
    // App.dataDir must be set even when useDataDir is false and the image loader's directory is
    // used instead.
    if ((files == null) || (App.dataDir == null) || (files.size() == 0)) {
      return null;
    }
    int mode = Log.mode;
    File zipFile;
    ZipOutputStream zipStream = null;
    BufferedInputStream inputStream = null;
    try
    {
      if (useDataDir) {
        zipFile = new File(App.dataDir, GB.ChangeFile(strings[2]));
      } else {
        zipFile = new File(App.imageLoader.getDirectory(), GB.ChangeFile(strings[3]));
      }
      // If opening the FileOutputStream throws, zipStream stays null, so the catch block has no
      // stream to close and returns null.
      zipStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
      // One buffer is reused for every entry, and each file is copied in chunks of at most 16384
      // bytes until read returns -1.
      byte[] buffer = new byte[16384];
      Iterator<File> iterator = files.iterator();
      while (iterator.hasNext())
      {
        File entryFile = iterator.next();
        inputStream = new BufferedInputStream(new FileInputStream(entryFile), 16384);
        // Only getName() is stored, so any directory structure of the inputs is flattened.
        zipStream.putNextEntry(new ZipEntry(entryFile.getName()));
        do
        {
          int count = inputStream.read(buffer, 0, 16384);
          if (count == -1) {
            break;
          }
          zipStream.write(buffer, 0, count);
        } while (mode == 0);
        inputStream.close();
        // Nulled after closing so that the cleanup code after the try does not close it a second
        // time.
        inputStream = null;
        if (mode != 0) {
          break;
        }
      }
    }
    catch (IOException e)
    {
      // On an I/O failure both streams are closed best-effort, each close failure is logged under
      // its own prefix, and null is returned.
      Log.e(strings[0] + e.toString());
      if (inputStream != null) {
        try
        {
          inputStream.close();
        }
        catch (IOException closeError)
        {
          Log.e(strings[5] + closeError.toString());
        }
      }
      if (zipStream != null) {
        try
        {
          zipStream.close();
        }
        catch (IOException closeError)
        {
          Log.e(strings[8] + closeError.toString());
        }
      }
      return null;
    }
    catch (Throwable t)
    {
      // Any other Throwable gets the same best-effort closing and is then rethrown unchanged
      // rather than turned into null.
      if (inputStream != null) {
        try
        {
          inputStream.close();
        }
        catch (IOException closeError)
        {
          Log.e(strings[7] + closeError.toString());
        }
      }
      if (zipStream != null) {
        try
        {
          zipStream.close();
        }
        catch (IOException closeError)
        {
          Log.e(strings[1] + closeError.toString());
        }
      }
      throw t;
    }
    // After a normal run inputStream is already null, so this close only matters if the loop was
    // left early.
    if (inputStream != null) {
      try
      {
        inputStream.close();
      }
      catch (IOException e)
      {
        Log.e(strings[4] + e.toString());
        zipFile = null;
      }
    }
    if (zipStream != null) {
      try
      {
        // Closing the ZipOutputStream finishes the archive by writing its central directory. A
        // failure here leaves the archive unusable, so null is returned instead of the file.
        zipStream.close();
      }
      catch (IOException e)
      {
        Log.e(strings[6] + e.toString());
        zipFile = null;
      }
    }
    return zipFile;
  }
}
