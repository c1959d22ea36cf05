package com.dalmelin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.dalmelin.gdrive.GoogleDriveService;
import com.dalmelin.preference.WaLanguageListPreference;
import com.dalmelin.wallpaper.CropImage;
import com.dalmelin.wallpaper.WallpaperHelper;
import com.lanvedor.util.BitmapUtils;
import com.lanvedor.util.ChatDateUtils;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Calendar;

public class SettingsChat extends DialogToastPreferenceActivity
{
  private static final String[] strings;

  static
  {
    // Each entry is XOR-decoded with a five-value key and then passed through GB.StartApp.
    String[] arrayOfString = new String[] {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "" };
    strings = new String[arrayOfString.length];
    for (int n = 0; n < arrayOfString.length; n++)
    {
      char[] arrayOfChar = arrayOfString[n].toCharArray();
      for (int i1 = 0; i1 < arrayOfChar.length; i1++)
      {
        int key;
        switch (i1 % 5)
        {
        case 0:
          key = 123;
          break;
        case 1:
          key = 112;
          break;
        case 2:
          key = 21;
          break;
        case 3:
          key = 116;
          break;
        default:
          key = 86;
          break;
        }
        arrayOfChar[i1] = (char)(key ^ arrayOfChar[i1]);
      }
      strings[n] = GB.StartApp(new String(arrayOfChar).intern());
    }
  }

  private static SearchKeyBlockingProgressDialog backupProgressDialog;
  private WaLanguageListPreference languagePreference;
  private final LoadCallback callback = new BackupCallback(this);

  public static Dialog createBackupProgressDialog(Context paramContext)
  {
    Calendar localCalendar = createBackupTime();
    long l = localCalendar.getTimeInMillis();
    backupProgressDialog = new SearchKeyBlockingProgressDialog(paramContext);
    backupProgressDialog.setTitle(paramContext.getString(R.string.msg_store_backup_db_title));
    backupProgressDialog.setMessage(paramContext.getString(R.string.settings_backup_db_now_message, new Object[] { ChatDateUtils.formatTime(paramContext, l) }));
    backupProgressDialog.setIndeterminate(true);
    backupProgressDialog.setCancelable(false);
    return backupProgressDialog;
  }

  private void applyWallpaper(Uri paramUri, int paramInt1, int paramInt2, int paramInt3)
  {
    if (paramUri == null)
    {
      WallpaperHelper.setWallpaper(this, true, paramInt1, null, paramInt2, paramInt3);
      if (DialogToastActivity.debugMode)
        WallpaperHelper.setWallpaper(this, false, -1, paramUri, 0, 0);
    }
    else
    {
      WallpaperHelper.setWallpaper(this, false, -1, paramUri, 0, 0);
    }
    MediaUtils.notifyMediaScanner(this, paramUri);
    App.showToastText(getBaseContext(), getString(R.string.wallpaper_set_successful), 0);
  }

  // Today at 02:00:00.000
  private static Calendar createBackupTime()
  {
    Calendar localCalendar = Calendar.getInstance();
    localCalendar.set(14, 0);
    localCalendar.set(13, 0);
    localCalendar.set(12, 0);
    localCalendar.set(11, 2);
    return localCalendar;
  }

  public static Dialog createStorageErrorDialog(@NonNull Context paramContext)
  {
    LaunchIntentClickListener localClickListener = null;
    int i;
    int j;
    if (App.hasRemovableStorage())
    {
      if (strings[8].equals(Environment.getExternalStorageState()))
      {
        i = R.string.msg_store_backup_skipped_due_to_unmounted_sdcard_title;
        j = R.string.msg_store_backup_skipped_due_to_unmounted_sdcard_summary;
        localClickListener = new LaunchIntentClickListener(paramContext);
      }
      else
      {
        i = R.string.msg_store_backup_skipped_due_to_missing_sdcard_title;
        j = R.string.msg_store_backup_skipped_due_to_missing_sdcard_summary;
        if (DialogToastActivity.debugMode)
        {
          i = R.string.msg_store_backup_skipped;
          j = R.string.no_media_message_shared_storage;
        }
      }
    }
    else
    {
      i = R.string.msg_store_backup_skipped;
      j = R.string.no_media_message_shared_storage;
    }
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(paramContext).setTitle(i).setMessage(j).setPositiveButton(R.string.ok, new NoOpDialogClickListener());
    if (localClickListener != null)
      localBuilder = localBuilder.setPositiveButton(R.string.btn_storage_settings, localClickListener);
    return localBuilder.create();
  }

  static SearchKeyBlockingProgressDialog getBackupProgressDialog()
  {
    return backupProgressDialog;
  }

  static Calendar getCalendar()
  {
    return createBackupTime();
  }

  static void refreshBackupPreference(SettingsChat paramSettingsChat)
  {
    paramSettingsChat.updateBackupPreference();
  }

  static LoadCallback getCallback(SettingsChat paramSettingsChat)
  {
    return paramSettingsChat.callback;
  }

  public static String getLastBackupText(Context paramContext)
  {
    boolean bool = DialogToastActivity.debugMode;
    long l = App.getServerTime();
    String str;
    if (l == 0L)
    {
      str = paramContext.getString(R.string.never);
      if (!bool)
        return str;
    }
    if (l == -1L)
    {
      str = paramContext.getString(R.string.unknown);
      if (!bool)
        return str;
    }
    str = ChatDateUtils.formatSmartTimestamp(paramContext, l);
    return str;
  }

  private boolean restartActivity()
  {
    return (!TextUtils.isEmpty(App.me.cc)) && (App.me.cc.equals(strings[6]));
  }

  public static void refreshActiveSettings()
  {
    LifecycleListener localLifecycleListener = App.getCurrentActivity();
    if ((localLifecycleListener instanceof SettingsChat))
      ((SettingsChat)localLifecycleListener).updateBackupPreference();
  }

  private void updateBackupPreference()
  {
    Preference localPreference = findPreference(strings[7]);
    String str = getLastBackupText(this);
    if ((localPreference != null) && (GoogleDriveService.isEnabled()))
    {
      localPreference.setTitle(R.string.settings_msg_store_backup_now);
      if (App.canBackup())
      {
        localPreference.setSummary(String.format(getString(R.string.settings_msg_store_last_backup), new Object[] { str }));
        if (!DialogToastActivity.debugMode)
          return;
      }
      localPreference.setSummary(R.string.settings_msg_store_cannot_backup);
    }
  }

  private void updateLanguagePreference()
  {
    if (!restartActivity())
    {
      getPreferenceScreen().removePreference(this.languagePreference);
    }
    else
    {
      this.languagePreference.loadLanguages();
      int i = this.languagePreference.findIndexOfValue(LocaleManager.getLanguageCode());
      if (i < 0)
        i = 0;
      this.languagePreference.setValueIndex(i);
      this.languagePreference.setSummary(this.languagePreference.getEntries()[i]);
    }
  }

  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    boolean bool1 = DialogToastActivity.debugMode;
    if ((paramInt2 == 0) && (paramIntent != null))
    {
      if (paramIntent.getBooleanExtra(strings[13], false))
      {
        Log.e(strings[22]);
        App.notifySessionStatus((LifecycleListener)this, App.getAppContext().getString(R.string.error_out_of_memory));
      }
      if (paramIntent.getBooleanExtra(strings[19], false))
      {
        Log.e(strings[17]);
        App.notifySessionStatus((LifecycleListener)this, App.getAppContext().getString(R.string.error_no_disc_space));
      }
      if (paramIntent.getBooleanExtra(strings[33], false))
      {
        Log.e(strings[24]);
        App.notifySessionStatus((LifecycleListener)this, App.getAppContext().getString(R.string.error_load_image));
      }
    }
    handled:
    {
      switch (paramInt1)
      {
      case 17:
        break;
      case 18:
        // result of the crop activity started below
        if (paramInt2 == -1)
        {
          if (paramIntent == null)
            break handled;
          if (paramIntent.getData() == null)
            break handled;
          applyWallpaper(paramIntent.getData(), -1, 0, 0);
          if (!bool1)
            break handled;
        }
        if (paramIntent == null)
          break handled;
        if (!paramIntent.getBooleanExtra(strings[23], true))
          break handled;
        Log.e(strings[18]);
        showDialog(7);
        if (!bool1)
          break handled;
        break;
      default:
        break handled;
      }
      if ((paramInt2 != -1) || (paramIntent == null))
        break handled;
      Point localPoint = WallpaperHelper.getWallpaperSize(this);
      if (paramIntent.getData() != null)
      {
        Log.i(strings[9] + paramIntent.getData().toString());
        Cursor localCursor = App.contentResolver.query(paramIntent.getData(), null, null, null, null);
        if (localCursor != null)
        {
          // an image that already has the wallpaper size is applied without cropping
          boolean bool2 = false;
          try
          {
            localCursor.moveToFirst();
            int j = localCursor.getColumnIndex(strings[10]);
            if ((j >= 0) && (localCursor.getString(j).equals(strings[20])))
            {
              InputStream localInputStream = null;
              BitmapFactory.Options localOptions = new BitmapFactory.Options();
              localOptions.inJustDecodeBounds = true;
              try
              {
                localInputStream = App.contentResolver.openInputStream(paramIntent.getData());
                BitmapFactory.decodeStream(localInputStream, null, localOptions);
                if ((localOptions.outWidth == localPoint.x) && (localOptions.outHeight == localPoint.y))
                {
                  applyWallpaper(paramIntent.getData(), -1, 0, 0);
                  bool2 = true;
                }
              }
              catch (FileNotFoundException localFileNotFoundException)
              {
                Log.logException(strings[27], localFileNotFoundException);
              }
              finally
              {
                BitmapUtils.closeQuietly(localInputStream);
              }
            }
          }
          finally
          {
            localCursor.close();
          }
          if (bool2)
            return;
        }
        Log.i(strings[25] + localPoint.x + strings[16] + localPoint.y);
        Intent localIntent = new Intent(this, CropImage.class);
        localIntent.putExtra(strings[37], localPoint.x);
        localIntent.putExtra(strings[28], localPoint.y);
        localIntent.putExtra(strings[26], 1);
        localIntent.putExtra(strings[30], true);
        localIntent.putExtra(strings[15], true);
        localIntent.setData(paramIntent.getData());
        localIntent.putExtra(strings[35], WallpaperHelper.getTempWallpaperUri());
        localIntent.putExtra(strings[11], Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(localIntent, 18);
        if (!bool1)
          break handled;
      }
      int m = paramIntent.getIntExtra(strings[31], 0);
      if (m != 0)
      {
        Log.i(strings[29] + m + strings[32] + localPoint.x + "" + localPoint.y + "");
        applyWallpaper(null, m, localPoint.x, localPoint.y);
        if (!bool1)
          break handled;
      }
      if (paramIntent.getBooleanExtra(strings[14], false))
      {
        WallpaperHelper.setNoWallpaper(this);
        App.showToastText(getBaseContext(), getString(R.string.wallpaper_reset), 0);
        Log.i(strings[12]);
        if (!bool1)
          break handled;
      }
      if (paramIntent.getBooleanExtra(strings[21], false))
      {
        WallpaperHelper.setDefaultWallpaper(this);
        App.showToastText(getBaseContext(), getString(R.string.wallpaper_set_successful), 0);
        Log.i(strings[34]);
        if (!bool1)
          break handled;
      }
      App.showToastText(getBaseContext(), getString(R.string.error_wallpaper_invalid_file), 0);
      Log.e(strings[36] + paramIntent.toString());
    }
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    getSupportActionBarCompat().setTitle(R.string.settings_chat);
    addPreferencesFromResource(R.xml.preferences_chat);
    CheckBoxPreference chatHistoryPreference = (CheckBoxPreference)findPreference(strings[4]);
    chatHistoryPreference.setOnPreferenceClickListener(new ConversationPreferenceListener(this, chatHistoryPreference));
    this.languagePreference = ((WaLanguageListPreference)findPreference(strings[2]));
    this.languagePreference.setOnPreferenceChangeListener(new LocaleChangeListener(this));
    ListPreference localListPreference = (ListPreference)findPreference(strings[5]);
    localListPreference.setTitle(getString(R.string.settings_font_size_with_value, new Object[] { localListPreference.getEntry() }));
    localListPreference.setOnPreferenceChangeListener(new FontSizeChangeListener(this));
    findPreference(strings[0]).setOnPreferenceClickListener(new WallpaperChooserPreferenceListener(this));
    findPreference(strings[3]).setOnPreferenceClickListener(new ChatHistoryPreferenceListener(this));
    Preference localPreference = findPreference(strings[1]);
    if (GoogleDriveService.isEnabled())
    {
      updateBackupPreference();
      localPreference.setOnPreferenceClickListener(new SettingsChatPreferenceClickListener(this));
      if (!DialogToastActivity.debugMode)
        return;
    }
    localPreference.setOnPreferenceClickListener(new OpenDrivePreferenceListener(this));
  }

  @Override
  protected Dialog onCreateDialog(int paramInt)
  {
    Dialog localDialog;
    switch (paramInt)
    {
    case 600:
      localDialog = createBackupProgressDialog(this);
      break;
    case 602:
      localDialog = createStorageErrorDialog(this);
      break;
    default:
      localDialog = super.onCreateDialog(paramInt);
      break;
    }
    return localDialog;
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    updateBackupPreference();
    updateLanguagePreference();
  }
}
