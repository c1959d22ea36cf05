package com.dalmelin;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.view.View;

import com.gb.atnfas.GB;
import com.dalmelin.registration.CodeInputField;
import com.lanvedor.util.Log;
import com.lanvedor.util.ChatDateUtils;

import java.io.IOException;

public class SmsCodeRequestTask extends AsyncTask {

  private static final String[] strings;

  final String logTag = "";
  final String requestType = strings[73];
  final VerifySms verifySms;

  protected SmsCodeRequestTask(VerifySms verifySms) {
    super();
    this.verifySms = verifySms;
  }

  private void updateProgressViews(@NonNull AccountInfo registerResult) {
    boolean isDebugMode = DialogToastActivity.debugMode;
    try {
      final long voice = VerifyNumber.parseLongOrDefault(registerResult.tertiaryDetail != null ? registerResult.tertiaryDetail : registerResult.primaryDetail, -1L) * 1000L;
      View voiceGroup = verifySms.findViewById(R.id.voice_progress_group);
      voiceProgress:
      {
        if (voice > 0) {
          voiceGroup.setVisibility(View.VISIBLE);
          VerifySms.getCallButton(verifySms).startTimer(voice);
          VerifySms.saveVoiceRetryTime(verifySms, System.currentTimeMillis() + voice);
          if (!isDebugMode) {
            break voiceProgress;
          }
        }
        if (voice < 0) {
          voiceGroup.setVisibility(View.GONE);
          if (!isDebugMode) {
            break voiceProgress;
          }
        }
        voiceGroup.setVisibility(View.VISIBLE);
        VerifySms.getCallButton(verifySms).updateButton(true);
        VerifySms.clearVoiceRetryTime(verifySms);
      }
      final long sms = VerifyNumber.parseLongOrDefault(registerResult.secondaryDetail, -1L) * 1000L;
      View smsGroup = verifySms.findViewById(R.id.sms_progress_group);
      if (sms > 0) {
        smsGroup.setVisibility(View.VISIBLE);
        VerifySms.getResendSmsButton(verifySms).startTimer(sms);
        VerifySms.saveSmsRetryTime(verifySms, System.currentTimeMillis() + sms);
        if (!isDebugMode) {
          return;
        }
      }
      if (sms < 0) {
        smsGroup.setVisibility(View.GONE);
        if (!isDebugMode) {
          return;
        }
      }
      smsGroup.setVisibility(View.VISIBLE);
      VerifySms.getResendSmsButton(verifySms).updateButton(true);
      VerifySms.clearSmsRetryTime(verifySms);
      return;
    } catch (NumberFormatException e) {
      throw e;
    }
  }

  protected Pair doRequest(String[] args) {
    VerifyStatus status = VerifyStatus.ERROR_UNSPECIFIED;
    AccountInfo registerResult = null;
    try {
      registerResult = VerifyNumber.createRequest(verifySms, VerifySms.getCountryCode(verifySms), VerifySms.getNationalNumber(verifySms), requestType, VerifyNumber.savedNumber);
      status = registerResult.status;
      if (status == VerifyStatus.YES_WITH_CODE) {
        Log.e(strings[0] + logTag + strings[1]);
      }
    } catch (IOException e) {
      String errorText = e.toString();
      Log.e(strings[2] + logTag + strings[3] + errorText);
      if (errorText != null && errorText.contains(strings[5])) {
        status = VerifyStatus.ERROR_UNSPECIFIED;
        if (!DialogToastActivity.debugMode) {
          return Pair.create(status, registerResult);
        }
      }
      status = VerifyStatus.ERROR_CONNECTIVITY;
    } catch (Exception ex) {
      Log.errorWithException(strings[6] + logTag + strings[4], ex);
    }
    return Pair.create(status, registerResult);
  }

  protected void handleResult(Pair pair) {
    boolean isDebugMode = DialogToastActivity.debugMode;
    VerifyNumber.savedNumber = "";
    try {
      verifySms.removeDialog(25);
      VerifyStatus status = (VerifyStatus) pair.first;
      AccountInfo registerResult = (AccountInfo) pair.second;
      label1:
      {
        if (status == VerifyStatus.OK) {
          Log.i(strings[39] + logTag + strings[37]);
          App.saveStringSetting(verifySms, registerResult.login);
          AccountSaver.storeKeyInternal(registerResult.password, registerResult.login);
          VerifyNumber.storeBooleanPref(registerResult.extraFlag);
          VerifySms.completeRegistration(verifySms, true);
          if (!isDebugMode) {
            break label1;
          }
        }
        label2:
        {
          if (status != VerifyStatus.YES) {
            if (status == VerifyStatus.ERROR_TEMPORARILY_UNAVAILABLE) {
              Log.w(strings[66] + logTag + strings[55]);
              verifySms.reportFailure(strings[28]);
              if (registerResult.primaryDetail == null) {
                verifySms.showMessage(verifySms.getString(R.string.register_temporarily_unavailable));
                if (!isDebugMode) {
                  break label1;
                }
              }
              try {
                long parseLong = Long.parseLong(registerResult.primaryDetail) * 1000L;
                App.alarmScheduler.scheduleAlarm(parseLong);
                verifySms.showMessage(verifySms.getString(R.string.register_temporarily_unavailable_with_time, ChatDateUtils.formatDuration(verifySms, parseLong)));
                VerifySms.saveVoiceRetryTime(verifySms, System.currentTimeMillis() + parseLong);
                VerifySms.getCallButton(verifySms).startTimer(parseLong);
                break label1;
              } catch (NumberFormatException unused) {
                Log.w(strings[44] + logTag + strings[59]);
                verifySms.showMessage(verifySms.getString(R.string.register_temporarily_unavailable));
                if (!isDebugMode) {
                  break label1;
                }
              }
            }
            if (status == VerifyStatus.ERROR_UNSPECIFIED) {
              Log.w(strings[64] + logTag + strings[33]);
              verifySms.reportFailure(strings[54]);
              verifySms.showErrorDialog(109);
              if (!isDebugMode) {
                break label1;
              }
            }
            if (status == VerifyStatus.ERROR_TOO_MANY) {
              Log.w(strings[40] + logTag + strings[71]);
              verifySms.reportFailure(strings[26]);
              VerifySms.setShowEnterCodeItem(true);
              updateProgressViews(registerResult);
              if (registerResult.primaryDetail == null) {
                verifySms.showErrorDialog(29);
                VerifySms.reportBlockedFor(verifySms);
                if (!isDebugMode) {
                  break label1;
                }
              }
              try {
                VerifySms.setBlockedUntil(verifySms, Long.parseLong(registerResult.primaryDetail) * 1000L);
                App.alarmScheduler.scheduleAlarm(VerifySms.getBlockedUntilField(verifySms));
                verifySms.showMessage(verifySms.getString(R.string.register_voice_input_error_maximum_with_time, ChatDateUtils.formatDuration(verifySms, VerifySms.getBlockedUntilField(verifySms))));
                VerifySms.saveVoiceRetryTime(verifySms, System.currentTimeMillis() + VerifySms.getBlockedUntilField(verifySms));
                VerifySms.getCallButton(verifySms).startTimer(VerifySms.getBlockedUntilField(verifySms));
                break label1;
              } catch (NumberFormatException unused2) {
                Log.w(strings[31] + logTag + strings[57]);
                verifySms.showErrorDialog(29);
                VerifySms.reportBlockedFor(verifySms);
                if (!isDebugMode) {
                  break label1;
                }
              }
            }
            if (status == VerifyStatus.ERROR_TOO_MANY_ALL_METHODS) {
              Log.w(strings[42] + logTag + strings[60]);
              verifySms.reportFailure(strings[50]);
              VerifySms.setShowEnterCodeItem(true);
              if (registerResult.primaryDetail == null) {
                verifySms.showErrorDialog(30);
                if (!isDebugMode) {
                  break label1;
                }
              }
              try {
                VerifySms.setBlockedUntil(verifySms, Long.parseLong(registerResult.primaryDetail) * 1000L);
                App.alarmScheduler.scheduleAlarm(VerifySms.getBlockedUntilField(verifySms));
                verifySms.showErrorDialog(35);
                VerifySms.saveVoiceRetryTime(verifySms, System.currentTimeMillis() + VerifySms.getBlockedUntilField(verifySms));
                VerifySms.getCallButton(verifySms).startTimer(VerifySms.getBlockedUntilField(verifySms));
                break label1;
              } catch (NumberFormatException unused3) {
                Log.w(strings[46] + logTag + strings[52]);
                verifySms.showErrorDialog(30);
                if (!isDebugMode) {
                  break label1;
                }
              }
            }
            if (status == VerifyStatus.ERROR_CONNECTIVITY) {
              verifySms.showMessage(verifySms.getString(R.string.register_check_connectivity, verifySms.getString(R.string.connectivity_self_help_instructions)));
              if (!isDebugMode) {
                break label1;
              }
            }
            if (status == VerifyStatus.ERROR_BAD_PARAMETER) {
              Log.e(strings[16] + logTag + strings[58] + registerResult.parameter);
              App.postIfReady(strings[19]);
              verifySms.reportFailure(strings[72]);
              if (strings[8].equals(registerResult.parameter)) {
                verifySms.showErrorDialog(38);
                if (!isDebugMode) {
                  break label1;
                }
              }
              verifySms.showErrorDialog(27);
              if (!isDebugMode) {
                break label1;
              }
            }
            if (status == VerifyStatus.ERROR_MISSING_PARAMETER) {
              Log.e(strings[7] + logTag + strings[41]);
              App.postIfReady(strings[18]);
              verifySms.reportFailure(strings[12]);
              verifySms.showErrorDialog(28);
              if (!isDebugMode) {
                break label1;
              }
            }
            if (status == VerifyStatus.ERROR_OLD_VERSION) {
              Log.w(strings[61] + logTag + strings[30]);
              verifySms.reportFailure(strings[25]);
              verifySms.openDialog(23);
              if (!isDebugMode) {
                break label1;
              }
            }
            if (status == VerifyStatus.ERROR_TOO_RECENT) {
              Log.w(strings[65] + logTag + strings[9] + registerResult.primaryDetail);
              verifySms.reportFailure(strings[27]);
              if (registerResult.primaryDetail == null) {
                verifySms.showMessage(verifySms.getString(R.string.register_try_is_too_recent_unspecified));
                if (!isDebugMode) {
                  break label1;
                }
              }
              try {
                long parseLong2 = Long.parseLong(registerResult.primaryDetail) * 1000L;
                App.alarmScheduler.scheduleAlarm(parseLong2);
                verifySms.showMessage(verifySms.getString(R.string.register_try_is_too_recent, ChatDateUtils.formatDuration(verifySms, parseLong2)));
                VerifySms.saveVoiceRetryTime(verifySms, System.currentTimeMillis() + parseLong2);
                VerifySms.getCallButton(verifySms).startTimer(parseLong2);
                break label1;
              } catch (NumberFormatException unused4) {
                Log.w(strings[47] + logTag + strings[34]);
                verifySms.showMessage(verifySms.getString(R.string.register_try_is_too_recent_unspecified));
                if (!isDebugMode) {
                  break label1;
                }
              }
            }
            if (VerifyStatus.ERROR_BLOCKED == status) {
              Log.e(strings[36] + logTag + strings[29]);
              VerifySms.setRegistrationState(12);
              VerifySms.saveStateFor(verifySms);
              verifySms.reportFailure(strings[24]);
              VerifySms.showBannedFor(verifySms);
              VerifySms.updateLayoutForStateFor(verifySms);
              if (!isDebugMode) {
                break label1;
              }
            }
            if (status == VerifyStatus.ERROR_NEXT_METHOD) {
              Log.w(strings[56] + logTag + strings[49]);
              verifySms.reportFailure(strings[70]);
              updateProgressViews(registerResult);
              verifySms.showErrorDialog(41);
              VerifySms.reportBlockedFor(verifySms);
              if (!isDebugMode) {
                break label1;
              }
            }
            if (status == VerifyStatus.ERROR_TOO_MANY_GUESSES) {
              Log.w(strings[14] + logTag + strings[51]);
              verifySms.reportFailure(strings[48]);
              if (registerResult.primaryDetail == null) {
                verifySms.showErrorDialog(31);
                if (!isDebugMode) {
                  break label1;
                }
              }
              try {
                VerifySms.setBlockedUntil(verifySms, Long.parseLong(registerResult.primaryDetail) * 1000L);
                App.alarmScheduler.scheduleAlarm(VerifySms.getBlockedUntilField(verifySms));
                verifySms.showErrorDialog(36);
                VerifySms.saveVoiceRetryTime(verifySms, System.currentTimeMillis() + VerifySms.getBlockedUntilField(verifySms));
                VerifySms.getCallButton(verifySms).startTimer(VerifySms.getBlockedUntilField(verifySms));
                break label1;
              } catch (NumberFormatException unused5) {
                Log.w(strings[53] + logTag + strings[38]);
                verifySms.showErrorDialog(31);
                if (!isDebugMode) {
                  break label1;
                }
              }
            }
            if (status == VerifyStatus.ERROR_PROVIDER_TIMEOUT) {
              Log.e(strings[10] + logTag + strings[15]);
              verifySms.reportFailure(strings[11]);
              if (registerResult.primaryDetail == null) {
                verifySms.showMessage(verifySms.getString(R.string.register_voice_provider_timeout_unspecified));
                if (!isDebugMode) {
                  break label1;
                }
              }
              try {
                long parseLong3 = Long.parseLong(registerResult.primaryDetail) * 1000L;
                App.alarmScheduler.scheduleAlarm(parseLong3);
                verifySms.showMessage(verifySms.getString(R.string.register_voice_provider_timeout, ChatDateUtils.formatDuration(verifySms, parseLong3)));
                VerifySms.saveVoiceRetryTime(verifySms, System.currentTimeMillis() + parseLong3);
                VerifySms.getCallButton(verifySms).startTimer(parseLong3);
                break label1;
              } catch (NumberFormatException unused6) {
                Log.w(strings[17] + logTag + strings[20]);
                verifySms.showMessage(verifySms.getString(R.string.register_voice_provider_timeout_unspecified));
                if (!isDebugMode) {
                  break label1;
                }
              }
            }
            if (status == VerifyStatus.ERROR_PROVIDER_UNROUTABLE) {
              Log.e(strings[23] + logTag + strings[63]);
              verifySms.reportFailure(strings[21]);
              if (registerResult.primaryDetail == null) {
                verifySms.showMessage(verifySms.getString(R.string.register_voice_provider_unroutable_unspecified));
                if (!isDebugMode) {
                  break label1;
                }
              }
              try {
                long parseLong4 = Long.parseLong(registerResult.primaryDetail) * 1000L;
                App.alarmScheduler.scheduleAlarm(parseLong4);
                verifySms.showMessage(verifySms.getString(R.string.register_voice_provider_unroutable, ChatDateUtils.formatDuration(verifySms, parseLong4)));
                VerifySms.saveVoiceRetryTime(verifySms, System.currentTimeMillis() + parseLong4);
                VerifySms.getCallButton(verifySms).startTimer(parseLong4);
                break label1;
              } catch (NumberFormatException unused7) {
                Log.w(strings[43] + logTag + strings[32]);
                verifySms.showMessage(verifySms.getString(R.string.register_voice_provider_unroutable_unspecified));
                if (!isDebugMode) {
                  break label1;
                }
              }
            }
            if (status == VerifyStatus.ERROR_NO_ROUTES) {
              Log.w(strings[22] + logTag + strings[67]);
              verifySms.reportFailure(strings[45]);
              if (registerResult.primaryDetail == null) {
                verifySms.showMessage(verifySms.getString(R.string.register_voice_provider_unroutable_unspecified));
                if (!isDebugMode) {
                  break label1;
                }
              }
              try {
                long parseLong5 = Long.parseLong(registerResult.primaryDetail) * 1000L;
                App.alarmScheduler.scheduleAlarm(parseLong5);
                verifySms.showMessage(verifySms.getString(R.string.register_voice_provider_unroutable, ChatDateUtils.formatDuration(verifySms, parseLong5)));
                VerifySms.saveVoiceRetryTime(verifySms, System.currentTimeMillis() + parseLong5);
                VerifySms.getCallButton(verifySms).startTimer(parseLong5);
                break label1;
              } catch (NumberFormatException unused8) {
                Log.w(strings[62] + logTag + strings[68]);
                verifySms.showMessage(verifySms.getString(R.string.register_voice_provider_unroutable_unspecified));
                if (!isDebugMode) {
                  break label1;
                }
              }
            }
            if (status == VerifyStatus.ERROR_BAD_TOKEN) {
              Log.e(strings[35] + logTag + strings[69]);
              verifySms.reportFailure(strings[13]);
              verifySms.showErrorDialog(43);
              if (isDebugMode) {
                break label2;
              }
            }
            break label1;
          }
        }
        // Code was sent: apply the code length reported by the server
        if (registerResult.length != 0) {
          VerifySms.setCodeLength(registerResult.length);
          CodeInputField.setRegistrationVoiceCodeLength(registerResult.length);
          App.saveIntSetting(verifySms, registerResult.length);
        }
        VerifySms.cancelBlockCountdown(verifySms);
      }
      VerifySms.updateLayoutForStateFor(verifySms);
      if (registerResult != null) {
        updateProgressViews(registerResult);
      }
    } catch (NumberFormatException e) {
      throw e;
    }
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return doRequest((String[]) params);
  }

  @Override
  protected void onPostExecute(Object result) {
    handleResult((Pair) result);
  }

  @Override
  protected void onPreExecute() {
    try {
      if (!verifySms.isFinishing()) {
        verifySms.showDialog(25);
      }
    } catch (NumberFormatException e) {
      throw e;
    }
  }

  // Decodes the obfuscated string table
  static {
    String[] table = new String[74];
    String decode = "";
    String str;
    String[] strArr = table;
    int i = -1;
    int i2 = 0;
    while (true) {
      char[] charArray = decode.toCharArray();
      int length = charArray.length;
      for (int i3 = 0; i3 < length; i3++) {
        char c = charArray[i3];
        int i4 = i3 % 5;
        charArray[i3] = (char) (c ^ (i4 == 0 ? 'F' : i4 == 1 ? ')' : i4 == 2 ? '`' : i4 == 3 ? '\u0006' : '@'));
      }
      str = new String(charArray).intern();
      str = GB.StartApp(str);
      switch (i) {
          case 0: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 2;
              i = 1;
              continue;
          }
          case 1: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 3;
              i = 2;
              continue;
          }
          case 2: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 4;
              i = 3;
              continue;
          }
          case 3: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 5;
              i = 4;
              continue;
          }
          case 4: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 6;
              i = 5;
              continue;
          }
          case 5: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 7;
              i = 6;
              continue;
          }
          case 6: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 8;
              i = 7;
              continue;
          }
          case 7: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 9;
              i = 8;
              continue;
          }
          case 8: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 10;
              i = 9;
              continue;
          }
          case 9: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 11;
              i = 10;
              continue;
          }
          case 10: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 12;
              i = 11;
              continue;
          }
          case 11: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 13;
              i = 12;
              continue;
          }
          case 12: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 14;
              i = 13;
              continue;
          }
          case 13: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 15;
              i = 14;
              continue;
          }
          case 14: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 16;
              i = 15;
              continue;
          }
          case 15: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 17;
              i = 16;
              continue;
          }
          case 16: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 18;
              i = 17;
              continue;
          }
          case 17: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 19;
              i = 18;
              continue;
          }
          case 18: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 20;
              i = 19;
              continue;
          }
          case 19: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 21;
              i = 20;
              continue;
          }
          case 20: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 22;
              i = 21;
              continue;
          }
          case 21: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 23;
              i = 22;
              continue;
          }
          case 22: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 24;
              i = 23;
              continue;
          }
          case 23: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 25;
              i = 24;
              continue;
          }
          case 24: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 26;
              i = 25;
              continue;
          }
          case 25: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 27;
              i = 26;
              continue;
          }
          case 26: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 28;
              i = 27;
              continue;
          }
          case 27: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 29;
              i = 28;
              continue;
          }
          case 28: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 30;
              i = 29;
              continue;
          }
          case 29: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 31;
              i = 30;
              continue;
          }
          case 30: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 32;
              i = 31;
              continue;
          }
          case 31: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 33;
              i = 32;
              continue;
          }
          case 32: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 34;
              i = 33;
              continue;
          }
          case 33: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 35;
              i = 34;
              continue;
          }
          case 34: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 36;
              i = 35;
              continue;
          }
          case 35: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 37;
              i = 36;
              continue;
          }
          case 36: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 38;
              i = 37;
              continue;
          }
          case 37: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 39;
              i = 38;
              continue;
          }
          case 38: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 40;
              i = 39;
              continue;
          }
          case 39: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 41;
              i = 40;
              continue;
          }
          case 40: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 42;
              i = 41;
              continue;
          }
          case 41: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 43;
              i = 42;
              continue;
          }
          case 42: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 44;
              i = 43;
              continue;
          }
          case 43: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 45;
              i = 44;
              continue;
          }
          case 44: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 46;
              i = 45;
              continue;
          }
          case 45: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 47;
              i = 46;
              continue;
          }
          case 46: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 48;
              i = 47;
              continue;
          }
          case 47: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 49;
              i = 48;
              continue;
          }
          case 48: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 50;
              i = 49;
              continue;
          }
          case 49: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 51;
              i = 50;
              continue;
          }
          case 50: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 52;
              i = 51;
              continue;
          }
          case 51: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 53;
              i = 52;
              continue;
          }
          case 52: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 54;
              i = 53;
              continue;
          }
          case 53: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 55;
              i = 54;
              continue;
          }
          case 54: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 56;
              i = 55;
              continue;
          }
          case 55: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 57;
              i = 56;
              continue;
          }
          case 56: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 58;
              i = 57;
              continue;
          }
          case 57: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 59;
              i = 58;
              continue;
          }
          case 58: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 60;
              i = 59;
              continue;
          }
          case 59: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 61;
              i = 60;
              continue;
          }
          case 60: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 62;
              i = 61;
              continue;
          }
          case 61: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 63;
              i = 62;
              continue;
          }
          case 62: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 64;
              i = 63;
              continue;
          }
          case 63: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 65;
              i = 64;
              continue;
          }
          case 64: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 66;
              i = 65;
              continue;
          }
          case 65: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 67;
              i = 66;
              continue;
          }
          case 66: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 68;
              i = 67;
              continue;
          }
          case 67: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 69;
              i = 68;
              continue;
          }
          case 68: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 70;
              i = 69;
              continue;
          }
          case 69: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 71;
              i = 70;
              continue;
          }
          case 70: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 72;
              i = 71;
              continue;
          }
          case 71: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 73;
              i = 72;
              continue;
          }
          case 72: {
              strArr[i2] = str;
              strings = table;
              break;
          }
          default: {
              strArr[i2] = str;
              decode = "";
              strArr = table;
              i2 = 1;
              i = 0;
              continue;
          }
      }
      break;
    }
  }
}
