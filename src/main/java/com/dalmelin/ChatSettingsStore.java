/*
 * Stores per-chat settings in a SQLite table and keeps a concurrent in-memory map from jid to
 * ProfileConfig in front of it, all behind a lazily created singleton. Every read goes through
 * getChatSettings, which loads a row once and caches the resulting mutable object. The setters
 * change that cached object and write to the database only when the value actually differs. Writes
 * use an update-then-insert pattern keyed by jid. A corrupt database is logged and deleted, the
 * cache is cleared and the singleton reset, and then the error is rethrown. A one-time migration,
 * reached through a static bridge, copies mutes and default tones from SharedPreferences into the
 * table.
 */
package com.dalmelin;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.provider.Settings;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;
import com.lanvedor.util.Stopwatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Instances are created only through getInstance, because the constructor is private.
 */
public class ChatSettingsStore {
   /**
    * Holds column names, table names, selections, preference keys and log text, looked up by
    * position. The static initializer fills it once, so every index used below must be less than
    * 116.
    */
   private static final String[] strings;
   /**
    * Monitor used by getInstance's double-checked creation. It is assigned at the end of the
    * static initializer, together with strings.
    */
   private static final Object lock;
   /**
    * Maps a jid to the ProfileConfig loaded for it. Entries are shared mutable objects, so a
    * change made by any setter is seen by every later reader without a reload. Because
    * ConcurrentHashMap rejects null keys, a null jid passed to getChatSettings throws.
    */
   private final Map cache = new ConcurrentHashMap();
   private Context context;
   private DatabaseRecoveryHelper dbHelper;
   /**
    * close sets this to null, so the next getInstance call builds a new store and a new database
    * helper.
    */
   private static ChatSettingsStore instance;

   /**
    * Receives the application context from getInstance and creates the database helper
    * immediately.
    */
   private ChatSettingsStore(Context context) {
      this.context = context;
      this.dbHelper = new DatabaseRecoveryHelper(context);
   }

   /**
    * Builds the store on first use with the application context, so the singleton never holds an
    * Activity. The second null check inside the lock stops two racing threads from both
    * constructing it. The startup task is queued only by the thread that actually creates the
    * instance, so it runs once per created instance, including again after close resets it.
    */
   public static ChatSettingsStore getInstance(Context context) {
      if (instance == null) {
         synchronized(lock) {
            if (instance == null) {
               instance = new ChatSettingsStore(context.getApplicationContext());
               AsyncExecutors.execute(new StartupRunnable());
            }
         }
      }

      return instance;
   }

   /**
    * Writes seven columns of one chat, taking their values from the effective getters rather than
    * the raw fields. It first updates the row selected by the config's server value, which is its
    * jid. Only if no row changed does it add the jid column and insert. Example: a chat with no
    * row gets 0 from update, so an insert with eight values follows.
    */
   private void saveSettings(ProfileConfig profileConfig) {
      ContentValues values = new ContentValues(8);
      values.put(strings[0], profileConfig.isOverridden() ? 1 : 0);
      values.put(strings[8], profileConfig.getEffectiveMode());
      values.put(strings[10], profileConfig.getEffectiveAddress());
      values.put(strings[6], profileConfig.getEffectiveCountryCode());
      values.put(strings[4], profileConfig.getEffectiveDisplayName());
      values.put(strings[3], profileConfig.getEffectiveTag());
      values.put(strings[1], profileConfig.getEffectiveFallbackName());
      // Setting enabled here is what lets the migration's early-return check see a saved global
      // row. The flag is set before the database call, even if that call then throws.
      ProfileConfig.setEnabled(profileConfig, true);

      try {
         int updated = this.dbHelper.getWritableDatabase().update(strings[9], values, strings[2], new String[]{ProfileConfig.getServer(profileConfig)});
         if (updated == 0) {
            values.put(strings[11], ProfileConfig.getServer(profileConfig));
            this.dbHelper.getWritableDatabase().insert(strings[5], (String)null, values);
         }

      } catch (SQLiteDatabaseCorruptException e) {
         // On corruption, close deletes the database, clears the cache and drops the singleton.
         // The exception is then rethrown so the caller still sees the failure.
         Log.logInfoException(strings[7], e);
         this.close();
         throw e;
      }
   }

   /**
    * Lets other classes in the package run the private migration on a given store.
    */
   static void migrateFromPreferencesStatic(ChatSettingsStore chatSettingsStore) {
      chatSettingsStore.migrateFromPreferences();
   }

   /**
    * Imports old SharedPreferences settings into the table, using the saved global row as the
    * marker that the work is done. Order matters: mutes are imported first, then the global and
    * group defaults are saved, then old keys are removed, and last per-contact tones are copied.
    * If anything throws before the global row is saved, the next run repeats the whole import.
    */
   private void migrateFromPreferences() {
      boolean DEBUG_LOOP_MODE = DialogToastActivity.debugMode;
      ProfileConfig globalSettings = this.getChatSettings(strings[50]);

      try {
         // getEnabled is true only for a config that was read from an existing row or already
         // saved, so an existing global row ends the migration here.
         if (ProfileConfig.getEnabled(globalSettings)) {
            return;
         }
      } catch (SQLiteDatabaseCorruptException e) {
         throw e;
      }

      SharedPreferences prefs = this.context.getSharedPreferences(strings[53], Context.MODE_PRIVATE);
      Stopwatch mutesTimer = new Stopwatch();
      mutesTimer.start(strings[42]);
      // Reads the packed mute list. A null or empty value skips the whole import block below.
      String mutedChats = prefs.getString(strings[49], (String)null);
      Log.i(strings[59] + mutedChats);

      int oldQuotesCount = 0;
      if (!TextUtils.isEmpty(mutedChats)) {
         String[] entries = mutedChats.split("");
         // One transaction wraps every setMuteUntil write, so the many single-row updates and
         // inserts commit together.
         SQLiteDatabase db = this.dbHelper.getWritableDatabase();
         db.beginTransaction();
         // Entries are walked from the last to the first.
         int index = entries.length - 1;

         while(index >= 0) {
            String entry = entries[index];
            // Entries of length 0 or 1 are skipped and not counted. oldQuotesCount counts the
            // rest, whether or not they end up imported.
            if (entry.length() > 1) {
               ++oldQuotesCount;
               String[] fields = entry.split("");
               ContactRecord contact = App.contactStore.getContact(fields[0]);

               // Entries whose jid has no contact record are counted but dropped.
               if (contact != null) {
                  // With three or more fields, the third is parsed as the locked flag; any value
                  // other than "true", ignoring case, gives false. With fewer fields the entry is
                  // imported as locked.
                  if (fields.length >= 3) {
                     this.setMuteUntil(fields[0], Long.parseLong(fields[1]), Boolean.parseBoolean(fields[2]));
                     if (DEBUG_LOOP_MODE) {
                        this.setMuteUntil(fields[0], Long.parseLong(fields[1]), true);
                     }
                  } else {
                     this.setMuteUntil(fields[0], Long.parseLong(fields[1]), true);
                  }
               }
            }

            --index;
            if (DEBUG_LOOP_MODE) {
               break;
            }
         }

         // The transaction must be marked successful before it ends; without this call,
         // endTransaction would roll back every imported mute.
         db.setTransactionSuccessful();
         db.endTransaction();
         prefs.edit().remove(strings[60]).commit();
      }

      Log.i(strings[51] + oldQuotesCount + strings[67] + mutesTimer.stop());
      // Both flags default to true when their keys are missing, so unset preferences still lead to
      // the per-contact copy below.
      boolean copyNotificationTone = prefs.getBoolean(strings[61], true);
      boolean copyRingtone = prefs.getBoolean(strings[54], true);
      Stopwatch defaultsTimer = new Stopwatch();
      defaultsTimer.start(strings[73]);
      // Each global field takes the stored preference or a fallback: the system default
      // notification or ringtone URI, an empty string, "0", or a fixed table string.
      ProfileConfig.setMode(globalSettings, prefs.getString(strings[36], Settings.System.DEFAULT_NOTIFICATION_URI.toString()));
      ProfileConfig.setAddress(globalSettings, prefs.getString(strings[75], ""));
      ProfileConfig.setCountryCode(globalSettings, prefs.getString(strings[55], Integer.toString(0)));
      ProfileConfig.setDisplayName(globalSettings, prefs.getString(strings[65], strings[39]));
      ProfileConfig.setTag(globalSettings, prefs.getString(strings[56], Settings.System.DEFAULT_RINGTONE_URI.toString()));
      ProfileConfig.setFallbackName(globalSettings, prefs.getString(strings[69], ""));
      // This save marks the global row enabled, which is the marker checked at the start of the
      // next run.
      this.saveSettings(globalSettings);
      // Group defaults set only four of the six fields; tag and fallback name keep whatever the
      // group row already holds.
      ProfileConfig groupSettings = this.getChatSettings(strings[57]);
      ProfileConfig.setMode(groupSettings, prefs.getString(strings[48], Settings.System.DEFAULT_NOTIFICATION_URI.toString()));
      ProfileConfig.setAddress(groupSettings, prefs.getString(strings[43], ""));
      ProfileConfig.setCountryCode(groupSettings, prefs.getString(strings[46], Integer.toString(0)));
      ProfileConfig.setDisplayName(groupSettings, prefs.getString(strings[62], strings[41]));
      this.saveSettings(groupSettings);
      Log.i(strings[66] + defaultsTimer.stop());
      // Twelve old keys are removed in a single commit, after both default rows are saved.
      prefs.edit().remove(strings[45]).remove(strings[72]).remove(strings[52]).remove(strings[58]).remove(strings[44]).remove(strings[47]).remove(strings[63]).remove(strings[68]).remove(strings[37]).remove(strings[40]).remove(strings[74]).remove(strings[70]).commit();
      Stopwatch contactsTimer = new Stopwatch();

      try {
         contactsTimer.start(strings[64]);
         // When neither copy flag is set, the per-contact pass is skipped entirely.
         if (!copyNotificationTone) {
            if (!copyRingtone) {
               return;
            }
         }
      } catch (SQLiteDatabaseCorruptException e) {
         throw e;
      }

      // Collects the non-empty value returned by queryDisplayName for each one-to-one chat. Group
      // ids and broadcast or status ids are excluded, and chats with an empty value add nothing.
      ArrayList<String> chatIds = ChatListManager.getAllIds();
      HashMap<String, String> contactTones = new HashMap<>();

      for (String chatId : chatIds) {
         if (!JidUtils.isGroupJid(chatId) && !ContactRecord.isBroadcastOrStatus(chatId)) {
            String tone = App.contactStore.lookupContact(chatId).queryDisplayName();

            if (!TextUtils.isEmpty(tone)) {
               contactTones.put(chatId, tone);
            }
         }

         if (DEBUG_LOOP_MODE) {
            break;
         }
      }

      // Each collected chat is marked overridden and has the value copied into mode, tag or both,
      // depending on the two flags, all inside one transaction. Example: copyNotificationTone true
      // and copyRingtone false sets only mode.
      if (!contactTones.isEmpty()) {
         SQLiteDatabase db = this.dbHelper.getWritableDatabase();
         db.beginTransaction();

         for (Map.Entry<String, String> entry : contactTones.entrySet()) {
            ProfileConfig chatSettings = this.getChatSettings(entry.getKey());
            ProfileConfig.setOverridden(chatSettings, true);
            if (copyNotificationTone) {
               ProfileConfig.setMode(chatSettings, entry.getValue());
            }

            if (copyRingtone) {
               ProfileConfig.setTag(chatSettings, entry.getValue());
            }

            this.saveSettings(chatSettings);
            if (DEBUG_LOOP_MODE) {
               break;
            }
         }

         db.setTransactionSuccessful();
         db.endTransaction();
      }

      Log.i(strings[71] + copyNotificationTone + " " + copyRingtone + " " + contactTones.size() + strings[38] + contactsTimer.stop());
   }

   /**
    * Returns the cached config for a fixed key after filling its blanks in memory only; nothing is
    * saved. Because the object is the cached one, the filled values stay visible to later callers
    * until the cache is cleared. Mode and tag are replaced only when null, so an empty stored
    * value is kept; the other fields are replaced when null or empty.
    */
   public ProfileConfig getDefaultSettings() {
      ProfileConfig settings = this.getChatSettings(strings[86]);

      if (ProfileConfig.getMode(settings) == null) {
         ProfileConfig.setMode(settings, Settings.System.DEFAULT_NOTIFICATION_URI.toString());
      }

      if (TextUtils.isEmpty(ProfileConfig.getAddress(settings))) {
         ProfileConfig.setAddress(settings, "");
      }

      if (TextUtils.isEmpty(ProfileConfig.getCountryCode(settings))) {
         ProfileConfig.setCountryCode(settings, Integer.toString(0));
      }

      if (TextUtils.isEmpty(ProfileConfig.getDisplayName(settings))) {
         ProfileConfig.setDisplayName(settings, strings[87]);
      }

      if (ProfileConfig.getTag(settings) == null) {
         ProfileConfig.setTag(settings, Settings.System.DEFAULT_RINGTONE_URI.toString());
      }

      if (TextUtils.isEmpty(ProfileConfig.getFallbackName(settings))) {
         ProfileConfig.setFallbackName(settings, "");
      }

      return settings;
   }

   /**
    * Same as setMuteUntilWithNotification, with the event always sent.
    */
   public void setMuteUntil(String jid, long muteUntil, boolean locked) {
      this.setMuteUntilWithNotification(jid, muteUntil, locked, true);
   }

   /**
    * Updates a chat's expiry and locked flag, then always notifies listeners. When notify is true
    * it also sends event 5 carrying the jid and the expiry.
    */
   public void setMuteUntilWithNotification(String jid, long muteUntil, boolean locked, boolean notify) {
      ProfileConfig settings = this.getChatSettings(jid);

      // Does nothing when both values already match, so a repeated call neither writes nor
      // notifies.
      if (muteUntil == ProfileConfig.getExpiry(settings) && locked == ProfileConfig.getLocked(settings)) {
         return;
      }

      try {
         // The expiry is set on the cached object before any database work, so the cache shows the
         // new value on both the delete path and the upsert path.
         ProfileConfig.setExpiry(settings, muteUntil);
         boolean removed = false;
         // Example: muteUntil 0 with isOverridden false and matchesResolved true deletes the row
         // and skips the upsert. If any of those three conditions fails, the row is written
         // instead.
         if (muteUntil == 0L && !settings.isOverridden()) {
            if (ProfileConfig.matchesResolved(settings)) {
               this.dbHelper.getWritableDatabase().delete(strings[109], strings[108], new String[]{jid});
               removed = !DialogToastActivity.debugMode;
            }
         }

         // Upserts only the two mute columns keyed by jid, using the same update-then-insert
         // pattern as saveSettings.
         if (!removed) {
            ProfileConfig.setLocked(settings, locked);
            ProfileConfig.setEnabled(settings, true);
            ContentValues values = new ContentValues(2);
            values.put(strings[112], muteUntil);
            values.put(strings[110], locked);
            int updated = this.dbHelper.getWritableDatabase().update(strings[111], values, strings[107], new String[]{jid});
            if (updated == 0) {
               values.put(strings[115], jid);
               this.dbHelper.getWritableDatabase().insert(strings[114], (String)null, values);
            }
         }
      } catch (SQLiteDatabaseCorruptException e) {
         Log.logInfoException(strings[113], e);
         this.close();
         throw e;
      }

      // Listeners are notified whether the row was deleted or written.
      App.notifyAteListeners(jid);
      if (notify) {
         App.sendEventWithTime(5, jid, muteUntil, 0);
      }
   }

   /**
    * Stores the value in the country-code field. TextUtils.equals treats two nulls as equal, so an
    * unchanged or still-null value causes no write.
    */
   public void setNotificationTone(String jid, String value) {
      ProfileConfig settings = this.getChatSettings(jid);

      if (!TextUtils.equals(value, ProfileConfig.getCountryCode(settings))) {
         ProfileConfig.setCountryCode(settings, value);
         this.saveSettings(settings);
      }
   }

   /**
    * Flips the overridden flag and saves the whole row only when the flag actually changes.
    */
   public void setArchived(String jid, boolean value) {
      ProfileConfig settings = this.getChatSettings(jid);

      if (value != ProfileConfig.getOverridden(settings)) {
         ProfileConfig.setOverridden(settings, value);
         this.saveSettings(settings);
      }
   }

   /**
    * Answers from isTimed on the cached config, not from the locked flag.
    */
   public boolean isLocked(String jid) {
      return this.getChatSettings(jid).isTimed();
   }

   /**
    * Returns the cached config or loads it. On a miss it queries ten columns for the jid and
    * always creates a config whose server is the jid. It fills the fields and marks the config
    * enabled only when a row exists. The result is cached either way, so a chat with no row is not
    * queried again until its cache entry is removed or the cache is cleared. Only the first
    * matching row is read.
    */
   public ProfileConfig getChatSettings(String jid) {
      ProfileConfig settings = (ProfileConfig)this.cache.get(jid);
      if (settings == null) {
         Cursor cursor = null;

         try {
            try {
               cursor = this.dbHelper.getWritableDatabase().query(strings[94], new String[]{strings[96], strings[97], strings[103], strings[102], strings[93], strings[95], strings[104], strings[99], strings[101], strings[100]}, strings[106], new String[]{jid}, (String)null, (String)null, (String)null);
               settings = new ProfileConfig(null);
               ProfileConfig.setServer(settings, jid);
               if (cursor != null && cursor.moveToNext()) {
                  // Columns are read by position, so these indexes must follow the projection
                  // order above. Column 0 is fetched but not read here.
                  ProfileConfig.setExpiry(settings, cursor.getLong(1));
                  // Booleans are stored as integers, and only 1 counts as true.
                  ProfileConfig.setLocked(settings, cursor.getInt(2) == 1);
                  ProfileConfig.setOverridden(settings, cursor.getInt(3) == 1);
                  ProfileConfig.setMode(settings, cursor.getString(4));
                  ProfileConfig.setAddress(settings, cursor.getString(5));
                  ProfileConfig.setCountryCode(settings, cursor.getString(6));
                  ProfileConfig.setDisplayName(settings, cursor.getString(7));
                  ProfileConfig.setTag(settings, cursor.getString(8));
                  ProfileConfig.setFallbackName(settings, cursor.getString(9));
                  ProfileConfig.setEnabled(settings, true);
                  // An empty stored display name is replaced by a fixed table string; a null one
                  // is kept.
                  if ("".equals(ProfileConfig.getDisplayName(settings))) {
                     ProfileConfig.setDisplayName(settings, strings[105]);
                  }
               }

               this.cache.put(jid, settings);
            } catch (SQLiteDatabaseCorruptException e) {
               Log.logInfoException(strings[98], e);
               this.close();
               throw e;
            }

            return settings;
         } finally {
            if (cursor != null) {
               cursor.close();
            }

         }
      } else {
         return settings;
      }
   }

   /**
    * Returns a read-only view of the live cache. It reflects later loads and removals, and any
    * write through it throws.
    */
   public Map getCache() {
      return Collections.unmodifiableMap(this.cache);
   }

   /**
    * Sets the tag field, with the same change check and save as the other setters.
    */
   public void setCustomTone(String jid, String value) {
      ProfileConfig settings = this.getChatSettings(jid);

      if (!TextUtils.equals(value, ProfileConfig.getTag(settings))) {
         ProfileConfig.setTag(settings, value);
         this.saveSettings(settings);
      }
   }

   /**
    * Sets the expiry to 0 while keeping the current locked flag. This can lead to the row delete
    * in setMuteUntilWithNotification.
    */
   public void setMutedFlag(String jid, boolean notify) {
      this.setMuteUntilWithNotification(jid, 0L, ProfileConfig.getLocked(this.getChatSettings(jid)), notify);
   }

   /**
    * Works like getDefaultSettings but for a different fixed key, and fills only mode, address,
    * country code and display name. Tag and fallback name are returned as stored.
    */
   public ProfileConfig getGlobalSettings() {
      ProfileConfig settings = this.getChatSettings(strings[34]);

      if (ProfileConfig.getMode(settings) == null) {
         ProfileConfig.setMode(settings, Settings.System.DEFAULT_NOTIFICATION_URI.toString());
      }

      if (TextUtils.isEmpty(ProfileConfig.getAddress(settings))) {
         ProfileConfig.setAddress(settings, "");
      }

      if (TextUtils.isEmpty(ProfileConfig.getCountryCode(settings))) {
         ProfileConfig.setCountryCode(settings, Integer.toString(0));
      }

      if (TextUtils.isEmpty(ProfileConfig.getDisplayName(settings))) {
         ProfileConfig.setDisplayName(settings, strings[35]);
      }

      return settings;
   }

   /**
    * Sets the expiry to 0 through setMutedFlag, with the event sent.
    */
   public void mute(String jid) {
      this.setMutedFlag(jid, true);
   }

   /**
    * Sets the fallback-name field, saving only when the value differs.
    */
   public void setLabel(String jid, String value) {
      ProfileConfig settings = this.getChatSettings(jid);

      if (!TextUtils.equals(value, ProfileConfig.getFallbackName(settings))) {
         ProfileConfig.setFallbackName(settings, value);
         this.saveSettings(settings);
      }
   }

   /**
    * Within one transaction, sets one flag column to false and six columns to null on every row.
    * It then deletes the rows whose selection matches the current time in milliseconds. The cache
    * is cleared afterwards because every cached object may now be stale.
    */
   public void clearAll() {
      ContentValues values = new ContentValues(8);
      values.put(strings[85], false);
      values.put(strings[78], (String)null);
      values.put(strings[81], (String)null);
      values.put(strings[80], (String)null);
      values.put(strings[84], (String)null);
      values.put(strings[83], (String)null);
      values.put(strings[79], (String)null);
      SQLiteDatabase db = this.dbHelper.getWritableDatabase();
      db.beginTransaction();
      db.update(strings[82], values, (String)null, (String[])null);
      db.delete(strings[77], strings[76], new String[]{Long.toString(System.currentTimeMillis())});
      db.setTransactionSuccessful();
      db.endTransaction();
      this.cache.clear();
   }

   /**
    * For an overridden chat, stores the current time in one column and keeps the row. Otherwise it
    * drops the cached entry and deletes the row, so the next getChatSettings call finds no row and
    * returns a fresh config.
    */
   public void recordActivity(String jid) {
      ProfileConfig settings = this.getChatSettings(jid);

      if (settings.isOverridden()) {
         ProfileConfig.setLastUpdated(settings, System.currentTimeMillis());
         ContentValues values = new ContentValues(1);
         values.put(strings[89], ProfileConfig.getLastUpdated(settings));
         this.dbHelper.getWritableDatabase().update(strings[90], values, strings[88], new String[]{jid});
         if (!DialogToastActivity.debugMode) {
            return;
         }
      }

      this.cache.remove(jid);
      this.dbHelper.getWritableDatabase().delete(strings[91], strings[92], new String[]{jid});
   }

   /**
    * Writes the address field, not the display-name field, and saves only on a change.
    */
   public void setDisplayName(String jid, String value) {
      ProfileConfig settings = this.getChatSettings(jid);

      if (!TextUtils.equals(value, ProfileConfig.getAddress(settings))) {
         ProfileConfig.setAddress(settings, value);
         this.saveSettings(settings);
      }
   }

   /**
    * Writes the display-name field and saves only on a change.
    */
   public void setStatusText(String jid, String value) {
      ProfileConfig settings = this.getChatSettings(jid);

      if (!TextUtils.equals(value, ProfileConfig.getDisplayName(settings))) {
         ProfileConfig.setDisplayName(settings, value);
         this.saveSettings(settings);
      }
   }

   /**
    * Returns the locked flag of the cached config.
    */
   public boolean isPinned(String jid) {
      return ProfileConfig.getLocked(this.getChatSettings(jid));
   }

   /**
    * Called on database corruption. It empties the cache and deletes the database, and clearing
    * instance makes the next getInstance build a new store.
    */
   public void close() {
      this.cache.clear();
      this.dbHelper.deleteDatabase();
      instance = null;
   }

   /**
    * Logs every row's ten columns under the given prefix. Any exception is logged with the prefix
    * instead of being thrown, and the cursor is closed in all cases.
    */
   public void dump(String prefix) {
      boolean DEBUG_LOOP_MODE = DialogToastActivity.debugMode;
      Cursor cursor = null;

      try {
         cursor = this.dbHelper.getWritableDatabase().query(strings[13], new String[]{strings[16], strings[20], strings[30], strings[31], strings[12], strings[32], strings[19], strings[21], strings[29], strings[14]}, (String)null, (String[])null, (String)null, (String)null, (String)null);

         // Columns are read by position, in the same order as the projection.
         while (cursor != null && cursor.moveToNext()) {
            Log.i(prefix + strings[22] + cursor.getString(0) + strings[27] + cursor.getLong(1) + strings[23] + cursor.getInt(2) + strings[17] + cursor.getInt(3) + strings[25] + cursor.getString(4) + strings[33] + cursor.getString(5) + strings[24] + cursor.getString(6) + strings[26] + cursor.getString(7) + strings[15] + cursor.getString(8) + strings[28] + cursor.getString(9));
            if (DEBUG_LOOP_MODE) {
               break;
            }
         }
      } catch (Exception e) {
         Log.logError(prefix + strings[18], e);
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }
   }

   /**
    * Writes the mode field, saving only when the value differs.
    */
   public void setWallpaper(String jid, String value) {
      ProfileConfig settings = this.getChatSettings(jid);

      if (!TextUtils.equals(value, ProfileConfig.getMode(settings))) {
         ProfileConfig.setMode(settings, value);
         this.saveSettings(settings);
      }
   }

   /**
    * Replaces the six stored fields with the effective values from ProfileConfig.resolved for this
    * chat, clears the overridden flag and saves. The locked flag and the expiry are left
    * untouched, because saveSettings does not write them.
    */
   public void resetToDefaults(String jid) {
      ProfileConfig settings = this.getChatSettings(jid);
      ProfileConfig defaults = ProfileConfig.resolved(settings);
      ProfileConfig.setMode(settings, defaults.getEffectiveMode());
      ProfileConfig.setAddress(settings, defaults.getEffectiveAddress());
      ProfileConfig.setCountryCode(settings, defaults.getEffectiveCountryCode());
      ProfileConfig.setDisplayName(settings, defaults.getEffectiveDisplayName());
      ProfileConfig.setTag(settings, defaults.getEffectiveTag());
      ProfileConfig.setFallbackName(settings, defaults.getEffectiveFallbackName());
      ProfileConfig.setOverridden(settings, false);
      this.saveSettings(settings);
   }

   /**
    * Returns getRemainingExpiry of the cached config.
    */
   public long getLastActivity(String jid) {
      return this.getChatSettings(jid).getRemainingExpiry();
   }

   /**
    * Returns the current singleton or null, without creating one or queuing the startup task.
    */
   static ChatSettingsStore peekInstance() {
      return instance;
   }

   static {
      // Decodes the obfuscated string table.
      String[] table = new String[116];
      // Each pass of the loop below transforms the current encoded value and stores the result in
      // table. state records which slot is filled next.
      String encoded = "";
      // Starting at -1 sends the first pass to the default branch, which fills slot 0.
      int state = -1;

      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         // Each char is XORed with a repeating five-char key chosen by index modulo 5. Example:
         // index 7 gives 7 % 5 = 2, so the key is 'S'.
         for(int index = 0; length > index; ++index) {
            char ch = chars[index];
            char key;
            switch(index % 5) {
            case 0:
               key = '=';
               break;
            case 1:
               key = '~';
               break;
            case 2:
               key = 'S';
               break;
            case 3:
               key = '\u0066';
               break;
            default:
               key = 'n';
            }

            chars[index] = (char)(ch ^ key);
         }

         // The interned text is passed to GB.StartApp, and that call's return value is what gets
         // stored.
         encoded = (new String(chars)).intern();
         String decoded = GB.StartApp(encoded);
         // State n stores into slot n + 1 and moves to n + 1, so the passes fill slots 0 through
         // 115 in order.
         switch(state) {
         case 0:
            encoded = "";
            state = 1;
            table[1] = decoded;
            break;
         case 1:
            encoded = "";
            state = 2;
            table[2] = decoded;
            break;
         case 2:
            encoded = "";
            state = 3;
            table[3] = decoded;
            break;
         case 3:
            encoded = "";
            state = 4;
            table[4] = decoded;
            break;
         case 4:
            encoded = "";
            state = 5;
            table[5] = decoded;
            break;
         case 5:
            encoded = "";
            state = 6;
            table[6] = decoded;
            break;
         case 6:
            encoded = "";
            state = 7;
            table[7] = decoded;
            break;
         case 7:
            encoded = "";
            state = 8;
            table[8] = decoded;
            break;
         case 8:
            encoded = "";
            state = 9;
            table[9] = decoded;
            break;
         case 9:
            encoded = "";
            state = 10;
            table[10] = decoded;
            break;
         case 10:
            encoded = "";
            state = 11;
            table[11] = decoded;
            break;
         case 11:
            encoded = "";
            state = 12;
            table[12] = decoded;
            break;
         case 12:
            encoded = "";
            state = 13;
            table[13] = decoded;
            break;
         case 13:
            encoded = "";
            state = 14;
            table[14] = decoded;
            break;
         case 14:
            encoded = "";
            state = 15;
            table[15] = decoded;
            break;
         case 15:
            encoded = "";
            state = 16;
            table[16] = decoded;
            break;
         case 16:
            encoded = "";
            state = 17;
            table[17] = decoded;
            break;
         case 17:
            encoded = "";
            state = 18;
            table[18] = decoded;
            break;
         case 18:
            encoded = "";
            state = 19;
            table[19] = decoded;
            break;
         case 19:
            encoded = "";
            state = 20;
            table[20] = decoded;
            break;
         case 20:
            encoded = "";
            state = 21;
            table[21] = decoded;
            break;
         case 21:
            encoded = "";
            state = 22;
            table[22] = decoded;
            break;
         case 22:
            encoded = "";
            state = 23;
            table[23] = decoded;
            break;
         case 23:
            encoded = "";
            state = 24;
            table[24] = decoded;
            break;
         case 24:
            encoded = "";
            state = 25;
            table[25] = decoded;
            break;
         case 25:
            encoded = "";
            state = 26;
            table[26] = decoded;
            break;
         case 26:
            encoded = "";
            state = 27;
            table[27] = decoded;
            break;
         case 27:
            encoded = "";
            state = 28;
            table[28] = decoded;
            break;
         case 28:
            encoded = "";
            state = 29;
            table[29] = decoded;
            break;
         case 29:
            encoded = "";
            state = 30;
            table[30] = decoded;
            break;
         case 30:
            encoded = "";
            state = 31;
            table[31] = decoded;
            break;
         case 31:
            encoded = "";
            state = 32;
            table[32] = decoded;
            break;
         case 32:
            encoded = "";
            state = 33;
            table[33] = decoded;
            break;
         case 33:
            encoded = "";
            state = 34;
            table[34] = decoded;
            break;
         case 34:
            encoded = "";
            state = 35;
            table[35] = decoded;
            break;
         case 35:
            encoded = "";
            state = 36;
            table[36] = decoded;
            break;
         case 36:
            encoded = "";
            state = 37;
            table[37] = decoded;
            break;
         case 37:
            encoded = "";
            state = 38;
            table[38] = decoded;
            break;
         case 38:
            encoded = "";
            state = 39;
            table[39] = decoded;
            break;
         case 39:
            encoded = "";
            state = 40;
            table[40] = decoded;
            break;
         case 40:
            encoded = "";
            state = 41;
            table[41] = decoded;
            break;
         case 41:
            encoded = "";
            state = 42;
            table[42] = decoded;
            break;
         case 42:
            encoded = "";
            state = 43;
            table[43] = decoded;
            break;
         case 43:
            encoded = "";
            state = 44;
            table[44] = decoded;
            break;
         case 44:
            encoded = "";
            state = 45;
            table[45] = decoded;
            break;
         case 45:
            encoded = "";
            state = 46;
            table[46] = decoded;
            break;
         case 46:
            encoded = "";
            state = 47;
            table[47] = decoded;
            break;
         case 47:
            encoded = "";
            state = 48;
            table[48] = decoded;
            break;
         case 48:
            encoded = "";
            state = 49;
            table[49] = decoded;
            break;
         case 49:
            encoded = "";
            state = 50;
            table[50] = decoded;
            break;
         case 50:
            encoded = "";
            state = 51;
            table[51] = decoded;
            break;
         case 51:
            encoded = "";
            state = 52;
            table[52] = decoded;
            break;
         case 52:
            encoded = "";
            state = 53;
            table[53] = decoded;
            break;
         case 53:
            encoded = "";
            state = 54;
            table[54] = decoded;
            break;
         case 54:
            encoded = "";
            state = 55;
            table[55] = decoded;
            break;
         case 55:
            encoded = "";
            state = 56;
            table[56] = decoded;
            break;
         case 56:
            encoded = "";
            state = 57;
            table[57] = decoded;
            break;
         case 57:
            encoded = "";
            state = 58;
            table[58] = decoded;
            break;
         case 58:
            encoded = "";
            state = 59;
            table[59] = decoded;
            break;
         case 59:
            encoded = "";
            state = 60;
            table[60] = decoded;
            break;
         case 60:
            encoded = "";
            state = 61;
            table[61] = decoded;
            break;
         case 61:
            encoded = "";
            state = 62;
            table[62] = decoded;
            break;
         case 62:
            encoded = "";
            state = 63;
            table[63] = decoded;
            break;
         case 63:
            encoded = "";
            state = 64;
            table[64] = decoded;
            break;
         case 64:
            encoded = "";
            state = 65;
            table[65] = decoded;
            break;
         case 65:
            encoded = "";
            state = 66;
            table[66] = decoded;
            break;
         case 66:
            encoded = "";
            state = 67;
            table[67] = decoded;
            break;
         case 67:
            encoded = "";
            state = 68;
            table[68] = decoded;
            break;
         case 68:
            encoded = "";
            state = 69;
            table[69] = decoded;
            break;
         case 69:
            encoded = "";
            state = 70;
            table[70] = decoded;
            break;
         case 70:
            encoded = "";
            state = 71;
            table[71] = decoded;
            break;
         case 71:
            encoded = "";
            state = 72;
            table[72] = decoded;
            break;
         case 72:
            encoded = "";
            state = 73;
            table[73] = decoded;
            break;
         case 73:
            encoded = "";
            state = 74;
            table[74] = decoded;
            break;
         case 74:
            encoded = "";
            state = 75;
            table[75] = decoded;
            break;
         case 75:
            encoded = "";
            state = 76;
            table[76] = decoded;
            break;
         case 76:
            encoded = "";
            state = 77;
            table[77] = decoded;
            break;
         case 77:
            encoded = "";
            state = 78;
            table[78] = decoded;
            break;
         case 78:
            encoded = "";
            state = 79;
            table[79] = decoded;
            break;
         case 79:
            encoded = "";
            state = 80;
            table[80] = decoded;
            break;
         case 80:
            encoded = "";
            state = 81;
            table[81] = decoded;
            break;
         case 81:
            encoded = "";
            state = 82;
            table[82] = decoded;
            break;
         case 82:
            encoded = "";
            state = 83;
            table[83] = decoded;
            break;
         case 83:
            encoded = "";
            state = 84;
            table[84] = decoded;
            break;
         case 84:
            encoded = "";
            state = 85;
            table[85] = decoded;
            break;
         case 85:
            encoded = "";
            state = 86;
            table[86] = decoded;
            break;
         case 86:
            encoded = "";
            state = 87;
            table[87] = decoded;
            break;
         case 87:
            encoded = "";
            state = 88;
            table[88] = decoded;
            break;
         case 88:
            encoded = "";
            state = 89;
            table[89] = decoded;
            break;
         case 89:
            encoded = "";
            state = 90;
            table[90] = decoded;
            break;
         case 90:
            encoded = "";
            state = 91;
            table[91] = decoded;
            break;
         case 91:
            encoded = "";
            state = 92;
            table[92] = decoded;
            break;
         case 92:
            encoded = "";
            state = 93;
            table[93] = decoded;
            break;
         case 93:
            encoded = "";
            state = 94;
            table[94] = decoded;
            break;
         case 94:
            encoded = "";
            state = 95;
            table[95] = decoded;
            break;
         case 95:
            encoded = "";
            state = 96;
            table[96] = decoded;
            break;
         case 96:
            encoded = "";
            state = 97;
            table[97] = decoded;
            break;
         case 97:
            encoded = "";
            state = 98;
            table[98] = decoded;
            break;
         case 98:
            encoded = "";
            state = 99;
            table[99] = decoded;
            break;
         case 99:
            encoded = "";
            state = 100;
            table[100] = decoded;
            break;
         case 100:
            encoded = "";
            state = 101;
            table[101] = decoded;
            break;
         case 101:
            encoded = "";
            state = 102;
            table[102] = decoded;
            break;
         case 102:
            encoded = "";
            state = 103;
            table[103] = decoded;
            break;
         case 103:
            encoded = "";
            state = 104;
            table[104] = decoded;
            break;
         case 104:
            encoded = "";
            state = 105;
            table[105] = decoded;
            break;
         case 105:
            encoded = "";
            state = 106;
            table[106] = decoded;
            break;
         case 106:
            encoded = "";
            state = 107;
            table[107] = decoded;
            break;
         case 107:
            encoded = "";
            state = 108;
            table[108] = decoded;
            break;
         case 108:
            encoded = "";
            state = 109;
            table[109] = decoded;
            break;
         case 109:
            encoded = "";
            state = 110;
            table[110] = decoded;
            break;
         case 110:
            encoded = "";
            state = 111;
            table[111] = decoded;
            break;
         case 111:
            encoded = "";
            state = 112;
            table[112] = decoded;
            break;
         case 112:
            encoded = "";
            state = 113;
            table[113] = decoded;
            break;
         case 113:
            encoded = "";
            state = 114;
            table[114] = decoded;
            break;
         // The last slot ends the loop, and only then are strings and lock assigned, so both final
         // fields are set exactly once when class initialization completes.
         case 114:
            table[115] = decoded;
            strings = table;
            lock = new Object();
            break decode;
         // Reached only on the first pass, while state is still -1.
         default:
            state = 0;
            table[0] = decoded;
            encoded = "";
         }
      }
   }
}
