/*
 * Collects one contact's data (names, phones, emails, postal addresses, organizations, websites
 * and other keyed records) into public fields, either from Android contacts provider queries or
 * from a parsed vCard. The load methods need the Context constructor and fill the object row by
 * row through the add methods. parseVCard runs the text through FormatParser and hands the first
 * entity to parse, which dispatches each record by key to the same add methods. Column names,
 * selection clauses, query values and vCard keys all come from the static strings table, which is
 * built once when the class loads. Lists are created on first add, and the static verbose flag
 * changes control flow in nearly every loop and branch.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.R;
import com.dalmelin.WAAppCompatActivity;
import com.lanvedor.util.ChatDateUtils;
import com.lanvedor.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactLoader {
  /**
   * Filled once in the static block with 142 entries; methods read fixed positions from it for
   * column names, selections, selection values and vCard keys, so moving an entry changes what
   * every user of that index matches.
   */
  private static final String[] strings;
  /**
   * When true, most loops below stop after their first pass, and the break-handled branches in
   * parse fall through into later key checks instead of stopping. Several methods copy it into a
   * local at entry, so a change during a call is not seen by that call.
   */
  public static boolean verbose;
  public String label;
  public byte[] bytes;
  /**
   * Set by parse from one key directly, or from another key's value with its ';' characters
   * removed when no full name has been seen yet.
   */
  public String fullName;
  /**
   * Holds both postal addresses and email entries; readers tell them apart by TypeInfo.type, and
   * parse and getPreferredValue scan past entries of the other kind.
   */
  public List<TypeInfo> entries;
  /**
   * setOrganizationTitle edits the last element, so order of insertion decides which organization
   * receives a title.
   */
  public List<ParsedProperty> organizations;
  public List<Param> phones;
  /**
   * Created by the no-arg constructor, so parse, getPreferredValue and loadStructuredNameData
   * dereference it without a null check.
   */
  public NameParts structuredName;
  /**
   * Raw record values, added in the order parse meets them.
   */
  public List websites;
  /**
   * Groups records by their key in insertion order; created by addRecordByType on its first
   * non-empty record.
   */
  public Map<String, List<ContactRecord>> recordsByType;
  /**
   * Only the Context constructor sets this; every load method except the static loadPhoto and
   * every query helper reads it.
   */
  private Context context;
  /**
   * Filled in the static block with integer codes; two of its puts store 5, and like any HashMap a
   * repeated key keeps only the last value put.
   */
  public static HashMap protocolTypes;
  /**
   * Values pass through GB.StartApp; loadInstantMessages searches the values case-insensitively
   * and copies the matching key into a record.
   */
  public static HashMap imProtocols;

  static {
      // Must hold exactly as many entries as decoded below (14 rows of ten plus two, 142); a
      // shorter array would throw ArrayIndexOutOfBoundsException while the class initialises.
      String[] encoded = {
          "", "", "", "", "", "", "", "", "", "",
          "", "", "", "", "", "", "", "", "", "",
          "", "", "", "", "", "", "", "", "", "",
          "", "", "", "", "", "", "", "", "", "",
          "", "", "", "", "", "", "", "", "", "",
          "", "", "", "", "", "", "", "", "", "",
          "", "", "", "", "", "", "", "", "", "",
          "", "", "", "", "", "", "", "", "", "",
          "", "", "", "", "", "", "", "", "", "",
          "", "", "", "", "", "", "", "", "", "",
          "", "", "", "", "", "", "", "", "", "",
          "", "", "", "", "", "", "", "", "", "",
          "", "", "", "", "", "", "", "", "", "",
          "", "", "", "", "", "", "", "", "", "",
          "", ""
      };
      String[] decoded = new String[142];
      for (int index = 0; index < decoded.length; index++) {
          // Each slot gets decode's result passed through GB.StartApp, and that is the value
          // strings[index] returns everywhere else.
          decoded[index] = GB.StartApp(decode(encoded[index]));
      }
      strings = decoded;
      protocolTypes = new HashMap();
      imProtocols = new HashMap();
      protocolTypes.put(decode(""), 0);
      protocolTypes.put(decode(""), 1);
      protocolTypes.put(decode(""), 2);
      protocolTypes.put(decode(""), 5);
      protocolTypes.put(decode(""), 5);
      protocolTypes.put(decode(""), 6);
      protocolTypes.put(decode(""), 7);
      protocolTypes.put(decode(""), 3);
      imProtocols.put(decode(""), GB.StartApp(decode("")));
      imProtocols.put(decode(""), GB.StartApp(decode("")));
      imProtocols.put(decode(""), GB.StartApp(decode("")));
      imProtocols.put(decode(""), GB.StartApp(decode("")));
      imProtocols.put(decode(""), GB.StartApp(decode("")));
      imProtocols.put(decode(""), GB.StartApp(decode("")));
      imProtocols.put(decode(""), GB.StartApp(decode("")));
      imProtocols.put(decode(""), GB.StartApp(decode("")));
      imProtocols.put(decode(""), GB.StartApp(decode("")));
      imProtocols.put(decode(""), GB.StartApp(decode("")));
  }

  // Strings are stored XOR-masked with a five-value rolling key.
  private static String decode(String encoded)
  {
      // toCharArray works on a copy, so the caller's string is untouched; the key repeats every
      // five characters, so index 7 uses the key for index 2, which is 125.
      char[] chars = encoded.toCharArray();
      for (int index = 0; index < chars.length; index++) {
          int key;
          switch (index % 5) {
              case 0:
                  key = 21;
                  break;
              case 1:
                  key = 50;
                  break;
              case 2:
                  key = 125;
                  break;
              case 3:
                  key = 29;
                  break;
              default:
                  key = 46;
                  break;
          }
          // XOR is its own inverse, so running a masked string through this loop again gives the
          // unmasked text and vice versa.
          chars[index] = (char) (key ^ chars[index]);
      }
      // intern returns the canonical instance, so equal results from different calls share one
      // String object.
      return new String(chars).intern();
  }

  /**
   * Only structuredName and websites are made here; the other lists stay null until their first
   * add, so readers must check them for null.
   */
  public ContactLoader()
  {
    this.structuredName = new NameParts();
    this.websites = new ArrayList();
  }

  /**
   * Needed by the load methods, which reach the content resolver through this context; the no-arg
   * constructor leaves it null, as parse uses.
   */
  public ContactLoader(Context context)
  {
    this();
    this.context = context;
  }

  /**
   * Reads the parts by position: 0 family name, 1 given name, 2 middle, 3 prefix, 4 suffix. Fewer
   * than two parts leaves the name untouched, and parts 2 to 4 are copied only when non-empty; for
   * example ["Doe", "Jane", "", "Dr"] sets family Doe, given Jane and prefix Dr, and leaves the
   * middle name as it was.
   */
  private static void fillStructuredName(NameParts nameParts, List parts, int offset)
  {
      int size = parts.size();
      if (size > 1)
      {
          nameParts.familyName = ((String)parts.get(0));
          nameParts.givenName = ((String)parts.get(1));
          if (size > 2)
          {
              String value = (String)parts.get(2);
              if (value.length() > 0)
                  nameParts.middleName = value;
          }
          if (size > 3)
          {
              String value2 = (String)parts.get(3);
              if (value2.length() > 0)
                  nameParts.prefix = value2;
          }
          if (size > 4)
          {
              String value3 = (String)parts.get(4);
              if (value3.length() > 0)
                  nameParts.suffix = value3;
          }
      }
  }

  /**
   * Stores an address parsed from text; description is the one-line form shown to users and
   * addressParts may be null when the source had no separate parts.
   */
  public void addAddress(int contactType, String address, Reference addressParts, String name, boolean primary)
  {
      if (this.entries == null)
          this.entries = new ArrayList();
      TypeInfo typeInfo = new TypeInfo();
      typeInfo.type=ContactsContract.CommonDataKinds.StructuredPostal.class;
      typeInfo.typeCode=contactType;
      typeInfo.description=address;
      typeInfo.address=addressParts;
      typeInfo.label=name;
      typeInfo.primary=primary;
      this.entries.add(typeInfo);
  }

  /**
   * Reads the cursor's current row only; the caller positions the cursor and closes it. Each
   * column is found by name, so the cursor must have been queried with those columns present.
   */
  public void addAddressFromCursor(Cursor cursor)
  {
      boolean verbose = ContactLoader.verbose;
      if (this.entries == null) {
          this.entries = new ArrayList();
      }
      TypeInfo typeInfo = new TypeInfo();
      typeInfo.type = ContactsContract.CommonDataKinds.StructuredPostal.class;
      typeInfo.typeCode = cursor.getInt(cursor.getColumnIndex(strings[27]));
      typeInfo.description = cursor.getString(cursor.getColumnIndex(strings[36]));
      typeInfo.address = new Reference();
      String street = cursor.getString(cursor.getColumnIndex(strings[33]));
      if (street != null)
      {
          // replaceAll treats strings[30] as a regular expression, and every match in the street
          // is turned into a single space.
          typeInfo.address.street = street.replaceAll(strings[30], " ");
      }
      typeInfo.address.city = cursor.getString(cursor.getColumnIndex(strings[28]));
      typeInfo.address.region = cursor.getString(cursor.getColumnIndex(strings[32]));
      typeInfo.address.postcode = cursor.getString(cursor.getColumnIndex(strings[34]));
      typeInfo.address.country = cursor.getString(cursor.getColumnIndex(strings[31]));
      typeInfo.label = cursor.getString(cursor.getColumnIndex(strings[35]));
      // Primary only when the column holds exactly 1; any other value, including 0, gives false.
      typeInfo.primary = (cursor.getInt(cursor.getColumnIndex(strings[29])) == 1);
      this.entries.add(typeInfo);
      if (verbose)
      {
          // Under verbose each call flips this shared flag, so an even number of address rows
          // leaves it as it started.
          WAAppCompatActivity.visibleFlag = !WAAppCompatActivity.visibleFlag;
      }
  }

  /**
   * Appends without checking for duplicates; parse may later set primary on the first element when
   * no record was marked preferred.
   */
  public void addOrganization(int type, String company, String title, boolean primary)
  {
      if (organizations == null)
      {
          organizations = new ArrayList();
      }

      ParsedProperty p = new ParsedProperty();
      p.type = type;
      p.company = company;
      p.title = title;
      p.primary = primary;
      organizations.add(p);
  }

  /**
   * With no jidUser the number is the trimmed input run through formatPhoneNumber; with one, the
   * number is built from the jidUser and strings[14] via normalizeJid, and verbose replaces that
   * with the formatted input. Category 0 with a null label or one matching strings[15] gets the
   * no_phone_type resource text, unless verbose keeps the given name.
   */
  public void addPhone(int category, String jidUser, String phoneNumber, String name, boolean primary)
  {
      boolean verbose = ContactLoader.verbose;
      if (phones == null)
          phones = new ArrayList();
      Param param = new Param();
      param.type=category;
      param.jidUser=jidUser;
      if (jidUser == null)
        param.number=formatPhoneNumber(phoneNumber.trim());
      else
        {
          // phoneNumber is not read on this path unless verbose is set, so a null number with a
          // jidUser is accepted when verbose is off.
          param.number=com.dalmelin.ContactRecord.normalizeJid(jidUser+strings[14]);
          if (verbose) {
              param.number = formatPhoneNumber(phoneNumber.trim());
          }
        }
      if ((category == 0) && (
          (name == null) || (name.equalsIgnoreCase(strings[15]))))
      {
          param.label = App.getApplication().getString(R.string.no_phone_type);
          if (verbose) {
              param.label = name;
          }
      }
      else
      {
          param.label=name;
      }
      param.primary=primary;
      phones.add(param);
  }

  public void addRecord(ContactRecord contactRecord)
  {
      // A value starting with strings[13] loses its first strings[12].length() characters before
      // being filed under its key.
      String value = contactRecord.value;
      if ((value != null) && (value.startsWith(strings[13])))
      {
          contactRecord.value = ("" + value.substring(strings[12].length()));
      }
      addRecordByType(contactRecord);
  }

  public void addRecordByType(ContactRecord contactRecord)
  {
      // Records with a null or empty value are dropped here, so every caller inherits this filter.
      if ((contactRecord.value == null) || (contactRecord.value.length() == 0))
          return;
      String key = contactRecord.key;
      if (this.recordsByType == null) {
          this.recordsByType = new HashMap();
      }
      List recordList;
      if (!this.recordsByType.containsKey(key)) {
          recordList = new ArrayList();
          this.recordsByType.put(key, recordList);
          if (ContactLoader.verbose)
          {
              // Fetches the same list that was just stored, so the record still lands in it.
              recordList = this.recordsByType.get(key);
          }
      }
      else {
          recordList = this.recordsByType.get(key);
      }
      recordList.add(contactRecord);
  }

  /**
   * Used for emails; the entry's address field stays unset, unlike postal entries.
   */
  public void addTypedEntry(Class type, int typeCode, String description, String label, boolean primary)
  {
      if (this.entries == null) {
          this.entries = new ArrayList();
      }
      TypeInfo typeInfo = new TypeInfo();
      typeInfo.type = type;
      typeInfo.typeCode = typeCode;
      typeInfo.description = description;
      typeInfo.label = label;
      typeInfo.primary = primary;
      this.entries.add(typeInfo);
  }

  /**
   * Separators are stripped first, and everything from the first comma on is kept aside while the
   * part before it is looked up in the contact store. For "555-0100,123" the lookup uses
   * "5550100"; a match gives the contact's normalized jid followed by ",123", and no match returns
   * "555-0100,123" unchanged, separators included.
   */
  private String formatPhoneNumber(String s)
  {
      String stripped = PhoneNumberUtils.stripSeparators(s);
      int commaIndex = stripped.indexOf(',');
      String number = commaIndex != -1 ? stripped.substring(0, commaIndex) : stripped;
      com.dalmelin.ContactRecord contact = App.contactStore.getContactByPhone(number);
      if (contact != null) {
          StringBuilder sb = new StringBuilder();
          sb.append(com.dalmelin.ContactRecord.normalizeJid(contact.rawJid));
          if (commaIndex != -1) {
              sb.append(stripped.substring(commaIndex));
          }
          s = sb.toString();
      }
      return s;
  }

  /**
   * Static, so it needs the caller's context; it queries data rows for the raw contact with one
   * projected column and returns the blob from the first row, or null when the query yields no
   * cursor or no rows.
   */
  public static byte[] loadPhoto(Context context, String rawContactId)
  {
      byte[] data = null;
      String selection = strings[137];
      String[] selectionArgs = new String[] { rawContactId, strings[139] };

      Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] {
                  strings[138]
              },
              selection,
              selectionArgs,
              null);

      if (cursor != null) {
          if (cursor.moveToFirst()) {
              // Column 0 is the single projected column, so no name lookup is needed here.
              data = cursor.getBlob(0);
          }
          cursor.close();
      }
      return data;
  }

  /**
   * Passes a null projection so the cursor carries all columns, which addAddressFromCursor needs
   * because it looks columns up by name. Each matching row becomes one postal entry, and verbose
   * stops after the first row.
   */
  public void loadAddresses(String rawContactId)
    {
        boolean verbose = ContactLoader.verbose;
        String selection = strings[121];
        String[] selectionArgs = { rawContactId };
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null, selection, selectionArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext())
            {
                addAddressFromCursor(cursor);
                if (verbose) {
                    break;
                }
            }
            cursor.close();
        }
    }

  /**
   * Picks the display name when set; otherwise the first email entry marked primary, then the
   * first phone marked primary, and finally the empty literal. Address entries share the list and
   * are skipped by the type check; under verbose only the first element of each list is examined.
   */
  public String getPreferredValue()
  {
      boolean verbose = ContactLoader.verbose;
      String result;
      if (this.structuredName.displayName != null) {
          result = this.structuredName.displayName;
      } else {
          if ((this.entries != null) && (this.entries.size() > 0))
          {
              Iterator it = this.entries.iterator();
              while (it.hasNext()) {
                  TypeInfo email = (TypeInfo)it.next();
                  if ((email.type == ContactsContract.CommonDataKinds.Email.class) && (email.primary)) {
                      return email.description;
                  }
                  if (verbose) {
                      break;
                  }
              }
          }
          if ((phones != null) && (phones.size() > 0)) {
              Iterator it = phones.iterator();
              while (it.hasNext()) {
                  Param phoneParam = (Param)it.next();
                  if (phoneParam.primary) {
                      return phoneParam.number;
                  }
                  if (verbose) {
                      break;
                  }
              }
          }
          result = "";
      }
      return result;
  }

    /**
     * Queries raw contacts for one id, with two extra URI query parameters, one of them the app's
     * name resource. It maps the strings[4] column to a cut-down strings[8] column per row; a
     * later row with the same key replaces the earlier one, and a null cursor gives an empty map.
     */
    private HashMap queryRawContactNames(String raw)
    {
        boolean verbose = ContactLoader.verbose;
        String[] datas = new String[] { strings[11], strings[7] };
        HashMap map = new HashMap();
        Uri uri = ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(strings[9], context.getString(R.string.app_name)).appendQueryParameter(strings[6], strings[10]).build();
        Cursor cursor = context.getContentResolver().query(uri, datas, strings[5], new String[] { raw }, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String key = cursor.getString(cursor.getColumnIndex(strings[4]));
                String name = cursor.getString(cursor.getColumnIndex(strings[8]));
                map.put(key, name.substring(0, name.indexOf("")));
                if (verbose) {
                    break;
                }
            }
            cursor.close();
        }
        return map;
    }

  /**
   * Each matching email row becomes an Email entry holding its type, address, label and a primary
   * flag that is true only for the value 1; verbose stops after the first row.
   */
  public void loadEmails(String rawContactId)
  {
      boolean verbose = ContactLoader.verbose;
      Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                                                         strings[124], new String[] { rawContactId }, null);
      if (cursor != null) {
          while (cursor.moveToNext()) {
              int type = cursor.getInt(cursor.getColumnIndex(strings[126]));
              String address = cursor.getString(cursor.getColumnIndex(strings[122]));
              String name = cursor.getString(cursor.getColumnIndex(strings[123]));
              boolean primary = cursor.getInt(cursor.getColumnIndex(strings[125])) == 1;
              addTypedEntry(ContactsContract.CommonDataKinds.Email.class, type, address, name, primary);
              if (verbose) {
                  break;
              }
          }
          cursor.close();
      }
  }

  /**
   * For each instant-message row, the integer column is turned into a localised protocol label,
   * and the record key becomes the imProtocols key whose value equals that label ignoring case.
   * The loop does not stop on a match, so the last match wins, and no match leaves the key null.
   */
  public void loadInstantMessages(String contactId)
  {
      boolean verbose = ContactLoader.verbose;
      String selection = strings[0];
      String[] selectionArgs = new String[] { contactId, strings[1] };
      Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, selection, selectionArgs, null);
      if (cursor != null) {
          while (cursor.moveToNext())
          {
              int i = cursor.getInt(cursor.getColumnIndex(strings[3]));
              ContactRecord record = new ContactRecord();
              record.value = cursor.getString(cursor.getColumnIndex(strings[2]));

              String label = context.getString(ContactsContract.CommonDataKinds.Im.getProtocolLabelResource(i));
              Iterator iterator = imProtocols.entrySet().iterator();
              while (iterator.hasNext()) {
                  Map.Entry entry = (Map.Entry)iterator.next();
                  if (((String)entry.getValue()).equalsIgnoreCase(label))
                  {
                      record.key = ((String)entry.getKey());
                  }
                  if (verbose) {
                      break;
                  }
              }
              // The type label also comes from a platform resource chosen by the same integer, and
              // addRecordByType drops the record if its value is null or empty.
              record.addType(context.getString(ContactsContract.CommonDataKinds.Im.getTypeLabelResource(i)));
              addRecordByType(record);
              if (verbose) {
                  break;
              }
          }
          cursor.close();
      }
  }

  /**
   * Only the first matching row is used; further nickname rows for the contact are ignored.
   */
  public void loadNickname(String contactId)
  {
      String selection = strings[119];
      String[] selectionArgs = new String[] { contactId, strings[118] };

      Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, selection, selectionArgs, null);

      if (cursor != null) {
          if (cursor.moveToFirst()) {
              ContactRecord record = new ContactRecord();
              record.key = strings[117];
              record.value = cursor.getString(cursor.getColumnIndex(strings[120]));
              addRecordByType(record);
          }
          cursor.close();
      }
  }

  /**
   * The selection takes three values: the contact id, strings[135] and the number 3 as a string.
   * Only the first matching row is read, and its value goes through
   * ChatDateUtils.reformatTimestamp before being stored under strings[136].
   */
  public void loadNote(String contactId)
  {
      String selection = strings[134];
      String[] selectionArgs = new String[] { contactId, strings[135], String.valueOf(3) };
      Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, selection, selectionArgs, null);

      if (cursor != null) {
          if (cursor.moveToFirst()) {
              ContactRecord record = new ContactRecord();
              record.key = strings[136];
              record.value = ChatDateUtils.reformatTimestamp(cursor.getString(cursor.getColumnIndex(strings[133])));
              addRecordByType(record);
          }
          cursor.close();
      }
  }

  /**
   * Uses the first matching row only and adds it with type 1. The department is appended after the
   * company only when it is non-empty; a null company is appended by StringBuilder as the text
   * "null".
   */
  public void loadOrganization(String contactId)
  {
      String selection = strings[132];
      String[] selectionArgs = new String[] { contactId, strings[127] };
      Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, selection, selectionArgs, null);

      if (cursor != null) {
          if (cursor.moveToFirst()) {
              String company = cursor.getString(cursor.getColumnIndex(strings[131]));
              String department = cursor.getString(cursor.getColumnIndex(strings[129]));
              addOrganization(1, new StringBuilder().append(company)
                      .append(department != null && department.length() != 0 ? "" + department : "").toString(),
                      cursor.getString(cursor.getColumnIndex(strings[128])),
                      cursor.getInt(cursor.getColumnIndex(strings[130])) == 1);
          }
          cursor.close();
      }
  }

  /**
   * Raw contact names are fetched first, so each phone row can be matched to one by its
   * strings[17] column; a row with no match gets a null jidUser, and addPhone then formats its
   * number through formatPhoneNumber instead. Verbose stops after the first row.
   */
  public void loadPhoneNumbers(String contactId)
  {
        boolean verbose = ContactLoader.verbose;
        String[] datas = new String[] { strings[21], strings[19], strings[26], strings[22], strings[23] };

        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, datas, strings[24], new String[] { contactId }, null);

        HashMap queryRawContactNames = queryRawContactNames(contactId);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String rawContactName = (String)queryRawContactNames.get(cursor.getString(cursor.getColumnIndex(strings[17])));
                addPhone(cursor.getInt(cursor.getColumnIndex(strings[25])), rawContactName,
                        cursor.getString(cursor.getColumnIndex(strings[18])),
                        cursor.getString(cursor.getColumnIndex(strings[16])),
                        cursor.getInt(cursor.getColumnIndex(strings[20])) == 1);
                if (verbose) {
                    break;
                }
            }
            cursor.close();
        }
    }

    /**
     * Overwrites the name fields from each matching row, so with several rows the last one wins;
     * the display name is not touched here.
     */
    public void loadStructuredNameData(String contactId)
    {
          boolean verbose = ContactLoader.verbose;
          String[] projection = { strings[108], strings[114], strings[116], strings[113], strings[102], strings[111], strings[106] };
          Cursor cursor = this.context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, strings[110], new String[] { contactId, strings[107] }, null);
          if (cursor != null)
          {
            while (cursor.moveToNext())
            {
              this.structuredName.givenName = cursor.getString(cursor.getColumnIndex(strings[115]));
              this.structuredName.familyName = cursor.getString(cursor.getColumnIndex(strings[112]));
              this.structuredName.middleName = cursor.getString(cursor.getColumnIndex(strings[109]));
              this.structuredName.prefix = cursor.getString(cursor.getColumnIndex(strings[104]));
              this.structuredName.suffix = cursor.getString(cursor.getColumnIndex(strings[103]));
              this.structuredName.nickname = cursor.getString(cursor.getColumnIndex(strings[105]));
              this.structuredName.phoneticName = cursor.getString(cursor.getColumnIndex(strings[101]));
              if (verbose)
                break;
            }
            cursor.close();
          }
    }

  /**
   * Sets the title on the most recently added organization. With none yet it first adds a type 2
   * placeholder that is not primary; for example after two organization records the title lands on
   * the second one.
   */
  public void setOrganizationTitle(String s)
  {
      if (this.organizations == null)
      {
          this.organizations = new ArrayList();
      }
      int i = this.organizations.size();
      if (i == 0)
      {
          addOrganization(2, "", null, false);
          i = 1;
      }
      this.organizations.get(i - 1).title = s;
  }

  /**
   * Rejects entities whose kind is not strings[44], logging an error and returning null. Records
   * are read in order; without verbose each one goes to the first branch whose key matches and
   * skips the rest. The four Performed flags note whether a record was typed as preferred for
   * phones, emails, addresses and organizations; after the loop the first item of any category
   * with no such record is made primary.
   */
  public static ContactLoader parse(RawEntity rawEntity, int offset, String vcard)
  {
      boolean verbose = ContactLoader.verbose;
      if (!rawEntity.kind.equals(strings[44])) {
          Log.e(strings[70]);
          return null;
      }
      ContactLoader loader = new ContactLoader();
      Iterator recordIterator = rawEntity.records.iterator();
      boolean organizationPerformed = false;
      boolean emailPerformed = false;
      boolean phonePerformed = false;
      boolean addressPerformed = false;
      while (recordIterator.hasNext()) {
          ContactRecord record = (ContactRecord)recordIterator.next();
          String key = record.key;

          // Records with empty values are skipped unless verbose is set, in which case they reach
          // the branches below.
          if (TextUtils.isEmpty(record.value) && !verbose) {
              continue;
          }
          // Records under key strings[91] are discarded.
          if (!key.equals(strings[91]))
          {
              handled:
              {
                  if (key.equals(strings[39]))
                  {
                      loader.structuredName.displayName = record.value;
                      if (!verbose)
                          break handled;
                  }
                  // Only fills the display name when strings[39] has not set it, but a strings[39]
                  // record coming later still overwrites this value.
                  if (key.equals(strings[54]) && loader.structuredName.displayName == null)
                  {
                      loader.structuredName.displayName = record.value;
                      if (!verbose)
                          break handled;
                  }
                  // Hands the record's parameters to fillStructuredName, which needs at least two
                  // parts to change anything.
                  if (key.equals("")) {
                      fillStructuredName(loader.structuredName, record.parameters, offset);
                      if (!verbose)
                          break handled;
                  }
                  if (key.equals(strings[64]))
                  {
                      loader.fullName = record.value;
                      if (!verbose)
                          break handled;
                  }
                  if (key.equals(strings[47]))
                  {
                      // The first such record with type strings[90] sets the full name with every
                      // ';' removed, so "Doe;Jane;;;" becomes "DoeJane"; other records under this
                      // key, or ones after a full name exists, are stored by type.
                      if (record.types.contains(strings[90]) && loader.fullName == null)
                      {
                          // Full name built from the value without its ';' separators
                          StringBuilder builder = new StringBuilder();
                          String value = record.value;
                          int length = value.length();
                          int index = 0;
                          while (index < length) {
                              char charAt = value.charAt(index);
                              if (charAt != ';') {
                                  builder.append(charAt);
                              }
                              index++;
                              // Under verbose the copy stops after the first character, leaving a
                              // one-character full name.
                              if (verbose)
                                  break;
                          }
                          loader.fullName = builder.toString();
                          if (!verbose)
                              break handled;
                      }
                      loader.addRecordByType(record);
                      if (!verbose)
                          break handled;
                  }
                  // Postal address: a record whose parameters are all empty strings is skipped
                  // entirely, though verbose lets it through.
                  if (key.equals(strings[56]))
                  {
                      boolean isEmpty = true;
                      Iterator paramIterator = record.parameters.iterator();
                      while (paramIterator.hasNext()) {
                          if (((String)paramIterator.next()).length() > 0) {
                              isEmpty = false;
                              break;
                          }
                          if (verbose)
                              break;
                      }
                      if ((isEmpty) && (!verbose))
                          continue;
                      int typeCode = -1;
                      String typeLabel = "";
                      boolean isPreferred = false;
                      // Only the first address in the whole vCard typed strings[68] becomes
                      // preferred. strings[48] gives code 1, strings[96] or strings[63] gives 2,
                      // and four tokens are ignored. A token starting with strings[42] sets code 0
                      // with its label from the third character on, and any other token sets 0
                      // with itself as label, both only while no code is set yet; later known
                      // tokens overwrite the code.
                      Iterator it = record.types.iterator();
                      while (it.hasNext())
                      {
                          String str = (String)it.next();
                          if ((str.equals(strings[68])) && (!addressPerformed))
                          {
                              addressPerformed = true;
                              isPreferred = true;
                              if (!verbose)
                                  continue;
                          }
                          if (str.equalsIgnoreCase(strings[48]))
                          {
                              typeCode = 1;
                              typeLabel = "";
                              if (!verbose)
                                  continue;
                          }
                          if ((str.equalsIgnoreCase(strings[96])) || (str.equalsIgnoreCase(strings[63])))
                          {
                              typeCode = 2;
                              typeLabel = "";
                              if (!verbose)
                                  continue;
                          }
                          if (!str.equalsIgnoreCase(strings[100]) && !str.equalsIgnoreCase(strings[50])
                                  && !str.equalsIgnoreCase(strings[66]) && !str.equalsIgnoreCase(strings[81]))
                          {
                              if ((str.toUpperCase().startsWith(strings[42])) && (typeCode < 0))
                              {
                                  typeCode = 0;
                                  typeLabel = str.substring(2);
                                  if (!verbose)
                                      continue;
                              }
                              if (typeCode < 0) {
                                  typeCode = 0;
                                  typeLabel = str;
                              }
                          }
                          if (verbose)
                              break;
                      }

                      // No usable type token leaves the code at -1, which falls back to 1.
                      if (typeCode < 0)
                          typeCode = 1;
                      // Parameters are read by position: 2 street, 3 city, 4 region, 5 postcode, 6
                      // country, 7 summary; positions 0 and 1 are not read. With one part or none
                      // the reference stays null and the raw value becomes the label.
                      List parts = record.parameters;
                      Reference reference = null;
                      String propertyLabel;
                      if (parts.size() > 1)
                      {
                          reference = new Reference();
                          if (parts.size() > 2)
                          {
                              reference.street = ((String)parts.get(2));
                          }
                          if (parts.size() > 3)
                          {
                              reference.city = ((String)parts.get(3));
                          }
                          if (parts.size() > 4)
                          {
                              reference.region = ((String)parts.get(4));
                          }
                          if (parts.size() > 5)
                          {
                              reference.postcode = ((String)parts.get(5));
                          }
                          if (parts.size() > 6)
                          {
                              reference.country = ((String)parts.get(6));
                          }
                          // An address with fewer than eight parts, or any address under verbose,
                          // logs strings[85] followed by the whole vCard text.
                          if (parts.size() > 7)
                          {
                              reference.summary = ((String)parts.get(7));
                              if (verbose)
                                  Log.i(strings[85] + vcard);
                          }
                          else
                              Log.i(strings[85] + vcard);
                          propertyLabel = reference.toString().trim();
                      }
                      else
                      {
                          propertyLabel = record.value;
                      }
                      loader.addAddress(typeCode, propertyLabel, reference, typeLabel, isPreferred);
                      if (!verbose)
                          break handled;
                  }

                  if (key.equals(strings[43]))
                  {
                      // Only the first organization in the vCard typed strings[37] is preferred;
                      // the parameters are joined with single spaces, so ["Acme", "Sales"] becomes
                      // "Acme Sales", and the entry is added with type 1.
                      boolean isPreferred = false;
                      Iterator typeIterator = record.types.iterator();
                      while (typeIterator.hasNext()) {
                          if ((((String)typeIterator.next()).equals(strings[37])) && (!organizationPerformed))
                          {
                              organizationPerformed = true;
                              isPreferred = true;
                          }
                          if (verbose) {
                              break;
                          }
                      }

                      List parts = record.parameters;
                      StringBuilder company = new StringBuilder();
                      Iterator it = parts.iterator();
                      while (it.hasNext())
                      {
                          company.append((String)it.next());
                          if (!it.hasNext())
                              continue;
                          company.append(' ');
                          if (verbose)
                              break;
                      }
                      loader.addOrganization(1, company.toString(), "", isPreferred);
                      if (!verbose)
                          break handled;
                  }
                  // Both this key and strings[55] set the title on the last organization, creating
                  // a placeholder when none exists yet.
                  if (key.equals(strings[92]))
                  {
                      loader.setOrganizationTitle(record.value);
                      if (!verbose)
                          break handled;
                  }
                  if (key.equals(strings[55]))
                  {
                      loader.setOrganizationTitle(record.value);
                      if (!verbose)
                          break handled;
                  }
                  if (key.equals(strings[65]))
                  {
                      // String.getBytes() with no argument encodes using the platform default
                      // charset.
                      loader.bytes = record.value.getBytes();
                      if (!verbose)
                          break handled;
                  }
                  // Records under strings[59] are only logged as an error; nothing is stored.
                  if (key.equals(strings[59]))
                  {
                      Log.e(strings[75]);
                      if (!verbose)
                          break handled;
                  }
                  // Email: only the first in the vCard typed strings[69] is preferred. strings[62]
                  // gives 1, strings[77] gives 2, strings[97] gives 4; a token starting with
                  // strings[76] sets 0 with the label from its third character, and any other
                  // unknown token sets 0 with itself, both only while no code is set. No token
                  // gives 3 and a null label.
                  if (key.equals(strings[98]))
                  {
                      int typeCode = -1;
                      String typeLabel = null;
                      boolean isPreferred = false;
                      Iterator it = record.types.iterator();
                      while (it.hasNext())
                      {
                          String str = (String)it.next();
                          if ((str.equals(strings[69])) && (!emailPerformed))
                          {
                              emailPerformed = true;
                              isPreferred = true;
                              if (!verbose)
                                  continue;
                          }
                          if (str.equalsIgnoreCase(strings[62]))
                          {
                              typeCode = 1;
                              if (!verbose)
                                  continue;
                          }
                          if (str.equalsIgnoreCase(strings[77]))
                          {
                              typeCode = 2;
                              if (!verbose)
                                  continue;
                          }
                          if (str.equalsIgnoreCase(strings[97]))
                          {
                              typeCode = 4;
                              if (!verbose)
                                  continue;
                          }
                          if ((str.toUpperCase().startsWith(strings[76])) && (typeCode < 0))
                          {
                              typeCode = 0;
                              typeLabel = str.substring(2);
                              if (!verbose)
                                  continue;
                          }
                          if (typeCode < 0) {
                              typeCode = 0;
                              typeLabel = str;
                          }
                          if (verbose)
                              break;
                      }

                      if (typeCode < 0) {
                          typeCode = 3;
                      }

                      loader.addTypedEntry(ContactsContract.CommonDataKinds.Email.class, typeCode, record.value, typeLabel, isPreferred);
                      if (!verbose)
                          break handled;
                  }

                  // Phone: the label starts as strings[71]. Only the first phone in the vCard
                  // typed strings[84] is preferred; strings[87] gives 1, strings[79] 3,
                  // strings[51] 2, strings[60] 6. strings[41] and strings[53] are ignored, and
                  // other tokens set code 0 with a label as for emails, only while no code is set.
                  if (key.equals(strings[49]))
                  {
                      String displName = strings[71];
                      Iterator it = record.types.iterator();
                      int typeCode = -1;
                      boolean isPreferred = false;
                      boolean isFax = false;
                      while (it.hasNext()) {
                          String str = (String)it.next();
                          // After the fax marker, the next type selects the fax kind and ends the scan
                          if (isFax)
                          {
                              // After strings[40], the next token decides the fax kind:
                              // strings[45] gives 5 and strings[94] gives 4, and the scan ends
                              // either way, even for other tokens; a fax marker that is the last
                              // token leaves the code unchanged.
                              if (str.equals(strings[45]))
                              {
                                  typeCode = 5;
                                  if (!verbose)
                                      break;
                              }
                              if (!str.equals(strings[94]))
                                  break;
                              typeCode = 4;
                              if (!verbose)
                                  break;
                          }
                          if ((str.equals(strings[84])) && (!phonePerformed))
                          {
                              phonePerformed = true;
                              isPreferred = true;
                              if (!verbose)
                                  continue;
                          }
                          if (str.equalsIgnoreCase(strings[87]))
                          {
                              typeCode = 1;
                              if (!verbose)
                                  continue;
                          }
                          if (str.equalsIgnoreCase(strings[79]))
                          {
                              typeCode = 3;
                              if (!verbose)
                                  continue;
                          }
                          if (str.equalsIgnoreCase(strings[51]))
                          {
                              typeCode = 2;
                              if (!verbose)
                                  continue;
                          }
                          if (str.equalsIgnoreCase(strings[60]))
                          {
                              typeCode = 6;
                              if (!verbose)
                                  continue;
                          }
                          if (str.equalsIgnoreCase(strings[40]))
                          {
                              isFax = true;
                              if (!verbose)
                                  continue;
                          }
                          if (!str.equalsIgnoreCase(strings[41]) && !str.equalsIgnoreCase(strings[53]))
                          {
                              if ((str.toUpperCase().startsWith(strings[88])) && (typeCode < 0))
                              {
                                  typeCode = 0;
                                  displName = str.substring(2);
                                  if (!verbose)
                                      continue;
                              }
                              if (typeCode < 0) {
                                  typeCode = 0;
                                  displName = str;
                              }
                          }
                          if (verbose)
                              break;
                      }

                      // No usable type token leaves -1, which falls back to 1 before the phone is
                      // added.
                      if (typeCode < 0) {
                          typeCode = 1;
                      }
                      // The jid user comes from the record's values under strings[58]; when there
                      // is one, addPhone builds the number from it instead of from the text value.
                      loader.addPhone(typeCode, record.values.getAsString(strings[58]), record.value, displName, isPreferred);
                      if (!verbose)
                          break handled;
                  }

                  if (key.equals(strings[67]))
                  {
                      loader.websites.add(record.value);
                      if (!verbose)
                          break handled;
                  }

                  if (key.equals(strings[46]))
                  {
                      // Goes through addRecord, so a leading strings[13] is cut off before the
                      // record is stored by type.
                      loader.addRecord(record);
                      if (!verbose)
                          break handled;
                  }

                  if (key.equals(strings[57]))
                  {
                      // This and the following branches store their records unchanged, grouped by
                      // key in recordsByType.
                      loader.addRecordByType(record);
                      if (!verbose)
                          break handled;
                  }

                  if (key.equals(strings[74]))
                  {
                      loader.addRecordByType(record);
                      if (!verbose)
                          break handled;
                  }

                  if (key.equals(strings[95]))
                  {
                      loader.addRecordByType(record);
                      if (!verbose)
                          break handled;
                  }

                  if (key.equals(strings[73]))
                  {
                      loader.addRecordByType(record);
                      if (!verbose)
                          break handled;
                  }

                  if (key.equals(strings[61]))
                  {
                      loader.addRecordByType(record);
                      if (!verbose)
                          break handled;
                  }

                  if (key.equals(strings[38]))
                  {
                      loader.addRecordByType(record);
                      if (!verbose)
                          break handled;
                  }

                  if (key.equals(strings[93]))
                  {
                      loader.addRecordByType(record);
                      if (!verbose)
                          break handled;
                  }

                  if (key.equals(strings[83]))
                  {
                      loader.addRecordByType(record);
                      if (!verbose)
                          break handled;
                  }

                  if (key.equals(strings[82]))
                  {
                      loader.addRecordByType(record);
                      if (!verbose)
                          break handled;
                  }

                  if (key.equals(strings[99]))
                  {
                      loader.addRecordByType(record);
                      if (!verbose)
                          break handled;
                  }

                  if (key.equals(strings[52]))
                  {
                      loader.addRecordByType(record);
                      if (!verbose)
                          break handled;
                  }

                  if (key.equals(strings[78]))
                  {
                      loader.addRecordByType(record);
                      if (!verbose)
                          break handled;
                  }

                  if (key.equals(strings[80]))
                  {
                      loader.addRecordByType(record);
                      if (!verbose)
                          break handled;
                  }

                  if (key.equals(strings[89]))
                  {
                      // Sets the nickname only; unlike loadNickname, no keyed record is kept.
                      loader.structuredName.nickname = record.value;
                      if (!verbose)
                          break handled;
                  }

                  // Catch-all for keys not matched above: strings[86] is dropped, strings[72]
                  // becomes the phonetic name (also kept as a record under verbose), and every
                  // other key is stored by type.
                  if (!key.equals(strings[86]))
                  {
                      if (key.equals(strings[72]))
                      {
                          loader.structuredName.phoneticName = record.value;
                          if (verbose)
                              loader.addRecordByType(record);
                      }
                      else {
                          loader.addRecordByType(record);
                      }
                  }
              }
          }
          // Under verbose only the first record of the entity is processed.
          if (verbose)
              break;
      }
      // phonePerformed is only set by a strings[84] type token, so without one the first phone in
      // parse order becomes primary.
      if ((!phonePerformed) && (loader.phones != null) && (loader.phones.size() > 0)) {
          Param firstPhone = loader.phones.get(0);
          firstPhone.primary = true;
      }
      // entries also holds emails, so the scan steps past them to reach the first postal entry;
      // without verbose the first postal entry becomes primary.
      if (!addressPerformed) {
          if (loader.entries != null) {
              Iterator it = loader.entries.iterator();
              while (it.hasNext()) {
                  TypeInfo info = (TypeInfo)it.next();
                  if (info.type == ContactsContract.CommonDataKinds.StructuredPostal.class) {
                      info.primary = true;
                      break;
                  }
                  if (verbose)
                      break;
              }
          }
      }
      // Same scan for the first email entry when no email record was typed as preferred.
      if (!emailPerformed) {
          if (loader.entries != null) {
              Iterator it = loader.entries.iterator();
              while (it.hasNext()) {
                  TypeInfo info = (TypeInfo)it.next();
                  if (info.type == ContactsContract.CommonDataKinds.Email.class) {
                      info.primary = true;
                      break;
                  }
                  if (verbose)
                      break;
              }
          }
      }
      // Marks the first organization primary; a placeholder added by setOrganizationTitle counts
      // too.
      if (!organizationPerformed) {
          if ((loader.organizations != null) && (loader.organizations.size() > 0)) {
              ParsedProperty organization = loader.organizations.get(0);
              organization.primary = true;
          }
      }
      return loader;
  }

  /**
   * Returns null for null input. Otherwise it parses with the charset strings[141] and converts
   * only the first collected entity, using offset 0; a failed parse is logged with the whole vCard
   * text but does not stop the conversion. The result is null when no entity was collected or
   * parse rejects its kind, and the declared exceptions propagate to the caller.
   */
  public static ContactLoader parseVCard(String vcard) throws IOException, VCardException
  {
      ContactLoader contact = null;
      if (vcard != null)
      {
          FormatParser parser = new FormatParser();
          ParseCallback callback = new ParseCallback();
          if (!parser.parseWithCharset(vcard, strings[141], callback)) {
              Log.w(strings[140] + vcard);
          }
          Iterator entities = callback.entities.iterator();
          if (entities.hasNext()) {
              contact = parse((RawEntity)entities.next(), 0, vcard);
          }
      }
      return contact;
  }
}
