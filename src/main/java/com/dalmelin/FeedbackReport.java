/*
 * Collects device, telephony, connectivity, storage, account and call diagnostics into a support
 * report and sends it through an email app picked from the installed activities. buildReportBody
 * gathers the fields through appendField, which writes either "title, separator, value" lines into
 * a StringBuilder or keys into a JSONObject. buildReportText puts the problem code in front, and
 * sendFeedbackEmail packs that text, a recipient, a subject and any attachment URIs into an Intent
 * that startActivityFiltered narrows to matching packages. getLogContents uploads a log file and
 * waits up to 100 seconds for the reply. Labels, keys, paths and MIME types are read by index from
 * the static strings table, which class initialization fills before any method runs.
 */
package com.dalmelin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.gb.atnfas.GB;
import com.dalmelin.gdrive.GoogleDriveService;
import com.lanvedor.Voip;
import com.lanvedor.fieldstats.Events$Call;
import com.lanvedor.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.CharBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder of static helpers with no instances. Apart from the strings table, nothing here keeps
 * state between calls, so once the class is initialized its methods can be called in any order.
 * Outside state such as App.me, SessionManager, FieldStatsReporter.lastCall and
 * DialogToastActivity.debugMode is read when each call runs.
 */
public class FeedbackReport {
    /**
     * Lookup table of 225 entries, indices 0 to 224, assigned once at the end of the static
     * initializer and only read afterwards. Methods address entries purely by position; for
     * example strings[1] is the text-mode separator between a field title and its value. Inserting
     * or reordering an entry would silently shift every label, path, MIME type and package filter
     * that follows it.
     */
    private static final String[] strings;

    /**
     * Returns two one-line readings joined by a space: the first line of the file named by
     * strings[172], then the first line of the file named by strings[170]. Each read has its own
     * try, so a failure in one still lets the other run. A failed read appends its fallback text
     * (strings[173] or strings[169]) and logs the exception. An empty file makes readLine return
     * null, which StringBuilder.append writes as the text null.
     */
    public static String getKernelInfo() {
        String tag = strings[168];
        String str = strings[171];

        StringBuilder s = new StringBuilder();

        BufferedReader reader = null;
        try {
            try {
                // The reader is assigned before readLine so that the inner finally can close it.
                // If the FileReader constructor itself throws, reader stays null and nothing is
                // closed.
                reader = new BufferedReader(new FileReader(strings[172]));
                s.append(reader.readLine());
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
        } catch (IOException e) {
            // Reached both when opening or reading fails and when close() in the finally throws.
            // In the second case the line already read stays in the builder and the fallback is
            // appended after it.
            s.append(strings[173]);
            Log.errorException(e);
        }

        // Reset before the second read. If the second FileReader constructor threw while reader
        // still pointed at the first, already-closed reader, the finally below would close that
        // one again.
        reader = null;
        try {
            try {
                reader = new BufferedReader(new FileReader(strings[170]));
                // The space goes in once the file has opened. If opening fails, the fallback
                // strings[169] is joined directly to the first part with no space.
                s.append(' ').append(reader.readLine());
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
        } catch (IOException e) {
            s.append(strings[169]);
            Log.errorException(e);
        }

        return s.toString();
    }

    /**
     * Writes each character of str followed by a dot into b, so "LTE" becomes "L.T.E.", and a null
     * str writes nothing. When DialogToastActivity.debugMode is set the loop stops after the first
     * character, giving "L." for the same input. dotSeparate and getNetworkDescription both use it
     * to append into a builder they already hold.
     */
    private static void appendDotted(StringBuilder b, String str) {
        boolean debugMode = DialogToastActivity.debugMode;
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                b.append(c).append('.');
                if (debugMode) {
                    break;
                }
            }
        }
    }

    /**
     * Null-preserving wrapper around appendDotted that returns a new string: null stays null, and
     * "AB" returns "A.B.", four characters for a two-character input. buildReportBody passes the
     * phone-type and network-type labels through it before adding them as fields.
     */
    private static String dotSeparate(String s) {
        if (s == null) return null;

        StringBuilder b = new StringBuilder(s.length() * 2); // space for a dot for each char
        appendDotted(b, s);
        return b.toString();
    }

    /**
     * Builds the report body from the parameters plus live device, telephony, connectivity,
     * session, call and settings state. With ignoreSMSErrors false, every field is written as a
     * text line into out after two header strings. With it true, fields go into a JSONObject that
     * is serialized into out at the end, and the per-chat settings block is added only in this
     * mode. availableSpace and sdcardSpace use -1 (availableSpace also -2) as sentinels, and
     * sdcardMediaState is rewritten from availableSpace before use. extraParams may be null, and
     * its keys must be Strings.
     */
    public static String buildReportBody(Context context, String versionName,
            String problemCode, String debugInfo, boolean ignoreSMSErrors,
            long availableSpace, long sdcardSpace, String sdcardMediaState,
            Map extraParams) {
        // Read once into a local so that the many debugMode-dependent branches in this method all
        // see one value for the whole build.
        boolean debugMode = DialogToastActivity.debugMode;
        StringBuilder out = new StringBuilder();
        // Every step sits in one try, so the first exception stops field collection. The catch at
        // the end logs it and appends an error line, and any text-mode lines already written are
        // kept.
        try {
            // Locale.US keeps the timestamp's digits and any month or day names independent of the
            // device language. The formatter is used once, for the build-time field near the end.
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat(strings[59], Locale.US);
            Locale curLoc = context.getResources().getConfiguration().locale;
            // Private preferences file named by strings[94]. An absent key under strings[39] or
            // strings[82] yields "" rather than null, so the concatenation and comparisons below
            // get a string. temp_LastName also serves later as the comparison source for the
            // entered phone number.
            SharedPreferences pref = context.getSharedPreferences(strings[94], Context.MODE_PRIVATE);

            String temp_FirstName = pref.getString(strings[39], "");
            String temp_LastName = pref.getString(strings[82], "");

            // jid falls back to strings[60] when there is no current identity. The "" + form turns
            // the jabber_id object into its string form.
            String jid;
            if (App.me == null || App.me.jabber_id == null) {
                jid = strings[60];
            } else {
                jid = "" + App.me.jabber_id;
            }
            // While a number change is under way, the value gains the prefix strings[49]. When the
            // pending identity is known, strings[37] and that identity follow, so old id A and new
            // id B give strings[49] + "A" + strings[37] + "B".
            if (ChangeNumber.isChangingNumber()) {
                jid = strings[49] + jid;
                App.Me me = App.getChangeNumberMe();
                if (me != null && me.jabber_id != null) {
                    jid = jid + strings[37] + me.jabber_id + "";
                }
            }

            // Defaults for the telephony-derived fields. They are replaced only when a
            // TelephonyManager is available and debugMode is off. phoneState and phoneSignal end
            // up in the dotted phone-type and network-type fields near the end, not in the first
            // block.
            String iso = strings[35];
            String operatorName = strings[53];
            String phoneState = strings[91];
            String phoneSignal = strings[61];
            String cc = strings[75];
            String language = strings[40];
            String networkName = strings[57];
            // Obtained by the service name held in strings[102] and cast. A null result keeps
            // every default above.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(strings[102]);
            if (telephonyManager != null && !debugMode) {
                phoneState = getPhoneTypeName(telephonyManager.getPhoneType());
                phoneSignal = getNetworkTypeName(telephonyManager.getNetworkType());
                // The network and SIM operator codes are each passed through Version.normalize
                // with a per-field second argument from the table. The variables named cc and
                // language hold these two operator values.
                cc = com.lanvedor.util.Version.normalize(telephonyManager.getNetworkOperator(), strings[90]);
                language = com.lanvedor.util.Version.normalize(telephonyManager.getSimOperator(), strings[153]);
                networkName = telephonyManager.getNetworkOperatorName();
            }
            // The first true condition wins, in the order connected, connecting, in foreground.
            // debugMode skips all three and yields strings[66]. The variable is overwritten later
            // with getNetworkDescription's result, after this first value has been added as a
            // field.
            String connectivityDescription;
            if (App.connected && !debugMode) {
                connectivityDescription = strings[83];
            } else if (App.connecting && !debugMode) {
                connectivityDescription = strings[86];
            } else if (App.isInForeground() && !debugMode) {
                connectivityDescription = strings[139];
            } else {
                connectivityDescription = strings[66];
            }
            // An sdcardSpace of -1 gives strings[71]. Any other value, or -1 under debugMode,
            // gives the raw byte count, strings[110], and Formatter.formatFileSize's readable
            // size; for example 1048576 is followed by a megabyte figure. realPhone is a reused
            // temporary that later holds the dotted phone labels and the permission list.
            String realPhone;
            if (sdcardSpace == -1 && !debugMode) {
                realPhone = strings[71];
            } else {
                realPhone = Long.toString(sdcardSpace) + strings[110] + Formatter.formatFileSize(App.getApplication(), sdcardSpace) + "";
            }
            // Rewrites sdcardMediaState from availableSpace. -1 replaces it with strings[103]. -2
            // keeps the caller's state, except that a state equal to strings[152] becomes
            // strings[123]. Any other value becomes the size text, with strings[135] appended when
            // the caller's state equalled strings[80]. Example: 2048 with state strings[80] yields
            // "2048" + strings[127] + the formatted size + strings[135].
            if (availableSpace == -1 && !debugMode) {
                sdcardMediaState = strings[103];
            } else if (availableSpace == -2 && !debugMode) {
                if (strings[152].equals(sdcardMediaState)) {
                    sdcardMediaState = strings[123];
                }
            } else {
                String sizeStr = Long.toString(availableSpace) + strings[127] + Formatter.formatFileSize(App.getApplication(), availableSpace) + "";
                if (strings[80].equals(sdcardMediaState)) {
                    sdcardMediaState = sizeStr + strings[135];
                } else {
                    sdcardMediaState = sizeStr;
                }
            }
            // -1 means no FAQ data and suppresses the FAQ fields below. A SearchFAQ context
            // supplies its visited and item counts, which debugMode resets to -1. A
            // DescribeProblemActivity context reports 0 visited results, and any other context
            // leaves both counts at -1.
            Integer faqResultCount = -1;
            Integer numberResultsReceived = -1;
            if (context instanceof SearchFAQ) {
                faqResultCount = ((SearchFAQ) context).getVisitedCount();
                numberResultsReceived = ((SearchFAQ) context).getItemCount();
                if (debugMode) {
                    faqResultCount = -1;
                    numberResultsReceived = -1;
                }
            } else if (context instanceof DescribeProblemActivity && !debugMode) {
                faqResultCount = 0;
            }
            // Text mode only: two header strings open the body. In JSON mode out stays empty until
            // the serialized object is appended at the end.
            if (!ignoreSMSErrors) {
                out.append(strings[52]);
                out.append(strings[56]);
            }
            // Created in both modes but written only when ignoreSMSErrors is true. Every
            // appendField call below picks json or out with the same ternary, so that one flag
            // routes every field.
            JSONObject json = new JSONObject();
            appendField(strings[157], jid, ignoreSMSErrors ? json : out);
            appendField(strings[116], strings[96], ignoreSMSErrors ? json : out);
            appendField(strings[72], strings[31], ignoreSMSErrors ? json : out);
            // A null locale falls back to the table placeholders for country and language instead
            // of throwing.
            appendField(strings[155], curLoc != null ? curLoc.getCountry() : strings[67], ignoreSMSErrors ? json : out);
            appendField(strings[117], curLoc != null ? curLoc.getLanguage() : strings[159], ignoreSMSErrors ? json : out);
            appendField(strings[38], versionName, ignoreSMSErrors ? json : out);
            appendField(strings[85], networkName, ignoreSMSErrors ? json : out);
            appendField(strings[108], Build.MANUFACTURER, ignoreSMSErrors ? json : out);
            appendField(strings[104], Build.MODEL, ignoreSMSErrors ? json : out);
            appendField(strings[73], Build.VERSION.RELEASE, ignoreSMSErrors ? json : out);
            appendField(strings[128], connectivityDescription, ignoreSMSErrors ? json : out);
            appendField(strings[146], cc, ignoreSMSErrors ? json : out);
            appendField(strings[48], language, ignoreSMSErrors ? json : out);
            appendField(strings[97], realPhone, ignoreSMSErrors ? json : out);
            appendField(strings[141], sdcardMediaState, ignoreSMSErrors ? json : out);
            // FAQ fields appear only when a count was set. A count of 0 adds the count and the
            // marker strings[131]. A nonzero count, such as 3 visited of 10 received, adds the
            // count and the received total. Under debugMode the received total is added for a zero
            // count as well.
            if (faqResultCount.intValue() != -1) {
                appendField(strings[149], faqResultCount, ignoreSMSErrors ? json : out);
                if (faqResultCount.intValue() == 0) {
                    appendField(strings[131], strings[45], ignoreSMSErrors ? json : out);
                }
                if (faqResultCount.intValue() != 0 || debugMode) {
                    appendField(strings[154], numberResultsReceived, ignoreSMSErrors ? json : out);
                }
            }
            // A confirmed session adds strings[147]. Otherwise a known phone number adds
            // strings[70] with the fixed value strings[122], so the number itself is not written.
            // Under debugMode both fields can appear together.
            if (SessionManager.hasConfirmedSession()) {
                appendField(strings[147], strings[33], ignoreSMSErrors ? json : out);
                if (debugMode && SessionManager.phoneNumber != null) {
                    appendField(strings[70], strings[122], ignoreSMSErrors ? json : out);
                }
            } else if (SessionManager.phoneNumber != null) {
                appendField(strings[70], strings[122], ignoreSMSErrors ? json : out);
            }
            // The two stored name values are joined by a space. With both absent, the value is a
            // single space.
            appendField(strings[118], temp_FirstName + " " + temp_LastName, ignoreSMSErrors ? json : out);
            appendField(strings[107], strings[145], ignoreSMSErrors ? json : out);
            appendField(strings[89], strings[95], ignoreSMSErrors ? json : out);
            appendField(strings[99], Build.PRODUCT, ignoreSMSErrors ? json : out);
            appendField(strings[130], Build.DEVICE, ignoreSMSErrors ? json : out);
            appendField(strings[140], Build.DISPLAY, ignoreSMSErrors ? json : out);
            // getKernelInfo reads its two files synchronously on the calling thread.
            appendField(strings[113], getKernelInfo(), ignoreSMSErrors ? json : out);
            // This ConnectivityManager is used twice: for the active-network description now and
            // for the per-network metered and roaming lists further down.
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(strings[144]);
            connectivityDescription = getNetworkDescription(connectivity);
            appendField(strings[124], connectivityDescription, ignoreSMSErrors ? json : out);
            // Omitted when null. Fields such as versionName are written even when null: as the
            // text null in text mode, or dropped by JSONObject.put in JSON mode.
            if (problemCode != null) {
                appendField(strings[78], problemCode, ignoreSMSErrors ? json : out);
            }
            // Current time in the fixed-locale pattern from strings[59], taken when this line runs
            // rather than when the report is sent.
            appendField(strings[101], dateTimeFormat.format(new Date()), ignoreSMSErrors ? json : out);
            // The phone-type and network-type labels are dotted through dotSeparate; a label "AB"
            // would be written as "A.B.".
            realPhone = dotSeparate(phoneState);
            appendField(strings[115], realPhone, ignoreSMSErrors ? json : out);
            realPhone = dotSeparate(phoneSignal);
            appendField(strings[100], realPhone, ignoreSMSErrors ? json : out);
            // Runtime permissions exist from API 23, so the list of requested but ungranted
            // permissions is added only there. An empty result is still written as an empty field.
            if (Build.VERSION.SDK_INT >= 23) {
                realPhone = getRequestedPermissions(context);
                appendField(strings[109], realPhone, ignoreSMSErrors ? json : out);
            }
            // getDiagnosticsSummary returns null when it found nothing. TextUtils.isEmpty treats
            // null and "" alike, so the field is skipped in both cases.
            String diagnostics = getDiagnosticsSummary();
            if (!TextUtils.isEmpty(diagnostics)) {
                appendField(strings[148], diagnostics, ignoreSMSErrors ? json : out);
            }
            // Without a current identity (App.me null), registration details are added: the stored
            // number from VerifyNumber and the SIM state. A null number concatenates as the text
            // null, and a missing App.telephonyManager leaves the state part empty.
            if (App.me == null) {
                String realNumber = VerifyNumber.getPhoneNumber();
                Object realSim = App.telephonyManager != null ? App.telephonyManager.getSimState() : null;
                appendField(strings[64], realNumber + " " + (realSim == null ? "" : realSim), ignoreSMSErrors ? json : out);
                if (realNumber != null) {
                    // Characters matching the regex strings[151] are removed before any
                    // comparison. The result feeds the edit distance, the mismatch count and the
                    // normalization checks below.
                    String parsedPhone = realNumber.replaceAll(strings[151], "");
                    // Edit distance from temp_LastName to the stripped number, computed by
                    // levenshteinDistance. For example, "5551234" against "5551243" gives 2, since
                    // the swapped pair costs two substitutions.
                    appendField(strings[41], Integer.valueOf(levenshteinDistance(temp_LastName, parsedPhone)), ignoreSMSErrors ? json : out);
                    Boolean success = true;
                    // countMismatches is called with 6 as its third argument. Only results 0 and 1
                    // continue to the lookup and match checks; any other result adds no further
                    // registration fields.
                    int matchResult = RegisterPhone.countMismatches(temp_LastName, parsedPhone, 6);
                    if (matchResult == 0 || matchResult == 1) {
                        // The lookup result is reduced to one of two labels: strings[58] when
                        // resolveNumber returns null, strings[125] otherwise.
                        String existingNumber = RegisterPhone.resolveNumber(temp_LastName, temp_FirstName, parsedPhone);
                        appendField(strings[106], existingNumber == null ? strings[58] : strings[125], ignoreSMSErrors ? json : out);
                        // success is three-valued and stays true unless this zero-mismatch branch
                        // changes it. Example: with temp_FirstName "1" and normalizeNumber giving
                        // "5551234" for the stored value, realPhoneFullNumber is "15551234". A
                        // normalized parsed number of "5551234" or "15551234" then matches and
                        // sets false. matchesVariant is the third way to match.
                        if (matchResult == 0) {
                            String normalizedParsed = PhoneNumberVariantChecker.normalizeNumber(temp_FirstName, parsedPhone);
                            String normalizedReal = PhoneNumberVariantChecker.normalizeNumber(temp_FirstName, temp_LastName);
                            String realPhoneFullNumber = temp_FirstName + normalizedReal;
                            boolean matched = normalizedParsed.equals(normalizedReal)
                                    || normalizedParsed.equals(realPhoneFullNumber)
                                    || PhoneNumberVariantChecker.matchesVariant(parsedPhone, temp_LastName, normalizedParsed, temp_FirstName);
                            if (matched) {
                                success = false;
                            }
                            // An unmatched number, or any number under debugMode, becomes null
                            // when temp_LastName ends with the normalized parsed number and
                            // validatePhoneNumber returns 5. Under debugMode this can overwrite an
                            // earlier false.
                            if (!matched || debugMode) {
                                if (temp_LastName.endsWith(normalizedParsed)
                                        && EnterPhoneNumber.validatePhoneNumber(temp_FirstName, normalizedParsed) == 5) {
                                    success = null;
                                }
                            }
                        }
                        // null is written as strings[119]; true and false are written as the plain
                        // words from String.valueOf.
                        appendField(strings[92], success == null ? strings[119] : String.valueOf(success), ignoreSMSErrors ? json : out);
                    }
                }
            }
            // getAllNetworks and getNetworkCapabilities need API 21. Each network adds one entry
            // to each list, formatted from strings[129] or strings[121] with the network's
            // toString and a flag. Capability 11 is NET_CAPABILITY_NOT_METERED and 13 is
            // NET_CAPABILITY_NOT_ROAMING, so the negated value reads true for a metered or roaming
            // network.
            if (Build.VERSION.SDK_INT >= 21) {
                StringBuilder meteredInfoBuilder = new StringBuilder();
                StringBuilder roamInfoBuilder = new StringBuilder();
                int i = 0;
                for (Network network : connectivity.getAllNetworks()) {
                    // The separator goes in before every entry but the first, even when that
                    // entry's capabilities turn out null. Two networks where only the first has
                    // capabilities therefore yield the first entry followed by ";".
                    if (i != 0) {
                        meteredInfoBuilder.append(';');
                        roamInfoBuilder.append(';');
                    }
                    NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(network);
                    if (capabilities != null) {
                        meteredInfoBuilder.append(String.format(strings[129], new Object[]{network.toString(), String.valueOf(!capabilities.hasCapability(11))}));
                        roamInfoBuilder.append(String.format(strings[121], new Object[]{network.toString(), String.valueOf(!capabilities.hasCapability(13))}));
                    }
                    i++;
                    if (debugMode) {
                        break;
                    }
                }
                appendField(strings[79], meteredInfoBuilder.toString(), ignoreSMSErrors ? json : out);
                appendField(strings[132], roamInfoBuilder.toString(), ignoreSMSErrors ? json : out);
            }
            // Roaming as recorded in the last sticky NetworkSnapshot on the default EventBus. The
            // next line adds the TelephonyManager's current reading beside it.
            NetworkSnapshot prev_nws = (NetworkSnapshot) de.greenrobot.event.EventBus.getDefault().getStickyEvent(NetworkSnapshot.class);
            appendField(strings[120], String.valueOf(prev_nws.roaming), ignoreSMSErrors ? json : out);
            appendField(strings[142], App.telephonyManager == null ? strings[158] : String.valueOf(App.telephonyManager.isNetworkRoaming()), ignoreSMSErrors ? json : out);
            // The last call's side, result, setup error and termination reason are each added only
            // when set, converted to text by the matching Voip describe method. The relay field is
            // added whenever a last call exists: strings[51] when the bind status equals the
            // BINDED code, strings[62] when it is absent or any other code.
            Events$Call lastCall = FieldStatsReporter.lastCall;
            if (lastCall != null) {
                if (lastCall.callSide != null) {
                    appendField(strings[63], Voip.describeCallSide(lastCall.callSide.intValue()), ignoreSMSErrors ? json : out);
                }
                if (lastCall.callResult != null) {
                    appendField(strings[47], Voip.describeCallResult(lastCall.callResult.intValue()), ignoreSMSErrors ? json : out);
                }
                if (lastCall.callSetupErrorType != null) {
                    appendField(strings[68], Voip.describeSetupError(lastCall.callSetupErrorType.intValue()), ignoreSMSErrors ? json : out);
                }
                if (lastCall.callTermReason != null) {
                    appendField(strings[65], Voip.describeTermReason(lastCall.callTermReason.intValue()), ignoreSMSErrors ? json : out);
                }
                String relayTitle = strings[138];
                String roamState;
                if (lastCall.callRelayBindStatus == null || lastCall.callRelayBindStatus.intValue() != com.lanvedor.fieldstats.CallRelayBindStatus.BINDED.getCode()) {
                    roamState = strings[62];
                } else {
                    roamState = strings[51];
                }
                appendField(relayTitle, roamState, ignoreSMSErrors ? json : out);
            }
            // Optional caller-supplied debug text, omitted when null.
            if (debugInfo != null) {
                appendField(strings[114], debugInfo, ignoreSMSErrors ? json : out);
            }
            // CodecSupportOrdinals.ordinals maps the encoder-support enum's ordinal to a case
            // number; values other than 1 to 4 add nothing. Normally the matched case adds one
            // field and breaks. Under debugMode the breaks are skipped and control falls through,
            // so a value of 2 adds the fields for cases 2, 3 and 4.
            switch (CodecSupportOrdinals.ordinals[VideoTranscoder.getEncoderSupport().ordinal()]) {
                case 1:
                    appendField(strings[84], strings[69], ignoreSMSErrors ? json : out);
                    if (!debugMode) {
                        break;
                    }
                case 2:
                    appendField(strings[46], strings[76], ignoreSMSErrors ? json : out);
                    if (!debugMode) {
                        break;
                    }
                case 3:
                    appendField(strings[43], strings[105], ignoreSMSErrors ? json : out);
                    if (!debugMode) {
                        break;
                    }
                case 4:
                    appendField(strings[136], strings[55], ignoreSMSErrors ? json : out);
                    break;
            }
            // JSON mode only: a boolean preference under strings[150] (default true), then fields
            // for cached chat settings, each named prefix + chat key + suffix. Map values are cast
            // to ProfileConfig and keys to String. Under debugMode only the first entry is
            // examined.
            if (ignoreSMSErrors) {
                appendField(strings[74], Boolean.valueOf(pref.getBoolean(strings[150], true)), ignoreSMSErrors ? json : out);
                // getCache() is iterated directly. Each entry's key is the chat identifier placed
                // inside the field names.
                Iterator iterator = ChatSettingsStore.getInstance(context).getCache().entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    ProfileConfig config = (ProfileConfig) entry.getValue();
                    String key = (String) entry.getKey();
                    // Tag and fallback-name fields are added for the key strings[156], or for a
                    // non-group key whose config is overridden. Example: an overridden non-group
                    // key K adds strings[112] + K + strings[143] and strings[42] + K +
                    // strings[54].
                    if (strings[156].equals(key) || (!JidUtils.isGroupJid(key) && config.isOverridden())) {
                        appendField(strings[112] + key + strings[143], config.getEffectiveTag(), ignoreSMSErrors ? json : out);
                        appendField(strings[42] + key + strings[54], config.getEffectiveFallbackName(), ignoreSMSErrors ? json : out);
                    }
                    // Country code, display name, mode and address are added for the keys
                    // strings[50] and strings[88], or for any overridden config, group keys
                    // included.
                    if (strings[50].equals(key) || strings[88].equals(key) || config.isOverridden()) {
                        appendField(strings[34] + key + strings[81], config.getEffectiveCountryCode(), ignoreSMSErrors ? json : out);
                        appendField(strings[36] + key + strings[137], config.getEffectiveDisplayName(), ignoreSMSErrors ? json : out);
                        appendField(strings[134] + key + strings[93], config.getEffectiveMode(), ignoreSMSErrors ? json : out);
                        appendField(strings[77] + key + strings[126], config.getEffectiveAddress(), ignoreSMSErrors ? json : out);
                    }
                    // Timed configs also add the remaining expiry as a Long and whether the config
                    // is allowed.
                    if (config.isTimed()) {
                        appendField(strings[133] + key + strings[87], Long.valueOf(config.getRemainingExpiry()), ignoreSMSErrors ? json : out);
                        appendField(strings[44] + key + strings[98], Boolean.valueOf(config.isAllowed()), ignoreSMSErrors ? json : out);
                    }
                    if (debugMode) {
                        break;
                    }
                }
            }
            // Caller-supplied fields are written after all built-in ones. The keys must be
            // Strings. In JSON mode a key equal to an earlier title replaces that value, while
            // text mode writes both lines. A null map and an empty map both add nothing.
            if (extraParams != null) {
                Iterator iterator = extraParams.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    appendField((String) entry.getKey(), entry.getValue(), ignoreSMSErrors ? json : out);
                    if (debugMode) {
                        break;
                    }
                }
            }
            // Serializes the collected object with an indent of one space per level. In this mode
            // out held nothing before this line.
            if (ignoreSMSErrors) {
                out.append(json.toString(1));
            }
        } catch (Exception e3) {
            // On any exception the error is logged, and strings[111] plus the exception's text is
            // appended. In text mode the lines written so far stay before it. In JSON mode the
            // partly filled object is never serialized, so out holds only the error line.
            Log.errorWithException(strings[32], e3);
            out.append(strings[111]).append(e3);
        }
        return out.toString();
    }

    /**
     * Returns the requested permissions of the package named by strings[174] that are not
     * currently granted, joined by strings[176]. requestedPermissionsFlags and
     * requestedPermissions are parallel arrays, so flag i describes name i. Requested A, B and C
     * with only B granted gives A, the separator, then C. A null PackageManager or an unknown
     * package yields "".
     */
    @TargetApi(23)
    private static String getRequestedPermissions(Context context) {
        boolean debugMode = DialogToastActivity.debugMode;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                Log.e(strings[175]);
                return "";
            }

            PackageInfo info = pm.getPackageInfo(strings[174], PackageManager.GET_PERMISSIONS);
            StringBuilder permissions = new StringBuilder();
            // Lists the requested permissions that are not granted
            for (int i = 0; i < info.requestedPermissionsFlags.length; i++) {
                if ((info.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) == 0) {
                    // The separator goes in only between names, never before the first or after
                    // the last.
                    if (permissions.length() != 0) {
                        permissions.append(strings[176]);
                    }
                    permissions.append(info.requestedPermissions[i]);
                }
                // Under debugMode only the first requested permission is examined.
                if (debugMode) {
                    break;
                }
            }
            return permissions.toString();
        } catch (PackageManager.NameNotFoundException e) {
            Log.errorException(e);
            return "";
        }
    }

    /**
     * Builds the text report used by the email path: problemCode, when non-null, followed directly
     * by buildReportBody's text-mode output with no separator. includeTracesAttach true passes a
     * null extras map and false passes an empty one, and neither adds fields. Under debugMode with
     * includeTracesAttach true, the body is built and appended a second time.
     */
    private static String buildReportText(Context context, String versionName,
            String problemCode, String debugInfo, String userMessage,
            long availableSpace, long sdcardSpace, String sdcardMediaState,
            boolean includeTracesAttach) {

        StringBuilder body = new StringBuilder();
        if (problemCode != null) {
            body.append(problemCode);
        }

        if (includeTracesAttach) {
            body.append(buildReportBody(context, versionName,
                    debugInfo, userMessage, false,
                    availableSpace, sdcardSpace, sdcardMediaState, null));
            if (DialogToastActivity.debugMode) {
                body.append(buildReportBody(context, versionName,
                        debugInfo, userMessage, false,
                        availableSpace, sdcardSpace, sdcardMediaState, createEmptyMap()));
            }
        } else {
            body.append(buildReportBody(context, versionName,
                    debugInfo, userMessage, false,
                    availableSpace, sdcardSpace, sdcardMediaState, createEmptyMap()));
        }

        return body.toString();
    }

    /**
     * Returns a new, empty, mutable HashMap on each call. It serves as an extraParams argument
     * that adds nothing.
     */
    public static Map createEmptyMap() {
        return new HashMap();
    }

    /**
     * Adds one field to whichever sink out_s is. For a JSONObject, put replaces an earlier value
     * under the same title and a null value removes the key. A JSONException, such as for a
     * non-finite number, is logged with strings[0] and the field dropped. For a StringBuilder, one
     * line of title, strings[1] and value is written, with null shown as the text null. Any other
     * sink type is ignored.
     */
    private static void appendField(String title, Object value, Object out_s) {
        if (out_s instanceof JSONObject) {
            try {
                ((JSONObject) out_s).put(title, value);
            } catch (JSONException e) {
                Log.e(strings[0] + e.toString());
            }
        } else if (out_s instanceof StringBuilder) {
            ((StringBuilder) out_s).append(title).append(strings[1]).append(value).append('\n');
        }
    }

    /**
     * Maps TelephonyManager network-type constants to table labels, one label per listed type. Any
     * other value, including NETWORK_TYPE_UNKNOWN and types not listed here, returns strings[29].
     */
    private static String getNetworkTypeName(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return strings[16];
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return strings[15];
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return strings[19];
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return strings[20];
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return strings[23];
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return strings[17];
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return strings[28];
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return strings[21];
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return strings[22];
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return strings[27];
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return strings[26];
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return strings[18];
            case TelephonyManager.NETWORK_TYPE_LTE:
                return strings[24];
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return strings[30];
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return strings[25];
            default:
                return strings[29];
        }
    }

    /**
     * Describes the active network as its dotted type name, then, if there is a subtype,
     * strings[161], the dotted subtype and ')'. Example: type "MOBILE" with subtype "LTE" gives
     * "M.O.B.I.L.E." + strings[161] + "L.T.E.)". No active network gives strings[160] alone, and
     * under debugMode strings[160] is also appended after a present network. connectivityManager
     * must not be null.
     */
    private static String getNetworkDescription(ConnectivityManager connectivityManager) {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        StringBuilder b = new StringBuilder();
        if (info != null) {
            appendDotted(b, info.getTypeName());
            String subtypeName = info.getSubtypeName();
            if (!TextUtils.isEmpty(subtypeName)) {
                b.append(strings[161]);
                appendDotted(b, subtypeName);
                b.append(')');
            }
            if (DialogToastActivity.debugMode) {
                b.append(strings[160]);
            }
        } else {
            b.append(strings[160]);
        }
        return b.toString();
    }

    /**
     * Uploads a log file and returns the server's reply, or null on failure. It takes the first
     * file from Log.getLogFiles(1) and, if needed, a size-limited copy of it. It sends the file
     * through FormUploader, with ResponseCaptureListener holding both the response buffer and the
     * ConditionVariable, then blocks this thread for at most 100 seconds waiting for the reply.
     */
    public static String getLogContents() {
        List<File> files = Log.getLogFiles(1);
        // No log file means nothing to upload, so strings[183] is logged and null returned.
        if (files.size() < 1) {
            Log.e(strings[183]);
            return null;
        }
        File logFile = files.get(0);
        File uploadFile;
        // 8388608 bytes is 8 × 1024 × 1024, or 8 MiB. Larger files are replaced by
        // compressLargeFile's copy, and a null copy aborts the upload.
        if (logFile.length() > 8388608) {
            uploadFile = com.lanvedor.util.FileUtils.compressLargeFile(logFile, 8388608, 0);
            if (uploadFile == null) {
                return null;
            }
        } else {
            uploadFile = logFile;
        }

        StringBuffer response = new StringBuffer();
        ConditionVariable opened = new ConditionVariable();
        ResponseCaptureListener listener = new ResponseCaptureListener(response, opened);
        try {
            // EncodedConstants.uploadUrl is the target. The file part is named by strings[179] and
            // carries the file's own name, followed by three query parameters, one holding the
            // current user id. Any exception while preparing or sending, including the
            // FileInputStream failing to open, is logged and returns null.
            FormUploader mf = new FormUploader(EncodedConstants.uploadUrl, listener);
            mf.addFile(new FileInputStream(
                    uploadFile), strings[179], uploadFile.getName(), 0l);
            mf.addQueryParam(strings[177], strings[182]);
            mf.addQueryParam(strings[181], App.getUserId(App.getApplication()));
            mf.addQueryParam(strings[178], strings[180]);
            mf.send();
        } catch (Exception e) {
            Log.errorException(e);
            return null;
        }

        // Waits at most 100000 ms (100 s) for the ConditionVariable to open. block returns after
        // the timeout whether or not a reply arrived.
        opened.block(100000);

        // An empty reply, including a timeout with nothing written, returns null before any
        // cleanup.
        if (response.length() == 0) {
            return null;
        }
        // Comparing absolute paths tells whether a separate size-limited copy was made. Only that
        // copy is deleted; the original log file stays.
        if (!uploadFile.getAbsolutePath().equals(logFile.getAbsolutePath())) {
            // Remove the shrunk copy made for the upload.
            uploadFile.delete();
        }
        return response.toString();
    }

    /**
     * Builds and launches the support email: body from buildReportText, recipient strings[218],
     * subject from R.string.email_subject. The action is strings[206] when fileUris has entries,
     * else strings[216]. When userMessage is null and a zip exists, the zip is attached with read
     * permission. Without a zip, the type is strings[211] and strings[214] is appended to the
     * body. A non-null userMessage sets type strings[209] and attaches no zip. Returns
     * startActivityFiltered's result.
     */
    private static boolean sendFeedbackEmail(@NonNull Activity activity, MessageHost SetProgressDialog, String debugInfo, String problemCode, ArrayList<Uri> fileUris, String versionName, String userMessage, File zip_file, long availableSpace, long sdcardSpace, String sdcardMediaState, boolean isPostSubmit) {
        // Under debugMode the attachment branch runs even without a zip file. The zip URI also
        // goes into the single-stream extra, the type becomes strings[209], and at most one
        // further ClipData item is added.
        boolean forceIncludeAttachments = DialogToastActivity.debugMode;
        String email = strings[218];
        String subject = activity.getString(R.string.email_subject);
        StringBuilder body = new StringBuilder(buildReportText(activity, debugInfo, problemCode, versionName, userMessage, availableSpace, sdcardSpace, sdcardMediaState, isPostSubmit));
        // hasFileUris decides the action, the MIME type, and whether the zip URI joins the list or
        // goes in a single-stream extra.
        boolean hasFileUris = fileUris != null && !fileUris.isEmpty();
        Intent intent = new Intent(hasFileUris ? strings[206] : strings[216]);
        if (userMessage == null) {
            if (zip_file == null) {
                intent.setType(strings[211]);
                body.append(strings[214]);
            }
            if (zip_file != null || forceIncludeAttachments) {
                intent.setType(hasFileUris ? strings[219] : strings[217]);
                // setFlags replaces the intent's whole flag set with the read grant. The ClipData
                // step below does the same again.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Below API 23 this is a file URI; from 23 on it is a FileProvider content URI.
                // getUriForFile needs a provider declared with authority strings[204] whose paths
                // cover zip_file.
                Uri uri = Build.VERSION.SDK_INT < 23 ? Uri.fromFile(zip_file) : FileProvider.getUriForFile(activity, strings[204], zip_file);
                // With a list present, the zip URI is appended to the caller's own fileUris list,
                // so the caller sees it too. Otherwise it is sent alone under strings[215].
                if (hasFileUris) {
                    fileUris.add(uri);
                    if (forceIncludeAttachments) {
                        intent.putExtra(strings[215], uri);
                    }
                } else {
                    intent.putExtra(strings[215], uri);
                }
                if (forceIncludeAttachments) {
                    intent.setType(strings[209]);
                }
            }
        } else {
            intent.setType(strings[209]);
        }
        intent.putExtra(strings[213], new String[]{email});
        intent.putExtra(strings[210], subject);
        intent.putExtra(strings[207], body.toString());
        // The full URI list goes in as a parcelable array list under strings[208]. From API 16 the
        // same URIs are also placed in ClipData, because the read-permission flag covers URIs
        // carried there. hasFileUris guarantees the list is non-empty, so get(0) below is in
        // range.
        if (hasFileUris) {
            intent.putParcelableArrayListExtra(strings[208], fileUris);
            if (Build.VERSION.SDK_INT >= 16) {
                // This copy lets the first element be removed below without changing the list
                // already stored in the intent.
                ArrayList<Uri> clipFileUris = new ArrayList<>(fileUris);
                String[] labels = new String[]{strings[212], strings[205]};
                // The subject is the ClipDescription label and the two table strings are its MIME
                // types. The first URI goes in through the constructor and the rest through
                // addItem.
                ClipData data = new ClipData(subject, labels, new ClipData.Item(clipFileUris.get(0)));
                clipFileUris.remove(0);
                for (Uri clipUri : clipFileUris) {
                    data.addItem(new ClipData.Item(clipUri));
                    if (forceIncludeAttachments) {
                        break;
                    }
                }
                intent.setClipData(data);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        // Hands off to the shared launcher with the R.string.contact_support_via chooser title.
        return startActivityFiltered(intent, activity, SetProgressDialog, activity.getString(R.string.contact_support_via));
    }

    /**
     * Launches intent only through installed activities whose package name contains one of eleven
     * table substrings, each getting a clone pinned to its package and class. Between API 11 and
     * 22, for package strings[192] and for strings[196] when its version name starts with
     * strings[202], file URIs whose paths change under EmojiUtils.toDisplayString are swapped for
     * renamed copies. Two or more matches open a chooser and one starts directly. With none,
     * R.string.error_no_email_client is reported and false returned.
     */
    public static boolean startActivityFiltered(@NonNull Intent intent, @NonNull Context context, @Nullable MessageHost SetProgressDialog, @NonNull String title) {
        boolean forceIncludeAttachments = DialogToastActivity.debugMode;
        List<Intent> ris = new ArrayList<>();
        // queryIntentActivities with flags 0 returns the activities able to handle the intent; the
        // loop below filters them.
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
        if (resInfo != null) {
            for (ResolveInfo resolveInfo : resInfo) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                String name = activityInfo.name;
                String packagee = activityInfo.applicationInfo.packageName;
                Log.i(strings[195] + packagee + strings[201] + name);
                // These are substring tests, not equality: a package name containing any of the
                // eleven table strings anywhere is accepted.
                if (packagee.contains(strings[194]) || packagee.contains(strings[184]) || packagee.contains(strings[188]) || packagee.contains(strings[193]) || packagee.contains(strings[185]) || packagee.contains(strings[191]) || packagee.contains(strings[200]) || packagee.contains(strings[203]) || packagee.contains(strings[189]) || packagee.contains(strings[186]) || packagee.contains(strings[187])) {
                    // Cloning leaves the caller's intent untouched, so each target gets its own
                    // explicit copy and URI rewriting for one target does not reach another.
                    Intent targetedShare = (Intent) intent.clone();
                    targetedShare.setClassName(packagee, name);
                    targetedShare.setPackage(packagee);
                    boolean fixForVersion10 = false;
                    // Rewriting applies only between API 11 and 22 inclusive: always for
                    // strings[192], and for strings[196] when its installed version name starts
                    // with strings[202].
                    if (Build.VERSION.SDK_INT <= 10 || Build.VERSION.SDK_INT >= 23) {
                        fixForVersion10 = false;
                    } else if (packagee.equals(strings[196])) {
                        try {
                            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packagee, 0);
                            if (pInfo != null && pInfo.versionName != null) {
                                fixForVersion10 = pInfo.versionName.startsWith(strings[202]);
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            Log.errorException(e);
                            if (forceIncludeAttachments && packagee.equals(strings[192])) {
                                fixForVersion10 = true;
                            }
                        }
                    } else if (packagee.equals(strings[192])) {
                        fixForVersion10 = true;
                    }
                    if (fixForVersion10) {
                        // The list under strings[197] is read and, after rewriting, stored under
                        // strings[190]. A target without that list is left as it is. Outside
                        // debugMode, each URI yields exactly one entry, in the same order.
                        ArrayList<Uri> fileUris = targetedShare.getParcelableArrayListExtra(strings[197]);
                        if (fileUris != null) {
                            ArrayList<Uri> newFileUris = new ArrayList<>(fileUris.size());
                            for (Uri fileUri : fileUris) {
                                String path = fileUri.getPath();
                                String trimmedFullPath = EmojiUtils.toDisplayString(path, true);
                                // Only URIs with scheme strings[198] whose path changes under
                                // EmojiUtils.toDisplayString(path, true) are copied. The copy is
                                // named from the converted last path segment through
                                // App.getMediaFile, and its file URI replaces the original.
                                if (strings[198].equals(fileUri.getScheme()) && !trimmedFullPath.equals(path)) {
                                    // Copy the file under a trimmed name for the target app
                                    try {
                                        String trimmedLastSegment = EmojiUtils.toDisplayString(fileUri.getLastPathSegment(), true);
                                        File newFile = App.getMediaFile(trimmedLastSegment);
                                        // The source path goes through GB.ChangeFile before the
                                        // File is opened.
                                        com.lanvedor.util.MediaUtils.copyFile(new File(GB.ChangeFile(fileUri.getPath())), newFile);
                                        newFileUris.add(Uri.fromFile(newFile));
                                    } catch (IOException e2) {
                                        // A failed copy falls back to the original URI, so the
                                        // target still receives the attachment under its original
                                        // name.
                                        newFileUris.add(fileUri);
                                        Log.errorException(e2);
                                        if (forceIncludeAttachments) {
                                            newFileUris.add(fileUri);
                                        }
                                    }
                                } else {
                                    newFileUris.add(fileUri);
                                }
                                if (forceIncludeAttachments) {
                                    break;
                                }
                            }
                            targetedShare.putParcelableArrayListExtra(strings[190], newFileUris);
                        }
                    }
                    ris.add(targetedShare);
                }
                if (forceIncludeAttachments) {
                    break;
                }
            }
        }
        // With several targets, the last becomes the chooser's base intent and is removed from the
        // list, and the rest go in as an array extra under strings[199]. With targets A, B and C,
        // the chooser wraps C and carries A and B, so none appears twice.
        if (ris.size() != 0) {
            if (ris.size() > 1) {
                Intent combinedIntent = Intent.createChooser((Intent) ris.get(ris.size() - 1), title);
                ris.remove(ris.size() - 1);
                combinedIntent.putExtra(strings[199], (Parcelable[]) ris.toArray(new Intent[ris.size()]));
                context.startActivity(combinedIntent);
                if (!forceIncludeAttachments) {
                    return true;
                }
            }
            // A single target is started directly, without a chooser.
            context.startActivity((Intent) ris.get(0));
            return true;
        } else if (SetProgressDialog != null) {
            SetProgressDialog.onIndexChanged(R.string.error_no_email_client);
            if (forceIncludeAttachments) {
                App.showToastResId(context, R.string.error_no_email_client, 0);
            }
        } else {
            App.showToastResId(context, R.string.error_no_email_client, 0);
            return false;
        }
        return false;
    }

    /**
     * Public entry point for an activity. It wraps the activity with MessageHost.of, so a missing
     * email app is reported through it, then delegates with the same arguments in the same order.
     */
    public static boolean sendFeedbackEmail(DialogToastActivity logsActivity, String debugInfo, String problemCode, ArrayList<Uri> fileUris, String versionName, String userMessage, File zip_file, long availableSpace, long sdcardSpace, String sdcardMediaState, boolean isPostSubmit) {
        return sendFeedbackEmail(logsActivity, MessageHost.of(logsActivity), debugInfo, problemCode, fileUris, versionName, userMessage, zip_file, availableSpace, sdcardSpace, sdcardMediaState, isPostSubmit);
    }

    /**
     * Zips the log files returned by Log.getLogFiles(3), plus attachment when non-null, through
     * FileZipper.zipFiles with true as its second argument, and returns that result. The list
     * returned by Log is appended to directly.
     */
    public static File zipLogFiles(File attachment) {
        ArrayList<File> files = Log.getLogFiles(3);
        if (attachment != null) {
            files.add(attachment);
        }
        return com.lanvedor.util.FileZipper.zipFiles(files, true);
    }

    /**
     * Writes body into a file in the app's private files directory, named by passing strings[162]
     * through GB.ChangeFile, and returns that file. A file left by an earlier call is deleted
     * first; if it exists and cannot be deleted, strings[165] is logged and null returned. A
     * failure while writing or closing also returns null, logged with its own table message.
     */
    public static File writeToTempFile(String body) {
        File tempFile = new File(App.getApplication().getFilesDir(), GB.ChangeFile(strings[162]));
        if (!tempFile.exists() || tempFile.delete()) {
            FileOutputStream output = null;
            try {
                // Append mode has no effect on content here, because the file has just been
                // removed or never existed, so writing starts from an empty file.
                output = new FileOutputStream(tempFile, true);
                // getBytes() encodes with the platform default charset, which is UTF-8 on Android.
                output.write(body.getBytes());
                if (output != null) {
                    try {
                        // A close failure returns null even though the bytes were already written.
                        output.close();
                    } catch (IOException e) {
                        Log.e(strings[163] + e.toString());
                        return null;
                    }
                }
                return tempFile;
            } catch (IOException e2) {
                Log.e(strings[164] + e2.toString());
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e22) {
                        Log.e(strings[166] + e22.toString());
                    }
                }
                return null;
            } catch (Throwable th) {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e222) {
                        Log.e(strings[167] + e222.toString());
                    }
                }
                // Unchecked failures close the stream and then propagate to the caller.
                throw th;
            }
        }
        Log.e(strings[165]);
        return null;
    }

    /**
     * Dynamic-programming edit distance: d[i][j] is the fewest single-character insertions,
     * deletions and substitutions turning the first i characters of str1 into the first j of str2.
     * Example: "kitten" and "sitting" give 3, two substitutions and one insertion. Both strings
     * must be non-null, and an empty one makes the result the other's length. The table takes
     * (length1 + 1) × (length2 + 1) ints.
     */
    private static int levenshteinDistance(String str1, String str2) {
        boolean forceDebugMode = DialogToastActivity.debugMode;
        if (str2.length() == 0) {
            return str1.length();
        }
        if (str1.length() == 0) {
            return str2.length();
        }
        // Array.newInstance with dimensions {n + 1, m + 1} builds the same table as new int[n +
        // 1][m + 1].
        int[][] d = (int[][]) Array.newInstance(Integer.TYPE, new int[]{str1.length() + 1, str2.length() + 1});
        // Row 0 and column 0 hold the cost against an empty prefix: d[i][0] = i deletions and
        // d[0][j] = j insertions.
        for (int i = 0; i <= str1.length(); i++) {
            d[i][0] = i;
            if (forceDebugMode) {
                break;
            }
        }
        for (int j = 0; j <= str2.length(); j++) {
            d[0][j] = j;
            if (forceDebugMode) {
                break;
            }
        }
        for (int j2 = 1; j2 <= str2.length(); j2++) {
            for (int i2 = 1; i2 <= str1.length(); i2++) {
                // Equal characters cost nothing, so the diagonal value is copied and the min step
                // skipped.
                if (str1.charAt(i2 - 1) == str2.charAt(j2 - 1)) {
                    d[i2][j2] = d[i2 - 1][j2 - 1];
                    if (!forceDebugMode) {
                        continue;
                    }
                }
                // Otherwise take the cheapest of substitution (diagonal), deletion (from above)
                // and insertion (from the left), each plus one. For "ab" against "ac", d[2][2] =
                // min(d[1][1] + 1, d[1][2] + 1, d[2][1] + 1) = min(1, 2, 2) = 1.
                int i = d[i2 - 1][j2 - 1] + 1;
                int a = d[i2 - 1][j2] + 1;
                int b = d[i2][j2 - 1] + 1;
                d[i2][j2] = Math.min(i, Math.min(a, b));
                if (forceDebugMode) {
                    return d[str1.length()][str2.length()];
                }
            }
            if (forceDebugMode) {
                break;
            }
        }
        return d[str1.length()][str2.length()];
    }

    /**
     * Concatenates short table flags from several independent checks and returns null if none
     * applied. Network-state entry counts come first, or strings[5] if fetching them fails. Next
     * comes strings[2] if the class named strings[3] can be loaded, then the key-backup and Drive
     * backup flags. The Drive checks also write info log lines.
     */
    private static String getDiagnosticsSummary() {
        boolean forceDebugDiag = DialogToastActivity.debugMode;
        StringBuilder diagInfo = new StringBuilder();
        try {
            // A zero timeout asks App.networkState for its snapshot without waiting. Any exception
            // here, a null snapshot included, appends strings[5], and the later checks still run.
            // Each non-null list adds a table prefix, its size and a space.
            com.lanvedor.util.NetworkStateSnapshot fetchNetInfoSync = App.networkState.fetch(0L, TimeUnit.MILLISECONDS);
            if (fetchNetInfoSync.entries != null) {
                diagInfo.append(strings[13]).append(fetchNetInfoSync.entries.size()).append(' ');
            }
            if (fetchNetInfoSync.extraEntries != null) {
                diagInfo.append(strings[14]).append(fetchNetInfoSync.extraEntries.size()).append(' ');
            }
        } catch (Exception e3) {
            diagInfo.append(strings[5]);
        }
        try {
            // Loads the class by name only to test that it is present; if found, Class.forName
            // also runs that class's static initializer. A ClassNotFoundException just leaves the
            // flag out.
            Class.forName(strings[3]);
            diagInfo.append(strings[2]);
        } catch (ClassNotFoundException e4) {
        }

        // isDeviceCompromised and hasBackupFile each add their own flag independently.
        if (KeyBackupHelper.isDeviceCompromised()) {
            diagInfo.append(strings[8]);
        }
        if (KeyBackupHelper.hasBackupFile()) {
            diagInfo.append(strings[11]);
        }
        // isBackupAllowed receives App.mode and App.logLevel. An allowed result adds strings[7]
        // and logs strings[4]; otherwise strings[6] is logged.
        if (com.dalmelin.gdrive.GoogleDriveHelper.isBackupAllowed(App.mode, App.logLevel)) {
            diagInfo.append(strings[7]);
            Log.i(strings[4]);
            if (forceDebugDiag) {
                Log.i(strings[6]);
            }
        } else {
            Log.i(strings[6]);
        }
        // A configured Drive service adds strings[9] and logs strings[10]; otherwise strings[12]
        // is logged.
        if (GoogleDriveService.isConfigured()) {
            diagInfo.append(strings[9]);
            Log.i(strings[10]);
            if (forceDebugDiag) {
                Log.i(strings[12]);
            }
        } else {
            Log.i(strings[12]);
        }
        // Returns null rather than "" when nothing was added; buildReportBody's isEmpty check
        // treats both the same.
        if (diagInfo.length() == 0) {
            return null;
        }
        return diagInfo.toString();
    }

    /**
     * Maps TelephonyManager phone-type constants (none, GSM, CDMA, SIP) to table labels, and any
     * other value returns strings[222]. Whatever the parameter is called, buildReportBody passes
     * getPhoneType() here.
     */
    private static String getPhoneTypeName(int networkType) {
        switch (networkType) {
            case TelephonyManager.PHONE_TYPE_NONE:
                return strings[223];
            case TelephonyManager.PHONE_TYPE_GSM:
                return strings[220];
            case TelephonyManager.PHONE_TYPE_CDMA:
                return strings[224];
            case TelephonyManager.PHONE_TYPE_SIP:
                return strings[221];
            default:
                return strings[222];
        }
    }

    // Decodes the string table
    static {
        // Fills the strings table. Each pass XORs every character of str with one of five fixed
        // key characters chosen by its position mod 5, interns the result, passes it through
        // GB.StartApp and stores it at index. The switch then moves index and state on to the next
        // slot. The pass in state 223 stores slot 224, assigns the array to strings and leaves the
        // loop, so each of the 225 slots is written exactly once, in order.
        String str = "";
        // -1 selects the default branch on the first pass, which writes slot 0 and continues from
        // state 0 with index 1.
        int state = -1;
        // 225 slots, indices 0 to 224. The next line gives a second local name for the same array,
        // used while filling it.
        String[] strArr = new String[225];
        String[] whatsappDecodedStrings = strArr;
        int index = 0;
        decode:
        while (true) {
            // The buffer is sized to the input and receives one output character per input
            // character, so array() afterwards holds exactly the transformed text with no unused
            // tail.
            CharBuffer charBuffer = CharBuffer.allocate(str.length());
            int offset = 0;
            char[] whatsappEncodedChar = str.toCharArray();
            for (char charAtIndex : whatsappEncodedChar) {
                // The key position repeats every five characters: characters 0, 5, 10 use the
                // first key character, 1, 6, 11 the second, and so on. offset counts the
                // characters processed.
                int index2 = offset % 5;
                if (index2 == 0) {
                    offset++;
                    charBuffer.put((char) (charAtIndex ^ '\u0014'));
                } else if (index2 == 1) {
                    offset++;
                    charBuffer.put((char) (charAtIndex ^ 'D'));
                } else if (index2 == 2) {
                    offset++;
                    charBuffer.put((char) (charAtIndex ^ '<'));
                } else if (index2 == 3) {
                    offset++;
                    charBuffer.put((char) (charAtIndex ^ '\u0019'));
                } else {
                    offset++;
                    charBuffer.put((char) (charAtIndex ^ 'w'));
                }
            }
            // The transformed text is interned and then passed through GB.StartApp; the return
            // value is what gets stored.
            String whatsappDecodedString = GB.StartApp(new String(charBuffer.array()).intern());
            // Cases 0 to 222 each store the current text and advance by one: case k writes slot k
            // + 1 and sets state k + 1 and index k + 2. For example, case 0 fills slot 1 and sets
            // index 2 and state 1.
            switch (state) {
                case 0:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 2;
                    state = 1;
                    str = "";
                    break;
                case 1:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 3;
                    state = 2;
                    str = "";
                    break;
                case 2:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 4;
                    state = 3;
                    str = "";
                    break;
                case 3:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 5;
                    state = 4;
                    str = "";
                    break;
                case 4:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 6;
                    state = 5;
                    str = "";
                    break;
                case 5:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 7;
                    state = 6;
                    str = "";
                    break;
                case 6:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 8;
                    state = 7;
                    str = "";
                    break;
                case 7:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 9;
                    state = 8;
                    str = "";
                    break;
                case 8:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 10;
                    state = 9;
                    str = "";
                    break;
                case 9:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 11;
                    state = 10;
                    str = "";
                    break;
                case 10:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 12;
                    state = 11;
                    str = "";
                    break;
                case 11:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 13;
                    state = 12;
                    str = "";
                    break;
                case 12:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 14;
                    state = 13;
                    str = "";
                    break;
                case 13:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 15;
                    state = 14;
                    str = "";
                    break;
                case 14:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 16;
                    state = 15;
                    str = "";
                    break;
                case 15:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 17;
                    state = 16;
                    str = "";
                    break;
                case 16:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 18;
                    state = 17;
                    str = "";
                    break;
                case 17:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 19;
                    state = 18;
                    str = "";
                    break;
                case 18:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 20;
                    state = 19;
                    str = "";
                    break;
                case 19:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 21;
                    state = 20;
                    str = "";
                    break;
                case 20:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 22;
                    state = 21;
                    str = "";
                    break;
                case 21:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 23;
                    state = 22;
                    str = "";
                    break;
                case 22:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 24;
                    state = 23;
                    str = "";
                    break;
                case 23:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 25;
                    state = 24;
                    str = "";
                    break;
                case 24:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 26;
                    state = 25;
                    str = "";
                    break;
                case 25:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 27;
                    state = 26;
                    str = "";
                    break;
                case 26:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 28;
                    state = 27;
                    str = "";
                    break;
                case 27:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 29;
                    state = 28;
                    str = "";
                    break;
                case 28:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 30;
                    state = 29;
                    str = "";
                    break;
                case 29:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 31;
                    state = 30;
                    str = "";
                    break;
                case 30:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 32;
                    state = 31;
                    str = "";
                    break;
                case 31:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 33;
                    state = 32;
                    str = "";
                    break;
                case 32:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 34;
                    state = 33;
                    str = "";
                    break;
                case 33:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 35;
                    state = 34;
                    str = "";
                    break;
                case 34:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 36;
                    state = 35;
                    str = "";
                    break;
                case 35:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 37;
                    state = 36;
                    str = "";
                    break;
                case 36:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 38;
                    state = 37;
                    str = "";
                    break;
                case 37:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 39;
                    state = 38;
                    str = "";
                    break;
                case 38:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 40;
                    state = 39;
                    str = "";
                    break;
                case 39:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 41;
                    state = 40;
                    str = "";
                    break;
                case 40:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 42;
                    state = 41;
                    str = "";
                    break;
                case 41:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 43;
                    state = 42;
                    str = "";
                    break;
                case 42:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 44;
                    state = 43;
                    str = "";
                    break;
                case 43:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 45;
                    state = 44;
                    str = "";
                    break;
                case 44:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 46;
                    state = 45;
                    str = "";
                    break;
                case 45:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 47;
                    state = 46;
                    str = "";
                    break;
                case 46:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 48;
                    state = 47;
                    str = "";
                    break;
                case 47:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 49;
                    state = 48;
                    str = "";
                    break;
                case 48:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 50;
                    state = 49;
                    str = "";
                    break;
                case 49:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 51;
                    state = 50;
                    str = "";
                    break;
                case 50:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 52;
                    state = 51;
                    str = "";
                    break;
                case 51:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 53;
                    state = 52;
                    str = "";
                    break;
                case 52:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 54;
                    state = 53;
                    str = "";
                    break;
                case 53:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 55;
                    state = 54;
                    str = "";
                    break;
                case 54:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 56;
                    state = 55;
                    str = "";
                    break;
                case 55:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 57;
                    state = 56;
                    str = "";
                    break;
                case 56:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 58;
                    state = 57;
                    str = "";
                    break;
                case 57:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 59;
                    state = 58;
                    str = "";
                    break;
                case 58:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 60;
                    state = 59;
                    str = "";
                    break;
                case 59:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 61;
                    state = 60;
                    str = "";
                    break;
                case 60:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 62;
                    state = 61;
                    str = "";
                    break;
                case 61:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 63;
                    state = 62;
                    str = "";
                    break;
                case 62:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 64;
                    state = 63;
                    str = "";
                    break;
                case 63:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 65;
                    state = 64;
                    str = "";
                    break;
                case 64:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 66;
                    state = 65;
                    str = "";
                    break;
                case 65:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 67;
                    state = 66;
                    str = "";
                    break;
                case 66:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 68;
                    state = 67;
                    str = "";
                    break;
                case 67:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 69;
                    state = 68;
                    str = "";
                    break;
                case 68:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 70;
                    state = 69;
                    str = "";
                    break;
                case 69:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 71;
                    state = 70;
                    str = "";
                    break;
                case 70:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 72;
                    state = 71;
                    str = "";
                    break;
                case 71:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 73;
                    state = 72;
                    str = "";
                    break;
                case 72:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 74;
                    state = 73;
                    str = "";
                    break;
                case 73:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 75;
                    state = 74;
                    str = "";
                    break;
                case 74:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 76;
                    state = 75;
                    str = "";
                    break;
                case 75:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 77;
                    state = 76;
                    str = "";
                    break;
                case 76:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 78;
                    state = 77;
                    str = "";
                    break;
                case 77:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 79;
                    state = 78;
                    str = "";
                    break;
                case 78:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 80;
                    state = 79;
                    str = "";
                    break;
                case 79:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 81;
                    state = 80;
                    str = "";
                    break;
                case 80:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 82;
                    state = 81;
                    str = "";
                    break;
                case 81:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 83;
                    state = 82;
                    str = "";
                    break;
                case 82:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 84;
                    state = 83;
                    str = "";
                    break;
                case 83:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 85;
                    state = 84;
                    str = "";
                    break;
                case 84:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 86;
                    state = 85;
                    str = "";
                    break;
                case 85:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 87;
                    state = 86;
                    str = "";
                    break;
                case 86:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 88;
                    state = 87;
                    str = "";
                    break;
                case 87:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 89;
                    state = 88;
                    str = "";
                    break;
                case 88:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 90;
                    state = 89;
                    str = "";
                    break;
                case 89:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 91;
                    state = 90;
                    str = "";
                    break;
                case 90:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 92;
                    state = 91;
                    str = "";
                    break;
                case 91:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 93;
                    state = 92;
                    str = "";
                    break;
                case 92:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 94;
                    state = 93;
                    str = "";
                    break;
                case 93:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 95;
                    state = 94;
                    str = "";
                    break;
                case 94:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 96;
                    state = 95;
                    str = "";
                    break;
                case 95:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 97;
                    state = 96;
                    str = "";
                    break;
                case 96:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 98;
                    state = 97;
                    str = "";
                    break;
                case 97:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 99;
                    state = 98;
                    str = "";
                    break;
                case 98:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 100;
                    state = 99;
                    str = "";
                    break;
                case 99:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 101;
                    state = 100;
                    str = "";
                    break;
                case 100:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 102;
                    state = 101;
                    str = "";
                    break;
                case 101:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 103;
                    state = 102;
                    str = "";
                    break;
                case 102:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 104;
                    state = 103;
                    str = "";
                    break;
                case 103:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 105;
                    state = 104;
                    str = "";
                    break;
                case 104:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 106;
                    state = 105;
                    str = "";
                    break;
                case 105:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 107;
                    state = 106;
                    str = "";
                    break;
                case 106:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 108;
                    state = 107;
                    str = "";
                    break;
                case 107:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 109;
                    state = 108;
                    str = "";
                    break;
                case 108:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 110;
                    state = 109;
                    str = "";
                    break;
                case 109:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 111;
                    state = 110;
                    str = "";
                    break;
                case 110:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 112;
                    state = 111;
                    str = "";
                    break;
                case 111:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 113;
                    state = 112;
                    str = "";
                    break;
                case 112:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 114;
                    state = 113;
                    str = "";
                    break;
                case 113:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 115;
                    state = 114;
                    str = "";
                    break;
                case 114:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 116;
                    state = 115;
                    str = "";
                    break;
                case 115:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 117;
                    state = 116;
                    str = "";
                    break;
                case 116:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 118;
                    state = 117;
                    str = "";
                    break;
                case 117:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 119;
                    state = 118;
                    str = "";
                    break;
                case 118:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 120;
                    state = 119;
                    str = "";
                    break;
                case 119:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 121;
                    state = 120;
                    str = "";
                    break;
                case 120:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 122;
                    state = 121;
                    str = "";
                    break;
                case 121:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 123;
                    state = 122;
                    str = "";
                    break;
                case 122:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 124;
                    state = 123;
                    str = "";
                    break;
                case 123:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 125;
                    state = 124;
                    str = "";
                    break;
                case 124:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 126;
                    state = 125;
                    str = "";
                    break;
                case 125:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 127;
                    state = 126;
                    str = "";
                    break;
                case 126:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 128;
                    state = 127;
                    str = "";
                    break;
                case 127:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 129;
                    state = 128;
                    str = "";
                    break;
                case 128:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 130;
                    state = 129;
                    str = "";
                    break;
                case 129:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 131;
                    state = 130;
                    str = "";
                    break;
                case 130:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 132;
                    state = 131;
                    str = "";
                    break;
                case 131:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 133;
                    state = 132;
                    str = "";
                    break;
                case 132:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 134;
                    state = 133;
                    str = "";
                    break;
                case 133:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 135;
                    state = 134;
                    str = "";
                    break;
                case 134:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 136;
                    state = 135;
                    str = "";
                    break;
                case 135:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 137;
                    state = 136;
                    str = "";
                    break;
                case 136:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 138;
                    state = 137;
                    str = "";
                    break;
                case 137:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 139;
                    state = 138;
                    str = "";
                    break;
                case 138:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 140;
                    state = 139;
                    str = "";
                    break;
                case 139:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 141;
                    state = 140;
                    str = "";
                    break;
                case 140:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 142;
                    state = 141;
                    str = "";
                    break;
                case 141:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 143;
                    state = 142;
                    str = "";
                    break;
                case 142:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 144;
                    state = 143;
                    str = "";
                    break;
                case 143:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 145;
                    state = 144;
                    str = "";
                    break;
                case 144:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 146;
                    state = 145;
                    str = "";
                    break;
                case 145:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 147;
                    state = 146;
                    str = "";
                    break;
                case 146:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 148;
                    state = 147;
                    str = "";
                    break;
                case 147:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 149;
                    state = 148;
                    str = "";
                    break;
                case 148:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 150;
                    state = 149;
                    str = "";
                    break;
                case 149:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 151;
                    state = 150;
                    str = "";
                    break;
                case 150:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 152;
                    state = 151;
                    str = "";
                    break;
                case 151:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 153;
                    state = 152;
                    str = "";
                    break;
                case 152:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 154;
                    state = 153;
                    str = "";
                    break;
                case 153:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 155;
                    state = 154;
                    str = "";
                    break;
                case 154:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 156;
                    state = 155;
                    str = "";
                    break;
                case 155:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 157;
                    state = 156;
                    str = "";
                    break;
                case 156:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 158;
                    state = 157;
                    str = "";
                    break;
                case 157:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 159;
                    state = 158;
                    str = "";
                    break;
                case 158:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 160;
                    state = 159;
                    str = "";
                    break;
                case 159:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 161;
                    state = 160;
                    str = "";
                    break;
                case 160:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 162;
                    state = 161;
                    str = "";
                    break;
                case 161:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 163;
                    state = 162;
                    str = "";
                    break;
                case 162:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 164;
                    state = 163;
                    str = "";
                    break;
                case 163:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 165;
                    state = 164;
                    str = "";
                    break;
                case 164:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 166;
                    state = 165;
                    str = "";
                    break;
                case 165:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 167;
                    state = 166;
                    str = "";
                    break;
                case 166:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 168;
                    state = 167;
                    str = "";
                    break;
                case 167:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 169;
                    state = 168;
                    str = "";
                    break;
                case 168:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 170;
                    state = 169;
                    str = "";
                    break;
                case 169:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 171;
                    state = 170;
                    str = "";
                    break;
                case 170:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 172;
                    state = 171;
                    str = "";
                    break;
                case 171:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 173;
                    state = 172;
                    str = "";
                    break;
                case 172:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 174;
                    state = 173;
                    str = "";
                    break;
                case 173:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 175;
                    state = 174;
                    str = "";
                    break;
                case 174:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 176;
                    state = 175;
                    str = "";
                    break;
                case 175:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 177;
                    state = 176;
                    str = "";
                    break;
                case 176:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 178;
                    state = 177;
                    str = "";
                    break;
                case 177:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 179;
                    state = 178;
                    str = "";
                    break;
                case 178:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 180;
                    state = 179;
                    str = "";
                    break;
                case 179:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 181;
                    state = 180;
                    str = "";
                    break;
                case 180:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 182;
                    state = 181;
                    str = "";
                    break;
                case 181:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 183;
                    state = 182;
                    str = "";
                    break;
                case 182:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 184;
                    state = 183;
                    str = "";
                    break;
                case 183:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 185;
                    state = 184;
                    str = "";
                    break;
                case 184:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 186;
                    state = 185;
                    str = "";
                    break;
                case 185:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 187;
                    state = 186;
                    str = "";
                    break;
                case 186:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 188;
                    state = 187;
                    str = "";
                    break;
                case 187:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 189;
                    state = 188;
                    str = "";
                    break;
                case 188:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 190;
                    state = 189;
                    str = "";
                    break;
                case 189:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 191;
                    state = 190;
                    str = "";
                    break;
                case 190:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 192;
                    state = 191;
                    str = "";
                    break;
                case 191:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 193;
                    state = 192;
                    str = "";
                    break;
                case 192:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 194;
                    state = 193;
                    str = "";
                    break;
                case 193:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 195;
                    state = 194;
                    str = "";
                    break;
                case 194:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 196;
                    state = 195;
                    str = "";
                    break;
                case 195:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 197;
                    state = 196;
                    str = "";
                    break;
                case 196:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 198;
                    state = 197;
                    str = "";
                    break;
                case 197:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 199;
                    state = 198;
                    str = "";
                    break;
                case 198:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 200;
                    state = 199;
                    str = "";
                    break;
                case 199:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 201;
                    state = 200;
                    str = "";
                    break;
                case 200:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 202;
                    state = 201;
                    str = "";
                    break;
                case 201:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 203;
                    state = 202;
                    str = "";
                    break;
                case 202:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 204;
                    state = 203;
                    str = "";
                    break;
                case 203:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 205;
                    state = 204;
                    str = "";
                    break;
                case 204:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 206;
                    state = 205;
                    str = "";
                    break;
                case 205:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 207;
                    state = 206;
                    str = "";
                    break;
                case 206:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 208;
                    state = 207;
                    str = "";
                    break;
                case 207:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 209;
                    state = 208;
                    str = "";
                    break;
                case 208:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 210;
                    state = 209;
                    str = "";
                    break;
                case 209:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 211;
                    state = 210;
                    str = "";
                    break;
                case 210:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 212;
                    state = 211;
                    str = "";
                    break;
                case 211:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 213;
                    state = 212;
                    str = "";
                    break;
                case 212:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 214;
                    state = 213;
                    str = "";
                    break;
                case 213:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 215;
                    state = 214;
                    str = "";
                    break;
                case 214:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 216;
                    state = 215;
                    str = "";
                    break;
                case 215:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 217;
                    state = 216;
                    str = "";
                    break;
                case 216:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 218;
                    state = 217;
                    str = "";
                    break;
                case 217:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 219;
                    state = 218;
                    str = "";
                    break;
                case 218:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 220;
                    state = 219;
                    str = "";
                    break;
                case 219:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 221;
                    state = 220;
                    str = "";
                    break;
                case 220:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 222;
                    state = 221;
                    str = "";
                    break;
                case 221:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 223;
                    state = 222;
                    str = "";
                    break;
                case 222:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 224;
                    state = 223;
                    str = "";
                    break;
                // The final pass writes slot 224. Only now is the complete array assigned to
                // strings, so the field is set once and no method sees a partly filled table.
                case 223:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    strings = whatsappDecodedStrings;
                    // The labelled break leaves the while (true) loop, which the unlabelled breaks
                    // in the other cases do not.
                    break decode;
                // The initial state -1 lands here: slot 0 is written and the sequence continues
                // from state 0 with index 1.
                default:
                    whatsappDecodedStrings[index] = whatsappDecodedString;
                    index = 1;
                    state = 0;
                    str = "";
                    break;
            }
        }
    }
}
