/*
 * Click handler on the contact info screen that opens the per-chat notification settings for the
 * contact shown. A static block builds the extra key once, XORing each char with a repeating
 * five-key cycle and passing the result through GB.StartApp. onClick puts the contact's raw jid
 * under that key and starts the settings activity for a result.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;

class NotificationSettingsOpener implements View.OnClickListener {

   final ContactInfo contactInfo;
   private static final String extraKey;

   static {
      char[] chars = "".toCharArray();

      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char c = chars[index];
         char key;
         switch (index % 5) {
            case 0:
               key = 118;
               break;
            case 1:
               key = 114;
               break;
            case 2:
               key = 1;
               break;
            case 3:
               key = 28;
               break;
            default:
               key = 79;
         }

         chars[index] = (char)(key ^ c);
      }

      extraKey = GB.StartApp((new String(chars)).intern());
   }

   NotificationSettingsOpener(ContactInfo contactInfo) {
      this.contactInfo = contactInfo;
   }

   @Override
   public void onClick(View view) {
      ContactRecord record = ContactInfo.getContact(this.contactInfo);
      // Request code 15 comes back with the result to ContactInfo's onActivityResult, which is how
      // that result can be told apart from others.
      this.contactInfo.startActivityForResult((new Intent(this.contactInfo.getBaseContext(), SettingsJidNotificationActivity.class)).putExtra(extraKey, record.rawJid), 15);
   }
}
