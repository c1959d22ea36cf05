/*
 * A preference-screen activity that routes its action bar, menus, content views and lifecycle
 * calls through an AppCompatDelegate, so that a Toolbar can serve as the support action bar.
 * Listener callbacks store a title resource, a message resource or a message text in fields and
 * then request managed dialog 500 (alert) or 501 (indeterminate progress); onCreateDialog builds
 * these dialogs, and they survive recreation through saved instance state. A private
 * shared-preferences file is listened to from onCreate to onDestroy, and a change to one key sets
 * pendingRestart, which the next onResume turns into a finish and relaunch. onResume also posts a
 * delayed handler message, which onPause removes, and it leaves for Main when the stored flag is
 * neither 2 nor 3.
 */
package com.dalmelin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;
import com.lanvedor.util.TruncationSnapshots;

public class DialogToastPreferenceActivity
  extends PreferenceActivity
  implements SharedPreferences.OnSharedPreferenceChangeListener, LifecycleListener
{
  /**
   * Filled once by the static initializer and read by index as log suffixes, preference file
   * names, a preference key and bundle keys.
   */
  private static final String[] STRINGS;
  /**
   * Bound to the main looper; message 0 is posted 3000 ms after each resume and removed in onPause
   * if still pending.
   */
  private StartupHandler handler;
  /**
   * String resource shown by dialogs 500 and 501; dialog 500 uses it only when dialogMessage is
   * empty.
   */
  private int dialogMessageRes;
  /**
   * Progress dialog built for id 501, held so that onProgressMessage can change its text; onReset
   * clears it.
   */
  private ProgressDialog progressDialog;
  /**
   * Literal message text; when it is non-empty it takes precedence over dialogMessageRes in dialog
   * 500.
   */
  private String dialogMessage;
  /**
   * Created lazily by getCompatDelegate; every use goes through that getter, so it is never null
   * when called.
   */
  private AppCompatDelegate compatDelegate;
  /**
   * Title resource for dialogs 500 and 501; 0 means no title is set.
   */
  private int dialogTitleRes;
  /**
   * Set when the watched preference key changes; consumed and cleared by onResume.
   */
  private boolean pendingRestart;
  /**
   * True from construction, false after onPause, true again at the end of onResume; onBackPressed
   * checks it.
   */
  private boolean resumed;
  
  /**
   * Each pass XORs the current encoded string with a key that cycles every five characters, runs
   * the result through GB.StartApp and stores it at the current index. The state starts at -1, so
   * the default branch fills slot 0 and moves to state 0; each later case fills one slot and
   * advances the index by one, until case 16 fills slot 17.
   */
  static
  {
    String[] table = new String[18];
    String encoded = "";
    int state = -1;
    String[] result = table;
    int index = 0;
    for (;;)
    {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      for (int pos = 0; length > pos; pos++)
      {
        char ch = chars[pos];
        int key;
        // The key depends only on position modulo 5, so position 7 uses the same key as position
        // 2.
        switch (pos % 5)
        {
        case 0: 
          key = 81; break;
        case 1: 
          key = 87; break;
        case 2: 
          key = 59; break;
        case 3: 
          key = 83; break;
        default: 
          key = 105; break;
        }
        chars[pos] = ((char)(key ^ ch));
      }
      String decoded = GB.StartApp(new String(chars).intern());
      switch (state)
      {
      case 0: 
        table[index] = decoded;
        encoded = "";
        index = 2;
        table = result;
        state = 1;
        continue;
      case 1: 
        table[index] = decoded;
        encoded = "";
        index = 3;
        table = result;
        state = 2;
        continue;
      case 2: 
        table[index] = decoded;
        encoded = "";
        index = 4;
        table = result;
        state = 3;
        continue;
      case 3: 
        table[index] = decoded;
        index = 5;
        table = result;
        encoded = "";
        state = 4;
        continue;
      case 4: 
        table[index] = decoded;
        index = 6;
        encoded = "";
        state = 5;
        table = result;
        continue;
      case 5: 
        table[index] = decoded;
        index = 7;
        encoded = "";
        state = 6;
        table = result;
        continue;
      case 6: 
        table[index] = decoded;
        index = 8;
        encoded = "";
        state = 7;
        table = result;
        continue;
      case 7: 
        table[index] = decoded;
        index = 9;
        encoded = "";
        state = 8;
        table = result;
        continue;
      case 8: 
        table[index] = decoded;
        index = 10;
        encoded = "";
        state = 9;
        table = result;
        continue;
      case 9: 
        table[index] = decoded;
        index = 11;
        encoded = "";
        state = 10;
        table = result;
        continue;
      case 10: 
        table[index] = decoded;
        index = 12;
        encoded = "";
        state = 11;
        table = result;
        continue;
      case 11: 
        table[index] = decoded;
        index = 13;
        encoded = "";
        state = 12;
        table = result;
        continue;
      case 12: 
        table[index] = decoded;
        index = 14;
        encoded = "";
        state = 13;
        table = result;
        continue;
      case 13: 
        table[index] = decoded;
        index = 15;
        encoded = "";
        state = 14;
        table = result;
        continue;
      case 14: 
        table[index] = decoded;
        index = 16;
        encoded = "";
        state = 15;
        table = result;
        continue;
      case 15: 
        table[index] = decoded;
        index = 17;
        encoded = "";
        state = 16;
        table = result;
        continue;
      case 16: 
        table[index] = decoded;
        // Only here is STRINGS assigned; the break after the switch then leaves the outer loop.
        STRINGS = result;
        break;
      default: 
        table[index] = decoded;
        encoded = "";
        index = 1;
        table = result;
        state = 0;
        continue;
      }
      break;
    }
  }
  
  /**
   * Starting as true lets a back press before the first resume reach the framework.
   */
  public DialogToastPreferenceActivity()
  {
    resumed = true;
  }
  
  /**
   * Finishes first and then starts a new instance from the same intent.
   */
  private void restartActivity()
  {
    finish();
    startActivity(getIntent());
  }
  
  /**
   * No callback is passed to the delegate.
   */
  private AppCompatDelegate getCompatDelegate()
  {
    if (compatDelegate == null) {
      compatDelegate = AppCompatDelegate.create(this, null);
    }
    return compatDelegate;
  }
  
  /**
   * Only the message resource changes, so any earlier title stays; while finishing, no dialog is
   * requested.
   */
  @Override
  public void onIndexChanged(int messageRes)
  {
    dialogMessageRes = messageRes;
    if (!isFinishing()) {
      showDialog(500);
    }
  }
  
  /**
   * Requests the progress dialog; it is built from these fields only if no cached 501 exists,
   * which onReset ensures by removing it.
   */
  @Override
  public void onRangeChanged(int titleRes, int messageRes)
  {
    dialogTitleRes = titleRes;
    dialogMessageRes = messageRes;
    if (!isFinishing()) {
      showDialog(501);
    }
  }
  
  /**
   * Shows alert 500 with the given title and message; the string array is not read.
   */
  @Override
  public void onItemsAdded(int titleRes, int messageRes, String[] paramArrayOfString)
  {
    dialogTitleRes = titleRes;
    dialogMessageRes = messageRes;
    if (!isFinishing()) {
      showDialog(500);
    }
  }
  
  public void setToolbar(@Nullable Toolbar toolbar)
  {
    getCompatDelegate().setSupportActionBar(toolbar);
  }
  
  @Override
  public boolean isActive()
  {
    // A constant answer; no state is consulted.
    return false;
  }
  
  @Override
  public boolean matches2(String paramString1, String paramString2)
  {
    return (false);
  }
  
  public void addContentView(View view, ViewGroup.LayoutParams params)
  {
    getCompatDelegate().addContentView(view, params);
  }
  
  public ActionBar getSupportActionBarCompat()
  {
    return getCompatDelegate().getSupportActionBar();
  }
  
  @Override
  public boolean isReady()
  {
    return false;
  }
  
  /**
   * Because managed dialogs are cached per id, removeDialog(501) makes the next showDialog(501)
   * run onCreateDialog again with the current title and message.
   */
  @Override
  public void onReset()
  {
    progressDialog = null;
    removeDialog(501);
  }
  
  @Override
  public boolean isEnabled()
  {
    return false;
  }
  
  /**
   * After this, dialogMessage is non-empty, so it overrides dialogMessageRes in every later dialog
   * 500 until it is replaced.
   */
  @Override
  public void onLegacyEvent(String message)
  {
    dialogMessage = message;
    if (!isFinishing()) {
      showDialog(500);
    }
  }
  
  /**
   * Does nothing unless a 501 dialog has been built and not reset.
   */
  @Override
  public void onProgressMessage(@Nullable String message)
  {
    if (progressDialog != null) {
      progressDialog.setMessage(message);
    }
  }
  
  public MenuInflater getMenuInflater()
  {
    return getCompatDelegate().getMenuInflater();
  }
  
  public void invalidateOptionsMenu()
  {
    getCompatDelegate().invalidateOptionsMenu();
  }
  
  /**
   * When resumed, or below API 11, the press goes to super and returns, except in debug mode,
   * which also logs; otherwise the press is only logged.
   */
  public void onBackPressed()
  {
    if ((resumed) || (Build.VERSION.SDK_INT < 11))
    {
      super.onBackPressed();
      if (!DialogToastActivity.debugMode) {
        return;
      }
    }
    Log.e(STRINGS[2]);
  }
  
  /**
   * The locale is refreshed before the configuration is passed to the framework and then to the
   * delegate.
   */
  public void onConfigurationChanged(Configuration newConfig)
  {
    LocaleManager.refreshLocale();
    super.onConfigurationChanged(newConfig);
    getCompatDelegate().onConfigurationChanged(newConfig);
  }
  
  /**
   * The theme style, installViewFactory and the delegate's onCreate run before super.onCreate,
   * because AppCompat needs its view factory installed before the framework creates any views.
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    Log.i(getClass()
      .getName() + STRINGS[14]);
    LocaleManager.refreshLocale();
    // A new instance starts with no pending restart request.
    pendingRestart = false;
    LayoutUtils.setupWindow(getWindow());
    getTheme().applyStyle(R.style.NoActionBar, true);
    getCompatDelegate().installViewFactory();
    getCompatDelegate().onCreate(savedInstanceState);
    super.onCreate(savedInstanceState);
    handler = new StartupHandler(Looper.getMainLooper());
    // The parent's left and right padding is added to the list's own padding and the parent's
    // padding is cleared, so the overlay scrollbars sit at the outer edge while the content keeps
    // its inset; vertical padding becomes 0 on both.
    if (Build.VERSION.SDK_INT >= 11)
    {
      View list = findViewById(android.R.id.list);
      if (list != null)
      {
        int i = list.getPaddingLeft();
        int j = list.getPaddingLeft();
        ViewParent parent = list.getParent();
        if ((parent instanceof View))
        {
          View parentView = (View)parent;
          i += parentView.getPaddingLeft();
          j += parentView.getPaddingRight();
          parentView.setPadding(0, 0, 0, 0);
        }
        list.setPadding(i, 0, j, 0);
        list.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
      }
    }
    // Paired with the unregistration in onDestroy.
    App.getApplication().getSharedPreferences(STRINGS[15], Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
  }
  
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
  {
    // Only in App.mode 3 is the snapshot factory installed before the menu is built.
    if (App.mode == 3) {
      TruncationSnapshots.installFactoryIfEnabled(this);
    }
    super.onCreateContextMenu(menu, view, menuInfo);
  }
  
  /**
   * Id 601 picks its message by whether external storage is removable. Id 500 uses dialogMessage
   * unless it is empty: with dialogMessage "" and dialogMessageRes set, it shows
   * getString(dialogMessageRes). Id 501 is indeterminate and cannot be cancelled, and it is stored
   * in progressDialog. In 500 and 501, a title is set only when dialogTitleRes is non-zero.
   */
  protected Dialog onCreateDialog(int id)
  {
    switch (id)
    {
    case 601: 
      return new AlertDialog.Builder(this)
        .setTitle(getString(R.string.msg_store_backup_skipped))
        .setMessage(getString(App.isExternalStorageRemovable() ? R.string.read_only_media_message : R.string.read_only_media_message_shared_storage))
        .setPositiveButton(R.string.ok, new DialogDismissListener(this))
        .create();
    case 500: 
      AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(TextUtils.isEmpty(dialogMessage) ? getString(dialogMessageRes) : dialogMessage).setPositiveButton(R.string.ok, new DialogDismissListener3(this));
      if (dialogTitleRes != 0) {
        builder.setTitle(dialogTitleRes);
      }
      return (builder.create());
    case 501: 
      ProgressDialog dialog = new ProgressDialog(this);
      if (dialogTitleRes != 0) {
        dialog.setTitle(dialogTitleRes);
      }
      dialog.setMessage(getString(dialogMessageRes));
      dialog.setIndeterminate(true);
      dialog.setCancelable(false);
      progressDialog = dialog;
      return (dialog);
    }
    return (super.onCreateDialog(id));
  }
  
  public boolean onCreateOptionsMenu(Menu menu)
  {
    if (App.mode == 3) {
      TruncationSnapshots.installFactoryIfEnabled(this);
    }
    return (super.onCreateOptionsMenu(menu));
  }
  
  protected void onDestroy()
  {
    Log.i(getClass().getName() + STRINGS[5]);
    super.onDestroy();
    getCompatDelegate().onDestroy();
    App.getApplication().getSharedPreferences(STRINGS[4], Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // In App.mode 3, the volume up, volume down and search keys are consumed by snapshot actions;
    // all other keys and modes go to super.
    if (App.mode == 3) {
      switch (keyCode)
      {
      case KeyEvent.KEYCODE_VOLUME_UP: 
        TruncationSnapshots.createSetupDialog(this)
          .show();
        return true;
      case KeyEvent.KEYCODE_VOLUME_DOWN: 
        TruncationSnapshots.finishSeries();
        return true;
      case KeyEvent.KEYCODE_SEARCH: 
        TruncationSnapshots.recordRoot(this, false);
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }
  
  /**
   * The home item finishes the activity; every other item returns false without calling super.
   */
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
    case android.R.id.home: 
      finish();
      return true;
    }
    return (false);
  }
  
  /**
   * Clears the session callback, removes pending message 0, advances the launch state and marks
   * the activity as not resumed.
   */
  protected void onPause()
  {
    Log.i(getClass().getName() + STRINGS[1]);
    App.clearCallback(this);
    super.onPause();
    if (handler.hasMessages(0)) {
      handler.removeMessages(0);
    }
    App.advanceLaunchState();
    resumed = false;
  }
  
  protected void onPostCreate(Bundle savedInstanceState)
  {
    super.onPostCreate(savedInstanceState);
    getCompatDelegate().onPostCreate(savedInstanceState);
  }
  
  protected void onPostResume()
  {
    super.onPostResume();
    getCompatDelegate().onPostResume();
  }
  
  /**
   * A cached dialog 500 gets its message refreshed each time it is shown again; its title is not
   * refreshed. Outside debug mode this returns before super.
   */
  protected void onPrepareDialog(int id, Dialog dialog)
  {
    switch (id)
    {
    case 500: 
      ((AlertDialog)dialog).setMessage(TextUtils.isEmpty(dialogMessage) ? getString(dialogMessageRes) : dialogMessage);
      if (!DialogToastActivity.debugMode) {
        return;
      }
      break;
    }
    super.onPrepareDialog(id, dialog);
  }
  
  /**
   * Restores the three dialog fields, with 0 as the default for a missing resource id.
   */
  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    super.onRestoreInstanceState(savedInstanceState);
    dialogMessage = savedInstanceState.getString(STRINGS[7]);
    dialogMessageRes = savedInstanceState.getInt(STRINGS[8], 0);
    dialogTitleRes = savedInstanceState.getInt(STRINGS[9], 0);
  }
  
  protected void onResume()
  {
    Log.i(getClass().getName() + STRINGS[17]);
    // The restart is requested, but the rest of onResume still runs on this instance.
    if (pendingRestart)
    {
      pendingRestart = false;
      restartActivity();
    }
    App.setSession(this);
    super.onResume();
    handler.sendEmptyMessageDelayed(0, 3000L);
    resumed = true;
    // When the stored flag is anything but 2 or 3, it is logged and the activity hands over to
    // Main and finishes.
    if ((App.getStoredFlag(this) != 3) && (App.getStoredFlag(this) != 2))
    {
      Log.i(STRINGS[16] + App.getStoredFlag(this));
      startActivity(new Intent(this, Main.class));
      finish();
    }
  }
  
  /**
   * Saves the dialog fields so that a recreated instance can show the same dialog.
   */
  protected void onSaveInstanceState(Bundle outState)
  {
    Log.i(getClass().getName() + STRINGS[12]);
    super.onSaveInstanceState(outState);
    outState.putCharSequence(STRINGS[10], dialogMessage);
    outState.putInt(STRINGS[13], dialogMessageRes);
    outState.putInt(STRINGS[11], dialogTitleRes);
  }
  
  /**
   * Only the single key at STRINGS[6] marks a restart; all other keys are ignored.
   */
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
  {
    if (STRINGS[6].equals(key)) {
      pendingRestart = true;
    }
  }
  
  protected void onStart()
  {
    Log.i(getClass().getName() + STRINGS[3]);
    super.onStart();
  }
  
  protected void onStop()
  {
    Log.i(getClass().getName() + STRINGS[0]);
    super.onStop();
    getCompatDelegate().onStop();
  }
  
  protected void onTitleChanged(CharSequence title, int color)
  {
    super.onTitleChanged(title, color);
    getCompatDelegate().setTitle(title);
  }
  
  /**
   * Wraps the layout in a vertical LinearLayout, with the toolbar at the material action bar
   * height above a FrameLayout that holds the inflated resource. The RTL back icon is used only
   * when App.enabled is set and debug mode is off. The wrapper goes through the delegate's
   * setContentView, and then the toolbar becomes the support action bar.
   */
  public void setContentView(@LayoutRes int layoutResID)
  {
    Toolbar toolbar = (Toolbar)getLayoutInflater().inflate(R.layout.toolbar, null, false);
    toolbar.setTitle(getTitle());
    if (App.enabled)
    {
      toolbar.setNavigationIcon(R.drawable.ic_back_rtl);
      if (DialogToastActivity.debugMode) {
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
      }
    }
    else
    {
      toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
    }
    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.addView(toolbar, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material));
    FrameLayout content = new FrameLayout(this);
    LayoutUtils.inflate(getLayoutInflater(), layoutResID, content, true);
    layout.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    setContentView(layout);
    setToolbar(toolbar);
    toolbar.setNavigationOnClickListener(new FinishOnClickListener(this));
  }
  
  public void setContentView(View view)
  {
    getCompatDelegate().setContentView(view);
  }
  
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    getCompatDelegate().setContentView(view, params);
  }
}
