/*
 * Holds one Drive file's metadata as a value: id, name, parent folder id, type, size, trashed
 * flag, modification time in epoch milliseconds, label ids and a string-to-string property map.
 * Entries come from three paths: create takes every field directly, fromJson reads a JSONObject
 * with defaults for absent keys, and fromReader streams one object from a JsonReader, skipping
 * fields it does not know. Every key, log text and format string is looked up in the static
 * strings table, which the class initializer fills before any of these paths can run. Only the
 * property map can change after construction, through putProperty; equality and hashing go by id,
 * name and type, and ordering goes by name alone.
 */
package com.dalmelin.gdrive;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Pair;

import com.gb.atnfas.GB;
import com.google.JsonReader;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comparable is used raw, so compareTo takes Object and checks the type itself; entries sort by
 * name only while equals also compares id and type, so two entries with the same name compare as 0
 * yet can be unequal.
 */
final class DriveFileEntry implements Comparable {

    @NonNull private final String fileId;
    @NonNull private final String name;
    @Nullable private final String folderId;
    @NonNull private final String mimeType;
    /**
     * sizeBytes and modifiedTime hold -1 when the input gave no value; the JSONObject and
     * streaming constructors both start from that sentinel.
     */
    private final long sizeBytes;
    private final boolean trashed;
    private final long modifiedTime;

    /**
     * Label ids; null means no label list was read, which hasLabel rejects with
     * IllegalStateException, while an empty array simply means no labels.
     */
    @Nullable private final String[] labels;
    /**
     * The one non-final field: putProperty creates the map on first use, so it can be null until
     * then and getProperty and toString check for that.
     */
    @Nullable private HashMap properties;

    /**
     * Stores the given references as they are; the labels array and the property map are shared
     * with the caller rather than copied, so later changes by the caller show up in this entry.
     */
    private DriveFileEntry(@NonNull
    final String fileId, @NonNull
    final String name, @Nullable
    final String folderId, @NonNull
    final String mimeType, final long sizeBytes, final boolean trashed, final long modifiedTime, @Nullable
    final String[] labels, @Nullable
    final HashMap properties) {
        this.fileId = fileId;
        this.name = name;
        this.folderId = folderId;
        this.mimeType = mimeType;
        this.sizeBytes = sizeBytes;
        this.trashed = trashed;
        this.modifiedTime = modifiedTime;
        this.labels = labels;
        this.properties = properties;
    }

    /**
     * Public route for building an entry from values already in hand; it adds no checks over the
     * private constructor, so null or -1 values pass through unchanged.
     */
    public static DriveFileEntry create(@NonNull
    final String fileId, @NonNull
    final String name, @Nullable
    final String folderId, @NonNull
    final String mimeType, final long sizeBytes, final boolean trashed, final long modifiedTime, @Nullable
    final String[] labels, @Nullable
    final HashMap properties) {
        return new DriveFileEntry(fileId, name, folderId, mimeType, sizeBytes, trashed, modifiedTime, labels, properties);
    }

    /**
     * The JSONObject constructor never throws: problems while reading labels or properties are
     * logged and leave partial or null data in the entry.
     */
    public static DriveFileEntry fromJson(final JSONObject json) {
        return new DriveFileEntry(json);
    }

    private DriveFileEntry(final JSONObject json) {
        // optString with a null fallback leaves a field null when its key is absent, and optLong
        // falls back to -1, the same sentinel the streaming constructor starts from.
        fileId = json.optString(strings[20], null);
        name = json.optString(strings[21], null);
        folderId = json.optString(strings[17], null);
        mimeType = json.optString(strings[16], null);
        sizeBytes = json.optLong(strings[11], -1);
        // trashed is true only when the stored string equals a fixed table entry; a missing key
        // yields null, which equals nothing, so the flag is false.
        trashed = strings[13].equals(json.optString(strings[8], null));

        // The time text is parsed as RFC 3339 by Time.parse3339 and turned into epoch
        // milliseconds; toMillis(true) ignores the daylight-saving flag. Without the key the value
        // stays -1.
        if (json.has(strings[6])) {
            final Time modifiedTimeAux = new Time();
            modifiedTimeAux.parse3339(json.optString(strings[4], null));
            modifiedTime = modifiedTimeAux.toMillis(true);
        } else {
            modifiedTime = -1;
        }

        if (json.has(strings[14])) {
            // Starts as null so that if getJSONArray throws, labels ends up null, exactly as when
            // the key is absent.
            String[] labelValues = null;
            try {
                final JSONArray labelArray = json.getJSONArray(strings[10]);

                // The array is sized to the JSON array up front, so with three elements where the
                // second lacks the id field, labels becomes {first, null, null}.
                labelValues = new String[labelArray.length()];
                for (int i = 0; i < labelValues.length; ++i) {
                    try {
                        final JSONObject label = labelArray.getJSONObject(i);
                        labelValues[i] = label.getString(strings[7]);
                    } catch (final JSONException e) {
                        Log.errorWithException(strings[9], e);
                        // Stops at the first unreadable label; the remaining entries stay null.
                        break;
                    }
                }
            } catch (final JSONException e) {
                // A missing or non-array value is logged and labelValues stays null, so the entry
                // is still built.
                Log.errorWithException(strings[22], e);
            }
            labels = labelValues;
        } else {
            labels = null;
        }

        if (json.has(strings[18])) {
            // The map exists before parsing starts, so a JSONException part way keeps the pairs
            // already read: with three entries where the third lacks its value, the map holds the
            // first two.
            properties = new HashMap();
            try {
                final JSONArray propertiesArray = json.getJSONArray(strings[5]);

                for (int i = 0; i < propertiesArray.length(); ++i) {
                    final JSONObject propertyEntry = propertiesArray.getJSONObject(i);
                    final String key = propertyEntry.getString(strings[15]);
                    final String value = propertyEntry.getString(strings[19]);
                    // A repeated key overwrites the earlier value, so the last entry for a key
                    // wins.
                    properties.put(key, value);
                }

            } catch (final JSONException e) {
                Log.errorWithException(strings[12], e);
            }
        } else {
            properties = null;
        }
    }

    /**
     * Reads the fields of an object whose opening the caller has already consumed: it loops until
     * hasNext is false and never calls beginObject or endObject, so the caller must close the
     * object. Values go into locals first because the final fields can be assigned only once,
     * after the loop.
     */
    private DriveFileEntry(@NonNull
    final JsonReader reader) throws java.io.IOException {
        String fileId = null;
        String name = null;
        String folderId = null;
        String mimeType = null;
        long sizeBytes = -1;
        boolean trashed = false;
        long modifiedTime = -1;
        String[] labels = null;
        HashMap properties = null;

        // A field name seen twice overwrites the local, so its last occurrence wins; unknown names
        // are passed over with skipValue, which also skips nested arrays or objects, keeping the
        // reader in step.
        while (reader.hasNext()) {
            final String fieldName = reader.nextName();
            if (fieldName.equals(strings[27])) {
                fileId = reader.nextString();
            } else if (fieldName.equals(strings[23])) {
                name = reader.nextString();
            } else if (fieldName.equals(strings[28])) {
                folderId = reader.nextString();
            } else if (fieldName.equals(strings[32])) {
                mimeType = reader.nextString();
            } else if (fieldName.equals(strings[26])) {
                sizeBytes = reader.nextLong();
            } else if (fieldName.equals(strings[24])) {
                // As in the JSONObject path, trashed is set by comparing the string value with a
                // fixed table entry rather than by reading a boolean.
                trashed = strings[25].equals(reader.nextString());
            } else if (fieldName.equals(strings[33])) {
                final Time modifiedTimeAux = new Time();
                modifiedTimeAux.parse3339(reader.nextString());
                modifiedTime = modifiedTimeAux.toMillis(true);
            } else if (fieldName.equals(strings[31])) {
                // Each array element is an object whose label id is pulled out by readStringField;
                // elements without that field give null and are dropped, so this path never leaves
                // null slots in labels.
                reader.beginArray();
                ArrayList mutableLabels = new ArrayList();
                while (reader.hasNext()) {
                    reader.beginObject();

                    final String label = readStringField(reader);

                    reader.endObject();
                    if (label != null) {
                        mutableLabels.add(label);
                    }
                }
                reader.endArray();
                // An empty array gives a zero-length labels array rather than null, so hasLabel
                // then returns false instead of throwing.
                labels = (String[]) mutableLabels.toArray(new String[mutableLabels.size()]);
            } else if (fieldName.equals(strings[29])) {
                reader.beginArray();
                // A fresh map is made each time this field appears, so a repeated properties field
                // keeps only its last array.
                properties = new HashMap();

                while (reader.hasNext()) {
                    reader.beginObject();

                    final Pair property = readPair(reader);

                    // Pairs with no key are dropped; a key with no value is stored with a null
                    // value.
                    if (property.first != null) {
                        properties.put(property.first, property.second);
                    }

                    reader.endObject();
                }
                reader.endArray();
            } else {
                reader.skipValue();
            }
        }

        this.fileId = fileId;
        this.name = name;
        this.folderId = folderId;
        this.mimeType = mimeType;
        this.sizeBytes = sizeBytes;
        this.trashed = trashed;
        this.modifiedTime = modifiedTime;
        this.labels = labels;
        this.properties = properties;

        // An entry without a name is logged together with its toString text but is still built and
        // returned to the caller.
        if (this.name == null) {
            Log.e(strings[30] + toString());
        }
    }

    /**
     * Reads the key and value fields of the current object, skipping any others; either stays null
     * when absent. The caller opens and closes the object around this call.
     */
    private Pair readPair(final JsonReader reader) throws java.io.IOException {
        String key = null;
        String value = null;

        while (reader.hasNext()) {
            final String fieldName = reader.nextName();
            if (fieldName.equals(strings[1])) {
                key = reader.nextString();
            } else if (fieldName.equals(strings[0])) {
                value = reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        return new Pair(key, value);
    }

    /**
     * Returns the one wanted field of the current object, or null when it is absent; if it appears
     * twice the last value wins. The caller opens and closes the object.
     */
    private String readStringField(final JsonReader reader) throws java.io.IOException {
        String value = null;

        while (reader.hasNext()) {
            final String fieldName = reader.nextName();
            if (fieldName.equals(strings[53])) {
                value = reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        return value;
    }

    /**
     * The reader must already be inside an object, past its beginObject; IOExceptions from the
     * reader propagate to the caller unchanged.
     */
    public static DriveFileEntry fromReader(@NonNull
    final JsonReader reader) throws java.io.IOException {
        return new DriveFileEntry(reader);
    }

    /**
     * Builds a new nine-element array on each call, so callers may change it freely; the eighth
     * element is assembled from a format string and two more table entries.
     */
    public static String[] getProjection() {
        return new String[] {strings[41], strings[43], strings[36], strings[44], strings[37], strings[45], strings[42],
                String.format(strings[38], strings[39], strings[46]), strings[40]};
    }

    /**
     * The selection text is a format string from the table filled in with three other table
     * entries, rebuilt on every call.
     */
    public static String getSelection() {
        return String.format(strings[57], strings[55], strings[54], strings[56]);
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Creating the map here, with an info log, lets an entry read without properties still take
     * them; a repeated key replaces the old value. Changes show up in getProperty, getMetadata and
     * toString.
     */
    public void putProperty(@NonNull
    final String key, final @NonNull
    String value) {
        if (properties == null) {
            Log.i(strings[58]);
            properties = new HashMap();
        }
        properties.put(key, value);
    }

    /**
     * Linear scan comparing each stored label with labelId by equals; a null labels array means no
     * label list was read, which is reported as IllegalStateException rather than treated as no
     * match.
     */
    public boolean hasLabel(final String labelId) {
        if (labels == null) {
            throw new IllegalStateException(strings[34]);
        }
        for (final String label : labels) {
            if (label.equals(labelId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null both when there is no map (after logging an error with the key) and when the
     * key is absent, so the result alone cannot tell these apart.
     */
    public String getProperty(@NonNull
    final String key) {
        if (properties == null) {
            Log.e(strings[35] + key);
            return null;
        }
        return (String) properties.get(key);
    }

    /** The entry's properties as JSON text: what the backup keeps about itself on the file. */
    public String getMetadata() {
        // An empty map stands in when properties is null, so the result is an empty JSON object
        // rather than a failure.
        return new JSONObject(properties == null ? new HashMap() : properties).toString();
    }

    public boolean isTrashed() {
        return trashed;
    }

    @Override
    public int compareTo(@NonNull
    final Object other) {
        // A non-entry argument gets a ClassCastException whose message includes it; otherwise
        // names compare by String.compareTo, case-sensitive by UTF-16 unit, so "B" sorts before
        // "a".
        if (!(other instanceof DriveFileEntry)) {
            throw new ClassCastException(strings[3] + other + strings[2]);
        }
        return getName().compareTo(((DriveFileEntry) other).getName());
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(final Object other) {
        // Compares id, name and type with TextUtils.equals, which treats two nulls as equal; size,
        // time, trashed flag, labels and properties play no part.
        if (other == null || !(other instanceof DriveFileEntry)) {
            return false;
        }
        final DriveFileEntry otherFile = (DriveFileEntry) other;
        return TextUtils.equals(getFileId(), otherFile.getFileId())
                && TextUtils.equals(getName(), otherFile.getName())
                && TextUtils.equals(getMimeType(), otherFile.getMimeType());
    }

    /** The MD5 checksum of the file's content, kept in the slot the JSON reader fills as its type. */
    public String getHash() {
        return mimeType;
    }

    public long getTimestamp() {
        // Returns the same field as getModifiedTime: epoch milliseconds, or -1 when the input had
        // no time.
        return modifiedTime;
    }

    public String getFolderId() {
        return folderId;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    @Override
    public int hashCode() {
        // XOR of the hashes of the same three fields equals uses, so equal entries hash alike; all
        // three must be non-null here, since hashCode is called on each.
        return getFileId().hashCode()
                ^ getName().hashCode()
                ^ getMimeType().hashCode();
    }

    public String getFileId() {
        return fileId;
    }

    @Override
    public String toString() {
        String labelList;
        // Null labels print a fixed table text; otherwise labels are joined with no separator, so
        // {"a","b"} prints as ab.
        if (labels == null) {
            labelList = strings[51];
        } else {
            labelList = TextUtils.join("", labels);
        }
        // Locale.ENGLISH makes any number formatting in the text independent of the device locale.
        String toReturn = String.format(Locale.ENGLISH, strings[49],
                fileId, name, mimeType, sizeBytes,
                trashed ? strings[47] : strings[50], labelList);

        if (properties != null) {
            // Each property is appended through a second format string in HashMap iteration order,
            // which is not fixed, so the property part of the text can vary in order between runs.
            toReturn += strings[52];
            for (final Object key : properties.keySet()) {
                toReturn += String.format(strings[48], key, properties.get(key));
            }
        }

        return toReturn;
    }

    /**
     * Filled once by the static initializer below; every lookup in this class indexes it, so
     * indices used elsewhere must stay within 0 to 58.
     */
    private static final String[] strings;
    // Decodes the string table used by this class.
    static {
        // Runs once when the class loads, so the table is complete before any constructor or
        // static method reads it.
        String[] decoded = new String[59];
        String encoded = "";
        // state -1 sends the first pass to the default branch, which stores slot 0 and moves to
        // state 0; each case k then stores slot k+1 and advances, so case 57 stores slot 58 and
        // ends the loop, filling all 59 slots in order.
        int state = -1;
        String[] table = decoded;
        int index = 0;
        decode:
        while (true) {
            char[] charArray = encoded.toCharArray();
            for (int pos = 0, length = charArray.length; length > pos; ++pos) {
                char c = charArray[pos];
                // Each character is XORed with a key picked by its position modulo 5, from 0x5C,
                // 0x6C, 0x2F, 0x48 and 0x1D in turn; position 7, for example, gives 7 % 5 = 2 and
                // so key 0x2F.
                charArray[pos] = (char)(c ^ (pos % 5 == 0 ? 0x5C : pos % 5 == 1 ? 0x6C : pos % 5 == 2 ? 0x2F : pos % 5 == 3 ? 0x48 : 0x1D));
            }
            // The transformed text is interned and handed to GB.StartApp; the value it returns is
            // what the current case stores in the table.
            String value = GB.StartApp(new String(charArray).intern());
            switch (state) {
            case 0:
                decoded[index] = value;
                encoded = "";
                index = 2;
                table = decoded;
                state = 1;
                // A plain break only leaves the switch, so the while loop runs again for the next
                // state.
                break;
            case 1:
                decoded[index] = value;
                index = 3;
                table = decoded;
                encoded = "";
                state = 2;
                break;
            case 2:
                decoded[index] = value;
                index = 4;
                encoded = "";
                state = 3;
                table = decoded;
                break;
            case 3:
                decoded[index] = value;
                index = 5;
                encoded = "";
                state = 4;
                table = decoded;
                break;
            case 4:
                decoded[index] = value;
                index = 6;
                encoded = "";
                state = 5;
                table = decoded;
                break;
            case 5:
                decoded[index] = value;
                index = 7;
                encoded = "";
                state = 6;
                table = decoded;
                break;
            case 6:
                decoded[index] = value;
                index = 8;
                encoded = "";
                state = 7;
                table = decoded;
                break;
            case 7:
                decoded[index] = value;
                index = 9;
                encoded = "";
                state = 8;
                table = decoded;
                break;
            case 8:
                decoded[index] = value;
                index = 10;
                encoded = "";
                state = 9;
                table = decoded;
                break;
            case 9:
                decoded[index] = value;
                index = 11;
                encoded = "";
                state = 10;
                table = decoded;
                break;
            case 10:
                decoded[index] = value;
                index = 12;
                encoded = "";
                state = 11;
                table = decoded;
                break;
            case 11:
                decoded[index] = value;
                index = 13;
                encoded = "";
                state = 12;
                table = decoded;
                break;
            case 12:
                decoded[index] = value;
                index = 14;
                encoded = "";
                state = 13;
                table = decoded;
                break;
            case 13:
                decoded[index] = value;
                index = 15;
                encoded = "";
                state = 14;
                table = decoded;
                break;
            case 14:
                decoded[index] = value;
                index = 16;
                encoded = "";
                state = 15;
                table = decoded;
                break;
            case 15:
                decoded[index] = value;
                index = 17;
                encoded = "";
                state = 16;
                table = decoded;
                break;
            case 16:
                decoded[index] = value;
                index = 18;
                encoded = "";
                state = 17;
                table = decoded;
                break;
            case 17:
                decoded[index] = value;
                index = 19;
                encoded = "";
                state = 18;
                table = decoded;
                break;
            case 18:
                decoded[index] = value;
                index = 20;
                encoded = "";
                state = 19;
                table = decoded;
                break;
            case 19:
                decoded[index] = value;
                index = 21;
                encoded = "";
                state = 20;
                table = decoded;
                break;
            case 20:
                decoded[index] = value;
                index = 22;
                encoded = "";
                state = 21;
                table = decoded;
                break;
            case 21:
                decoded[index] = value;
                index = 23;
                encoded = "";
                state = 22;
                table = decoded;
                break;
            case 22:
                decoded[index] = value;
                index = 24;
                encoded = "";
                state = 23;
                table = decoded;
                break;
            case 23:
                decoded[index] = value;
                index = 25;
                encoded = "";
                state = 24;
                table = decoded;
                break;
            case 24:
                decoded[index] = value;
                index = 26;
                encoded = "";
                state = 25;
                table = decoded;
                break;
            case 25:
                decoded[index] = value;
                index = 27;
                encoded = "";
                state = 26;
                table = decoded;
                break;
            case 26:
                decoded[index] = value;
                index = 28;
                encoded = "";
                state = 27;
                table = decoded;
                break;
            case 27:
                decoded[index] = value;
                index = 29;
                encoded = "";
                state = 28;
                table = decoded;
                break;
            case 28:
                decoded[index] = value;
                index = 30;
                encoded = "";
                state = 29;
                table = decoded;
                break;
            case 29:
                decoded[index] = value;
                index = 31;
                encoded = "";
                state = 30;
                table = decoded;
                break;
            case 30:
                decoded[index] = value;
                index = 32;
                encoded = "";
                state = 31;
                table = decoded;
                break;
            case 31:
                decoded[index] = value;
                index = 33;
                encoded = "";
                state = 32;
                table = decoded;
                break;
            case 32:
                decoded[index] = value;
                index = 34;
                encoded = "";
                state = 33;
                table = decoded;
                break;
            case 33:
                decoded[index] = value;
                index = 35;
                encoded = "";
                state = 34;
                table = decoded;
                break;
            case 34:
                decoded[index] = value;
                index = 36;
                encoded = "";
                state = 35;
                table = decoded;
                break;
            case 35:
                decoded[index] = value;
                index = 37;
                encoded = "";
                state = 36;
                table = decoded;
                break;
            case 36:
                decoded[index] = value;
                index = 38;
                encoded = "";
                state = 37;
                table = decoded;
                break;
            case 37:
                decoded[index] = value;
                index = 39;
                encoded = "";
                state = 38;
                table = decoded;
                break;
            case 38:
                decoded[index] = value;
                index = 40;
                encoded = "";
                state = 39;
                table = decoded;
                break;
            case 39:
                decoded[index] = value;
                index = 41;
                encoded = "";
                state = 40;
                table = decoded;
                break;
            case 40:
                decoded[index] = value;
                index = 42;
                encoded = "";
                state = 41;
                table = decoded;
                break;
            case 41:
                decoded[index] = value;
                index = 43;
                encoded = "";
                state = 42;
                table = decoded;
                break;
            case 42:
                decoded[index] = value;
                index = 44;
                encoded = "";
                state = 43;
                table = decoded;
                break;
            case 43:
                decoded[index] = value;
                index = 45;
                encoded = "";
                state = 44;
                table = decoded;
                break;
            case 44:
                decoded[index] = value;
                index = 46;
                encoded = "";
                state = 45;
                table = decoded;
                break;
            case 45:
                decoded[index] = value;
                index = 47;
                encoded = "";
                state = 46;
                table = decoded;
                break;
            case 46:
                decoded[index] = value;
                index = 48;
                encoded = "";
                state = 47;
                table = decoded;
                break;
            case 47:
                decoded[index] = value;
                index = 49;
                encoded = "";
                state = 48;
                table = decoded;
                break;
            case 48:
                decoded[index] = value;
                index = 50;
                encoded = "";
                state = 49;
                table = decoded;
                break;
            case 49:
                decoded[index] = value;
                index = 51;
                encoded = "";
                state = 50;
                table = decoded;
                break;
            case 50:
                decoded[index] = value;
                index = 52;
                encoded = "";
                state = 51;
                table = decoded;
                break;
            case 51:
                decoded[index] = value;
                index = 53;
                encoded = "";
                state = 52;
                table = decoded;
                break;
            case 52:
                decoded[index] = value;
                index = 54;
                encoded = "";
                state = 53;
                table = decoded;
                break;
            case 53:
                decoded[index] = value;
                index = 55;
                encoded = "";
                state = 54;
                table = decoded;
                break;
            case 54:
                decoded[index] = value;
                index = 56;
                encoded = "";
                state = 55;
                table = decoded;
                break;
            case 55:
                decoded[index] = value;
                index = 57;
                encoded = "";
                state = 56;
                table = decoded;
                break;
            case 56:
                decoded[index] = value;
                index = 58;
                encoded = "";
                state = 57;
                table = decoded;
                break;
            case 57:
                decoded[index] = value;
                // strings is assigned only after the last slot is stored, so the final field is
                // set exactly once with a complete table.
                strings = decoded;
                // The labeled break leaves the while loop itself; a plain break here would only
                // exit the switch and loop again.
                break decode;
            default:
                decoded[index] = value;
                encoded = "";
                index = 1;
                table = decoded;
                state = 0;
                break;
            }

        }
    }
}
