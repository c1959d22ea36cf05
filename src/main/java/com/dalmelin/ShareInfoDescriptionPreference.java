/*
 * Row under the opt-in checkbox that shows a description formatted from a string resource and
 * rendered as HTML with clickable links. onCreateView builds the format argument from two
 * lookupStrings parts and the current language and country codes from LocaleManager. It then
 * formats that argument into the resource through the owning SettingsAccount.
 */
package com.dalmelin;

import android.content.Context;
import android.preference.Preference;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gb.atnfas.GB;

class ShareInfoDescriptionPreference
        extends Preference {
    /**
     * Two parts, read at index 0 and 1 around the locale codes in onCreateView.
     */
    private static final String[] lookupStrings;

    final SettingsAccount account;

    // Decodes the link parts used in the description.
    static {
        String[] strings = new String[2];
        String encoded = "";
        int state = -1;
        String[] result = strings;
        int index = 0;
        // Each pass XORs the characters with a key picked by position modulo 5 and passes them
        // through GB.StartApp. State -1 stores slot 0, and state 0 stores slot 1, publishes the
        // array to lookupStrings and breaks out.
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 42;
                        break;
                    case 1:
                        key = 3;
                        break;
                    case 2:
                        key = 36;
                        break;
                    case 3:
                        key = 25;
                        break;
                    default:
                        key = 92;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    strings[index] = decoded;
                    lookupStrings = result;
                    break;
                default:
                    strings[index] = decoded;
                    index = 1;
                    strings = result;
                    encoded = "";
                    state = 0;
                    continue;
            }
            break;
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        // There is no null check: the layout set on this row must contain R.id.description, and
        // SettingsAccount sets it through setLayoutResource(R.layout.settings_description).
        TextView textview = (TextView) view.findViewById(R.id.description);
        textview.setLinksClickable(true);
        textview.setMovementMethod(LinkMovementMethod.getInstance());
        // Built in order as part 0, language code, country code, then part 1; the result is the
        // single format argument of the description string.
        String s = lookupStrings[0];
        s = s + LocaleManager.getLanguageCode();
        s = s + "";
        s = s + LocaleManager.getCountryCode();
        s = s + lookupStrings[1];
        // Html.fromHtml turns markup in the formatted text into spans, which the
        // LinkMovementMethod set above makes tappable.
        textview.setText(Html.fromHtml(account.getString(
                R.string.tos_settings_share_account_info_description, new Object[]{s}
        )));
        return view;
    }

    ShareInfoDescriptionPreference(SettingsAccount settingsAccount, Context context) {
        super(context);
        account = settingsAccount;
    }
}
