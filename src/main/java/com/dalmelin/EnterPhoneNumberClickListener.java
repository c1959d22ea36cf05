/*
 * Dialog button handler that removes dialog 22 from EnterPhoneNumber and then submits the phone
 * number captured when the listener was created.
 */
package com.dalmelin;

import android.content.DialogInterface;

class EnterPhoneNumberClickListener implements DialogInterface.OnClickListener {
    final String phoneNumber;
    final EnterPhoneNumber enterPhoneNumber;
    
    
    EnterPhoneNumberClickListener(EnterPhoneNumber enterPhoneNumber, String phoneNumber) {
        this.enterPhoneNumber =enterPhoneNumber;
        this.phoneNumber = phoneNumber;
    }
    
     @Override
     public void onClick(DialogInterface dialog, int which) { 
         enterPhoneNumber.removeDialog(22);
         enterPhoneNumber.submitPhoneNumber(phoneNumber);
    } 
}
