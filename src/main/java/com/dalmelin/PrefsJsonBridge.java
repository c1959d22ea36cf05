/*
 * Copies a fixed set of ten SharedPreferences entries to and from a JSONObject. getPrefKeys
 * supplies the key and type pairs. getPrefsAsJson reads each key present in preferences into a new
 * JSON object, and writePrefsFromJson stages each key present in the JSON into one editor and
 * commits it once. Keys, file names and log texts all come from the strings table filled during
 * class initialization, which Java completes before either public method can run.
 */
package com.dalmelin;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefsJsonBridge
{
	/**
	 * Holds twenty entries. Indices 10 to 19 are the preference keys used by getPrefKeys, indices
	 * 2 and 6 are the preference file names, and the rest are log and error prefixes.
	 */
	private final static String[] strings;

	static
	{
		String[] strArr = new String[20];
		int stringIndex = 0;
		String encodedString = "";
		int decryptionStep = -1;

		decode:
		while (true)
		{
			// Each pass XORs every character with a key that repeats every five positions, then
			// passes the interned result through GB.StartApp.
			char[] ca = encodedString.toCharArray();
			int cal = ca.length;
			int i = 0;

			while (cal > i)
			{
				char c = ca[i];
				int n = i % 5;

				int xor;
				switch (n)
				{
					case 0:
						xor = 78;
						break;

					case 1:
						xor = 16;
						break;

					case 2:
						xor = 19;
						break;

					case 3:
						xor = 62;
						break;

					default:
						xor = 41;
						break;
				}

				ca[i] = (char) (c ^ xor);
				i++;
			}

			String originalString = GB.StartApp(new String(ca).intern());

			// decryptionStep starts at -1, so the first pass hits default and fills index 0. Each
			// case k then fills index k+1 and advances the step, until case 18 fills index 19 and
			// leaves the loop. That fills indices 0 through 19 in order.
			switch (decryptionStep)
			{
				case 0:
					strArr[stringIndex] = originalString;
					encodedString = "";
					stringIndex = 2;
					decryptionStep = 1;
					break;

				case 1:
					strArr[stringIndex] = originalString;
					encodedString = "";
					stringIndex = 3;
					decryptionStep = 2;
					break;

				case 2:
					strArr[stringIndex] = originalString;
					encodedString = "";
					stringIndex = 4;
					decryptionStep = 3;
					break;

				case 3:
					strArr[stringIndex] = originalString;
					encodedString = "";
					stringIndex = 5;
					decryptionStep = 4;
					break;

				case 4:
					strArr[stringIndex] = originalString;
					encodedString = "";
					stringIndex = 6;
					decryptionStep = 5;
					break;

				case 5:
					strArr[stringIndex] = originalString;
					encodedString = "";
					stringIndex = 7;
					decryptionStep = 6;
					break;

				case 6:
					strArr[stringIndex] = originalString;
					encodedString = "";
					stringIndex = 8;
					decryptionStep = 7;
					break;

				case 7:
					strArr[stringIndex] = originalString;
					encodedString = "";
					stringIndex = 9;
					decryptionStep = 8;
					break;

				case 8:
					strArr[stringIndex] = originalString;
					encodedString = "";
					stringIndex = 10;
					decryptionStep = 9;
					break;

				case 9:
					strArr[stringIndex] = originalString;
					encodedString = "";
					stringIndex = 11;
					decryptionStep = 10;
					break;

				case 10:
					strArr[stringIndex] = originalString;
					encodedString = "";
					stringIndex = 12;
					decryptionStep = 11;
					break;

				case 11:
					strArr[stringIndex] = originalString;
					encodedString = "";
					stringIndex = 13;
					decryptionStep = 12;
					break;

				case 12:
					strArr[stringIndex] = originalString;
					encodedString = "";
					stringIndex = 14;
					decryptionStep = 13;
					break;

				case 13:
					strArr[stringIndex] = originalString;
					encodedString = "";
					stringIndex = 15;
					decryptionStep = 14;
					break;

				case 14:
					strArr[stringIndex] = originalString;
					encodedString = "";
					stringIndex = 16;
					decryptionStep = 15;
					break;

				case 15:
					strArr[stringIndex] = originalString;
					encodedString = "";
					stringIndex = 17;
					decryptionStep = 16;
					break;

				case 16:
					strArr[stringIndex] = originalString;
					encodedString = "";
					stringIndex = 18;
					decryptionStep = 17;
					break;

				case 17:
					strArr[stringIndex] = originalString;
					encodedString = "";
					stringIndex = 19;
					decryptionStep = 18;
					break;

				case 18:
					strArr[stringIndex] = originalString;
					break decode;

				default:
					strArr[stringIndex] = originalString;
					encodedString = "";
					stringIndex = 1;
					decryptionStep = 0;
					break;
			}
		}

		strings = strArr;
	}

	/**
	 * Reads the managed preference values and returns them as a JSON
	 * object.
	 *
	 * @return JSON representation of the managed preferences
	 */
	public static JSONObject getPrefsAsJson()
	{
		// debugMode is read once, so a change while the loop runs does not affect this call.
		boolean debug = DialogToastActivity.debugMode;

		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences pref = App.getApplication().getSharedPreferences(strings[6], 0);
		List allPrefKeys = getPrefKeys();
		Iterator key_type_pair_iter = allPrefKeys.iterator();

		JSONObject json = new JSONObject();

		while (key_type_pair_iter.hasNext())
		{
			Pair<String, Integer> keyTypePair = (Pair<String, Integer>) key_type_pair_iter.next();
			String key = keyTypePair.first;
			int datatype = keyTypePair.second;

			// Keys absent from the file are skipped, so the result holds only entries that are
			// actually stored.
			if (pref.contains(key))
			{
				JSONException e;
				switch (datatype)
				{
					case 0: // int
						try
						{
							json.put(key, pref.getInt(key, 0));
							break;
						}
						catch (JSONException e2)
						{
							e = e2;
							Log.errorWithException(strings[7] + key + "" + pref.getInt(key, 0), e);
							// Outside debug mode a failed put only logs the error and moves on to
							// the next key. With debugMode set, the case falls through and retries
							// the same key as the next type.
							if (!debug)
							{
								break;
							}
						}
						// falls through to the next type when debug is set

					case 1: // boolean
						try
						{
							json.put(key, pref.getBoolean(key, false));
							break;
						}
						catch (JSONException e3)
						{
							e = e3;
							Log.errorWithException(strings[5] + key + "" + pref.getBoolean(key, false), e);
							if (!debug)
							{
								break;
							}
						}
						// falls through to the next type when debug is set

					case 2: // string
						try
						{
							// Android's JSONObject.put removes the mapping when the value is null,
							// so a null string leaves the key out of the result.
							json.put(key, pref.getString(key, null));
							break;
						}
						catch (JSONException e4)
						{
							e = e4;
							Log.errorWithException(strings[9] + key + "" + pref.getString(key, null), e);
							if (!debug)
							{
								break;
							}
						}
						// falls through to the error when debug is set

					default:
						// Reached for any type code outside 0 to 2. In debug mode it is also
						// reached when the string attempt fails after the earlier types fell
						// through.
						throw new IllegalStateException(strings[8] + key + " " + datatype);
				}
			}

			// With debugMode set, the method returns after the first pair in getPrefKeys order.
			if (debug)
			{
				return json;
			}
		}

		return json;
	}

	/**
	 * Takes a JSON object and reads any relevant config values from it.
	 *
	 * @param json The JSON object from which to take the values.
	 * @return true, if the changes were committed.
	 */
	public static boolean writePrefsFromJson(@NonNull final JSONObject json)
	{
		boolean debug = DialogToastActivity.debugMode;

		SharedPreferences pref = App.getApplication().getSharedPreferences(strings[2], 0);
		// The editor stages every change until the single commit below, so either all staged
		// values are written or none.
		SharedPreferences.Editor edit = pref.edit();

		List allPrefKeys = getPrefKeys();
		Iterator key_type_pair_iter = allPrefKeys.iterator();

		while (key_type_pair_iter.hasNext())
		{
			Pair<String, Integer> keyTypePair = (Pair<String, Integer>) key_type_pair_iter.next();
			String key = keyTypePair.first;
			int datatype = keyTypePair.second;

			// Only keys present in the JSON are written. Managed keys missing from it keep their
			// stored values, and JSON keys outside getPrefKeys are ignored.
			if (json.has(key))
			{
				JSONException e;
				switch (datatype)
				{
					case 0: // int
						try
						{
							// getInt coerces numeric values, so the JSON string "42" or the double
							// 42.0 is stored as 42. A non-numeric value throws JSONException.
							edit.putInt(key, json.getInt(key));
							break;
						}
						catch (JSONException e2)
						{
							e = e2;
							// The log shows the value currently stored in preferences, not the
							// rejected JSON value.
							Log.errorWithException(strings[1] + key + "" + pref.getInt(key, 0), e);
							if (!debug)
							{
								break;
							}
						}
						// falls through to the next type when debug is set

					case 1: // boolean
						try
						{
							// getBoolean also accepts the strings "true" and "false", ignoring
							// case.
							edit.putBoolean(key, json.getBoolean(key));
							break;
						}
						catch (JSONException e3)
						{
							e = e3;
							Log.errorWithException(strings[0] + key + "" + pref.getBoolean(key, false), e);
							if (!debug)
							{
								break;
							}
						}
						// falls through to the next type when debug is set

					case 2: // String
						try
						{
							// getString converts other values to text, so the number 42 is stored
							// as the string "42".
							edit.putString(key, json.getString(key));
						}
						catch (JSONException e4)
						{
							e = e4;
							Log.errorWithException(strings[4] + key + "" + pref.getString(key, null), e);
						}
						// The string case always breaks, so nothing falls through past it, and an
						// unknown type code is skipped without error.
						break;
				}
			}

			// With debugMode set, the loop stops after the first pair, but the commit below still
			// runs.
			if (debug)
			{
				break;
			}
		}

		// commit writes synchronously and returns false when the write fails. The result is logged
		// on failure and returned to the caller.
		boolean success = edit.commit();
		if (!success)
		{
			Log.w(strings[3]);
		}

		return success;
	}


	/**
	 * A list of strings representing the preference keys we need to manage.
	 * Pair.first - key
	 * Pair.second - data type (0 - int, 1 - boolean, 2 - String)
	 *
	 * @return List of identifiers and their data type
	 */
	private static List getPrefKeys()
	{
		// Builds a new list on each call, and its order sets the iteration order in both public
		// methods. It holds ten pairs covering indices 10 to 19: five booleans, three ints and two
		// strings.
		List l = new ArrayList();

		l.add(new Pair<String, Integer>(strings[16], 1)); // boolean

		l.add(new Pair<String, Integer>(strings[18], 1)); // boolean
		l.add(new Pair<String, Integer>(strings[19], 2)); // string
		l.add(new Pair<String, Integer>(strings[14], 2)); // string

		l.add(new Pair<String, Integer>(strings[17], 1)); // boolean

		l.add(new Pair<String, Integer>(strings[10], 0)); // int
		l.add(new Pair<String, Integer>(strings[11], 0)); // int
		l.add(new Pair<String, Integer>(strings[15], 0)); // int

		l.add(new Pair<String, Integer>(strings[12], 1)); // boolean
		l.add(new Pair<String, Integer>(strings[13], 1)); // boolean

		return l;
	}

}
