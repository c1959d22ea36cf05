/*
 * Text watcher that looks up the edited text as a dial code and stores the resulting country on
 * the holder. When a country is found and the first input field isn't empty, it attaches a
 * formatter, strips the second field with a regular expression and moves focus there.
 */
package com.dalmelin;

import android.text.Editable;
import android.text.TextWatcher;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.IOException;

class PhoneNumberWatcher implements TextWatcher {
   private EditTextHolder holder;
   final ChangeNumber activity;
   private static final String[] watcherStrings = new String[]{GB.StartApp("".intern()), GB.StartApp("".intern())};

   public PhoneNumberWatcher(ChangeNumber activity, EditTextHolder holder) {
      this.activity = activity;
      this.holder = holder;
   }

   public void afterTextChanged(Editable editable) {
      String countryId = null;

      label24: {
         try {
            if(editable != null && editable.length() > 0) {
               countryId = NumberListParser.getCountryForDialCode(editable.toString());
               this.holder.label = countryId;
               // Whatever the lookup returns, possibly null, is stored and the reset below is
               // skipped.
               break label24;
            }
         } catch (IOException e) {
            Log.errorWithException(watcherStrings[0], e);
            // On an IOException the label keeps its earlier value and countryId stays null, so no
            // formatting follows.
            break label24;
         }

         // Reached only for null or empty text.
         this.holder.label = null;
      }

      boolean codeEmpty = this.holder.inputField.getText().toString().equals("");
      if(!codeEmpty && countryId != null) {
         ChangeNumber.attachFormatter(this.activity, countryId, this.holder);
         String phone = this.holder.secondInputField.getText().toString();
         String pattern = watcherStrings[1];
         String cleaned = phone.replaceAll(pattern, "");
         this.holder.secondInputField.setText(cleaned);
         if(this.holder.inputField.hasFocus()) {
            this.holder.secondInputField.requestFocus();
         }
      }

   }

   public void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   public void onTextChanged(CharSequence text, int start, int before, int count) {
   }
}
