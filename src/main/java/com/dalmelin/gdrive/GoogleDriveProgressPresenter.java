/*
 * Turns Google Drive backup and restore callbacks into status updates on the SettingsGoogleDrive
 * screen. Each listener method logs, works out a message, a listener pair and a percentage, and
 * hands them to showStatus. showStatus tracks the current display mode in uiState and posts all UI
 * work through runOnUiThread, so callbacks can arrive on any thread. Byte progress callbacks keep
 * the last reported counts in lastBackupBytes and lastRestoreBytes, so the screen is redrawn only
 * when the shown figures change. Finish and idle callbacks reset these counts to -1.
 */
package com.dalmelin.gdrive;

import android.support.annotation.Nullable;
import android.view.View;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.Preconditions;
import com.dalmelin.R;
import com.lanvedor.util.Log;
import com.lanvedor.util.TextHelper;

class GoogleDriveProgressPresenter
  implements DriveStateListener
{
  /**
   * Filled once by the static initializer. Methods only index into it for log text and one
   * exception message, so it must keep more entries than the highest index used, which is 27.
   */
  private static final String[] decodedStrings;
  /**
   * Display mode last applied by showStatus, one of 2 to 5. It starts at 0, so the first call for
   * any of those modes posts the runnable that switches the layout.
   */
  @ArgKey
  private int uiState;
  final SettingsGoogleDrive settingsActivity;
  /**
   * Last backup byte count that produced a screen update, or -1 when none has. onBackupProgress
   * compares against both its percentage and its formatted size.
   */
  private long lastBackupBytes;
  /**
   * Last restore byte count that produced an update, or -1. onMediaRestoreProgress compares only
   * its formatted size.
   */
  private long lastRestoreBytes;
  
  // XOR-decodes the string table and passes each entry through GB.StartApp
  static
  {
    String[] encoded = {
      "", "", "", "", "", "", "",
      "", "", "", "", "", "", "",
      "", "", "", "", "", "", "",
      "", "", "", "", "", "", ""
    };
    String[] strings = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
    {
      char[] chars = encoded[index].toCharArray();
      // The key cycles through five values by character position. Position 7 uses the third key (7
      // % 5 = 2), and position 10 starts the cycle again with 108.
      for (int pos = 0; pos < chars.length; pos++)
      {
        int key;
        switch (pos % 5)
        {
        case 0: 
          key = 108;
          break;
        case 1: 
          key = 52;
          break;
        case 2: 
          key = 7;
          break;
        case 3: 
          key = 123;
          break;
        default: 
          key = 74;
          break;
        }
        chars[pos] = ((char)(key ^ chars[pos]));
      }
      strings[index] = GB.StartApp(new String(chars).intern());
    }
    decodedStrings = strings;
  }
  
  /**
   * Both byte counts start at -1, so the first progress callback compares against a value no real
   * count has. Registration gives the activity a listener holding this presenter, so callbacks can
   * reach it once the constructor returns.
   */
  GoogleDriveProgressPresenter(SettingsGoogleDrive settingsActivity)
  {
    this.settingsActivity = settingsActivity;
    this.lastBackupBytes = -1L;
    this.lastRestoreBytes = -1L;
    SettingsGoogleDrive.setEventSubscriber(this.settingsActivity, new DriveEventListener(this));
  }
  
  /**
   * Modes 4 and 5 require a message, and mode 3 rejects one with IllegalArgumentException. The
   * layout runnable is posted only when the mode changes. Modes 4 and 5 post their content on
   * every call, so repeated calls refresh the text and progress without rebuilding the view. Any
   * other mode value is ignored.
   */
  private void showStatus(@ArgKey int state, @Nullable String message, @Nullable View.OnClickListener primaryListener, @Nullable View.OnClickListener secondaryListener, int progress)
  {
    boolean flag = GoogleDriveService.flowFlag;
    switch (state)
    {
    case 2: 
      // Repeating mode 2 returns at once, before the flowFlag check, so it never falls through
      // into mode 3 either.
      if (this.uiState == 2) {
        return;
      }
      this.settingsActivity.runOnUiThread(new FallbackErrorTask(this));
      this.uiState = 2;
      // When GoogleDriveService.flowFlag is set, mode 2 continues into mode 3's handling and
      // uiState ends as 3.
      if (!flag) {
        return;
      }
      // fall through
    case 3: 
      if (this.uiState != 3)
      {
        this.settingsActivity.runOnUiThread(new SettingsViewVisibilityTask(this));
        this.uiState = 3;
      }
      // The message check comes after the layout switch, so a call with a message still changes
      // the display before it throws.
      if (message != null) {
        throw new IllegalArgumentException(decodedStrings[13]);
      }
      return;
    case 4: 
      Preconditions.requireNonNull(message);
      if (this.uiState != 4)
      {
        this.settingsActivity.runOnUiThread(new ButtonVisibilityUpdater(this, primaryListener));
        this.uiState = 4;
      }
      // Progress and the secondary listener are posted on every mode 4 call. With flowFlag set,
      // the same message is then also handled as mode 5, and uiState ends as 5.
      this.settingsActivity.runOnUiThread(new DriveProgressUpdater(this, progress, message, secondaryListener));
      if (!flag) {
        return;
      }
      // fall through
    case 5: 
      Preconditions.requireNonNull(message);
      if (this.uiState != 5)
      {
        Log.i(decodedStrings[12]);
        this.settingsActivity.runOnUiThread(new ButtonStateRunnable(this, primaryListener, secondaryListener));
        this.uiState = 5;
      }
      this.settingsActivity.runOnUiThread(new SetStatusTextRunnable(this, message));
      return;
    default: 
      return;
    }
  }
  
  @Override
  public void onBackupPreparing()
  {
    Log.i(decodedStrings[16]);
    showStatus(5, this.settingsActivity.getString(R.string.settings_gdrive_backup_preparation_message), SettingsGoogleDrive.getBackupNowListener(this.settingsActivity), null, -1);
  }
  
  @Override
  public void onStageChanged(@ResourceId int stage)
  {
    // Stage 10 skips the reset to mode 2. Every stage, 10 included, is still passed to
    // DriveStatusRunnable.
    if (stage != 10) {
      showStatus(2, null, null, null, -1);
    }
    this.settingsActivity.runOnUiThread(new DriveStatusRunnable(this, stage));
  }
  
  @Override
  public void onMediaRestorePausedForSdCardMissing(long done, long total)
  {
    Log.i(decodedStrings[20]);
    // The percentage is -1 when total is not positive, which also avoids dividing by zero. For
    // example, 300 of 1200 gives 25.
    int percent = total > 0L ? (int)(100L * done / total) : -1;
    showStatus(4, this.settingsActivity.getString(R.string.gdrive_restore_error_sdcard_missing_summary), null, null, percent);
  }
  
  @Override
  public void onMediaRestoreProgress(long doneBytes, long extra, long totalBytes)
  {
    boolean flag = GoogleDriveService.flowFlag;
    String doneText;
    // Chooses the text for the done amount. Zero gets its own string unless flowFlag is set. Below
    // 1024 bytes, the byte count goes into the KB format string, or into formatSize when flowFlag
    // is set. Larger counts use formatSize.
    if ((doneBytes == 0L) && (!flag))
    {
      doneText = this.settingsActivity.getString(R.string.zero_kb_string);
    }
    else if (doneBytes < 1024L)
    {
      doneText = this.settingsActivity.getString(R.string.network_usage_byte_count_kb, Double.valueOf(doneBytes));
      if (flag) {
        doneText = TextHelper.formatSize(this.settingsActivity, doneBytes);
      }
    }
    else
    {
      doneText = TextHelper.formatSize(this.settingsActivity, doneBytes);
    }
    // Redraws only when the formatted done size differs from the last reported one, so small
    // increments that format to the same text cause no UI work.
    if (!TextHelper.formatSize(this.settingsActivity, doneBytes).equals(TextHelper.formatSize(this.settingsActivity, this.lastRestoreBytes)))
    {
      this.lastRestoreBytes = doneBytes;
      // The percentage goes into the message as a Long, while showStatus gets the int. For
      // example, 512 KB of 2 MB gives 25.
      int percent = totalBytes > 0L ? (int)(100L * doneBytes / totalBytes) : -1;
      showStatus(4, this.settingsActivity.getString(R.string.settings_gdrive_restore_progress_message, doneText, TextHelper.formatSize(this.settingsActivity, totalBytes), Long.valueOf(percent)), null, null, percent);
    }
  }
  
  @Override
  public void onRestoreFinished(boolean value)
  {
    Log.e(decodedStrings[11]);
  }
  
  @Override
  public void onMediaRestoreFinished(boolean success, long first, long second)
  {
    Log.i(decodedStrings[22] + success);
    showStatus(3, null, null, null, -1);
    // Both counts are reset so that old values cannot suppress the first progress update of the
    // next backup or restore run.
    this.lastRestoreBytes = -1L;
    this.lastBackupBytes = -1L;
    // Only a successful restore makes the activity refresh.
    if (success) {
      this.settingsActivity.refresh();
    }
  }
  
  @Override
  public void onMediaRestorePreparing()
  {
    Log.i(decodedStrings[18]);
    showStatus(5, this.settingsActivity.getString(R.string.settings_gdrive_restore_media_preparation_message), null, null, -1);
  }
  
  @Override
  public void onBackupFinishingProgress(int percent)
  {
    // Negative percentages are dropped and produce no update.
    if (percent >= 0) {
      showStatus(5, this.settingsActivity.getString(R.string.settings_gdrive_backup_finishing_message_with_percentage, Integer.valueOf(percent)), SettingsGoogleDrive.getBackupNowListener(this.settingsActivity), null, -1);
    }
  }
  
  @Override
  public void onBackupProgress(long doneBytes, long totalBytes)
  {
    // A non-positive total is logged with both counts and ends the call, unless flowFlag is set.
    if (totalBytes <= 0L)
    {
      Log.e(decodedStrings[1] + doneBytes + "" + totalBytes);
      if (!GoogleDriveService.flowFlag) {
        return;
      }
    }
    String doneText = TextHelper.formatSize(this.settingsActivity, doneBytes);
    // Integer division truncates toward zero, so the -1 starting value gives 0 here for any total
    // above 100. For example, -100 / 1000 is 0.
    int lastPercent = (int)(this.lastBackupBytes * 100L / totalBytes);
    int percent = (int)(100L * doneBytes / totalBytes);
    // An update fires when either the percentage or the formatted done size changes. For example,
    // going from 250 to 259 of 1000 bytes stays at 25 percent, so only a change in formatted size
    // would trigger it.
    if ((lastPercent != percent) || (!TextHelper.formatSize(this.settingsActivity, doneBytes).equals(TextHelper.formatSize(this.settingsActivity, this.lastBackupBytes))))
    {
      this.lastBackupBytes = doneBytes;
      showStatus(4, this.settingsActivity.getString(R.string.settings_gdrive_backup_progress_message, doneText, TextHelper.formatSize(this.settingsActivity, totalBytes), Integer.valueOf(percent)), SettingsGoogleDrive.getBackupNowListener(this.settingsActivity), null, percent);
    }
  }
  
  /**
   * This callback is ignored.
   */
  @Override
  public void onFlagB(boolean value) {}
  
  @Override
  public void onResumed()
  {
    Log.e(decodedStrings[27]);
  }
  
  @Override
  public void onBackupFinished(boolean success)
  {
    Log.i(decodedStrings[0] + success);
    showStatus(3, null, null, null, -1);
    if (success) {
      this.settingsActivity.refresh();
    }
  }
  
  @Override
  public void onMessageRes(@ResourceId int stage)
  {
    if (stage != 10) {
      showStatus(3, null, null, null, -1);
    }
    // Works like onStageChanged, but stage 10 skips the reset to mode 3 rather than mode 2.
    this.settingsActivity.runOnUiThread(new ShowStatusRunnable(this, stage));
  }
  
  @Override
  public void onProgressC(long done, long total)
  {
    Log.i(decodedStrings[23]);
    int percent = total > 0L ? (int)(100L * done / total) : -1;
    NewIntentClickListener listener;
    // The message gets a secondary click listener only when App.getNetworkClass() returns 2.
    // Otherwise null leaves mode 4 without one.
    if (App.getNetworkClass() == 2)
    {
      Log.i(decodedStrings[24]);
      listener = new NewIntentClickListener(this);
    }
    else
    {
      listener = null;
    }
    showStatus(4, this.settingsActivity.getString(R.string.settings_gdrive_restore_pending_on_wifi_not_available_message), null, listener, percent);
  }
  
  @Override
  public void onCancelled()
  {
    Log.i(decodedStrings[10]);
    showStatus(3, null, null, null, -1);
  }
  
  @Override
  public void onBackupPreparationProgress(int percent)
  {
    if (percent >= 0)
    {
      // Precondition: callers must be off the main thread. This includes onFinished, which routes
      // through here.
      Preconditions.assertNotMainThread();
      showStatus(5, this.settingsActivity.getString(R.string.settings_gdrive_backup_preparation_message_with_percentage, Integer.valueOf(percent)), SettingsGoogleDrive.getBackupNowListener(this.settingsActivity), null, percent);
    }
  }
  
  @Override
  public void onMediaRestorePausedForSdCardUnmounted(long done, long total)
  {
    Log.i(decodedStrings[17]);
    int percent = total > 0L ? (int)(100L * done / total) : -1;
    showStatus(4, this.settingsActivity.getString(R.string.gdrive_restore_error_sdcard_unmounted_summary), null, null, percent);
  }
  
  @Override
  public void onFinished()
  {
    Log.i(decodedStrings[21]);
    // Clears the backup count and shows the preparation message at 0 percent. Because this goes
    // through onBackupPreparationProgress, onFinished carries the same off-main-thread
    // requirement.
    this.lastBackupBytes = -1L;
    onBackupPreparationProgress(0);
  }
  
  @Override
  public void onRestoreError(@ResourceId int stage)
  {
    Log.e(decodedStrings[25]);
  }
  
  @Override
  public void onBackupPausedForBattery(long done, long total)
  {
    Log.i(decodedStrings[6]);
    int percent = total > 0L ? (int)(100L * done / total) : -1;
    showStatus(4, this.settingsActivity.getString(R.string.settings_gdrive_backup_pending_on_low_battery), SettingsGoogleDrive.getBackupNowListener(this.settingsActivity), null, percent);
  }
  
  @Override
  public void onBackupFinishing()
  {
    Log.i(decodedStrings[4]);
    showStatus(5, this.settingsActivity.getString(R.string.settings_gdrive_backup_finishing_message), SettingsGoogleDrive.getBackupNowListener(this.settingsActivity), null, -1);
  }
  
  @Override
  public void onPercent(int percent)
  {
    if (percent >= 0) {
      showStatus(5, this.settingsActivity.getString(R.string.settings_gdrive_restore_media_preparation_message_with_percentage, Integer.valueOf(percent)), null, null, percent);
    }
  }
  
  @Override
  public void onBackupPausedForWifi(long done, long total)
  {
    Log.i(decodedStrings[5]);
    int percent = total > 0L ? (int)(100L * done / total) : -1;
    String message;
    // Network class 2 selects the cellular-available message. flowFlag switches it to the
    // no-connection message that other classes use.
    if (App.getNetworkClass() == 2)
    {
      message = this.settingsActivity.getString(R.string.settings_gdrive_backup_pending_on_wifi_message_cellular_connection_available);
      if (GoogleDriveService.flowFlag) {
        message = this.settingsActivity.getString(R.string.settings_gdrive_backup_pending_on_wifi_message_no_data_connection_available);
      }
    }
    else
    {
      message = this.settingsActivity.getString(R.string.settings_gdrive_backup_pending_on_wifi_message_no_data_connection_available);
    }
    showStatus(4, message, SettingsGoogleDrive.getBackupNowListener(this.settingsActivity), null, percent);
  }
  
  @Override
  public void onNothingRunning()
  {
    Log.i(decodedStrings[3]);
    // Error info is hidden before the reset to mode 3. Both byte counts are then cleared for the
    // next run.
    this.settingsActivity.runOnUiThread(new HideErrorInfoRunnable(this));
    showStatus(3, null, null, null, -1);
    this.lastRestoreBytes = -1L;
    this.lastBackupBytes = -1L;
  }
  
  @Override
  public void onBackupPausedForSdCardMissing(long done, long total)
  {
    Log.i(decodedStrings[15]);
    int percent = total > 0L ? (int)(100L * done / total) : -1;
    showStatus(4, this.settingsActivity.getString(R.string.gdrive_backup_error_sdcard_missing_summary), SettingsGoogleDrive.getBackupNowListener(this.settingsActivity), null, percent);
  }
  
  @Override
  public void onBackupPausedForSdCardUnmounted(long done, long total)
  {
    Log.i(decodedStrings[14]);
    int percent = total > 0L ? (int)(100L * done / total) : -1;
    showStatus(4, this.settingsActivity.getString(R.string.gdrive_backup_error_sdcard_unmounted_summary), SettingsGoogleDrive.getBackupNowListener(this.settingsActivity), null, percent);
  }
  
  @Override
  public void onRestorePausedForDataConnection(long done, long total)
  {
    Log.i(decodedStrings[26]);
    int percent = total > 0L ? (int)(100L * done / total) : -1;
    showStatus(4, this.settingsActivity.getString(R.string.settings_gdrive_restore_media_pending_on_data_network_not_available_message), null, null, percent);
  }
  
  @Override
  public void onProgressJ(long done, long total)
  {
    Log.e(decodedStrings[7]);
    // Writes both counts into a log line between table strings, with no UI update.
    Log.i(decodedStrings[9] + done + decodedStrings[8] + total);
  }
  
  @Override
  public void onBackupPausedForDataConnection(long done, long total)
  {
    Log.i(decodedStrings[19]);
    int percent = total > 0L ? (int)(100L * done / total) : -1;
    showStatus(4, this.settingsActivity.getString(R.string.settings_gdrive_error_data_network_not_available_message), SettingsGoogleDrive.getBackupNowListener(this.settingsActivity), null, percent);
  }
  
  @Override
  public void onProgressL(long done, long total)
  {
    Log.i(decodedStrings[2]);
    int percent = total > 0L ? (int)(100L * done / total) : -1;
    // A new retry listener is built on each call and shown as mode 4's secondary action, with no
    // primary listener.
    ErrorRetryClickListener listener = new ErrorRetryClickListener(this);
    showStatus(4, this.settingsActivity.getString(R.string.settings_gdrive_restore_media_pending_on_low_battery), null, listener, percent);
  }
}
