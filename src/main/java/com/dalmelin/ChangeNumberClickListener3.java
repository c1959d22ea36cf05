/*
 * Handles the confirm click on the change-number screen. It validates the primary field pair and
 * the holder field pair, strips and formats the primary number, and stores the code and number as
 * ChangeNumber's static state. If the sticky connectivity flag is true, it shows dialog 1, queues
 * handler message 4 and sends the request. A false send result removes the message and the dialog
 * and shows a connectivity error. The string table, filled once at class load, supplies the log
 * texts, a message separator and the pattern stripped from the number.
 */
package com.dalmelin;

import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.DebouncedClickListener;
import com.lanvedor.util.Log;

import java.io.IOException;

class ChangeNumberClickListener3 extends DebouncedClickListener {
   /**
    * Nine entries filled by the static initializer; entry 5 is used as a replaceAll regex, and the
    * others are log or message fragments.
    */
   private static final String[] strings;
   final ChangeNumber changeNumber;

   ChangeNumberClickListener3(ChangeNumber changeNumber) {
      this.changeNumber = changeNumber;
   }

   @Override
   public void onDebouncedClick(View view) {
      String countryCode = ChangeNumber.getPrimaryFields(this.changeNumber).inputField.getText().toString().trim();
      String phoneNumber = ChangeNumber.getPrimaryFields(this.changeNumber).secondInputField.getText().toString();

      // Each pair is checked against its own field holder; the first failed check ends the click
      // with nothing stored or sent.
      if(!ChangeNumber.validateNumber(this.changeNumber, countryCode, phoneNumber, ChangeNumber.getPrimaryFields(this.changeNumber))) {
         return;
      }

      String otherCountryCode = this.changeNumber.holder.inputField.getText().toString().trim();
      String otherPhoneNumber = this.changeNumber.holder.secondInputField.getText().toString();

      if(!ChangeNumber.validateNumber(this.changeNumber, otherCountryCode, otherPhoneNumber, this.changeNumber.holder)) {
         return;
      }

      // parseInt throws NumberFormatException for text that is not a decimal int, and nothing here
      // catches it.
      int countryCodeValue = Integer.parseInt(countryCode);
      phoneNumber = phoneNumber.replaceAll(strings[5], "");

      // If formatting throws IOException, the error is logged and the stripped but unformatted
      // number is kept.
      try {
         phoneNumber = NumberListParser.formatNumber(countryCodeValue, phoneNumber);
      } catch (IOException e) {
         Log.errorWithException(strings[0], e);
      }

      Log.i(strings[6] + countryCode + strings[3] + phoneNumber);
      // The code and number are stored before the connectivity check, so they stay set even when
      // the click stops offline.
      ChangeNumber.setDetectedCountry(countryCode);
      ChangeNumber.setLastCode(phoneNumber);
      Log.w(strings[4] + ChangeNumber.getDetectedCountry() + strings[8] + ChangeNumber.getLastCode() + strings[1] + App.me.jabber_id);
      // A BooleanHolder must already have been posted as a sticky event on the default EventBus;
      // its value is read as the connectivity flag.
      boolean connected = ((BooleanHolder)de.greenrobot.event.EventBus.getDefault().getStickyEvent(BooleanHolder.class)).value;

      if(!connected) {
         Log.w(strings[7]);
         this.changeNumber.onLegacyEvent(this.changeNumber.getString(R.string.change_number_check_connectivity) + " " + this.changeNumber.getString(R.string.connectivity_check_connection) + strings[2] + this.changeNumber.getString(R.string.connectivity_self_help_instructions));
         // When offline, the error text is shown and the click ends, except in debug mode, where
         // it continues to the send.
         if(!DialogToastActivity.debugMode) {
            return;
         }
      }

      this.changeNumber.showDialog(1);
      // Queues message 4 on the screen's handler, due 30000 ms (30 s) later; the failure branch
      // below removes it again.
      ChangeNumber.getHandler(this.changeNumber).sendEmptyMessageDelayed(4, 30000L);
      // Sends the stored code and number with the screen's protocol listener and callback; a false
      // result undoes both the dialog and the queued message.
      if(!App.sendEncryptedMessage(ChangeNumber.getDetectedCountry(), ChangeNumber.getLastCode(), ChangeNumber.getProtocolListener(this.changeNumber), ChangeNumber.getCallback(this.changeNumber))) {
         ChangeNumber.getHandler(this.changeNumber).removeMessages(4);
         this.changeNumber.removeDialog(1);
         this.changeNumber.onLegacyEvent(this.changeNumber.getString(R.string.register_check_connectivity, new Object[]{this.changeNumber.getString(R.string.connectivity_self_help_instructions)}));
      }
   }

   static {
      // Decodes the string table once at class load.
      String[] table = new String[9];
      String encoded = "";
      // Step drives the fill order: the default case fills index 0, steps 0 to 6 fill indexes 1 to
      // 7 in turn, and step 7 fills index 8 and publishes the table to strings.
      byte step = -1;
      byte index = 0;
      String[] result = table;

      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         // Each char is XORed with a key chosen by its position modulo 5, so the key repeats every
         // five characters.
         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            char key;
            switch(pos % 5) {
               case 0:
                  key = 117;
                  break;
               case 1:
                  key = 32;
                  break;
               case 2:
                  key = 115;
                  break;
               case 3:
                  key = 99;
                  break;
               default:
                  key = 2;
            }

            chars[pos] = (char)(ch ^ key);
         }

         String decoded = GB.StartApp((new String(chars)).intern());
         switch(step) {
            case 0:
               table[index] = decoded;
               encoded = "";
               index = 2;
               table = result;
               step = 1;
               break;
            case 1:
               table[index] = decoded;
               encoded = "";
               index = 3;
               table = result;
               step = 2;
               break;
            case 2:
               table[index] = decoded;
               encoded = "";
               index = 4;
               table = result;
               step = 3;
               break;
            case 3:
               table[index] = decoded;
               index = 5;
               table = result;
               encoded = "";
               step = 4;
               break;
            case 4:
               table[index] = decoded;
               index = 6;
               encoded = "";
               step = 5;
               table = result;
               break;
            case 5:
               table[index] = decoded;
               index = 7;
               encoded = "";
               step = 6;
               table = result;
               break;
            case 6:
               table[index] = decoded;
               index = 8;
               encoded = "";
               step = 7;
               table = result;
               break;
            case 7:
               table[index] = decoded;
               strings = result;
               break decode;
            default:
               table[index] = decoded;
               encoded = "";
               index = 1;
               table = result;
               step = 0;
         }
      }
   }
}
