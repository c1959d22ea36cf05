/*
 * Builds a link from the current locale and the index given at construction, then opens it. The
 * link is strings[1], then a locale part, then strings[2], then the index. The Intent action is
 * strings[0]. The locale part depends on the language, the country and the global debug flag.
 */
package com.dalmelin;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gb.atnfas.GB;

import java.util.Locale;

class HelpLinkClickListener
        implements View.OnClickListener
{
    private static final String[] strings;

    // Decodes the string table
    static
    {
        String[] decryptedStrings = new String[3];
        String encryptedString = "";
        int decryptionState = -1;
        String[] result = decryptedStrings;
        int index = 0;
        // Makes three passes of the same position-modulo-5 XOR transform followed by GB.StartApp.
        // State -1 fills slot 0, state 0 fills slot 1, and state 1 fills slot 2 and then publishes
        // the array to strings.
        while (true)
        {
            char[] chars = encryptedString.toCharArray();
            int charCount = chars.length;
            for (int i = 0; charCount > i; i++)
            {
                char c = chars[i];
                int j = i % 5;
                int k;
                switch(j)
                {
                    case 0:
                        k = 106;
                        break;
                    case 1:
                        k = 76;
                        break;
                    case 2:
                        k = 42;
                        break;
                    case 3:
                        k = 18;
                        break;
                    case 4:
                    default:
                        k = 53;
                        break;
                }
                chars[i] = (char)(k ^ c);
            }

            String decryptedString = GB.StartApp(new String(chars).intern());
            switch(decryptionState)
            {
                case 0:
                    decryptedStrings[index] = decryptedString;
                    index = 2;
                    decryptedStrings = result;
                    encryptedString = "";
                    decryptionState = 1;
                    continue;
                case 1:
                    decryptedStrings[index] = decryptedString;
                    strings = result;
                    break;
                default:
                    decryptedStrings[index] = decryptedString;
                    encryptedString = "";
                    index = 1;
                    decryptedStrings = result;
                    decryptionState = 0;
                    continue;
            }
            break;
        }
    }

    HelpLinkClickListener(SpamWarningActivity activity, int index)
    {
        this.activity = activity;
        this.index = index;
    }

    final SpamWarningActivity activity;
    /**
     * This index is appended to the end of the link as a decimal number.
     */
    final int index;

    @Override
    public void onClick(View view)
    {
        boolean debug = DialogToastActivity.debug;
        Locale currentLocale = LocaleManager.getCurrentLocale();
        String languageString = currentLocale.getLanguage();
        String countryCode = currentLocale.getCountry();
        String languageCode;

        // With an empty language and debug off, the locale part is empty. With a language, an
        // empty country and debug off, the part is the language alone. In every other case it is
        // the language, then the literal, then the country. When debug is on, this joined form is
        // used even if the language or country is empty.
        localeSuffix:
        {
            if (languageString.equals(""))
            {
                languageCode = "";
                if (!debug)
                {
                    break localeSuffix;
                }
            }
            languageCode = countryCode.equals("") && !debug ? languageString : languageString + "" + countryCode;
        }

        String link = strings[1] + languageCode + strings[2] + this.index;
        // Uri.parse only wraps the built string, so the link is opened exactly as it was
        // concatenated.
        Intent intent = new Intent(strings[0], Uri.parse(link));
        this.activity.startActivity(intent);
    }

}
