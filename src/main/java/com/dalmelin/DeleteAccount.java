/*
 * Shows a form for entering a country code and phone number to delete the account, and keeps the
 * form's state across the activity lifecycle. onCreate inflates the layout, caps the code at 3 and
 * the number at 17 characters, prefills the code from the network country, attaches a country-code
 * watcher and click listeners, and hides the Google Drive warning when no Drive account applies.
 * updateWatcher replaces the phone field's formatting watcher whenever the country changes, either
 * from onCreate or after the picker returns through onActivityResult. countryCode and lastNumber
 * are static, so they outlive an instance, and package-level static accessors let other classes
 * read or change them and reach this instance's handler, watcher and country name. onPause saves
 * both cursor positions and onResume restores them.
 */
package com.dalmelin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.content.res.AppCompatResources;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.dalmelin.gdrive.GoogleDriveService;
import com.lanvedor.fieldstats.FieldStatsEvent;
import com.lanvedor.util.Log;
import com.lanvedor.util.MirroredInsetDrawable;

import java.io.IOException;

public class DeleteAccount extends DialogToastActivity {
    /**
     * Eighteen entries filled by the static initializer, indexed for intent extra keys and log
     * text.
     */
    private static final String[] strings;

    /**
     * Static, so a code set by one instance or through setCountryCode is what the next instance
     * shows in onCreate and onResume.
     */
    private static String countryCode;
    private String countryName;
    EditText phoneField;
    EditText countryCodeField;
    private TextWatcher phoneWatcher;
    TextView countryText;
    private TextWatcher countryWatcher;
    /**
     * Saved cursor positions for the two fields, taken in onCreate and onPause and passed to
     * RegisterPhone.focusAndMoveCursor in onResume; onActivityResult adjusts them after a country
     * pick.
     */
    private int phoneCursor;
    private int countryCursor;
    private static String lastNumber;
    /**
     * Created once per instance in the constructor and exposed through getHandler; onDestroy
     * removes its pending messages with what = 4.
     */
    private final Handler handler5;

    // Decodes the obfuscated string table.
    static {
        // Each pass transforms the source string, passes it through GB.StartApp and stores it at
        // n2; the default branch fills index 0 first, and case 16 fills the last index, 17.
        String[] arrstring = new String[18];
        String string = "";
        int n = -1;
        String[] arrstring2 = arrstring;
        int n2 = 0;
        block1 : do {
            char[] arrc = string.toCharArray();
            int n3 = arrc.length;
            // The key by position modulo 5 is 34, 66, 99, 35, 74. Positions 3 and 4 are XORed
            // inside the labelled block and continue; positions 0 to 2 break out of block18 and
            // are XORed on the line after it, which recomputes those same three keys.
            for (int i = 0; n3 > i; ++i) {
                char c = arrc[i];
                block18 : {
                    int n4 = i % 5;
                    int n5 = 74;
                    switch (n4) {
                        default: {
                            break;
                        }
                        case 0: {
                            n5 = 34;
                            break block18;
                        }
                        case 1: {
                            n5 = 66;
                            break block18;
                        }
                        case 2: {
                            n5 = 99;
                            break block18;
                        }
                        case 3: {
                            n5 = 35;
                        }
                    }
                    arrc[i] = (char)(c ^ n5);
                    continue;
                }
                arrc[i] = (char)(c ^ (i % 5 == 0 ? 34 : i % 5 == 1 ? 66 : 99));
            }
            String string2 = GB.StartApp(new String(arrc).intern());
            switch (n) 
            {

                case 0: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 1;
                    arrstring2 = arrstring;
                    n2 = 2;
                    break;
                }
                case 1: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 2;
                    arrstring2 = arrstring;
                    n2 = 3;
                    break;
                }
                case 2: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 3;
                    arrstring2 = arrstring;
                    n2 = 4;
                    break;
                }
                case 3: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 4;
                    arrstring2 = arrstring;
                    n2 = 5;
                    break;
                }
                case 4: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 5;
                    arrstring2 = arrstring;
                    n2 = 6;
                    break;
                }
                case 5: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 6;
                    arrstring2 = arrstring;
                    n2 = 7;
                    break;
                }
                case 6: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 7;
                    arrstring2 = arrstring;
                    n2 = 8;
                    break;
                }
                case 7: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 8;
                    arrstring2 = arrstring;
                    n2 = 9;
                    break;
                }
                case 8: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 9;
                    arrstring2 = arrstring;
                    n2 = 10;
                    break;
                }
                case 9: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 10;
                    arrstring2 = arrstring;
                    n2 = 11;
                    break;
                }
                case 10: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 11;
                    arrstring2 = arrstring;
                    n2 = 12;
                    break;
                }
                case 11: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 12;
                    arrstring2 = arrstring;
                    n2 = 13;
                    break;
                }
                case 12: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 13;
                    arrstring2 = arrstring;
                    n2 = 14;
                    break;
                }
                case 13: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 14;
                    arrstring2 = arrstring;
                    n2 = 15;
                    break;
                }
                case 14: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 15;
                    arrstring2 = arrstring;
                    n2 = 16;
                    break;
                }
                case 15: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 16;
                    arrstring2 = arrstring;
                    n2 = 17;
                    break;
                }
                case 16: {
                    arrstring2[n2] = string2;
                    strings = arrstring2;
                    // Breaking block1 is the only exit from the loop; every other case breaks only
                    // the switch and loops again.
                    break block1;
                }
                default: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 0;
                    arrstring2 = arrstring;
                    n2 = 1;
                    break;
                }
            }
        } while (true);

        // Both statics start null, so the code field stays empty until the network country lookup,
        // a country pick or setCountryCode supplies a value.
        countryCode = null;
        lastNumber = null;
    }

    /**
     * The handler receives this instance at construction and the field is final, so one handler
     * serves the activity for its whole life.
     */
    public DeleteAccount() {
        this.handler5 = new DeleteAccountHandler2(this);
    }

    static String getLastNumber() {
        return lastNumber;
    }

    static String getCountryName(DeleteAccount deleteAccount) {
        return deleteAccount.countryName;
    }

    /**
     * Stores and returns the value, so a caller can assign and use it in one expression.
     */
    static String setLastNumber(String string) {
        lastNumber = string;
        return string;
    }

    static void reapplyNumber(DeleteAccount deleteAccount, String string) {
        deleteAccount.updateWatcher(string);
    }

    static Handler getHandler(DeleteAccount deleteAccount) {
        return deleteAccount.handler5;
    }

    static String getCountryCode() {
        return countryCode;
    }

    /**
     * Looks up the region code for the given country name twice: once for logging, where an
     * IOException is only logged, and once to build the PhoneFormatWatcher. The old watcher is
     * removed first so two formatters never act on the field together; if removal throws a
     * NullPointerException the method returns without attaching a new one, and if the second
     * lookup fails the field is left with no formatter.
     */
    private void updateWatcher(String object) {
        try {
            Log.i(strings[13] + object + strings[10] + NumberListParser.getRegionCode(object));
        }
        catch (IOException iOException) {
            Log.e(strings[16] + object + strings[14] + iOException.toString());
        }
        try {
            if (this.phoneWatcher != null) {
                this.phoneField.removeTextChangedListener(this.phoneWatcher);
            }
        }
        catch (NullPointerException nullPointerException) {
            Log.errorWithException(strings[11], nullPointerException);
            return;
        }
        try {
            this.phoneWatcher = new PhoneFormatWatcher(NumberListParser.getRegionCode(object));
            this.phoneField.addTextChangedListener(this.phoneWatcher);
        }
        catch (IOException iOException) {
            Log.errorWithException(strings[15] + object + strings[12], iOException);
        }
        catch (NullPointerException nullPointerException) {
            Log.errorWithException(strings[11], nullPointerException);
        }
    }

    static TextWatcher getCountryWatcher(DeleteAccount deleteAccount) {
        return deleteAccount.countryWatcher;
    }

    static String setCountryCode(String string) {
        countryCode = string;
        return string;
    }

    @Override
    protected void onActivityResult(int n, int n2, Intent intent) {
        // Only request code 0 with result -1 (RESULT_OK) is applied; the code and name extras
        // become the new static code and this instance's name, and the phone formatter follows the
        // new country.
        if (n == 0 && n2 == -1) {
            try {
                countryCode = intent.getStringExtra(strings[0]);
                this.countryName = intent.getStringExtra(strings[1]);
            }
            catch (NullPointerException nullPointerException) {
                throw nullPointerException;
            }
            this.countryCodeField.setText(countryCode);
            this.countryText.setText(this.countryName);
            this.updateWatcher(this.countryName);
            // A phone cursor of -1 becomes Integer.MAX_VALUE before onResume restores it, and the
            // country cursor is set to -1 for that restore.
            if (this.phoneCursor == -1) {
                this.phoneCursor = Integer.MAX_VALUE;
            }
            this.countryCursor = -1;
        }
        // Runs for every request and result, including a cancelled pick.
        this.countryCodeField.addTextChangedListener(this.countryWatcher);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Log.i(DeleteAccount.strings[3]);
        super.onCreate(bundle);
        FieldStatsReporter.reportSimpleEvent(FieldStatsEvent.DELETE_ACCOUNT);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.setContentView(LayoutUtils.inflate(this.getLayoutInflater(), R.layout.delete_account, null, false, new int[]{R.id.registration_fields}));
        this.countryCodeField = (EditText)this.findViewById(R.id.registration_cc);
        this.countryText = (TextView)this.findViewById(R.id.registration_country);
        this.countryText.setBackgroundDrawable(new MirroredInsetDrawable(AppCompatResources.getDrawable(this, R.drawable.abc_spinner_textfield_background_material)));
        this.phoneField = (EditText)this.findViewById(R.id.registration_phone);
        ((TextView)this.findViewById(R.id.delete_account_instructions)).setText(R.string.delete_account_instructions);
        // The country code field accepts at most 3 characters and the phone field at most 17;
        // setFilters replaces any filters set earlier on those fields.
        InputFilter[] arrinputFilter = new InputFilter[]{new InputFilter.LengthFilter(3)};
        this.countryCodeField.setFilters(arrinputFilter);
        arrinputFilter = new InputFilter[]{new InputFilter.LengthFilter(17)};
        this.phoneField.setFilters(arrinputFilter);
        // The network country ISO can be null, in which case countryCode keeps its static value;
        // an IOException from the lookup is only logged.
        String string = App.telephonyManager.getNetworkCountryIso();
        if (string != null) {
            try {
                countryCode = NumberListParser.getCountryCode(string);
            }
            catch (IOException iOException) {
                Log.e(strings[6]);
            }
            catch (NullPointerException nullPointerException) {
                throw nullPointerException;
            }
        }
        // The country watcher is attached before the prefilled code is set below, so it sees that
        // text; the cursors are read after focus is requested and before the code is set.
        this.countryWatcher = new CountryCodeWatcher(this);
        this.countryCodeField.addTextChangedListener(this.countryWatcher);
        CountryPickerClickListener countryPickerClickListener = new CountryPickerClickListener(this);
        this.countryText.setOnClickListener(countryPickerClickListener);
        this.phoneField.requestFocus();
        this.phoneCursor = RegisterPhone.countDigitsBeforeCursor(this.phoneField);
        this.countryCursor = RegisterPhone.countDigitsBeforeCursor(this.countryCodeField);
        this.findViewById(R.id.delete_account_change_number_option).setOnClickListener(new DeleteAccountClickListener3(this));
        Button button = (Button)this.findViewById(R.id.registration_submit);
        button.setOnClickListener(new DeleteAccountOwner(this));
        if (countryCode != null) {
            this.countryCodeField.setText(countryCode);
        }
        // Reads whatever the country label shows now; a non-empty label gets its region code
        // logged and the phone formatter set up for it, while an empty label leaves the phone
        // field without a formatter until a country is picked.
        string = this.countryText.getText().toString();
        try {
            if (!TextUtils.isEmpty(string)) {
                try {
                    Log.i(strings[8] + string + strings[4] + NumberListParser.getRegionCode(string));
                }
                catch (IOException iOException) {
                    Log.errorWithException(strings[7] + string + strings[5], iOException);
                }
                this.updateWatcher(string);
            }
        }
        catch (NullPointerException nullPointerException) {
            throw nullPointerException;
        }
        // The Drive warning stays visible only when the service is available and reports an
        // account.
        boolean bl = GoogleDriveService.isAvailable();
        if (!bl || GoogleDriveService.getAccount() == null) {
            this.findViewById(R.id.delete_gdrive_account_warning).setVisibility(View.GONE);
        }
    }

    /**
     * Id 1 is an indeterminate progress dialog that the back key cannot dismiss; id 109 asks the
     * user to try again later, with a button to check system status and a cancel button; any other
     * id goes to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int n) {
        Dialog dialog;
        switch (n) {
            default: {
                dialog = super.onCreateDialog(n);
                break;
            }
            case 1: {
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(this.getString(R.string.register_connecting));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                dialog = progressDialog;
                break;
            }
            case 109: {
                dialog = new android.support.v7.app.AlertDialog.Builder(this).setMessage(R.string.register_try_again_later).setPositiveButton(R.string.check_system_status, new DeleteAccountDialogListener2(this)).setNegativeButton(R.string.cancel, new DeleteAccountDialogListener(this)).create();
            }
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        Log.i(strings[2]);
        // Pending messages with what = 4 are dropped before the activity is destroyed, so none of
        // them reaches it afterwards.
        this.handler5.removeMessages(4);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cursor positions are captured on pause so onResume can put them back.
        this.phoneCursor = RegisterPhone.countDigitsBeforeCursor(this.phoneField);
        this.countryCursor = RegisterPhone.countDigitsBeforeCursor(this.countryCodeField);
        Log.i(strings[17]);
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // The static code and this instance's name are written back on resume; setText on the
            // code field also triggers the country watcher attached in onCreate.
            if (countryCode != null) {
                this.countryCodeField.setText(countryCode);
            }
        }
        catch (NullPointerException nullPointerException) {
            throw nullPointerException;
        }
        try {
            if (this.countryName != null) {
                this.countryText.setText(this.countryName);
            }
        }
        catch (NullPointerException nullPointerException) {
            throw nullPointerException;
        }
        // The country field is focused first and the phone field last, so the phone field ends up
        // holding focus.
        RegisterPhone.focusAndMoveCursor(this.countryCodeField, this.countryCursor);
        RegisterPhone.focusAndMoveCursor(this.phoneField, this.phoneCursor);
        Log.i(strings[9]);
    }
}
