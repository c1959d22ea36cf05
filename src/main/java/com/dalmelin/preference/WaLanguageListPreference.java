/*
 * List preference whose choices come from LocaleManager.getLanguageOptions() when loadLanguages()
 * is called. The pair's first array supplies the display labels and the second the stored values.
 */
package com.dalmelin.preference;

import android.content.Context;
import android.support.v4.util.Pair;
import android.util.AttributeSet;

import com.dalmelin.LocaleManager;

public class WaLanguageListPreference extends WaListPreference {
    public WaLanguageListPreference(Context context) {
        super(context);
    }

    public WaLanguageListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadLanguages() {
        Pair languageOptions = LocaleManager.getLanguageOptions();
        setEntries((CharSequence[]) languageOptions.first);
        setEntryValues((CharSequence[]) languageOptions.second);
    }
}
