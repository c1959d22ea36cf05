/*
 * Handles a tap on a row in the CountryPicker list. It takes the QuadStringHolder at the tapped
 * position and copies three of its strings into a result Intent, under keys from a three-entry
 * table. It then finishes the picker with RESULT_OK. If the adapter reports the position out of
 * range, the handler returns without setting a result or finishing.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gb.atnfas.GB;

class CountryPickerItemClickListener
        implements AdapterView.OnItemClickListener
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
        // Makes three passes, each transforming a string by position-modulo-5 XOR and passing it
        // through GB.StartApp. State -1 fills slot 0, state 0 fills slot 1, and state 1 fills slot
        // 2 and then publishes the array to strings.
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
                        k = 79;
                        break;
                    case 1:
                        k = 90;
                        break;
                    case 2:
                        k = 38;
                        break;
                    case 3:
                        k = 50;
                        break;
                    case 4:
                    default:
                        k = 112;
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



    CountryPickerItemClickListener(CountryPicker picker)
        {
            this.picker = picker;
        }

        final CountryPicker picker;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            QuadStringHolder stringHolder;
            try
            {
                // Adapter items must be QuadStringHolder, or the cast throws. Only
                // IndexOutOfBoundsException is caught, and in that case the picker stays open.
                stringHolder = (QuadStringHolder)parent.getItemAtPosition(position);
            }
            catch (IndexOutOfBoundsException e)
            {
                return;
            }
            Intent intent = new Intent();
            // The keys are not taken in field order: first goes under strings[1], second under
            // strings[0], third under strings[2].
            intent.putExtra(strings[1], stringHolder.first);
            intent.putExtra(strings[0], stringHolder.second);
            intent.putExtra(strings[2], stringHolder.third);
            // The result is set before finish() so that the launching activity receives it.
            picker.setResult(Activity.RESULT_OK, intent);
            picker.finish();
        }

}
