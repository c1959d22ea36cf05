/*
 * Builds the map image for a location message on a background thread and stores it in the message.
 * onPreExecute registers two location listeners and marks the media as transferring.
 * doInBackground settles on a Location (from the message, cachedLocation or lastLocation), then
 * fetches a map around it and encodes it as JPEG. onPostExecute either saves the image and
 * coordinates or updates the message and may show a dialog in the open conversation. The
 * listeners, hasLocation, cachedLocation, lastLocation and imageBytes carry state between these
 * phases, and finishTransfer ends by removing the listeners; the static helpers can also fetch a
 * map image on their own.
 */
package com.dalmelin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;

import com.gb.atnfas.GB;
import com.lanvedor.MediaData;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class MapImageTask extends AsyncTask {
   /**
    * Twenty-three entries filled once by the static initializer; the code indexes into it for the
    * location service name, provider names, URL pieces and log text.
    */
   private static final String[] strings;
   /**
    * Set to 15 by the static initializer; used by fetchMapJpeg and as the starting zoom of each
    * new task.
    */
   public static int defaultZoom;
   /**
    * Per-task zoom handed to encodeMapJpeg; it can be changed before execute and is clamped to
    * 1..21 when the URL is built.
    */
   public int zoom = defaultZoom;
   LocationListener gpsListener;
   LocationListener networkListener;
   protected final com.dalmelin.protocol.MediaAttachment message;
   private final MediaData mediaData;
   /**
    * Written by resolveLocation on the worker thread and handed to the message in finishTransfer;
    * stays null if no location was chosen or the fetch returned nothing.
    */
   private byte[] imageBytes = null;
   /**
    * True when the constructor found usable coordinates; resolveLocation also polls it while
    * waiting for a fix.
    */
   boolean hasLocation;
   int retryCount = 0;
   private final LocationManager locationManager;
   /**
    * Candidate positions read by resolveLocation: cachedLocation is taken once hasLocation is
    * true, lastLocation is the fallback when the wait ends without it.
    */
   Location cachedLocation = null;
   Location lastLocation = null;
   /**
    * Position the map is drawn around; null until the constructor or resolveLocation sets it, and
    * on success its coordinates are copied back into the message.
    */
   private Location location;

   public MapImageTask(Context context, com.dalmelin.protocol.MediaAttachment message) {
      this.message = message;
      this.mediaData = (MediaData) message.mediaData;
      this.locationManager = (LocationManager)context.getSystemService(strings[18]);
      // Both coordinates must be non-zero: a message with latitude 0.0 or longitude 0.0 gets no
      // preset location, so resolveLocation has to wait for one.
      if(message.latitude != 0.0D) {
         try {
            if(this.message.longitude != 0.0D) {
               this.location = new Location("");
               this.location.setLatitude(this.message.latitude);
               this.location.setLongitude(this.message.longitude);
               this.hasLocation = true;
            }
         } catch (IllegalArgumentException e) {
            throw e;
         }
      }

   }

   /**
    * Same as encodeMapJpeg with defaultZoom, which is 15 unless changed.
    */
   public static byte[] fetchMapJpeg(double lat, double lon) {
      return encodeMapJpeg(lat, lon, defaultZoom);
   }

   public static byte[] encodeMapJpeg(double lat, double lon, int zoom) {
      Bitmap bitmap = fetchMapBitmap(lat, lon, zoom);
      byte[] resultBytes = null;
      // A failed fetch gives a null bitmap, and then null is returned with nothing encoded.
      if(bitmap != null) {
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         // Quality 80; the bitmap is recycled afterwards because only the bytes are kept.
         bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
         resultBytes = stream.toByteArray();

         // Closing a ByteArrayOutputStream has no effect, so ignoring its exception loses nothing.
         try {
            stream.close();
         } catch (IOException e) {
            ;
         }

         bitmap.recycle();
      }

      return resultBytes;
   }

   /**
    * Makes a first image request and crops its centre; only when that response decodes to nothing
    * or to something other than 170x170 does it make a second request that expects a 100x100
    * image.
    */
   public static Bitmap fetchMapBitmap(double lat, double lon, int zoom) {
      BasicHttpParams httpParams = new BasicHttpParams();
      // 15 s to connect and 30 s per read before the request fails with an IOException.
      HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
      HttpConnectionParams.setSoTimeout(httpParams, 30000);
      DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
      InputStream responseStream = null;
      Bitmap smallMap = null;

      boolean shouldFetchHigh = false;
      Bitmap result = null;
      try
      {
          // Zoom is clamped to 1..21, so 0 becomes 1 and 25 becomes 21; the coordinates appear
          // twice in the URL.
          String smallMapUrl = strings[3] + lat + "" + lon +
                  strings[6] + Math.min(21, Math.max(1, zoom)) +
                  strings[9] + lat + "" + lon;
          HttpGet request = new HttpGet(smallMapUrl);
          HttpResponse response = httpClient.execute(request);
          responseStream = response.getEntity().getContent();
          smallMap = BitmapFactory.decodeStream(responseStream, null, MediaUtils.decodeOptions);
          // Throwing here routes a missing or wrongly sized image to the catch with
          // shouldFetchHigh set, while an IOException from execute leaves it false and skips the
          // second request. A correct 170x170 image is cropped at offset 35, leaving 35 pixels on
          // each side: 35 + 100 + 35 = 170.
          if (smallMap == null || smallMap.getWidth() != 170 || smallMap.getHeight() != 170) {
              shouldFetchHigh = true;
              throw new IOException(strings[4]);
          }
          // Crop the 100x100 centre out of the 170x170 image
          result = Bitmap.createBitmap(smallMap, 35, 35, 100, 100);
      }
      catch (IOException e) {
          result = null;
          Log.w(strings[0] + e.toString());
      }
      finally {
          // The full-size source is recycled once cropped, but never when it is the bitmap being
          // returned.
          if(smallMap != null && smallMap != result) {
              smallMap.recycle();
          }
          if (responseStream != null) {
              try {
                  responseStream.close();
              } catch (IOException e) {
              }
          }
      }

      // Reuses the same client and timeouts; this URL also ends with EncodedConstants.urlSuffix.
      if (result == null && shouldFetchHigh) {
          try {
              // Fall back to a second map request
              String highResUrl = strings[2] + lat + "" + lon +
                      "" + Math.min(21, Math.max(1, zoom)) +
                      strings[7] + lat + "" + lon +
                      strings[1] + strings[5] + EncodedConstants.urlSuffix;
              HttpGet httpGet = new HttpGet(highResUrl);
              HttpResponse response = httpClient.execute(httpGet);
              responseStream = response.getEntity().getContent();
              result = BitmapFactory.decodeStream(responseStream, null, MediaUtils.decodeOptions);
              // A missing image or any size other than exactly 100x100 raises an IOException that
              // is logged under its own message below.
              if(result == null || result.getWidth() != 100 || result.getHeight() != 100) {
                  throw new IOException(strings[8]);
              }
          } catch (IOException e) {
              Log.w(strings[10] + e.toString());
          } finally {
              if (responseStream != null) {
                  try {
                      responseStream.close();
                  } catch (IOException e) {
                  }
              }
          }
      }
      return result;
    }

   /**
    * In normal mode the location is taken, in order, from the constructor, from cachedLocation
    * once hasLocation turns true within the wait, then from lastLocation; otherwise it returns
    * false. A true result only means a location was chosen, since imageBytes can still be null.
    * With DialogToastActivity.debugMode set, the breaks are skipped, so unless location was preset
    * every branch is passed through and false is returned.
    */
   public Boolean resolveLocation(Void[] params) {
      boolean debugMode = DialogToastActivity.debugMode;
      int attempts = 0;

      resolved: {
         if(this.location != null) {
            break resolved;
         }

         // Wait up to ten seconds for a listener to report a fix
         do {
            // 40 polls of 250 ms cap the wait at 10 s; with debugMode true the loop condition ends
            // it after a single pass.
            if(this.hasLocation || attempts >= 40) {
               break;
            }

            try {
               // An interrupt only cuts one sleep short; the attempt is still counted.
               Thread.sleep(250L);
            } catch (InterruptedException e) {
               ;
            }

            ++attempts;
         } while(!debugMode);

         if(this.hasLocation) {
            // Only reached when the constructor set no location, so a true hasLocation here came
            // from outside the constructor.
            this.location = this.cachedLocation;
            if(!debugMode) {
               break resolved;
            }
         }

         if(this.lastLocation != null) {
            StringBuilder builder = (new StringBuilder()).append(strings[19]).append(this.lastLocation.toString());
            Log.i(builder.toString());
            this.location = this.lastLocation;
            if(!debugMode) {
               break resolved;
            }
         }

         Log.i(strings[20]);
         return Boolean.valueOf(false);
      }

      // Runs on the worker thread; a null result from the fetch still leads to true below.
      this.imageBytes = encodeMapJpeg(this.location.getLatitude(), this.location.getLongitude(), this.zoom);
      return Boolean.valueOf(true);
   }

   /**
    * Creates each listener at most once, then registers it; a registration rejected with
    * IllegalArgumentException is logged and its listener set to null so stopLocationUpdates skips
    * it.
    */
   void startLocationUpdates() {
      try {
         if(this.gpsListener == null) {
            this.gpsListener = new GpsListener(this);
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         if(this.networkListener == null) {
            this.networkListener = new NetworkListener(this);
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         if(App.instance.getVersion(strings[11]) == 0) {
            // Updates at most every 1000 ms or 1 m of movement, and registration happens only when
            // App.instance.getVersion returns 0 for the given key.
            this.locationManager.requestLocationUpdates(strings[12], 1000L, 1.0F, this.gpsListener);
         }
      } catch (IllegalArgumentException e) {
         StringBuilder builder = (new StringBuilder()).append(strings[13]);
         Log.w(builder.append(e.toString()).toString());
         this.gpsListener = null;
      }

      try {
         if(App.instance.getVersion(strings[15]) == 0) {
            this.locationManager.requestLocationUpdates(strings[16], 1000L, 1.0F, this.networkListener);
         }
      } catch (IllegalArgumentException e) {
         StringBuilder builder = (new StringBuilder()).append(strings[14]);
         Log.w(builder.append(e.toString()).toString());
         this.networkListener = null;
      }

   }

   /**
    * Runs on the UI thread with resolveLocation's result. On success it stores the image and
    * coordinates and saves the message; otherwise it updates the stored message and, if the
    * provider named by strings[17] is disabled, shows dialog 2 in the open conversation for this
    * jid or queues the jid in Conversation.pendingJids. In debug mode a success also runs the
    * failure steps.
    */
   public void finishTransfer(Boolean success) {
      boolean debugMode = DialogToastActivity.debugMode;
      // Cleared first so the flag is off whatever the outcome.
      this.mediaData.transferring = false;

      done: {
         if(success.booleanValue()) {
            this.mediaData.transferred = true;
            // Keep the media data across setData
            MediaData media = (MediaData)this.message.mediaData;
            this.message.length = 1;
            this.message.setData(this.imageBytes);
            // Restores the reference captured above, so the same MediaData, now marked
            // transferred, stays on the message whatever setData does to that field.
            this.message.mediaData = media;
            if(this.location != null) {
               this.message.latitude = this.location.getLatitude();
               this.message.longitude = this.location.getLongitude();
            }
            App.saveMessage(this.message);
            if(!debugMode) {
               break done;
            }
         }

         App.messageStore.updateMessage(this.message, false, -1);
         // When this provider is enabled, the update above is the only failure handling.
         if(this.locationManager.isProviderEnabled(strings[17])) {
            break done;
         }

         ConversationRef current = Conversation.getCurrent();
         // The dialog appears only when the open conversation belongs to this message's jid;
         // otherwise the jid is queued in pendingJids for later.
         if(current.isSet() && current.get().jid.equals(this.message.key.jid)) {
            current.get().showDialog(2);
            if(!debugMode) {
               break done;
            }
         }

         Conversation.pendingJids.add(this.message.key.jid);
      }

      // Every outcome ends here, so the listeners registered in onPreExecute are removed.
      this.stopLocationUpdates();
   }

   /**
    * Each listener is removed only if it exists. It is set to null even when getVersion is
    * non-zero and removeUpdates is skipped, so a later startLocationUpdates creates fresh
    * listeners.
    */
   public void stopLocationUpdates() {
      try {
         if(this.locationManager != null && this.gpsListener != null) {
            try {
               if(App.instance.getVersion(strings[22]) == 0) {
                  this.locationManager.removeUpdates(this.gpsListener);
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            this.gpsListener = null;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         if(this.locationManager != null && this.networkListener != null) {
            if(App.instance.getVersion(strings[21]) == 0) {
               this.locationManager.removeUpdates(this.networkListener);
            }

            this.networkListener = null;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }
   }

   @Override
   public Object doInBackground(Object[] params) {
      // resolveLocation does not read params.
      return this.resolveLocation((Void[])params);
   }

   @Override
   public void onPostExecute(Object result) {
      this.finishTransfer((Boolean)result);
   }

   @Override
   public void onPreExecute() {
      // Listeners start before doInBackground so they can report positions during its wait, then
      // the message is saved as transferring.
      this.startLocationUpdates();
      this.mediaData.transferring = true;
      App.messageStore.updateMessage(this.message, false, -1);
   }

   // Decode the string table
   static {
      // One slot per string the class looks up, indices 0 to 22.
      String[] decoded0 = new String[23];
      int index = 0;
      int state = -1;
      String[] decoded1 = decoded0;
      String cipherText0 = "";

      decode:
      while(true) {
         char[] chars = cipherText0.toCharArray();
         int charCount = chars.length;

         for(int charIndex = 0; charCount > charIndex; ++charIndex) {
            char currentChar = chars[charIndex];
            char decryptionKey;
            // The key cycles in groups of five by character position: positions 0, 5 and 10 use
            // 20, positions 1, 6 and 11 use 21, and so on.
            switch(charIndex % 5) {
               case 0:
                  decryptionKey = 20;
                  break;
               case 1:
                  decryptionKey = 21;
                  break;
               case 2:
                  decryptionKey = 56;
                  break;
               case 3:
                  decryptionKey = 82;
                  break;
               default:
                  decryptionKey = 71;
            }

            chars[charIndex] = (char)(currentChar ^ decryptionKey);
         }

         // Each result is interned and passed through GB.StartApp before it is stored.
         String decryptedString = new String(chars).intern();
         decryptedString = GB.StartApp(decryptedString);
         // state starts at -1, so the first pass takes the default branch and stores slot 0. Each
         // case k then stores slot k + 1 and advances, and case 21 stores slot 22 and leaves the
         // loop, so all 23 slots are filled in order.
         switch(state) {
            case 0:
               decoded1[index] = decryptedString;
               state = 1;
               decoded1 = decoded0;
               cipherText0 = "";
               index = 2;
               continue;
            case 1:
               decoded1[index] = decryptedString;
               state = 2;
               decoded1 = decoded0;
               cipherText0 = "";
               index = 3;
               continue;
            case 2:
               decoded1[index] = decryptedString;
               state = 3;
               decoded1 = decoded0;
               cipherText0 = "";
               index = 4;
               continue;
            case 3:
               decoded1[index] = decryptedString;
               state = 4;
               decoded1 = decoded0;
               cipherText0 = "";
               index = 5;
               continue;
            case 4:
               decoded1[index] = decryptedString;
               state = 5;
               decoded1 = decoded0;
               cipherText0 = "";
               index = 6;
               continue;
            case 5:
               decoded1[index] = decryptedString;
               state = 6;
               decoded1 = decoded0;
               cipherText0 = "";
               index = 7;
               continue;
            case 6:
               decoded1[index] = decryptedString;
               state = 7;
               decoded1 = decoded0;
               cipherText0 = "";
               index = 8;
               continue;
            case 7:
               decoded1[index] = decryptedString;
               state = 8;
               decoded1 = decoded0;
               cipherText0 = "";
               index = 9;
               continue;
            case 8:
               decoded1[index] = decryptedString;
               state = 9;
               decoded1 = decoded0;
               cipherText0 = "";
               index = 10;
               continue;
            case 9:
               decoded1[index] = decryptedString;
               state = 10;
               decoded1 = decoded0;
               cipherText0 = "";
               index = 11;
               continue;
            case 10:
               decoded1[index] = decryptedString;
               state = 11;
               decoded1 = decoded0;
               cipherText0 = "";
               index = 12;
               continue;
            case 11:
               decoded1[index] = decryptedString;
               state = 12;
               decoded1 = decoded0;
               cipherText0 = "";
               index = 13;
               continue;
            case 12:
               decoded1[index] = decryptedString;
               state = 13;
               decoded1 = decoded0;
               cipherText0 = "";
               index = 14;
               continue;
            case 13:
               decoded1[index] = decryptedString;
               state = 14;
               decoded1 = decoded0;
               cipherText0 = "";
               index = 15;
               continue;
            case 14:
               decoded1[index] = decryptedString;
               state = 15;
               decoded1 = decoded0;
               cipherText0 = "";
               index = 16;
               continue;
            case 15:
               decoded1[index] = decryptedString;
               state = 16;
               decoded1 = decoded0;
               cipherText0 = "";
               index = 17;
               continue;
            case 16:
               decoded1[index] = decryptedString;
               state = 17;
               decoded1 = decoded0;
               cipherText0 = "";
               index = 18;
               continue;
            case 17:
               decoded1[index] = decryptedString;
               state = 18;
               decoded1 = decoded0;
               cipherText0 = "";
               index = 19;
               continue;
            case 18:
               decoded1[index] = decryptedString;
               state = 19;
               decoded1 = decoded0;
               cipherText0 = "";
               index = 20;
               continue;
            case 19:
               decoded1[index] = decryptedString;
               state = 20;
               decoded1 = decoded0;
               cipherText0 = "";
               index = 21;
               continue;
            case 20:
               decoded1[index] = decryptedString;
               state = 21;
               decoded1 = decoded0;
               cipherText0 = "";
               index = 22;
               continue;
            case 21:
               decoded1[index] = decryptedString;
               break decode;
            default:
               decoded1[index] = decryptedString;
               state = 0;
               decoded1 = decoded0;
               cipherText0 = "";
               index = 1;
         }
      }
      // defaultZoom is set here, before any instance copies it into zoom.
      strings = decoded0;
      defaultZoom = 15;
   }
}
