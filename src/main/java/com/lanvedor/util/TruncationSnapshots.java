package com.lanvedor.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
    Activity activity)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(
      activity);
    builder
      .setTitle(lookupStrings[49]);
    builder.setMessage(lookupStrings[50]);
    LayoutInflater inflater = activity
      .getLayoutInflater();
    View view = inflater.inflate(
      R.layout.truncation_setup_dialog, null);
    builder.setView(view);
    EditText seriesEntry = (EditText) view
      .findViewById(R.id.series_entry);
    CheckBox checkOrientation = (CheckBox) view .findViewById(R.id.chkOrientation); CheckBox checkVisual = (CheckBox) view .findViewById(R.id.chkVisual);
    
    builder.setPositiveButton(lookupStrings[51],
      new ConfirmClickListener(seriesEntry, checkOrientation, checkVisual,
        activity));
    return builder;
  }
  
  static String setVersion(String value)
  {
    version = value;
    return value;
  }
  
  static Set getSeenViews()
  {
    return seenViews;
  }
  
  public static void recordTextViews(Activity activity,
    ViewGroup root)
  {
    int logCounter = Log.counter;
    Log.i(lookupStrings[27]);
    List<TextView> textViews = new ArrayList<>();
    collectTextViews(root, textViews);
    for (TextView textView : textViews)
    {
      // stops at the first view without text
      if (textView.getText().length() <= 0) {
        break;
      }
      View rootView = textView.getRootView();
      seenViews.add(rootView);
      // identifies the view tree by size, hash code and drawing time
      long l = rootView.getHeight() * rootView.getWidth()
        + (rootView.hashCode() + rootView.getDrawingTime());
      Log.i(lookupStrings[30] + l);
      saveBitmap(textView, l, true, activity);
      if ((indexByHash == null) || (!indexByHash.containsKey(l)))
      {
        Log.i(lookupStrings[28]);
        return;
      }
      int i = (Integer) indexByHash.get(l);
      Log.i(lookupStrings[29] + i);
      Layout layout = textView.getLayout();
      TextPaint paint = textView.getPaint();
      CharSequence text = textView.getText();
      Log.i(lookupStrings[31] + text);
      int lineCount = textView.getLineCount();
      CharSequence lastLine;
      if (lineCount > 0) {
        lastLine = text.subSequence(
          layout.getLineStart(lineCount - 1), layout
            .getLineEnd(lineCount - 1));
        if (logCounter != 0) {
          lastLine = text;
        }
      } else {
        lastLine = text;
      }
      String str2 = text.toString();
      float f1 = textView.getWidth()
        - textView.getCompoundPaddingLeft()
        - textView.getCompoundPaddingRight();
      float f2 = paint.measureText(lastLine, 0,
        lastLine.length());
      if ((f1 > 0.0F) && (isVisibleInHierarchy(textView))
        && (!TextUtils.isEmpty(str2)) && (logWriter != null))
      {
        JSONArray entry = new JSONArray();
        String str3;
        if (i < 10) {
          str3 = "" + i;
        } else {
          str3 = String.valueOf(i);
        }
        entry.put(currentSeries + "" + str3);
        entry.put(str2);
        entry.put(Double.valueOf(f1));
        entry.put(Double.valueOf(f2));
        if (f2 > f1)
        {
          entry.put(true);
          if (logCounter != 0) {
            entry.put(false);
          }
        }
        else
        {
          entry.put(false);
        }
        entries.put(entry);
      }
      if (logCounter != 0) {
        return;
      }
    }
  }
  
  public static void recordRoot(Activity activity,
    boolean overlay)
  {
    View content = activity
      .findViewById(android.R.id.content);
    ViewGroup root = (ViewGroup) content
      .getRootView();
    recordGroup(root, activity, overlay);
  }
  
  static void saveSnapshot(View view,
    long hash, boolean overlay, Activity activity)
  {
    saveBitmap(view, hash, overlay,
      activity);
  }
  
  private static void collectTextViews(View view,
    List textViews)
  {
    int logCounter = Log.counter;
    if ((view instanceof ViewGroup))
    {
      int i = ((ViewGroup) view).getChildCount();
      for (int j = 0; j < i; j++)
      {
        collectTextViews(((ViewGroup) view).getChildAt(j),
          textViews);
        if (logCounter != 0) {
          break;
        }
      }
      if (logCounter == 0) {
        return;
      }
    }
    if ((view instanceof TextView)) {
      textViews.add((TextView) view);
    }
  }
  
  public static void recordGroup(ViewGroup group,
    Activity activity, boolean overlay)
  {
    int logCounter = Log.counter;
    if (currentSeries == null) {
      return;
    }
    Log.i(lookupStrings[14]);
    // identifies the view tree by size, hash code and drawing time
    long l = group.getHeight() * group.getWidth()
      + (group.hashCode() + group.getDrawingTime());
    Log.i(lookupStrings[15] + l);
    saveBitmap(group, l, overlay, activity);
    if ((indexByHash == null) || (!indexByHash.containsKey(l)))
    {
      Log.i(lookupStrings[17]);
      return;
    }
    int i = (Integer) indexByHash.get(l);
    Log.i(lookupStrings[16] + i);
    List<TextView> textViews = new ArrayList<>();
    collectTextViews(group, textViews);
    for (TextView textView : textViews)
    {
      Layout layout = textView.getLayout();
      TextPaint paint = textView.getPaint();
      CharSequence text = textView.getText();
      if (highlight) {
        textView.setTextColor(Color.GREEN);
      }
      int lineCount = textView.getLineCount();
      CharSequence lastLine;
      if (lineCount > 0) {
        lastLine = text.subSequence(
          layout.getLineStart(lineCount - 1),
          layout.getLineEnd(lineCount - 1));
        if (logCounter != 0) {
          lastLine = text;
        }
      } else {
        lastLine = text;
      }
      float f3 = paint.measureText(lastLine, 0,
        lastLine.length());
      float f4 = textView.getWidth()
        - textView.getCompoundPaddingLeft()
        - textView.getCompoundPaddingRight();
      String str3 = text.toString();
      Log.i(lookupStrings[18] + str3);
      if ((f4 > 0.0F) && (isVisibleInHierarchy(textView))
        && (!TextUtils.isEmpty(str3)) && (logWriter != null))
      {
        JSONArray entry = new JSONArray();
        String str4;
        if (i < 10) {
          str4 = "" + i;
        } else {
          str4 = String.valueOf(i);
        }
        entry.put(currentSeries + "" + str4);
        entry.put(str3);
        entry.put(Double.valueOf(f4));
        entry.put(Double.valueOf(f3));
        if (f3 > f4)
        {
          entry.put(true);
          if (logCounter != 0) {
            entry.put(false);
          }
        }
        else
        {
          entry.put(false);
        }
        entries.put(entry);
      }
      if (logCounter != 0) {
        return;
      }
    }
  }
  
  private static void beginSeries(CharSequence name,
    Activity activity)
  {
    int logCounter = Log.counter;
    String seriesName = name.toString().replace(' ', '_');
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
    File dataDir = App.dataDir;
    File baseDir = new File(dataDir, GB.ChangeFile(lookupStrings[35]));
    if (!baseDir.exists()) {
      baseDir.mkdir();
      Log.i(lookupStrings[44]);
    }
    String directoryName = GB.ChangeFile(str2);
    File languageDir = new File(baseDir, directoryName);
    if (!languageDir.exists())
    {
      languageDir.mkdir();
      counterBySeries.clear();
      Log.i(lookupStrings[47] + directoryName + lookupStrings[36]);
    }
    cacheDir = languageDir;
    File logFile = new File(cacheDir, GB.ChangeFile(lookupStrings[41] + directoryName + lookupStrings[42]));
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
      if (!logFile.exists()) {
        logFile.createNewFile();
      }
      logWriter = new FileWriter(logFile.getAbsoluteFile(),
        true);
    }
    catch (IOException e)
    {
      Log.e(lookupStrings[43] + e.toString());
    }
    currentKey = directoryName;
    indexByHash = new HashMap();
    bitmapIndex = new HashMap();
    metadata = new JSONObject();
    entries = new JSONArray();
    Log.i(lookupStrings[34] + currentSeries);
    activity.finish();
    activity.startActivity(activity.getIntent());
  }
  
  static void inflateSafely(String name,
    AttributeSet attrs, LayoutInflater inflater,
    View[] views)
  {
    inflateIgnoringErrors(name, attrs, inflater,
      views);
  }
  
  private static boolean isVisibleInHierarchy(View view)
  {
    View root = view.getRootView();
    View current = view;
    while (current != root)
    {
      if (current.getVisibility() != View.VISIBLE) {
        return false;
      }
      ViewParent parent = current.getParent();
      if (parent == null) {
        return false;
      }
      if (!(parent instanceof View)) {
        return true;
      }
      current = (View) parent;
      if (current == null) {
        return false;
      }
    }
    return true;
  }
  
  static boolean setHighlight(boolean on)
  {
    highlight = on;
    return on;
  }
  
  static JSONArray getEntries()
  {
    return entries;
  }
  
  public static void installFactory(Activity activity)
  {
    if (LayoutInflater.from(activity).getFactory() != null) {
      Log.i(lookupStrings[54]);
      return;
    }
    LayoutInflater.from(activity).setFactory(
      new ActivityViewFactory(activity));
  }
  
  private static void saveBitmap(View view,
    long hash, boolean overlay, Activity activity)
  {
    int logCounter = Log.counter;
    WindowManager windowManager = (WindowManager) activity
      .getSystemService(lookupStrings[9]);
    Display display = windowManager.getDefaultDisplay();
    int i = display.getHeight();
    int j = display.getWidth();
    View rootView = view.getRootView();
    if (rootView == null) {
      return;
    }
    rootView.setDrawingCacheEnabled(true);
    Bitmap drawingCache = rootView.getDrawingCache();
    if (drawingCache == null) {
      return;
    }
    int k = drawingCache.getHeight();
    if ((overlay) && (k >= i - 25))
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
      if (indexByHash.containsKey(hash))
      {
        n = (Integer) indexByHash.get(hash);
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
      Bitmap snapshot;
      if (overlay)
      {
        Log.i(lookupStrings[0]);
        try
        {
          snapshot = Bitmap.createBitmap(j, i,
            Bitmap.Config.RGB_565);
        }
        catch (OutOfMemoryError e)
        {
          System.gc();
          snapshot = Bitmap.createBitmap(j, i,
            Bitmap.Config.ARGB_4444);
        }
        Canvas canvas = new Canvas(snapshot);
        activity.findViewById(android.R.id.content).getRootView()
          .draw(canvas);
        int[] arrayOfInt = new int[2];
        rootView.getLocationOnScreen(arrayOfInt);
        canvas.drawBitmap(drawingCache, arrayOfInt[0],
          arrayOfInt[1], null);
        if (logCounter != 0)
        {
          Log.i(lookupStrings[4]);
          snapshot = drawingCache;
        }
      }
      else
      {
        Log.i(lookupStrings[4]);
        snapshot = drawingCache;
      }
      // set when an already stored bitmap matches this snapshot
      int i2 = 0;
      Set staleBitmaps = new HashSet();
      for (Bitmap stored : (Set<Bitmap>) bitmapIndex.keySet())
      {
        int m = (Integer) bitmapIndex.get(stored);
        if ((overlay)
          && ((stored.sameAs(snapshot)) || (stored.sameAs(drawingCache))))
        {
          Log.i(lookupStrings[5]
            + stored.sameAs(snapshot)
            + lookupStrings[3]
            + stored.sameAs(drawingCache));
          i2 = 1;
          n = m;
          if (logCounter == 0) {
            break;
          }
        }
        if (counter - m > 3) {
          staleBitmaps.add(stored);
        }
        if (logCounter != 0) {
          break;
        }
      }
      for (Bitmap stale : (Set<Bitmap>) staleBitmaps)
      {
        bitmapIndex.remove(stale);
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
      File file = new File(cacheDir, GB.ChangeFile(filePrefix
        + version + "" + currentSeries + ""
        + str2 + lookupStrings[1]));
      FileOutputStream out = new FileOutputStream(
        file);
      snapshot.compress(
        Bitmap.CompressFormat.PNG, 100, out);
      indexByHash.put(hash, n);
      bitmapIndex.put(drawingCache, n);
      bitmapIndex.put(snapshot, n);
      out.flush();
      out.close();
      Log.i(lookupStrings[2] + n);
    }
    catch (FileNotFoundException e)
    {
      Log.e(lookupStrings[13] + e.toString());
    }
    catch (IOException e)
    {
      Log.e(lookupStrings[10] + e.toString());
    }
  }
  
  static void startSeries(CharSequence name,
    Activity activity)
  {
    beginSeries(name, activity);
  }
  
  private static void inflateIgnoringErrors(String name, AttributeSet attrs,
    LayoutInflater inflater, View[] views)
  {
    try
    {
      inflater.inflate(new ViewTreeParser(views,
        inflater, name, attrs), null, false);
    }
    catch (InflateException e)
    {
      // inflation failures are ignored
    }
  }
  
  static boolean isVisible(View view)
  {
    return isVisibleInHierarchy(view);
  }
  
  static Map getIndexByHash()
  {
    return indexByHash;
  }
  
  public static void installFactoryIfEnabled(Activity activity)
  {
    if (App.BUILD_ID != 3) {
      throw new UnsupportedOperationException();
    }
    Log.i(lookupStrings[53]);
    if (currentSeries == null) {
      return;
    }
    LayoutInflater inflater = activity
      .getLayoutInflater();
    if (inflater.getFactory() != null) {
      Log.i(lookupStrings[52]);
      return;
    }
    inflater.setFactory(new InflaterFactory(activity));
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
    catch (IOException e)
    {
      Log.e(lookupStrings[21] + e.toString());
    }
    catch (JSONException e)
    {
      Log.e(lookupStrings[24] + e.toString());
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
      File file = new File(cacheDir, GB.ChangeFile(filePrefix + version + ""
        + currentSeries + "" + str + lookupStrings[23]));
      if ((!file.exists()) && (logCounter == 0)) {
        break;
      }
      file.delete();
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
