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
               countryId = CountryRepository.lookupCountry(editable.toString());
               this.holder.countryId = countryId;
               break label24;
            }
         } catch (IOException e) {
            Log.errorWithException(watcherStrings[0], e);
            break label24;
         }

         this.holder.countryId = null;
      }

      boolean codeEmpty = this.holder.codeInput.getText().toString().equals("");
      if(!codeEmpty && countryId != null) {
         ChangeNumber.applyCountry(this.activity, countryId, this.holder);
         String phone = this.holder.phoneInput.getText().toString();
         String pattern = watcherStrings[1];
         String cleaned = phone.replaceAll(pattern, "");
         this.holder.phoneInput.setText(cleaned);
         if(this.holder.codeInput.hasFocus()) {
            this.holder.phoneInput.requestFocus();
         }
      }

   }

   public void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   public void onTextChanged(CharSequence text, int start, int before, int count) {
   }
}
