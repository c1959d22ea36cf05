/*
 * Shows a spam-restriction screen chosen by an integer code and a seconds-left value from the
 * launch intent. When the time is known, a circular progress bar is set up and handed to
 * SpamCountdownThread; when it is -1 the bar is hidden and SpamWarningRedirectThread starts
 * instead. A static ConditionVariable, created closed once the string table is filled, is shared
 * through getCondition and setConditionOpen. Pressing back also starts an intent built from table
 * strings in a new task.
 */
package com.dalmelin;

import android.content.Intent;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

public class SpamWarningActivity extends DialogToastActivity
{
    /**
     * Six entries: indices 0 and 2 are the extra keys for the code and the seconds, 1 and 3 build
     * the log line, and 4 and 5 are the action and category used on back.
     */
    private static final String[] strings;

    /**
     * One instance is shared by every activity and thread of this class; it is set in the static
     * initializer, so it is non-null once the class has loaded.
     */
    private static ConditionVariable condition;
    /**
     * Read from the intent in onCreate; -1, the value when the extra is absent, marks an unknown
     * time.
     */
    private int timeLeftSeconds;

    static ConditionVariable getCondition()
    {
        return condition;
    }

    private void startWaiting()
    {
        (new SpamWarningRedirectThread(this)).start();
    }

    private void setupProgressBar()
    {
        CircularProgressBar progressBar = (CircularProgressBar)findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgressBarBackgroundColor(-65536);
        // As hex ARGB ints these are 0xFFFF0000 and 0xFFE0E0E0.
        progressBar.setProgressBarColor(-2039584);
        progressBar.setPaintStrokeFactor(30.0f);
        progressBar.setKnobEnabled(true);
        // The bar counts in milliseconds, e.g. 30 seconds gives a max of 30000; the countdown
        // thread gets the same total and a 10 ms interval.
        progressBar.setMax(timeLeftSeconds * 1000);
        (new SpamCountdownThread(this, timeLeftSeconds * 1000, 10L, progressBar)).start();
    }

    public static void setConditionOpen(boolean open)
    {
        // Outside debug mode the method returns right after open, so close runs only when open is
        // false.
        if (open)
        {
            condition.open();
            if (!debugMode)
            {
                return;
            }
        }
        condition.close();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // FLAG_ACTIVITY_NEW_TASK starts the target in its own task rather than on top of this
        // activity's stack.
        Intent startMain = new Intent(strings[4]);
        startMain.addCategory(strings[5]);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        boolean debug = debugMode;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spam_warning);
        setTitle(R.string.spam_title);
        Intent i = getIntent();
        // A missing code defaults to 100, which matches no case and lands in the default branch;
        // missing seconds default to -1.
        int versionCode = i.getIntExtra(strings[0], 100);
        timeLeftSeconds = i.getIntExtra(strings[2], -1);
        Log.i((new StringBuilder()).append(strings[1]).append(versionCode).append(strings[3]).append(timeLeftSeconds).toString());
        int warningStringId;
        // With the debug flag set, every case falls through to the generic message.
        switch (versionCode)
        {
        // Codes 101 to 104 and 106 each pick their own text, e.g. 103 gives spam_too_many_groups;
        // any other code gets the generic text, in its unknown-time form when seconds is -1.
        case 101:
            warningStringId = R.string.spam_too_many_messages;
            if (!debug)
            {
                break;
            }
        case 102:
            warningStringId = R.string.spam_too_many_blocks;
            if (!debug)
            {
                break;
            }
        case 103:
            warningStringId = R.string.spam_too_many_groups;
            if (!debug)
            {
                break;
            }
        case 104:
            warningStringId = R.string.spam_too_many_people;
            if (!debug)
            {
                break;
            }
        case 106:
            warningStringId = R.string.spam_too_many_messages_broadcasted;
            if (!debug)
            {
                break;
            }
        default:
            if (timeLeftSeconds == -1)
            {
                warningStringId = R.string.spam_generic_unknown_time_left;
                if (debug)
                {
                    warningStringId = R.string.spam_generic;
                }
            } else
            {
                warningStringId = R.string.spam_generic;
            }
            break;
        }
        ((Button)findViewById(R.id.btn_spam_warning_learn_more)).setOnClickListener(new HelpLinkClickListener(this, versionCode));
        ((TextView)findViewById(R.id.spam_warning_info_textview)).setText(warningStringId);
        // With no known time there is nothing to count down, so the redirect thread waits instead;
        // otherwise the missing-connection text is hidden and the countdown starts.
        if (timeLeftSeconds == -1)
        {
            findViewById(R.id.progress_bar).setVisibility(View.GONE);
            startWaiting();
            if (!debug)
            {
                return;
            }
        }
        findViewById(R.id.spam_warning_generic_data_connection_missing_textview).setVisibility(View.GONE);
        setupProgressBar();
    }

    // Decodes the string table: each entry is XOR-ed with a 5-byte key and passed through GB.StartApp.
    static
    {
        // Six passes fill indices 0 to 5 as step runs -1 then 0 to 4; the last pass assigns
        // strings and then creates the closed condition.
        String[] array = new String[6];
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
                    key = 97;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 14;
                    break;
                }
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
                encoded = "";
                index = 3;
                array = result;
                step = 2;
                continue;
            case 2:
                array[index] = decoded;
                encoded = "";
                index = 4;
                array = result;
                step = 3;
                continue;
            case 3:
                array[index] = decoded;
                index = 5;
                array = result;
                encoded = "";
                step = 4;
                continue;
            case 4:
                array[index] = decoded;
                strings = result;
                condition = new ConditionVariable(false);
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
