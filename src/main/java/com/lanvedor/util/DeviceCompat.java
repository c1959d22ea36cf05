/*
 * Runs a reflective, manufacturer-specific call on a narrow range of Android versions and offers
 * two plain SDK-level checks. applyWorkaround takes its manufacturer, class and method names from
 * the strings table built at class load.
 */
package com.lanvedor.util;

import android.content.Context;
import android.os.Build;

import com.gb.atnfas.GB;
import com.dalmelin.App;

import java.lang.reflect.Method;

public class DeviceCompat {
   private static final String[] strings = new String[]{decode(""), decode(""), decode(""), decode("")};

   // XOR-decodes an embedded string and passes it through GB.StartApp.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for(int i = 0; chars.length > i; i++) {
         int key;
         switch(i % 5) {
         case 0:
            key = 27;
            break;
         case 1:
            key = 95;
            break;
         case 2:
            key = 54;
            break;
         case 3:
            key = 71;
            break;
         default:
            key = 96;
         }

         chars[i] = (char)(key ^ chars[i]);
      }

      return GB.StartApp(new String(chars).intern());
   }

   public static void applyWorkaround(Context context) {
      try {
         // Any other manufacturer, compared case-insensitively, leaves the method without effect.
         if(!strings[1].equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
         }

         if(Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT <= 22) {
            try {
               // Looks up a static method taking one Context; any reflection or invocation
               // exception is caught here rather than reaching the caller.
               Method method = Class.forName(strings[0]).getDeclaredMethod(strings[2], new Class[]{Context.class});
               method.setAccessible(true);
               method.invoke(null, new Object[]{context});
               return;
            } catch (Exception e) {
               if(Log.forceConsole == 0) {
                  return;
               }
            }
         }

         // Above API 22 the call is not attempted; at debug level 3 or higher the method fails
         // fast with an AssertionError instead of returning quietly.
         if(Build.VERSION.SDK_INT > 22 && App.debugLevel >= 3) {
            AssertionError error = new AssertionError(strings[3]);
            throw error;
         }
      } catch (Exception e) {
         throw e;
      }
   }

   public static boolean isApi15() {
      return Build.VERSION.SDK_INT == 15;
   }

   public static boolean isBelowHoneycomb() {
      boolean below;
      if(Build.VERSION.SDK_INT < 11) {
         below = true;
      } else {
         below = false;
      }

      return below;
   }
}
