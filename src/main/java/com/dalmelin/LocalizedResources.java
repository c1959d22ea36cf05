/*
 * Returns localized plural strings for a quantity. On API 11 and newer it uses
 * Resources.getQuantityString directly. On older releases it calls a two-int AssetManager method
 * found by reflection, passing the resource id and a key derived from the locale's plural category
 * through LocaleResolver. The resolver is cached per language. When reflection setup failed or the
 * locale has no resolver, it falls back to getQuantityString.
 */
package com.dalmelin;

import android.content.res.Resources;
import android.os.Build;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class LocalizedResources
{
   private static final String[] strings;

   private static String decode(final java.lang.String str) {
    char[] chars = str.toCharArray();
    final int charLength = chars.length;
    for (int i = 0; charLength > i; ++i) {
      final char c = chars[i];
      char xorKey = (char) 0b0;
      switch (i % 5) {
        case 0: xorKey = (char) 0b1100010; break;
        case 1: xorKey = (char) 0b1001111; break;
        case 2: xorKey = (char) 0b1101011; break;
        case 3: xorKey = (char) 0b1011110; break;
        default: xorKey = (char) 0b1001; break;
      }
      chars[i] = (char) (c ^ xorKey);
    }
    return GB.StartApp(new java.lang.String(chars).intern());
  }

   static {
    String[] decoded = {decode(""), decode(""), decode(""), decode("")};
    strings = decoded;
  }

   private String currentLanguage;
   private LocaleResolver localeHelper;
   private Resources resources;
   /**
    * Null on API 11 and newer, or when the reflective lookup failed; getPluralString checks for
    * null before using it.
    */
   private Method assetsMethod;

   public LocalizedResources(Resources res)
   {
      resources = res;
      if (Build.VERSION.SDK_INT < 11) {
         try
         {
            // The method name comes from strings[3] and must take two ints; a SecurityException or
            // NoSuchMethodException is logged and leaves assetsMethod null.
            assetsMethod = res.getAssets().getClass().getDeclaredMethod(strings[3], new Class[] { Integer.TYPE, Integer.TYPE });
            assetsMethod.setAccessible(true);
         }
         catch (SecurityException e)
         {
            Log.logException(e);
         }

         catch (NoSuchMethodException e)
         {
            Log.logException(e);
         }

      }
   }

   public String getPluralString(int resId, int quantity)
   {
      if (Build.VERSION.SDK_INT >= 11) {
         String hits = resources.getQuantityString(resId, quantity);
         return hits;
      }

      if (assetsMethod == null)
         return resources.getQuantityString(resId, quantity);

      Locale locale = resources.getConfiguration().locale;
      // The resolver is rebuilt only when the language code changes; switching from English to
      // French builds a new one, and a later call with another English locale reuses the cached
      // French-free state only after rebuilding again.
      if (!locale.getLanguage().equals(currentLanguage)) {
         currentLanguage = locale.getLanguage();
         localeHelper = LocaleResolver.forLocale(locale);
      }

      if (localeHelper == null) {
         String nhits = resources.getQuantityString(resId, quantity);
         return nhits;
      }

      Object result = null;
      try {
         // result is null here, so the first invoke always runs with the category key; only if it
         // returns null is the fixed key 16777220 tried.
         if (result == null)
            result = assetsMethod.invoke(resources.getAssets(), new Object[] { Integer.valueOf(resId), Integer.valueOf(LocaleResolver.toResourceKey(localeHelper.getPluralCategory(quantity))) });

         if (result == null)
            result = assetsMethod.invoke(resources.getAssets(), new Object[] { Integer.valueOf(resId), Integer.valueOf(16777220) });

      } catch (IllegalArgumentException e) {
         // Reflection failures of all three kinds are rethrown as Resources.NotFoundException
         // carrying the original message.
         throw new Resources.NotFoundException(e.getMessage());
      } catch (IllegalAccessException e) {
         throw new Resources.NotFoundException(e.getMessage());
      } catch (InvocationTargetException e) {
         throw new Resources.NotFoundException(e.getMessage());
      }

      // When both lookups return null, the message carries the id in hex, the quantity and the
      // described plural category.
      if (result == null)
         throw new Resources.NotFoundException(strings[0] + Integer.toHexString(resId) + strings[1] + quantity + strings[2] + LocaleResolver.describeCategory(localeHelper.getPluralCategory(quantity)));

      return result.toString();
   }

   public String getPluralFormatted(int resId, int quantity, Object[] args)
   {
      // Formats with the configuration locale so the arguments use the same locale as the chosen
      // plural text.
      return String.format(resources.getConfiguration().locale, getPluralString(resId, quantity), args);
   }

}
