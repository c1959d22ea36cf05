/*
 * Sends a typed verification code off the UI thread and turns the server's answer into feedback on
 * the VerifySms screen. onPreExecute shows dialog 24, and doInBackground calls
 * requestVerification, which asks RegistrationClient, saves a setting and keeps the reply in the
 * response field. onPostExecute then passes the status to handleResult, which closes the dialog,
 * applies the outcome and always ends by calling onVerifyResultHandled. The response field is
 * written on the worker thread and read afterwards on the UI thread, so the order of AsyncTask
 * callbacks is what makes it visible there.
 */
package com.dalmelin;

import android.os.AsyncTask;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.ChatDateUtils;
import com.lanvedor.util.Log;

import java.io.IOException;

public class RegisterSmsTask extends AsyncTask
{
  /**
   * Stays null when requestCode throws; statuses built in the catch blocks go to branches of
   * handleResult that never read it.
   */
  RegistrationResponse response;
  final VerifySms verifySms;

  protected RegisterSmsTask(VerifySms verifySms)
  {
    this.verifySms = verifySms;
  }

  /**
   * Starts from ERROR_UNSPECIFIED and replaces it with response.status only when requestCode
   * returns normally.
   */
  protected VerifyResult requestVerification(String[] params)
  {
    boolean bool = DialogToastActivity.debugMode;
    // The typed code is not written to the log
    Log.i(strings[0]);
    VerifyResult result = VerifyResult.ERROR_UNSPECIFIED;
    // A stored value read from private shared preferences, or null when the key is absent; it is
    // passed through unchanged as requestCode's last argument.
    String str = this.verifySms.getSharedPreferences(strings[4], 0).getString(strings[2], null);
    try
    {
      this.response = RegistrationClient.requestCode(VerifySms.getCountryCode(this.verifySms), VerifySms.getNationalNumber(this.verifySms), params[0], CodeMethod.TYPED, str);
      // Stores the reply's mimeType before the status is read, so the setting is saved even for
      // failed statuses.
      App.saveStringSetting(this.verifySms, this.response.mimeType);
      result = this.response.status;
    }
    catch (IOException e)
    {
      String str1 = e.toString();
      Log.w(new StringBuilder().append(strings[3]).append(str1).toString());
      // An IOException whose text contains strings[1] counts as ERROR_UNSPECIFIED and returns at
      // once; any other IOException becomes ERROR_CONNECTIVITY, which shows a retry button and a
      // connectivity hint.
      if (str1 != null && str1.contains(strings[1]))
      {
        result = VerifyResult.ERROR_UNSPECIFIED;
        if (!bool)
          return result;
      }
      result = VerifyResult.ERROR_CONNECTIVITY;
    }
    catch (Exception e)
    {
      Log.e(new StringBuilder().append(strings[5]).append(e.toString()).toString());
    }
    return result;
  }

  /**
   * Each outer test compares result with a single constant, so at most one outer branch matches;
   * break handled skips the rest and jumps to the final callback.
   */
  protected void handleResult(VerifyResult result)
  {
    boolean bool = DialogToastActivity.debugMode;
    handled:
    {
      // Closes the progress dialog that onPreExecute opened, before any message or dialog for the
      // result is shown.
      this.verifySms.removeDialog(24);
      if (result == VerifyResult.YES)
      {
        Log.i(strings[18]);
        AccountSaver.storeKeyInternal(this.response.data, this.response.mimeType);
        VerifyNumber.storeBooleanPref(this.response.isEncrypted);
        VerifySms.completeRegistration(this.verifySms, true);
        if (!bool)
          break handled;
      }
      if (result == VerifyResult.FAIL_MISMATCH)
      {
        Log.i(strings[16]);
        VerifySms.getCodeInput(this.verifySms).setText("");
        // Wait defaults to one minute; retryDetail is in seconds, so "30" gives 30 * 1000 = 30000
        // ms, and text that does not parse keeps 60000.
        long l = 60000L;
        if (this.response.retryDetail != null)
        {
          try
          {
            l = Long.parseLong(this.response.retryDetail) * 1000L;
          }
          catch (NumberFormatException e)
          {
            Log.w(strings[8]);
          }
        }
        // A positive wait puts its formatted duration in the message; a wait of zero or less uses
        // the message without a time.
        if (l > 0L)
          this.verifySms.showErrorMessage(this.verifySms.getString(R.string.register_voice_input_error_message_with_time, ChatDateUtils.formatDuration(this.verifySms, l)));
        if (l <= 0L || bool)
          this.verifySms.showErrorMessage(this.verifySms.getString(R.string.register_voice_input_error_message));
        VerifySms.startBlockCountdownFor(this.verifySms, l);
        if (!bool)
          break handled;
      }
      if (result == VerifyResult.ERROR_UNSPECIFIED)
      {
        Log.e(strings[20]);
        VerifySms.getRetryButton(this.verifySms).setVisibility(View.VISIBLE);
        this.verifySms.showErrorDialog(109);
        if (!bool)
          break handled;
      }
      if (result == VerifyResult.FAIL_MISSING)
      {
        Log.e(strings[14]);
        App.postIfReady(strings[13]);
        VerifySms.getCodeInput(this.verifySms).setText("");
        this.verifySms.showErrorMessage(this.verifySms.getString(R.string.verify_code_need_to_request_code, this.verifySms.getString(R.string.verify_resend_sms_button), this.verifySms.getString(R.string.verify_voice_call_button)));
        if (!bool)
          break handled;
      }
      if (result == VerifyResult.FAIL_TOO_MANY_GUESSES)
      {
        Log.e(strings[9]);
        // Without retryDetail there is no block time, so only dialog 31 is shown and no alarm is
        // scheduled.
        if (this.response.retryDetail == null)
        {
          this.verifySms.showErrorDialog(31);
          if (!bool)
            break handled;
        }
        try
        {
          // The block end is retryDetail seconds times 1000; the same value is then used for the
          // alarm and for the countdown.
          VerifySms.setBlockedUntil(this.verifySms, Long.parseLong(this.response.retryDetail) * 1000L);
          App.instance.scheduleAlarm(VerifySms.getBlockedUntilField(this.verifySms));
          this.verifySms.showErrorDialog(36);
          VerifySms.startBlockCountdownFor(this.verifySms, VerifySms.getBlockedUntilField(this.verifySms));
          break handled;
        }
        catch (NumberFormatException e)
        {
          Log.w(strings[10]);
          this.verifySms.showErrorDialog(31);
          if (!bool)
            break handled;
        }
      }
      if (result == VerifyResult.FAIL_GUESSED_TOO_FAST)
      {
        Log.e(strings[19]);
        if (this.response.retryDetail == null)
        {
          this.verifySms.showErrorMessage(this.verifySms.getString(R.string.register_temporarily_unavailable));
          if (!bool)
            break handled;
        }
        try
        {
          // For example, "120" gives 120000 ms, which is used for the alarm, the message text and
          // the countdown.
          long l = Long.parseLong(this.response.retryDetail) * 1000L;
          App.instance.scheduleAlarm(l);
          this.verifySms.showErrorMessage(this.verifySms.getString(R.string.register_temporarily_unavailable_with_time, ChatDateUtils.formatDuration(this.verifySms, l)));
          VerifySms.startBlockCountdownFor(this.verifySms, l);
          break handled;
        }
        catch (NumberFormatException e)
        {
          Log.w(strings[12]);
          this.verifySms.showErrorMessage(this.verifySms.getString(R.string.register_temporarily_unavailable));
          if (!bool)
            break handled;
        }
      }
      if (result == VerifyResult.ERROR_CONNECTIVITY)
      {
        Log.e(strings[21]);
        VerifySms.getRetryButton(this.verifySms).setVisibility(View.VISIBLE);
        this.verifySms.showErrorMessage(this.verifySms.getString(R.string.register_check_connectivity, this.verifySms.getString(R.string.connectivity_self_help_instructions)));
        if (!bool)
          break handled;
      }
      if (result == VerifyResult.FAIL_BLOCKED)
      {
        Log.e(strings[11]);
        VerifySms.setRegistrationState(12);
        VerifySms.showBannedFor(this.verifySms);
        if (!bool)
          break handled;
      }
      if (result == VerifyResult.FAIL_STALE)
      {
        Log.w(strings[6]);
        VerifySms.getCodeInput(this.verifySms).setText("");
        this.verifySms.showErrorResource(R.string.register_stale);
        if (!bool)
          break handled;
      }
      if (result == VerifyResult.FAIL_TEMPORARILY_UNAVAILABLE)
      {
        Log.w(strings[7]);
        // Sets the status text before the retry details are checked, so it appears whether or not
        // a wait time is known.
        this.verifySms.setStatusText(strings[17]);
        if (this.response.retryDetail == null)
        {
          this.verifySms.showErrorMessage(this.verifySms.getString(R.string.register_temporarily_unavailable));
          if (!bool)
            break handled;
        }
        try
        {
          long l = Long.parseLong(this.response.retryDetail) * 1000L;
          App.instance.scheduleAlarm(l);
          this.verifySms.showErrorMessage(this.verifySms.getString(R.string.register_temporarily_unavailable_with_time, ChatDateUtils.formatDuration(this.verifySms, l)));
          VerifySms.startBlockCountdownFor(this.verifySms, l);
        }
        catch (NumberFormatException e)
        {
          Log.w(strings[15]);
          this.verifySms.showErrorMessage(this.verifySms.getString(R.string.register_temporarily_unavailable));
        }
      }
    }
    // Runs after every branch and also for statuses that match none of them.
    VerifySms.onVerifyResultHandled(this.verifySms);
  }

  /**
   * Runs on the worker thread; params[0] is the code sent to RegistrationClient.
   */
  protected Object doInBackground(Object[] params)
  {
    return requestVerification((String[])params);
  }

  protected void onPostExecute(Object result)
  {
    // AsyncTask calls this on the UI thread, so handleResult can safely update views and dialogs.
    handleResult((VerifyResult)result);
  }

  protected void onPreExecute()
  {
    Log.i(strings[22]);
    // Skips the dialog when the activity is already finishing.
    if (!this.verifySms.isFinishing())
      this.verifySms.showDialog(24);
  }

  /**
   * Filled once when the class loads, and read only by index in the log calls and lookups above.
   */
  private static final String[] strings;

  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    strings = new String[encoded.length];
    // Each entry goes through decode and then GB.StartApp, keeping its position in the array.
    for (int i = 0; i < encoded.length; i++)
      strings[i] = GB.StartApp(decode(encoded[i]));
  }

  // XORs each character with a five-step repeating key
  private static String decode(String paramString)
  {
    char[] chars = paramString.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 31;
          break;
        case 1:
          key = 66;
          break;
        case 2:
          key = 2;
          break;
        case 3:
          key = 35;
          break;
        default:
          key = 22;
          break;
      }
      // Applying the same XOR again gives back the input, so decode is its own inverse.
      chars[i] = (char) (key ^ chars[i]);
    }
    // intern returns the canonical shared instance for equal text.
    return new String(chars).intern();
  }
}
