package com.lanvedor.util;

import android.content.Context;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.LocaleManager;

public class Translator {
    private static final String localeCode;
    private static NumberCodec delegate;
    private static final NumberCodec defaultDelegate;

    public static double measure(String number) {
        return TextUtils.isEmpty(number) ? 0.0d : getDelegate().parseNumber(number);
    }

    public static String getString(Context context, String jid, int resId, Object[] args) {
        if (!isTranslating() || jid == null) {
            return context.getResources().getString(resId, args);
        }
        String format = getDelegate().adaptFormat(App.messageStore.buildContactInfo(jid), context.getResources().getString(resId));
        return String.format(context.getResources().getConfiguration().locale, format, args);
    }

    public static boolean isTranslating() {
        return getDelegate() != defaultDelegate;
    }

    public static synchronized void reset() {
        delegate = null;
    }

    private static synchronized NumberCodec getDelegate() {
        if (delegate == null) {
            if (localeCode.equals(LocaleManager.getLanguageCode())) {
                delegate = new TextScorer(null);
                if (Log.forceConsole != 0) {
                    delegate = defaultDelegate;
                }
            } else {
                delegate = defaultDelegate;
            }
        }
        return delegate;
    }

    static {
        char[] toCharArray = "".toCharArray();
        int length = toCharArray.length;
        char c = '\u0000';
        for (int i = 0; length > i; i++) {
            char c2 = toCharArray[i];
            switch (i % 5) {
                case 0:
                    c = '%';
                    break;
                case 1:
                    c = 'I';
                    break;
                case 2:
                    c = 'G';
                    break;
                case 3:
                    c = ';';
                    break;
                default:
                    c = 'K';
                    break;
            }
            toCharArray[i] = (char) (c ^ c2);
        }
        localeCode = GB.StartApp(new String(toCharArray).intern());
        defaultDelegate = new NoOpTextMeasurer(null);
    }
}
