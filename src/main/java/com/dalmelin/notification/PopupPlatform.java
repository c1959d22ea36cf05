/*
 * Abstract base for handlers that receive a numeric level, with one process-wide instance chosen
 * lazily by detect. detect first checks the device manufacturer, then resolves the activities that
 * answer a fixed intent and category, and takes the first handler in handlers whose
 * getSupportedPackages lists a resolved package. When nothing matches it falls back to a
 * LegacyNotifier. The choice is cached in the static instance, so later calls skip the query, and
 * isUsable separates the fallback from a real handler.
 */
package com.dalmelin.notification;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.lanvedor.util.Log;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public abstract class PopupPlatform {
   /**
    * When true, detect stays in the query after a manufacturer match and checks only the first
    * handler against the first resolved package.
    */
   public static boolean enabled;
   /**
    * Cached result of detect; once it is set, every later call returns it regardless of the
    * Context passed.
    */
   private static PopupPlatform instance;
   private static final String[] strings;
   /**
    * Chosen when no handler matches; isUsable reports false for it.
    */
   private static final PopupPlatform fallback;
   /**
    * Scanned in this order, so an earlier entry wins when several list the same package.
    */
   private static final PopupPlatform[] handlers;

   // Decodes the string table, then builds the known handlers.
   static {
      String[] encoded = {"", "", "", "", "", "", "", "", ""};
      String[] decoded = new String[9];
      for(int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for(int pos = 0; pos < chars.length; pos++) {
            int key;
            switch(pos % 5) {
            case 0:
               key = 117;
               break;
            case 1:
               key = 72;
               break;
            case 2:
               key = 28;
               break;
            case 3:
               key = 65;
               break;
            default:
               key = 33;
            }

            chars[pos] = (char)(key ^ chars[pos]);
         }

         decoded[index] = GB.StartApp(new String(chars).intern());
      }

      strings = decoded;
      fallback = new LegacyNotifier(null);
      handlers = new PopupPlatform[]{new ReflectionNotifier(), new ContentProviderBadgeNotifier(), new BroadcastBadger(), new FeatureVersionBadger(), new BroadcastNotifier(), new ProviderBadger()};
   }

   public static PopupPlatform detect(Context context) {
      boolean bypass = enabled;
      if(instance != null) {
         return instance;
      }

      resolve: {
         // A manufacturer match picks ReflectionNotifier and skips the package query unless
         // enabled is set.
         if(Build.MANUFACTURER.equalsIgnoreCase(strings[5])) {
            instance = new ReflectionNotifier();
            if(!bypass) {
               break resolve;
            }
         }

         try {
            Intent intent = new Intent(strings[6]);
            intent.addCategory(strings[2]);
            // 65536 is PackageManager.MATCH_DEFAULT_ONLY, so only activities that accept the
            // default category are listed.
            List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 65536);
            if(activities == null) {
               Log.e(strings[0]);
            } else {
               Iterator iterator = activities.iterator();
               // Picks the first handler that supports one of the resolved packages.
               while(iterator.hasNext()) {
                  String packageName = ((ResolveInfo)iterator.next()).activityInfo.packageName;
                  Log.i(strings[7] + packageName);
                  PopupPlatform[] candidates = handlers;
                  int length = candidates.length;
                  int i = 0;
                  while(i < length) {
                     PopupPlatform candidate = candidates[i];
                     // The first handler listing this package is taken; if the second and fourth
                     // entries both list it, the second is kept.
                     if(candidate.getSupportedPackages().contains(packageName)) {
                        instance = candidate;
                        if(!bypass) {
                           break;
                        }
                     }

                     i++;
                     if(bypass) {
                        break;
                     }
                  }

                  // Stops at the first package that found a handler, or after one package when
                  // bypass is set.
                  if(instance != null && !bypass || bypass) {
                     break;
                  }
               }

               if(bypass) {
                  Log.e(strings[0]);
               }
            }
         } catch (Exception e) {
            // Any failure during the query is logged and leaves instance unchanged, so the
            // fallback check below still runs.
            Log.e(strings[4] + e.getMessage());
         }

         // Neither a manufacturer match nor a package match: use the fallback.
         if(instance == null) {
            Log.i(strings[1]);
            instance = fallback;
         }
      }

      // Logs the chosen handler's index in handlers, or -1 when the instance is not one of the
      // array's entries.
      Log.i(strings[3] + Arrays.asList(handlers).indexOf(instance));
      return instance;
   }

   /**
    * False for null and for the fallback, true for any other handler.
    */
   public static boolean isUsable(PopupPlatform platform) {
      boolean usable;
      if(platform != null && platform != fallback) {
         usable = true;
      } else {
         usable = false;
      }

      return usable;
   }

   String getAppPackage() {
      return App.getApplication().getPackageName();
   }

   /**
    * Package names this handler serves; detect compares them with the packages of the resolved
    * activities.
    */
   public abstract List getSupportedPackages();

   String getName() {
      return strings[8];
   }

   Context getContext() {
      return App.getApplication();
   }

   /**
    * Each handler applies the given level in its own way.
    */
   public abstract void setLevel(int level);
}
