/*
 * Keeps a list of DnsCacheEntrySerializable records in the app's private files, using Java object
 * serialization. resolve is the entry point. Given fallback IP strings, it parses them and
 * overwrites the stored list, or deletes the file when the array is one special marker value.
 * Given null, it loads the stored list, and readCache drops expired entries, rewriting or deleting
 * the file as needed. File names, the marker and log messages come from an eight-entry string
 * table filled in the static block.
 */
package com.dalmelin.messaging;

import android.content.Context;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;
import com.lanvedor.util.dns.DnsCacheEntrySerializable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

final class DnsCacheStore {
    private static final String[] STRINGS;
    /**
     * Used for every file open, delete and files-directory lookup, so the store reads and writes
     * only this context's internal storage.
     */
    private final Context context;

    static {
        // Decodes the string table used by this class.
        String[] strings = new String[8];
        String encoded = "";
        int state = -1;
        String[] target = strings;
        int index = 0;
        // Same pattern as the other tables: each pass XORs with a five-position repeating mask,
        // calls GB.StartApp, and the state advances from -1 to 6 so that slots 0 through 7 are
        // filled in order before STRINGS is published.
        while (true) {
            char[] chars = encoded.toCharArray();
            for(int pos = 0,length = chars.length; length > pos; pos++) {
                int mask = 101;
                switch(pos % 5) {
                    case 0:
                        mask = '1';
                        break;
                    case 1:
                        mask = 'l';
                        break;
                    case 2:
                        mask = 'K';
                        break;
                    case 3:
                        mask = 27;
                        break;
                }
                chars[pos] ^= mask;
            }
            Object text = new String(chars);

            String decoded = GB.StartApp(((String) text).intern());
            switch(state) {
                default:
                    target[index] = decoded;
                    encoded = "";
                    index = 1;
                    target = strings;
                    state = 0;
                    continue;
                case 0:
                    target[index] = decoded;
                    encoded = "";
                    index = 2;
                    target = strings;
                    state = 1;
                    continue;
                case 1:
                    target[index] = decoded;
                    encoded = "";
                    index = 3;
                    target = strings;
                    state = 2;
                    continue;
                case 2:
                    target[index] = decoded;
                    encoded = "";
                    index = 4;
                    target = strings;
                    state = 3;
                    continue;
                case 3:
                    target[index] = decoded;
                    encoded = "";
                    index = 5;
                    target = strings;
                    state = 4;
                    continue;
                case 4:
                    target[index] = decoded;
                    encoded = "";
                    index = 6;
                    target = strings;
                    state = 5;
                    continue;
                case 5:
                    target[index] = decoded;
                    encoded = "";
                    index = 7;
                    target = strings;
                    state = 6;
                    continue;
                case 6:
                    target[index] = decoded;
                    STRINGS = strings;
                    break;
            }
            break;
        }
    }

    public DnsCacheStore(Context context) {
        this.context = context;
    }

    /**
     * Exceptions from opening, reading or casting propagate to resolve, which logs them and falls
     * back to an empty list.
     */
    private ArrayList readCache() throws IOException, ClassNotFoundException {
        boolean debug = Flags.debug;
        FileInputStream openFileInput = context.openFileInput(STRINGS[6]);
        ObjectInputStream objectInputStream = new ObjectInputStream(new BufferedInputStream(openFileInput));
        // The file is expected to hold one ArrayList written by writeCache; any other object type
        // fails with ClassCastException here.
        ArrayList arrayList = (ArrayList) objectInputStream.readObject();
        objectInputStream.close();
        // Expired entries are collected first and removed after the loop, because removing from
        // the list while iterating it would throw ConcurrentModificationException.
        Collection hashSet = new HashSet();
        for (DnsCacheEntrySerializable dnsCacheEntrySerializable : (ArrayList<DnsCacheEntrySerializable>) arrayList) {
            if (dnsCacheEntrySerializable.isExpired()) {
                hashSet.add(dnsCacheEntrySerializable);
            }
            if (debug) {
                break;
            }
        }
        // The file is touched only when something expired. For example, 3 stored entries with 1
        // expired leave 2, which are written back. 3 entries with 3 expired leave 0, so the file
        // is deleted and the empty list is returned without a write.
        if (!hashSet.isEmpty()) {
            arrayList.removeAll(hashSet);
            if (arrayList.isEmpty()) {
                context.deleteFile(STRINGS[5]);
                if (!debug) {
                    return arrayList;
                }
            }
            writeCache(arrayList);
        }
        return arrayList;
    }

    private void writeCache(ArrayList arrayList) throws IOException {
        // Mode 0 is Context.MODE_PRIVATE, which replaces any existing file instead of appending.
        FileOutputStream openFileOutput = context.openFileOutput(STRINGS[7], 0);
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(new BufferedOutputStream(openFileOutput));
        objectOutputStream.writeObject(arrayList);
        objectOutputStream.close();
    }

    /**
     * Returns the entries to use, never null. For a non-null fallbackIps, the result is what was
     * parsed. For null, it is the pruned stored list, or an empty list when there is no readable
     * file or reading fails.
     */
    public ArrayList resolve(String[] fallbackIps) {
        DnsCacheEntrySerializable entry;
        boolean debug = Flags.debug;
        ArrayList entries;
        if (fallbackIps != null) {
            // A single element equal, ignoring case, to slot 4 clears the cache and returns an
            // empty list without parsing anything.
            if (fallbackIps.length == 1 && fallbackIps[0].equalsIgnoreCase(STRINGS[4])) {
                context.deleteFile(STRINGS[0]);
                return new ArrayList();
            }
            entries = new ArrayList();
            for (int i = 0; i < fallbackIps.length; i++) {
                // Strings that parseFallbackIpString rejects come back null and are skipped. For
                // example, {"a", "b"} where only "a" parses stores and returns a one-entry list.
                // An empty array stores an empty list.
                entry = DnsCacheEntrySerializable.parseFallbackIpString(fallbackIps[i]);
                if (entry != null) {
                    entries.add(entry);
                }
                if (debug) {
                    break;
                }
            }
            try {
                writeCache(entries);
            } catch (IOException e) {
                // A failed write is only logged; the parsed entries are still returned for this
                // call.
                Log.errorWithException(STRINGS[1], e);
            }
            return entries;
        }
        // A missing or unreadable file skips deserialization entirely and goes straight to the
        // empty result.
        boolean canRead = new File(context.getFilesDir(), GB.ChangeFile(STRINGS[2])).canRead();
        if (canRead) {
            try {
                return readCache();
            } catch (IOException | ClassNotFoundException e) {
                Log.errorWithException(STRINGS[3], e);
            }
        }
        entries = new ArrayList();
        return entries;
    }
}
