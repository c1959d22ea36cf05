package com.dalmelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.gb.atnfas.GB;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SmsCodeReceiver extends BroadcastReceiver {
	private static final String[] strings;

	private boolean handled;
	final VerifySms verifySms;

	static {
		String[] values = new String[26];
		String encoded = "";
		int state = -1;
		String[] result = values;
		int index = 0;
		// Each entry is XOR-decoded with a five-byte key and then passed through GB.StartApp
		while(true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for(int pos = 0; length > pos; pos++) {
				char ch = chars[pos];
				int key;
				switch(pos % 5) {
					case 0:
						key = 50;
						break;
					case 1:
						key = 100;
						break;
					case 2:
						key = 14;
						break;
					case 3:
						key = 108;
						break;
					default:
						key = 62;
						break;
				}
				chars[pos] = (char) (key ^ ch);
			}
			String decoded = GB.StartApp(new String(chars).intern());
			switch(state) {
				case 0:
					values[index] = decoded;
					encoded = "";
					index = 2;
					values = result;
					state = 1;
					continue;
				case 1:
					values[index] = decoded;
					encoded = "";
					index = 3;
					values = result;
					state = 2;
					continue;
				case 2:
					values[index] = decoded;
					index = 4;
					values = result;
					encoded = "";
					state = 3;
					continue;
				case 3:
					values[index] = decoded;
					index = 5;
					encoded = "";
					state = 4;
					values = result;
					continue;
				case 4:
					values[index] = decoded;
					index = 6;
					encoded = "";
					state = 5;
					values = result;
					continue;
				case 5:
					values[index] = decoded;
					index = 7;
					encoded = "";
					state = 6;
					values = result;
					continue;
				case 6:
					values[index] = decoded;
					index = 8;
					encoded = "";
					state = 7;
					values = result;
					continue;
				case 7:
					values[index] = decoded;
					index = 9;
					encoded = "";
					state = 8;
					values = result;
					continue;
				case 8:
					values[index] = decoded;
					index = 10;
					encoded = "";
					state = 9;
					values = result;
					continue;
				case 9:
					values[index] = decoded;
					index = 11;
					encoded = "";
					state = 10;
					values = result;
					continue;
				case 10:
					values[index] = decoded;
					index = 12;
					encoded = "";
					state = 11;
					values = result;
					continue;
				case 11:
					values[index] = decoded;
					index = 13;
					encoded = "";
					state = 12;
					values = result;
					continue;
				case 12:
					values[index] = decoded;
					encoded = "";
					state = 13;
					index = 14;
					values = result;
					continue;
				case 13:
					values[index] = decoded;
					index = 15;
					values = result;
					encoded = "";
					state = 14;
					continue;
				case 14:
					values[index] = decoded;
					index = 16;
					encoded = "";
					state = 15;
					values = result;
					continue;
				case 15:
					values[index] = decoded;
					index = 17;
					encoded = "";
					state = 16;
					values = result;
					continue;
				case 16:
					values[index] = decoded;
					index = 18;
					encoded = "";
					state = 17;
					values = result;
					continue;
				case 17:
					values[index] = decoded;
					index = 19;
					encoded = "";
					state = 18;
					values = result;
					continue;
				case 18:
					values[index] = decoded;
					index = 20;
					encoded = "";
					state = 19;
					values = result;
					continue;
				case 19:
					values[index] = decoded;
					index = 21;
					encoded = "";
					state = 20;
					values = result;
					continue;
				case 20:
					values[index] = decoded;
					index = 22;
					encoded = "";
					state = 21;
					values = result;
					continue;
				case 21:
					values[index] = decoded;
					index = 23;
					encoded = "";
					state = 22;
					values = result;
					continue;
				case 22:
					values[index] = decoded;
					index = 24;
					encoded = "";
					state = 23;
					values = result;
					continue;
				case 23:
					values[index] = decoded;
					index = 25;
					encoded = "";
					state = 24;
					values = result;
					continue;
				case 24:
					values[index] = decoded;
					break;
				default:
					values[index] = decoded;
					encoded = "";
					index = 1;
					values = result;
					state = 0;
					continue;
			}
			break;
		}
		strings = result;
	}

	SmsCodeReceiver(VerifySms veri) {
		super();
		verifySms = veri;
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		boolean debugMode = DialogToastActivity.debugMode;
		try {
			Log.i(strings[21]);
			if(this.handled) {
				Log.i(strings[22]);
				return;
			}
		}
		catch(OutOfMemoryError error) {
			throw error;
		}

		if(!verifySms.destroyed) {
			Bundle bundle = intent.getExtras();
			extrasDone: {
				if(bundle != null) {
					Object[] pdu_objs = (Object[]) bundle.get(strings[4]);
					pdusDone: {
						if(pdu_objs != null) {
							Log.i(strings[16] + pdu_objs.length);
							int index = 0;
							while(index < pdu_objs.length) {
								SmsMessage smsMessage = null;
								try {
									smsMessage = SmsMessage.createFromPdu((byte[]) pdu_objs[index]);
								}
								catch(OutOfMemoryError error) {
									Log.e(strings[11] + error.toString());
								}

								String body = null;
								if(smsMessage != null) {
									try {
										body = smsMessage.getMessageBody();
										Log.i(strings[5]);
										Log.i(strings[23]);
										Log.i(strings[25] + smsMessage.getDisplayOriginatingAddress());
										Log.i(strings[0]);
										Log.i(strings[10] + smsMessage.getEmailFrom());
										Log.i(strings[7] + smsMessage.getOriginatingAddress());
										Log.i(strings[13] + smsMessage.getPseudoSubject());
										Log.i(strings[17] + smsMessage.getServiceCenterAddress());
									}
									catch(NullPointerException error) {
										Log.errorWithException(strings[12], error);
									}
								}

								messageDone: {
									if(smsMessage != null && body != null) {
										Log.i(strings[19]);
										Matcher matcher = Pattern.compile(strings[8]).matcher(body);
										matchDone: {
											if(matcher.find()) {
												String letter_match = matcher.group(1) + matcher.group(2);
												int match_int = -1;
												try {
													match_int = Integer.parseInt(letter_match);
												}
												catch(Exception error) {
													Log.w(strings[20] + error.toString() + strings[1]);
												}

												try {
													if(match_int != -1) {
														this.handled = true;
														this.abortBroadcast();
														VerifySms.saveCode(verifySms, letter_match);
														AsyncExecutors.executeTask(new VerifySmsTask(verifySms), new String[]{letter_match, strings[14]});
														if(debugMode) {
															Log.w(strings[2]);
															verifySms.reportSmsError(strings[24]);
														}
													}
													else {
														Log.w(strings[2]);
														verifySms.reportSmsError(strings[24]);
													}
												}
												catch(OutOfMemoryError error) {
													throw error;
												}

												if(!debugMode) {
													break matchDone;
												}
											}
											try {
												Log.w(strings[18]);
											}
											catch(OutOfMemoryError error) {
												throw error;
											}
										}
										if(!debugMode) {
											break messageDone;
										}
									}
									try {
										Log.i(strings[15]);
									}
									catch(OutOfMemoryError error) {
										throw error;
									}
								}

								++index;
								if(debugMode) {
									break;
								}
							}
							if(!debugMode) {
								break pdusDone;
							}
						}
						try {
							Log.i(strings[3]);
						}
						catch(OutOfMemoryError error) {
							throw error;
						}
					}
					if(!debugMode) {
						break extrasDone;
					}
				}
				try {
					Log.i(strings[6]);
				}
				catch(OutOfMemoryError error) {
					throw error;
				}
			}
			if(!debugMode) {
				return;
			}
		}

		try {
			Log.i(strings[9]);
			return;
		}
		catch(OutOfMemoryError error) {
			throw error;
		}
	}
}
