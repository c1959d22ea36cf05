/*
 * Runs a foreground service that shows a progress notification while queued media messages are
 * prepared and sent. The static pendingMessages map is shared with MediaTranscodeListener, which
 * scheduleTranscodes submits to the message store. Each onStartCommand snapshots that map under
 * its lock and rebuilds the notification from the snapshot. The text depends on how many messages
 * are queued and how many chats and media types they span; for a single message it also reflects
 * transcode and upload progress. The first start posts through startForeground, later starts
 * re-notify only on change, and an empty map stops the service.
 */
package com.dalmelin;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class MediaTranscodeService
  extends Service
{
  private static final String[] strings;
  /**
   * Map of queued MediaAttachment values. Every access must synchronize on the map itself because
   * another thread writes it.
   */
  private static final HashMap pendingMessages = new HashMap();
  /**
   * lastContentText and lastProgress hold what was last posted, so an identical update can skip
   * notify.
   */
  private String lastContentText;
  private int lastProgress = -1;
  /**
   * Set on the first start command and cleared in onDestroy when the foreground notification is
   * removed.
   */
  private boolean foreground = false;
  
  static
  {
    String[] arrayOfString = new String[2];
    for (int i = 0; i < arrayOfString.length; i++)
    {
      char[] arrayOfChar = "".toCharArray();
      int k = arrayOfChar.length;
      for (int m = 0; k > m; m++)
      {
        char n = arrayOfChar[m];
        int i2;
        switch (m % 5)
        {
        case 0: 
          i2 = 50;
          break;
        case 1: 
          i2 = 49;
          break;
        case 2: 
          i2 = 81;
          break;
        case 3: 
          i2 = 13;
          break;
        default: 
          i2 = 47;
          break;
        }
        arrayOfChar[m] = ((char)(i2 ^ n));
      }
      arrayOfString[i] = GB.StartApp(new String(arrayOfChar).intern());
    }
    strings = arrayOfString;
  }
  
  private void configureNotification(NotificationCompat.Builder builder, int progress, String text, boolean wasForeground)
  {
    builder.setCategory(strings[1]);
    builder.setSmallIcon(android.R.drawable.stat_sys_upload);
    builder.setWhen(System.currentTimeMillis());
    builder.setContentTitle(getString(R.string.app_name));
    if (progress >= 0) {
      // Progress 0 shows an indeterminate bar until real progress arrives, while -1 adds no bar at
      // all.
      builder.setProgress(100, progress, progress == 0);
    }
    builder.setContentText(text);
    // The ticker is set only on the first post, so later updates do not show it again.
    if (!wasForeground) {
      builder.setTicker(text);
    }
  }
  
  static HashMap getPendingMessages()
  {
    return pendingMessages;
  }
  
  public static void scheduleTranscodes()
  {
    // The transcode work runs on the message store's executor, not on the caller's thread.
    App.messageStore.execute(new MediaTranscodeListener());
  }
  
  @Override
  public IBinder onBind(Intent intent)
  {
    // The service cannot be bound and is driven only by start intents.
    return null;
  }
  
  @Override
  public void onDestroy()
  {
    if (this.foreground)
    {
      this.foreground = false;
      stopForeground(true);
    }
  }
  
  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    boolean debugMode = DialogToastActivity.debugMode;
    // a copy: MediaTranscodeListener changes the map, under its lock, on another thread
    HashMap pending;
    synchronized (pendingMessages)
    {
      pending = new HashMap(pendingMessages);
    }
    // With nothing pending, the service stops itself and returns START_NOT_STICKY (2), so the
    // system does not restart it.
    if (pending.isEmpty())
    {
      stopSelf();
      if (!debugMode) {
        return 2;
      }
    }
    // The old value is kept so later steps know whether this is the first post, which must go
    // through startForeground.
    boolean wasForeground = this.foreground;
    this.foreground = true;
    int progress = -1;
    HashSet types = new HashSet();
    Intent contentIntent;
    String contentText;
    collect:
    {
      // A single message gets a singular text naming its contact and may show a progress bar.
      // Outside debug mode it skips the grouping below.
      if (pending.size() == 1)
      {
        MediaAttachment message = (MediaAttachment)pending.values().iterator().next();
        ContactRecord contact = App.contactStore.getContact(message.holder.jid);
        int textRes;
        switch (message.typeCode)
        {
        case 2: 
          textRes = R.string.sending_audio_to_contact;
          break;
        case 3: 
          textRes = R.string.sending_video_to_contact;
          break;
        default: 
          textRes = R.string.sending_file_to_contact;
          break;
        }
        if (debugMode) {
          textRes = R.string.sending_file_to_contact;
        }
        contentText = getString(textRes, CodePointFlags.toDisplayString(contact.getDisplayName(this)));
        // Progress is read only on API 11 and later; earlier releases keep -1 and show no bar.
        if (Build.VERSION.SDK_INT >= 11)
        {
          MediaData data = (MediaData)message.payload;
          if (data != null)
          {
            progress = (int)data.progress;
            if (data.transcoder != null && data.transcoder.isReady())
            {
              // transcoding fills the first half of the bar, uploading the second
              MediaTransferTask uploader = data.uploader;
              // For example, progress 60 with a ready transcoder and no uploader shows 30; once an
              // uploader exists it shows 60/2+50 = 80.
              if (uploader == null) {
                progress /= 2;
              }
              if (uploader != null || debugMode) {
                progress = progress / 2 + 50;
              }
            }
          }
        }
        contentIntent = Conversation.buildIntent(contact);
        types.add(message.typeCode);
        if (!debugMode) {
          break collect;
        }
      }
      // Distinct chats and media types decide between the per-contact and the multi-contact plural
      // strings.
      HashSet jids = new HashSet();
      for (MediaAttachment message : (Collection<MediaAttachment>)pending.values())
      {
        jids.add(message.holder.jid);
        types.add(message.typeCode);
        if (debugMode) {
          break;
        }
      }
      // With one chat, the text carries the count and the contact's name, and tapping opens that
      // conversation.
      if (jids.size() == 1)
      {
        ContactRecord contact = App.contactStore.getContact((String)jids.iterator().next());
        int textRes;
        if (types.size() == 1)
        {
          // A single shared type picks an audio or video string; mixed types or any other code use
          // the generic files string.
          byte typeCode = (Byte)types.iterator().next();
          switch (typeCode)
          {
          case 2: 
            textRes = R.plurals.sending_audios_to_contact;
            break;
          case 3: 
            textRes = R.plurals.sending_videos_to_contact;
            break;
          default: 
            textRes = R.plurals.sending_files_to_contact;
            break;
          }
          if (debugMode) {
            textRes = R.plurals.sending_files_to_contact;
          }
        }
        else
        {
          textRes = R.plurals.sending_files_to_contact;
        }
        contentText = String.format(App.appConfig.getQuantityString(textRes, pending.size()), Integer.valueOf(pending.size()), CodePointFlags.toDisplayString(contact.getDisplayName(this)));
        contentIntent = Conversation.buildIntent(contact);
      }
      else
      {
        int textRes;
        if (types.size() == 1)
        {
          switch ((Byte)types.iterator().next())
          {
          case 2: 
            textRes = R.plurals.sending_audios_to_contacts;
            break;
          case 3: 
            textRes = R.plurals.sending_videos_to_contacts;
            break;
          default: 
            textRes = R.plurals.sending_files_to_contacts;
            break;
          }
        }
        else
        {
          textRes = R.plurals.sending_files_to_contacts;
        }
        // With several chats there is no single conversation to open, so tapping opens the home
        // activity and the text carries only the count.
        contentIntent = new Intent(this, GB.getHomeActivityClass());
        contentText = String.format(App.appConfig.getQuantityString(textRes, pending.size()), Integer.valueOf(pending.size()));
      }
    }
    NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getApplication());
    configureNotification(builder, progress, contentText, wasForeground);
    if (Build.VERSION.SDK_INT >= 21)
    {
      // lock-screen version without contact names
      NotificationCompat.Builder publicBuilder = new NotificationCompat.Builder(App.getApplication());
      int textRes;
      if (types.size() == 1)
      {
        byte typeCode = (Byte)types.iterator().next();
        switch (typeCode)
        {
        case 2: 
          textRes = R.plurals.sending_audios_to_contacts;
          break;
        case 3: 
          textRes = R.plurals.sending_videos_to_contacts;
          break;
        default: 
          textRes = R.plurals.sending_files_to_contacts;
          break;
        }
        if (debugMode) {
          textRes = R.plurals.sending_files_to_contacts;
        }
      }
      else
      {
        textRes = R.plurals.sending_files_to_contacts;
      }
      // The public version reuses the same progress and count but shows no contact name.
      configureNotification(publicBuilder, progress, String.format(App.appConfig.getQuantityString(textRes, pending.size()), Integer.valueOf(pending.size())), wasForeground);
      builder.setPublicVersion(publicBuilder.build());
    }
    // 134217728 is FLAG_UPDATE_CURRENT, so each rebuild updates the extras of the existing pending
    // intent with request code 1.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, contentIntent, 134217728);
    post:
    {
      builder.setContentIntent(pendingIntent);
      if (!wasForeground)
      {
        // Id 4 is shared with the notify call below, so updates replace the foreground
        // notification instead of adding a second one.
        startForeground(4, builder.build());
        if (!debugMode) {
          break post;
        }
      }
      // Re-posting is skipped when neither progress nor text changed since the last post.
      if (this.lastProgress == progress && TextUtils.equals(contentText, this.lastContentText)) {
        break post;
      }
      try
      {
        NotificationManagerCompat.from(this).notify(4, builder.build());
      }
      catch (SecurityException e)
      {
        // A matching SecurityException is tolerated so a failed update does not crash the service,
        // and the next start command posts again.
        if (!e.toString().contains(strings[0])) {
          throw e;
        }
      }
    }
    // These values are recorded even when the post was skipped, so the next comparison uses this
    // call's values.
    this.lastProgress = progress;
    this.lastContentText = contentText;
    return 2;
  }
}
