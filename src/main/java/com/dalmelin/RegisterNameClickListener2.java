/*
 * On click, starts the profile photo picker for RegisterName's contact with request code 12, which
 * identifies the result when it returns to RegisterName.
 */
package com.dalmelin;

import android.view.View;

class RegisterNameClickListener2 implements View.OnClickListener {
   final RegisterName registerName;

   RegisterNameClickListener2(RegisterName registerName) {
      this.registerName = registerName;
   }

   @Override
   public void onClick(View view) {
      ProfilePhotoUtils.startPhotoPicker(RegisterName.getContact(this.registerName), this.registerName, 12);
   }
}
