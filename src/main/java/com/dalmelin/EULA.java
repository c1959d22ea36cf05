/*
 * Runs the terms-of-service screen shown before registration. In onCreate it sends users whose
 * stored flag is set straight to Main and warns when storage is low. It waits briefly on a
 * network-state result to decide whether to raise the task-killer or custom-ROM warning, and swaps
 * one link in the terms text for an in-app span. agreeState records which warning dialog was built
 * last, and onResume uses it to reopen that warning. The static proceed and setAgreeState helpers
 * let other classes in the package reach the private registration step and warning state.
 */
package com.dalmelin;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.dalmelin.accountsync.PerformSyncManager;
import com.lanvedor.util.Log;
import com.lanvedor.util.TaskKillerEntry;
import com.lanvedor.util.TaskKillerResult;

import java.util.Set;
import java.util.concurrent.TimeUnit;

public class EULA
  extends UserFeedbackActivity
{
  /**
   * Starts at AGREE_NONE, which makes onResume show nothing. Building dialog 6 sets it to AGREE_1
   * and building dialog 8 sets it to AGREE_2.
   */
  private AgreementState agreeState = AgreementState.AGREE_NONE;
  /**
   * Filled once by the static initializer, so every lookup by index sees the same thirteen
   * entries.
   */
  private static final String[] strings;
  
  // Decodes the XOR-encoded string table, one entry per pass
  private static String[] decodeStrings() {
		String str = "";
		// Slots are filled strictly in order, 0 through 12.
		String[] result = new String[13];
		// Acts as a pass counter. At -1 the default case fills slot 0, each later case fills the
		// next slot, and case 11 fills slot 12 and returns, so the loop makes exactly thirteen
		// passes.
		int index = -1;
		for (;;) {
			char[] arr = str.toCharArray();
			int len = arr.length;
			for (int i = 0; len > i; i++) {
				char chr1 = arr[i];
				char chr2 = 29;
				switch (i % 5) {
				case 0:
					chr2 = 'E';
					break;
				case 1:
					chr2 = '1';
					break;
				case 2:
					chr2 = '?';
					break;
				case 3:
					chr2 = 'h';
					break;
				default:
					chr2 = 29;
					break;
				}
				arr[i] = (char) (chr1 ^ chr2);
			}
			// Each result is interned and passed through GB.StartApp before it is stored.
			str = new String(arr).intern();
			str = GB.StartApp(str);
			switch (index) {
			default:
				result[0] = str;
				str = "";
				index = 0;
				continue;
			case 0:
				result[1] = str;
				str = "";
				index = 1;
				continue;
			case 1:
				result[2] = str;
				str = "";
				index = 2;
				continue;
			case 2:
				result[3] = str;
				str = "";
				index = 3;
				continue;
			case 3:
				result[4] = str;
				str = "";
				index = 4;
				continue;
			case 4:
				result[5] = str;
				str = "";
				index = 5;
				continue;
			case 5:
				result[6] = str;
				str = "";
				index = 6;
				continue;
			case 6:
				result[7] = str;
				str = "";
				index = 7;
				continue;
			case 7:
				result[8] = str;
				str = "";
				index = 8;
				continue;
			case 8:
				result[9] = str;
				str = "";
				index = 9;
				continue;
			case 9:
				result[10] = str;
				str = "";
				index = 10;
				continue;
			case 10:
				result[11] = str;
				str = "";
				index = 11;
				continue;
			case 11:
				result[12] = str;
				return result;
			}
		}
	}
  
  static {
    strings = decodeStrings();
  }
  
  /**
   * Returns the value it stores, so a caller can set the state and use it in one expression.
   */
  static AgreementState setAgreeState(EULA eULA, AgreementState agreementState)
  {
    eULA.agreeState = agreementState;
    return agreementState;
  }
  
  private void refreshLayout()
  {
    // View skips setBackgroundResource when the id equals the current one, so clearing it first
    // forces the drawable to be reloaded for the new configuration.
    findViewById(R.id.eula_layout).setBackgroundResource(0);
    findViewById(R.id.eula_layout).setBackgroundResource(R.drawable.background);
    // Orientation 1 is Configuration.ORIENTATION_PORTRAIT; in any other orientation the logo is
    // hidden (8 is GONE, 0 is VISIBLE).
    if (getResources().getConfiguration().orientation != 1)
    {
      findViewById(R.id.logo).setVisibility(8);
    }
    else
    {
      findViewById(R.id.logo).setVisibility(0);
      if (DialogToastActivity.debugMode) {
        findViewById(R.id.logo).setVisibility(8);
      }
    }
  }
  
  /**
   * Gives other classes a way to run the private registration step.
   */
  static void proceed(EULA eULA)
  {
    eULA.proceedToRegistration();
  }
  
  private void proceedToRegistration()
  {
    Log.i(strings[12]);
    // The retry count is set to 1 here, while onCreate resets it to 0.
    RegistrationHelper.prepare(this);
    App.saveRetryCount(this, 1);
    Intent intent = new Intent(this, RegisterPhone.class);
    intent.putExtra(strings[11], true);
    startActivity(intent);
    // Finishing removes this screen, so Back from RegisterPhone does not return to it.
    finish();
  }
  
  @Override
  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
    refreshLayout();
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    boolean bool = DialogToastActivity.debugMode;
    Log.i(strings[6]);
    // Called before super.onCreate so the parent activity sees the setting while it creates
    // itself.
    setTosCheckEnabled(false);
    super.onCreate(paramBundle);
    if (Build.VERSION.SDK_INT >= 21) {
      getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.about_statusbar));
    }
    setContentView(R.layout.eula);
    // The threshold is 1048576 bytes (1 MiB), and the same value is passed to the storage screen
    // as an extra. The flag 268435456 is FLAG_ACTIVITY_NEW_TASK. This screen keeps loading behind
    // it.
    if (App.getAvailableDataBytes() < 1048576L) {
      startActivity(new Intent(this, InsufficientStorageSpaceActivity.class).setFlags(268435456).putExtra(strings[7], 1048576L));
    }
    refreshLayout();
    // A non-zero stored flag skips the terms entirely; returning here also skips the dialog and
    // sync setup below.
    if (App.getStoredFlag(this) != 0)
    {
      Log.e(strings[9]);
      startActivity(new Intent(this, Main.class));
      finish();
      return;
    }
    TaskKillerResult localr;
    try
    {
      // Blocks onCreate for up to 10 seconds. A timeout or any other failure is logged and treated
      // as no result.
      localr = App.networkState.await(10L, TimeUnit.SECONDS);
    }
    catch (Exception localException)
    {
      Log.w(strings[10] + localException);
      localr = null;
    }
    // Dialog 8 is only considered when dialog 6 was not shown
    boolean taskKillerShown = false;
    if ((localr != null) && (localr.pairs != null))
    {
      showDialog(6);
      taskKillerShown = !bool;
    }
    if ((!taskKillerShown) && (AccountSaver.hasDeviceCategory())) {
      showDialog(8);
    }
    // The terms text is HTML formatted with the agree-button label, and the result is copied into
    // a SpannableString so its spans can be replaced.
    SpannableString localSpannableString = new SpannableString(Html.fromHtml(getString(R.string.eula_terms_of_service, getString(R.string.eula_agree))));
    URLSpan[] localSpans = localSpannableString.getSpans(0, localSpannableString.length(), URLSpan.class);
    if (localSpans != null) {
      for (int i = 0; i < localSpans.length; i++)
      {
        URLSpan localURLSpan = localSpans[i];
        // Only a link whose URL equals strings[4] is replaced. Its start, end and flags are copied
        // so the new span covers the same text and behaves the same way.
        if (strings[4].equals(localURLSpan.getURL()))
        {
          int n = localSpannableString.getSpanStart(localURLSpan);
          int j = localSpannableString.getSpanEnd(localURLSpan);
          int k = localSpannableString.getSpanFlags(localURLSpan);
          localSpannableString.removeSpan(localURLSpan);
          EulaLinkSpan localEulaLinkSpan = new EulaLinkSpan(this);
          localSpannableString.setSpan(localEulaLinkSpan, n, j, k);
          if (!bool) {
            break;
          }
        }
        if (bool) {
          break;
        }
      }
    }
    TextView localTextView = (TextView)findViewById(R.id.eula_view);
    // Without a movement method the TextView would not deliver clicks to the spans.
    localTextView.setMovementMethod(new LinkMovementMethod());
    // A highlight colour of 0 is fully transparent, so tapping a link leaves no highlight box.
    localTextView.setHighlightColor(0);
    Button localButton = (Button)findViewById(R.id.eula_accept);
    localButton.setOnClickListener(new NetworkCheckListener(this));
    if (getIntent().getBooleanExtra(strings[5], false)) {
      showDialog(1);
    }
    App.saveRetryCount(this, 0);
    if (App.instance.isTrialExpired())
    {
      Log.w(strings[8]);
      isEnabled();
    }
    // Sync is switched off while the user is still on this screen.
    PerformSyncManager.setSyncEnabled(false);
  }
  
  @Override
  public Dialog onCreateDialog(int paramInt)
  {
    boolean bool = DialogToastActivity.debugMode;
    // The message text is what separates the dialog ids. 1 asks the user to register first, 2 says
    // a cellular network is needed, 3 says tablets are unsupported, 5 lists task killers, 6 and 8
    // warn of a task killer or a custom ROM, 7 gives custom-ROM info and 9 says the clock is
    // wrong.
    Dialog localObject1;
    switch (paramInt)
    {
    case 1: 
      localObject1 = new AlertDialog.Builder(this).setMessage(R.string.register_first).setPositiveButton(R.string.ok, new EulaDismissListener(this)).create();
      break;
    case 2: 
      localObject1 = new AlertDialog.Builder(this).setTitle(R.string.alert).setMessage(R.string.registration_cellular_network_required).setPositiveButton(R.string.ok, new EulaDialogListener(this)).create();
      break;
    case 3: 
      localObject1 = new AlertDialog.Builder(this).setTitle(R.string.alert).setMessage(getString(R.string.eula_tablets_not_supported)).setPositiveButton(R.string.ok, new EulaDialogClickListener(this)).create();
      break;
    case 5: 
    {
      TaskKillerResult localr;
      try
      {
        // Uses peek rather than the blocking await from onCreate.
        localr = App.networkState.peek();
      }
      catch (Exception localException)
      {
        Log.w(strings[0] + localException);
        localr = null;
      }
      String str2;
      if (((localr == null) || (localr.pairs == null) || (localr.pairs.isEmpty())) && (!bool))
      {
        str2 = "";
      }
      else
      {
        StringBuilder localStringBuilder = new StringBuilder();
        // Builds one tab-indented line per entry, for example entries a and b give "\ta\n\tb\n".
        for (TaskKillerEntry entry : (Set<TaskKillerEntry>) localr.pairs)
        {
          localStringBuilder.append('\t').append(entry.first).append('\n');
          if (bool) {
            break;
          }
        }
        // Drops the last newline, turning the example into "\ta\n\tb". Reaching this branch with
        // an empty set would make the length -1.
        localStringBuilder.setLength(localStringBuilder.length() - 1);
        str2 = localStringBuilder.toString();
      }
      int m = R.string.task_killer_info_modern;
      // On SDK 7 and older a different message resource is used; both take the entry list as their
      // argument.
      if (Build.VERSION.SDK_INT <= 7) {
        m = R.string.task_killer_info_v7;
      }
      localObject1 = new AlertDialog.Builder(this).setMessage(getString(m, str2)).setOnCancelListener(new EulaCancelListener2(this)).create();
      break;
    }
    case 6: 
      // Recording the state here is what lets onResume reopen this dialog later.
      // setCancelable(false) makes the user choose one of the two buttons.
      this.agreeState = AgreementState.AGREE_1;
      localObject1 = new AlertDialog.Builder(this).setTitle(R.string.alert).setMessage(R.string.task_killer_detected).setCancelable(false).setPositiveButton(R.string.dialog_button_more_info, new EulaDialogListener2(this)).setNegativeButton(R.string.ok, new TaskKillerNegativeListener(this)).create();
      break;
    case 7: 
      localObject1 = new AlertDialog.Builder(this).setMessage(R.string.custom_rom_info).setOnCancelListener(new EulaCancelListener(this)).create();
      break;
    case 8: 
      this.agreeState = AgreementState.AGREE_2;
      localObject1 = new AlertDialog.Builder(this).setTitle(R.string.alert).setMessage(R.string.custom_rom_detected).setCancelable(false).setPositiveButton(R.string.dialog_button_more_info, new EulaAcceptListener(this)).setNegativeButton(R.string.ok, new EulaDeclineListener(this)).create();
      break;
    case 9: 
      localObject1 = new AlertDialog.Builder(this).setTitle(R.string.alert).setMessage(R.string.clock_wrong).setPositiveButton(R.string.ok, new EulaDialogClickListener2(this)).create();
      break;
    default: 
      // Ids not handled here fall through to the parent activity's dialogs.
      localObject1 = super.onCreateDialog(paramInt);
      break;
    }
    return localObject1;
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu paramMenu)
  {
    paramMenu.add(0, 0, 0, R.string.register_contact_support).setIcon(R.drawable.ic_menu_help);
    // The two extra items, ids 1 and 2, appear only when the log level is exactly 3.
    if (3 == App.logLevel)
    {
      paramMenu.add(0, 1, 0, strings[2]);
      paramMenu.add(0, 2, 0, strings[3]);
    }
    return super.onCreateOptionsMenu(paramMenu);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    boolean bool = true;
    // Returns true for the three ids added in onCreateOptionsMenu and false for anything else, so
    // the framework keeps handling other items. Case 0 is last, so it needs no break.
    switch (paramMenuItem.getItemId())
    {
    default: 
      bool = false;
      break;
    case 1: 
      AccountSaver.deleteKeyFile();
      break;
    case 2: 
      AccountSaver.deleteKeyFiles();
      break;
    case 0: 
      submitFeedback(strings[1]);
    }
    return bool;
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // Maps the state's ordinal to a case number. Case 1 reopens dialog 6, case 2 reopens dialog 8,
    // and any other value shows nothing.
    switch (AgreeChoiceOrdinalMap.ordinalToChoice[agreeState.ordinal()])
    {
    default: 
      return;
    case 1: 
      showDialog(6);
      if (!DialogToastActivity.debugMode) {
        return;
      }
      break;
    case 2: 
      break;
    }
    showDialog(8);
  }

}
