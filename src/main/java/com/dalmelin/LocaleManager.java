/*
 * Manages the app's chosen display language: it stores a language code in shared preferences,
 * tracks the resulting Locale in static state and pushes it into the application Resources
 * configuration. loadSavedLanguage restores a stored choice, setLanguage changes it, refreshLocale
 * reapplies it while a custom language is active, and getLanguageOptions builds parallel name and
 * code arrays for a picker. The strings table decoded in the static initializer supplies the
 * preference names, keys, patterns, fallbacks and log text.
 */
package com.dalmelin;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public class LocaleManager
{

    /**
     * Decoded text read by fixed index; each method uses its own slots, so reordering the
     * initializer array changes what every call reads.
     */
    private static final String strings[];
    /**
     * The locale that applyLocale pushes into Resources; it starts as the JVM default and changes
     * only in setLanguage and loadSavedLanguage.
     */
    private static Locale currentLocale;
    /**
     * True while a chosen language is in force; refreshLocale reapplies the locale only then.
     */
    private static boolean customLocaleSet;
    /**
     * Language codes that setLanguage accepts; getLanguageOptions lists them in this order after
     * the default entry.
     */
    private static final String supportedLanguages[];

    static 
    {
        String[] ss = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        // Every entry is decoded before the array is assigned to the final field.
        for (int n = 0; n < ss.length; n++)
            ss[n] = decode(ss[n]);
        strings = ss;
        currentLocale = Locale.getDefault();
        customLocaleSet = false;

        ss = new String[] {
            "", "", "", "", "", "", "", "", "", ""
        };
        for (int n = 0; n < ss.length; n++)
            ss[n] = decode(ss[n]);
        supportedLanguages = ss;
    }

    // XOR-decodes an obfuscated string and passes it through GB.StartApp
    private static String decode(String key)
    {
        // The mask repeats every five characters, so character j uses mask index j mod 5; for
        // example j = 7 uses mask index 2.
        char[] charArray = key.toCharArray();
        for (int j=0;(j<charArray.length);j++)
        	charArray[j] = (char)(((int)charArray[j]) ^ ((int)"g\3\25\33\34".charAt(j%5)));
        return GB.StartApp(new String(charArray).intern());
    }

    public LocaleManager()
    {
    }

    /**
     * Returns the current locale's language if it matches the pattern in strings[1]; otherwise
     * logs it and falls back to strings[0].
     */
    public static String getLanguageCode()
    {
        String code = getCurrentLocale().getLanguage();
        // Null is checked first because Pattern.matches throws on a null input.
        if(code == null || !Pattern.matches(strings[1], code))
        {
            Log.i(new StringBuilder().append(strings[2]).append(code).toString());
            code = strings[0];
        }
        return code;
    }

    /**
     * Stores s when it is supported and otherwise removes the stored entry, then updates
     * currentLocale and Resources only if the preference commit succeeds.
     */
    public static void setLanguage(String s)
    {
        boolean debug = DialogToastActivity.debugMode;
        SharedPreferences.Editor editor = App.getApplication().getSharedPreferences(strings[15], 0).edit();
        boolean result = isSupportedLanguage(s);
        Log.i(new StringBuilder().append(strings[19]).append(TextUtils.isEmpty(s) ? strings[22] : s).toString());
        String key;
        if(result)
        {
            key = strings[21];
            editor.putString(key, s);
            if(debug)
            {
                key = strings[16];
                editor.remove(key);
            }
        } else
        {
            key = strings[16];
            editor.remove(key);
        }
        // commit writes synchronously and returns false on failure; the in-memory locale then
        // stays unchanged and only the closing log line runs.
        if(editor.commit())
        {
            customLocaleSet = result;
            Locale newLocale;
            if(customLocaleSet)
            {
                // strings[20] supplies the country, so the new Locale pairs s with that fixed
                // country.
                newLocale = new Locale(s, strings[20]);
                currentLocale = newLocale;
                if(debug)
                    currentLocale = Locale.getDefault();
            } else
            {
                newLocale = Locale.getDefault();
                currentLocale = newLocale;
            }
            Log.i(new StringBuilder().append(strings[17]).append(currentLocale.getDisplayLanguage(Locale.US)).toString());
            applyLocale();
            // Outside debug mode a successful commit returns here, so the closing log line runs
            // only on the failure path.
            if(!debug)
                return;
        }
        Log.i(strings[18]);
    }

    /**
     * Writes currentLocale into the Resources configuration, calling updateConfiguration only when
     * the configured locale differs.
     */
    private static void applyLocale()
    {
        Resources resources = App.getApplication().getResources();
        if(!resources.getConfiguration().locale.equals(currentLocale))
        {
            Configuration configuration = resources.getConfiguration();
            configuration.locale = currentLocale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /**
     * Exact, case-sensitive match against supportedLanguages; null or empty input is never
     * supported.
     */
    private static boolean isSupportedLanguage(String s)
    {
        boolean flag = false;
        boolean flag1 = DialogToastActivity.debugMode;

        String supportedLanguage;
        String as[];
        int i;
        int j;
	
        if(!TextUtils.isEmpty(s))
        {
            j = (as = supportedLanguages).length;
            for(i = 0; i < j; i++)
            {
                supportedLanguage = as[i];
                if(supportedLanguage.equals(s))
                    return true;
                // In debug mode only the first entry is compared.
                if(flag1)
                    break;
            }
        } else
        {
            flag = false;
        }
        return flag;
        
    }

    /**
     * An absent or empty stored value leaves the locale untouched; otherwise the stored code, with
     * the strings[8] country, becomes currentLocale and is applied.
     */
    public static void loadSavedLanguage()
    {
        String savedLanguage = App.getApplication().getSharedPreferences(strings[10], 0).getString(strings[11], null);
        if(TextUtils.isEmpty(savedLanguage))
        {
            Log.i(strings[9]);
        } else
        {
            Log.i(new StringBuilder().append(strings[7]).append(savedLanguage).toString());
            currentLocale = new Locale(savedLanguage, strings[8]);
            customLocaleSet = true;
            applyLocale();
        }
    }

    /**
     * Same shape as getLanguageCode: the country must match the pattern in strings[12], or it is
     * logged and replaced by strings[14].
     */
    public static String getCountryCode()
    {
        String country = getCurrentLocale().getCountry();
        if(country == null || !Pattern.matches(strings[12], country))
        {
            Log.i(new StringBuilder().append(strings[13]).append(country).toString());
            country = strings[14];
        }
        return country;
    }

    /**
     * Builds parallel arrays of display names and language codes with the device default at index
     * 0, so index i names the same language in both arrays.
     */
    @NonNull
    public static Pair getLanguageOptions()
    {
        boolean debugMode = DialogToastActivity.debugMode;
        ArrayList languageList = new ArrayList();
        ArrayList codeList = new ArrayList();
        Locale defaultLocale = Locale.getDefault();
        languageList.add(new StringBuilder().append(App.getApplication().getResources().getString(R.string.device_default_language)).append(strings[5]).append(defaultLocale.getDisplayLanguage(defaultLocale)).append("").toString());
        codeList.add(defaultLocale.getLanguage());

        int count = supportedLanguages.length;
        for(int i = 0; i < count; i++)
        {
            String language = supportedLanguages[i];
            // The language equal to strings[3] gets country strings[4]; every other language, and
            // every language in debug mode, gets strings[6].
            Locale languageLocale = new Locale(language, strings[3].equals(language) ? (debugMode ? strings[6] : strings[4]) : strings[6]);
            // A supported language whose locale equals the device default is skipped, since index
            // 0 already offers it.
            if(!languageLocale.equals(defaultLocale) || debugMode)
            {
                languageList.add(languageLocale.getDisplayLanguage(languageLocale));
                codeList.add(languageLocale.getLanguage());
            }
            if(debugMode)
                break;
        }
        
        return Pair.create(languageList.toArray(new String[languageList.size()]), codeList.toArray(new String[codeList.size()]));
       
    }

    /**
     * Reads the live Resources configuration rather than currentLocale, so it shows what was last
     * applied; when that has no locale it uses the JVM default.
     */
    public static Locale getCurrentLocale()
    {
        Locale systemLocale = App.getApplication().getResources().getConfiguration().locale;
        if(systemLocale == null)
            systemLocale = Locale.getDefault();
        return systemLocale;
    }

    /**
     * Reapplies the chosen locale over any other configuration change, and does nothing while the
     * device default is in use.
     */
    public static void refreshLocale()
    {
        if(customLocaleSet)
            applyLocale();
    }
}
