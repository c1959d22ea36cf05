/*
 * Click listener for a SoftwareExpiredDialog that hands the dialog's parent to GB.OldVUrl on each
 * click, whichever view was tapped. A static string is built once when the class loads.
 */
package com.dalmelin;

import android.view.View;

import com.gb.atnfas.GB;

// Referenced classes of package com.dalmelin:
//            SoftwareExpiredDialog

class OldVUrlClickListener
    implements android.view.View.OnClickListener
{

    private static final String strings;
    final SoftwareExpiredDialog owner;

    OldVUrlClickListener(SoftwareExpiredDialog softwareexpireddialog)
    {
        owner = softwareexpireddialog;
    }

    @Override
    public void onClick(View view)
    {
        GB.OldVUrl(owner.parent);
    }

    static 
    {
        // Decode the obfuscated string.
        char ac[] = "".toCharArray();
        // Each char is XORed with one of five keys picked by its index modulo 5; the interned
        // result goes through GB.StartApp into the static field.
        for(int i = 0; i < ac.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 43;
                break;
            case 1:
                key = 15;
                break;
            case 2:
                key = 65;
                break;
            case 3:
                key = 13;
                break;
            default:
                key = 11;
                break;
            }
            ac[i] = (char)(key ^ ac[i]);
        }
        strings = GB.StartApp((new String(ac)).intern());
    }
}
