/*
 * A ringtone preference that styles its title through WaPreference, adds extras to the picker
 * intent, and can restore a ringtone from a URI string set by the caller. The static block fills
 * decodedStrings once when the class loads. onPrepareRingtonePickerIntent then uses those strings
 * as extra keys and as a manufacturer name.
 */
package com.dalmelin.preference;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.RingtonePreference;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.gb.atnfas.GB;

public class WaRingtonePreference extends RingtonePreference {

    /**
     * Entries 0 and 1 serve as intent extra keys, and entry 2 is compared with Build.MANUFACTURER.
     */
    private static final String[] decodedStrings;

    static {
        String[] strings = new String[3];
        strings[0] = decode("");
        strings[2] = decode("");
        strings[1] = decode("");
        decodedStrings = strings;
    }

    /**
     * When this is non-empty, onRestoreRingtone returns it instead of the stored value.
     */
    String ringtoneUri;

    // XOR-decodes the given text with a repeating five-value key and passes it through GB.StartApp
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key repeats every five characters, so characters 0 and 5 share key 11.
            switch (index % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return GB.StartApp(new String(chars).intern());
    }

    public WaRingtonePreference(Context context) {
        super(context);
    }

    public WaRingtonePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaRingtonePreference(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRingtoneUri(String ringtoneUri) {
        this.ringtoneUri = ringtoneUri;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        return WaPreference.tintTitle(WaPreference
                .fixTitleWidth(super.onCreateView(parent)));
    }

    @Override
    protected void onPrepareRingtonePickerIntent(Intent intent) {
        super.onPrepareRingtonePickerIntent(intent);
        // The default notification URI is added only when show-default is on and both bit 0x1 and
        // bit 0x2 of the ringtone type are set.
        if ((getShowDefault()) && ((0x1 & getRingtoneType()) != 0)
                && ((0x2 & getRingtoneType()) != 0))
            intent.putExtra(decodedStrings[0],
                    Settings.System.DEFAULT_NOTIFICATION_URI);
        if (Build.MANUFACTURER.equalsIgnoreCase(decodedStrings[2]))
            intent.putExtra(decodedStrings[1], 2);
    }

    @Override
    protected Uri onRestoreRingtone() {
        // A null or empty URI falls back to the superclass's restored ringtone.
        if (TextUtils.isEmpty(ringtoneUri))
            return super.onRestoreRingtone();
        return Uri.parse(ringtoneUri);
    }
}
