/*
 * Handles the positive button of a confirmation dialog in RegisterPhone. It removes dialog 21,
 * stores the country code and phone number held in EnterPhoneNumber's static fields in private
 * shared preferences, and then moves on to SMS verification. If the permission named by
 * messages[9] is already granted, it launches verification directly. Otherwise it opens
 * RequestPermissionActivity, and the outcome returns to RegisterPhone under request code 1.
 */
package com.dalmelin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class ConfirmOkListener implements DialogInterface.OnClickListener {
    final RegisterPhone activity;
    
    private static final String[] messages;
    static {
        String[] msgs = new String[10];
        msgs[0] = GB.StartApp(decode(""));
        msgs[1] = GB.StartApp(decode(""));
        msgs[2] = GB.StartApp(decode(""));
        msgs[3] = GB.StartApp(decode(""));
        msgs[4] = GB.StartApp(decode(""));
        msgs[5] = GB.StartApp(decode(""));
        msgs[6] = GB.StartApp(decode(""));
        msgs[7] = GB.StartApp(decode(""));
        msgs[8] = GB.StartApp(decode(""));
        msgs[9] = GB.StartApp(decode(""));
        messages = msgs;
    }
    
    ConfirmOkListener (RegisterPhone activity) {
        this.activity = activity;
    }

    // XOR with a key cycling over five values
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }
    
     @Override
     public void onClick(DialogInterface dialog, int which) { 
         activity.removeDialog(21);
         
         // messages[5] names the preferences file, and keys 0 and 1 hold the country code and the
         // number.
         SharedPreferences.Editor edit = activity.getSharedPreferences(messages[5], Context.MODE_PRIVATE).edit();
         edit.putString(messages[0], EnterPhoneNumber.countryCode); 
         edit.putString(messages[1], EnterPhoneNumber.phoneNumber);
         // commit writes synchronously and returns false on failure; a failure is only logged, and
         // the flow still continues to verification.
         if(!edit.commit()) {
             Log.e(messages[4]);
         }
         
         // 0 matches PackageManager.PERMISSION_GRANTED.
         if(App.checkPermission(activity, messages[9]) == 0) {
             RegisterPhone.launchVerifySmsFor(activity);
             if(!DialogToastActivity.controlFlag) {
                 return;
             }
         }
         
        // The extras pass an icon resource, a one-element permission array, a request message
        // resource and a true flag, under keys 3, 6, 7 and 8.
        activity.startActivityForResult(new Intent(activity,RequestPermissionActivity.class).putExtra(messages[3], R.drawable.permission_sms)
                .putExtra(messages[6], new String[]{messages[2]}).putExtra(messages[7], R.string.permission_sms_request)
                .putExtra(messages[8], true), 1);
    }
}
