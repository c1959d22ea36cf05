/*
 * Shows the security settings screen: a switch whose starting state is read from a named
 * shared-preferences file, with listeners wired for flipping it, tapping its surrounding group row
 * and following a learn-more link. Every string used for logging and the preference lookup comes
 * from a table that the static initializer fills once, when the class loads, before onCreate or
 * onDestroy can read it.
 */
package com.dalmelin;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

public class SettingsSecurity extends DialogToastActivity
{
    /**
     * Holds four entries in index order: index 2 names the preferences file and index 1 the
     * boolean key, while index 3 and index 0 are the log messages for create and destroy.
     */
    private static final String[] strings;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.i(strings[3]);
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.settings_security);
        SwitchCompat security = (SwitchCompat)findViewById(R.id.security_notifications);
        // Mode 0 is private mode; the default of false means the switch starts off until the key
        // has been written.
        security.setChecked(App.getApplication().getSharedPreferences(strings[2],0).getBoolean(strings[1],false));
        security.setOnCheckedChangeListener(new SecurityCheckListener(this));
        findViewById(R.id.settings_security_link).setOnClickListener(new SecurityLearnMoreClickListener(this));
        // The row listener gets the same switch instance, so a tap anywhere on the group can act
        // on that one switch.
        findViewById(R.id.security_notifications_group).setOnClickListener(new SwitchToggleListener(this,security));
    }

    @Override
    public void onDestroy()
    {
        Log.i(strings[0]);
        super.onDestroy();
    }

    // Decodes the string table: each entry is XOR-ed with a 5-byte key and passed through GB.StartApp.
    static
    {
        // Each pass stores one string at index, then step picks the next index, so slots fill 0,
        // 1, 2, 3 and only the pass with step 2 assigns strings and leaves the loop.
        String[] array = new String[4];
        String encoded = "";
        int step = -1;
        String[] result = array;
        int index = 0;
        while (true)
        {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int k = 0; length > k; k++)
            {
                char c = chars[k];
                int key;
                switch (k % 5)
                {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 10;
                    break;
                }
                // The key cycles by position, e.g. char 6 has k % 5 = 1 and so uses key 126.
                chars[k] = (char)(key ^ c);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (step)
            {
            case 0:
                array[index] = decoded;
                encoded = "";
                index = 2;
                array = result;
                step = 1;
                continue;
            case 1:
                array[index] = decoded;
                index = 3;
                array = result;
                encoded = "";
                step = 2;
                continue;
            case 2:
                array[index] = decoded;
                strings = result;
                break;
            default:
                array[index] = decoded;
                encoded = "";
                index = 1;
                array = result;
                step = 0;
                continue;
            }
            break;
        }
    }
}
