/*
 * A lazily created single store for location records, kept in a database opened through
 * DatabaseRecoveryHelper2. getAllRecords reads one table through a readable database and maps each
 * row to a LocationData. The insert, update and delete methods use a writable database, and the
 * updates and deleteRecord select rows by passing one string as the only selection argument. Table
 * and column names come from a 36-entry string table filled once in the static block, so each
 * method relies on fixed indexes into it.
 */
package com.dalmelin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.gb.atnfas.GB;

import java.util.ArrayList;
import java.util.List;

public class LocationStore
{
  /**
   * Set by the first getInstance call and reused after that; the context passed on later calls has
   * no effect.
   */
  private static LocationStore instance;
  /**
   * Monitor for getInstance, created in the static block right after the string table.
   */
  private static final Object lock;
  private DatabaseRecoveryHelper2 helper;
  private static final String[] strings;
  
  static
  {
    String[] arrayOfString = new String[36];
    String str1 = "";
    int i = 0;
    // Each table entry is XOR-decoded with a five-value key and then passed through GB.StartApp.
    for (;;)
    {
      char[] arrayOfChar = str1.toCharArray();
      int k = arrayOfChar.length;
      for (int m = 0; k > m; m++)
      {
        char c = arrayOfChar[m];
        int n;
        switch (m % 5)
        {
        default: 
          n = 57;
          break;
        case 0: 
          n = 114;
          break;
        case 1: 
          n = 124;
          break;
        case 2: 
          n = 40;
          break;
        case 3: 
          n = 11;
        }
        arrayOfChar[m] = ((char)(n ^ c));
      }
      String str3 = new String(arrayOfChar).intern();
      String str2 = GB.StartApp(str3);
      arrayOfString[i] = str2;
      if (i == 35) {
        break;
      }
      str1 = "";
      i++;
    }
    strings = arrayOfString;
    lock = new Object();
  }
  
  private LocationStore(Context context)
  {
    this.helper = new DatabaseRecoveryHelper2(context);
  }
  
  /**
   * The unlocked check avoids locking once the instance exists. The second check inside the lock
   * stops two racing threads from both building one.
   */
  public static LocationStore getInstance(Context context)
  {
    if (instance == null) {
      synchronized (lock)
      {
        if (instance == null) {
          instance = new LocationStore(context);
        }
      }
    }
    return instance;
  }
  
  public List getAllRecords()
  {
    boolean bool = DialogToastActivity.debugMode;
    ArrayList records = new ArrayList();
    // Twelve columns are requested, and the cursor positions 0 to 11 used below depend on their
    // order.
    Cursor cursor = helper.getReadableDatabase().query(strings[26], new String[] { strings[32], strings[28], strings[31], strings[35], strings[25], strings[27], strings[23], strings[33], strings[24], strings[29], strings[34], strings[30] }, null, null, null, null, null);
    try
    {
      // A null cursor yields an empty list.
      while ((cursor != null) && (cursor.moveToNext()))
      {
        LocationData record = new LocationData();
        record.name = cursor.getString(0);
        record.address = cursor.getString(1);
        record.phone = cursor.getString(2);
        record.url = cursor.getString(3);
        record.description = cursor.getString(4);
        record.longitude = cursor.getDouble(5);
        record.distance = cursor.getDouble(6);
        record.latitude = cursor.getDouble(7);
        record.placeId = cursor.getString(8);
        record.timestamp = cursor.getLong(9);
        // A stored integer above zero means active.
        record.active = cursor.getInt(10) > 0;
        record.id = cursor.getLong(11);
        records.add(record);
        // In debugMode the loop stops after the first row.
        if (bool) {
          break;
        }
      }
    }
    finally
    {
      // The finally block closes the cursor even if a getter throws partway through.
      if (cursor != null) {
        cursor.close();
      }
    }
    return records;
  }
  
  public void deleteRecord(String paramString)
  {
    helper.getWritableDatabase().delete(strings[6], strings[7], new String[] { paramString });
  }
  
  /**
   * Writes three doubles and a string into the row selected by paramString1. The arguments map to
   * table indexes 4, 0, 2 and 5, not to the read order.
   */
  public void updateLocation(String paramString1, double paramDouble1, double paramDouble2, double paramDouble3, String paramString2)
  {
    ContentValues values = new ContentValues();
    values.put(strings[4], Double.valueOf(paramDouble1));
    values.put(strings[0], Double.valueOf(paramDouble2));
    values.put(strings[2], Double.valueOf(paramDouble3));
    values.put(strings[5], paramString2);
    helper.getWritableDatabase().update(strings[3], values, strings[1], new String[] { paramString1 });
  }
  
  /**
   * Sets one long column on the row selected by paramString.
   */
  public void updateTimestamp(String paramString, long paramLong)
  {
    ContentValues values = new ContentValues();
    values.put(strings[8], Long.valueOf(paramLong));
    helper.getWritableDatabase().update(strings[10], values, strings[9], new String[] { paramString });
  }
  
  public void insertRecord(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, boolean paramBoolean)
  {
    ContentValues values = new ContentValues();
    values.put(strings[15], paramString1);
    values.put(strings[12], paramString2);
    values.put(strings[13], paramString3);
    values.put(strings[14], paramString4);
    values.put(strings[19], paramString5);
    // The insert time comes from the system clock, not from the caller.
    values.put(strings[17], Long.valueOf(System.currentTimeMillis()));
    values.put(strings[16], Boolean.valueOf(paramBoolean));
    // replaceOrThrow replaces a row that clashes on a unique constraint and throws SQLException on
    // failure instead of returning -1.
    helper.getWritableDatabase().replaceOrThrow(strings[18], null, values);
  }
  
  public void clearAll()
  {
    // A null where clause deletes every row of the table.
    helper.getWritableDatabase().delete(strings[11], null, null);
  }
  
  /**
   * Sets one long column on the row selected by paramString.
   */
  public void updateFlags(String paramString, long paramLong)
  {
    ContentValues values = new ContentValues();
    values.put(strings[21], Long.valueOf(paramLong));
    helper.getWritableDatabase().update(strings[20], values, strings[22], new String[] { paramString });
  }
}
