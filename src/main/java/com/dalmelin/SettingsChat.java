/*
 * Runs the chat settings screen: onCreate loads the preference XML, finds preferences by keys from
 * the static strings table and attaches listeners, and onResume refreshes the backup summary and
 * the language entry. Backup helpers are static, so other classes can reach them: the progress
 * dialog lives in a static field returned by getBackupProgressDialog, and refreshActiveSettings
 * updates whichever SettingsChat is current. onActivityResult handles wallpaper picks: an image
 * that already matches the wallpaper size is applied directly, and other images go to CropImage
 * with request code 18, whose result returns to the same method. Many branches test
 * DialogToastActivity.debugMode and, when it is set, carry on into later steps instead of
 * stopping.
 */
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
  /**
   * Indexed by position throughout the class for preference keys, intent extra names, log text and
   * comparison values; it is filled once in the static initializer, so every index used below
   * depends on that order.
   */
  private static final String[] strings;

  static
  {
    // Each entry is XOR-decoded with a five-value key and then passed through GB.StartApp.
    String[] arrayOfString = new String[] {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "" };
    // The result array keeps the source length and order, so an index names the same entry before
    // and after decoding.
    strings = new String[arrayOfString.length];
    for (int n = 0; n < arrayOfString.length; n++)
    {
      char[] arrayOfChar = arrayOfString[n].toCharArray();
      for (int i1 = 0; i1 < arrayOfChar.length; i1++)
      {
        int key;
        // The key depends only on the character's position within its own string and cycles
        // through five values, so positions 0 and 5 of a string use the same key.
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
      // intern() returns the pooled instance of the decoded text before it is handed on.
      strings[n] = GB.StartApp(new String(arrayOfChar).intern());
    }
  }

  /**
   * Static so getBackupProgressDialog can return it without an activity reference; each
   * createBackupProgressDialog call replaces it with a new dialog.
   */
  private static SearchKeyBlockingProgressDialog backupProgressDialog;
  private WaLanguageListPreference languagePreference;
  /**
   * Built once per activity with a back-reference to it, and reached by other classes only through
   * getCallback.
   */
  private final LoadCallback callback = new BackupCallback(this);

  public static Dialog createBackupProgressDialog(Context context)
  {
    Calendar calendar = createBackupTime();
    long l = calendar.getTimeInMillis();
    backupProgressDialog = new SearchKeyBlockingProgressDialog(context);
    backupProgressDialog.setTitle(context.getString(R.string.msg_store_backup_db_title));
    // The time shown comes from createBackupTime, so the message always names 02:00 of the current
    // day in the device time zone, whenever the dialog opens.
    backupProgressDialog.setMessage(context.getString(R.string.settings_backup_db_now_message, new Object[] { ChatDateUtils.formatTime(context, l) }));
    backupProgressDialog.setIndeterminate(true);
    // With cancelling turned off, the back key cannot dismiss it, so it stays until code dismisses
    // it.
    backupProgressDialog.setCancelable(false);
    return backupProgressDialog;
  }

  /**
   * With a null uri the bundled resource resId is applied at the given width and height; with a
   * uri, that uri is applied and resId and size are passed as -1, 0, 0. In debug mode a null uri
   * also leads to a second, uri-based call with that null uri. In both cases the media scanner is
   * told about the same uri and a success toast follows.
   */
  private void applyWallpaper(Uri uri, int resId, int width, int height)
  {
    if (uri == null)
    {
      WallpaperHelper.setWallpaper(this, true, resId, null, width, height);
      if (DialogToastActivity.debugMode)
        WallpaperHelper.setWallpaper(this, false, -1, uri, 0, 0);
    }
    else
    {
      WallpaperHelper.setWallpaper(this, false, -1, uri, 0, 0);
    }
    MediaUtils.notifyMediaScanner(this, uri);
    App.showToastText(getBaseContext(), getString(R.string.wallpaper_set_successful), 0);
  }

  // Today at 02:00:00.000
  private static Calendar createBackupTime()
  {
    // Starts from the current moment and overwrites only the time-of-day fields, so the date stays
    // today even after 02:00 has passed; at 15:30 the result is still earlier the same day.
    Calendar calendar = Calendar.getInstance();
    calendar.set(14, 0);
    calendar.set(13, 0);
    calendar.set(12, 0);
    calendar.set(11, 2);
    return calendar;
  }

  /**
   * With removable storage, a state equal to strings[8] chooses the unmounted-card texts plus a
   * storage-settings button, and any other state chooses the missing-card texts, or the generic
   * skipped texts in debug mode. Without removable storage the generic skipped texts are always
   * used.
   */
  public static Dialog createStorageErrorDialog(@NonNull Context context)
  {
    LaunchIntentClickListener settingsListener = null;
    int i;
    int j;
    if (App.hasRemovableStorage())
    {
      if (strings[8].equals(Environment.getExternalStorageState()))
      {
        i = R.string.msg_store_backup_skipped_due_to_unmounted_sdcard_title;
        j = R.string.msg_store_backup_skipped_due_to_unmounted_sdcard_summary;
        settingsListener = new LaunchIntentClickListener(context);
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
    // Setting the positive button a second time replaces OK, so in the unmounted case only the
    // storage-settings button is shown.
    AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(i).setMessage(j).setPositiveButton(R.string.ok, new NoOpDialogClickListener());
    if (settingsListener != null)
      builder = builder.setPositiveButton(R.string.btn_storage_settings, settingsListener);
    return builder.create();
  }

  static SearchKeyBlockingProgressDialog getBackupProgressDialog()
  {
    return backupProgressDialog;
  }

  /**
   * createBackupTime builds a new Calendar each time, so callers may change the result without
   * affecting anyone else.
   */
  static Calendar getCalendar()
  {
    return createBackupTime();
  }

  /**
   * Static accessor that lets helper classes holding an activity reach this private method.
   */
  static void refreshBackupPreference(SettingsChat activity)
  {
    activity.updateBackupPreference();
  }

  static LoadCallback getCallback(SettingsChat activity)
  {
    return activity.callback;
  }

  /**
   * The value from App.getServerTime chooses the text: 0 gives the never text, -1 the unknown
   * text, and any other value goes through formatSmartTimestamp. When debugMode is set, neither
   * check returns, so 0 and -1 are formatted like ordinary timestamps.
   */
  public static String getLastBackupText(Context context)
  {
    boolean bool = DialogToastActivity.debugMode;
    long l = App.getServerTime();
    String str;
    if (l == 0L)
    {
      str = context.getString(R.string.never);
      if (!bool)
        return str;
    }
    if (l == -1L)
    {
      str = context.getString(R.string.unknown);
      if (!bool)
        return str;
    }
    str = ChatDateUtils.formatSmartTimestamp(context, l);
    return str;
  }

  private boolean restartActivity()
  {
    // The isEmpty check also covers null before equals is called; updateLanguagePreference uses
    // the result to decide whether the language list stays on screen.
    return (!TextUtils.isEmpty(App.me.cc)) && (App.me.cc.equals(strings[6]));
  }

  public static void refreshActiveSettings()
  {
    // Only the activity App reports as current is updated, so a call while another screen is in
    // front changes nothing.
    LifecycleListener current = App.getCurrentActivity();
    if ((current instanceof SettingsChat))
      ((SettingsChat)current).updateBackupPreference();
  }

  private void updateBackupPreference()
  {
    Preference preference = findPreference(strings[7]);
    String str = getLastBackupText(this);
    // Nothing changes when the strings[7] preference is absent or GoogleDriveService.isEnabled
    // returns false. Otherwise the title is set, and the summary shows the last backup text if
    // App.canBackup is true, or the cannot-backup text if not; in debug mode the cannot-backup
    // text then overwrites the first summary.
    if ((preference != null) && (GoogleDriveService.isEnabled()))
    {
      preference.setTitle(R.string.settings_msg_store_backup_now);
      if (App.canBackup())
      {
        preference.setSummary(String.format(getString(R.string.settings_msg_store_last_backup), new Object[] { str }));
        if (!DialogToastActivity.debugMode)
          return;
      }
      preference.setSummary(R.string.settings_msg_store_cannot_backup);
    }
  }

  private void updateLanguagePreference()
  {
    // When restartActivity is false the entry is removed from the screen; otherwise the list is
    // reloaded and the entry for LocaleManager's current code is selected.
    if (!restartActivity())
    {
      getPreferenceScreen().removePreference(this.languagePreference);
    }
    else
    {
      this.languagePreference.loadLanguages();
      int i = this.languagePreference.findIndexOfValue(LocaleManager.getLanguageCode());
      // findIndexOfValue gives -1 when no entry matches, so falling back to 0 keeps the getEntries
      // lookup below from using a negative index.
      if (i < 0)
        i = 0;
      this.languagePreference.setValueIndex(i);
      this.languagePreference.setSummary(this.languagePreference.getEntries()[i]);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    boolean bool1 = DialogToastActivity.debugMode;
    if ((resultCode == RESULT_CANCELED) && (data != null))
    {
      if (data.getBooleanExtra(strings[13], false))
      {
        Log.e(strings[22]);
        App.notifySessionStatus((LifecycleListener)this, App.getAppContext().getString(R.string.error_out_of_memory));
      }
      if (data.getBooleanExtra(strings[19], false))
      {
        Log.e(strings[17]);
        App.notifySessionStatus((LifecycleListener)this, App.getAppContext().getString(R.string.error_no_disc_space));
      }
      if (data.getBooleanExtra(strings[33], false))
      {
        Log.e(strings[24]);
        App.notifySessionStatus((LifecycleListener)this, App.getAppContext().getString(R.string.error_load_image));
      }
    }
    handled:
    {
      switch (requestCode)
      {
      // Request 17 is a picked image and goes on to the size check after the switch; request 18 is
      // the crop result.
      case 17:
        break;
      case 18:
        // result of the crop activity started below
        if (resultCode == RESULT_OK)
        {
          if (data == null)
            break handled;
          if (data.getData() == null)
            break handled;
          applyWallpaper(data.getData(), -1, 0, 0);
          if (!bool1)
            break handled;
        }
        // Reached when the crop did not return RESULT_OK, or in debug mode after applying; since
        // the strings[23] extra defaults to true, a result without it also logs and shows dialog
        // 7.
        if (data == null)
          break handled;
        if (!data.getBooleanExtra(strings[23], true))
          break handled;
        Log.e(strings[18]);
        showDialog(7);
        if (!bool1)
          break handled;
        break;
      default:
        break handled;
      }
      // Only a successful result with data goes on, and the wallpaper size read here is the target
      // for both the exact-size check and the crop.
      if ((resultCode != RESULT_OK) || (data == null))
        break handled;
      Point size = WallpaperHelper.getWallpaperSize(this);
      if (data.getData() != null)
      {
        Log.i(strings[9] + data.getData().toString());
        Cursor cursor = App.contentResolver.query(data.getData(), null, null, null, null);
        if (cursor != null)
        {
          // an image that already has the wallpaper size is applied without cropping
          boolean bool2 = false;
          try
          {
            cursor.moveToFirst();
            int j = cursor.getColumnIndex(strings[10]);
            // The size probe runs only when the column named strings[10] exists and holds
            // strings[20]; when the column is missing (index -1), the image goes straight to the
            // crop.
            if ((j >= 0) && (cursor.getString(j).equals(strings[20])))
            {
              InputStream in = null;
              BitmapFactory.Options options = new BitmapFactory.Options();
              // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and
              // allocates no pixels.
              options.inJustDecodeBounds = true;
              try
              {
                in = App.contentResolver.openInputStream(data.getData());
                BitmapFactory.decodeStream(in, null, options);
                // With a 1080x1920 wallpaper size, only an image of exactly 1080x1920 is applied
                // as it is; one of 1080x1921 is still cropped.
                if ((options.outWidth == size.x) && (options.outHeight == size.y))
                {
                  applyWallpaper(data.getData(), -1, 0, 0);
                  bool2 = true;
                }
              }
              catch (FileNotFoundException e)
              {
                Log.logException(strings[27], e);
              }
              finally
              {
                BitmapUtils.closeQuietly(in);
              }
            }
          }
          finally
          {
            cursor.close();
          }
          // Returning here also skips super.onActivityResult for the image applied directly.
          if (bool2)
            return;
        }
        Log.i(strings[25] + size.x + strings[16] + size.y);
        // The crop gets the target size, the source uri, a temporary output uri and JPEG as the
        // format; its result comes back as request 18 and is handled in the case above.
        Intent cropIntent = new Intent(this, CropImage.class);
        cropIntent.putExtra(strings[37], size.x);
        cropIntent.putExtra(strings[28], size.y);
        cropIntent.putExtra(strings[26], 1);
        cropIntent.putExtra(strings[30], true);
        cropIntent.putExtra(strings[15], true);
        cropIntent.setData(data.getData());
        cropIntent.putExtra(strings[35], WallpaperHelper.getTempWallpaperUri());
        cropIntent.putExtra(strings[11], Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(cropIntent, 18);
        // Outside debug mode the pick ends here; the checks below serve results that have no data
        // uri.
        if (!bool1)
          break handled;
      }
      // A non-zero value is passed as resId to applyWallpaper's null-uri path, at the current
      // wallpaper size.
      int m = data.getIntExtra(strings[31], 0);
      if (m != 0)
      {
        Log.i(strings[29] + m + strings[32] + size.x + "" + size.y + "");
        applyWallpaper(null, m, size.x, size.y);
        if (!bool1)
          break handled;
      }
      // The reset and default flags are checked in order, and outside debug mode the first match
      // ends the handling; a result matching neither gets the invalid-file toast.
      if (data.getBooleanExtra(strings[14], false))
      {
        WallpaperHelper.setNoWallpaper(this);
        App.showToastText(getBaseContext(), getString(R.string.wallpaper_reset), 0);
        Log.i(strings[12]);
        if (!bool1)
          break handled;
      }
      if (data.getBooleanExtra(strings[21], false))
      {
        WallpaperHelper.setDefaultWallpaper(this);
        App.showToastText(getBaseContext(), getString(R.string.wallpaper_set_successful), 0);
        Log.i(strings[34]);
        if (!bool1)
          break handled;
      }
      App.showToastText(getBaseContext(), getString(R.string.error_wallpaper_invalid_file), 0);
      Log.e(strings[36] + data.toString());
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    getSupportActionBarCompat().setTitle(R.string.settings_chat);
    addPreferencesFromResource(R.xml.preferences_chat);
    // Each listener receives this activity, and the font-size title is built from the entry stored
    // when the screen is created.
    CheckBoxPreference chatHistoryPreference = (CheckBoxPreference)findPreference(strings[4]);
    chatHistoryPreference.setOnPreferenceClickListener(new ConversationPreferenceListener(this, chatHistoryPreference));
    this.languagePreference = ((WaLanguageListPreference)findPreference(strings[2]));
    this.languagePreference.setOnPreferenceChangeListener(new LocaleChangeListener(this));
    ListPreference fontSizePreference = (ListPreference)findPreference(strings[5]);
    fontSizePreference.setTitle(getString(R.string.settings_font_size_with_value, new Object[] { fontSizePreference.getEntry() }));
    fontSizePreference.setOnPreferenceChangeListener(new FontSizeChangeListener(this));
    findPreference(strings[0]).setOnPreferenceClickListener(new WallpaperChooserPreferenceListener(this));
    findPreference(strings[3]).setOnPreferenceClickListener(new ChatHistoryPreferenceListener(this));
    Preference preference = findPreference(strings[1]);
    // With Google Drive backup enabled the backup listener is attached; otherwise one that opens
    // Drive is. In debug mode both are set, and the second replaces the first because a preference
    // keeps only the last click listener.
    if (GoogleDriveService.isEnabled())
    {
      updateBackupPreference();
      preference.setOnPreferenceClickListener(new SettingsChatPreferenceClickListener(this));
      if (!DialogToastActivity.debugMode)
        return;
    }
    preference.setOnPreferenceClickListener(new OpenDrivePreferenceListener(this));
  }

  @Override
  protected Dialog onCreateDialog(int id)
  {
    Dialog dialog;
    // Ids 600 and 602 map to the static builders; any other id, including 7 shown after a failed
    // crop, goes to the parent class.
    switch (id)
    {
    case 600:
      dialog = createBackupProgressDialog(this);
      break;
    case 602:
      dialog = createStorageErrorDialog(this);
      break;
    default:
      dialog = super.onCreateDialog(id);
      break;
    }
    return dialog;
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Refreshing on every resume keeps the backup summary and the language entry current after the
    // user returns from another screen.
    updateBackupPreference();
    updateLanguagePreference();
  }
}
