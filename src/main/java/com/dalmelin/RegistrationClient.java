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

public final class RegistrationClient
{
  public static int flag;
  private static final String[] strings;

  static
  {
    String[] arrayOfString = new String[191];
    for (int i = 0; i < arrayOfString.length; i++)
    {
      // Each entry is XOR-decoded with a repeating five-value key, then passed through GB.StartApp.
      char[] arrayOfChar = "".toCharArray();
      for (int j = 0; j < arrayOfChar.length; j++)
      {
        int k;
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
      arrayOfString[i] = GB.StartApp(new String(arrayOfChar).intern());
    }
    strings = arrayOfString;
  }

  public static HashMap fetchFeatureFlags()
    throws IOException
  {
    int i = flag;
    HashMap localHashMap = new HashMap();
    HttpGet localHttpGet = new HttpGet(RegistrationUrls.featureFlagsUrl);
    BasicHttpParams localHttpParams = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(localHttpParams, 15000);
    HttpConnectionParams.setSoTimeout(localHttpParams, 30000);
    HttpProtocolParams.setUserAgent(localHttpParams, UserAgent.getUserAgent());
    DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient(localHttpParams);
    localDefaultHttpClient.removeRequestInterceptorByClass(RequestExpectContinue.class);
    HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpGet);
    int j = localHttpResponse.getStatusLine().getStatusCode();
    if (j == 200)
    {
      StringBuilder localStringBuilder = new StringBuilder();
      Reader localReader = new InputStreamReader(localHttpResponse.getEntity().getContent(), strings[58]);
      char[] arrayOfChar = new char[4096];
      while (true)
      {
        int k = localReader.read(arrayOfChar);
        if (k < 0)
          break;
        localStringBuilder.append(arrayOfChar, 0, k);
        if (i != 0)
        {
          WAAppCompatActivity.visibleFlag = !WAAppCompatActivity.visibleFlag;
          break;
        }
      }
      localReader.close();
      String str1 = localStringBuilder.toString();
      try
      {
        JSONObject localJSONObject = new JSONObject(str1);
        Iterator localIterator = localJSONObject.keys();
        while (localIterator.hasNext())
        {
          String str2 = (String) localIterator.next();
          String str3 = localJSONObject.getJSONObject(str2).getString(strings[59]);
          if (strings[60].equals(str3))
          {
            localHashMap.put(str2, Boolean.FALSE);
            if (i == 0)
              continue;
          }
          if (strings[56].equals(str3))
          {
            localHashMap.put(str2, Boolean.TRUE);
            if (i == 0)
              continue;
          }
          Log.logError(strings[57] + str2 + "" + str3);
          if (i != 0)
            return localHashMap;
        }
        return localHashMap;
      }
      catch (JSONException localJSONException)
      {
        if (Build.VERSION.SDK_INT >= 9)
          throw new IOException(strings[61], localJSONException);
        throw new IOException(strings[62] + localJSONException);
      }
    }
    Log.logError(strings[63] + j);
    return localHashMap;
  }

  private static void addDeviceParams(List paramList)
  {
    paramList.add(Pair.create(strings[183], String.valueOf(FieldStatsReporter.getNetworkType()).getBytes()));
    paramList.add(Pair.create(strings[188], (isValidNumber() ? "" : "").getBytes()));
    String strP = VerifyNumber.getPhoneNumber();
    int j = App.mode;
    if (j == 1)
    {
      if (strP == null)
        strP = "";
      paramList.add(Pair.create("", strP.getBytes()));
    }
    String PrehPeftec = AccountSaver.getPrefBoolean() ? "" : "";
    paramList.add(Pair.create(strings[181], PrehPeftec.getBytes()));
    String keyFex = AccountSaver.keyFileExists() ? "" : "";
    paramList.add(Pair.create(strings[189], keyFex.getBytes()));
    Boolean localBoolean1 = AccountSaver.backupsMatch();
    if (localBoolean1 != null)
    {
      String localObject;
      if (localBoolean1.booleanValue())
        localObject = "";
      else
        localObject = "";
      paramList.add(Pair.create(strings[185], localObject.getBytes()));
    }
    paramList.add(Pair.create(strings[186], String.valueOf(android.os.Process.myPid()).getBytes()));
    String str1 = AccountSaver.getKeyFileHash();
    if (str1 != null)
      paramList.add(Pair.create(strings[184], str1.getBytes()));
    String str = AccountSaver.getUserIdHash();
    if (str != null)
      paramList.add(Pair.create(strings[182], str.getBytes()));
    Boolean localBoolean2 = AccountSaver.getStoredFlag();
    if (localBoolean2 != null)
    {
      String str2;
      if (localBoolean2.booleanValue())
        str2 = "";
      else
        str2 = "";
      paramList.add(Pair.create(strings[190], str2.getBytes()));
    }
    String str3 = AccountSaver.getPrefString();
    if (str3 != null)
      paramList.add(Pair.create(strings[187], String.valueOf(codeFromString(str3)).getBytes()));
  }

  // Builds "?key=value&key=value", percent-encoding every byte that is not an ASCII letter or digit.
  private static String buildQuery(List paramList)
  {
    int i = flag;
    StringBuilder localStringBuilder = new StringBuilder();
    Iterator localIterator = paramList.iterator();
    int j = 0;
    while (localIterator.hasNext())
    {
      Pair localPair = (Pair) localIterator.next();
      int k = j + 1;
      if (j == 0)
      {
        localStringBuilder.append('?');
        if (i != 0)
          localStringBuilder.append('&');
      }
      else
      {
        localStringBuilder.append('&');
      }
      localStringBuilder.append((String) localPair.first);
      localStringBuilder.append('=');
      int m = 0;
      while (m < ((byte[]) localPair.second).length)
      {
        byte b = ((byte[]) localPair.second)[m];
        encodeByte:
        {
          if (((b >= 48) && (b <= 57)) || ((b >= 65) && (b <= 90)) || ((b >= 97) && (b <= 122)))
          {
            localStringBuilder.append((char) b);
            if (i == 0)
              break encodeByte;
          }
          localStringBuilder.append('%');
          String str = Integer.toHexString(0xFF & b);
          if (str.length() == 1)
            localStringBuilder.append('0');
          localStringBuilder.append(str);
        }
        m++;
        if (i != 0)
          break;
      }
      if (i != 0)
        break;
      j = k;
    }
    return localStringBuilder.toString();
  }

  public static RegistrationResponse requestCode(String paramString1, String paramString2, String paramString3, CodeMethod paramCodeMethod, String paramString4)
    throws IOException, JSONException
  {
    boolean bool1 = true;
    int i = flag;
    String str1 = LocaleManager.getCountryCode();
    String str2 = LocaleManager.getLanguageCode();
    Log.logAssertFailure(paramString1 != null);
    boolean bool2 = paramString2 != null;
    Log.logAssertFailure(bool2);
    boolean bool3 = paramString3 != null;
    Log.logAssertFailure(bool3);
    String str3 = App.stripQueryPart(paramString1 + paramString2);
    byte[] arrayOfByte1 = AccountSaver.loadOrCreateBackup(str3);
    if (arrayOfByte1 == null)
    {
      arrayOfByte1 = AccountSaver.generateKey();
      AccountSaver.storeEncryptedKey(arrayOfByte1, str3);
    }
    ArrayList localArrayList = new ArrayList();
    if (paramString4 != null)
      localArrayList.add(Pair.create(strings[167], paramString4.getBytes()));
    localArrayList.add(Pair.create(strings[161], paramString1.getBytes()));
    localArrayList.add(Pair.create(strings[168], paramString2.getBytes()));
    localArrayList.add(Pair.create(strings[177], str2.getBytes()));
    localArrayList.add(Pair.create(strings[165], str1.getBytes()));
    localArrayList.add(Pair.create(strings[173], arrayOfByte1));
    localArrayList.add(Pair.create(strings[180], paramString3.getBytes()));
    localArrayList.add(Pair.create(strings[176], String.valueOf(toStatusCode(paramCodeMethod)).getBytes()));
    addDeviceParams(localArrayList);
    String str4 = buildQuery(localArrayList);
    try
    {
      HttpResponse localHttpResponse = HttpFallbackClient.fetchWithFallback(RegistrationUrls.requestCodeUrl + str4);
      if (localHttpResponse == null)
        throw new IOException(strings[150]);
      int j = localHttpResponse.getStatusLine().getStatusCode();
      if (j != 200)
      {
        Log.logError(strings[178] + j);
        return new RegistrationResponse(VerifyResult.ERROR_UNSPECIFIED);
      }
      JSONObject localJSONObject = readJson(localHttpResponse.getEntity().getContent());
      if (localJSONObject == null)
        throw new JSONException(strings[171]);
      RegistrationResponse localRegistrationResponse = new RegistrationResponse(VerifyResult.ERROR_UNSPECIFIED);
      String str5 = localJSONObject.getString(strings[163]);
      if (str5 == null)
      {
        Log.logError(strings[157]);
        if (i == 0)
          return localRegistrationResponse;
      }
      if (str5.equals(strings[148]))
      {
        String str6 = localJSONObject.getString(strings[158]);
        String str7 = localJSONObject.getString(strings[179]);
        if ((!localJSONObject.has(strings[160])) || (!strings[154].equals(localJSONObject.getString(strings[162]))))
          bool1 = false;
        if ((str6 == null) || (str7 == null))
        {
          Log.logError(strings[172]);
          throw new IOException(strings[175]);
        }
        localRegistrationResponse.status = VerifyResult.YES;
        localRegistrationResponse.mimeType = str6;
        localRegistrationResponse.data = Base64.decode(str7, 0);
        localRegistrationResponse.isEncrypted = bool1;
        if (i == 0)
          return localRegistrationResponse;
      }
      if (str5.equals(strings[151]))
      {
        String str6 = localJSONObject.getString(strings[164]);
        String str7;
        if (localJSONObject.has(strings[170]))
          str7 = localJSONObject.getString(strings[166]);
        else
          str7 = null;
        checkReason:
        {
          if (strings[174].equals(str6))
          {
            localRegistrationResponse.status = VerifyResult.FAIL_BLOCKED;
            if (i == 0)
              break checkReason;
          }
          if (strings[155].equals(str6))
          {
            setStatus:
            {
              if (str7 == null)
              {
                localRegistrationResponse.status = VerifyResult.FAIL_TOO_MANY_GUESSES;
                if (i == 0)
                  break setStatus;
              }
              localRegistrationResponse.status = VerifyResult.FAIL_MISMATCH;
            }
            localRegistrationResponse.retryDetail = str7;
            if (i == 0)
              break checkReason;
          }
          if (strings[159].equals(str6))
          {
            localRegistrationResponse.status = VerifyResult.FAIL_MISSING;
            if (i == 0)
              break checkReason;
          }
          if (strings[153].equals(str6))
          {
            localRegistrationResponse.status = VerifyResult.FAIL_TOO_MANY_GUESSES;
            localRegistrationResponse.retryDetail = str7;
            if (i == 0)
              break checkReason;
          }
          if (strings[147].equals(str6))
          {
            localRegistrationResponse.status = VerifyResult.FAIL_GUESSED_TOO_FAST;
            localRegistrationResponse.retryDetail = str7;
            if (i == 0)
              break checkReason;
          }
          if (strings[156].equals(str6))
          {
            localRegistrationResponse.status = VerifyResult.FAIL_STALE;
            if (i == 0)
              break checkReason;
          }
          if (strings[149].equals(str6))
          {
            localRegistrationResponse.status = VerifyResult.FAIL_TEMPORARILY_UNAVAILABLE;
            localRegistrationResponse.retryDetail = str7;
          }
        }
        if (i == 0)
          return localRegistrationResponse;
      }
      Log.logError(strings[152] + str5);
      return localRegistrationResponse;
    }
    catch (HttpException localHttpException)
    {
      Log.logError(strings[169]);
      return new RegistrationResponse(VerifyResult.ERROR_UNSPECIFIED);
    }
  }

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
    if (paramArrayOfByte3 == null)
      return new CodeResult(ResultStatus.FAIL, FailReason.INCORRECT);
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(Pair.create(strings[30], paramArrayOfByte1));
    localArrayList.add(Pair.create(strings[40], paramArrayOfByte2));
    localArrayList.add(Pair.create(strings[10], str1.getBytes()));
    localArrayList.add(Pair.create(strings[11], str2.getBytes()));
    localArrayList.add(Pair.create(strings[1], paramArrayOfByte3));
    localArrayList.add(Pair.create(strings[25], paramString.getBytes()));
    localArrayList.add(Pair.create(strings[4], paramArrayOfByte4));
    addDeviceParams(localArrayList);
    String str3 = buildQuery(localArrayList);
    HttpResponse localHttpResponse = HttpFallbackClient.fetchWithFallback(RegistrationUrls.submitCodeUrl + str3);
    if (localHttpResponse == null)
      throw new IOException(strings[9]);
    int j = localHttpResponse.getStatusLine().getStatusCode();
    if (j != 200)
    {
      Log.logError(strings[34] + j);
      throw new IOException(strings[0] + j);
    }
    JSONObject localJSONObject = readJson(localHttpResponse.getEntity().getContent());
    if (localJSONObject == null)
      throw new JSONException(strings[18]);
    String str5 = localJSONObject.getString(strings[28]);
    if (str5 == null)
    {
      Log.logError(strings[23]);
      throw new IOException(strings[3]);
    }
    CodeResult localCodeResult1;
    if (str5.equals(strings[5]))
    {
      String str7 = localJSONObject.getString(strings[41]);
      String str8 = localJSONObject.getString(strings[35]);
      if (localJSONObject.has(strings[39]))
      {
        if (!strings[8].equals(localJSONObject.getString(strings[12])))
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
      localCodeResult1 = new CodeResult(ResultStatus.OK, str7, Base64.decode(str8, 0), bool1);
      if (i == 0)
        return localCodeResult1;
    }
    if (strings[17].equals(str5))
    {
      String str6 = localJSONObject.getString(strings[36]);
      checkReason:
      {
        if (strings[7].equals(str6))
        {
          localCodeResult1 = new CodeResult(ResultStatus.FAIL, FailReason.BLOCKED);
          if (i == 0)
            break checkReason;
        }
        if (strings[37].equals(str6))
        {
          localCodeResult1 = new CodeResult(ResultStatus.FAIL, FailReason.INCORRECT);
          localCodeResult1.incorrectDetail = localJSONObject.has(strings[43]) ? localJSONObject.getString(strings[19]) : null;
          localCodeResult1.incorrectExtra = localJSONObject.has(strings[14]) ? localJSONObject.getString(strings[6]) : null;
          if (i == 0)
            break checkReason;
        }
        if (strings[16].equals(str6))
        {
          localCodeResult1 = new CodeResult(ResultStatus.FAIL, FailReason.LENGTH_LONG);
          if (i == 0)
            break checkReason;
        }
        if (strings[13].equals(str6))
        {
          localCodeResult1 = new CodeResult(ResultStatus.FAIL, FailReason.LENGTH_SHORT);
          if (i == 0)
            break checkReason;
        }
        if (strings[27].equals(str6))
        {
          localCodeResult1 = new CodeResult(ResultStatus.FAIL, FailReason.FORMAT_WRONG);
          if (i == 0)
            break checkReason;
        }
        if (strings[29].equals(str6))
        {
          localCodeResult1 = new CodeResult(ResultStatus.FAIL, FailReason.TEMPORARILY_UNAVAILABLE);
          if (!localJSONObject.has(strings[21]))
            break checkReason;
          localCodeResult1.unavailableDetail = localJSONObject.getString(strings[32]);
          if (i == 0)
            break checkReason;
        }
        if (strings[38].equals(str6))
        {
          localCodeResult1 = new CodeResult(ResultStatus.FAIL, FailReason.OLD_VERSION);
          if (i == 0)
            break checkReason;
        }
        if (str6.equals(strings[33]))
        {
          localCodeResult1 = new CodeResult(ResultStatus.FAIL, FailReason.ERROR_BAD_TOKEN);
          if (i == 0)
            break checkReason;
        }
        Log.logError(strings[26] + str6);
        throw new IOException(strings[20]);
      }
      localCodeResult1.primaryValue = localJSONObject.optInt(strings[24]);
      localCodeResult1.secondaryValue = localJSONObject.optInt(strings[42]);
      if (i == 0)
        return localCodeResult1;
    }
    Log.logError(strings[22] + str5);
    throw new IOException(strings[15]);
  }

  public static AccountInfo registerAccount(String paramString1, String paramString2, String paramString3, Version paramVersion1, Version paramVersion2, String paramString4, String paramString5, String paramString6, String paramString7)
    throws IOException, JSONException, HttpException
  {
    int i = flag;
    String str1 = LocaleManager.getCountryCode();
    String str2 = LocaleManager.getLanguageCode();
    boolean bool1 = paramString1 != null;
    Log.logAssertFailure(bool1);
    bool1 = paramString2 != null;
    Log.logAssertFailure(bool1);
    bool1 = paramString3 != null;
    Log.logAssertFailure(bool1);
    bool1 = str2 != null;
    Log.logAssertFailure(bool1);
    bool1 = str1 != null;
    Log.logAssertFailure(bool1);
    bool1 = paramVersion1 != null;
    Log.logAssertFailure(bool1);
    bool1 = paramVersion1.getMcc() != null;
    Log.logAssertFailure(bool1);
    bool1 = paramVersion1.getMnc() != null;
    Log.logAssertFailure(bool1);
    bool1 = paramVersion2 != null;
    Log.logAssertFailure(bool1);
    bool1 = paramVersion2.getMcc() != null;
    Log.logAssertFailure(bool1);
    bool1 = paramVersion2.getMnc() != null;
    Log.logAssertFailure(bool1);
    if ((!paramString4.equals(strings[132])) &&
            (!paramString4.equals(strings[69])) &&
            (!paramString4.equals(strings[90])))
    {
      Log.logError(strings[95] + paramString4);
      throw new IllegalArgumentException(strings[145]);
    }
    bool1 = paramString6 != null;
    Log.logAssertFailure(bool1);
    String str3 = App.stripQueryPart(paramString2);
    byte[] arrayOfByte1 = AccountSaver.loadOrCreateBackup(str3);
    if (arrayOfByte1 == null)
    {
      arrayOfByte1 = AccountSaver.generateKey();
      AccountSaver.storeEncryptedKey(arrayOfByte1, str3);
    }
    ArrayList localArrayList = new ArrayList();
    if (paramString7 != null)
      localArrayList.add(Pair.create(strings[79], paramString7.getBytes()));
    localArrayList.add(Pair.create(strings[96], paramString1.getBytes()));
    localArrayList.add(Pair.create(strings[104], paramString3.getBytes()));
    localArrayList.add(Pair.create(strings[134], arrayOfByte1));
    localArrayList.add(Pair.create(strings[113], str2.getBytes()));
    localArrayList.add(Pair.create(strings[71], str1.getBytes()));
    localArrayList.add(Pair.create(strings[64], paramVersion1.getMcc().getBytes()));
    localArrayList.add(Pair.create(strings[78], paramVersion1.getMnc().getBytes()));
    localArrayList.add(Pair.create(strings[81], paramVersion2.getMcc().getBytes()));
    localArrayList.add(Pair.create(strings[127], paramVersion2.getMnc().getBytes()));
    localArrayList.add(Pair.create(strings[82], paramString4.getBytes()));
    localArrayList.add(Pair.create(strings[97], paramString5.getBytes()));
    localArrayList.add(Pair.create(strings[116], paramString6.getBytes()));
    addDeviceParams(localArrayList);
    String str4 = buildQuery(localArrayList);
    HttpResponse localHttpResponse = HttpFallbackClient.fetchWithFallback(RegistrationUrls.registerAccountUrl + str4);
    if (localHttpResponse == null)
      throw new IOException(strings[73]);
    int j = localHttpResponse.getStatusLine().getStatusCode();
    AccountInfo localAccountInfo2;
    if (j != 200)
    {
      Log.logError(strings[91] + j);
      localAccountInfo2 = new AccountInfo(VerifyStatus.ERROR_UNSPECIFIED);
    }
    else
    {
      JSONObject localJSONObject = readJson(localHttpResponse.getEntity().getContent());
      if (localJSONObject == null)
        throw new JSONException(strings[85]);
      localAccountInfo2 = new AccountInfo(VerifyStatus.ERROR_UNSPECIFIED);
      String str5 = localJSONObject.getString(strings[121]);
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
          String str6 = localJSONObject.getString(strings[93]);
          String str7 = localJSONObject.getString(strings[142]);
          boolean bool2;
          if ((localJSONObject.has(strings[105])) && (strings[70].equals(localJSONObject.getString(strings[87]))))
            bool2 = true;
          else
            bool2 = false;
          if ((str6 == null) || (str7 == null))
          {
            Log.logError(strings[102]);
            throw new IOException(strings[139]);
          }
          localAccountInfo2.status = VerifyStatus.OK;
          localAccountInfo2.login = str6;
          localAccountInfo2.password = Base64.decode(str7, 0);
          localAccountInfo2.extraFlag = bool2;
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
            localAccountInfo2.length = localJSONObject.getInt(strings[136]);
            if (localJSONObject.has(strings[118]))
              str9 = localJSONObject.getString(strings[74]);
            else
              str9 = null;
            localAccountInfo2.primaryDetail = str9;
            if (localJSONObject.has(strings[140]))
              str10 = localJSONObject.getString(strings[130]);
            else
              str10 = null;
            localAccountInfo2.secondaryDetail = str10;
            if (localJSONObject.has(strings[143]))
              str11 = localJSONObject.getString(strings[123]);
            else
              str11 = null;
            localAccountInfo2.tertiaryDetail = str11;
            localAccountInfo2.status = VerifyStatus.YES;
            break parseResponse;
          }
          catch (JSONException localJSONException2)
          {
            Log.logWarning(strings[84]);
            localAccountInfo2.status = VerifyStatus.ERROR_UNSPECIFIED;
          }
          if (i == 0)
            break parseResponse;
        }
        if (str5.equals(strings[107]))
        {
          String str11;
          String str12;
          if (localJSONObject.has(strings[77]))
            str11 = localJSONObject.getString(strings[103]);
          else
            str11 = null;
          localAccountInfo2.secondaryDetail = str11;
          if (localJSONObject.has(strings[65]))
            str12 = localJSONObject.getString(strings[98]);
          else
            str12 = null;
          localAccountInfo2.tertiaryDetail = str12;
          String localObject1 = localJSONObject.getString(strings[114]);
          checkCode:
          {
            if (localObject1 == null)
            {
              Log.logWarning(strings[101]);
              localAccountInfo2.status = VerifyStatus.ERROR_UNSPECIFIED;
              if (i == 0)
                break checkCode;
            }
            String localObject;
            localAccountInfo2.status = VerifyStatus.YES_WITH_CODE;
            localAccountInfo2.code = localObject1;
            if (localJSONObject.has(strings[126]))
              localObject = localJSONObject.getString(strings[111]);
            else
              localObject = null;
            localAccountInfo2.primaryDetail = localObject;
          }
          if (i == 0)
            break parseResponse;
        }
        if (str5.equals(strings[137]))
        {
          String str8 = localJSONObject.getString(strings[75]);
          String localObject;
          String str13;
          if (localJSONObject.has(strings[109]))
            localObject = localJSONObject.getString(strings[124]);
          else
            localObject = null;
          localAccountInfo2.primaryDetail = localObject;
          if (localJSONObject.has(strings[125]))
            localObject = localJSONObject.getString(strings[110]);
          else
            localObject = null;
          localAccountInfo2.parameter = localObject;
          if (localJSONObject.has(strings[88]))
            localObject = localJSONObject.getString(strings[68]);
          else
            localObject = null;
          localAccountInfo2.secondaryDetail = localObject;
          if (localJSONObject.has(strings[99]))
            str13 = localJSONObject.getString(strings[100]);
          else
            str13 = null;
          localAccountInfo2.tertiaryDetail = str13;
          checkError:
          {
            if (str8 == null)
            {
              Log.logWarning(strings[72]);
              localAccountInfo2.status = VerifyStatus.ERROR_UNSPECIFIED;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[138]))
            {
              localAccountInfo2.status = VerifyStatus.ERROR_TOO_RECENT;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[115]))
            {
              localAccountInfo2.status = VerifyStatus.ERROR_TOO_MANY;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[94]))
            {
              localAccountInfo2.status = VerifyStatus.ERROR_OLD_VERSION;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[92]))
            {
              localAccountInfo2.status = VerifyStatus.ERROR_TEMPORARILY_UNAVAILABLE;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[119]))
            {
              localAccountInfo2.status = VerifyStatus.ERROR_NEXT_METHOD;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[122]))
            {
              localAccountInfo2.status = VerifyStatus.ERROR_TOO_MANY_GUESSES;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[76]))
            {
              Log.logError(strings[112]);
              localAccountInfo2.status = VerifyStatus.ERROR_BLOCKED;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[135]))
            {
              Log.logError(strings[133] + localAccountInfo2.parameter);
              localAccountInfo2.status = VerifyStatus.ERROR_BAD_PARAMETER;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[146]))
            {
              Log.logError(strings[106] + localAccountInfo2.parameter);
              localAccountInfo2.status = VerifyStatus.ERROR_MISSING_PARAMETER;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[108]))
            {
              Log.logError(strings[128]);
              localAccountInfo2.status = VerifyStatus.ERROR_PROVIDER_TIMEOUT;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[80]))
            {
              Log.logError(strings[144]);
              localAccountInfo2.status = VerifyStatus.ERROR_PROVIDER_UNROUTABLE;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[67]))
            {
              Log.logError(strings[83]);
              localAccountInfo2.status = VerifyStatus.ERROR_BAD_TOKEN;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[86]))
            {
              Log.logError(strings[129]);
              localAccountInfo2.status = VerifyStatus.ERROR_TOO_MANY_ALL_METHODS;
              if (i == 0)
                break checkError;
            }
            if (str8.equals(strings[120]))
            {
              Log.logError(strings[131]);
              localAccountInfo2.status = VerifyStatus.ERROR_NO_ROUTES;
            }
          }
          if (i == 0)
            break parseResponse;
        }
        Log.logError(strings[89] + str5);
      }
    }
    return localAccountInfo2;
  }

  private static JSONObject readJson(InputStream paramInputStream)
  {
    int i = flag;
    BufferedReader localBufferedReader = null;
    try
    {
      localBufferedReader = new BufferedReader(new InputStreamReader(paramInputStream, strings[44]));
      StringBuilder localStringBuilder = new StringBuilder();
      String str = localBufferedReader.readLine();
      while (str != null)
      {
        localStringBuilder.append(str);
        str = localBufferedReader.readLine();
        if (i != 0)
          break;
      }
      return new JSONObject(localStringBuilder.toString());
    }
    catch (IOException | JSONException localException)
    {
      Log.logException(localException);
      return null;
    }
    finally
    {
      try
      {
        localBufferedReader.close();
      }
      catch (IOException localIOException)
      {
      }
    }
  }

  private static boolean isValidNumber()
  {
    String str = VerifyNumber.getPhoneNumber();
    return (str != null) && (str.length() >= 6);
  }

  private static int toStatusCode(CodeMethod paramCodeMethod)
  {
    int i;
    // The case number comes from the enum switch table generated for CodeMethod.
    switch (DetectionSourceOrdinals.ordinals[paramCodeMethod.ordinal()])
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

  private static int codeFromString(String paramString)
  {
    int i = flag;
    int j = 0;
    if (strings[51].equals(paramString))
    {
      j = 1;
      if (i == 0)
        return j;
    }
    if (strings[46].equals(paramString))
    {
      j = 2;
      if (i == 0)
        return j;
    }
    if (strings[50].equals(paramString))
    {
      j = 3;
      if (i == 0)
        return j;
    }
    if (strings[54].equals(paramString))
    {
      j = 10;
      if (i == 0)
        return j;
    }
    if (strings[47].equals(paramString))
    {
      j = 4;
      if (i == 0)
        return j;
    }
    if (strings[48].equals(paramString))
    {
      j = 5;
      if (i == 0)
        return j;
    }
    if (strings[49].equals(paramString))
    {
      j = 6;
      if (i == 0)
        return j;
    }
    if (strings[53].equals(paramString))
    {
      j = 7;
      if (i == 0)
        return j;
    }
    if (strings[55].equals(paramString))
    {
      j = 8;
      if (i == 0)
        return j;
    }
    if (strings[52].equals(paramString))
      j = 9;
    return j;
  }

}
