package com.dalmelin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ListView;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.ContactUsExitState;
import com.lanvedor.fieldstats.ContactUsSessionStats;
import com.lanvedor.util.AsyncExecutors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class SearchFAQ extends DialogToastListActivity
{
  private int problemCode;
  private String query;

  private String url;
  private ArrayList details;

  static String getQuery(SearchFAQ paramSearchFAQ)
  {
    return paramSearchFAQ.query;
  }

  static int setProblemCode(SearchFAQ paramSearchFAQ, int paramInt)
  {
    paramSearchFAQ.problemCode = paramInt;
    return paramInt;
  }

  static String getUrl(SearchFAQ paramSearchFAQ)
  {
    return paramSearchFAQ.url;
  }

  static void invokeReportStats(SearchFAQ paramSearchFAQ)
  {
    paramSearchFAQ.reportStats();
  }

  static ArrayList getDetails(SearchFAQ paramSearchFAQ)
  {
    return paramSearchFAQ.details;
  }

  static String getCategory(SearchFAQ paramSearchFAQ) {
    return paramSearchFAQ.category;
  }

  private void reportStats()
  {
    ContactUsSessionStats localContactUsSessionStats = new ContactUsSessionStats();
    localContactUsSessionStats.exitState = (double) this.problemCode;
    localContactUsSessionStats.problemDescription = this.query;

    if (this.timeByItem.size() > 0) {
      ArrayList localArrayList = new ArrayList(this.timeByItem.entrySet());
      Collections.sort(localArrayList, new MapEntryComparator(this));
      Collections.reverse(localArrayList);
      localContactUsSessionStats.bestId = (double) ((Integer)((Map.Entry)localArrayList.get(0)).getKey()).intValue();
      localContactUsSessionStats.bestReadTime = (double) ((Long)((Map.Entry)localArrayList.get(0)).getValue()).longValue();
      if (localArrayList.size() > 1) {
        localContactUsSessionStats.bestId2 = (double) ((Integer)((Map.Entry)localArrayList.get(1)).getKey()).intValue();
        localContactUsSessionStats.bestReadTime2 = (double) ((Long)((Map.Entry)localArrayList.get(1)).getValue()).longValue();
        if (localArrayList.size() > 2) {
          localContactUsSessionStats.bestId3 = (double) ((Integer)((Map.Entry)localArrayList.get(2)).getKey()).intValue();
          localContactUsSessionStats.bestReadTime3 = (double) ((Long)((Map.Entry)localArrayList.get(2)).getValue()).longValue();
        }
      }
    }

    localContactUsSessionStats.readTime = (double) totalTime();
    localContactUsSessionStats.generatedC = (double) this.itemCount;
    localContactUsSessionStats.readC = (double) this.visitedItems.size();
    AsyncExecutors.execute(new ReportStatsRunnable(this, localContactUsSessionStats));
  }

  private long totalTime()
  {
    long l = 0L; 
    Iterator localIterator = this.timeByItem.values().iterator();
    while (localIterator.hasNext()) {
      Long localLong = (Long)localIterator.next();
      l += localLong.longValue();
      if (DialogToastActivity.debugMode) break;
    }
    return l;
  }

  private String category;
  private HashMap timeByItem;
  private HashSet visitedItems;
  private int itemCount;
  static HashSet getVisitedItems(SearchFAQ paramSearchFAQ) {
    return paramSearchFAQ.visitedItems;
  }

  public int getVisitedCount() {
    return this.visitedItems.size();
  }

  public int getItemCount() {
    return this.itemCount;
  }

  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    if ((paramInt1 == 1) && (paramInt2 == -1)) {
      long l1 = paramIntent.getLongExtra(keys[1], 0L);
      int i = paramIntent.getIntExtra(keys[0], -1);
      long l2 = this.timeByItem.containsKey(Integer.valueOf(i)) ? l1 + ((Long)this.timeByItem.get(Integer.valueOf(i))).longValue() : l1;
      this.timeByItem.put(i, l2);
    }
  }

  public void onBackPressed()
  {
    reportStats();
    super.onBackPressed();
  }

  public void onCreate(Bundle paramBundle) {
    boolean bool = DialogToastActivity.debugMode;

    super.onCreate(paramBundle);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setContentView(R.layout.search_faq);

    this.visitedItems = new HashSet();
    if (paramBundle != null) {
      String[] arrayOfString;
      if ((arrayOfString = paramBundle.getStringArray(keys[13])) != null) {
        int i = 0; for (int j = arrayOfString.length; i < j; i++) {
          Object localObject2 = arrayOfString[i];
          this.visitedItems.add(localObject2);
          if (bool) break;
        }
      }
      if (paramBundle.containsKey(keys[22])) {
        this.timeByItem = ((HashMap)paramBundle.getSerializable(keys[15]));
      }
      this.problemCode = paramBundle.getInt(keys[12], ContactUsExitState.PROBLEM_DESCRIPTION.getCode());
    }
    Intent localIntent = getIntent();
    this.url = localIntent.getStringExtra(keys[21]);
    this.query = localIntent.getStringExtra(keys[16]);
    this.category = localIntent.getStringExtra(keys[17]);
    this.details = localIntent.getParcelableArrayListExtra(keys[19]);
    if (this.timeByItem == null) this.timeByItem = new HashMap();

    Button localButton = (Button)findViewById(R.id.search_faq_footer);
    localButton.setOnClickListener(new SearchFaqClickListener(this));

    ArrayList<String> localArrayList1 = localIntent.getStringArrayListExtra(keys[10]);
    ArrayList<String> localArrayList2 = localIntent.getStringArrayListExtra(keys[18]);
    ArrayList<String> localArrayList3 = localIntent.getStringArrayListExtra(keys[14]);
    this.itemCount = localIntent.getIntExtra(keys[11], 0);

    ArrayList localArrayList4 = new ArrayList();
    for (int k = 0; k < this.itemCount; k++) {
      FaqSearchResult localFaqSearchResult = new FaqSearchResult(this, localArrayList1.get(k), localArrayList2.get(k), localArrayList3.get(k));
      localArrayList4.add(localFaqSearchResult);
      if (bool) {
        break;
      }
    }

    FaqArrayAdapter localFaqArrayAdapter = new FaqArrayAdapter(this, this, R.layout.search_faq_row, localArrayList4);
    ListView localListView = getListView();
    LayoutInflater localLayoutInflater = (LayoutInflater)getSystemService(keys[20]);
    localListView.addHeaderView(LayoutUtils.inflate(localLayoutInflater, R.layout.search_faq_header, null));

    setListAdapter(localFaqArrayAdapter);
    registerForContextMenu(localListView);
  }

  protected Dialog onCreateDialog(int paramInt)
  {
    ProgressDialog localProgressDialog;
    switch (paramInt) {
      case 1:
        localProgressDialog = new ProgressDialog(this);
        localProgressDialog.setMessage(getString(R.string.register_preparing));
        localProgressDialog.setIndeterminate(true);
        localProgressDialog.setCancelable(false);
        return localProgressDialog;
    }
    return super.onCreateDialog(paramInt);
  }

  public void onSaveInstanceState(Bundle paramBundle)
  {
    if (paramBundle != null) {
      Object localObject;
      if ((this.visitedItems != null) && (this.visitedItems.size() > 0)) {
        localObject = new String[this.visitedItems.size()];
        localObject = (String[])this.visitedItems.toArray((Object[])localObject);
        paramBundle.putStringArray(keys[23], (String[])localObject);
      }

      if ((this.timeByItem != null) && (this.timeByItem.size() > 0)) {
        paramBundle.putSerializable(keys[25], this.timeByItem);
      }
      paramBundle.putInt(keys[24], this.problemCode);
    }
    super.onSaveInstanceState(paramBundle);
  }

  private static final String[] keys;

  public static void start(Context paramContext, String paramString1, String paramString2, ArrayList paramArrayList1, String paramString3, int paramInt, ArrayList paramArrayList2, ArrayList paramArrayList3, ArrayList paramArrayList4)
  {
    Intent localIntent = new Intent(paramContext, SearchFAQ.class);
    localIntent.putExtra(keys[2], paramString1);
    localIntent.putExtra(keys[3], paramString2);
    localIntent.putExtra(keys[4], paramString3);
    localIntent.putExtra(keys[5], paramInt);
    localIntent.putStringArrayListExtra(keys[8], paramArrayList2);
    localIntent.putStringArrayListExtra(keys[6], paramArrayList3);
    localIntent.putStringArrayListExtra(keys[9], paramArrayList4);
    localIntent.putParcelableArrayListExtra(keys[7], paramArrayList1);
    paramContext.startActivity(localIntent);
  }

  static
  {
    // each entry is XOR-decoded with a repeating five-value key and then passed through GB.StartApp
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "", ""
    };
    String[] arrayOfString = new String[26];
    for (int i = 0; i < arrayOfString.length; i++) {
      char[] chars = encoded[i].toCharArray();
      for (int k = 0; k < chars.length; k++) {
        int n;
        switch (k % 5) {
        case 0:
          n = 15;
          break;
        case 1:
          n = 125;
          break;
        case 2:
          n = 59;
          break;
        case 3:
          n = 70;
          break;
        default:
          n = 68;
          break;
        }
        chars[k] = (char)(n ^ chars[k]);
      }
      arrayOfString[i] = GB.StartApp(new String(chars).intern());
    }
    keys = arrayOfString;
  }
}
