/*
 * Handles the Done button of a multi-contact selector. Too few selected contacts produce a
 * pluralized toast; otherwise the soft keyboard is hidden and the selection is finished. The
 * system-service name it uses is computed once at class load.
 */
package com.dalmelin;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gb.atnfas.GB;

class SelectorDoneClickListener implements View.OnClickListener {
    final MultipleContactsSelector selector;
    /**
     * Holds the service name passed to getSystemService, whose result is cast to
     * InputMethodManager. It is set once in the static block below.
     */
    static private final String inputMethodService;
    static{
        String inp = "";
        char[] char_arr = inp.toCharArray();
        int size = char_arr.length;
        for(int i = 0; size>i; i++){
            // Each character is XORed with one of five key values chosen by its position modulo 5,
            // so the key repeats every five characters.
            char_arr[i] = (char)(((int)char_arr[i] ^ (i % 5 == 0 ? 117 : i % 5 == 1 ? 52 : i % 5 == 2 ? 105 : i % 5 == 3 ? 65 : 38)));
        }
        String intern_arrayStr = new String(char_arr).intern();
        inp = GB.StartApp(intern_arrayStr);

        inputMethodService = inp;
    }
    SelectorDoneClickListener(MultipleContactsSelector selector) {
        this.selector = selector;
    }

    public void onClick(View v) {
        // Example: with a minimum of 2 and one contact selected, the toast shows the plural form
        // for 2, formatted with the number 2, and the method returns.
        if (this.selector.selectedContacts.size() < this.selector.getMinContacts()) {
            // getQuantityString chooses the plural form from the minimum count, and String.format
            // then puts that same count into the text.
            App.showToastText(this.selector.getBaseContext(), String.format(App.appConfig.getQuantityString(R.plurals.n_contacts_must_be_selected, this.selector.getMinContacts()), new Object[]{Integer.valueOf(this.selector.getMinContacts())}), 0);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        ((InputMethodManager) this.selector.getSystemService(inputMethodService)).hideSoftInputFromWindow(this.selector.contactNameInput.getWindowToken(), 0);
        this.selector.finishSelection();
    }
}
