/*
 * Holds one chat's contact data: the jid, an optional phone-book link (address, a TimestampedLabel
 * carrying a contact id and a number), names, phone type and label, unread count and photo
 * versions. Instances come from database cursors, from PhoneContact objects or from a bare jid.
 * Static helpers sort and normalize jid strings and place avatar files. Avatars are fetched by
 * getAvatar, which uses the key from buildCacheKey in App.bitmapCache and otherwise calls
 * loadAvatar, which reads local files through openAvatarStream or the contacts provider through
 * openAnyPhotoStream, openPhotoStream, lookupContactUri, getRawContactUri and getContactUri.
 * equals and hashCode rest on address when it is set, otherwise on rawJid.
 */
package com.dalmelin;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.SparseArray;

import com.gb.atnfas.GB;
import com.dalmelin.contact.ContactProvider;
import com.dalmelin.contact.PhoneContact;
import com.lanvedor.util.TextHelper;
import com.lanvedor.util.ChatDateUtils;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.Translator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactRecord {
  /**
   * Several methods copy this into a local at entry; with the value zero they walk whole
   * collections and take their early returns, and a nonzero value changes those branches. This
   * class never assigns it.
   */
  public static int guard;
  /**
   * Filled once by the static initializer with 76 entries; methods index it for file names, column
   * names, selections and log text.
   */
  private static final String[] strings;
  /**
   * The remaining 18 entries from the same initializer, exposed for other classes.
   */
  public static final String[] sharedStrings;
  public String contactName;
  /**
   * loadAvatar sets this to false when no photo stream can be opened, which makes openAvatarStream
   * and getScaledAvatar skip later work; clearCache sets it back to true.
   */
  public transient boolean photoEnabled;
  /**
   * Keyed by Class and created lazily by putExtension; getExtensions hands back an empty map while
   * this is null.
   */
  private Map extensions;
  /**
   * Null when the record has no phone-book link of an accepted length; getKey, getContactId,
   * getContactUri, equals and hashCode all branch on it.
   */
  public TimestampedLabel address;
  public boolean inPhonebook;
  public String status;
  public String rawJid;
  /**
   * An Integer, so null means no type is known; type 0 means the custom label kept in status is
   * used (see getTypeLabel and updateFrom).
   */
  public Integer phoneType;
  public String displayName;
  /**
   * Stays -1 until a database row supplies it; isGroup logs a bad record only when this is not -1.
   */
  public long rowId;
  public boolean flagged;
  public long timestamp;
  public int unreadCount;
  /**
   * Zero means no version is known, which makes loadAvatar ask for the full photo;
   * openAvatarStream resets it to zero when the file it expects is missing.
   */
  public int fullPhotoVersion;
  /**
   * Zero means no version is known, which makes loadAvatar ask for the thumbnail; openAvatarStream
   * resets it to zero when the file is missing.
   */
  public int thumbPhotoVersion;
  /**
   * Milliseconds since the epoch, set by setPhotoVersions; shouldRefreshPhoto compares it with the
   * current time.
   */
  public long lastPhotoCheck;
  /**
   * Receives a cursor's number when it is not used as address, either because the contact id is
   * not accepted or the number length fails the check.
   */
  @Deprecated
  public String legacyId;
  public String pushName;
  public String givenName;
  public String fullName;
  public String label;
  // The jid (rawJid) and the phone number (address) under the names other callers use.
  public String jid;
  public ContactIdentity identity;
  public String phoneLabel;
  public boolean registered;
  // The chat's mode, as a sync with a linked session compares it (see ContactSyncTask).
  public int mode;
  public static int debugLevel;
  public static int flag;
  public static int controlFlag;
  public static int guardFlag;

  /**
   * Default avatar bitmaps keyed by drawable resource id, filled by getSmallAvatar; no code here
   * removes entries.
   */
  private static final SparseArray bitmapCache;

  static {
    // decodes the two string tables in order
    String[] stringA = new String[76];
    String[] stringB = new String[18];
    String encoded = "";
    // Each pass XORs every character with a key chosen by its position modulo 5, passes the result
    // through GB.StartApp and stores it in the slot for that index.
    for (int index = 0; index < 94; index++) {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      for (int pos = 0; length > pos; ++pos) {
        char c = chars[pos];
        int key;
        switch (pos % 5) {
          case 0:
            key = 46;
            break;
          case 1:
            key = 24;
            break;
          case 2:
            key = 71;
            break;
          case 3:
            key = 54;
            break;
          default:
            key = 29;
            break;
        }
        chars[pos] = (char) (key ^ c);
      }
      String decoded = GB.StartApp(new String(chars).intern());
      if (index < 76) {
        stringA[index] = decoded;
      } else {
        stringB[index - 76] = decoded;
      }
    }
    strings = stringA;
    sharedStrings = stringB;
    bitmapCache = new SparseArray();
  }

  /**
   * Expects the cursor on a row whose columns are 0 row id, 1 jid, 2 phone-book flag, 3 push name,
   * 4 number, 5 contact id, 6 display name, 7 phone type, 8 status, 9 unread count, 10 and 11
   * photo versions, 12 last photo check, 13 contact name, 14 given name, 15 label, 16 full name,
   * 17 timestamp; queries feeding it must keep that order.
   */
  private ContactRecord(Cursor cursor) {
    rowId = -1L;
    address = null;
    phoneType = null;
    flagged = false;
    legacyId = null;
    photoEnabled = true;
    rawJid = cursor.getString(1);
    pushName = cursor.getString(3);
    timestamp = cursor.getLong(17);
    rowId = cursor.getLong(0);
    displayName = cursor.getString(6);
    phoneType = cursor.getInt(7);
    status = cursor.getString(8);
    String number = cursor.getString(4);
    long contactId = cursor.getLong(5);
    // The number becomes the address only when the contact id is positive or exactly -2 and
    // PhoneContact.isValidNumberLength accepts it; for example contact id 0 with a non-null number
    // leaves address null and puts the number into legacyId.
    if ((contactId > 0L || contactId == -2L) && number != null) {
      try {
        if (PhoneContact.isValidNumberLength(number)) {
          address = new TimestampedLabel(contactId, number);
        } else {
          legacyId = number;
        }
      } catch (IllegalArgumentException exc) {
        throw exc;
      }
    } else if (number != null) {
      legacyId = number;
    }
    inPhonebook = cursor.getInt(2) == 1;
    unreadCount = cursor.getInt(9);
    fullPhotoVersion = cursor.getInt(10);
    thumbPhotoVersion = cursor.getInt(11);
    lastPhotoCheck = cursor.getLong(12);
    contactName = cursor.getString(13);
    givenName = cursor.getString(14);
    label = cursor.getString(15);
    fullName = cursor.getString(16);
    // jid and registered mirror rawJid and inPhonebook so both sets of names read the same values.
    jid = rawJid;
    registered = inPhonebook;
  }

  /**
   * rawJid, jid and inPhonebook stay unset here, so equals and hashCode depend on the given
   * address alone.
   */
  public ContactRecord(TimestampedLabel address, String displayName, int phoneType, String status) {
    rowId = -1L;
    this.address = null;
    this.phoneType = null;
    flagged = false;
    legacyId = null;
    photoEnabled = true;
    this.address = address;
    this.displayName = displayName;
    this.phoneType = phoneType;
    this.status = status;
  }

  /**
   * Delegates to the number and id constructor, then fills fullName from
   * PhoneContact.loadFullName.
   */
  public ContactRecord(PhoneContact phone) {
    this(phone.getPhoneNumber(), phone.getId(), phone.getDisplayName(), phone.getType(), phone.getLabel());
    fullName = phone.loadFullName();
  }

  /**
   * A record known only by its jid: inPhonebook is true and no address is set, so getKey and
   * hashCode use the jid.
   */
  public ContactRecord(String string) {
    rowId = -1L;
    address = null;
    phoneType = null;
    flagged = false;
    legacyId = null;
    photoEnabled = true;
    rawJid = string;
    jid = string;
    inPhonebook = true;
    address = null;
  }

  /**
   * Equivalent to the jid constructor with a null jid.
   */
  public ContactRecord() {
    this((String) null);
  }

  /**
   * Wraps the number and contact id in a TimestampedLabel without the length check the cursor
   * constructors apply.
   */
  public ContactRecord(String number, long contactId, String displayName, int phoneType, String status) {
    this(new TimestampedLabel(contactId, number), displayName, phoneType, status);
  }

  /**
   * Used by fromRow; unlike the cursor constructor, a number that fails the contact-id or length
   * test is dropped instead of being kept in legacyId.
   */
  private ContactRecord(String jid, boolean inPhonebook, String number, long contactId, String displayName,
      int phoneType, String status) {
    rowId = -1L;
    address = null;
    this.phoneType = null;
    flagged = false;
    legacyId = null;
    photoEnabled = true;
    rawJid = jid;
    this.jid = jid;
    this.inPhonebook = inPhonebook;
    this.displayName = displayName;
    if ((contactId > 0L || contactId == -2L) && number != null) {
      try {
        if (PhoneContact.isValidNumberLength(number)) {
          address = new TimestampedLabel(contactId, number);
        }
      } catch (IllegalArgumentException exc) {
        throw exc;
      }
    }
    this.phoneType = phoneType;
    this.status = status;
  }

  /**
   * Renders the drawable into a square ARGB bitmap of pixelSize. A BitmapDrawable is masked: a
   * white shape is painted first, a rounded rectangle for radius zero or more, a full circle for a
   * negative radius, then the bitmap is drawn with SRC_IN so only pixels inside the shape remain.
   * Any other drawable is drawn unmasked.
   */
  public static Bitmap roundedBitmap(int drawable, int pixelSize, float radius) {
    int guard = ContactRecord.guard;
    Drawable d = App.getApplication().getResources().getDrawable(drawable);
    Bitmap bitmap = Bitmap.createBitmap(pixelSize, pixelSize, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    d.setBounds(0, 0, pixelSize, pixelSize);
    if ((d instanceof BitmapDrawable)) {
      Paint paint = new Paint();
      RectF rectF = new RectF(0.0F, 0.0F, pixelSize, pixelSize);
      try {
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-1);
      } catch (IllegalArgumentException exc) {
        throw exc;
      }
      try {
        // Radius zero still goes through drawRoundRect, which gives square corners.
        if (radius >= 0.0F) {
          canvas.drawRoundRect(rectF, radius, radius, paint);
          if (guard != 0) {
            canvas.drawArc(rectF, 0.0F, 360.0F, true, paint);
          }
        } else {
          canvas.drawArc(rectF, 0.0F, 360.0F, true, paint);
        }
      } catch (IllegalArgumentException exc) {
        throw exc;
      }
      try {
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(((BitmapDrawable) d).getBitmap(), null, rectF, paint);
        // With guard zero the masked bitmap is returned here, so the plain draw below is skipped
        // for bitmap drawables.
        if (guard == 0) {
          return bitmap;
        }
      } catch (IllegalArgumentException exc) {
        throw exc;
      }
    }
    try {
      d.draw(canvas);
    } catch (IllegalArgumentException exc) {
      throw exc;
    }
    return bitmap;
  }

  /**
   * The cursor must already be on a row laid out as the private cursor constructor expects.
   */
  public static ContactRecord fromCursor(Cursor cursor) {
    return new ContactRecord(cursor);
  }

  /**
   * On first use creates the avatar folder under App.mediaDir together with a marker file;
   * creation failures of the marker are ignored. The returned file name is the jid plus a suffix
   * from the table, passed through GB.ChangeFile.
   */
  public static File getAvatarFile(String jid) {
    File avatarDir = new File(App.mediaDir, GB.ChangeFile(strings[23]));
    if (!avatarDir.exists()) {
      avatarDir.mkdirs();
      File markerFile = new File(avatarDir, GB.ChangeFile(strings[24]));
      try {
        markerFile.createNewFile();
      } catch (IOException e) {
        // the marker file is optional
      }
    }
    int indexOf = jid.indexOf("");
    File avatarFile;
    if (indexOf > 0) {
      avatarFile = new File(avatarDir, GB.ChangeFile(jid.substring(0, indexOf) + strings[21]));
    } else {
      avatarFile = new File(avatarDir, GB.ChangeFile(jid + strings[22]));
    }
    return avatarFile;
  }

  /**
   * Logs the prefix, a table text and the collection size; the walk below only runs at log level 1
   * or higher and for fewer than 5000 entries.
   */
  public static void logContacts(Collection list, String string, String string1) {
    int guard = ContactRecord.guard;
    int size = list.size();
    Log.i(string + strings[56] + size);
    if (App.logLevel >= 1 && size < 5000) {
      Iterator iterator = list.iterator();
      do {
        if (!iterator.hasNext()) {
          return;
        }
        ContactRecord contactRecord = (ContactRecord) iterator.next();
      } while (guard == 0);
    }
  }

  /**
   * Returns true when the filter accepts any element; once display is true it stays true, and with
   * guard zero every remaining element is still passed to the filter. A null or empty list gives
   * false.
   */
  public static boolean anyMatch(List list, MediaFilter filter) {
    int guard = ContactRecord.guard;
    boolean display = false;
    if (list != null) {
      Iterator iterator = list.iterator();
      do {
        if (!iterator.hasNext()) {
          return display;
        }
        ContactRecord record = (ContactRecord) iterator.next();
        boolean fa;
        try {
          fa = filter.accept(record);
        } catch (IllegalArgumentException e) {
          throw e;
        }
        if (fa || display) {
          display = true;
        } else {
          display = false;
        }
      } while (guard == 0);
    }
    return display;
  }

  /**
   * Reads a shorter row layout: 0 row id, 1 jid, 2 phone-book flag, 3 number, 4 contact id, 5
   * display name, 6 phone type, 7 status.
   */
  public static ContactRecord fromRow(Cursor cursor) {
    ContactRecord contactRecord = new ContactRecord(cursor.getString(1), (cursor.getInt(2) == 1), cursor.getString(3), cursor.getLong(4), cursor.getString(5), cursor.getInt(6), cursor.getString(7));
    contactRecord.rowId = cursor.getLong(0);
    return contactRecord;
  }

  /**
   * Parses the text with libphonenumber using the region from the table and formats it in
   * INTERNATIONAL style. Any parse error, or a failure while the library initializes, is logged
   * and the input comes back unchanged, so a string such as abc is returned as abc.
   */
  public static String normalizePhone(String phone) {
    String normalizePhone = "" + phone;
    try {
      com.google.i18n.phonenumbers.PhoneNumberUtil obj = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
      normalizePhone = obj.format(obj.parse(normalizePhone, strings[61]), com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
    } catch (Exception exc) {
      Log.e(strings[59] + normalizePhone + " " + exc.getMessage());
    } catch (ExceptionInInitializerError e) {
      Log.e(strings[60] + normalizePhone + " " + e.getMessage());
    }
    return normalizePhone;
  }

  /**
   * Rendered once per drawable at the small_avatar_size dimension with a radius derived by
   * GB.square_photo_float, then served from bitmapCache.
   */
  public static Bitmap getSmallAvatar(int drawable) {
    Bitmap bitmap = (Bitmap) bitmapCache.get(drawable);
    if (bitmap == null) {
      bitmap = roundedBitmap(drawable, App.getApplication().getResources().getDimensionPixelSize(R.dimen.small_avatar_size), GB.square_photo_float(App.getApplication().getResources().getDimension(R.dimen.small_avatar_radius)));
      bitmapCache.put(drawable, bitmap);
    }
    return bitmap;
  }

  /**
   * The folder sits under the app's private files directory and is created when missing; the file
   * name is the given string plus a table suffix.
   */
  public static File getRawAvatarFile(String string) {
    File rawAvatarFile = new File(App.getApplication().getFilesDir(), GB.ChangeFile(strings[38]));
    try {
      if (!rawAvatarFile.exists()) {
        rawAvatarFile.mkdirs();
      }
    } catch (IllegalArgumentException exc) {
      throw exc;
    }
    return new File(rawAvatarFile, GB.ChangeFile(string + strings[37]));
  }

  /**
   * Compares the trailing part of the jid with a table entry; a null text throws.
   */
  public static boolean isBroadcastJid(String text) {
    return text.substring(text.lastIndexOf("") + 1, text.length()).equals(strings[74]);
  }

  /**
   * Null gives false; otherwise a match on the table suffix decides.
   */
  public static boolean isServerJid(String string) {
    boolean isServer = false;
    if (string != null) {
      try {
        if (string.endsWith(ContactRecord.strings[0])) {
          isServer = true;
        }
      } catch (IllegalArgumentException exc) {
        throw exc;
      }
    }
    return isServer;
  }

  /**
   * Null is logged and returned as null, and text without '@' comes back unchanged. Broadcast jids
   * return their inner part. Otherwise the part before '@' is kept, and when
   * PhoneNumberUtils.isGlobalPhoneNumber accepts it and the jid is not a group, it is reformatted
   * by normalizePhone.
   */
  public static String normalizeJid(String jid) {
    String string = jid;
    if (string == null) {
      try {
        Log.w(strings[63]);
        string = null;
      } catch (IllegalArgumentException exc) {
        throw exc;
      }
    } else {
      int indexOf = string.indexOf('@');
      if (indexOf != -1) {
        try {
          if (isBroadcastJid(string)) {
            string = string.substring(string.indexOf("") + 1, string.lastIndexOf(""));
            return string;
          }
        } catch (IllegalArgumentException exc) {
          throw exc;
        }
        String substring;
        substring = string.substring(0, indexOf);
        try {
          if (PhoneNumberUtils.isGlobalPhoneNumber(substring)) {
            boolean isGroup;
            try {
              isGroup = JidUtils.isGroupJid(string);
            } catch (IllegalArgumentException exc) {
              throw exc;
            }
            if (!isGroup) {
              substring = normalizePhone(substring);
              if (guard == 0) {
                string = substring;
                return string;
              }
            }
            // Reached for group jids whose user part looks like a phone number, and when guard is
            // nonzero; the user part is returned as it stands.
            string = "" + substring;
            return string;
          }
          string = substring;
        } catch (IllegalArgumentException exc) {
          throw exc;
        }
      }
    }
    return string;
  }

  /**
   * Called on the table entry, so a null user gives false instead of throwing.
   */
  public static boolean isStatusBroadcast(String user) {
    return strings[68].equals(user);
  }

  /**
   * True for jids with the server suffix and for the status broadcast.
   */
  public static boolean isBroadcastOrStatus(String user) {
    boolean toReturn;
    try {
      toReturn = isServerJid(user);
    } catch (IllegalArgumentException exc) {
      throw exc;
    }
    try {
      return toReturn || isStatusBroadcast(user);
    } catch (IllegalArgumentException exc) {
      throw exc;
    }
  }

  /**
   * Zero stands for no phone-book link.
   */
  public long getContactId() {
    TimestampedLabel label;
    try {
      label = address;
    } catch (IllegalArgumentException exc) {
      throw exc;
    }
    return label == null ? 0 : address.contactId;
  }

  /**
   * The broadcast check comes first, so a status broadcast or server jid gets the broadcast avatar
   * even if it would also pass the group test.
   */
  public int getAvatarResource() {
    boolean isBroadcast;
    try {
      isBroadcast = isBroadcastOrStatus(rawJid);
    } catch (IllegalArgumentException exc) {
      throw exc;
    }
    try {
      if (isBroadcast) {
        return R.drawable.avatar_broadcast;
      } else if (JidUtils.isGroupJid(rawJid)) {
        return R.drawable.avatar_group;
      } else {
        return R.drawable.avatar_contact;
      }
    } catch (IllegalArgumentException exc) {
      throw exc;
    }
  }

  /**
   * With useCache, a hit on buildCacheKey returns at once and only a non-null freshly loaded
   * bitmap is stored; without it, every call decodes again and nothing is cached.
   */
  public Bitmap getAvatar(int photoSize, float cornersRadius, boolean useCache) {
    Bitmap smallAvatar;
    if (useCache && (smallAvatar = (Bitmap) App.bitmapCache.get(this.buildCacheKey(photoSize, cornersRadius))) != null) {
      return smallAvatar;
    }
    smallAvatar = this.loadAvatar(photoSize, cornersRadius);
    if (useCache && smallAvatar != null) {
      try {
        App.bitmapCache.put(this.buildCacheKey(photoSize, cornersRadius), smallAvatar);
      } catch (IllegalArgumentException e) {
        throw e;
      }
    }
    return smallAvatar;
  }

  /**
   * Builds a vCard Uri for this contact. See {@link ContactsContract.Contacts#CONTENT_VCARD_URI}.
   */
  @Nullable
  public Uri getVcardUri(@NonNull ContentResolver contentResolver) {
    // Resolves the lookup URI, reads the column named by a table entry from the first row as the
    // lookup key and appends it to CONTENT_VCARD_URI. Returns null when there is no URI, the query
    // gives no cursor or the cursor is empty; the cursor is closed in every case.
    Uri contactUri = getRawContactUri(contentResolver);
    if (contactUri != null) {
      Cursor cursor = contentResolver.query(contactUri, null, null, null, null);

      if (cursor != null) {
        try {
          if (cursor.moveToNext()) {
            int vCardLookupKeyIndex = cursor.getColumnIndex(strings[49]);
            String vCardLookupKey = cursor.getString(vCardLookupKeyIndex);
            return Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI,
                vCardLookupKey);
          }
        } finally {
          cursor.close();
        }
      }
    }
    return null;
  }

  /**
   * A stored extension wins. Otherwise a public no-argument method named by a table entry is
   * called statically on the class through reflection, and its result is returned without being
   * stored; reflection failures are wrapped in RuntimeException.
   */
  public PrivacyPolicy getExtension(Class type) {
    if (extensions != null) {
      PrivacyPolicy extension = (PrivacyPolicy) extensions.get(type);
      if (extension != null) {
        return extension;
      }
    }

    try {
      Method newMethod = type.getMethod(strings[53]);
      PrivacyPolicy extension = (PrivacyPolicy) newMethod.invoke(null);
      return extension;
    } catch (NoSuchMethodException nsme) {
      throw new RuntimeException(strings[51] + type, nsme);
    } catch (InvocationTargetException ite) {
      throw new RuntimeException(strings[50] + type + strings[52], ite);
    } catch (IllegalAccessException iae) {
      throw new RuntimeException(strings[55] + type + strings[54], iae);
    }
  }

  /**
   * Returns null when no contact lookup URI exists. For high resolution on API 14 and later, a
   * method of ContactsContract.Contacts taking a ContentResolver, a Uri and a boolean is found by
   * reflection and invoked with true; any reflection failure is logged and the standard
   * openContactPhotoInputStream is used instead.
   */
  public InputStream openPhotoStream(ContentResolver cr, boolean highres) {
    InputStream photoStream = null;
    Uri contactUri = lookupContactUri(cr);
    if (contactUri != null) {
      if (highres && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        try {
          Method getPhotoMethod = ContactsContract.Contacts.class.getDeclaredMethod(
              strings[36], ContentResolver.class, Uri.class, boolean.class);
          getPhotoMethod.setAccessible(true);

          return (InputStream) getPhotoMethod.invoke(null, cr, contactUri, true);
        } catch (SecurityException | IllegalAccessException |
            InvocationTargetException | NoSuchMethodException | IllegalArgumentException exc) {
          Log.errorException(exc);
        }
      }
      photoStream = ContactsContract.Contacts.openContactPhotoInputStream(cr, contactUri);
    }
    return photoStream;
  }

  /**
   * High resolution tries getPhotoFile first and then getFullPhotoFile, low resolution the
   * reverse. When the first choice is missing, the matching version is reset to zero so loadAvatar
   * requests that photo again; for high resolution this also needs App.isDefaultFlavor to accept
   * the external storage state. If no local file exists, or it cannot be opened, the contacts
   * provider is tried.
   */
  public InputStream openAvatarStream(boolean highres) {
    InputStream avatarStream = null;
    if (this.photoEnabled) {
      File photoFile;
      if (highres) {
        photoFile = getPhotoFile();
        if (!photoFile.exists()) {
          photoFile = getFullPhotoFile();
          if (fullPhotoVersion > 0 && App.isDefaultFlavor(Environment.getExternalStorageState())) {
            Log.e(strings[72] + rawJid + strings[73] + fullPhotoVersion);
            fullPhotoVersion = 0;
          }
        }
      } else {
        photoFile = getFullPhotoFile();
        if (!photoFile.exists()) {
          photoFile = getPhotoFile();
          if (thumbPhotoVersion > 0) {
            Log.e(strings[71] + rawJid + strings[70] + thumbPhotoVersion);
            thumbPhotoVersion = 0;
          }
        }
      }
      if (photoFile.exists()) {
        try {
          avatarStream = new FileInputStream(photoFile);
        } catch (FileNotFoundException fnfe) {
          avatarStream = openAnyPhotoStream(highres);
        }
      } else {
        avatarStream = openAnyPhotoStream(highres);
      }
    }
    return avatarStream;
  }

  /**
   * Null type gives null; type 0 with a non-null status returns that custom label, and any other
   * type uses Android's standard label resource for it.
   */
  public CharSequence getTypeLabel(Resources res) {
    try {
      if (phoneType != null) {
        if (phoneType == 0 && status != null) {
          return status;
        }
        return res.getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(phoneType.intValue()));
      } else {
        return null;
      }
    } catch (IllegalArgumentException exc) {
      throw exc;
    }
  }

  /**
   * Concatenates getKey, the size and the radius, so 96 pixels with radius -1 gives the key
   * followed by 96-1.0; clearCache depends on every key starting with getKey.
   */
  public String buildCacheKey(int pixelSize, float radius) {
    return getKey() + "" + Integer.toString(pixelSize) + "" +
        Float.toString(radius);
  }

  /**
   * Retrieves the name shown for this chat.
   *
   * @param context The Context.
   * @return The display name for this chat.
   */
  public String getDisplayName(Context context) {
    // Order of choice: the special jid from the table gets the broadcasts string, then a non-empty
    // displayName, then the unknown-subject text for groups, then a recipient count for
    // broadcasts, and finally the normalized jid.
    if (strings[35].equals(rawJid)) {
      try {
        return context.getString(R.string.broadcasts);
      } catch (IllegalArgumentException exc) {
        throw exc;
      }
    }
    if (!TextUtils.isEmpty(displayName)) {
      try {
        return displayName;
      } catch (IllegalArgumentException exc) {
        throw exc;
      }
    }
    try {
      if (isGroup()) {
        return context.getString(R.string.group_subject_unknown);
      }
    } catch (IllegalArgumentException exc) {
      throw exc;
    }
    if (isBroadcast()) {
      // The count is the size of JidUtils.getChatState for this jid; with 3 entries the plural
      // form for 3 is filled with the number 3.
      int number = JidUtils.getChatState(rawJid).size();
      return String.format(App.appConfig.getPlural(R.plurals.broadcast_n_recipients, number), Integer.valueOf(number));
    }
    return "" + getNormalizedJid() + "";
  }

  /**
   * Formats the string resource through Translator for this chat's jid.
   */
  public String formatString(Context context, int formatId, Object[] args) {
    return Translator.getString(context, rawJid, formatId, args);
  }

  /**
   * A count of zero or less is replaced rather than added to, so -1 plus 3 gives 3 and 2 plus 3
   * gives 5.
   */
  public void addUnreadCount(int i) {
    try {
      if (this.unreadCount <= 0) {
        this.unreadCount = i;
        if (guard == 0) {
          return;
        }
      }
      this.unreadCount += i;
    } catch (IllegalArgumentException e) {
      throw e;
    }
  }

  /**
   * For the user's own jid the call goes to the record from getMe and returns without changing
   * this object; otherwise both versions are set, lastPhotoCheck is stamped with now and the
   * record is saved through updateContact.
   */
  public void setPhotoVersions(int fullPhotoVersion, int thumbPhotoVersion) {
    try {
      if (App.contactStore.isMe(this.rawJid)) {
        App.contactStore.getMe().setPhotoVersions(fullPhotoVersion, thumbPhotoVersion);
        if (guard == 0) {
          return;
        }
      }
      this.fullPhotoVersion = fullPhotoVersion;
      this.thumbPhotoVersion = thumbPhotoVersion;
      this.lastPhotoCheck = System.currentTimeMillis();
      App.contactStore.updateContact(this);
    } catch (IllegalArgumentException e) {
      throw e;
    }
  }

  /**
   * Keys the entry by the object's runtime class, so getExtension finds it only when asked for
   * that exact class.
   */
  public void putExtension(@NonNull PrivacyPolicy privacyPolicy) {
    putExtension(privacyPolicy.getClass(), privacyPolicy);
  }

  /**
   * The map is created at most once, under this object's lock, with a second null check inside the
   * lock.
   */
  public void putExtension(Class klass, PrivacyPolicy privacyPolicy) {
    if (this.extensions == null) {
      synchronized (this) {
        if (this.extensions == null) {
          this.extensions = new HashMap();
        }
      }
    }
    this.extensions.put(klass, privacyPolicy);
  }

  /**
   * Full bytes go to getPhotoFile and thumbnail bytes to getFullPhotoFile, each only when
   * non-null; any exception is logged and not rethrown, so a failed first write also skips the
   * second.
   */
  public void writePhotos(byte[] fullPhotoBytes, byte[] thumbPhotoBytes) {
    try {
      if (fullPhotoBytes != null) {
        MediaUtils.writeBytes(fullPhotoBytes, getPhotoFile());
      }
      if (thumbPhotoBytes == null) {
        return;
      }
      MediaUtils.writeBytes(thumbPhotoBytes, getFullPhotoFile());
    } catch (Exception e) {
      Log.errorWithException(strings[69], e);
    }
  }

  /**
   * Compares each part with the phone contact, replaces what differs and returns whether anything
   * changed.
   */
  public boolean updateFrom(PhoneContact contact) {
    boolean changed = false;
    TimestampedLabel newAddress = new TimestampedLabel(contact.getId(), contact.getPhoneNumber());
    try {
      // A missing address is always replaced by the contact's id and number.
      if (address == null || !address.equals(newAddress)) {
        address = newAddress;
        changed = true;
      }
    } catch (IllegalArgumentException e) {
      throw e;
    }
    try {
      String newName = contact.getDisplayName();
      // An empty new name never overwrites; a changed name also reloads contactName, givenName and
      // fullName from the provider.
      if (!TextUtils.isEmpty(newName) && !TextUtils.equals(displayName, newName)) {
        displayName = contact.getDisplayName();
        loadContactData();
        changed = true;
      }
    } catch (IllegalArgumentException e) {
      throw e;
    }
    try {
      // When the type changes, type 0 takes the contact's label into status and any other type
      // clears it; when the type stays 0, only a changed label is copied.
      if (phoneType.intValue() != contact.getType()) {
        phoneType = contact.getType();
        if (phoneType != 0) {
          status = null;
        } else {
          status = contact.getLabel();
        }
        changed = true;
      } else if (phoneType == 0 &&
          !TextUtils.equals(status, contact.getLabel())) {
        status = contact.getLabel();
        changed = true;
      }
    } catch (IllegalArgumentException e) {
      throw e;
    }
    try {
      String newFullName = contact.loadFullName();
      // An empty full name never overwrites the one already held.
      if (!TextUtils.isEmpty(newFullName) && !TextUtils.equals(fullName, newFullName)) {
        fullName = contact.loadFullName();
        changed = true;
      }
    } catch (IllegalArgumentException e) {
      throw e;
    }
    return changed;
  }

  /**
   * Null or empty terms match everything. Each term is compared as given, so callers pass terms
   * already normalized the way MessageStore.normalizeForSearch normalizes the words.
   */
  public boolean matchesSearch(ArrayList searchTerms) {
    if (searchTerms != null && !searchTerms.isEmpty()) {
      String correctNameFormat;
      // The name searched is the sanitized displayName, otherwise the broadcast subject, otherwise
      // the normalized jid.
      if (!TextUtils.isEmpty(this.displayName)) {
        correctNameFormat = EmojiUtils.sanitize(this.displayName);
      } else if (isBroadcast()) {
        correctNameFormat = JidUtils.getSubjectLine(this.rawJid);
      } else {
        correctNameFormat = getNormalizedJid();
      }
      if (correctNameFormat != null) {
        // Whitespace is collapsed to single spaces, then BreakIterator splits the name; every term
        // must be a prefix of at least one word, so jo and sm both match John Smith.
        String name = MessageStore.whitespacePattern.matcher(correctNameFormat).replaceAll(" ");
        // every term has to be the start of some word of the name
        boolean allMatched = true;
        for (String term : (ArrayList<String>) searchTerms) {
          BreakIterator wordIterator = TextHelper.getBreakIterator();
          wordIterator.setText(name);
          int start = wordIterator.first();
          int end = wordIterator.next();
          boolean termMatched = false;
          while (end != -1) {
            if (MessageStore.normalizeForSearch(name.substring(start, end)).startsWith(term)) {
              termMatched = true;
              break;
            }
            start = end;
            end = wordIterator.next();
          }
          if (!termMatched) {
            allMatched = false;
            break;
          }
        }
        if (allMatched) {
          return true;
        }
      }
      // For single contacts the user part before '@' is tried next; each term only has to appear
      // somewhere in it, so 555 matches 15551234 as a user part.
      if (!isBroadcast() && !isGroup()) {
        int indexOfAt = rawJid.indexOf('@');
        if (indexOfAt > 0) {
          String username = rawJid.substring(0, indexOfAt);
          boolean allContained = true;
          Iterator iterator = searchTerms.iterator();
          while (iterator.hasNext()) {
            if (!username.contains((String) iterator.next())) {
              allContained = false;
              break;
            }
          }
          if (allContained) {
            return true;
          }
        }
      }
      return false;
    }
    return true;
  }

  /**
   * On API 21 and later the rounded cached small avatar is used, on older versions the raw
   * resource is decoded. A size of zero returns the bitmap unscaled, any other size returns a
   * square scaled copy.
   */
  public Bitmap getDefaultAvatarScaled(int size) {
    Bitmap bitmap;
    if (Build.VERSION.SDK_INT >= 21) {
      bitmap = getSmallAvatar(getAvatarResource());
      if (guard != 0) {
        bitmap = BitmapFactory.decodeResource(App.getApplication().getResources(), getAvatarResource());
      }
    } else {
      bitmap = BitmapFactory.decodeResource(App.getApplication().getResources(), getAvatarResource());
    }
    return size != 0 ? Bitmap.createScaledBitmap(bitmap, size, size, true) : bitmap;
  }

  /**
   * Takes the high-resolution path when photoSize is at least 96 dp in pixels; at density 2.0 the
   * limit is 192 pixels, so 150 pixels reads the low-resolution photo.
   */
  public Bitmap loadAvatar(int photoSize, float cornersRadius) {
    InputStream avatarStream = null;
    Bitmap roundedAvatar = null;
    try {
      boolean highres = true;
      float choosePhotoSize = ((float) photoSize);
      float density = App.getApplication().getResources().getDisplayMetrics().density;
      if (!(choosePhotoSize >= density * 96.0F)) {
        highres = false;
      }
      if (this.photoEnabled) {
        avatarStream = this.openAvatarStream(highres);
      } else {
        avatarStream = null;
      }
      // ask for a newer photo of chats that can have one
      if (rawJid != null && ((isGroup() && !isServiceJid()) || (!isGroup() && !isBroadcast() && inPhonebook))) {
        if (highres) {
          if (fullPhotoVersion == 0 || shouldRefreshPhoto(true)) {
            App.requestPhoto(rawJid, this.fullPhotoVersion, 1);
          }
        } else if (thumbPhotoVersion == 0 || shouldRefreshPhoto(false)) {
          App.requestPhoto(rawJid, this.thumbPhotoVersion, 2);
        }
      }
      // No stream turns photoEnabled off, so later calls stop trying until clearCache turns it
      // back on.
      if (avatarStream == null) {
        this.photoEnabled = false;
        return null;
      }
      // First pass reads only the bounds; that consumes the stream, so it is closed and opened
      // again for the real decode.
      BitmapFactory.Options opts = new BitmapFactory.Options();
      opts.inJustDecodeBounds = true;
      BitmapFactory.decodeStream(avatarStream, null, opts);
      try {
        avatarStream.close();
      } catch (IOException ioe) {
        Log.e(strings[16] + rawJid + strings[17]);
        Log.errorException(ioe);
        return null;
      }
      avatarStream = this.openAvatarStream(highres);
      if (avatarStream == null) {
        Log.e(strings[13] + rawJid + strings[19]);
        return null;
      }
      // Samples down by the larger ratio: 640 by 480 for 96 pixels gives max(6, 5) = 6; a ratio
      // below 1 decodes at full size.
      opts.inSampleSize = Math.max(opts.outWidth / photoSize, opts.outHeight / photoSize);
      opts.inDither = true;
      opts.inJustDecodeBounds = false;
      opts.inScaled = false;
      opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
      opts.inInputShareable = true;
      opts.inPurgeable = true;
      try {
        byte[] avatarFromFile = StreamUtils.readStream(avatarStream);
        roundedAvatar = BitmapFactory.decodeByteArray(avatarFromFile, 0, avatarFromFile.length, opts);
      } catch (Exception ioe) {
        Log.errorWithException(strings[11] + rawJid + strings[12], ioe);
        Log.errorException(ioe);
        return null;
      }
      if (roundedAvatar == null) {
        Log.e(strings[20] + rawJid + strings[14]);
        return null;
      }
      Bitmap result = Bitmap.createBitmap(photoSize, photoSize, Bitmap.Config.ARGB_8888);
      Canvas c = new Canvas(result);
      Paint pa = new Paint();
      RectF imageRect = new RectF(0.0f, 0.0f, (float) photoSize, (float) photoSize);
      pa.setAntiAlias(true);
      pa.setDither(true);
      pa.setFilterBitmap(true);
      c.drawARGB(0, 0, 0, 0);
      pa.setColor(-1);
      // The mask follows cornersRadius: zero gives a square, a positive value rounded corners and
      // a negative value a circle; SRC_IN then keeps only the photo pixels inside it.
      if (cornersRadius == 0.0f) {
        c.drawRect(imageRect, pa);
      } else if (cornersRadius > 0.0f) {
        c.drawRoundRect(imageRect, cornersRadius, cornersRadius, pa);
      } else {
        c.drawArc(imageRect, 0.0f, 360.0f, true, pa);
      }
      pa.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      imageRect = new RectF(0.0f, 0.0f, (float) photoSize, (float) photoSize);
      Rect srcRect;
      // crop the longer side to a centered square
      int onePx = (roundedAvatar.getWidth() - roundedAvatar.getHeight()) / 2;
      if (onePx > 0) {
        srcRect = new Rect(onePx, 0, roundedAvatar.getWidth() - onePx, roundedAvatar.getHeight());
      } else {
        srcRect = new Rect(0, -onePx, roundedAvatar.getWidth(), roundedAvatar.getHeight() + onePx);
      }
      c.drawBitmap(roundedAvatar, srcRect, imageRect, pa);
      roundedAvatar.recycle();
      return result;
    } catch (SQLiteException sqle) {
      Log.e(strings[15] + sqle.toString());
      return null;
    } catch (OutOfMemoryError oome) {
      Log.e(strings[18] + oome.toString());
      return null;
    } finally {
      if (avatarStream != null) {
        try {
          avatarStream.close();
        } catch (IOException ioe) {
          // ignored
        }
      }
      if (roundedAvatar != null) {
        roundedAvatar.recycle();
      }
    }
  }

  @Nullable
  public Bitmap getScaledAvatar(int pixelsWidth, int pixelsHeight) {
    // Uses the smaller side as the square size and a radius of -1, a circle, on API 21 and later,
    // 0, a square, below. A cache miss loads only when photos are enabled and the size is
    // positive, so null is possible.
    Bitmap result;
    float radius;
    int size = Math.min(pixelsWidth, pixelsHeight);
    try {
      if (Build.VERSION.SDK_INT >= 21) {
        radius = -1;
      } else {
        radius = 0;
      }
      result = getCachedAvatar(size, radius);
    } catch (IllegalArgumentException e) {
      throw e;
    }
    if (result == null) {
      boolean enabled;
      try {
        enabled = this.photoEnabled;
      } catch (IllegalArgumentException e2) {
        throw e2;
      }
      if (enabled && size > 0) {
        result = getAvatar(size, radius, true);
      }
    }
    return result;
  }

  /**
   * Appends rowId, which is -1 for a record never read from a row.
   */
  public Uri getContentUri() {
    return ContentUris.withAppendedId(ContactProvider.rawContactsUri, this.rowId);
  }

  /**
   * Turns the raw-contact lookup URI into a contact URI; argument and state errors are logged and
   * give null, while a SecurityException from the provider is thrown to the caller.
   */
  public Uri lookupContactUri(ContentResolver cr) {
    Uri contactUri = getRawContactUri(cr);
    Uri uri = null;
    if (contactUri != null) {
      try {
        uri = ContactsContract.Contacts.lookupContact(cr, contactUri);
      } catch (IllegalArgumentException exc) {
        Log.errorException(exc);
      } catch (IllegalStateException iae) {
        Log.errorException(iae);
      } catch (SecurityException e) {
        throw e;
      }
    }
    return uri;
  }

  /**
   * Opens the contact photo stream, trying the other contacts linked to the same jid if needed.
   *
   * @param loadFullVersion Indicates high resolution photo need to be loaded.
   */
  protected InputStream openAnyPhotoStream(boolean loadFullVersion) {
    // When this record's own contact gives no photo, each raw contact id that contactStore lists
    // for it is tried by building a temporary record with the same number; with guard zero the
    // first stream found ends the search.
    int guard = ContactRecord.guard;
    ContentResolver cr = App.getApplication().getContentResolver();
    InputStream photoStream = openPhotoStream(cr, loadFullVersion);
    if (photoStream == null) {
      Iterator iterator = App.contactStore.getRawContactIds(this).iterator();
      while (iterator.hasNext()) {
        Long altContactId = (Long) iterator.next();
        ContactRecord altRecord = new ContactRecord(address.number, altContactId.longValue(), displayName, 0, null);
        photoStream = altRecord.openPhotoStream(cr, loadFullVersion);
        if (photoStream != null) {
          if (guard == 0) {
            break;
          }
        }
      }
    }
    return photoStream;
  }

  /**
   * Reads the cache only and never loads.
   */
  public Bitmap getCachedAvatar(int photoSize, float cornersRadius) {
    return (Bitmap) App.bitmapCache.get(this.buildCacheKey(photoSize, cornersRadius));
  }

  /**
   * Falls back to the default avatar for the chat type, which roundedBitmap always renders, so a
   * bitmap is always returned.
   */
  @NonNull
  public Bitmap getAvatarOrDefault(int pixelsWidth, int pixelsHeight) {
    Bitmap result = getScaledAvatar(pixelsWidth, pixelsHeight);
    if (result == null) {
      result = getDefaultAvatar();
    }
    return result;
  }

  @Nullable
  public Uri getRawContactUri(ContentResolver cr) {
    Uri contactUri;
    int version;
    int guard = ContactRecord.guard;
    try {
      version = App.instance.getVersion(strings[39]);
    } catch (IllegalArgumentException e) {
      throw e;
    }
    try {
      if (version == 0 && getContactUri() != null) {
        contactUri = ContactsContract.RawContacts.getContactLookupUri(cr, getContactUri());
        if (guard == 0) {
          return contactUri;
        }
      }
      contactUri = null;
    } catch (IllegalArgumentException e) {
      throw e;
    }
    return contactUri;
  }

  /**
   * Groups get their jid prefix plus a table suffix; any other jid gives null.
   */
  public String getBaseJid() {
    return JidUtils.isGroupJid(rawJid) ?
        rawJid.substring(0, rawJid.indexOf("")) + strings[62] :
        null;
  }

  /**
   * The own jid defers to the getMe record; otherwise true once more than 604800000 ms, seven
   * days, have passed since lastPhotoCheck, so a record that was never checked is always due. The
   * argument is not read here.
   */
  public boolean shouldRefreshPhoto(boolean force) {
    try {
      if (App.contactStore.isMe(rawJid)) {
        return App.contactStore.getMe().shouldRefreshPhoto(force);
      }
    } catch (IllegalArgumentException e) {
      throw e;
    }
    try {
      return lastPhotoCheck + 604800000L < System.currentTimeMillis();
    } catch (IllegalArgumentException e) {
      throw e;
    }
  }

  /**
   * Typing text wins; otherwise a last-seen value of 0 gives an empty string, 1 gives the online
   * text, and any other value a last-seen label at local time.
   */
  public String getPresenceText() {
    String remote = getComposingText(); // returns null if not composing
    if (remote == null) {
      long lastSeen = App.presenceTracker.getLastSeen(rawJid);
      if (lastSeen == 0L) {
        remote = "";
      } else if (lastSeen == 1L) {
        remote = App.getApplication().getString(R.string.conversation_contact_online);
      } else {
        remote = formatString(App.getApplication(), R.string.conversation_last_seen, new Object[0]) + " "
            + ChatDateUtils.formatLastSeenLabel(App.getApplication(), App.toLocalTime(lastSeen));
      }
    }
    return remote;
  }

  /**
   * Gets or creates the local thumbnail for this contact.
   *
   * @return Image file or <code>null</code> if no thumbnail could be written
   */
  @TargetApi(17)
  @Nullable
  public File getThumbFile() {
    // Creates the thumbnail folder under the app's files directory and sets execute permission on
    // it for all users, not only the owner.
    File thumbDir = new File(App.getApplication().getFilesDir(), GB.ChangeFile(strings[58]));
    if (!thumbDir.exists()) {
      thumbDir.mkdirs();
    }
    thumbDir.setExecutable(true, false);

    File thumbFile = new File(thumbDir, GB.ChangeFile(rawJid + strings[57]));
    // An existing file is returned as it is, whatever its age.
    File readyFile = thumbFile.exists() ? thumbFile : null;
    if (readyFile == null) {
      FileOutputStream fos = null;
      try {
        fos = new FileOutputStream(thumbFile);
      } catch (IOException e) {
        // no thumbnail without a writable file
      }
      // Renders a 512 pixel avatar without the cache and writes it as JPEG at quality 100; opening
      // the stream already creates an empty file, so it is deleted when nothing was written and
      // the next call tries again.
      Bitmap avatar = getAvatar(
          512,
          GB.square_photo_float(App.getApplication().getResources().getDimension(R.dimen.small_avatar_radius)),
          false);
      if (fos != null && avatar != null) {
        avatar.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        readyFile = thumbFile;
      }
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
          // ignored
        }
      }
      if (readyFile == null) {
        thumbFile.delete();
      }
    }
    return readyFile;
  }

  /**
   * Equal only for the same class with the same rawJid (null-safe) and either equal addresses or
   * both addresses null.
   */
  @Override
  public boolean equals(Object object) {
    boolean isEquals;
    if (this == object) {
      return true;
    }
    if (object == null) {
      isEquals = false;
      return isEquals;
    }
    try {
      if (object.getClass() != getClass()) {
        isEquals = false;
        return isEquals;
      }
    } catch (IllegalArgumentException e) {
      throw e;
    }
    ContactRecord contactRecord = (ContactRecord) object;
    try {
      isEquals = TextUtils.equals(this.rawJid, contactRecord.rawJid);
    } catch (IllegalArgumentException e) {
      throw e;
    }
    if (!isEquals) {
      return false;
    }
    try {
      if (this.address != null) {
        return this.address.equals(contactRecord.address);
      }
      if (contactRecord.address != null) {
        isEquals = false;
      } else {
        isEquals = true;
      }
    } catch (IllegalArgumentException e2) {
      throw e2;
    }
    return isEquals;
  }

  /**
   * A null jid gives false and, for records read from the database, logs a description of the
   * record; otherwise JidUtils decides.
   */
  public boolean isGroup() {
    IllegalArgumentException exc;
    if (rawJid == null) {
      StringBuilder stringBuilder = new StringBuilder();
      try {
        stringBuilder.append(ContactRecord.strings[47]).append(this.rowId);
        stringBuilder.append(strings[41]).append(rawJid == null ? strings[40] : rawJid);
        stringBuilder.append(strings[42]);
        if (address == null) {
          stringBuilder.append(strings[46]);
          if (guard != 0) {
            stringBuilder.append(this.address.contactId).append("").append(this.address.number);
          }
        } else {
          stringBuilder.append(this.address.contactId).append("").append(this.address.number);
        }
        stringBuilder.append(strings[43]).append(this.phoneType);
        stringBuilder.append(strings[44]).append(inPhonebook);
      } catch (IllegalArgumentException e2) {
        exc = e2;
        throw exc;
      }
      if (rowId != -1) {
        Log.e(strings[45] + stringBuilder.toString());
      }
      return false;
    }
    try {
      return JidUtils.isGroupJid(rawJid);
    } catch (IllegalArgumentException e2) {
      exc = e2;
      throw exc;
    }
  }

  /**
   * The rounded default for broadcasts, groups or contacts, from the static cache.
   */
  public Bitmap getDefaultAvatar() {
    return getSmallAvatar(getAvatarResource());
  }

  /**
   * Broadcast and status chats always have a name from getDisplayName, so only other chats with an
   * empty displayName count as unnamed.
   */
  public boolean hasNoName() {
    boolean z;
    try {
      boolean isBroadcastOrStatus = isBroadcastOrStatus(rawJid);
      z = !isBroadcastOrStatus && TextUtils.isEmpty(displayName);
    } catch (IllegalArgumentException e) {
      throw e;
    }
    return z;
  }

  /**
   * Matches equals: equal records share the address, or both lack one and share the jid.
   */
  @Override
  public int hashCode() {
    try {
      if (address != null) {
        return address.hashCode();
      }
    } catch (IllegalArgumentException e) {
      throw e;
    }
    return rawJid.hashCode();
  }

  /**
   * Checks only the small-avatar size and radius key; bitmaps cached at other sizes are not
   * counted.
   */
  public boolean hasCachedAvatar() {
    int smallAvatarSize;
    try {
      smallAvatarSize = App.getApplication().getResources().getDimensionPixelSize(R.dimen.small_avatar_size);
    } catch (IllegalArgumentException e) {
      throw e;
    }
    try {
      if (getCachedAvatar(smallAvatarSize, GB.square_photo_float(App.getApplication().getResources().getDimension(R.dimen.small_avatar_radius))) != null) {
        return true;
      }
    } catch (IllegalArgumentException exc) {
      throw exc;
    }
    return false;
  }

  /**
   * Returns the name shown to the user, e.g. as the sender in group conversations.
   */
  public String getShownName() {
    // The name comes from getDisplayName with the application context.
    String trimmedPushname = getDisplayName(App.getApplication());
    if (trimmedPushname != null && !App.isNotStopped()) {
      trimmedPushname = "" + trimmedPushname;
    }
    return trimmedPushname;
  }

  /**
   * Compares the trailing part of rawJid with a table entry; rawJid must not be null.
   */
  public boolean isServiceJid() {
    return this.rawJid.substring(this.rawJid.lastIndexOf("") + 1, this.rawJid.length()).equals(strings[48]);
  }

  /**
   * The own jid uses the getMe record's file; others use the file in the app's private avatar
   * folder.
   */
  public File getFullPhotoFile() {
    try {
      if (App.contactStore.isMe(rawJid)) {
        return App.contactStore.getMe().getFullPhotoFile();
      }
    } catch (IllegalArgumentException e) {
      throw e;
    }
    return getRawAvatarFile(rawJid);
  }

  @Nullable
  public Bitmap getLargeAvatar() {
    // Cache only: the 96 pixel square first, then the small-avatar size with the radius from
    // GB.square_photo_int; nothing is loaded.
    Bitmap result = getCachedAvatar(96, 0);
    if (result == null) {
      result = getCachedAvatar(App.getApplication().getResources().getDimensionPixelSize(R.dimen.small_avatar_size),
          GB.square_photo_int(App.getApplication().getResources().getDimensionPixelSize(R.dimen.small_avatar_radius)));
    }
    return result;
  }

  /**
   * Returns the column named by a table entry from the first row of the contact URI; null when
   * there is no URI, no row or a database error, which is logged.
   */
  public String queryDisplayName() {
    String systemDisplayName = null;
    try {
      Uri contactUri = lookupContactUri(App.contentResolver);
      if (contactUri != null) {
        Cursor contactCursor = App.contentResolver.query(contactUri, null, null, null, null);
        if (contactCursor != null) {
          try {
            if (contactCursor.moveToFirst()) {
              return contactCursor.getString(contactCursor.getColumnIndex(ContactRecord.strings[75]));
            }
          } finally {
            contactCursor.close();
          }
        }
      }
    } catch (SQLiteException sqle) {
      Log.errorException(sqle);
    }
    return systemDisplayName;
  }

  /**
   * Every cache key for this record starts with this value.
   */
  public String getKey() {
    try {
      if (address != null) {
        return address.toString();
      }
    } catch (IllegalArgumentException e) {
      throw e;
    }
    return rawJid;
  }

  /**
   * Uses the name stored in the contacts database, falls back to the display name.
   * @return The best choice for contacts display name.
   */
  public String getNameForDisplay() {
    // The phone-book name is used only when an address exists and contactName is non-empty;
    // loadContactData stores an empty string when none is found.
    try {
      if ((address == null || contactName == null) || contactName.length() == 0) {
        return getDisplayName(App.getApplication());
      }
    } catch (IllegalArgumentException e) {
      throw e;
    }
    return contactName;
  }

  @Nullable
  public Uri getContactUri() {
    IllegalArgumentException exc;
    try {
      if (address != null && address.contactId != -2) {
        try {
          if (this.address.contactId >= 0) {
            return ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, this.address.contactId);
          }
        } catch (IllegalArgumentException ex) {
          exc = ex;
          throw exc;
        }
      }
    } catch (IllegalArgumentException ex) {
      exc = ex;
      throw exc;
    }
    return null;
  }

  /**
   * The jid normalized by the static normalizeJid, null when rawJid is null.
   */
  public String getNormalizedJid() {
    return normalizeJid(rawJid);
  }

  /**
   * Uses the server-suffix test, not isBroadcastJid.
   */
  public boolean isBroadcast() {
    return isServerJid(rawJid);
  }

  /**
   * The own jid uses the getMe record's file; others use the avatar file under the media folder.
   */
  public File getPhotoFile() {
    try {
      if (App.contactStore.isMe(rawJid)) {
        return App.contactStore.getMe().getPhotoFile();
      }
    } catch (IllegalArgumentException e) {
      throw e;
    }
    return getAvatarFile(rawJid);
  }

  @Override
  public String toString() {
    int guard = ContactRecord.guard;
    StringBuilder stringBuilder = new StringBuilder();
    try {
      stringBuilder.append(ContactRecord.strings[6]).append(this.rowId);
      stringBuilder.append(strings[9]).append(rawJid == null ? strings[7] : rawJid);
      stringBuilder.append(strings[1]);
      if (address == null) {
        stringBuilder.append(strings[4]);
        if (guard != 0) {
          stringBuilder.append(this.address.contactId).append("").append(this.address.number);
        }
      } else {
        stringBuilder.append(this.address.contactId).append("").append(this.address.number);
      }
      stringBuilder.append(strings[8]).append(this.phoneType);
      stringBuilder.append(strings[5]).append(this.inPhonebook);
      if (isGroup()) {
        stringBuilder.append(strings[10]).append(getDisplayName(App.getApplication()));
        stringBuilder.append(strings[3]).append(pushName);
        if (guard == 0) {
          return stringBuilder.toString();
        }
      }
      if (App.logLevel >= 1) {
        stringBuilder.append(strings[2]).append(displayName);
      }
    } catch (IllegalArgumentException e) {
      throw e;
    }
    return stringBuilder.toString();
  }

  /**
   * The live map when one exists, otherwise an empty map that cannot be changed.
   */
  Map getExtensions() {
    try {
      if (extensions == null) {
        return Collections.emptyMap();
      }
    } catch (IllegalArgumentException e) {
      throw e;
    }
    return extensions;
  }

  /**
   * Broadcasts get null. In a group, the typing member is found by jid and state 0 gives the
   * composing text and state 1 the recording text with that member's name; a group with no such
   * state returns null when guard is zero. A single chat maps the tracker's states 0 and 1 the
   * same way without a name.
   */
  public String getComposingText() {
    int guard = ContactRecord.guard;
    String result = null;
    if (!isBroadcast()) {
      if (isGroup()) {
        TypingState typingState = App.presenceTracker.getTypingInfo(rawJid);
        if (typingState != null) {
          ContactRecord requestedContact = App.contactStore.getContact(typingState.jid);
          try {
            if (typingState.state == 0) {
              result = App.getApplication().getString(R.string.conversation_name_is_composing, requestedContact.getNameForDisplay());
              return result;
            }
          } catch (IllegalArgumentException e) {
            throw e;
          }
          try {
            if (typingState.state == 1) {
              result = App.getApplication().getString(R.string.conversation_name_is_recording, requestedContact.getNameForDisplay());
              return result;
            }
          } catch (IllegalArgumentException exc) {
            throw exc;
          }
        }
        if (guard == 0) {
          return result;
        }
      }
      try {
        int requestResult = App.presenceTracker.getTypingState(rawJid, null);
        if (requestResult == 0) {
          result = App.getApplication().getString(R.string.conversation_is_composing);
        } else if (requestResult == 1) {
          result = App.getApplication().getString(R.string.conversation_is_recording);
        }
      } catch (IllegalArgumentException exc) {
        throw exc;
      }
    }
    return result;
  }

  @Nullable
  public String getLastSeenText() {
    String timeOfSeeing;
    // Null while someone is typing or while the contact is online, which the tracker reports as 1.
    if (getComposingText() == null && App.presenceTracker.getLastSeen(rawJid) != 1L) {
      timeOfSeeing = ChatDateUtils.formatLastSeenLabel(App.getApplication(),
          App.toLocalTime(App.presenceTracker.getLastSeen(rawJid))).toString();
    } else {
      timeOfSeeing = null;
    }
    return timeOfSeeing;
  }

  /**
   * Walks a snapshot of the cache's keys, so removing entries during the loop is allowed; every
   * key starting with getKey goes, and photos are enabled again for the next load.
   */
  public void clearCache() {
    int guard = ContactRecord.guard;
    for (String s : (Set<String>) App.bitmapCache.snapshot().keySet()) {
      try {
        if (s.startsWith(getKey())) {
          App.bitmapCache.remove(s);
        }
      } catch (IllegalArgumentException e) {
        throw e;
      }
      if (guard != 0) {
        break;
      }
    }
    this.photoEnabled = true;
  }

  /**
   * With an address, queries the Data table for this contact id with the table's selection and
   * reads the name columns of the first row; on SDK versions below 11 the full name is built from
   * two more columns, joined by a space when both are present.
   */
  public void loadContactData() {
    if (address != null) {
      String[] propertyToRead = new String[] {strings[27], strings[33], strings[28], strings[25]};
      Cursor cursor = App.contentResolver.query(ContactsContract.Data.CONTENT_URI, propertyToRead,
          strings[32], new String[] {Long.toString(address.contactId), strings[29]}, null);
      if (cursor != null) {
        try {
          if (cursor.moveToNext()) {
            contactName = cursor.getString(cursor.getColumnIndex(strings[31]));
            givenName = cursor.getString(cursor.getColumnIndex(strings[26]));
            if (Build.VERSION.SDK_INT < 11) {
              String trailingName = cursor.getString(cursor.getColumnIndex(strings[34]));
              String leadingName = cursor.getString(cursor.getColumnIndex(strings[30]));
              if (!TextUtils.isEmpty(leadingName) && !TextUtils.isEmpty(trailingName)) {
                fullName = leadingName + " " + trailingName;
              } else if (!TextUtils.isEmpty(leadingName)) {
                fullName = leadingName;
              } else if (!TextUtils.isEmpty(trailingName)) {
                fullName = trailingName;
              }
            }
          }
        } finally {
          cursor.close();
        }
      }
    }
    try {
      // Missing names become empty strings so getNameForDisplay and other callers never see null
      // here.
      if (contactName == null) {
        contactName = "";
      }
    } catch (IllegalArgumentException e) {
      throw e;
    }
    try {
      if (givenName == null) {
        givenName = "";
      }
    } catch (IllegalArgumentException e) {
      throw e;
    }
  }

  /**
   * Deletes both photo files and logs each one that is missing; the result of delete is not
   * checked.
   */
  public void deletePhotos() {
    File photoFile = getPhotoFile();
    try {
      if (photoFile.exists()) {
        photoFile.delete();
      } else {
        Log.i(strings[64] + photoFile.getAbsolutePath() + strings[65]);
      }
    } catch (IllegalArgumentException e) {
      throw e;
    }
    File fullPhotoFile = getFullPhotoFile();
    try {
      if (fullPhotoFile.exists()) {
        fullPhotoFile.delete();
      } else {
        Log.i(strings[67] + fullPhotoFile.getAbsolutePath() + strings[66]);
      }
    } catch (IllegalArgumentException e) {
      throw e;
    }
  }

  /**
   * The same value as rawJid.
   */
  public String getJid() {
    return rawJid;
  }

  /** Whether the contact's words (name, number) start with each of the search terms. */
  public boolean matchesTerms(ArrayList terms) {
    // Delegates to matchesSearch, so null or empty terms also match.
    return matchesSearch(terms);
  }

  public static boolean isGroupJid(String jid) {
    // Null-safe form of JidUtils.isGroupJid.
    return jid != null && JidUtils.isGroupJid(jid);
  }

  /** A broadcast list: one message goes to several recipients. */
  public static boolean hasMultipleRecipients(String jid) {
    // Null gives false instead of throwing.
    return jid != null && isBroadcastJid(jid);
  }

  /** Jids that have no encryption keys of their own: broadcast lists, the status broadcast and servers. */
  public static boolean isUnsupported(String jid) {
    // A null jid also counts as unsupported.
    return jid == null || isBroadcastOrStatus(jid) || isServerJid(jid);
  }

  /**
   * The same test as isServiceJid.
   */
  public boolean isSpecialContact() {
    return isServiceJid();
  }

  /**
   * The same test as isServiceJid.
   */
  public boolean isSpecialAccount() {
    return isServiceJid();
  }

  /** A contact without a phone number is left out of the address-book sync. */
  public boolean isExcludedFromSync() {
    // True whenever address is null, whatever the jid.
    return address == null;
  }

  /** Chats the conversation search leaves out: the status broadcast. */
  public boolean isHidden() {
    // Compares rawJid with the status broadcast entry; a null jid gives false.
    return isStatusBroadcast(rawJid);
  }

  /**
   * True when either version is positive; openAvatarStream resets a version to zero when its file
   * is missing.
   */
  public boolean hasProfilePhoto() {
    return fullPhotoVersion > 0 || thumbPhotoVersion > 0;
  }

  /**
   * Cache only, as getLargeAvatar.
   */
  public Bitmap getPhoto() {
    return getLargeAvatar();
  }

  /**
   * Always uses the cache.
   */
  public Bitmap getPhoto(int photoSize, float cornersRadius) {
    return getAvatar(photoSize, cornersRadius, true);
  }

  /**
   * The rounded default for this chat's type.
   */
  public Bitmap getDefaultPhoto() {
    return getDefaultAvatar();
  }

  /**
   * The rounded default for any drawable, shared through the static cache.
   */
  public static Bitmap getDefaultAvatar(int drawable) {
    return getSmallAvatar(drawable);
  }

  /** The extension of the given class the contact carries (see getExtension). */
  public PrivacyPolicy getCapability(Class type) {
    // Same lookup and reflective creation as getExtension.
    return getExtension(type);
  }

  /**
   * Same as getAvatar.
   */
  public Bitmap getRoundedPhoto(int photoSize, float cornersRadius, boolean useCache) {
    return getAvatar(photoSize, cornersRadius, useCache);
  }

  /**
   * Same as getAvatar.
   */
  public Bitmap toBitmap(int photoSize, float cornersRadius, boolean useCache) {
    return getAvatar(photoSize, cornersRadius, useCache);
  }

  /**
   * With orDefault the result is never null; without it, null when nothing is cached or loadable.
   */
  public Bitmap getThumbnail(int pixelsWidth, int pixelsHeight, boolean orDefault) {
    return orDefault ? getAvatarOrDefault(pixelsWidth, pixelsHeight) : getScaledAvatar(pixelsWidth, pixelsHeight);
  }
}
