/*
 * Runs a first-run Google Drive backup setup screen on top of the inherited Drive settings
 * activity. It also holds static helpers that decide whether the screen appears and when it is
 * next due. onCreate asks shouldShowSetup first, which checks auto-backup, a stored app flag, the
 * saved frequency and account, and a next-time value kept in private shared preferences; if the
 * answer is no, the activity finishes with RESULT_OK. Otherwise it hides the ordinary settings
 * rows and offers the frequencies both as a radio group and a spinner, kept in step by
 * selectButton and resetSelection. A choice goes through applyFrequency, which sets
 * selectedFrequency, enables the setup button and may click the account row.
 */
package com.dalmelin.gdrive;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.R;
import com.dalmelin.LayoutUtils;
import com.lanvedor.util.Log;
import com.lanvedor.util.MirroredInsetDrawable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class GoogleDriveNewUserSetupActivity extends SettingsGoogleDrive
{
    /**
     * Created lazily by getPrefs on first use and then shared by every static helper, so none of
     * them reads it directly.
     */
    private static SharedPreferences prefs;
    /**
     * Keys, log texts and intent names looked up by index throughout the class; filled once in the
     * static block, with indexes 0 to 29 in use.
     */
    private static final String[] STRINGS;

    private final GoogleDriveHolder holder;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private AppCompatSpinner spinner;
    private View accountView;
    /**
     * Display texts in this order: the resource frequencies minus manual and off, then off, then
     * the select-a-frequency prompt last; each index below the last matches the same index in
     * optionButtons.
     */
    private List frequencyOptions;
    private Button setupButton;
    private RadioGroup optionGroup;
    private RadioButton[] optionButtons;
    /**
     * Frequency code: 1 daily, 2 weekly, 3 monthly, 0 off, and -1 when nothing valid is chosen,
     * which is the starting value set in the constructor.
     */
    private int selectedFrequency;

    
    public GoogleDriveNewUserSetupActivity()
    {
        layoutListener = new SetupLayoutListener(this);
        holder = new GoogleDriveHolder();
        selectedFrequency = -1;
    }

    
    @Override
    protected void updateVideoSummary()
    {
    }

    
    /**
     * Checks the button and moves the spinner to the entry with the same text, which works because
     * each button's text was taken from frequencyOptions.
     */
    private void selectButton(RadioButton button)
    {
        button.toggle();
        int index = frequencyOptions.indexOf(button.getText().toString());
        spinner.setSelection(index);
	}

    
    private void applyFrequency(@NonNull String value, @Nullable RadioButton selectedButton)
    {
        // Maps the option text to a code by comparing against each localized string, e.g. the
        // weekly text gives 2 and an unknown text is logged and gives -1.
        int newFrequency;
        String frequencyOption = getString(R.string.settings_gdrive_backup_frequency_option_daily);
        if (!frequencyOption.equals(value))
        {
            frequencyOption = getString(R.string.settings_gdrive_backup_frequency_option_weekly);
            if (frequencyOption.equals(value))
            {
                newFrequency = 2;
            }
            else
            {
                frequencyOption = getString(R.string.settings_gdrive_backup_frequency_option_monthly);
                if (frequencyOption.equals(value))
                {
                    newFrequency = 3;
                }
                else
                {
                    frequencyOption = getString(R.string.settings_gdrive_backup_frequency_option_off);
                    if (frequencyOption.equals(value))
                    {
                        newFrequency = 0;
                    }
                    else
                    {
                        Log.i(STRINGS[4] + value);
                        newFrequency = -1;
                    }
                }
            }
        }
        else
        {
            newFrequency = 1;
        }

        // The previous code is kept because the account check below depends on what was chosen
        // before this call.
        int oldFrequency = selectedFrequency;
        selectedFrequency = newFrequency;

        // With a button, the group is cleared first so only that button stays checked and the
        // spinner follows it; with null, both widgets are left as they are.
        if (selectedButton != null)
        {
            resetSelection();
            selectButton(selectedButton);
        }
        // The setup button is shown as clickable after any choice, including an unrecognized one.
        updateSetupButton(true);
        
        // An account is only requested when none was chosen for an earlier frequency
        if (oldFrequency != -1 && oldFrequency != 0)
        {
            String accountName = GoogleDriveService.getAccountName();
            if (accountName != null)
            {
                return;
            }
        }
        // Example: a first choice of weekly has old code -1, skips the early return, and with new
        // code 2 clicks the account row; moving from weekly to monthly with an account already
        // stored returns before this point.
        if (newFrequency != 0 && newFrequency != -1)
        {
            accountView.performClick();
        }
    }
    
    /**
     * Package-level entry that only forwards to the private scheduling routine.
     */
    static boolean scheduleBackup(int j)
    {
    	return scheduleNextBackup(j);
    }

    /**
     * Logs the time both as millis and as formatted text, stores it under one key and removes
     * another in the same edit, and reports whether the synchronous commit succeeded.
     */
    public static boolean setNextBackupTime(long nextBackupMillis)
    {
		SharedPreferences.Editor editor = getPrefs().edit();

		SimpleDateFormat format = new SimpleDateFormat(STRINGS[21], Locale.US);
		Calendar cal = Calendar.getInstance();
	    cal.setTimeInMillis(nextBackupMillis);
	    Log.i(STRINGS[20] + nextBackupMillis + " " + format.format(cal.getTime()));
	    editor.putLong(STRINGS[22], nextBackupMillis);
	    editor.remove(STRINGS[18]);
	    if (!editor.commit())
	    {
	        Log.w(STRINGS[19]);
	        return false;
	    } else
	    {
	    	return true;
	    }
	}
    
    /**
     * Static accessors like this one hand private fields and methods of an instance to other
     * classes in the package.
     */
    static int getSelectedFrequency(GoogleDriveNewUserSetupActivity setupActivity)
    {
        return setupActivity.selectedFrequency;
    }

    
    /**
     * Setup is shown only when auto-backup is on, the stored app flag equals 3, the frequency case
     * allows it and isBackupDue agrees; each early refusal is logged.
     */
    public static boolean shouldShowSetup()
    {
    	boolean show;
    	if (!GoogleDriveService.isAutoBackupEnabled())
    	{
    		Log.i(STRINGS[25]);
    		return false; 
    	}
    	
    	 if (App.getStoredFlag(App.getApplication()) != 3)
    	 {
    		 Log.i(STRINGS[24]);
    		 return false;
    	 }
    	 
    	// Example: frequency 0 is always a candidate, 1 to 4 only while no account name is stored,
    	// and any other value is logged as an error but still treated as a candidate.
    	int frequency = GoogleDriveService.getBackupFrequency();
    	switch (frequency)
    	{
    	case 0:
    		show = true;
    		break;
	    case 1:
	    case 2:
	    case 3:
    	case 4:
    	    show = (GoogleDriveService.getAccountName() == null);   
    	break;
    	default:
        	Log.e(STRINGS[23] + frequency);
        	show = true;
    	break;
    	}	
    	
    	// The due-time check runs last, so a candidate is still hidden until its stored next time
    	// has passed.
    	if (show)
    	{        
    		boolean due = isBackupDue();
    		show = due;
    	}
    	return show;
    }

    /**
     * Mode 0 is the private mode; the instance is cached in the static field after the first
     * lookup.
     */
    private static SharedPreferences getPrefs()
    {
        if (prefs == null)
            prefs = App.getApplication().getSharedPreferences(STRINGS[0], 0);
        return prefs;
    }
    
    /**
     * Returns 0 when no count has been stored.
     */
    private static int getBackupCount()
    {
        return getPrefs().getInt(STRINGS[14], 0);
    }
    
    private static boolean clearPendingBackup()
    {
        Log.i(STRINGS[9]);
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(STRINGS[11]);
        if (!editor.commit())
        {
            Log.w(STRINGS[10]);
            return false;
        } else
        {
            return true;
        }
    }
    
    private static boolean incrementBackupCount()
    {
        Log.i(STRINGS[6]);
    	int count = getBackupCount();
    	// A negative stored count is treated as 0, so the value written is always at least 1.
    	if (count < 0)
    		count = 0;
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(STRINGS[7], count + 1);
        if (!editor.commit())
        {
            Log.w(STRINGS[5]);
            return false;
        } else
        {
            return true;
        }
    }
    
    /**
     * Returns true when no time is stored, when reading it throws, or when the current time is
     * strictly past it; an equal or later time gives false.
     */
    private static boolean isBackupDue()
    {
    	long nextBackupTime;
    	boolean result = true; 
    	try
    	{
    		nextBackupTime = getPrefs().getLong(STRINGS[26], -1L);
    	}
    	catch (NumberFormatException e)
    	{
    		Log.errorWithException(STRINGS[27], e);
    		return true;
    	}
    	long now = System.currentTimeMillis();
    	// The -1 default means no time was stored, so this branch is skipped and the result stays
    	// true.
    	if (nextBackupTime >= 0L)
    	{
    		if (now - nextBackupTime > 0L)
    			Log.i(STRINGS[28]);
    		else
    			result = false;
    	}
    	return result;
    }

    
    /**
     * Depending on the given count, either the pending key is cleared or the count is incremented;
     * then the next time is set some months ahead of now.
     */
    private static boolean scheduleNextBackup(int backupCount)
    {
    	Log.i(STRINGS[13]);
    	if (backupCount != 0)
    	{
    		clearPendingBackup();
    	} 
    	else
    	{
    		incrementBackupCount();
    	}
    	
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Months added are the stored count plus one, capped at 4: a count of 0 moves the time one
        // month ahead, a count of 3 or more moves it four.
        calendar.add(Calendar.MONTH, Math.min(4, getBackupCount() + 1));
        return setNextBackupTime(calendar.getTimeInMillis());
    }
    
    /**
     * Unchecks every radio button and moves the spinner to its last entry, the select-a-frequency
     * prompt.
     */
    private void resetSelection()
    {
        optionGroup.clearCheck();
        spinner.setSelection(frequencyOptions.size() - 1, true);
    }
    
    // The string table is decoded once when the class is loaded
    static {
		// One slot per table index, each filled through decode.
		String[] strings = new String[30];
		for (int index = 0; index < strings.length; index++)
		{
			strings[index] = decode("");
		}
		STRINGS = strings;
	}

    /**
     * Each character is XORed with one of five fixed keys chosen by its position modulo 5, so the
     * same key recurs at positions 0, 5, 10 and so on. The interned result is passed to
     * GB.StartApp, and its return value is what decode returns.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
            case 0:
                key = 80;
                break;
            case 1:
                key = 20;
                break;
            case 2:
                key = 17;
                break;
            case 3:
                key = 106;
                break;
            default:
                key = 85;
                break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return GB.StartApp(new String(chars).intern());
    }

    static RadioGroup getOptionGroup(GoogleDriveNewUserSetupActivity setupActivity)
    {
        return setupActivity.optionGroup;
    }

    
    static void applyFrequencyFromButton(GoogleDriveNewUserSetupActivity setupActivity, String value, RadioButton radioButton)
    {
        setupActivity.applyFrequency(value, radioButton);
    }

    
    static AppCompatSpinner getSpinner(GoogleDriveNewUserSetupActivity setupActivity)
    {
        return setupActivity.spinner;
    }

    
    /**
     * Returns after logging if the button is not yet bound, as before onCreate sets it. Otherwise
     * it recolours the text and a fresh chevron icon for the enabled or disabled look.
     */
    private void updateSetupButton(boolean clickable)
    {
        if (setupButton == null)
        {
            Log.e(STRINGS[12]);
            return;
        }
        int newColor;

        
        Resources resources = getResources();
        MirroredInsetDrawable mirroredDrawable = new MirroredInsetDrawable(resources.getDrawable(R.drawable.chevron));
        if (clickable)
        {
            setupButton.setTextColor(getResources().getColor(R.color.accent));
            newColor = getResources().getColor(R.color.accent);
            mirroredDrawable.setColorFilter(newColor, PorterDuff.Mode.SRC_ATOP);
            mirroredDrawable.setAlpha(255);
        } else
        {
            newColor = getResources().getColor(R.color.gdrive_setup_disabled_button_color);
            setupButton.setTextColor(newColor);
            mirroredDrawable.setColorFilter(newColor, PorterDuff.Mode.SRC_ATOP);
            // Alpha is the top byte of the ARGB colour, e.g. a colour of 0x80xxxxxx gives 128.
            mirroredDrawable.setAlpha(newColor >>> 24);
        }
        // The chevron goes on the right when App.isNotStopped() returns true and on the left
        // otherwise.
        if (App.isNotStopped())
            setupButton.setCompoundDrawablesWithIntrinsicBounds(null, null, mirroredDrawable, null);
        else
            setupButton.setCompoundDrawablesWithIntrinsicBounds(mirroredDrawable, null, null, null);
    }

    
    /**
     * Every radio button gets the display width minus the left padding, e.g. 1080 minus 48 gives
     * 1032 pixels; this is rerun on configuration change because the width can change.
     */
    private void resizeOptionButtons()
    {
        Display display = getWindowManager().getDefaultDisplay();
        Resources resources = getResources();
        @SuppressWarnings("deprecation")
		int padding = (display.getWidth()) - resources.getDimensionPixelSize(R.dimen.gdrive_view_left_padding);
        RadioButton buttons[] = optionButtons;
        int i = 0;
        
        for (int j = buttons.length; i < j; i++)
        {
            RadioButton radioButton = buttons[i];
            radioButton.setWidth(padding);
        }

    }
    
    /**
     * Result code 14 is treated as choosing off, after which the setup button is clicked to
     * continue; every other code goes to the parent.
     */
    @Override
    public final void onDone(int resultCode)
    {
        if (resultCode == 14)
        {
            selectedFrequency = 0;
            setupButton.performClick();
            return;
        } else
        {
            super.onDone(resultCode);
            return;
        }
    }
    
    /**
     * Stores off in the service. If the local choice was anything else, the button is greyed, the
     * widgets are reset and the choice returns to -1.
     */
    @Override
    protected final void resetBackupFrequency()
    {
        GoogleDriveService.setBackupFrequency(0);
        if (selectedFrequency != 0)
        {
            updateSetupButton(false);
            resetSelection();
            selectedFrequency = -1;
        }
    }
    
    /**
     * Starts an activity from the action and category in the table as a new task instead of
     * finishing; the toast appears only when no activity matches.
     */
    @Override
    public final void onBackPressed()
    {
        try
        {
            Intent intent = new Intent(STRINGS[1]);
            intent.addCategory(STRINGS[2]);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }
        catch (ActivityNotFoundException e)
        {
            Log.errorWithException(STRINGS[3], e);
        }
        Toast.makeText(this, R.string.gdrive_new_user_setup_button_toast_no_freq_selected, Toast.LENGTH_LONG).show();
    }
    
    /**
     * Restores the widgets from selectedFrequency after the layout changes. Code 4 and -1 have no
     * case here, so they fall to the reset branch.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration)
    {
        int i = -1;
        super.onConfigurationChanged(configuration);
        Log.i(STRINGS[8]);
        resizeOptionButtons();
        int oldselectedoption;
        switch (selectedFrequency)
        {
        case 1:
            oldselectedoption = frequencyOptions.indexOf(getString(R.string.settings_gdrive_backup_frequency_option_daily));
            break;

        case 2:
            oldselectedoption = frequencyOptions.indexOf(getString(R.string.settings_gdrive_backup_frequency_option_weekly));
            break;

        case 3:
            oldselectedoption = frequencyOptions.indexOf(getString(R.string.settings_gdrive_backup_frequency_option_monthly));
            break;

        case 0:
            oldselectedoption = frequencyOptions.indexOf(getString(R.string.settings_gdrive_backup_frequency_option_off));
            break;

        default:
            oldselectedoption = i;
            break;
        }
        
        if (oldselectedoption >= 0)
        {
            selectButton(optionButtons[oldselectedoption]);
            spinner.setSelection(oldselectedoption);
        } else
        {
            resetSelection();
        }
        // The layout listener is registered again so it runs on the next layout pass after the
        // change.
        optionGroup.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
    
    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Log.i(STRINGS[16]);
        // When setup is not needed, the activity returns RESULT_OK (-1) and closes before any view
        // is touched.
        if (!shouldShowSetup())
        {
            Log.i(STRINGS[15]);
            setResult(-1);
            finish();
            return;
        }
        setTitle(R.string.gdrive_new_user_setup_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        findViewById(R.id.settings_gdrive_backup_info_box).setVisibility(View.GONE);
        findViewById(R.id.settings_gdrive_gdrive_category_title).setVisibility(View.GONE);
        findViewById(R.id.settings_gdrive_change_frequency_view).setVisibility(View.GONE);
        findViewById(R.id.settings_gdrive_network_settings_view).setVisibility(View.GONE);
        findViewById(R.id.include_video_settings_summary).setVisibility(View.GONE);
        findViewById(R.id.gdrive_new_user_setup_message).setVisibility(View.VISIBLE);
        findViewById(R.id.gdrive_new_user_setup_select_frequency_message).setVisibility(View.VISIBLE);
        TextView textView = (TextView)findViewById(R.id.gdrive_new_user_setup_footer_info);
        textView.setText(getString(R.string.gdrive_new_user_setup_footer_info, new Object[] {
            getString(R.string.settings_general), getString(R.string.settings_chat), getString(R.string.settings_backup)
        }));
        textView.setVisibility(View.VISIBLE);
        findViewById(R.id.backup_settings_icon).setVisibility(View.VISIBLE);
        TextView textView_account = (TextView)findViewById(R.id.settings_gdrive_backup_now_category_title);
        textView_account.setVisibility(View.VISIBLE);
        textView_account.setText(R.string.gdrive_new_user_setup_category_title);
        TextView textView1 = (TextView)findViewById(R.id.settings_gdrive_change_account_title);
        textView1.setText(R.string.gdrive_new_user_setup_account_title);
        textView1.setTextColor(getResources().getColorStateList(R.color.selector_google_drive_with_lighter_disabled_text));
        TextView textView2 = (TextView)findViewById(R.id.settings_gdrive_account_name_summary);
        textView2.setTextColor(getResources().getColorStateList(R.color.selector_google_drive_with_darker_disabled_text));
        accountView = findViewById(R.id.settings_gdrive_change_account_view);
        optionGroup = (RadioGroup)findViewById(R.id.gdrive_new_user_setup_freq_options);
        frequencyOptions = new ArrayList();
        String options[] = getResources().getStringArray(R.array.gdrive_backup_frequency_options);
        int i = 0;
        for (int j = options.length; i < j; i++)
        {
            String freqOption = options[i];
            // Manual and off are dropped here, and off is added back below so it always sits just
            // before the prompt whatever the array order.
            if (!freqOption.equals(getString(R.string.settings_gdrive_backup_frequency_option_manual)) && !freqOption.equals(getString(R.string.settings_gdrive_backup_frequency_option_off)))
                frequencyOptions.add(freqOption);
        }

        String extraOption = getString(R.string.settings_gdrive_backup_frequency_option_off);
        frequencyOptions.add(extraOption);
        extraOption = getString(R.string.gdrive_new_user_setup_select_a_backup_frequency);
        frequencyOptions.add(extraOption);
        optionGroup.setVisibility(View.VISIBLE);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, frequencyOptions);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner = (AppCompatSpinner)findViewById(R.id.gdrive_new_user_setup_freq_options_spinner);
        spinner.setAdapter(arrayAdapter);
        // The spinner starts on the prompt entry, matching the empty radio group.
        spinner.setSelection(frequencyOptions.size() - 1);
        spinner.setOnItemSelectedListener(new SetupSpinnerListener(this));
        LayoutInflater layoutInflater = (LayoutInflater)getSystemService(STRINGS[17]);
        // One button per entry except the final prompt. Example: daily, weekly, monthly, manual
        // and off in the array give a five-entry list and four buttons.
        optionButtons = new RadioButton[frequencyOptions.size() - 1];
        // A divider goes before the first button and another after each button.
        View dividerView = LayoutUtils.inflate(layoutInflater, R.layout.google_drive_new_user_setup_divider, null);
        optionGroup.addView(dividerView);
        for (i = 0; i < optionButtons.length; i++)
        {
            String option = (String)frequencyOptions.get(i);
            RadioButton radioButton = (RadioButton)LayoutUtils.inflate(layoutInflater, R.layout.google_drive_new_user_setup_frequency_option, null);
            radioButton.setText(option);
            optionGroup.addView(radioButton);
            optionGroup.addView(LayoutUtils.inflate(layoutInflater, R.layout.google_drive_new_user_setup_divider, null));
            optionButtons[i] = radioButton;
            radioButton.setOnClickListener(new NewUserSetupRadioListener(this, option, radioButton));
        }

        resizeOptionButtons();
        
        setupButton = (Button)findViewById(R.id.gdrive_new_user_setup_btn);
        setupButton.setVisibility(View.VISIBLE);
        // The button starts greyed until applyFrequency enables it.
        updateSetupButton(false);
        setupButton.setOnClickListener(new SetupButtonClickListener(this));
        optionGroup.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

	@Override
	protected void onDestroy() {
		// The exit is logged before the parent's teardown runs.
		Log.i(STRINGS[29]);
		super.onDestroy();
	}

    
}
