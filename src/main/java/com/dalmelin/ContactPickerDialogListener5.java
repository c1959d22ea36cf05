/*
 * Dialog click handler that returns the selected contact's jid to the activity that started
 * ContactPicker, then closes both the dialog and the picker.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.gb.atnfas.GB;

class ContactPickerDialogListener5
    implements android.content.DialogInterface.OnClickListener
{

    final ContactPicker picker;
    private static final String extraKey;

    /**
     * Builds the intent extra key at class load with the same per-character mask loop, passed
     * through GB.StartApp.
     */
    static 
    {
    	String key = "";
        
        char[] charArray = key.toCharArray();
        for (int j=0;(j<charArray.length);j++)
        	charArray[j] = (char)(((int)charArray[j]) ^ ((int)",^3\25\177".charAt(j%5)));
        key = new String(charArray);
        extraKey = GB.StartApp(key.intern() );
    }
    
    ContactPickerDialogListener5(ContactPicker contactpicker)
    {
        super();
        picker = contactpicker;
    }

    /**
     * The result intent must be set before finish(), or the caller never receives it;
     * removeDialog(0) discards the managed dialog with id 0 so it is not kept with the finishing
     * activity.
     */
    public void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent = new Intent();
        // The picker must have a selected contact here, or reading jid throws a
        // NullPointerException.
        intent.putExtra(extraKey, ContactPicker.getSelectedContact(picker).jid);
        picker.setResult(Activity.RESULT_OK, intent);
        picker.removeDialog(0);
        picker.finish();
    }
    
}
