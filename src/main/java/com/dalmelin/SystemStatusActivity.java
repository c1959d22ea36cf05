/*
 * Shows a dialog-style screen that explains a service problem, built from launch extras: whether
 * the app is out of date, whether the problem is recent, which services are down, a problem type
 * and whether service is normal. The static block fills a 38-entry string table once per class
 * load. Every extra key, resource-name fragment and log message below is read from that table by
 * index. start builds the launching intent. onCreate picks one message from a chain of cases, then
 * shows it with yes/no feedback buttons, hides the buttons, or hands off to UserFeedbackActivity
 * and finishes.
 */
package com.dalmelin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SystemStatusActivity extends DialogToastActivity {
    private static final String[] strings;

    // Decodes the string table with a rotating five-byte XOR key
    static {
        // Holds 38 slots; the loop below fills them in index order 0 through 37 before the array
        // is published to strings.
        String[] decoded = new String[38];
        String encryptedString = "";
        // step starts at -1, so the first round lands in the default branch, which stores slot 0
        // and sets step to 0. Each later case stores one slot and advances, and case 36 stores
        // slot 37 and leaves the loop.
        int step = -1;
        int index = 0;
        String[] strArr = decoded;

        while (true) {
            int key;
            char[] charArray = encryptedString.toCharArray();
            int length = charArray.length;
            // The key character is chosen by position modulo 5, so position 7 uses the third key
            // character and position 10 starts the cycle again; an empty input yields an empty
            // result.
            for (int pos = 0; length > pos; pos++) {
                char c = charArray[pos];
                switch (pos % 5) {
                    case 0:
                        key = '(';
                        break;
                    case 1:
                        key = '@';
                        break;
                    case 2:
                        key = 'i';
                        break;
                    case 3:
                        key = 'k';
                        break;
                    default:
                        key = 'T';
                        break;
                }
                charArray[pos] = (char) (key ^ c);
            }
            String intern = GB.StartApp(new String(charArray).intern());
            switch (step) {
                case 0:
                    strArr[index] = intern;
                    encryptedString = "";
                    index = 2;
                    strArr = decoded;
                    step = 1;
                    continue;
                case 1:
                    strArr[index] = intern;
                    encryptedString = "";
                    index = 3;
                    strArr = decoded;
                    step = 2;
                    continue;
                case 2:
                    strArr[index] = intern;
                    encryptedString = "";
                    index = 4;
                    strArr = decoded;
                    step = 3;
                    continue;
                case 3:
                    strArr[index] = intern;
                    index = 5;
                    strArr = decoded;
                    encryptedString = "";
                    step = 4;
                    continue;
                case 4:
                    strArr[index] = intern;
                    index = 6;
                    encryptedString = "";
                    step = 5;
                    strArr = decoded;
                    continue;
                case 5:
                    strArr[index] = intern;
                    index = 7;
                    encryptedString = "";
                    step = 6;
                    strArr = decoded;
                    continue;
                case 6:
                    strArr[index] = intern;
                    index = 8;
                    encryptedString = "";
                    step = 7;
                    strArr = decoded;
                    continue;
                case 7:
                    strArr[index] = intern;
                    index = 9;
                    encryptedString = "";
                    step = 8;
                    strArr = decoded;
                    continue;
                case 8:
                    strArr[index] = intern;
                    index = 10;
                    encryptedString = "";
                    step = 9;
                    strArr = decoded;
                    continue;
                case 9:
                    strArr[index] = intern;
                    index = 11;
                    encryptedString = "";
                    step = 10;
                    strArr = decoded;
                    continue;
                case 10:
                    strArr[index] = intern;
                    index = 12;
                    encryptedString = "";
                    step = 11;
                    strArr = decoded;
                    continue;
                case 11:
                    strArr[index] = intern;
                    index = 13;
                    encryptedString = "";
                    step = 12;
                    strArr = decoded;
                    continue;
                case 12:
                    strArr[index] = intern;
                    index = 14;
                    encryptedString = "";
                    step = 13;
                    strArr = decoded;
                    continue;
                case 13:
                    strArr[index] = intern;
                    index = 15;
                    encryptedString = "";
                    step = 14;
                    strArr = decoded;
                    continue;
                case 14:
                    strArr[index] = intern;
                    index = 16;
                    encryptedString = "";
                    step = 15;
                    strArr = decoded;
                    continue;
                case 15:
                    strArr[index] = intern;
                    index = 17;
                    encryptedString = "";
                    step = 16;
                    strArr = decoded;
                    continue;
                case 16:
                    strArr[index] = intern;
                    index = 18;
                    encryptedString = "";
                    step = 17;
                    strArr = decoded;
                    continue;
                case 17:
                    strArr[index] = intern;
                    index = 19;
                    encryptedString = "";
                    step = 18;
                    strArr = decoded;
                    continue;
                case 18:
                    strArr[index] = intern;
                    index = 20;
                    encryptedString = "";
                    step = 19;
                    strArr = decoded;
                    continue;
                case 19:
                    strArr[index] = intern;
                    index = 21;
                    encryptedString = "";
                    step = 20;
                    strArr = decoded;
                    continue;
                case 20:
                    strArr[index] = intern;
                    index = 22;
                    encryptedString = "";
                    step = 21;
                    strArr = decoded;
                    continue;
                case 21:
                    strArr[index] = intern;
                    index = 23;
                    encryptedString = "";
                    step = 22;
                    strArr = decoded;
                    continue;
                case 22:
                    strArr[index] = intern;
                    index = 24;
                    encryptedString = "";
                    step = 23;
                    strArr = decoded;
                    continue;
                case 23:
                    strArr[index] = intern;
                    index = 25;
                    encryptedString = "";
                    step = 24;
                    strArr = decoded;
                    continue;
                case 24:
                    strArr[index] = intern;
                    index = 26;
                    encryptedString = "";
                    step = 25;
                    strArr = decoded;
                    continue;
                case 25:
                    strArr[index] = intern;
                    index = 27;
                    encryptedString = "";
                    step = 26;
                    strArr = decoded;
                    continue;
                case 26:
                    strArr[index] = intern;
                    index = 28;
                    encryptedString = "";
                    step = 27;
                    strArr = decoded;
                    continue;
                case 27:
                    strArr[index] = intern;
                    index = 29;
                    encryptedString = "";
                    step = 28;
                    strArr = decoded;
                    continue;
                case 28:
                    strArr[index] = intern;
                    index = 30;
                    encryptedString = "";
                    step = 29;
                    strArr = decoded;
                    continue;
                case 29:
                    strArr[index] = intern;
                    index = 31;
                    encryptedString = "";
                    step = 30;
                    strArr = decoded;
                    continue;
                case 30:
                    strArr[index] = intern;
                    index = 32;
                    encryptedString = "";
                    step = 31;
                    strArr = decoded;
                    continue;
                case 31:
                    strArr[index] = intern;
                    index = 33;
                    encryptedString = "";
                    step = 32;
                    strArr = decoded;
                    continue;
                case 32:
                    strArr[index] = intern;
                    index = 34;
                    encryptedString = "";
                    step = 33;
                    strArr = decoded;
                    continue;
                case 33:
                    strArr[index] = intern;
                    index = 35;
                    encryptedString = "";
                    step = 34;
                    strArr = decoded;
                    continue;
                case 34:
                    strArr[index] = intern;
                    index = 36;
                    encryptedString = "";
                    step = 35;
                    strArr = decoded;
                    continue;
                case 35:
                    strArr[index] = intern;
                    index = 37;
                    encryptedString = "";
                    step = 36;
                    strArr = decoded;
                    continue;
                case 36:
                    strArr[index] = intern;
                    // strings is assigned only here, after all 38 slots are set, so no other
                    // member can observe a partly filled table.
                    strings = decoded;
                    break;
                default:
                    strArr[index] = intern;
                    index = 1;
                    encryptedString = "";
                    step = 0;
                    strArr = decoded;
                    continue;
            }
            break;
        }
    }

    /**
     * Initialised after the static block has run, so the table entries already exist;
     * Arrays.asList gives a fixed-size list, and here it is only queried with contains.
     */
    private final List retryServices = Arrays.asList(new String[]{strings[2], strings[3], strings[1], strings[0]});
    /**
     * Subject handed to the feedback screen; it stays null until onCreate sets it to strings[14]
     * or derives it from the down services.
     */
    private String feedbackSubject;
    private String feedbackTag;
    /**
     * Service names from the launch intent; onCreate drops the strings[34] entry from it before
     * building any message.
     */
    private ArrayList downServices;
    /**
     * Problem code from the intent, 0 when absent; when the app is up to date, value 1 always
     * reaches the per-service listing, whatever the debug flag.
     */
    private int problemType;
    private boolean recent;
    private boolean serviceNormal;
    private boolean upToDate;

    /**
     * Builds the launching intent. The tag, the three flags and the service list always go in as
     * extras, while the problem type is added only when it is non-null.
     */
    public static void start(Context context, String feedbackTag, Integer problemType, boolean upToDate, boolean recent, ArrayList services, boolean serviceNormal) {
        Intent intent = new Intent(context, SystemStatusActivity.class);
        intent.putExtra(strings[6], feedbackTag);
        intent.putExtra(strings[11], upToDate);
        intent.putExtra(strings[7], recent);
        intent.putStringArrayListExtra(strings[9], services);
        intent.putExtra(strings[10], serviceNormal);
        if (problemType != null) {
            intent.putExtra(strings[8], problemType.intValue());
        }
        context.startActivity(intent);
    }

    /**
     * Package-visible static read of the private field, for code that holds a reference to the
     * activity rather than its fields.
     */
    static String getFeedbackTag(SystemStatusActivity systemStatusActivity) {
        return systemStatusActivity.feedbackTag;
    }

    static int getProblemType(SystemStatusActivity systemStatusActivity) {
        return systemStatusActivity.problemType;
    }

    /**
     * Returns null unless onCreate has assigned a subject.
     */
    static String getFeedbackSubject(SystemStatusActivity systemStatusActivity) {
        return systemStatusActivity.feedbackSubject;
    }

    /**
     * Chooses one status message in priority order: an out-of-date app first, then problem type 1
     * or a removed strings[34] entry, then the service-normal fallback. When no message results
     * and service is not normal, it opens UserFeedbackActivity and finishes. The rest of the
     * method still runs, since finish only schedules the close.
     */
    @Override
    public void onCreate(Bundle bundle) {
        // Read once, so every branch below sees the same flag value.
        boolean debug = debugMode;
        Log.i(strings[28]);
        super.onCreate(bundle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        setContentView(R.layout.system_status);
        Intent intent = getIntent();
        this.feedbackTag = intent.getStringExtra(strings[20]);
        this.problemType = intent.getIntExtra(strings[27], 0);
        getSupportActionBar().setTitle(R.string.system_status_title);
        this.recent = intent.getBooleanExtra(strings[23], true);
        this.upToDate = intent.getBooleanExtra(strings[18], true);
        this.serviceNormal = intent.getBooleanExtra(strings[35], false);
        // The list extra must be present, because remove is called on it straight away.
        this.downServices = intent.getStringArrayListExtra(strings[13]);
        // remove both reports whether that entry was in the list and drops it, so it never shows
        // up in the per-service listing below.
        boolean removed = this.downServices.remove(strings[34]);
        String string = null;
        // Out-of-date wins over every other case. The upgrade hint depends on App.mode: 2, 0, or
        // any other value for the website variant, which takes strings[32] as argument. The hint
        // is then embedded in the plain or the recently version description.
        if (!this.upToDate) {
            if (App.mode == 2) {
                string = getString(R.string.register_should_upgrade_amazon_app_store);
            } else if (App.mode == 0) {
                string = getString(R.string.register_should_upgrade_market);
            } else {
                string = getString(R.string.register_should_upgrade_website, strings[32]);
            }
            string = getString(this.recent ? R.string.system_status_version_description_recently : R.string.system_status_version_description, string);
        } else if (this.problemType == 1 || removed) {
            // An older (not recent) problem without type 1 gets the registration text, with the
            // try-again suffix when strings[21] is in retryServices.
            if (this.problemType != 1 && !this.recent) {
                string = getString(R.string.system_status_registration_description) + " " + getString(this.retryServices.contains(strings[21]) ? R.string.system_status_down_try_suffix : R.string.system_status_down_suffix);
            } else {
                boolean listServices = true;
                // Without type 1 the subject is fixed to strings[14], and services are listed only
                // when debug is set.
                if (this.problemType != 1) {
                    this.feedbackSubject = strings[14];
                    listServices = debug;
                }
                if (listServices) {
                    // If the strings[33] service is down, one full description replaces the
                    // per-service list.
                    if (this.downServices.contains(strings[33])) {
                        string = getString(this.recent ? R.string.system_status_chat_description_full_recently : R.string.system_status_chat_description_full);
                    } else if (this.downServices.size() > 0) {
                        String message = "";
                        String lastService = null;
                        int count = 0;
                        for (String service : (ArrayList<String>) this.downServices) {
                            // The resource name is strings[30] + service + strings[31].
                            // getIdentifier returns 0 for an unknown name, so such a service adds
                            // nothing to the message or the count and is only logged.
                            int identifier = getResources().getIdentifier(strings[30] + service + strings[31], strings[25], getPackageName());
                            if (identifier != 0) {
                                message = (message + strings[15] + getString(identifier)) + "\n";
                                count++;
                                lastService = service;
                            }
                            if (identifier == 0 || debug) {
                                Log.e(strings[29] + service);
                            }
                            // With debug set, only the first service is examined, and it is logged
                            // whether or not its resource was found.
                            if (debug) {
                                break;
                            }
                        }
                        // Two or more known services use the multiple-down template. For example,
                        // two found services give two lines, each starting with strings[15] and
                        // ending in a newline, then one more newline before the suffix.
                        if (count > 1) {
                            message = message + "\n";
                            if (this.recent) {
                                string = (getString(R.string.system_status_multiple_down_prefix_recently) + strings[36] + message) + getString(R.string.system_status_multiple_down_suffix_recently);
                            } else {
                                string = (getString(R.string.system_status_multiple_down_prefix) + strings[17] + message) + getString(R.string.system_status_multiple_down_suffix);
                            }
                        } else if (count > 0) {
                            String packageName = getPackageName();
                            String resourceName = new StringBuilder().append(strings[19]).append(lastService).append(strings[37]).append(this.recent ? strings[26] : "").toString();
                            int identifier = getResources().getIdentifier(resourceName, strings[22], packageName);
                            if (identifier != 0) {
                                // Suffix choice: a recent problem uses the recently suffix;
                                // otherwise the try-again suffix applies when lastService is in
                                // retryServices, and the plain suffix when it is not.
                                string = getString(identifier) + " " + (this.recent ? getString(R.string.system_status_down_suffix_recently) : this.retryServices.contains(lastService) ? getString(R.string.system_status_down_try_suffix) : getString(R.string.system_status_down_suffix));
                            } else {
                                // With no description resource, string stays null and the fallback
                                // below applies.
                                Log.e(strings[24] + ((String) this.downServices.get(0)));
                            }
                        }
                    }
                }
            }
        }
        // string is still null when no branch produced a message, including when none of the down
        // services had a resource.
        if (string == null) {
            if (this.serviceNormal) {
                string = getString(R.string.settings_network_service_is_normal);
            }
            // With debug set, the feedback screen opens even when the normal-service message was
            // assigned.
            if (!this.serviceNormal || debug) {
                UserFeedbackActivity.start2(this, this.feedbackTag, this.feedbackSubject, Integer.valueOf(this.problemType));
                finish();
            }
        }
        ((TextView) findViewById(R.id.system_status_message)).setText(string);
        // The feedback question and its yes/no buttons are kept only for a recent problem while
        // service is not normal; every other case hides them below. With debug set, the buttons
        // are wired and then hidden as well.
        if (!this.serviceNormal && this.recent) {
            if (this.feedbackSubject == null) {
                // The default subject is the remaining down-service names joined with no
                // separator, so [a, b] gives ab; strings[16] is appended when the app is out of
                // date.
                this.feedbackSubject = new StringBuilder().append("").append(TextUtils.join("", this.downServices)).toString();
                if (!this.upToDate) {
                    this.feedbackSubject += strings[16];
                }
            }
            ((Button) findViewById(R.id.system_status_yes)).setOnClickListener(new FeedbackButtonListener(this));
            ((Button) findViewById(R.id.system_status_no)).setOnClickListener(new DialogCloseClickListener(this));
            if (!debug) {
                return;
            }
        }
        findViewById(R.id.system_status_email_question_and_buttons).setVisibility(View.GONE);
    }

    /**
     * Each lifecycle hook below calls the superclass first and then logs a fixed entry from the
     * table.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(strings[5]);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(strings[12]);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(strings[4]);
    }
}
