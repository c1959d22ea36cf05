/*
 * An activity that shows FAQ search results handed over in its launch intent as a list, and
 * measures how long each result is read. Read times come back through onActivityResult and are
 * added up per item id. Visited items, read times and the problem code are saved and restored
 * through the instance-state bundle. Pressing back builds a ContactUsSessionStats with the three
 * highest-ranked items and the totals, and passes it to AsyncExecutors. Static accessors that take
 * the activity as a parameter expose private fields to code outside the instance, and start()
 * builds the launch intent.
 */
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
  /**
   * Reported as the stats exit state. When a saved bundle lacks it, the restored value is the
   * PROBLEM_DESCRIPTION code. setProblemCode can replace it.
   */
  private int problemCode;
  private String query;

  private String url;
  private ArrayList details;

  static String getQuery(SearchFAQ activity)
  {
    return activity.query;
  }

  /**
   * Returns the code it stores, so a caller can assign and use the value in one expression.
   */
  static int setProblemCode(SearchFAQ activity, int code)
  {
    activity.problemCode = code;
    return code;
  }

  static String getUrl(SearchFAQ activity)
  {
    return activity.url;
  }

  static void invokeReportStats(SearchFAQ activity)
  {
    activity.reportStats();
  }

  static ArrayList getDetails(SearchFAQ activity)
  {
    return activity.details;
  }

  static String getCategory(SearchFAQ activity) {
    return activity.category;
  }

  /**
   * Sorts the entries with MapEntryComparator, then reverses them, so the first three entries of
   * the reversed comparator order fill the best, best2 and best3 slots. With two timed items, only
   * bestId/bestReadTime and bestId2/bestReadTime2 are set, and the third pair stays at its
   * default.
   */
  private void reportStats()
  {
    ContactUsSessionStats stats = new ContactUsSessionStats();
    stats.exitState = (double) this.problemCode;
    stats.problemDescription = this.query;

    // An empty map skips the ranking entirely, so entries.get(0) is never read on an empty list.
    if (this.timeByItem.size() > 0) {
      ArrayList entries = new ArrayList(this.timeByItem.entrySet());
      Collections.sort(entries, new MapEntryComparator(this));
      Collections.reverse(entries);
      stats.bestId = (double) ((Integer)((Map.Entry)entries.get(0)).getKey()).intValue();
      stats.bestReadTime = (double) ((Long)((Map.Entry)entries.get(0)).getValue()).longValue();
      if (entries.size() > 1) {
        stats.bestId2 = (double) ((Integer)((Map.Entry)entries.get(1)).getKey()).intValue();
        stats.bestReadTime2 = (double) ((Long)((Map.Entry)entries.get(1)).getValue()).longValue();
        if (entries.size() > 2) {
          stats.bestId3 = (double) ((Integer)((Map.Entry)entries.get(2)).getKey()).intValue();
          stats.bestReadTime3 = (double) ((Long)((Map.Entry)entries.get(2)).getValue()).longValue();
        }
      }
    }

    // The totals come from three sources: total read time over all items, how many results were
    // built, and how many distinct items were visited.
    stats.readTime = (double) totalTime();
    stats.generatedC = (double) this.itemCount;
    stats.readC = (double) this.visitedItems.size();
    AsyncExecutors.execute(new ReportStatsRunnable(this, stats));
  }

  /**
   * Adds the accumulated times of every item in timeByItem. An empty map gives 0.
   */
  private long totalTime()
  {
    long l = 0L; 
    Iterator times = this.timeByItem.values().iterator();
    while (times.hasNext()) {
      Long time = (Long)times.next();
      l += time.longValue();
      if (DialogToastActivity.debugMode) break;
    }
    return l;
  }

  private String category;
  /**
   * Maps an Integer item id to its accumulated Long read time. It is replaced by the restored map
   * when one was saved, and created empty otherwise.
   */
  private HashMap timeByItem;
  private HashSet visitedItems;
  /**
   * The number of results taken from the intent. It bounds the loop that builds the list.
   */
  private int itemCount;
  static HashSet getVisitedItems(SearchFAQ activity) {
    return activity.visitedItems;
  }

  public int getVisitedCount() {
    return this.visitedItems.size();
  }

  public int getItemCount() {
    return this.itemCount;
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Only request code 1 with RESULT_OK is counted. A missing id extra falls back to key -1, and
    // a missing time extra falls back to 0.
    if ((requestCode == 1) && (resultCode == RESULT_OK)) {
      long l1 = data.getLongExtra(keys[1], 0L);
      int i = data.getIntExtra(keys[0], -1);
      // Adds to any earlier time for the same item. For example, item 4 holding 1200 plus a
      // returned 300 stores 1500.
      long l2 = this.timeByItem.containsKey(Integer.valueOf(i)) ? l1 + ((Long)this.timeByItem.get(Integer.valueOf(i))).longValue() : l1;
      this.timeByItem.put(i, l2);
    }
  }

  public void onBackPressed()
  {
    // Runs before super.onBackPressed so the stats are built while the activity's fields are still
    // intact.
    reportStats();
    super.onBackPressed();
  }

  public void onCreate(Bundle state) {
    boolean bool = DialogToastActivity.debugMode;

    super.onCreate(state);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setContentView(R.layout.search_faq);

    this.visitedItems = new HashSet();
    // Saved state is restored before the intent is read, so the fallback map on the timeByItem
    // line below only applies when nothing was restored.
    if (state != null) {
      String[] arrayOfString;
      if ((arrayOfString = state.getStringArray(keys[13])) != null) {
        int i = 0; for (int j = arrayOfString.length; i < j; i++) {
          Object item = arrayOfString[i];
          this.visitedItems.add(item);
          if (bool) break;
        }
      }
      if (state.containsKey(keys[22])) {
        this.timeByItem = ((HashMap)state.getSerializable(keys[15]));
      }
      this.problemCode = state.getInt(keys[12], ContactUsExitState.PROBLEM_DESCRIPTION.getCode());
    }
    Intent intent = getIntent();
    this.url = intent.getStringExtra(keys[21]);
    this.query = intent.getStringExtra(keys[16]);
    this.category = intent.getStringExtra(keys[17]);
    this.details = intent.getParcelableArrayListExtra(keys[19]);
    if (this.timeByItem == null) this.timeByItem = new HashMap();

    Button footerButton = (Button)findViewById(R.id.search_faq_footer);
    footerButton.setOnClickListener(new SearchFaqClickListener(this));

    ArrayList<String> titles = intent.getStringArrayListExtra(keys[10]);
    ArrayList<String> bodies = intent.getStringArrayListExtra(keys[18]);
    ArrayList<String> urls = intent.getStringArrayListExtra(keys[14]);
    this.itemCount = intent.getIntExtra(keys[11], 0);

    ArrayList results = new ArrayList();
    // Reads index k from all three lists, so each list must hold at least itemCount entries or
    // get() throws.
    for (int k = 0; k < this.itemCount; k++) {
      FaqSearchResult result = new FaqSearchResult(this, titles.get(k), bodies.get(k), urls.get(k));
      results.add(result);
      if (bool) {
        break;
      }
    }

    FaqArrayAdapter adapter = new FaqArrayAdapter(this, this, R.layout.search_faq_row, results);
    ListView listView = getListView();
    LayoutInflater inflater = (LayoutInflater)getSystemService(keys[20]);
    // The header is added before setListAdapter, which older Android ListView versions require.
    listView.addHeaderView(LayoutUtils.inflate(inflater, R.layout.search_faq_header, null));

    setListAdapter(adapter);
    registerForContextMenu(listView);
  }

  /**
   * Dialog id 1 is an indeterminate, non-cancelable progress dialog. Any other id falls through to
   * the superclass.
   */
  protected Dialog onCreateDialog(int id)
  {
    ProgressDialog progressDialog;
    switch (id) {
      case 1:
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.register_preparing));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        return progressDialog;
    }
    return super.onCreateDialog(id);
  }

  public void onSaveInstanceState(Bundle state)
  {
    if (state != null) {
      Object visited;
      // Empty collections are not written, so a restore sees no entry for them and keeps its
      // defaults.
      if ((this.visitedItems != null) && (this.visitedItems.size() > 0)) {
        visited = new String[this.visitedItems.size()];
        visited = (String[])this.visitedItems.toArray((Object[])visited);
        state.putStringArray(keys[23], (String[])visited);
      }

      if ((this.timeByItem != null) && (this.timeByItem.size() > 0)) {
        state.putSerializable(keys[25], this.timeByItem);
      }
      // The problem code is stored whenever a bundle is given, even when the other values were
      // skipped.
      state.putInt(keys[24], this.problemCode);
    }
    super.onSaveInstanceState(state);
  }

  /**
   * Intent-extra, bundle and service-name keys, looked up by index throughout the class. They are
   * filled once, in the static initializer.
   */
  private static final String[] keys;

  /**
   * Packs the arguments into extras and launches the activity. The list arguments are passed
   * through unchanged.
   */
  public static void start(Context context, String topic, String description, ArrayList attachments, String extraInfo, int count, ArrayList primaryValues, ArrayList secondaryValues, ArrayList tertiaryValues)
  {
    Intent intent = new Intent(context, SearchFAQ.class);
    intent.putExtra(keys[2], topic);
    intent.putExtra(keys[3], description);
    intent.putExtra(keys[4], extraInfo);
    intent.putExtra(keys[5], count);
    intent.putStringArrayListExtra(keys[8], primaryValues);
    intent.putStringArrayListExtra(keys[6], secondaryValues);
    intent.putStringArrayListExtra(keys[9], tertiaryValues);
    intent.putParcelableArrayListExtra(keys[7], attachments);
    context.startActivity(intent);
  }

  static
  {
    // each entry is XOR-decoded with a repeating five-value key and then passed through GB.StartApp
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "", ""
    };
    // One output slot for each of the 26 encoded entries. Index i here is the same index later
    // used on keys.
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
    // The array is published only after every entry has been processed.
    keys = arrayOfString;
  }
}
