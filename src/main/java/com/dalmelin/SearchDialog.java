/*
 * Dialog with a title, a text field and OK and cancel buttons, laid out full width at the top of
 * the window. onCreate wires the views and listeners. onStart shows the soft keyboard and fills
 * the field with the display name of the contact stored under searchKey.
 */
package com.dalmelin;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class SearchDialog extends Dialog {
   EditText searchEditText;
   private String searchKey;
   private String initialText;
   private int titleResId;
   InputMethodManager inputMethodManager;
   private StringCallback listener;

   protected SearchDialog() {
      super(null);
   }

   private void showSoftKeyboard() {
      // The keyboard is only toggled when the input method is not in fullscreen mode. Flag 2 is
      // InputMethodManager.SHOW_FORCED.
      if(!this.inputMethodManager.isFullscreenMode()) {
         this.inputMethodManager.toggleSoftInput(2, 0);
      }

   }

   static void showSoftKeyboardFor(SearchDialog dialog) {
      dialog.showSoftKeyboard();
   }

   static StringCallback getListener(SearchDialog dialog) {
      return dialog.listener;
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
      this.requestWindowFeature(1);
      this.setContentView(R.layout.edittext_dialog);
      ((TextView)this.findViewById(R.id.dialog_title)).setText(this.titleResId);
      ((Button)this.findViewById(R.id.ok_btn)).setOnClickListener(new SubjectConfirmClickListener(this, null));
      ((Button)this.findViewById(R.id.cancel_btn)).setOnClickListener(new DialogDismissListener4(this));
      this.searchEditText = (EditText)this.findViewById(R.id.saved_search_et);
      this.searchEditText.setText(this.initialText);
      LayoutUtils.setupTextView((TextView)this.searchEditText);
      this.searchEditText.addTextChangedListener(new SearchTextWatcher(this));
      WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
      // -1 is MATCH_PARENT and 48 is Gravity.TOP, which pins the dialog to the top at full width.
      attributes.width = -1;
      attributes.gravity = 48;
      this.getWindow().setAttributes(attributes);
   }

   public void onStart() {
      super.onStart();
      this.showSoftKeyboard();
      // Overwrites the initial text set in onCreate each time the dialog starts, so any text typed
      // before a restart is lost.
      this.searchEditText.setText(App.contactStore.getContact(this.searchKey).getDisplayName(this.getContext()));
   }
}
