/*
 * Talks to a registration server over HTTP GET: it fetches a map of feature flags, asks for a
 * verification code for a phone number, submits that code, and registers an account, and each call
 * turns the server's JSON reply into a status object. The three registration calls work the same
 * way: they build a list of name and byte-array pairs, add device details through addDeviceParams,
 * turn the list into a percent-encoded query with buildQuery, fetch it through
 * HttpFallbackClient.fetchWithFallback, and parse the body with readJson. Request keys, JSON keys
 * and log or exception messages are looked up by index in the static strings table, which class
 * loading fills before any method can run. Most methods copy the static flag field into a local at
 * entry, and a nonzero value changes where their loops and matched branches end.
 */
package com.dalmelin;

import android.backport.util.Base64;
import android.os.Build;
import android.util.Pair;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;
import com.lanvedor.util.Version;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.RequestExpectContinue;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so callers use the class without creating an instance.
 */
public final class RegistrationClient
{
  /**
   * Zero gives the normal path, where each matched branch returns or breaks at once; any nonzero
   * value makes loops stop after one pass and lets matched branches fall through to later checks.
   */
  public static int flag;
  /**
   * Holds 191 entries filled once by the static block; methods refer to entries only by index, so
   * those indexes must stay in step with the table's order.
   */
  private static final String[] strings;

  /**
   * Runs once at class load, so the table is complete before any method reads it.
   */
  static
  {
    // The size must cover the highest index used below, which is 190.
    String[] arrayOfString = new String[191];
    for (int i = 0; i < arrayOfString.length; i++)
    {
      // Each entry is XOR-decoded with a repeating five-value key, then passed through GB.StartApp.
      char[] arrayOfChar = "".toCharArray();
      for (int j = 0; j < arrayOfChar.length; j++)
      {
        int k;
        // The key cycles every five characters, so character 7 uses the same key value as
        // character 2.
        switch (j % 5)
        {
        case 0:
          k = 28;
          break;
        case 1:
          k = 66;
          break;
        case 2:
          k = 40;
          break;
        case 3:
          k = 69;
          break;
        default:
          k = 39;
          break;
        }
        arrayOfChar[j] = (char) (k ^ arrayOfChar[j]);
      }
      // Interning makes equal results share one String instance; the value returned by GB.StartApp
      // is what the table stores at index i.
      arrayOfString[i] = GB.StartApp(new String(arrayOfChar).intern());
    }
    strings = arrayOfString;
  }

  /**
   * Downloads a JSON object whose values are themselves objects, and maps each top-level key to
   * TRUE or FALSE depending on which of two table strings its inner field matches. A non-200
   * status returns an empty map, while a network failure or unparsable JSON throws IOException.
   */
  public static HashMap fetchFeatureFlags()
    throws IOException
  {
    int i = flag;
    HashMap flags = new HashMap();
    HttpGet request = new HttpGet(RegistrationUrls.featureFlagsUrl);
    BasicHttpParams httpParams = new BasicHttpParams();
    // Timeouts are in milliseconds: 15 s to connect and 30 s of read silence, so a stalled server
    // ends in an exception rather than a hang.
    HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
    HttpConnectionParams.setSoTimeout(httpParams, 30000);
    HttpProtocolParams.setUserAgent(httpParams, UserAgent.getUserAgent());
    DefaultHttpClient client = new DefaultHttpClient(httpParams);
    // Takes the interceptor that handles the Expect: 100-continue header out of this client's
    // request chain.
    client.removeRequestInterceptorByClass(RequestExpectContinue.class);
    HttpResponse response = client.execute(request);
    int j = response.getStatusLine().getStatusCode();
    if (j == 200)
    {
      StringBuilder builder = new StringBuilder();
      // The charset is named by strings[58], and the body is read in 4096-char chunks until read
      // returns -1.
      Reader reader = new InputStreamReader(response.getEntity().getContent(), strings[58]);
      char[] arrayOfChar = new char[4096];
      while (true)
      {
        int k = reader.read(arrayOfChar);
        if (k < 0)
          break;
        builder.append(arrayOfChar, 0, k);
        // With flag nonzero only the first chunk is kept, and WAAppCompatActivity.visibleFlag is
        // inverted on every such call.
        if (i != 0)
        {
          WAAppCompatActivity.visibleFlag = !WAAppCompatActivity.visibleFlag;
          break;
        }
      }
      reader.close();
      String str1 = builder.toString();
      try
      {
        JSONObject json = new JSONObject(str1);
        Iterator iterator = json.keys();
        while (iterator.hasNext())
        {
          String str2 = (String) iterator.next();
          // getJSONObject and getString throw JSONException when a value is not an object or the
          // key is missing, and the catch below converts that into IOException.
          String str3 = json.getJSONObject(str2).getString(strings[59]);
          // With flag zero a matched value moves on to the next key, and a value that matches
          // neither string is logged with its key and left out of the map. With flag nonzero the
          // first key ends the loop after the log line.
          if (strings[60].equals(str3))
          {
            flags.put(str2, Boolean.FALSE);
            if (i == 0)
              continue;
          }
          if (strings[56].equals(str3))
          {
            flags.put(str2, Boolean.TRUE);
            if (i == 0)
              continue;
          }
          Log.logError(strings[57] + str2 + "" + str3);
          if (i != 0)
            return flags;
        }
        return flags;
      }
      catch (JSONException e)
      {
        // The IOException constructor that takes a cause exists only from API level 9, so older
        // devices get the cause appended to the message instead.
        if (Build.VERSION.SDK_INT >= 9)
          throw new IOException(strings[61], e);
        throw new IOException(strings[62] + e);
      }
    }
    // The status code is logged and the empty map is returned, so callers can't tell this case
    // from a reply that holds no flags.
    Log.logError(strings[63] + j);
    return flags;
  }

  /**
   * Appends device and account-state pairs to the caller's list after the caller's own pairs, so
   * they always end up at the tail of the query. Pairs whose source returns null are skipped.
   */
  private static void addDeviceParams(List params)
  {
    params.add(Pair.create(strings[183], String.valueOf(FieldStatsReporter.getNetworkType()).getBytes()));
    params.add(Pair.create(strings[188], (isValidNumber() ? "" : "").getBytes()));
    String strP = VerifyNumber.getPhoneNumber();
    // This pair is added only when App.mode is 1, and a null phone number is replaced by an empty
    // string first.
    int j = App.mode;
    if (j == 1)
    {
      if (strP == null)
        strP = "";
      params.add(Pair.create("", strP.getBytes()));
    }
    String PrehPeftec = AccountSaver.getPrefBoolean() ? "" : "";
    params.add(Pair.create(strings[181], PrehPeftec.getBytes()));
    String keyFex = AccountSaver.keyFileExists() ? "" : "";
    params.add(Pair.create(strings[189], keyFex.getBytes()));
    // backupsMatch may be null, and null leaves its pair out, unlike the two boolean preferences
    // above, which are always sent.
    Boolean backupsMatch = AccountSaver.backupsMatch();
    if (backupsMatch != null)
    {
      String value;
      if (backupsMatch.booleanValue())
        value = "";
      else
        value = "";
      params.add(Pair.create(strings[185], value.getBytes()));
    }
    // Sends this process's id as decimal text.
    params.add(Pair.create(strings[186], String.valueOf(android.os.Process.myPid()).getBytes()));
    String str1 = AccountSaver.getKeyFileHash();
    if (str1 != null)
      params.add(Pair.create(strings[184], str1.getBytes()));
    String str = AccountSaver.getUserIdHash();
    if (str != null)
      params.add(Pair.create(strings[182], str.getBytes()));
    Boolean storedFlag = AccountSaver.getStoredFlag();
    if (storedFlag != null)
    {
      String str2;
      if (storedFlag.booleanValue())
        str2 = "";
      else
        str2 = "";
      params.add(Pair.create(strings[190], str2.getBytes()));
    }
    String str3 = AccountSaver.getPrefString();
    // codeFromString maps the preference string to a number from 0 to 10, where 0 means
    // unrecognised.
    if (str3 != null)
      params.add(Pair.create(strings[187], String.valueOf(codeFromString(str3)).getBytes()));
  }

  // Builds "?key=value&key=value", percent-encoding every byte that is not an ASCII letter or digit.
  private static String buildQuery(List params)
  {
    int i = flag;
    StringBuilder builder = new StringBuilder();
    Iterator iterator = params.iterator();
    int j = 0;
    while (iterator.hasNext())
    {
      Pair param = (Pair) iterator.next();
      // k holds the count after this pair, so only the first pair (j == 0) gets '?' and every
      // later one gets '&'. For example, pairs (a,[0x41]) and (b,[0x2F]) give "?a=A&b=%2f".
      int k = j + 1;
      if (j == 0)
      {
        builder.append('?');
        if (i != 0)
          builder.append('&');
      }
      else
      {
        builder.append('&');
      }
      // Names are appended without encoding, so a name containing '&' or '=' would break the
      // query.
      builder.append((String) param.first);
      builder.append('=');
      int m = 0;
      while (m < ((byte[]) param.second).length)
      {
        byte b = ((byte[]) param.second)[m];
        encodeByte:
        {
          // 48-57, 65-90 and 97-122 are the ASCII codes for 0-9, A-Z and a-z.
          if (((b >= 48) && (b <= 57)) || ((b >= 65) && (b <= 90)) || ((b >= 97) && (b <= 122)))
          {
            builder.append((char) b);
            if (i == 0)
              break encodeByte;
          }
          builder.append('%');
          // Masking with 0xFF turns negative bytes into 0-255, and toHexString gives lowercase
          // digits. A single-digit result gets a leading zero, so byte 10 becomes %0a and byte -1
          // becomes %ff.
          String str = Integer.toHexString(0xFF & b);
          if (str.length() == 1)
            builder.append('0');
          builder.append(str);
        }
        m++;
        // With flag nonzero only the first byte of the first pair is written, after both '?' and
        // '&'.
        if (i != 0)
          break;
      }
      if (i != 0)
        break;
      j = k;
    }
    return builder.toString();
  }

  /**
   * Asks the server to send a code by the given method and maps its JSON reply to a
   * RegistrationResponse. A non-200 status or an HttpException gives ERROR_UNSPECIFIED, while a
   * null response, an unreadable body or missing success fields throw.
   */
  public static RegistrationResponse requestCode(String countryCode, String nationalNumber, String paramString3, CodeMethod method, String paramString4)
    throws IOException, JSONException
  {
    boolean bool1 = true;
    int i = flag;
    String str1 = LocaleManager.getCountryCode();
    String str2 = LocaleManager.getLanguageCode();
    Log.logAssertFailure(countryCode != null);
    boolean bool2 = nationalNumber != null;
    Log.logAssertFailure(bool2);
    boolean bool3 = paramString3 != null;
    Log.logAssertFailure(bool3);
    // The key is stored under the joined country code and national number, after
    // App.stripQueryPart.
    String str3 = App.stripQueryPart(countryCode + nationalNumber);
    // Reuses the key stored for this number. If none comes back, a new key is generated and stored
    // first, so a later call for the same number loads it instead of creating another.
    byte[] arrayOfByte1 = AccountSaver.loadOrCreateBackup(str3);
    if (arrayOfByte1 == null)
    {
      arrayOfByte1 = AccountSaver.generateKey();
      AccountSaver.storeEncryptedKey(arrayOfByte1, str3);
    }
    ArrayList params = new ArrayList();
    // The optional pair goes first, so it leads the query.
    if (paramString4 != null)
      params.add(Pair.create(strings[167], paramString4.getBytes()));
    params.add(Pair.create(strings[161], countryCode.getBytes()));
    params.add(Pair.create(strings[168], nationalNumber.getBytes()));
    params.add(Pair.create(strings[177], str2.getBytes()));
    params.add(Pair.create(strings[165], str1.getBytes()));
    // The raw key bytes go in unchanged, and buildQuery percent-encodes them.
    params.add(Pair.create(strings[173], arrayOfByte1));
    params.add(Pair.create(strings[180], paramString3.getBytes()));
    // toStatusCode gives 1 to 4 for mapped methods and 0 otherwise.
    params.add(Pair.create(strings[176], String.valueOf(toStatusCode(method)).getBytes()));
    addDeviceParams(params);
    String str4 = buildQuery(params);
    try
    {
      HttpResponse response = HttpFallbackClient.fetchWithFallback(RegistrationUrls.requestCodeUrl + str4);
      if (response == null)
        throw new IOException(strings[150]);
      int j = response.getStatusLine().getStatusCode();
      // Other status codes are logged and returned as ERROR_UNSPECIFIED rather than thrown.
      if (j != 200)
      {
        Log.logError(strings[178] + j);
        return new RegistrationResponse(VerifyResult.ERROR_UNSPECIFIED);
      }
      JSONObject json = readJson(response.getEntity().getContent());
      // readJson returns null on a read or parse error, and that surfaces here as a JSONException.
      if (json == null)
        throw new JSONException(strings[171]);
      // Stays ERROR_UNSPECIFIED when the status string matches neither handled value.
      RegistrationResponse result = new RegistrationResponse(VerifyResult.ERROR_UNSPECIFIED);
      String str5 = json.getString(strings[163]);
      if (str5 == null)
      {
        Log.logError(strings[157]);
        if (i == 0)
          return result;
      }
      if (str5.equals(strings[148]))
      {
        String str6 = json.getString(strings[158]);
        String str7 = json.getString(strings[179]);
        // isEncrypted is cleared unless one key is present and the value under strings[162] equals
        // strings[154].
        if ((!json.has(strings[160])) || (!strings[154].equals(json.getString(strings[162]))))
          bool1 = false;
        if ((str6 == null) || (str7 == null))
        {
          Log.logError(strings[172]);
          throw new IOException(strings[175]);
        }
        result.status = VerifyResult.YES;
        result.mimeType = str6;
        // Flag 0 selects the default Base64 decoding.
        result.data = Base64.decode(str7, 0);
        result.isEncrypted = bool1;
        if (i == 0)
          return result;
      }
      if (str5.equals(strings[151]))
      {
        String str6 = json.getString(strings[164]);
        String str7;
        // The retry detail is read only when its key is present; otherwise it stays null.
        if (json.has(strings[170]))
          str7 = json.getString(strings[166]);
        else
          str7 = null;
        // Each reason string sets one VerifyResult. With flag zero the first match ends the block,
        // and an unknown reason keeps ERROR_UNSPECIFIED.
        checkReason:
        {
          if (strings[174].equals(str6))
          {
            result.status = VerifyResult.FAIL_BLOCKED;
            if (i == 0)
              break checkReason;
          }
          if (strings[155].equals(str6))
          {
            setStatus:
            {
              // For this reason a null detail means FAIL_TOO_MANY_GUESSES and a non-null one means
              // FAIL_MISMATCH; the detail is copied either way.
              if (str7 == null)
              {
                result.status = VerifyResult.FAIL_TOO_MANY_GUESSES;
                if (i == 0)
                  break setStatus;
              }
              result.status = VerifyResult.FAIL_MISMATCH;
            }
            result.retryDetail = str7;
            if (i == 0)
              break checkReason;
          }
          if (strings[159].equals(str6))
          {
            result.status = VerifyResult.FAIL_MISSING;
            if (i == 0)
              break checkReason;
          }
          if (strings[153].equals(str6))
          {
            result.status = VerifyResult.FAIL_TOO_MANY_GUESSES;
            result.retryDetail = str7;
            if (i == 0)
              break checkReason;
          }
          if (strings[147].equals(str6))
          {
            result.status = VerifyResult.FAIL_GUESSED_TOO_FAST;
            result.retryDetail = str7;
            if (i == 0)
              break checkReason;
          }
          if (strings[156].equals(str6))
          {
            result.status = VerifyResult.FAIL_STALE;
            if (i == 0)
              break checkReason;
          }
          if (strings[149].equals(str6))
          {
            result.status = VerifyResult.FAIL_TEMPORARILY_UNAVAILABLE;
            result.retryDetail = str7;
          }
        }
        if (i == 0)
          return result;
      }
      // Reached for an unhandled status string, or when flag is nonzero; the string is logged and
      // the default result is returned.
      Log.logError(strings[152] + str5);
      return result;
    }
    catch (HttpException e)
    {
      Log.logError(strings[169]);
      return new RegistrationResponse(VerifyResult.ERROR_UNSPECIFIED);
    }
  }

  /**
   * Sends the entered code with identity and key bytes and maps the reply to a CodeResult. Unlike
   * requestCode, it throws IOException for a non-200 status, an unknown status string or an
   * unknown failure reason.
   */
  public static CodeResult submitCode(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2, byte[] paramArrayOfByte3, String paramString, byte[] paramArrayOfByte4)
    throws IOException, JSONException, HttpException
  {
    boolean bool1 = true;
    int i = flag;
    String str1 = LocaleManager.getLanguageCode();
    String str2 = LocaleManager.getCountryCode();
    boolean bool2;
    if ((paramArrayOfByte2 != null) && (paramArrayOfByte2.length > 0))
      bool2 = true;
    else
      bool2 = false;
    Log.logAssertFailure(bool2);
    // A null third array returns FAIL/INCORRECT at once, without any request.
    if (paramArrayOfByte3 == null)
      return new CodeResult(ResultStatus.FAIL, FailReason.INCORRECT);
    ArrayList params = new ArrayList();
    params.add(Pair.create(strings[30], paramArrayOfByte1));
    params.add(Pair.create(strings[40], paramArrayOfByte2));
    params.add(Pair.create(strings[10], str1.getBytes()));
    params.add(Pair.create(strings[11], str2.getBytes()));
    params.add(Pair.create(strings[1], paramArrayOfByte3));
    params.add(Pair.create(strings[25], paramString.getBytes()));
    params.add(Pair.create(strings[4], paramArrayOfByte4));
    addDeviceParams(params);
    String str3 = buildQuery(params);
    HttpResponse response = HttpFallbackClient.fetchWithFallback(RegistrationUrls.submitCodeUrl + str3);
    if (response == null)
      throw new IOException(strings[9]);
    int j = response.getStatusLine().getStatusCode();
    if (j != 200)
    {
      Log.logError(strings[34] + j);
      throw new IOException(strings[0] + j);
    }
    JSONObject json = readJson(response.getEntity().getContent());
    if (json == null)
      throw new JSONException(strings[18]);
    String str5 = json.getString(strings[28]);
    if (str5 == null)
    {
      Log.logError(strings[23]);
      throw new IOException(strings[3]);
    }
    CodeResult result;
    if (str5.equals(strings[5]))
    {
      String str7 = json.getString(strings[41]);
      String str8 = json.getString(strings[35]);
      // The boolean passed to CodeResult is true only when key strings[39] exists and the value
      // under strings[12] equals strings[8].
      if (json.has(strings[39]))
      {
        if (!strings[8].equals(json.getString(strings[12])))
          bool1 = false;
      }
      else
      {
        bool1 = false;
      }
      if ((str7 == null) || (str8 == null))
      {
        Log.logError(strings[31]);
        throw new IOException(strings[2]);
      }
      result = new CodeResult(ResultStatus.OK, str7, Base64.decode(str8, 0), bool1);
      if (i == 0)
        return result;
    }
    if (strings[17].equals(str5))
    {
      String str6 = json.getString(strings[36]);
      // Each known reason builds a FAIL result with its FailReason, and an unknown one is logged
      // and thrown, so with flag zero result is set whenever the block ends normally.
      checkReason:
      {
        if (strings[7].equals(str6))
        {
          result = new CodeResult(ResultStatus.FAIL, FailReason.BLOCKED);
          if (i == 0)
            break checkReason;
        }
        if (strings[37].equals(str6))
        {
          result = new CodeResult(ResultStatus.FAIL, FailReason.INCORRECT);
          // Each optional detail is null when its presence key is absent.
          result.incorrectDetail = json.has(strings[43]) ? json.getString(strings[19]) : null;
          result.incorrectExtra = json.has(strings[14]) ? json.getString(strings[6]) : null;
          if (i == 0)
            break checkReason;
        }
        if (strings[16].equals(str6))
        {
          result = new CodeResult(ResultStatus.FAIL, FailReason.LENGTH_LONG);
          if (i == 0)
            break checkReason;
        }
        if (strings[13].equals(str6))
        {
          result = new CodeResult(ResultStatus.FAIL, FailReason.LENGTH_SHORT);
          if (i == 0)
            break checkReason;
        }
        if (strings[27].equals(str6))
        {
          result = new CodeResult(ResultStatus.FAIL, FailReason.FORMAT_WRONG);
          if (i == 0)
            break checkReason;
        }
        if (strings[29].equals(str6))
        {
          result = new CodeResult(ResultStatus.FAIL, FailReason.TEMPORARILY_UNAVAILABLE);
          // Without the detail key, the break leaves unavailableDetail unset, whatever the flag.
          if (!json.has(strings[21]))
            break checkReason;
          result.unavailableDetail = json.getString(strings[32]);
          if (i == 0)
            break checkReason;
        }
        if (strings[38].equals(str6))
        {
          result = new CodeResult(ResultStatus.FAIL, FailReason.OLD_VERSION);
          if (i == 0)
            break checkReason;
        }
        if (str6.equals(strings[33]))
        {
          result = new CodeResult(ResultStatus.FAIL, FailReason.ERROR_BAD_TOKEN);
          if (i == 0)
            break checkReason;
        }
        Log.logError(strings[26] + str6);
        throw new IOException(strings[20]);
      }
      // optInt gives 0 when a key is missing or not numeric, so both values are set for every
      // failure reason.
      result.primaryValue = json.optInt(strings[24]);
      result.secondaryValue = json.optInt(strings[42]);
      if (i == 0)
        return result;
    }
    // Any status other than the two handled ones is logged and thrown.
    Log.logError(strings[22] + str5);
    throw new IOException(strings[15]);
  }

  /**
   * Registers the number with network and SIM operator codes, a method string and extra
   * parameters, and returns an AccountInfo whose status reflects the reply. A non-200 status gives
   * ERROR_UNSPECIFIED, while a null response, an unreadable body or missing login fields throw.
   */
  public static AccountInfo registerAccount(String countryCode, String phoneNumber, String nationalNumber, Version networkOperator, Version simOperator, String paramString4, String paramString5, String paramString6, String paramString7)
    throws IOException, JSONException, HttpException
  {
    int i = flag;
    String str1 = LocaleManager.getCountryCode();
    String str2 = LocaleManager.getLanguageCode();
    boolean bool1 = countryCode != null;
    Log.logAssertFailure(bool1);
    bool1 = phoneNumber != null;
    Log.logAssertFailure(bool1);
    bool1 = nationalNumber != null;
    Log.logAssertFailure(bool1);
    bool1 = str2 != null;
    Log.logAssertFailure(bool1);
    bool1 = str1 != null;
    Log.logAssertFailure(bool1);
    bool1 = networkOperator != null;
    Log.logAssertFailure(bool1);
    bool1 = networkOperator.getMcc() != null;
    Log.logAssertFailure(bool1);
    bool1 = networkOperator.getMnc() != null;
    Log.logAssertFailure(bool1);
    bool1 = simOperator != null;
    Log.logAssertFailure(bool1);
    bool1 = simOperator.getMcc() != null;
    Log.logAssertFailure(bool1);
    bool1 = simOperator.getMnc() != null;
    Log.logAssertFailure(bool1);
    // paramString4 must equal one of three table strings. Anything else is logged and rejected
    // with IllegalArgumentException before any key handling or network work.
    if ((!paramString4.equals(strings[132])) &&
            (!paramString4.equals(strings[69])) &&
            (!paramString4.equals(strings[90])))
    {
      Log.logError(strings[95] + paramString4);
      throw new IllegalArgumentException(strings[145]);
    }
    bool1 = paramString6 != null;
    Log.logAssertFailure(bool1);
    // Unlike requestCode, the key is looked up by phoneNumber alone, after App.stripQueryPart.
    String str3 = App.stripQueryPart(phoneNumber);
    byte[] arrayOfByte1 = AccountSaver.loadOrCreateBackup(str3);
    if (arrayOfByte1 == null)
    {
      arrayOfByte1 = AccountSaver.generateKey();
      AccountSaver.storeEncryptedKey(arrayOfByte1, str3);
    }
    ArrayList params = new ArrayList();
    if (paramString7 != null)
      params.add(Pair.create(strings[79], paramString7.getBytes()));
    params.add(Pair.create(strings[96], countryCode.getBytes()));
    params.add(Pair.create(strings[104], nationalNumber.getBytes()));
    params.add(Pair.create(strings[134], arrayOfByte1));
    params.add(Pair.create(strings[113], str2.getBytes()));
    params.add(Pair.create(strings[71], str1.getBytes()));
    // The MCC and MNC of the network and of the SIM go as four separate pairs.
    params.add(Pair.create(strings[64], networkOperator.getMcc().getBytes()));
    params.add(Pair.create(strings[78], networkOperator.getMnc().getBytes()));
    params.add(Pair.create(strings[81], simOperator.getMcc().getBytes()));
    params.add(Pair.create(strings[127], simOperator.getMnc().getBytes()));
    params.add(Pair.create(strings[82], paramString4.getBytes()));
    params.add(Pair.create(strings[97], paramString5.getBytes()));
    params.add(Pair.create(strings[116], paramString6.getBytes()));
    addDeviceParams(params);
    String str4 = buildQuery(params);
    HttpResponse response = HttpFallbackClient.fetchWithFallback(RegistrationUrls.registerAccountUrl + str4);
    if (response == null)
      throw new IOException(strings[73]);
    int j = response.getStatusLine().getStatusCode();
    AccountInfo info;
    if (j != 200)
    {
      Log.logError(strings[91] + j);
      info = new AccountInfo(VerifyStatus.ERROR_UNSPECIFIED);
    }
    else
    {
      JSONObject json = readJson(response.getEntity().getContent());
      if (json == null)
        throw new JSONException(strings[85]);
      info = new AccountInfo(VerifyStatus.ERROR_UNSPECIFIED);
      String str5 = json.getString(strings[121]);
      // The label lets each status branch jump to the single return at the end; with flag zero
      // exactly one branch handles the reply.
      parseResponse:
      {
        if (str5 == null)
        {
          Log.logError(strings[66]);
          if (i == 0)
            break parseResponse;
        }
        if (str5.equals(strings[141]))
        {
          String str6 = json.getString(strings[93]);
          String str7 = json.getString(strings[142]);
          boolean bool2;
          // extraFlag is true only when key strings[105] exists and the value under strings[87]
          // equals strings[70].
          if ((json.has(strings[105])) && (strings[70].equals(json.getString(strings[87]))))
            bool2 = true;
          else
            bool2 = false;
          if ((str6 == null) || (str7 == null))
          {
            Log.logError(strings[102]);
            throw new IOException(strings[139]);
          }
          info.status = VerifyStatus.OK;
          info.login = str6;
          info.password = Base64.decode(str7, 0);
          info.extraFlag = bool2;
          if (i == 0)
            break parseResponse;
        }
        if (str5.equals(strings[117]))
        {
          try
          {
            String str9;
            String str10;
            String str11;
            // getInt throws when the key is missing or not numeric. The catch turns that into
            // ERROR_UNSPECIFIED instead of failing the call, and any field set before the throw
            // keeps its value.
            info.length = json.getInt(strings[136]);
            if (json.has(strings[118]))
              str9 = json.getString(strings[74]);
            else
              str9 = null;
            info.primaryDetail = str9;
            if (json.has(strings[140]))
              str10 = json.getString(strings[130]);
            else
              str10 = null;
            info.secondaryDetail = str10;
            if (json.has(strings[143]))
              str11 = json.getString(strings[123]);
            else
              str11 = null;
            info.tertiaryDetail = str11;
            info.status = VerifyStatus.YES;
            // Success leaves the block at once, whatever the flag.
            break parseResponse;
          }
          catch (JSONException e)
          {
            Log.logWarning(strings[84]);
            info.status = VerifyStatus.ERROR_UNSPECIFIED;
          }
          if (i == 0)
            break parseResponse;
        }
        if (str5.equals(strings[107]))
        {
          String str11;
          String str12;
          if (json.has(strings[77]))
            str11 = json.getString(strings[103]);
          else
            str11 = null;
          info.secondaryDetail = str11;
          if (json.has(strings[65]))
            str12 = json.getString(strings[98]);
          else
            str12 = null;
          info.tertiaryDetail = str12;
          String code = json.getString(strings[114]);
          // A null code is logged and gives ERROR_UNSPECIFIED; otherwise the status becomes
          // YES_WITH_CODE with the code and an optional detail.
          checkCode:
          {
            if (code == null)
            {
              Log.logWarning(strings[101]);
              info.status = VerifyStatus.ERROR_UNSPECIFIED;
              if (i == 0)
                break checkCode;
            }
            String value;
            info.status = VerifyStatus.YES_WITH_CODE;
            info.code = code;
            if (json.has(strings[126]))
              value = json.getString(strings[111]);
            else
              value = null;
            info.primaryDetail = value;
          }
          if (i == 0)
            break parseResponse;
        }
        // The failure branch reads four optional details first, then lets the reason string pick
        // one VerifyStatus. An unknown reason keeps the ERROR_UNSPECIFIED set when info was
        // created.
        if (str5.equals(strings[137]))
        {
          String str8 = json.getString(strings[75]);
          String value;
          String str13;
          if (json.has(strings[109]))
            value = json.getString(strings[124]);
          else
            value = null;
          info.primaryDetail = value;
          if (json.has(strings[125]))
            value = json.getString(strings[110]);
          else
            value = null;
          info.parameter = value;
          if (json.has(strings[88]))
            value = json.getString(strings[68]);
          else
            value = null;
          info.secondaryDetail = value;
          if (json.has(strings[99]))
            str13 = json.getString(strings[100]);
          else
            str13 = null;
          info.tertiaryDetail = str13;
          checkError:
          {
            if (str8 == null)
            {
              Log.logWarning(strings[72]);
              info.status = VerifyStatus.ERROR_UNSPECIFIED;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[138]))
            {
              info.status = VerifyStatus.ERROR_TOO_RECENT;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[115]))
            {
              info.status = VerifyStatus.ERROR_TOO_MANY;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[94]))
            {
              info.status = VerifyStatus.ERROR_OLD_VERSION;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[92]))
            {
              info.status = VerifyStatus.ERROR_TEMPORARILY_UNAVAILABLE;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[119]))
            {
              info.status = VerifyStatus.ERROR_NEXT_METHOD;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[122]))
            {
              info.status = VerifyStatus.ERROR_TOO_MANY_GUESSES;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[76]))
            {
              Log.logError(strings[112]);
              info.status = VerifyStatus.ERROR_BLOCKED;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[135]))
            {
              // The log includes info.parameter, which was read above from an optional key and may
              // be null.
              Log.logError(strings[133] + info.parameter);
              info.status = VerifyStatus.ERROR_BAD_PARAMETER;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[146]))
            {
              Log.logError(strings[106] + info.parameter);
              info.status = VerifyStatus.ERROR_MISSING_PARAMETER;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[108]))
            {
              Log.logError(strings[128]);
              info.status = VerifyStatus.ERROR_PROVIDER_TIMEOUT;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[80]))
            {
              Log.logError(strings[144]);
              info.status = VerifyStatus.ERROR_PROVIDER_UNROUTABLE;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[67]))
            {
              Log.logError(strings[83]);
              info.status = VerifyStatus.ERROR_BAD_TOKEN;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[86]))
            {
              Log.logError(strings[129]);
              info.status = VerifyStatus.ERROR_TOO_MANY_ALL_METHODS;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[120]))
            {
              Log.logError(strings[131]);
              info.status = VerifyStatus.ERROR_NO_ROUTES;
            }
          }
          if (i == 0)
            break parseResponse;
        }
        // Reached when the status string matches none of the four branches, or when flag is
        // nonzero.
        Log.logError(strings[89] + str5);
      }
    }
    return info;
  }

  /**
   * Reads the stream line by line in the charset named by strings[44], joins the lines without
   * separators, and parses one JSONObject. A read or parse error is logged and gives null, which
   * callers turn into JSONException.
   */
  private static JSONObject readJson(InputStream in)
  {
    int i = flag;
    BufferedReader reader = null;
    try
    {
      reader = new BufferedReader(new InputStreamReader(in, strings[44]));
      StringBuilder builder = new StringBuilder();
      String str = reader.readLine();
      while (str != null)
      {
        // Line separators are dropped, which JSON tolerates because they only matter as whitespace
        // between tokens.
        builder.append(str);
        str = reader.readLine();
        if (i != 0)
          break;
      }
      return new JSONObject(builder.toString());
    }
    catch (IOException | JSONException e)
    {
      Log.logException(e);
      return null;
    }
    finally
    {
      // Closing the reader also closes the wrapped stream, and a close failure is swallowed so it
      // can't replace the return value.
      try
      {
        reader.close();
      }
      catch (IOException e)
      {
      }
    }
  }

  /**
   * True when a stored phone number exists and has at least 6 characters; for example "12345"
   * gives false.
   */
  private static boolean isValidNumber()
  {
    String str = VerifyNumber.getPhoneNumber();
    return (str != null) && (str.length() >= 6);
  }

  /**
   * Cases 1 to 4 map to the same numbers, and anything else logs a warning and gives 0.
   * requestCode sends the result as a query value.
   */
  private static int toStatusCode(CodeMethod method)
  {
    int i;
    // The case number comes from the enum switch table generated for CodeMethod.
    switch (DetectionSourceOrdinals.ordinals[method.ordinal()])
    {
    case 1:
      i = 1;
      break;
    case 2:
      i = 2;
      break;
    case 3:
      i = 3;
      break;
    case 4:
      i = 4;
      break;
    default:
      Log.logWarning(strings[45]);
      i = 0;
      break;
    }
    return i;
  }

  /**
   * Compares the value with ten table strings in turn and returns 1 to 10, or 0 when none match,
   * including for null. The numbers don't follow the order of the checks: the fourth comparison
   * yields 10 and the last yields 9.
   */
  private static int codeFromString(String value)
  {
    int i = flag;
    int j = 0;
    if (strings[51].equals(value))
    {
      j = 1;
      if (i == 0)
        return j;
    }
    if (strings[46].equals(value))
    {
      j = 2;
      if (i == 0)
        return j;
    }
    if (strings[50].equals(value))
    {
      j = 3;
      if (i == 0)
        return j;
    }
    if (strings[54].equals(value))
    {
      j = 10;
      if (i == 0)
        return j;
    }
    if (strings[47].equals(value))
    {
      j = 4;
      if (i == 0)
        return j;
    }
    if (strings[48].equals(value))
    {
      j = 5;
      if (i == 0)
        return j;
    }
    if (strings[49].equals(value))
    {
      j = 6;
      if (i == 0)
        return j;
    }
    if (strings[53].equals(value))
    {
      j = 7;
      if (i == 0)
        return j;
    }
    if (strings[55].equals(value))
    {
      j = 8;
      if (i == 0)
        return j;
    }
    // With flag nonzero every check runs, so the last match decides the result.
    if (strings[52].equals(value))
      j = 9;
    return j;
  }

}
