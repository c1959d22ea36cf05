/*
 * Watches the country-code field on the phone registration screen. It resolves the typed dial code
 * to a country name through NumberListParser. It then shows that name, a choose-country prompt or
 * an invalid-code message in the counter view. On a match, it refreshes the country watcher,
 * copies the cleaned phone input into the number field and starts number checking.
 */
package com.dalmelin;

import android.text.Editable;
import android.text.TextWatcher;

import com.gb.atnfas.GB;

import java.io.IOException;

class CountryCodeTextWatcher implements TextWatcher {

    /**
     * Filled once by the static initializer. Index 1 is the first argument to Log.error when a
     * lookup fails, and index 0 is a regex pattern stripped from the phone input.
     */
    private static final String[] strings;

    final RegisterPhone phone;

    public void afterTextChanged(Editable editable)
    {
		boolean z = DialogToastActivity.debugMode;
		String s;
		try
		{
			String s1;
			// The current country is kept when its dial code already equals the typed text, so
			// countries that share one code don't switch to whichever one getCountryForDialCode
			// returns.
			if(RegisterPhone.getCountryName(phone) == null || !NumberListParser.getDialCode(RegisterPhone.getCountryName(phone)).equalsIgnoreCase(editable.toString()))
			{
				if(RegisterPhone.getCountryName(phone) != null)
				{
					// When a country is already chosen and the field is empty, the current country
					// name is kept.
					if(editable == null || editable.length() <= 0)
					{
						s1 = RegisterPhone.getCountryName(phone);
					} else
					{
						s1 = NumberListParser.getCountryForDialCode(editable.toString());
					}
				} else
				{
					s1 = NumberListParser.getCountryForDialCode(editable.toString());
				}
			} else
			{
				s1 = RegisterPhone.getCountryName(phone);
			}
			s = s1;
		}
		catch(IOException ioexception)
		{
			// An IOException from the lookup is logged and treated as an unknown code, which leads
			// to the invalid-code message below.
			com.lanvedor.util.Log.error(strings[1], ioexception);
			s = null;
		}
		// If the code field is empty, the choose-country prompt is shown and nothing else is
		// updated.
		boolean flag = phone.holder.inputField.getText().toString().equals("");
		if(flag)
		{
			phone.holder.counterView.setText(phone.getString(R.string.register_choose_country));
			if(!z)
			{
				return;
			}
		}
		// If the code is unknown, the invalid-code text is shown and the mistyped-number warning
		// is hidden.
		if(s == null)
		{
			phone.holder.counterView.setText(phone.getString(R.string.register_invalid_cc));
			phone.hideMistypedWarning();
			if(!z)
			{
				return;
			}
		}
		phone.holder.counterView.setText(s);
		RegisterPhone.refreshCountryWatcherFor(phone, s);
		// Matches of strings[0] are removed from the phone input before it is copied into
		// secondInputField.
		s = phone.getPhoneInputText().replaceAll(strings[0], "");
		phone.holder.secondInputField.setText(s);
		// Focus moves to the number field only if the code field held it, so updates made while
		// the user is elsewhere don't move focus.
		if(phone.holder.inputField.hasFocus()) {
			phone.holder.secondInputField.requestFocus();
		}
		phone.checkNumberAndStartTimer();
	}

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    CountryCodeTextWatcher(RegisterPhone registerphone)
    {
        super();
        phone = registerphone;
    }

   // Decodes the string table
   static
    {
        // Each pass XORs one string's chars with a key chosen by position mod 5, then runs the
        // result through GB.StartApp. Because byte0 starts at -1, the first pass fills slot 0 and
        // sets byte0 to 0. The second pass fills slot 1 and then leaves the loop.
        String as[] = new String[2];
        String s = "";
        byte byte0 = -1;
        String as1[] = as;
        int i = 0;
        do
        {
            char ac[] = s.toCharArray();
            int j = ac.length;
            for(int k = 0; j > k; k++)
            {
                char c = ac[k];
                char c1;
                switch(k % 5)
                {
                case 0: // '\0'
                    c1 = 'M';
                    break;

                case 1: // '\001'
                    c1 = '\n';
                    break;

                case 2: // '\002'
                    c1 = '\004';
                    break;

                case 3: // '\003'
                    c1 = '\016';
                    break;

                default:
                    c1 = '\003';
                    break;
                }
                ac[k] = (char)(c1 ^ c);
            }

            String s1 = (new String(ac)).intern();
            String s2 = GB.StartApp(s1);
            switch(byte0)
            {
            default:
                as[i] = s2;
                i = 1;
                as = as1;
                s = "";
                byte0 = 0;
                continue;

            case 0: // '\0'
                break;
            }
            as[i] = s2;
            break;
        } while(true);
        strings = as1;
    }
}
