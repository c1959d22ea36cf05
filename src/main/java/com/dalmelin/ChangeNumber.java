/*
 * Runs the screen where a registered account moves to a new phone number, with two field pairs
 * (current number in primaryFields, new number in the inherited holder). onCreate builds the
 * fields, prefills the country code from the network country and attaches formatters.
 * requestChange clears the pending code, loads or creates a key for the new number and starts
 * RegisterPhoneTask with verifyRunnable and dataListener. onRegisterResult then rebinds the
 * account, restarts the services, calls resetAndRestart and finishes. Static fields hold state
 * that helper listener and handler classes reach through the package-level accessors, and the
 * lifecycle methods save and restore it.
 */
package com.dalmelin;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.view.MenuItem;
import android.widget.EditText;

import com.gb.atnfas.GB;
import com.dalmelin.gdrive.GoogleDriveService;
import com.dalmelin.messaging.MessageService;
import com.dalmelin.protocol.IntHandler;
import com.lanvedor.util.Log;

import java.io.IOException;

/**
 * countryCode and phoneNumber are used here as static fields of EnterPhoneNumber, so every
 * instance of this activity shares them, as it shares the statics declared below.
 */
public class ChangeNumber extends EnterPhoneNumber
{
  /**
   * Filled once by the static initializer with 39 entries and indexed by fixed positions for log
   * text, preference file names, preference keys and bundle keys.
   */
  private static final String[] strings;
  /**
   * Set in onCreate from the network country, restored from the saved bundle and reapplied to the
   * current-number code field in onResume.
   */
  private static String detectedCountry;
  /**
   * This and the next two statics are written and read only through the package-level setters and
   * getters below.
   */
  private static String lastCode;
  private static String pendingNumber;
  private static String pendingCc;
  private static GoogleDriveService driveService;
  /**
   * Created at class load and bound to the main looper, so anything it runs executes on the UI
   * thread.
   */
  private static Handler uiHandler;
  public static Runnable pendingRunnable;
  public static IntHandler callback;
  /**
   * Fields for the current number; the new number's fields live in the inherited holder, and both
   * are built in onCreate.
   */
  private EditTextHolder primaryFields;
  /**
   * These listener objects each receive this activity when it is constructed, so they exist before
   * onCreate runs.
   */
  private Runnable verifyRunnable = new ChangeNumberRunnable(this);
  private final StringPairCallback dataListener = new ChangeNumberCallback2(this);
  private Handler handler3 = new ChangeNumberHandler(this, Looper.getMainLooper());
  private com.dalmelin.protocol.ValueCallback protocolListener = new ChangeNumberCallback(this);
  private IntHandler protocolCallback = new ChangeNumberStatusListener(this);

  /**
   * Builds the strings table: each pass turns the current encoded literal into a string, stores it
   * in the next slot and advances a state counter.
   */
  static
  {
    
    String[] decoded = new String[39];String str;
    String encoded = "";

    // i starts at -1, so the first pass takes the default branch, fills slot 0 and sets i=0, j=1;
    // each case k then fills slot k+1, and case 37 fills slot 38, which makes 39 slots in all.
    int i = -1;String[] arrayOfString1 = decoded;int j = 0;
    int k;
    int m;
    char[] arrayOfChar;
    while (true)
    {
      arrayOfChar = encoded.toCharArray();
      k = arrayOfChar.length;
      // every character is xor-ed with a repeating five-value key
      for (m = 0; k > m; m++)
      {
        char c = arrayOfChar[m];
        int key;
        // m % 5 picks one of five key values, so positions 0, 5, 10 and so on share a key;
        // applying the same xor twice gives back the input.
        switch (m % 5)
        {
          case 0:
            key = 63;
            break;
          case 1:
            key = 61;
            break;
          case 2:
            key = 124;
            break;
          case 3:
            key = 7;
            break;
          default:
            key = 124;
            break;
        }
        arrayOfChar[m] = (char) (key ^ c);
      }
      str = new String(arrayOfChar).intern();
      // The value returned by GB.StartApp, not the xor result, is what goes into the table.
      str = GB.StartApp(str);
      
      switch(i) {
          case 0:
              arrayOfString1[j] = str;
              encoded = "";
              j=2;
              arrayOfString1 = decoded;
              i=1;
              continue;
          case 1:
              arrayOfString1[j] = str;
              j=3;
              arrayOfString1 = decoded;
              encoded = "";
              i=2;
              continue;
          case 2:
              arrayOfString1[j] = str;
              j=4;
              encoded = "";
              i=3;
              arrayOfString1 = decoded;
              continue;
          case 3:
              arrayOfString1[j] = str;
              j=5;
              encoded = "";
              i=4;
              arrayOfString1 = decoded;
              continue;
          case 4:
              arrayOfString1[j] = str;
              j=6;
              encoded = "";
              i=5;
              arrayOfString1 = decoded;
              continue;
          case 5:
              arrayOfString1[j] = str;
              encoded = "";
              i=6;
              j=7;
              arrayOfString1 = decoded;
              continue;
          case 6:
              arrayOfString1[j] = str;
              j=8;
              arrayOfString1 = decoded;
              encoded = "";
              i=7;
              continue;
          case 7:
              arrayOfString1[j] = str;
              j=9;
              encoded = "";
              i=8;
              arrayOfString1 = decoded;
              continue;
          case 8:
              arrayOfString1[j] = str;
              j=10;
              encoded = "";
              i=9;
              arrayOfString1 = decoded;
              continue;
          case 9:
              arrayOfString1[j] = str;
              j=11;
              encoded = "";
              i=10;
              arrayOfString1 = decoded;
              continue;
          case 10:
              arrayOfString1[j] = str;
              j=12;
              encoded = "";
              i=11;
              arrayOfString1 = decoded;
              continue;
          case 11:
              arrayOfString1[j] = str;
              j=13;
              encoded = "";
              i=12;
              arrayOfString1 = decoded;
              continue;
          case 12:
              arrayOfString1[j] = str;
              j=14;
              encoded = "";
              i=13;
              arrayOfString1 = decoded;
              continue;
          case 13:
              arrayOfString1[j] = str;
              j=15;
              encoded = "";
              i=14;
              arrayOfString1 = decoded;
              continue;
          case 14:
              arrayOfString1[j] = str;
              j=16;
              encoded = "";
              i=15;
              arrayOfString1 = decoded;
              continue;
          case 15:
              arrayOfString1[j] = str;
              j=17;
              encoded = "";
              i=16;
              arrayOfString1 = decoded;
              continue;
          case 16:
              arrayOfString1[j] = str;
              j=18;
              encoded = "";
              i=17;
              arrayOfString1 = decoded;
              continue;
          case 17:
              arrayOfString1[j] = str;
              j=19;
              encoded = "";
              i=18;
              arrayOfString1 = decoded;
              continue;
          case 18:
              arrayOfString1[j] = str;
              j=20;
              encoded = "";
              i=19;
              arrayOfString1 = decoded;
              continue;
          case 19:
              arrayOfString1[j] = str;
              j=21;
              encoded = "";
              i=20;
              arrayOfString1 = decoded;
              continue;
          case 20:
              arrayOfString1[j] = str;
              j=22;
              encoded = "";
              i=21;
              arrayOfString1 = decoded;
              continue;
          case 21:
              arrayOfString1[j] = str;
              j=23;
              encoded = "";
              i=22;
              arrayOfString1 = decoded;
              continue;
          case 22:
              arrayOfString1[j] = str;
              j=24;
              encoded = "";
              i=23;
              arrayOfString1 = decoded;
              continue;
          case 23:
              arrayOfString1[j] = str;
              j=25;
              encoded = "";
              i=24;
              arrayOfString1 = decoded;
              continue;
          case 24:
              arrayOfString1[j] = str;
              j=26;
              encoded = "";
              i=25;
              arrayOfString1 = decoded;
              continue;
          case 25:
              arrayOfString1[j] = str;
              j=27;
              encoded = "";
              i=26;
              arrayOfString1 = decoded;
              continue;
          case 26:
              arrayOfString1[j] = str;
              j=28;
              encoded = "";
              i=27;
              arrayOfString1 = decoded;
              continue;
          case 27:
              arrayOfString1[j] = str;
              j=29;
              encoded = "";
              i=28;
              arrayOfString1 = decoded;
              continue;
          case 28:
              arrayOfString1[j] = str;
              j=30;
              encoded = "";
              i=29;
              arrayOfString1 = decoded;
              continue;
          case 29:
              arrayOfString1[j] = str;
              j=31;
              encoded = "";
              i=30;
              arrayOfString1 = decoded;
              continue;
          case 30:
              arrayOfString1[j] = str;
              j=32;
              arrayOfString1 = decoded;
              encoded = "";
              i=31;
              continue;
          case 31:
              arrayOfString1[j] = str;
              j=33;
              encoded = "";
              i=32;
              arrayOfString1 = decoded;
              continue;
          case 32:
              arrayOfString1[j] = str;
              j=34;
              encoded = "";
              i=33;
              arrayOfString1 = decoded;
              continue;
          case 33:
              arrayOfString1[j] = str;
              j=35;
              encoded = "";
              i=34;
              arrayOfString1 = decoded;
              continue;
          case 34:
              arrayOfString1[j] = str;
              j=36;
              encoded = "";
              i=35;
              arrayOfString1 = decoded;
              continue;
          case 35:
              arrayOfString1[j] = str;
              j=37;
              encoded = "";
              i=36;
              arrayOfString1 = decoded;
              continue;
          case 36:
              arrayOfString1[j] = str;
              encoded = "";
              i=37;
              j=38;
              arrayOfString1 = decoded;
              continue;
          default:
              arrayOfString1[j] = str;
              encoded = "";
              j=1;
              arrayOfString1 = decoded;
              i=0;
              continue;
          case 37:
              arrayOfString1[j] = str;
              break;
      }
      // Only case 37 reaches this break, because every other branch continues the loop.
      break;
    }
    // The remaining statics are assigned only after the table is complete.
    strings = decoded;
    detectedCountry = null;
    lastCode = null;
    pendingNumber = null;
    pendingCc = null;
    driveService = null;
    uiHandler = new ChangeNumberHandler2(Looper.getMainLooper());
    pendingRunnable = new ChangeNumberRunnable2();
    callback = new ConnectionErrorHandler();
  }

  /**
   * Returns its argument so a caller can store and use the value in one expression; the other set
   * methods below follow the same pattern.
   */
  static GoogleDriveService setDriveService(GoogleDriveService service)
  {
    driveService = service;
    return service;
  }

  static com.dalmelin.protocol.ValueCallback getProtocolListener(ChangeNumber activity)
  {
    return activity.protocolListener;
  }

  /**
   * Static entry point that restores the stored account as the current one and starts messaging;
   * if App.isMe rejects the stored account, it finishes the given activity and does nothing else.
   */
  public static void startChangeNumber(Activity activity)
  {
    Log.i(strings[23]);
    App.Me storedMe = App.getStoredMe();
    try
    {
      if (!App.isMe(storedMe))
      {
        activity.finish();
        return;
      }
    }
    catch (NullPointerException e)
    {
        // The NullPointerException handlers in this class only rethrow, so such exceptions
        // propagate unchanged.
        throw e;
    }

    App.me = storedMe;
    byte[] key = AccountSaver.loadKeyFromFile(storedMe.jabber_id);

    try

    {
      // Copies the key read from file into internal storage, then clears the boolean preference,
      // the key backup and the change file, in that order.
      AccountSaver.storeKeyInternal(key, storedMe.jabber_id);
      VerifyNumber.storeBooleanPref(false);
      AccountSaver.deleteKeyBackup();
      App.deleteChangeFile();
      boolean bool = App.messageStore.needsReload();
      try
      {
          // When the message store needs a reload, the reload, service binding, launch and account
          // sync all happen here, and the method returns unless debugMode is on.
          if (bool)
          {
              Log.i(strings[22]);
              App.messageStore.reload();
              App.bindMessageService(App.getApplication());
              MessageService.launch(App.getApplication());
              App.syncAccount();
              if (!DialogToastActivity.debugMode) {
                  return;
              }
          }
          // Reached when no reload was needed, or after a reload when debugMode is on, so in debug
          // mode MessageService.launch runs twice.
          MessageService.launch(App.getApplication());
        } catch (NullPointerException e)
        {
            throw e;
        }
	    } catch (NullPointerException e)
	    {
	        try
	        {
	            throw e;
	        }
	        catch (NullPointerException inner)
	        {
	            throw inner;
	        }
	      }
	    }

  public static void clearSavedNumber(Context context)
  {
    // Removes one entry and commits synchronously; a failed commit is only logged.
    SharedPreferences.Editor editor = context.getSharedPreferences(strings[9], Context.MODE_PRIVATE).edit();
    editor.remove(strings[7]);

    if (!editor.commit())
      Log.e(strings[8]);
    try
    {
      return;
    }
    catch (NullPointerException e)
    {
      throw e;
    }
  }

  public static void saveNumber(Context context, String cc, String number)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences(strings[32], Context.MODE_PRIVATE).edit();
    // Stores code and number joined with no separator, e.g. cc "44" and number "7700900123" give
    // "447700900123"; a null argument is written as the text "null".
    editor.putString(strings[34], "" + cc + number);
    if (!editor.commit())
      Log.e(strings[33]);
    try
    {
      return;
    }
    catch (NullPointerException e)
    {
      throw e;
    }
  }

  /**
   * Resets the account's sync state after a change: pings, resets the block-list sync time, clears
   * the own contact's photos and photo versions, turns test mode off, and sets the flag only when
   * resendKeys is true before launching a sync.
   */
  public static void resetAndRestart(Context context, boolean resendKeys)
  {
    App.sendPing();
    BlockListManager.resetSyncTime();
    JidUtils.setSyncPreference(true);
    // A null own contact makes the next line throw, and the sync launch is then skipped.
    Contact meContact = App.contactStore.getMeContact();
    try
    {
      meContact.deletePhotos();
      meContact.setPhotoVersions(0, 0);
      App.isTestMode = false;
      if (resendKeys)
        App.setFlag(true);
      MessageService.launchSync(context, true, false, false, null, null);return;
    }
    catch (NullPointerException e)
    {
      throw e;
    }
  }

  static void attachFormatter(ChangeNumber activity, String cc, EditTextHolder fields)
  {
    activity.attachFormatter(cc, fields);
  }

  /**
   * Gives the field pair one phone-format watcher for the region of cc, removing the previous
   * watcher first so that two formatters never edit the same text.
   */
  private void attachFormatter(String cc, EditTextHolder fields)
  {
    try
    {
      Log.i(strings[15] + cc + strings[16] + NumberListParser.getRegionCode(cc));
    }
    catch (IOException e)
    {
      Log.e(strings[17] + cc + strings[20] + e.toString());
    }

    try
    {
      if (fields.watcher != null)
        fields.secondInputField.removeTextChangedListener(fields.watcher);
      try
      {
        // If the region lookup throws here, no watcher is attached, but fields.watcher still
        // refers to the one just removed.
        fields.watcher = new PhoneFormatWatcher(NumberListParser.getRegionCode(cc));
        fields.secondInputField.addTextChangedListener(fields.watcher);
      }
      catch (IOException e)
      {
        Log.errorWithException(strings[14] + cc + strings[18], e);
      }
    }
    catch (NullPointerException e)
    {
      Log.errorWithException(strings[19], e);
    }

  }

  static boolean validateNumber(ChangeNumber activity, String code, String number, EditTextHolder fields)
  {
    return activity.validateNumber(code, number, fields);
  }

  /**
   * Maps the validator's result code to a message and a focused field, and stores the code and
   * number only for result 1.
   */
  private boolean validateNumber(String code, String number, EditTextHolder fields)
  {
    int i = EnterPhoneNumber.validatePhoneNumber(code, number);
    // only result 1 marks a usable number
    boolean bool = i == 1;
    boolean bool1 = DialogToastActivity.debugMode;
    // with the debug flag set each case falls through to the next message
    switch (i)
    {
      // With debugMode off, each case shows one message and breaks; with it on, control falls from
      // the matching case through every later message down to case 7.
      case 1:
        if (!bool1)
          break;
      case 2:
        onIndexChanged(R.string.register_bad_cc_length);
        fields.inputField.requestFocus();
        if (!bool1)
          break;
      case 3:
        onIndexChanged(R.string.register_bad_cc_valid);
        // An invalid country code is cleared so the user retypes it, while the other errors keep
        // the text and only move focus.
        fields.inputField.setText("");
        fields.inputField.requestFocus();
        if (!bool1)
          break;
      case 4:
        onIndexChanged(R.string.register_empty_phone);
        fields.secondInputField.requestFocus();
        if (!bool1)
          break;
      case 5:
        onLegacyEvent(getString(R.string.register_bad_phone_too_short, fields.label));
        fields.secondInputField.requestFocus();
        if (!bool1)
          break;
      case 6:
        onLegacyEvent(getString(R.string.register_bad_phone_too_long, fields.label));
        fields.secondInputField.requestFocus();
        if (!bool1)
          break;
      case 7:
        onLegacyEvent(getString(R.string.register_bad_phone, fields.label));
        fields.secondInputField.requestFocus();
        break;
      default:
        break;
    }
    // For a valid number, pattern strings[35] is removed from the number before formatting; if
    // formatting throws, phone keeps the stripped text.
    if (bool)
    {
      int cc = Integer.parseInt(code);
      String phone = number.replaceAll(strings[35], "");
      try {
      	phone = NumberListParser.formatNumber(cc, phone);
      } catch (IOException e) {
      	Log.errorWithException(strings[38], e);
      }
      
      Log.i(strings[36] + code + strings[37] + phone);
      // Writes the shared static code and number that requestChange, onPause and
      // onSaveInstanceState read later.
      countryCode = code;
      ChangeNumber.phoneNumber = phone;
    }
    return bool;
  }

  static IntHandler getCallback(ChangeNumber activity)
  {
    return activity.protocolCallback;
  }

  public static String getSavedNumber(Context context)
  {
    // Returns null when no number has been saved.
    return context.getSharedPreferences(strings[28], Context.MODE_PRIVATE).getString(strings[29], null);
  }

  static Handler getHandler(ChangeNumber activity)
  {
    return activity.handler3;
  }

  static String setLastCode(String code)
  {
    lastCode = code;
    return code;
  }

  static String setPendingNumber(String number)
  {
    pendingNumber = number;
    return number;
  }

  static void submitChange(ChangeNumber activity)
  {
    activity.requestChange();
  }

  static EditTextHolder getPrimaryFields(ChangeNumber activity)
  {
    return activity.primaryFields;
  }

  static String setDetectedCountry(String country)
  {
    detectedCountry = country;
    return country;
  }

  static String setPendingCc(String cc)
  {
    pendingCc = cc;
    return cc;
  }

  /**
   * Starts the registration request for the validated number; nothing happens once the activity is
   * finishing.
   */
  private void requestChange()
  {
    try
    {
      if (isFinishing())
      {
        Log.i(strings[31]);
        return;
      }
    }
    catch (NullPointerException e)
    {
      throw e;
    }


    // Clears any pending code and its timestamp, and persists the cleared value before the request
    // goes out.
    this.pendingCode = null;
    this.codeTimestamp = 0L;
    App.saveStringSetting2(App.getApplication(), encodePendingCode(this.pendingCode));

    // The key is looked up by the code and number joined; when no backup exists, a new key is
    // generated and stored encrypted for that id before the task starts.
    String jid = App.stripQueryPart(this.countryCode + this.phoneNumber);
    byte[] keyBytes = AccountSaver.loadBackup(jid);
    if (keyBytes == null)
    {
      keyBytes = AccountSaver.generateKey();
      AccountSaver.storeEncryptedKey(keyBytes, jid);
    }
    // The task receives four byte arrays in a fixed order: code bytes, number bytes, key and a
    // null entry; getBytes uses the platform default charset.
    com.lanvedor.util.AsyncExecutors.executeTask(new RegisterPhoneTask(this, this.verifyRunnable, this.dataListener), new byte[][] { this.countryCode.getBytes(), this.phoneNumber.getBytes(), keyBytes, (byte[])null });
  }

  /** Whether a change of number is under way: the account is kept while the new number waits for its code. */
  public static boolean isChangingNumber()
  {
    return isAccountPresent() && App.getStoredFlag(App.getApplication()) == 4;
  }

  /**
   * True when a stored account exists; this and isChangingNumber read it fresh on each call.
   */
  public static boolean isAccountPresent()
  {
    try
    {
      return App.getStoredMe() != null;
    }
    catch (NullPointerException e)
    {
      throw e;
    }
  }

  static String getLastCode()
  {
    return lastCode;
  }

  static GoogleDriveService getDriveService()
  {
    return driveService;
  }

  static Handler getUiHandler()
  {
    return uiHandler;
  }

  static String getPendingNumber()
  {
    return pendingNumber;
  }

  static String getDetectedCountry()
  {
    return detectedCountry;
  }

  static String getPendingCc()
  {
    return pendingCc;
  }

  /**
   * Called with the registration outcome; it saves the code and number pair, and shows a
   * notification only when the request was verified and the activity is paused.
   */
  @Override
  protected void onRegisterResult(boolean verified)
  {
    boolean bool;
    App.savePair(this, this.countryCode, this.phoneNumber);
    if (verified)
      try {
        if (this.paused2) {
        	showVerifiedNotification();
        }
      }
      catch (NullPointerException e)
      {
        throw e;
      }

    // The account is reread and given the current jabber id, and a missing id is reported through
    // logAssertFailure before App.isMe decides whether to continue.
    App.Me me = App.readMe(this);
    me.jabber_id = App.getJabberId(App.getApplication());
    if (me.jabber_id != null)
      bool = true;
    else
      bool = false;
    try
    {
      Log.logAssertFailure(bool);
      if (!App.isMe(me))
      {
        finish();
        return;
      }
    }
    catch (NullPointerException e)
    {
      throw e;
    }
    App.me = me;

    // Binds, prepares and launches the messaging services, marks the app started, sets the retry
    // count to 3 and deletes the record before the sync reset and finish.
    App.bindMessageService(getApplication());
    App.prepareServices();
    MessageService.launch(App.getApplication());
    
    App.markStarted();
    App.saveRetryCount(this, 3);
    AccountSaver.deleteRecord();

    resetAndRestart(this, false);

    finish();
  }

  /**
   * Builds both field pairs and restores saved input; both text watchers and the done button are
   * attached here, before any field is prefilled.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
	    Log.i(strings[1]);
	    super.onCreate(savedInstanceState);

	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    getSupportActionBar().setDisplayShowCustomEnabled(true);
	    setContentView(LayoutUtils.inflate(
	      getLayoutInflater(),
	      R.layout.change_number, 
	      null, 
	      false, 
	      new int[] { 
	      R.id.registration_fields, 
	      R.id.registration_new_fields }));

	    this.primaryFields = new EditTextHolder();
	    this.holder = new EditTextHolder();
	    this.primaryFields.inputField = ((EditText)findViewById(R.id.registration_cc));
	    this.holder.inputField = ((EditText)findViewById(R.id.registration_new_cc));
	    this.primaryFields.secondInputField = ((EditText)findViewById(R.id.registration_phone));
	    this.holder.secondInputField = ((EditText)findViewById(R.id.registration_new_phone));
	    
	    // Only the current-number fields get length limits, 3 characters for the code and 17 for
	    // the number; the new-number fields have none.
	    InputFilter[] ccFilter = { new InputFilter.LengthFilter(3) };
	    this.primaryFields.inputField.setFilters(ccFilter);
	    InputFilter[] numberFilter = { new InputFilter.LengthFilter(17) };
	    this.primaryFields.secondInputField.setFilters(numberFilter);

	    // A null network country skips the lookup, and a failed lookup is only logged, which
	    // leaves detectedCountry as it was.
	    String countryIso = App.telephonyManager.getNetworkCountryIso();
	    
	    try
	    {
		    if (countryIso != null)
		      detectedCountry = NumberListParser.getCountryCode(countryIso);
		    
	    }
	    catch (IOException e)
	    {
	      Log.e(strings[3]);
	    }

	    this.primaryFields.inputField.addTextChangedListener(new PhoneNumberWatcher(this, this.primaryFields));
	    this.holder.inputField.addTextChangedListener(new PhoneNumberWatcher(this, this.holder));
	    this.primaryFields.secondInputField.requestFocus();
	    // Records each field's digits-before-cursor position so onResume can put the cursor back
	    // there.
	    this.primaryFields.counter = RegisterPhone.countDigitsBeforeCursor(this.primaryFields.secondInputField);
	    this.primaryFields.inputType = RegisterPhone.countDigitsBeforeCursor(this.primaryFields.inputField);
	    this.holder.counter = RegisterPhone.countDigitsBeforeCursor(this.holder.secondInputField);
	    this.holder.inputType = RegisterPhone.countDigitsBeforeCursor(this.holder.inputField);

	    ActionBarTextButtons.addActionBarTextButton(this, getSupportActionBar(),
	      getString(R.string.done).toUpperCase(),
	      new ChangeNumberClickListener3(this));

	    // Prefills both code fields; setText runs the PhoneNumberWatcher instances attached above.
	    if (detectedCountry != null)
	    {
	      this.primaryFields.inputField.setText(detectedCountry);
	      this.holder.inputField.setText(detectedCountry);
	    }

	    String filledLabel = this.primaryFields.label;
	    // Only when primaryFields.label is already non-empty do both pairs get a formatter for
	    // that label.
	    if ((filledLabel != null) && (filledLabel.length() > 0))
	    {
	      try
	      {
	        Log.i(strings[4] + filledLabel + strings[2] + NumberListParser.getRegionCode(filledLabel));
	      }
	      catch (IOException e)
	      {
	        Log.errorWithException(strings[5] + filledLabel + strings[0], e);
	      }
	      attachFormatter(filledLabel, this.primaryFields);
	      attachFormatter(filledLabel, this.holder);
	    }

	    // phoneNumberText comes from the saved preference, and onPause later checks it for null to
	    // decide whether to save or clear.
	    this.phoneNumberText = getSavedNumber(this);
	}

  @Override
  protected Dialog onCreateDialog(int id)
  {
    Dialog mDialog;
    switch (id)
    {

    // Dialog 1 is an indeterminate progress dialog that cannot be cancelled, so it stays until
    // code dismisses it.
    case 1:
      ProgressDialog mProgressDialog = new ProgressDialog(this);
      mDialog = mProgressDialog;
      mProgressDialog.setMessage(getString(R.string.register_connecting));
      mProgressDialog.setIndeterminate(true);
      mProgressDialog.setCancelable(false);
      break;
    case 2:
        AlertDialog mAlertDialog = new AlertDialog.Builder(this)
        	.setMessage(R.string.change_number_new_country_code_suggestion)
        	.setPositiveButton(R.string.btn_continue, new ChangeNumberDialogListener2(this))
        	.create();
        mDialog = mAlertDialog;
        break;
    // Dialog 109 offers a status check or cancel; any unknown id goes to the superclass.
    case 109:
    	mAlertDialog = new AlertDialog.Builder(this)
    		.setMessage(R.string.register_try_again_later)
    		.setPositiveButton(R.string.check_system_status, new ChangeNumberConfirmListener(this))
    		.setNegativeButton(R.string.cancel, new ChangeNumberDialogListener(this))
    		.create();
    	mDialog = mAlertDialog;
    	break;
    default:
      mDialog = super.onCreateDialog(id);
    }
    return mDialog;
  }

  @Override
  protected void onDestroy() {
	    Log.i(strings[21]);
	    super.onDestroy();
	  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean handled;
    try
    {
      // The Up button finishes the activity; any other item returns false without reaching the
      // superclass.
      switch (item.getItemId())
      {
      case android.R.id.home:
          finish(); 
          handled = true;
          break;
      default:
          handled = false;
          break;
      }
    }
    catch (NullPointerException e)
    {
      throw e;
    }
      return handled;
    }

  /**
   * Records cursor positions, then saves the current number or clears the saved one.
   */
  @Override
  public void onPause() {
	    super.onPause();
	    Log.i(strings[30]);
	    
	    try
	    {
		    this.primaryFields.counter = RegisterPhone.countDigitsBeforeCursor(this.primaryFields.secondInputField);
		    this.primaryFields.inputType = RegisterPhone.countDigitsBeforeCursor(this.primaryFields.inputField);
		    this.holder.counter = RegisterPhone.countDigitsBeforeCursor(this.holder.secondInputField);
		    this.holder.inputType = RegisterPhone.countDigitsBeforeCursor(this.holder.inputField);
		    String str = getSavedNumber(this);
		    
	    
	          String text = this.phoneNumberText;
	          // A non-null phoneNumberText saves countryCode and phoneNumber and returns; with
	          // debugMode on it goes on, so an entry found before the save is then cleared.
	          if (text != null)
	          {
	        	  	ChangeNumber.saveNumber(this, ChangeNumber.countryCode, ChangeNumber.phoneNumber);
	        	  	boolean bool = DialogToastActivity.debugMode;
	        	  	if (!bool) {return;}
	          }
	          if (str != null) {
	  	    	ChangeNumber.clearSavedNumber(this);
	          }
	    }
	    catch (NullPointerException e)
	    {
	      throw e;
	    }

	  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
	    // Restores the shared statics; the activity that receives them is any instance, because
	    // these fields are static.
	    detectedCountry = savedInstanceState.getString(strings[10]);
	    lastCode = savedInstanceState.getString(strings[12]);
	    countryCode = savedInstanceState.getString(strings[13]);
	    phoneNumber = savedInstanceState.getString(strings[11]);
	  }

  @Override
  public void onResume() {
	    try
	    {
	        super.onResume();
	        // Only the current-number code field is refilled, then all four fields get their
	        // recorded cursor positions back.
	        if (detectedCountry != null)
	        	this.primaryFields.inputField.setText(detectedCountry);
            
        } 
	    catch (NullPointerException e)
	    {
	      throw e;
	    }
        RegisterPhone.focusAndMoveCursor(this.primaryFields.inputField, this.primaryFields.inputType);
        RegisterPhone.focusAndMoveCursor(this.primaryFields.secondInputField, this.primaryFields.counter);
        RegisterPhone.focusAndMoveCursor(this.holder.inputField, this.holder.inputType);
        RegisterPhone.focusAndMoveCursor(this.holder.secondInputField, this.holder.counter);
        

	    Log.i(strings[6]);
	  }

  @Override
    protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the same four shared values that onRestoreInstanceState reads back, as char sequences.
    outState.putCharSequence(strings[26], detectedCountry);
    outState.putCharSequence(strings[25], lastCode);
    outState.putCharSequence(strings[27], countryCode);
    outState.putCharSequence(strings[24], phoneNumber);
  }
}
