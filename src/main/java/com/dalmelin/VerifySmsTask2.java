/*
 * Sends one verification-code request off the main thread and turns the server's answer into
 * screen, timer and saved-state changes on a VerifySms activity. onPreExecute resets the
 * registration state, both resend buttons, the SMS receiver and the retry alarm. doInBackground
 * hands off to requestVerification, which returns a Pair of VerifyStatus and AccountInfo;
 * onPostExecute passes that Pair to handleResult, which branches on the status and uses
 * applyRetryTimes to turn second counts into button countdowns and stored retry times. Much of the
 * state is static and shared with other classes: VerifySms settings, VerifyNumber.savedNumber and
 * DialogToastActivity.debugMode, which makes most branches fall through into later ones.
 */
package com.dalmelin;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.ChatDateUtils;
import com.lanvedor.util.Log;

import java.io.IOException;

/**
 * Requests a verification code in the background and updates the verification screen with the server's answer.
 */
public class VerifySmsTask2 extends AsyncTask 
{

	/**
	 * Filled once by the static block with exactly 75 entries; every use below picks an entry by
	 * fixed index, so changing the table's order changes every log line, status message, request
	 * key and parameter comparison.
	 */
	private static final String[] messages;

	// Decodes the log and status strings.
	static {
		// The loop stores to slots 0 through 74 and exits only after slot 74 is written, so every
		// slot is filled before messages is assigned.
		String[] staticStrings = new String[75];
		int index = 0;

		while (true) {

			String staticStringRaw = "";

			char staticStringLetters[] = staticStringRaw.toCharArray();
			int len = staticStringLetters.length;
			for (int stringLetter = 0; len > stringLetter; stringLetter++) {
				char staticStringLetter = staticStringLetters[stringLetter];
				// Each character is XORed with one of five keys, chosen by its position modulo 5;
				// for example position 7 gives 7 % 5 = 2 and uses 0x1a, and position 10 wraps back
				// to 0x25.
				switch (stringLetter % 5) {
				case 0:
					staticStringLetter ^= 0x25;
					break;
				case 1:
					staticStringLetter ^= 0x31;
					break;
				case 2:
					staticStringLetter ^= 0x1a;
					break;
				case 3:
					staticStringLetter ^= 0x4b;
					break;
				default:
					staticStringLetter ^= 0x67;
				}
				staticStringLetters[stringLetter] = staticStringLetter;
			}
			// What is stored is the value GB.StartApp returns for the interned text, not the text
			// itself.
			String staticStringIntern = GB.StartApp((new String(staticStringLetters))
					.intern());
			staticStrings[index] = staticStringIntern;
			if (index == 74) {
				break;
			}
			index++;
		}
		messages = staticStrings;
	}


	/**
	 * The screen this task updates: it is read for the country code and number in the background
	 * and changed in onPreExecute and handleResult.
	 */
	final VerifySms verifySms;
	/**
	 * The same entry smsMethod returns; requestVerification sends it as the request key. Instance
	 * initializers run after the static block, so messages is already filled here.
	 */
	final String verifyKey = messages[0];

	/** How the registration server names a request for the code by SMS. */
	static String smsMethod() {
		return messages[0];
	}
	/**
	 * Set to an empty string by the constructor and appended to each log message.
	 */
	final String logSuffix;
	/**
	 * When true, dialog 39 is shown in onPreExecute and removed in handleResult; both steps are
	 * skipped if the activity is finishing.
	 */
	final boolean showProgress;

	protected VerifySmsTask2(VerifySms verifySms, boolean showProgress) {
		this.verifySms = verifySms;
		String logSuffix = "";
		this.logSuffix = logSuffix;
		this.showProgress = showProgress;
		Log.i(messages[1] + logSuffix);
	}

	/**
	 * Reads the SMS and call wait times from the server result, given in seconds, and either
	 * starts a countdown and stores an absolute retry time, enables the button at once, or hides
	 * the group. Which of these happens depends on whether the value is positive, zero or
	 * negative.
	 */
	private void applyRetryTimes(@NonNull AccountInfo registerResult) {
		boolean debug = DialogToastActivity.debugMode;
		// Uses secondaryDetail when present, otherwise primaryDetail, with -1 as the fallback
		// passed to the parser; for example "45" gives 45000 ms, while the fallback gives -1000
		// and so hides the group.
		long smsDelay = VerifyNumber.parseLongOrDefault(
				registerResult.secondaryDetail != null ? registerResult.secondaryDetail
						: registerResult.primaryDetail, -1L) * 1000;
		View smsTimerSettingGroup = this.verifySms
				.findViewById(R.id.sms_progress_group);
		// The button gets a relative duration, but the saved retry time is absolute: 45000 ms
		// saved at time T becomes T + 45000.
		if (smsDelay > 0) {
			smsTimerSettingGroup.setVisibility(View.VISIBLE);
			VerifySms.getResendSmsButton(this.verifySms).startTimer(
					smsDelay);
			VerifySms.saveSmsRetryTime(this.verifySms,
					System.currentTimeMillis() + smsDelay);
		}
		// A delay of 0 shows the group, enables the button and clears the stored retry time; a
		// negative delay only hides the group. In debug mode every branch runs in turn.
		if ((smsDelay <= 0) || (debug)) {
			if (smsDelay < 0) {
				smsTimerSettingGroup.setVisibility(View.GONE);
			}
			if ((smsDelay >= 0) || (debug)) {
				smsTimerSettingGroup.setVisibility(View.VISIBLE);
				VerifySms.getResendSmsButton(this.verifySms).updateButton(true);
				VerifySms.clearSmsRetryTime(this.verifySms);
			}
		}
		// The call delay comes from tertiaryDetail alone and is treated the same way as the SMS
		// delay.
		long callDelay = VerifyNumber.parseLongOrDefault(registerResult.tertiaryDetail, -1L) * 1000;
		View callTimerSettingGroup = this.verifySms
				.findViewById(R.id.voice_progress_group);
		if (callDelay > 0L) {
			callTimerSettingGroup.setVisibility(View.VISIBLE);
			VerifySms.getCallButton(this.verifySms).startTimer(callDelay);
			VerifySms.saveVoiceRetryTime(this.verifySms,
					System.currentTimeMillis() + callDelay);
			// Outside debug mode a positive delay ends the method here, so the enable-and-clear
			// steps below run only for a delay of exactly 0.
			if (!debug)
				return;
		}
		if (callDelay < 0L) {
			callTimerSettingGroup.setVisibility(View.GONE);
			if (!debug)
				return;
		}
		callTimerSettingGroup.setVisibility(View.VISIBLE);
		VerifySms.getCallButton(this.verifySms).updateButton(true);
		VerifySms.clearVoiceRetryTime(this.verifySms);
	}

	/**
	 * Runs on the background thread. The second element of the returned Pair is null when
	 * createRequest throws, so callers must expect a status paired with no result.
	 */
	protected Pair requestVerification(String[] params) {
		// Stays ERROR_UNSPECIFIED if anything other than an IOException is thrown before the
		// server status is read.
		VerifyStatus verifyStatus = VerifyStatus.ERROR_UNSPECIFIED;
		AccountInfo registerResult = null;
		try {
			String countryCode = VerifySms.getCountryCode(this.verifySms);
			String nationalNumber = VerifySms.getNationalNumber(this.verifySms);
			String key = this.verifyKey;
			registerResult = VerifyNumber
					.createRequest(this.verifySms, countryCode, nationalNumber, key,
							VerifyNumber.savedNumber);
			verifyStatus = registerResult.status;
			// YES_WITH_CODE returns right away with the result and skips the code-length step
			// below, unless debug mode lets it continue.
			if (verifyStatus == VerifyStatus.YES_WITH_CODE) {
				Log.e(messages[2] + this.logSuffix + messages[4]);
				if (!DialogToastActivity.debugMode)
					return Pair.create(verifyStatus, registerResult);
			}
			// A length of 0 leaves the previously set code length unchanged.
			if ((verifyStatus == VerifyStatus.YES)
					&& (registerResult.length != 0))
				VerifySms.setCodeLength(registerResult.length);
		} catch (IOException e) {
			// Network failures become ERROR_CONNECTIVITY, which handleResult reports with the
			// connectivity help text.
			Log.e(messages[3] + this.logSuffix + messages[6]
					+ e.toString());
			verifyStatus = VerifyStatus.ERROR_CONNECTIVITY;
		} catch (Exception e) {
			// Any other exception is logged with its stack trace, and the task goes on with
			// ERROR_UNSPECIFIED and a null result.
			Log.errorWithException(messages[7] + this.logSuffix
					+ messages[5], e);
		}
		return Pair.create(verifyStatus, registerResult);
	}

	/**
	 * Runs on the main thread. The labeled block handles each status; every path then reaches the
	 * retry-time step after the block. Statuses that end the attempt call cancelRegistration only
	 * when the activity is paused or finishing; otherwise the screen stays as the branch left it.
	 */
	protected void handleResult(Pair result) {
		boolean debug = DialogToastActivity.debugMode;
		if ((this.showProgress) && (!this.verifySms.isFinishing()))
			this.verifySms.removeDialog(39);
		// Clears the number that requestVerification passed to createRequest, whatever the
		// outcome.
		VerifyNumber.savedNumber = "";
		VerifyStatus registrationStatus = (VerifyStatus) result.first;
		AccountInfo registerResult = (AccountInfo) result.second;
		// Each break results skips the remaining status checks and the code-sent steps for YES,
		// but not the retry handling after the block; in debug mode most breaks are skipped, so
		// one result can run several branches.
		results: {
		// On success the login, password and flag from the result are stored before
		// completeRegistration is called.
		if (registrationStatus == VerifyStatus.OK) {
			
			Log.i(messages[45] + this.logSuffix + messages[53]);
			App.saveStringSetting(this.verifySms, registerResult.login);
			AccountSaver.storeKeyInternal(registerResult.password, registerResult.login);
			VerifyNumber.storeBooleanPref(registerResult.extraFlag);
			VerifySms.completeRegistration(this.verifySms, true);
			if (!debug)
				break results;
		}
		if (registrationStatus != VerifyStatus.YES) {
			// Undoes the receiver registration done in onPreExecute for every status except YES.
			VerifySms.clearSmsReceiver(this.verifySms);
			if (registrationStatus == VerifyStatus.ERROR_TEMPORARILY_UNAVAILABLE) {
				Log.w(messages[58] + this.logSuffix + messages[33]);
				this.verifySms.setStatusMessage(messages[47]);
				if (registerResult.primaryDetail == null) {
					this.verifySms
							.showErrorMessage(this.verifySms
									.getString(R.string.register_temporarily_unavailable));
				}
				if ((registerResult.primaryDetail != null) || (debug)) {
					try {
						// The detail is a number of seconds: "3600" becomes 3600000 ms, which is
						// passed as a duration to the alarm and to formatDuration. A non-numeric
						// value falls back to the message without a time.
						long blockedUntil = Long.parseLong(registerResult.primaryDetail) * 1000;
						App.retryAlarm.scheduleAlarm(blockedUntil);
						this.verifySms
								.showErrorMessage(this.verifySms.getString(
										R.string.register_temporarily_unavailable_with_time,
										ChatDateUtils
												.formatDuration(
														this.verifySms,
														blockedUntil)));
					} catch (NumberFormatException e) {
						Log.w(messages[13] + this.logSuffix
								+ messages[67]);
						this.verifySms
								.showErrorMessage(this.verifySms
										.getString(R.string.register_temporarily_unavailable));
					}
				}
				// While the activity is in front, the error message stays on screen; if it is
				// paused or finishing, the registration is cancelled instead.
				if ((!this.verifySms.paused2) && (!this.verifySms.isFinishing()))
					break results;
				this.verifySms.cancelRegistration();
				if (!debug)
					break results;
			}
			// Shows dialog state 109 and follows the same paused-or-finishing cancel rule as the
			// other errors.
			if (registrationStatus == VerifyStatus.ERROR_UNSPECIFIED) {
				Log.w(messages[18] + this.logSuffix + messages[24]);
				this.verifySms.setStatusMessage(messages[35]);
				this.verifySms.setDialogState(109);
				if ((!this.verifySms.paused2) && (!this.verifySms.isFinishing()))
					break results;
				this.verifySms.cancelRegistration();
				if (!debug)
					break results;
			}
			if (registrationStatus == VerifyStatus.ERROR_TOO_MANY) {
				Log.w(messages[31] + this.logSuffix + messages[32]);
				this.verifySms.setStatusMessage(messages[36]);
				VerifySms.setShowEnterCodeItem(true);
				// Applies the server's SMS and call wait times first; because the step after the
				// block runs it again, it runs twice for this status.
				applyRetryTimes(registerResult);
				if (registerResult.primaryDetail == null) {
					this.verifySms.setDialogState(42);
					VerifySms.reportBlockedFor(this.verifySms);
					if (!debug)
						break results;
				}
				try {
					// Stores primaryDetail in seconds × 1000 as the block duration; the same value
					// is then read back for the alarm, the message, the saved SMS retry time (now
					// plus the duration) and the resend countdown.
					VerifySms.setBlockedUntil(this.verifySms,
							Long.parseLong(registerResult.primaryDetail) * 1000);
					App.retryAlarm.scheduleAlarm(VerifySms
							.getBlockedUntilField(this.verifySms));
					this.verifySms
							.showErrorMessage(this.verifySms.getString(
									R.string.register_voice_input_error_maximum_with_time,
									ChatDateUtils
											.formatDuration(
													this.verifySms,
													VerifySms
															.getBlockedUntilField(this.verifySms))));
					VerifySms.saveSmsRetryTime(
							this.verifySms,
							System.currentTimeMillis()
									+ VerifySms
											.getBlockedUntilField(this.verifySms));
					VerifySms.getResendSmsButton(this.verifySms).startTimer(
							VerifySms.getBlockedUntilField(this.verifySms));
					// This break runs even in debug mode, so a parsed block time always ends the
					// status checks here.
					break results;
				} catch (NumberFormatException e) {
					Log.w(messages[25] + this.logSuffix
							+ messages[66]);
					this.verifySms.setDialogState(42);
					VerifySms.reportBlockedFor(this.verifySms);
					if (!debug)
						break results;
				}
			}
			// Marks the block as persistent and shows dialog 35 only when primaryDetail parses; a
			// missing or unparsable value gives dialog 30.
			if (registrationStatus == VerifyStatus.ERROR_TOO_MANY_ALL_METHODS) {
				Log.w(messages[28] + this.logSuffix + messages[73]);
				this.verifySms.setStatusMessage(messages[29]);
				VerifySms.setShowEnterCodeItem(true);
				if (registerResult.primaryDetail == null) {
					this.verifySms.setDialogState(30);
				}
				if ((registerResult.primaryDetail != null) || (debug)) {
					try {
						VerifySms.setBlockedUntil(this.verifySms,
								Long.parseLong(registerResult.primaryDetail) * 1000);
						App.retryAlarm.scheduleAlarm(VerifySms
								.getBlockedUntilField(this.verifySms));
						VerifySms.setPersistent(this.verifySms, true);
						this.verifySms.setDialogState(35);
					} catch (NumberFormatException e) {
						Log.w(messages[48] + this.logSuffix
								+ messages[57]);
						this.verifySms.setDialogState(30);
					}
				}
				if ((!this.verifySms.paused2) && (!this.verifySms.isFinishing()))
					break results;
				this.verifySms.cancelRegistration();
				if (!debug)
					break results;
			}
			// Also reached when requestVerification caught an IOException; the message embeds the
			// self-help instructions string.
			if ((registrationStatus == VerifyStatus.ERROR_CONNECTIVITY)) 
			{
				this.verifySms.setStatusMessage(messages[39]);
				this.verifySms
						.showErrorMessage(this.verifySms
								.getString(
										R.string.register_check_connectivity,
										this.verifySms
												.getString(R.string.connectivity_self_help_instructions)));
				if ((!this.verifySms.paused2) && (!this.verifySms.isFinishing()))
					break results;
				this.verifySms.cancelRegistration();
				if (!debug)
					break results;
			}
			if (registrationStatus == VerifyStatus.ERROR_BAD_PARAMETER) {
				Log.e(messages[19] + this.logSuffix + messages[42]
						+ registerResult.parameter);
				App.postIfReady(messages[59]);
				this.verifySms.setStatusMessage(messages[26]);
				// A bad-parameter reply naming the parameter in messages[40] gets dialog 38; any
				// other parameter gets dialog 27 and the cancel rule.
				if (messages[40].equals(registerResult.parameter)) {
					this.verifySms.setDialogState(38);
					if (!debug)
						break results;
				}
				this.verifySms.setDialogState(27);
				if ((!this.verifySms.paused2) && (!this.verifySms.isFinishing()))
					break results;
				this.verifySms.cancelRegistration();
				if (!debug)
					break results;
			}
			if (registrationStatus == VerifyStatus.ERROR_MISSING_PARAMETER) {
				Log.e(messages[50] + this.logSuffix + messages[63]);
				App.postIfReady(messages[72]);
				this.verifySms.setStatusMessage(messages[71]);
				this.verifySms.setDialogState(28);
				if ((!this.verifySms.paused2) && (!this.verifySms.isFinishing()))
					break results;
				this.verifySms.cancelRegistration();
				if (!debug)
					break results;
			}
			// Saves registration state 8 and error state 23 and sets App.isForeground; unlike most
			// errors, this branch never calls cancelRegistration.
			if (registrationStatus == VerifyStatus.ERROR_OLD_VERSION) {
				Log.w(messages[22] + this.logSuffix + messages[12]);
				App.isForeground = true;
				VerifySms.setRegistrationState(8);
				VerifySms.saveStateFor(this.verifySms);
				this.verifySms.setErrorState(23);
				if (!debug)
					break results;
			}
			if (registrationStatus == VerifyStatus.ERROR_TOO_RECENT) {
				// The only branch that checks for a null result, logging messages[62] in place of
				// the detail when there is none.
				Log.w(messages[52] + this.logSuffix + messages[49]
						+ (registerResult != null ? registerResult.primaryDetail
								: messages[62]));
				this.verifySms.setStatusMessage(messages[9]);
				if ((registerResult == null) || (registerResult.primaryDetail == null)) {
					this.verifySms
							.showErrorMessage(this.verifySms
									.getString(R.string.register_try_is_too_recent_unspecified));
				}
				if (((registerResult != null) && (registerResult.primaryDetail != null)) || (debug)) {
					try {
						long blockedUntil = Long
								.parseLong(registerResult.primaryDetail) * 1000;
						App.retryAlarm.scheduleAlarm(blockedUntil);
						this.verifySms
								.showErrorMessage(this.verifySms.getString(
										R.string.register_try_is_too_recent,
										ChatDateUtils.formatDuration(
												this.verifySms,
												blockedUntil)));
					} catch (NumberFormatException e) {
						Log.w(messages[61] + this.logSuffix
								+ messages[10]);
						this.verifySms
								.showErrorMessage(this.verifySms
										.getString(R.string.register_try_is_too_recent_unspecified));
					}
				}
				if ((!this.verifySms.paused2) && (!this.verifySms.isFinishing()))
					break results;
				this.verifySms.cancelRegistration();
				if (!debug)
					break results;
			}
			if (registrationStatus == VerifyStatus.ERROR_BLOCKED) {
				Log.e(messages[55] + this.logSuffix + messages[15]);
				// Saves registration state 12 before the ban screen is shown.
				VerifySms.setRegistrationState(12);
				VerifySms.saveStateFor(this.verifySms);
				this.verifySms.setStatusMessage(messages[43]);
				VerifySms.showBannedFor(this.verifySms);
				if ((!this.verifySms.paused2) && (!this.verifySms.isFinishing()))
					break results;
				this.verifySms.cancelRegistration();
				if (!debug)
					break results;
			}
			if (registrationStatus == VerifyStatus.ERROR_NEXT_METHOD) {
				Log.w(messages[65] + this.logSuffix + messages[21]);
				this.verifySms.setStatusMessage(messages[74]);
				// Applies the wait times and shows dialog 40; like ERROR_TOO_MANY, it gets
				// applyRetryTimes again after the block.
				applyRetryTimes(registerResult);
				this.verifySms.setDialogState(40);
				VerifySms.reportBlockedFor(this.verifySms);
				if (!debug)
					break results;
			}
			if (registrationStatus == VerifyStatus.ERROR_NO_ROUTES) {
				Log.w(messages[20] + this.logSuffix + messages[46]);
				this.verifySms.setStatusMessage(messages[51]);
				if (registerResult.primaryDetail == null) {
					this.verifySms
							.showErrorMessage(this.verifySms
									.getString(R.string.register_sms_provider_unroutable_unspecified));
					if (!debug)
						break results;
				}
				try {
					// Unlike the SMS-timeout branch, this one stores the wait as the voice retry
					// time and starts the call button's countdown.
					long blockedUntil = Long.parseLong(registerResult.primaryDetail) * 1000;
					App.retryAlarm.scheduleAlarm(blockedUntil);
					this.verifySms
							.showErrorMessage(this.verifySms.getString(
									R.string.register_sms_provider_unroutable,
									ChatDateUtils
											.formatDuration(
													this.verifySms,
													blockedUntil)));
					VerifySms.saveVoiceRetryTime(this.verifySms,
							System.currentTimeMillis() + blockedUntil);
					VerifySms.getCallButton(this.verifySms).startTimer(
							blockedUntil);
					break results;
				} catch (NumberFormatException e) {
					Log.w(messages[17] + this.logSuffix
							+ messages[68]);
					this.verifySms
							.showErrorMessage(this.verifySms
									.getString(R.string.register_sms_provider_unroutable_unspecified));
					if (!debug)
						break results; 
				}
			} 
			if (registrationStatus == VerifyStatus.ERROR_TOO_MANY_GUESSES) {
				Log.w(messages[16] + this.logSuffix + messages[70]);
				this.verifySms.setStatusMessage(messages[34]);
				if (registerResult.primaryDetail == null) {
					this.verifySms.setDialogState(31);
				}
								
				// Same pattern as ERROR_TOO_MANY_ALL_METHODS, but with dialog 36 for a parsed time
				// and 31 otherwise.
				if ((registerResult.primaryDetail != null) || (debug)) {
					try {
						VerifySms.setBlockedUntil(this.verifySms,
								Long.parseLong(registerResult.primaryDetail) * 1000);
						App.retryAlarm.scheduleAlarm(VerifySms
								.getBlockedUntilField(this.verifySms));
						VerifySms.setPersistent(this.verifySms, true);
						this.verifySms.setDialogState(36);
					} catch (NumberFormatException e) {
						Log.w(messages[69] + this.logSuffix + messages[23]);
						this.verifySms.setDialogState(31);
					}
				}
				if ((!this.verifySms.paused2) && (!this.verifySms.isFinishing()))
					break results;
				this.verifySms.cancelRegistration();
				if (!debug)
					break results;
			} 
			if (registrationStatus == VerifyStatus.ERROR_PROVIDER_TIMEOUT) {
				Log.e(messages[37] + this.logSuffix + messages[56]);
				this.verifySms.setStatusMessage(messages[8]);
				if (registerResult.primaryDetail == null) {
					this.verifySms
							.showErrorMessage(this.verifySms
									.getString(R.string.register_sms_provider_timeout_unspecified));
				}
				if ((registerResult.primaryDetail != null) || (debug)) {
					try {
						long blockedUntil = Long.parseLong(registerResult.primaryDetail) * 1000;
						App.retryAlarm.scheduleAlarm(blockedUntil);
						this.verifySms
								.showErrorMessage(this.verifySms.getString(
										R.string.register_sms_provider_timeout,
										ChatDateUtils
												.formatDuration(
														this.verifySms,
														blockedUntil)));
						// The provider-timeout wait applies to the SMS resend button and its saved
						// retry time.
						VerifySms.saveSmsRetryTime(this.verifySms,
								System.currentTimeMillis() + blockedUntil);
						VerifySms.getResendSmsButton(this.verifySms).startTimer(
								blockedUntil);
					} catch (NumberFormatException e) {
						Log.w(messages[54] + this.logSuffix + messages[44]);
						this.verifySms
								.showErrorMessage(this.verifySms
										.getString(R.string.register_sms_provider_timeout_unspecified));
					}
				}
				if ((!this.verifySms.paused2) && (!this.verifySms.isFinishing()))
					break results;
				this.verifySms.cancelRegistration();
				if (!debug)
					break results;
			} 
			if (registrationStatus == VerifyStatus.ERROR_PROVIDER_UNROUTABLE) {
				Log.e(messages[30] + this.logSuffix + messages[14]);
				this.verifySms.setStatusMessage(messages[60]);
				if (registerResult.primaryDetail == null) {
					this.verifySms
							.showErrorMessage(this.verifySms
									.getString(R.string.register_sms_provider_unroutable_unspecified));
					if (!debug)
						break results;
				}
				try {
					// Handled the same way as ERROR_NO_ROUTES: the wait goes to the call button
					// and the voice retry time.
					long blockedUntil = Long.parseLong(registerResult.primaryDetail) * 1000;
					App.retryAlarm.scheduleAlarm(blockedUntil);
					this.verifySms
							.showErrorMessage(this.verifySms.getString(
									R.string.register_sms_provider_unroutable,
									ChatDateUtils
											.formatDuration(
													this.verifySms,
													blockedUntil)));
					VerifySms.saveVoiceRetryTime(this.verifySms,
							System.currentTimeMillis() + blockedUntil);
					VerifySms.getCallButton(this.verifySms).startTimer(
							blockedUntil);
					break results;
				} catch (NumberFormatException e) {
					Log.w(messages[41] + this.logSuffix + messages[38]);
					this.verifySms
							.showErrorMessage(this.verifySms
									.getString(R.string.register_sms_provider_unroutable_unspecified));
					if (!debug)
						break results;
				}
			}
			if (registrationStatus == VerifyStatus.ERROR_BAD_TOKEN) {
				Log.e(messages[27] + this.logSuffix + messages[64]);
				this.verifySms.setStatusMessage(messages[11]);
				this.verifySms.setDialogState(43);
			}
			// Every status other than YES stops here, except a bad token in debug mode.
			if ((registrationStatus != VerifyStatus.ERROR_BAD_TOKEN) || (!debug))
				break results;
		}
		// Reached only for YES, or in debug mode; a nonzero code length is both set and saved
		// through App.
		if (registerResult.length != 0) {
			VerifySms.setCodeLength(registerResult.length);
			App.saveCodeLength(this.verifySms, registerResult.length);
		}
		VerifySms.onCodeSent(this.verifySms);
		}

		// Runs after every outcome, success and errors included, whenever a result object exists;
		// outside debug mode the default countdowns below start only when there is no result.
		if (registerResult != null) {
			applyRetryTimes(registerResult);
			if (!debug)
				return;
		}
		// Both buttons get the same default timeout from SmsCodeCountdown.
		VerifySms.getResendSmsButton(this.verifySms)
				.startTimer(
						SmsCodeCountdown.getTimeout());
		VerifySms.getCallButton(this.verifySms).startTimer(
						SmsCodeCountdown.getTimeout());
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Runs on the background thread; the Pair it returns is what onPostExecute receives.
		return requestVerification((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs on the main thread after doInBackground finishes.
		handleResult((Pair) result);
	}

	@Override
	protected void onPreExecute() {
	// Sets registration state 0 before the request is sent. The SMS receiver registered here stays
	// active only for YES; handleResult clears it for every other status.
	VerifySms.setRegistrationState(0);
	VerifySms.getResendSmsButton(this.verifySms).resetButton();
	VerifySms.getCallButton(this.verifySms).resetButton();
	VerifySms.registerSmsReceiverFor(this.verifySms);
	// Cancels any retry alarm left from an earlier attempt; handleResult may schedule a new one
	// from the server's wait time.
	App.retryAlarm.cancelAlarm();
	if ((this.showProgress) && (!this.verifySms.isFinishing()))
		this.verifySms.showDialog(39);
	}
}
