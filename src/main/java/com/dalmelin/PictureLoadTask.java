/*
 * Applies a fetched profile picture to a contact. The request's bytes are written as the full
 * photo when mode is 1, or as the thumbnail when mode is 2. Stored version numbers are then
 * reconciled with the request's version. If a fetch start time was recorded, timing stats are
 * reported. When new bytes arrived, an update is posted to the app's handler.
 */
package com.dalmelin;

import android.os.SystemClock;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.PictureFetchResult;
import com.lanvedor.fieldstats.PictureSize;
import com.lanvedor.util.Log;

class PictureLoadTask
  implements Runnable
{
  private static final String[] strings;
  
  static
  {
    // Four log fragments fill the array in a small state machine: step -1 fills slot 0, step 0
    // fills slot 1, step 1 fills slot 2, and step 2 fills slot 3 and leaves the loop. Each pass
    // XORs chars by index mod 5 before GB.StartApp.
    String[] decodedStrings = new String[4];
    String str = "";
    int step = -1;
    int index = 0;
    decode:
    for (;;)
    {
      char[] chars = str.toCharArray();
      int j = chars.length;
      for (int i = 0; j > i; i++)
      {
        int k = chars[i];
        switch (i % 5)
        {
        default: 
          k ^= 0x37;
          break;
        case 0: 
          k ^= 0x16;
          break;
        case 1: 
          k ^= 0x39;
          break;
        case 2: 
          k ^= 0x30;
          break;
        case 3: 
          k ^= 0x12;
        }
        chars[i] = ((char)k);
      }
      String decoded = GB.StartApp(new String(chars).intern());
      switch (step)
      {
      case 0: 
        decodedStrings[index] = decoded;
        str = "";
        index = 2;
        step = 1;
        break;
      case 1: 
        decodedStrings[index] = decoded;
        str = "";
        index = 3;
        step = 2;
        break;
      case 2: 
        decodedStrings[index] = decoded;
        break decode;
      default: 
        decodedStrings[index] = decoded;
        str = "";
        index = 1;
        step = 0;
      }
    }
    strings = decodedStrings;
  }
  
  PictureLoadTask(MessageEventHandler pictureLoader, TypedValue2 pictureRequest)
  {
    loader = pictureLoader;
    request = pictureRequest;
  }
  
  public void run()
  {
    boolean debug = DialogToastActivity.debugMode;
    Contact contact = App.contactStore.getContact(request.label);
    byte[] fullPhoto;
    if (request.mode == 1) {
      fullPhoto = request.data;
    } else {
      fullPhoto = null;
    }
    byte[] thumbPhoto;
    if (request.mode == 2) {
      thumbPhoto = request.data;
    } else {
      thumbPhoto = null;
    }
    contact.writePhotos(fullPhoto, thumbPhoto);
    // On a version mismatch the stored file is dropped unless it is newer than the request
    int fullVersion = contact.fullPhotoVersion;
    fullCheck:
    {
      if (fullPhoto != null)
      {
        // New bytes for this size take the request's version directly, so outside debug mode no
        // mismatch check runs.
        fullVersion = request.kind;
        if (!debug) {
          break fullCheck;
        }
      }
      if (fullVersion != request.kind) {
        // With stored version 7 and request 5, the older request only logs and the file stays.
        // With stored 5 and request 7, the file is deleted and the version reset to 0.
        if (request.kind < fullVersion)
        {
          Log.e(strings[0] + request.kind + strings[3] + fullVersion);
          if (debug)
          {
            contact.getPhotoFile().delete();
            fullVersion = 0;
          }
        }
        else
        {
          contact.getPhotoFile().delete();
          fullVersion = 0;
        }
      }
    }
    // The thumbnail version goes through the same rule as above, with its own log fragments and
    // file.
    int thumbVersion = contact.thumbPhotoVersion;
    thumbCheck:
    {
      if (thumbPhoto != null)
      {
        thumbVersion = request.kind;
        if (!debug) {
          break thumbCheck;
        }
      }
      if (thumbVersion != request.kind) {
        if (request.kind < thumbVersion)
        {
          Log.e(strings[1] + request.kind + strings[2] + thumbVersion);
          if (debug)
          {
            contact.getFullPhotoFile().delete();
            thumbVersion = 0;
          }
        }
        else
        {
          contact.getFullPhotoFile().delete();
          thumbVersion = 0;
        }
      }
    }
    contact.setPhotoVersions(fullVersion, thumbVersion);
    Long startTime;
    if (request.mode == 1) {
      // The start time comes from a different store for each size; when mode is neither 1 nor 2,
      // no stats are reported.
      startTime = App.communicationFailures.getTimestamp1(contact.rawJid);
    } else if (request.mode == 2) {
      startTime = App.errorLogger.getTimestamp1(contact.rawJid);
    } else {
      startTime = null;
    }
    if (startTime != null) {
      // A null payload counts as unchanged with size 0; otherwise the byte count is reported.
      // Elapsed time is measured on the elapsedRealtime clock from the stored start.
      FieldStatsReporter.reportEvent(App.getApplication(), request.data == null ? PictureFetchResult.OK_DID_NOT_CHANGE : PictureFetchResult.OK_GOT_PICTURE, request.mode == 1 ? PictureSize.FULL : PictureSize.THUMB, SystemClock.elapsedRealtime() - startTime.longValue(), request.data == null ? 0L : request.data.length);
    }
    if ((fullPhoto != null) || (thumbPhoto != null)) {
      // Posting to the app handler moves the follow-up onto that handler's thread; nothing is
      // posted when no bytes were written.
      App.instance.getHandler().post(new DeferredAppUpdate(this, contact));
    }
  }
  
  final MessageEventHandler loader;
  final TypedValue2 request;
}
