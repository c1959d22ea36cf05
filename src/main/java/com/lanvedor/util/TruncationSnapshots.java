package com.lanvedor.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AlertDialog;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.LocaleManager;
import com.dalmelin.R;
import com.dalmelin.WAAppCompatActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TruncationSnapshots {
  private static final String[] lookupStrings;
  private static String version = null;
  private static String filePrefix = decode("");
  private static int counter = -1;
  private static JSONObject metadata = null;
  private static JSONArray entries = null;
  public static boolean enabled = false;
  private static Map indexByHash = null;
  private static Map bitmapIndex = null;
  private static Map counterBySeries = new HashMap();
  private static String currentKey = "";
  public static File cacheDir = null;
  private static FileWriter logWriter = null;
  private static String currentSeries = null;
  private static boolean highlight = false;
  private static Set seenViews = new HashSet();

  static
  {
    String[] strings = new String[55];
    for (int index = 0; index < strings.length; index++) {
      strings[index] = decode("");
    }
    lookupStrings = strings;
  }

  // Reverses the XOR obfuscation of a string literal and passes it through GB.StartApp
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int key;
      switch (index % 5)
      {
        case 0:
          key = 104;
          break;
        case 1:
          key = 83;
          break;
        case 2:
          key = 83;
          break;
        case 3:
          key = 113;
          break;
        default:
          key = 71;
          break;
      }
      chars[index] = (char) (key ^ chars[index]);
    }
    return GB.StartApp(new String(chars).intern());
  }
  
  public static AlertDialog.Builder createSetupDialog(
    Activity paramActivity)
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(
      paramActivity);
    localBuilder
      .setTitle(lookupStrings[49]);
    localBuilder.setMessage(lookupStrings[50]);
    LayoutInflater localLayoutInflater = paramActivity
      .getLayoutInflater();
    View localView = localLayoutInflater.inflate(
      R.layout.truncation_setup_dialog, null);
    localBuilder.setView(localView);
    EditText localEditText = (EditText) localView
      .findViewById(R.id.series_entry);
    CheckBox checkOrientation = (CheckBox) localView .findViewById(R.id.chkOrientation); CheckBox checkVisual = (CheckBox) localView .findViewById(R.id.chkVisual);
    
    localBuilder.setPositiveButton(lookupStrings[51],
      new ConfirmClickListener(localEditText, checkOrientation, checkVisual,
        paramActivity));
    return localBuilder;
  }
  
  static String setVersion(String paramString)
  {
    version = paramString;
    return paramString;
  }
  
  static Set getSeenViews()
  {
    return seenViews;
  }
  
  public static void recordTextViews(Activity paramActivity,
    ViewGroup paramViewGroup)
  {
    int logCounter = Log.counter;
    Log.i(lookupStrings[27]);
    List<TextView> localArrayList = new ArrayList<>();
    collectTextViews(paramViewGroup, localArrayList);
    for (TextView localTextView1 : localArrayList)
    {
      // stops at the first view without text
      if (localTextView1.getText().length() <= 0) {
        break;
      }
      View localView = localTextView1.getRootView();
      seenViews.add(localView);
      // identifies the view tree by size, hash code and drawing time
      long l = localView.getHeight() * localView.getWidth()
        + (localView.hashCode() + localView.getDrawingTime());
      Log.i(lookupStrings[30] + l);
      saveBitmap(localTextView1, l, true, paramActivity);
      if ((indexByHash == null) || (!indexByHash.containsKey(l)))
      {
        Log.i(lookupStrings[28]);
        return;
      }
      int i = (Integer) indexByHash.get(l);
      Log.i(lookupStrings[29] + i);
      Layout localLayout1 = localTextView1.getLayout();
      TextPaint localTextPaint1 = localTextView1.getPaint();
      CharSequence localCharSequence2 = localTextView1.getText();
      Log.i(lookupStrings[31] + localCharSequence2);
      int lineCount = localTextView1.getLineCount();
      CharSequence localCharSequence3;
      if (lineCount > 0) {
        localCharSequence3 = localCharSequence2.subSequence(
          localLayout1.getLineStart(lineCount - 1), localLayout1
            .getLineEnd(lineCount - 1));
        if (logCounter != 0) {
          localCharSequence3 = localCharSequence2;
        }
      } else {
        localCharSequence3 = localCharSequence2;
      }
      String str2 = localCharSequence2.toString();
      float f1 = localTextView1.getWidth()
        - localTextView1.getCompoundPaddingLeft()
        - localTextView1.getCompoundPaddingRight();
      float f2 = localTextPaint1.measureText(localCharSequence3, 0,
        localCharSequence3.length());
      if ((f1 > 0.0F) && (isVisibleInHierarchy(localTextView1))
        && (!TextUtils.isEmpty(str2)) && (logWriter != null))
      {
        JSONArray localJSONArray1 = new JSONArray();
        String str3;
        if (i < 10) {
          str3 = "" + i;
        } else {
          str3 = String.valueOf(i);
        }
        localJSONArray1.put(currentSeries + "" + str3);
        localJSONArray1.put(str2);
        localJSONArray1.put(Double.valueOf(f1));
        localJSONArray1.put(Double.valueOf(f2));
        if (f2 > f1)
        {
          localJSONArray1.put(true);
          if (logCounter != 0) {
            localJSONArray1.put(false);
          }
        }
        else
        {
          localJSONArray1.put(false);
        }
        entries.put(localJSONArray1);
      }
      if (logCounter != 0) {
        return;
      }
    }
  }
  
  public static void recordRoot(Activity paramActivity,
    boolean paramBoolean)
  {
    View localView = paramActivity
      .findViewById(android.R.id.content);
    ViewGroup localViewGroup = (ViewGroup) localView
      .getRootView();
    recordGroup(localViewGroup, paramActivity, paramBoolean);
  }
  
  static void saveSnapshot(View paramView,
    long paramHashCode, boolean paramBoolean, Activity paramActivity)
  {
    saveBitmap(paramView, paramHashCode, paramBoolean,
      paramActivity);
  }
  
  private static void collectTextViews(View paramView,
    List paramList)
  {
    int logCounter = Log.counter;
    if ((paramView instanceof ViewGroup))
    {
      int i = ((ViewGroup) paramView).getChildCount();
      for (int j = 0; j < i; j++)
      {
        collectTextViews(((ViewGroup) paramView).getChildAt(j),
          paramList);
        if (logCounter != 0) {
          break;
        }
      }
      if (logCounter == 0) {
        return;
      }
    }
    if ((paramView instanceof TextView)) {
      paramList.add((TextView) paramView);
    }
  }
  
  public static void recordGroup(ViewGroup paramViewGroup,
    Activity paramActivity, boolean paramBoolean)
  {
    int logCounter = Log.counter;
    if (currentSeries == null) {
      return;
    }
    Log.i(lookupStrings[14]);
    // identifies the view tree by size, hash code and drawing time
    long l = paramViewGroup.getHeight() * paramViewGroup.getWidth()
      + (paramViewGroup.hashCode() + paramViewGroup.getDrawingTime());
    Log.i(lookupStrings[15] + l);
    saveBitmap(paramViewGroup, l, paramBoolean, paramActivity);
    if ((indexByHash == null) || (!indexByHash.containsKey(l)))
    {
      Log.i(lookupStrings[17]);
      return;
    }
    int i = (Integer) indexByHash.get(l);
    Log.i(lookupStrings[16] + i);
    List<TextView> localArrayList = new ArrayList<>();
    collectTextViews(paramViewGroup, localArrayList);
    for (TextView localTextView : localArrayList)
    {
      Layout localLayout2 = localTextView.getLayout();
      TextPaint localTextPaint2 = localTextView.getPaint();
      CharSequence localCharSequence4 = localTextView.getText();
      if (highlight) {
        localTextView.setTextColor(-16711936);
      }
      int lineCount = localTextView.getLineCount();
      CharSequence localCharSequence5;
      if (lineCount > 0) {
        localCharSequence5 = localCharSequence4.subSequence(
          localLayout2.getLineStart(lineCount - 1),
          localLayout2.getLineEnd(lineCount - 1));
        if (logCounter != 0) {
          localCharSequence5 = localCharSequence4;
        }
      } else {
        localCharSequence5 = localCharSequence4;
      }
      float f3 = localTextPaint2.measureText(localCharSequence5, 0,
        localCharSequence5.length());
      float f4 = localTextView.getWidth()
        - localTextView.getCompoundPaddingLeft()
        - localTextView.getCompoundPaddingRight();
      String str3 = localCharSequence4.toString();
      Log.i(lookupStrings[18] + str3);
      if ((f4 > 0.0F) && (isVisibleInHierarchy(localTextView))
        && (!TextUtils.isEmpty(str3)) && (logWriter != null))
      {
        JSONArray localJSONArray2 = new JSONArray();
        String str4;
        if (i < 10) {
          str4 = "" + i;
        } else {
          str4 = String.valueOf(i);
        }
        localJSONArray2.put(currentSeries + "" + str4);
        localJSONArray2.put(str3);
        localJSONArray2.put(Double.valueOf(f4));
        localJSONArray2.put(Double.valueOf(f3));
        if (f3 > f4)
        {
          localJSONArray2.put(true);
          if (logCounter != 0) {
            localJSONArray2.put(false);
          }
        }
        else
        {
          localJSONArray2.put(false);
        }
        entries.put(localJSONArray2);
      }
      if (logCounter != 0) {
        return;
      }
    }
  }
  
  private static void beginSeries(CharSequence paramCharSequence,
    Activity paramActivity)
  {
    int logCounter = Log.counter;
    String seriesName = paramCharSequence.toString().replace(' ', '_');
    String str1 = lookupStrings[40];
    String str0 = lookupStrings[32];
    String str2 = LocaleManager.getLanguageCode();
    String str3 = LocaleManager.getCountryCode();
    checkLanguage:
    {
      if (str2.equalsIgnoreCase(lookupStrings[48])) {
        str2 = lookupStrings[33];
        if (logCounter == 0) {
          break checkLanguage;
        }
      }
      if (str2.equalsIgnoreCase(lookupStrings[39])) {
        str2 = lookupStrings[45];
        if (logCounter == 0) {
          break checkLanguage;
        }
      }
      if (str2.equalsIgnoreCase(lookupStrings[37])) {
        str2 = str2 + "" + str3;
        if (logCounter == 0) {
          break checkLanguage;
        }
      }
      if ((str2.equalsIgnoreCase(lookupStrings[38]))
        && (lookupStrings[46].equalsIgnoreCase(str3))) {
        str2 = str2 + "" + str3;
      }
    }
    if (!str2.equalsIgnoreCase(currentKey)) {
      counterBySeries.clear();
    }
    File localFile2 = App.dataDir;
    File localFile3 = new File(localFile2, GB.ChangeFile(lookupStrings[35]));
    if (!localFile3.exists()) {
      localFile3.mkdir();
      Log.i(lookupStrings[44]);
    }
    String directoryName = GB.ChangeFile(str2);
    File localFile4 = new File(localFile3, directoryName);
    if (!localFile4.exists())
    {
      localFile4.mkdir();
      counterBySeries.clear();
      Log.i(lookupStrings[47] + directoryName + lookupStrings[36]);
    }
    cacheDir = localFile4;
    File localFile5 = new File(cacheDir, GB.ChangeFile(lookupStrings[41] + directoryName + lookupStrings[42]));
    currentSeries = seriesName;
    if (counterBySeries.containsKey(currentSeries)) {
      counter = (Integer) counterBySeries.get(currentSeries);
      if (logCounter != 0) {
        counter = 0;
      }
    } else {
      counter = 0;
    }
    try
    {
      if (!localFile5.exists()) {
        localFile5.createNewFile();
      }
      logWriter = new FileWriter(localFile5.getAbsoluteFile(),
        true);
    }
    catch (IOException localIOException1)
    {
      Log.e(lookupStrings[43] + localIOException1.toString());
    }
    currentKey = directoryName;
    indexByHash = new HashMap();
    bitmapIndex = new HashMap();
    metadata = new JSONObject();
    entries = new JSONArray();
    Log.i(lookupStrings[34] + currentSeries);
    paramActivity.finish();
    paramActivity.startActivity(paramActivity.getIntent());
  }
  
  static void inflateSafely(String paramString,
    AttributeSet paramAttributeSet, LayoutInflater paramLayoutInflater,
    View[] paramArrayOfView)
  {
    inflate2(paramString, paramAttributeSet, paramLayoutInflater,
      paramArrayOfView);
  }
  
  private static boolean isVisibleInHierarchy(View paramView)
  {
    View localView1 = paramView.getRootView();
    View localView2 = paramView;
    while (localView2 != localView1)
    {
      if (localView2.getVisibility() != 0) {
        return false;
      }
      ViewParent localViewParent = localView2.getParent();
      if (localViewParent == null) {
        return false;
      }
      if (!(localViewParent instanceof View)) {
        return true;
      }
      localView2 = (View) localViewParent;
      if (localView2 == null) {
        return false;
      }
    }
    return true;
  }
  
  static boolean setHighlight(boolean paramBoolean)
  {
    highlight = paramBoolean;
    return paramBoolean;
  }
  
  static JSONArray getEntries()
  {
    return entries;
  }
  
  public static void installFactory(Activity paramActivity)
  {
    if (LayoutInflater.from(paramActivity).getFactory() != null) {
      Log.i(lookupStrings[54]);
      return;
    }
    LayoutInflater.from(paramActivity).setFactory(
      new ActivityViewFactory(paramActivity));
  }
  
  private static void saveBitmap(View paramView,
    long paramHashCode, boolean paramBoolean, Activity paramActivity)
  {
    int logCounter = Log.counter;
    WindowManager localWindowManager = (WindowManager) paramActivity
      .getSystemService(lookupStrings[9]);
    Display localDisplay = localWindowManager.getDefaultDisplay();
    int i = localDisplay.getHeight();
    int j = localDisplay.getWidth();
    View localView1 = paramView.getRootView();
    if (localView1 == null) {
      return;
    }
    localView1.setDrawingCacheEnabled(true);
    Bitmap localBitmap2 = localView1.getDrawingCache();
    if (localBitmap2 == null) {
      return;
    }
    int k = localBitmap2.getHeight();
    if ((paramBoolean) && (k >= i - 25))
    {
      Log.i(lookupStrings[6] + k);
      return;
    }
    if (indexByHash == null) {
      indexByHash = new HashMap();
    }
    if (bitmapIndex == null) {
      bitmapIndex = new HashMap();
    }
    if (currentSeries == null)
    {
      Log.i(lookupStrings[8]);
      return;
    }
    try
    {
      int n = 0;
      // set when a new counter value is taken for this snapshot
      int i1 = 1;
      if (indexByHash.containsKey(paramHashCode))
      {
        n = (Integer) indexByHash.get(paramHashCode);
        Log.i(lookupStrings[7] + n);
        if (logCounter == 0) {
          i1 = 0;
        }
      }
      if (i1 != 0)
      {
        n = ++counter;
        Log.i(lookupStrings[12] + n);
      }
      Bitmap localBitmap3;
      if (paramBoolean)
      {
        Log.i(lookupStrings[0]);
        try
        {
          localBitmap3 = Bitmap.createBitmap(j, i,
            Bitmap.Config.RGB_565);
        }
        catch (OutOfMemoryError localOutOfMemoryError1)
        {
          System.gc();
          localBitmap3 = Bitmap.createBitmap(j, i,
            Bitmap.Config.ARGB_4444);
        }
        Canvas localCanvas = new Canvas(localBitmap3);
        paramActivity.findViewById(android.R.id.content).getRootView()
          .draw(localCanvas);
        int[] arrayOfInt = new int[2];
        localView1.getLocationOnScreen(arrayOfInt);
        localCanvas.drawBitmap(localBitmap2, arrayOfInt[0],
          arrayOfInt[1], null);
        if (logCounter != 0)
        {
          Log.i(lookupStrings[4]);
          localBitmap3 = localBitmap2;
        }
      }
      else
      {
        Log.i(lookupStrings[4]);
        localBitmap3 = localBitmap2;
      }
      // set when an already stored bitmap matches this snapshot
      int i2 = 0;
      Set localHashSet = new HashSet();
      for (Bitmap localBitmap1 : (Set<Bitmap>) bitmapIndex.keySet())
      {
        int m = (Integer) bitmapIndex.get(localBitmap1);
        if ((paramBoolean)
          && ((localBitmap1.sameAs(localBitmap3)) || (localBitmap1.sameAs(localBitmap2))))
        {
          Log.i(lookupStrings[5]
            + localBitmap1.sameAs(localBitmap3)
            + lookupStrings[3]
            + localBitmap1.sameAs(localBitmap2));
          i2 = 1;
          n = m;
          if (logCounter == 0) {
            break;
          }
        }
        if (counter - m > 3) {
          localHashSet.add(localBitmap1);
        }
        if (logCounter != 0) {
          break;
        }
      }
      for (Bitmap localBitmap4 : (Set<Bitmap>) localHashSet)
      {
        bitmapIndex.remove(localBitmap4);
        if (logCounter != 0) {
          break;
        }
      }
      if ((i2 != 0) && (i1 != 0))
      {
        counter--;
        Log.i(lookupStrings[11] + counter);
      }
      String str2;
      if (n < 10) {
        str2 = "" + n;
      } else {
        str2 = String.valueOf(n);
      }
      File localFile2 = new File(cacheDir, GB.ChangeFile(filePrefix
        + version + "" + currentSeries + ""
        + str2 + lookupStrings[1]));
      FileOutputStream localFileOutputStream = new FileOutputStream(
        localFile2);
      localBitmap3.compress(
        Bitmap.CompressFormat.PNG, 100, localFileOutputStream);
      indexByHash.put(paramHashCode, n);
      bitmapIndex.put(localBitmap2, n);
      bitmapIndex.put(localBitmap3, n);
      localFileOutputStream.flush();
      localFileOutputStream.close();
      Log.i(lookupStrings[2] + n);
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      Log.e(lookupStrings[13] + localFileNotFoundException.toString());
    }
    catch (IOException localIOException2)
    {
      Log.e(lookupStrings[10] + localIOException2.toString());
    }
  }
  
  static void startSeries(CharSequence paramCharSequence,
    Activity paramActivity)
  {
    beginSeries(paramCharSequence, paramActivity);
  }
  
  private static void inflate2(String paramString, AttributeSet paramAttributeSet,
    LayoutInflater paramLayoutInflater, View[] paramArrayOfView)
  {
    try
    {
      paramLayoutInflater.inflate(new ViewTreeParser(paramArrayOfView,
        paramLayoutInflater, paramString, paramAttributeSet), null, false);
    }
    catch (InflateException localInflateException)
    {
      // inflation failures are ignored
    }
  }
  
  static boolean isVisible(View paramView)
  {
    return isVisibleInHierarchy(paramView);
  }
  
  static Map getIndexByHash()
  {
    return indexByHash;
  }
  
  public static void installFactoryIfEnabled(Activity paramActivity)
  {
    if (App.BUILD_ID != 3) {
      throw new UnsupportedOperationException();
    }
    Log.i(lookupStrings[53]);
    if (currentSeries == null) {
      return;
    }
    LayoutInflater localLayoutInflater = paramActivity
      .getLayoutInflater();
    if (localLayoutInflater.getFactory() != null) {
      Log.i(lookupStrings[52]);
      return;
    }
    localLayoutInflater.setFactory(new InflaterFactory(paramActivity));
  }
  
  public static void finishSeries()
  {
    int logCounter = Log.counter;
    try
    {
      if (logWriter != null)
      {
        metadata.put(lookupStrings[19], lookupStrings[20]);
        metadata.put(lookupStrings[22], currentKey);
        metadata.put(lookupStrings[25], entries);
        logWriter.write(metadata.toString() + "\n");
        logWriter.flush();
        logWriter.close();
      }
    }
    catch (IOException localIOException)
    {
      Log.e(lookupStrings[21] + localIOException.toString());
    }
    catch (JSONException localJSONException)
    {
      Log.e(lookupStrings[24] + localJSONException.toString());
    }
    counterBySeries.put(currentSeries, counter);
    // removes leftover files numbered after the last counter value
    for (int i = counter + 1;; i++)
    {
      String str;
      if (i < 10) {
        str = "" + (i);
      } else {
        str = String.valueOf(i);
      }
      File localFile = new File(cacheDir, GB.ChangeFile(filePrefix + version + ""
        + currentSeries + "" + str + lookupStrings[23]));
      if ((!localFile.exists()) && (logCounter == 0)) {
        break;
      }
      localFile.delete();
      if (logCounter != 0) {
        break;
      }
    }
    logWriter = null;
    currentSeries = null;
    counter = 0;
    metadata = null;
    entries = null;
    indexByHash = null;
    bitmapIndex = null;
    cacheDir = null;
    Log.i(lookupStrings[26]);
    if (WAAppCompatActivity.visibleFlag) {
      Log.counter = logCounter + 1;
    }
  }
  
  static String getCurrentSeries()
  {
    return currentSeries;
  }
  
  static FileWriter getLogWriter()
  {
    return logWriter;
  }
}
