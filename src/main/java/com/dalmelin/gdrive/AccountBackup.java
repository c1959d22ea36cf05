/*
 * Keeps one account's Drive backup index, a map from file name to DriveFileEntry, and stores it as
 * a JSON array in a file under the app cache directory. load fills the index from that cache file
 * when its digest matches the current entry's hash or a DriveProfileCheck request succeeds, and
 * otherwise from remote listings fetched through the AccountBackupStore host. save writes the
 * index back, drops entries whose local files are gone or no longer eligible, and rebuilds the
 * stats object from size and count totals. trimTo and evict estimate how many bytes still need
 * transfer by comparing local files with the index. Entries that are replaced or removed collect
 * in removedEntries until clearRemoved, and the metadata getters read fields parsed from the
 * current entry.
 */
package com.dalmelin.gdrive;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gb.atnfas.GB;
import com.google.JsonWriter;
import com.google.JsonReader;
import com.dalmelin.App;
import com.dalmelin.DatabaseBackup;
import com.dalmelin.FileStorage;
import com.dalmelin.PrefsJsonBridge;
import com.lanvedor.util.BitmapUtils;
import com.lanvedor.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * load is synchronized and the index is a ConcurrentHashMap, but removedEntries is a plain
 * ArrayList and the other methods take no lock, so callers that share one instance across threads
 * must order their own calls.
 */
final class AccountBackup {
    /**
     * Table of 91 strings filled once by the static initializer; the code uses its slots as log
     * text and as JSON key names for metadata and stats.
     */
    private static final String[] strings;

    /**
     * Cache file for the serialized index: readFile parses it, save overwrites it, load hashes it
     * and getFileSize reports its length.
     */
    private File cacheFile;

    /**
     * Stays null until load runs, and each load replaces it with a new map; count, entries,
     * getKeys, get and putEntry all dereference it, so they need a prior load.
     */
    private ConcurrentHashMap entries;
    /**
     * Holds entries displaced by putEntry or dropped by removeEntry, in the order that happened,
     * until clearRemoved empties it.
     */
    private final List removedEntries = new ArrayList();

    /**
     * Always sent to host.listFiles; secondaryKey is added to the same call only when it is
     * non-null.
     */
    private final String primaryKey;
    private final String secondaryKey;

    /**
     * Supplies the hash that the cache file must match and the metadata string parsed into
     * metadata; it may be null, which forces load to go remote.
     */
    private DriveFileEntry currentEntry;

    /**
     * Set to null by each successful metadata parse and rebuilt by save; updateStats writes into
     * it, so it depends on a save having run first.
     */
    private JSONObject stats;
    /**
     * Null until a metadata parse succeeds; each getter below falls back to -1 (or true in
     * isComplete) when it is null or lacks the key.
     */
    private JSONObject metadata;

    private final AccountBackupStore host;

    static {
        // Each pass of the loop XORs the characters of key with a repeating five-value cycle
        // chosen by position % 5 (position 7 gives 7 % 5 = 2, so it uses 125), runs the result
        // through GB.StartApp and stores it in the next slot.
        String key = "";
        String[] encryptedStrings = new String[91];
        int index = -1;
        decode:
        for (;;) {
            char[] array = key.toCharArray();
            for (int position = 0; array.length > position; position++) {
                int splitAHash;

                switch (position % 5) {
                    case 0:
                        splitAHash = 10;
                        break;
                    case 1:
                        splitAHash = 109;
                        break;
                    case 2:
                        splitAHash = 125;
                        break;
                    case 3:
                        splitAHash = 44;
                        break;
                    default:
                        splitAHash = 120;
                        break;
                }
                array[position] = (char) (splitAHash ^ array[position]);
            }
            String decoded = GB.StartApp(new String(array).intern());

            // index starts at -1, so the default branch fills slot 0 first; every case then fills
            // the slot after its own number, and case 89 fills slot 90, publishes the array and
            // leaves the loop after 91 passes.
            switch (index) {
                case 0:
                    encryptedStrings[1] = decoded;
                    key = "";
                    index = 1;
                    break;
                case 1:
                    encryptedStrings[2] = decoded;
                    key = "";
                    index = 2;
                    break;
                case 2:
                    encryptedStrings[3] = decoded;
                    key = "";
                    index = 3;
                    break;
                case 3:
                    encryptedStrings[4] = decoded;
                    key = "";
                    index = 4;
                    break;
                case 4:
                    encryptedStrings[5] = decoded;
                    key = "";
                    index = 5;
                    break;
                case 5:
                    encryptedStrings[6] = decoded;
                    key = "";
                    index = 6;
                    break;
                case 6:
                    encryptedStrings[7] = decoded;
                    key = "";
                    index = 7;
                    break;
                case 7:
                    encryptedStrings[8] = decoded;
                    key = "";
                    index = 8;
                    break;
                case 8:
                    encryptedStrings[9] = decoded;
                    key = "";
                    index = 9;
                    break;
                case 9:
                    encryptedStrings[10] = decoded;
                    key = "";
                    index = 10;
                    break;
                case 10:
                    encryptedStrings[11] = decoded;
                    key = "";
                    index = 11;
                    break;
                case 11:
                    encryptedStrings[12] = decoded;
                    key = "";
                    index = 12;
                    break;
                case 12:
                    encryptedStrings[13] = decoded;
                    key = "";
                    index = 13;
                    break;
                case 13:
                    encryptedStrings[14] = decoded;
                    key = "";
                    index = 14;
                    break;
                case 14:
                    encryptedStrings[15] = decoded;
                    key = "";
                    index = 15;
                    break;
                case 15:
                    encryptedStrings[16] = decoded;
                    key = "";
                    index = 16;
                    break;
                case 16:
                    encryptedStrings[17] = decoded;
                    key = "";
                    index = 17;
                    break;
                case 17:
                    encryptedStrings[18] = decoded;
                    key = "";
                    index = 18;
                    break;
                case 18:
                    encryptedStrings[19] = decoded;
                    key = "";
                    index = 19;
                    break;
                case 19:
                    encryptedStrings[20] = decoded;
                    key = "";
                    index = 20;
                    break;
                case 20:
                    encryptedStrings[21] = decoded;
                    key = "";
                    index = 21;
                    break;
                case 21:
                    encryptedStrings[22] = decoded;
                    key = "";
                    index = 22;
                    break;
                case 22:
                    encryptedStrings[23] = decoded;
                    key = "";
                    index = 23;
                    break;
                case 23:
                    encryptedStrings[24] = decoded;
                    key = "";
                    index = 24;
                    break;
                case 24:
                    encryptedStrings[25] = decoded;
                    key = "";
                    index = 25;
                    break;
                case 25:
                    encryptedStrings[26] = decoded;
                    key = "";
                    index = 26;
                    break;
                case 26:
                    encryptedStrings[27] = decoded;
                    key = "";
                    index = 27;
                    break;
                case 27:
                    encryptedStrings[28] = decoded;
                    key = "";
                    index = 28;
                    break;
                case 28:
                    encryptedStrings[29] = decoded;
                    key = "";
                    index = 29;
                    break;
                case 29:
                    encryptedStrings[30] = decoded;
                    key = "";
                    index = 30;
                    break;
                case 30:
                    encryptedStrings[31] = decoded;
                    key = "";
                    index = 31;
                    break;
                case 31:
                    encryptedStrings[32] = decoded;
                    key = "";
                    index = 32;
                    break;
                case 32:
                    encryptedStrings[33] = decoded;
                    key = "";
                    index = 33;
                    break;
                case 33:
                    encryptedStrings[34] = decoded;
                    key = "";
                    index = 34;
                    break;
                case 34:
                    encryptedStrings[35] = decoded;
                    key = "";
                    index = 35;
                    break;
                case 35:
                    encryptedStrings[36] = decoded;
                    key = "";
                    index = 36;
                    break;
                case 36:
                    encryptedStrings[37] = decoded;
                    key = "";
                    index = 37;
                    break;
                case 37:
                    encryptedStrings[38] = decoded;
                    key = "";
                    index = 38;
                    break;
                case 38:
                    encryptedStrings[39] = decoded;
                    key = "";
                    index = 39;
                    break;
                case 39:
                    encryptedStrings[40] = decoded;
                    key = "";
                    index = 40;
                    break;
                case 40:
                    encryptedStrings[41] = decoded;
                    key = "";
                    index = 41;
                    break;
                case 41:
                    encryptedStrings[42] = decoded;
                    key = "";
                    index = 42;
                    break;
                case 42:
                    encryptedStrings[43] = decoded;
                    key = "";
                    index = 43;
                    break;
                case 43:
                    encryptedStrings[44] = decoded;
                    key = "";
                    index = 44;
                    break;
                case 44:
                    encryptedStrings[45] = decoded;
                    key = "";
                    index = 45;
                    break;
                case 45:
                    encryptedStrings[46] = decoded;
                    key = "";
                    index = 46;
                    break;
                case 46:
                    encryptedStrings[47] = decoded;
                    key = "";
                    index = 47;
                    break;
                case 47:
                    encryptedStrings[48] = decoded;
                    key = "";
                    index = 48;
                    break;
                case 48:
                    encryptedStrings[49] = decoded;
                    key = "";
                    index = 49;
                    break;
                case 49:
                    encryptedStrings[50] = decoded;
                    key = "";
                    index = 50;
                    break;
                case 50:
                    encryptedStrings[51] = decoded;
                    key = "";
                    index = 51;
                    break;
                case 51:
                    encryptedStrings[52] = decoded;
                    key = "";
                    index = 52;
                    break;
                case 52:
                    encryptedStrings[53] = decoded;
                    key = "";
                    index = 53;
                    break;
                case 53:
                    encryptedStrings[54] = decoded;
                    key = "";
                    index = 54;
                    break;
                case 54:
                    encryptedStrings[55] = decoded;
                    key = "";
                    index = 55;
                    break;
                case 55:
                    encryptedStrings[56] = decoded;
                    key = "";
                    index = 56;
                    break;
                case 56:
                    encryptedStrings[57] = decoded;
                    key = "";
                    index = 57;
                    break;
                case 57:
                    encryptedStrings[58] = decoded;
                    key = "";
                    index = 58;
                    break;
                case 58:
                    encryptedStrings[59] = decoded;
                    key = "";
                    index = 59;
                    break;
                case 59:
                    encryptedStrings[60] = decoded;
                    key = "";
                    index = 60;
                    break;
                case 60:
                    encryptedStrings[61] = decoded;
                    key = "";
                    index = 61;
                    break;
                case 61:
                    encryptedStrings[62] = decoded;
                    key = "";
                    index = 62;
                    break;
                case 62:
                    encryptedStrings[63] = decoded;
                    key = "";
                    index = 63;
                    break;
                case 63:
                    encryptedStrings[64] = decoded;
                    key = "";
                    index = 64;
                    break;
                case 64:
                    encryptedStrings[65] = decoded;
                    key = "";
                    index = 65;
                    break;
                case 65:
                    encryptedStrings[66] = decoded;
                    key = "";
                    index = 66;
                    break;
                case 66:
                    encryptedStrings[67] = decoded;
                    key = "";
                    index = 67;
                    break;
                case 67:
                    encryptedStrings[68] = decoded;
                    key = "";
                    index = 68;
                    break;
                case 68:
                    encryptedStrings[69] = decoded;
                    key = "";
                    index = 69;
                    break;
                case 69:
                    encryptedStrings[70] = decoded;
                    key = "";
                    index = 70;
                    break;
                case 70:
                    encryptedStrings[71] = decoded;
                    key = "";
                    index = 71;
                    break;
                case 71:
                    encryptedStrings[72] = decoded;
                    key = "";
                    index = 72;
                    break;
                case 72:
                    encryptedStrings[73] = decoded;
                    key = "";
                    index = 73;
                    break;
                case 73:
                    encryptedStrings[74] = decoded;
                    key = "";
                    index = 74;
                    break;
                case 74:
                    encryptedStrings[75] = decoded;
                    key = "";
                    index = 75;
                    break;
                case 75:
                    encryptedStrings[76] = decoded;
                    key = "";
                    index = 76;
                    break;
                case 76:
                    encryptedStrings[77] = decoded;
                    key = "";
                    index = 77;
                    break;
                case 77:
                    encryptedStrings[78] = decoded;
                    key = "";
                    index = 78;
                    break;
                case 78:
                    encryptedStrings[79] = decoded;
                    key = "";
                    index = 79;
                    break;
                case 79:
                    encryptedStrings[80] = decoded;
                    key = "";
                    index = 80;
                    break;
                case 80:
                    encryptedStrings[81] = decoded;
                    key = "";
                    index = 81;
                    break;
                case 81:
                    encryptedStrings[82] = decoded;
                    key = "";
                    index = 82;
                    break;
                case 82:
                    encryptedStrings[83] = decoded;
                    key = "";
                    index = 83;
                    break;
                case 83:
                    encryptedStrings[84] = decoded;
                    key = "";
                    index = 84;
                    break;
                case 84:
                    encryptedStrings[85] = decoded;
                    key = "";
                    index = 85;
                    break;
                case 85:
                    encryptedStrings[86] = decoded;
                    key = "";
                    index = 86;
                    break;
                case 86:
                    encryptedStrings[87] = decoded;
                    key = "";
                    index = 87;
                    break;
                case 87:
                    encryptedStrings[88] = decoded;
                    key = "";
                    index = 88;
                    break;
                case 88:
                    encryptedStrings[89] = decoded;
                    key = "";
                    index = 89;
                    break;
                case 89:
                    encryptedStrings[90] = decoded;
                    strings = encryptedStrings;
                    break decode;
                default:
                    encryptedStrings[0] = decoded;
                    key = "";
                    index = 0;
                    break;
            }
        }
    }

    /**
     * Leaves entries null, so callers must run load (or trimTo, which loads when needed) before
     * using the index.
     */
    public AccountBackup(@NonNull final AccountBackupStore host, @NonNull final String primaryKey, @Nullable final String secondaryKey, @Nullable final DriveFileEntry currentEntry) {
        this.host = host;
        this.currentEntry = currentEntry;
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
        // Metadata is parsed only when an entry is supplied; without one, every metadata getter
        // returns its default and load goes remote.
        if (currentEntry != null) {
            this.parseMetadata();
        }
        // The file name comes from table slot 20 passed through GB.ChangeFile; the file is not
        // read or created here.
        this.cacheFile = new File(App.getApplication().getCacheDir(), GB.ChangeFile(AccountBackup.strings[20]));
    }

    /**
     * Scales n by the share of indexed bytes whose local copy is missing or mismatched, so with
     * 1000 bytes counted, 250 of them bad and n = 400 it returns 0.25 * 400 = 100. It returns n
     * unchanged when the storage root is absent, -1 when atomicBoolean is set mid-scan, and 0 when
     * nothing was counted. When b is false, existing files are trusted without a digest check.
     */
    private long evict(final long n, final boolean b, final BlockingQueue list, final AtomicBoolean atomicBoolean) {
        if (FileStorage.getStorageRoot().exists()) {
            final AtomicLong atomicLong = new AtomicLong(0L);
            final AtomicLong atomicLong2 = new AtomicLong(0L);
            // Takes a snapshot of the keys as an array, so entries added or removed during the
            // scan do not change which keys are visited.
            final String[] array = (String[]) ((AbstractMap) this.entries).keySet().toArray(new String[this.entries.size()]);
            int n2;
            // Indexes with fewer than 10 entries sample every key; larger ones use a stride of 20,
            // which keeps the keys at positions 0, 20, 40 and so on.
            if (this.entries.size() < 10) {
                n2 = 1;
            }
            else {
                n2 = 20;
            }
            // Starts at the key count and drops by one as each key finishes on any branch below.
            final AtomicLong atomicLong3 = new AtomicLong(array.length);
            final int length = array.length;
            int i = 0;
            while (i < length) {
                // The cancel flag is polled before each key, so a cancel stops the scan at once
                // with -1 and discards any partial totals.
                if (atomicBoolean.get()) {
                    Log.i(AccountBackup.strings[5]);
                    return -1L;
                }
                final String s = array[i];
                nextKey: {
                    if (s == null) {
                        Log.e(AccountBackup.strings[3]);
                        if (!GoogleDriveService.controlFlag) {
                            break nextKey;
                        }
                    }
                    // Keys that do not map to a local path add nothing to either total when
                    // controlFlag is clear.
                    final String resolveDrivePath = GoogleDriveHelper.resolveDrivePath(s);
                    if (resolveDrivePath == null) {
                        Log.i(AccountBackup.strings[4] + s);
                        if (!GoogleDriveService.controlFlag) {
                            break nextKey;
                        }
                    }
                    final DriveFileEntry driveFileEntry = (DriveFileEntry) this.entries.get(s);
                    // The string returned by GB.ChangeFile serves as the path for the File and for
                    // the later getEntryStatus call.
                    final String changeFile = GB.ChangeFile(resolveDrivePath);
                    final File file = new File(changeFile);
                    boolean candidate;
                    try {
                        // An IOException while classifying the file is logged and treated as not a
                        // candidate, so that key adds nothing to the totals.
                        candidate = FileStorage.isBackupCandidate(file);
                    }
                    catch (IOException ex) {
                        Log.e(AccountBackup.strings[6] + file);
                        candidate = false;
                    }
                    if (!candidate) {
                        atomicLong3.addAndGet(-1L);
                        if (!GoogleDriveService.controlFlag) {
                            break nextKey;
                        }
                    }
                    // A missing or empty local file counts its full indexed size into both totals,
                    // so it counts wholly as needing transfer; a false marker goes into the queue
                    // only if the queue is still empty, so at most one such marker is added here.
                    if (!file.exists() || file.length() == 0L) {
                        atomicLong.addAndGet(driveFileEntry.getSizeBytes());
                        atomicLong2.addAndGet(driveFileEntry.getSizeBytes());
                        if (list.isEmpty()) {
                            list.add(false);
                        }
                        atomicLong3.addAndGet(-1L);
                        if (!GoogleDriveService.controlFlag) {
                            break nextKey;
                        }
                    }
                    // Without b, any existing local file counts only toward the total, which makes
                    // it count as already in sync.
                    if (file.exists() && !b) {
                        atomicLong.addAndGet(driveFileEntry.getSizeBytes());
                        atomicLong3.addAndGet(-1L);
                        if (!GoogleDriveService.controlFlag) {
                            break nextKey;
                        }
                    }
                    // only every n2-th entry is verified against its stored digest
                    if (i % n2 != 0) {
                        atomicLong3.addAndGet(-1L);
                        if (!GoogleDriveService.controlFlag) {
                            break nextKey;
                        }
                    }
                    // Only sampled keys reach this point; their size always joins the total, and
                    // it joins the mismatched total only when getEntryStatus reports 4 (length or
                    // digest differs).
                    atomicLong.addAndGet(driveFileEntry.getSizeBytes());
                    switch (this.getEntryStatus(changeFile, driveFileEntry)) {
                        case 1:
                            if (!GoogleDriveService.controlFlag) {
                                break;
                            }
                        case 4:
                            atomicLong2.addAndGet(driveFileEntry.getSizeBytes());
                            if (list.isEmpty()) {
                                list.add(false);
                            }
                            break;
                        default:
                            break;
                    }
                    atomicLong3.addAndGet(-1L);
                }
                ++i;
                if (GoogleDriveService.controlFlag) {
                    break;
                }
            }
            // The ratio is computed in double before the cast, so integer division cannot round
            // small ratios down to zero; the cast then truncates toward zero.
            if (atomicLong.get() != 0L) {
                return (long)(1.0 * atomicLong2.get() / atomicLong.get() * n);
            }
            // A zero total yields 0; this logs the two counters when mismatched bytes were
            // nonetheless recorded.
            if (atomicLong2.get() > 0L) {
                Log.e(AccountBackup.strings[1] + atomicLong2.get() + AccountBackup.strings[2] + atomicLong.get());
            }
            return 0L;
        }
        return n;
    }

    /**
     * Returns the private currentEntry of the given backup, which is null when none was supplied
     * or set.
     */
    static DriveFileEntry currentEntryOf(AccountBackup backup) {
        return backup.currentEntry;
    }

    /**
     * Returns null both when the name is not indexed and when the indexed entry has no hash;
     * callers cannot tell those two cases apart.
     */
    private String getHash(final String s) {
        final DriveFileEntry driveFileEntry = (DriveFileEntry) this.entries.get(s);
        String hash;
        if (driveFileEntry != null) {
            hash = driveFileEntry.getHash();
        }
        else {
            hash = null;
        }
        return hash;
    }

    /**
     * Merges a remote listing into entries without clearing them first, so entries already read
     * from the cache stay. It returns false only when the host returns a null list; an empty list
     * still returns true.
     */
    private boolean syncFromRemote(@NonNull final CancelToken cancelToken) {
        Log.i(AccountBackup.strings[17] + this.entries.size());
        List list;
        // With a secondary key, both keys go to the host in one call; with controlFlag set, that
        // result is replaced by a primary-only listing.
        if (this.secondaryKey != null) {
            list = this.host.listFiles(new String[] { this.primaryKey, this.secondaryKey }, cancelToken);
            if (GoogleDriveService.controlFlag) {
                list = this.host.listFiles(new String[] { this.primaryKey }, cancelToken);
            }
        }
        else {
            list = this.host.listFiles(new String[] { this.primaryKey }, cancelToken);
        }
        if (list != null) {
            for (DriveFileEntry driveFileEntry : (List<DriveFileEntry>) list) {
                nextEntry: {
                    // Remote entries without a name cannot be keyed and are skipped when
                    // controlFlag is clear.
                    if (driveFileEntry.getName() == null) {
                        Log.e(AccountBackup.strings[19] + driveFileEntry.toString());
                        if (!GoogleDriveService.controlFlag) {
                            break nextEntry;
                        }
                    }
                    // For a name already indexed, a matching hash keeps the existing entry, and a
                    // differing hash replaces it only if the stored timestamp is older: stored 100
                    // and remote 150 replaces it, while remote 90 keeps the stored entry.
                    if (this.containsKey(driveFileEntry.getName())) {
                        // A remote entry without a hash is skipped before the hash comparison
                        // below calls equals on it.
                        if (driveFileEntry.getHash() == null) {
                            Log.e(AccountBackup.strings[13] + driveFileEntry);
                            if (!GoogleDriveService.controlFlag) {
                                break nextEntry;
                            }
                        }
                        if (driveFileEntry.getHash().equals(this.getHash(driveFileEntry.getName()))) {
                            Log.i(AccountBackup.strings[16] + driveFileEntry + AccountBackup.strings[18] + this.entries.size());
                            if (!GoogleDriveService.controlFlag) {
                                break nextEntry;
                            }
                        }
                        Log.e(AccountBackup.strings[14] + driveFileEntry.getName());
                        final DriveFileEntry value = this.get(driveFileEntry.getName());
                        if (value == null || value.getTimestamp() < driveFileEntry.getTimestamp()) {
                            this.putEntry(driveFileEntry);
                        }
                        if (!GoogleDriveService.controlFlag) {
                            break nextEntry;
                        }
                    }
                    // New names go in directly; putEntry records any entry it displaces in
                    // removedEntries.
                    this.putEntry(driveFileEntry);
                }
                if (GoogleDriveService.controlFlag) {
                    return true;
                }
            }
            return true;
        }
        Log.i(AccountBackup.strings[15]);
        return false;
    }

    static AccountBackupStore hostOf(AccountBackup backup) {
        return backup.host;
    }

    private boolean containsKey(final String s) {
        return this.entries.containsKey(s);
    }

    /**
     * Returns the cache file of the given backup, whether or not that file exists.
     */
    static File cacheFileOf(AccountBackup backup) {
        return backup.cacheFile;
    }

    /**
     * Reads the cache file as a JSON array of objects with four string fields and adds each
     * complete one through putEntry. It returns false if the file cannot be opened or an I/O
     * error, a structural error or a non-numeric size occurs; entries added before the failure
     * stay in the map.
     */
    private boolean readFile() {
        final File cacheFile = this.cacheFile;
        final JsonReader reader;
        try {
            reader = new JsonReader(new InputStreamReader(new FileInputStream(cacheFile)));
        }
        catch (IOException ex) {
            Log.errorWithException(AccountBackup.strings[82], ex);
            return false;
        }
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                String name = null;
                String fileId = null;
                String hash = null;
                long size = -1L;
                try {
                    // A structural error inside one object is caught below rather than ending the
                    // whole read, and the record then faces the same field checks.
                    reader.beginObject();
                    while (reader.hasNext()) {
                        final String o = reader.nextName();
                        int n = -1;
                        // Each field name is matched first by hash code and then by equals to one
                        // of four slots; an unknown name leaves n at -1.
                        switch (o.hashCode()) {
                            case 102:
                                if (!o.equals("")) {
                                    break;
                                }
                                n = 0;
                                if (!GoogleDriveService.controlFlag) {
                                    break;
                                }
                            case 114:
                                if (!o.equals("")) {
                                    break;
                                }
                                n = 1;
                                if (!GoogleDriveService.controlFlag) {
                                    break;
                                }
                            case 109:
                                if (!o.equals("")) {
                                    break;
                                }
                                n = 2;
                                if (!GoogleDriveService.controlFlag) {
                                    break;
                                }
                            case 115:
                                if (o.equals("")) {
                                    n = 3;
                                }
                                break;
                        }
                        switch (n) {
                            case 0:
                                fileId = reader.nextString();
                                if (!GoogleDriveService.controlFlag) {
                                    break;
                                }
                            case 1:
                                name = reader.nextString();
                                if (!GoogleDriveService.controlFlag) {
                                    break;
                                }
                            case 2:
                                hash = reader.nextString();
                                if (!GoogleDriveService.controlFlag) {
                                    break;
                                }
                            case 3:
                                // Size is stored as a decimal string; a value that does not parse
                                // throws NumberFormatException, which ends the whole read through
                                // the outer catch.
                                size = Long.parseLong(reader.nextString());
                                if (!GoogleDriveService.controlFlag) {
                                    break;
                                }
                            default:
                                // The default branch still calls nextString so the reader moves
                                // past the unknown field's value before the next name is read.
                                Log.e(AccountBackup.strings[81] + o + AccountBackup.strings[77] + reader.nextString());
                        }
                        if (GoogleDriveService.controlFlag) {
                            break;
                        }
                    }
                    reader.endObject();
                }
                catch (IllegalStateException ex) {
                    Log.errorWithException(AccountBackup.strings[76], ex);
                }
                // A record missing any of the four fields is dropped when controlFlag is clear;
                // size starts at -1, so a missing size fails the size check below.
                if (fileId == null) {
                    Log.e(AccountBackup.strings[78]);
                    if (!GoogleDriveService.controlFlag) {
                        continue;
                    }
                }
                if (name == null) {
                    Log.e(AccountBackup.strings[74]);
                    if (!GoogleDriveService.controlFlag) {
                        continue;
                    }
                }
                if (hash == null) {
                    Log.e(AccountBackup.strings[75]);
                    if (!GoogleDriveService.controlFlag) {
                        continue;
                    }
                }
                if (size < 0L) {
                    Log.e(AccountBackup.strings[79]);
                    if (!GoogleDriveService.controlFlag) {
                        continue;
                    }
                }
                // Entries rebuilt from the cache carry only name, id, hash and size; the remaining
                // arguments are null, false or -1.
                this.putEntry(DriveFileEntry.create(name, fileId, null, hash, size, false, -1L, null, null));
                if (!GoogleDriveService.controlFlag) {
                    continue;
                }
                break;
            }
            reader.endArray();
            return true;
        }
        catch (IOException ex) {
            Log.errorWithException(AccountBackup.strings[80], ex);
            return false;
        }
        catch (IllegalStateException | NumberFormatException ex) {
            Log.errorWithException(AccountBackup.strings[83], ex);
            if (App.mode == 1) {
                App.logAndSend(AccountBackup.strings[84], false, null);
            }
            return false;
        }
        finally {
            // Closes the reader on every exit path, including the early returns from the catch
            // blocks.
            BitmapUtils.closeQuietly(reader);
        }
    }

    /**
     * Returns false and keeps the previous metadata when there is no current entry or its metadata
     * is not valid JSON; on success it also clears stats, so stats from before the change cannot
     * be carried forward.
     */
    private boolean parseMetadata() {
        if (this.currentEntry == null) {
            Log.e(AccountBackup.strings[8]);
            return false;
        }
        try {
            this.metadata = new JSONObject(this.currentEntry.getMetadata());
            this.stats = null;
            return true;
        }
        catch (JSONException ex) {
            Log.errorWithException(AccountBackup.strings[7], ex);
            return false;
        }
    }

    /**
     * Returns 1 when the local file is absent, 2 when it exists but has no entry, 4 when its
     * length or digest differs and 3 when the digest matches. The cheap length check runs first,
     * so a file of 500 bytes indexed as 600 gives 4 without hashing. If the digest cannot be
     * computed, the result stays 1.
     */
    @DriveMarkerAnnotation
    public int getEntryStatus(@NonNull final String s, @Nullable final DriveFileEntry driveFileEntry) {
        final File file = new File(GB.ChangeFile(s));
        int n = 1;
        if (file.exists()) {
            if (driveFileEntry == null) {
                n = 2;
            }
            else if (file.length() != driveFileEntry.getSizeBytes()) {
                n = 4;
            }
            else {
                final String computeFullDigest = GoogleDriveHelper.computeFullDigest(file);
                if (computeFullDigest == null) {
                    Log.i(AccountBackup.strings[90] + file);
                }
                else if (computeFullDigest.equals(driveFileEntry.getHash())) {
                    n = 3;
                }
                else {
                    n = 4;
                }
            }
        }
        return n;
    }

    /**
     * Loads the index from the cache when needed, then returns bytes still to transfer. With
     * removedEntries true it adds the metadata's last-sync value to evict's estimate for n minus
     * that value: n = 1000 and lastSync = 300 give 300 + evict(700, ...). With it false, only the
     * estimate is returned and existing files skip digest checks.
     */
    public long trimTo(final boolean removedEntries, final long n, @NonNull final BlockingQueue list, @NonNull final AtomicBoolean atomicBoolean, @NonNull final CancelToken cancelToken) {
        if (this.entries == null) {
            this.load(false, cancelToken);
        }
        final long lastSync = this.getLastSync();
        long n2;
        if (removedEntries) {
            n2 = lastSync;
        }
        else {
            n2 = 0L;
        }
        // A positive carried-over amount means work remains, so a false marker is queued right
        // away.
        if (n2 > 0L) {
            list.add(false);
        }
        Log.i(AccountBackup.strings[52] + n + AccountBackup.strings[56] + lastSync + AccountBackup.strings[55] + removedEntries);
        // A negative n or a missing last-sync value (-1) is only logged, and the computation goes
        // on with it; lastSync = -1 makes evict get n + 1.
        if (n < 0L) {
            Log.e(AccountBackup.strings[53]);
        }
        if (lastSync < 0L) {
            Log.e(AccountBackup.strings[54]);
        }
        // evict may return -1 on cancel, which lowers the result by one rather than marking it as
        // cancelled.
        final long n3 = n2 + this.evict(n - lastSync, removedEntries, list, atomicBoolean);
        // If nothing has been queued yet, one marker records whether the total is zero, so the
        // queue holds at least one element after any call that returns.
        if (list.isEmpty()) {
            final boolean b = n3 == 0L;
            list.add(b);
        }
        return n3;
    }

    /**
     * Returns the live values view of the map, which reflects later puts and removals; it needs a
     * prior load.
     */
    public Collection entries() {
        return this.entries.values();
    }

    /**
     * Adds four values and a constant flag of 1 to the stats object that save built, and returns
     * that same object. A save must have run since the last metadata parse; otherwise the null is
     * logged and the first put throws.
     */
    public JSONObject updateStats(final long n, final int n2, final int n3, final boolean b) {
        if (this.stats == null) {
            Log.e(AccountBackup.strings[61]);
        }
        try {
            this.stats.put(AccountBackup.strings[60], 1);
            this.stats.put(AccountBackup.strings[57], n);
            this.stats.put(AccountBackup.strings[59], n2);
            this.stats.put(AccountBackup.strings[62], n3);
            this.stats.put(AccountBackup.strings[58], b);
            return this.stats;
        }
        catch (JSONException ex) {
            // rethrowUnchecked throws the JSONException itself, so the throw keyword here only
            // tells the compiler this path ends.
            throw rethrowUnchecked(ex);
        }
    }

    /**
     * The two-argument remove deletes the mapping only if the name still maps to an equal entry,
     * so a newer entry stored under the same name survives and false is returned.
     */
    public boolean removeEntry(@NonNull final DriveFileEntry driveFileEntry) {
        boolean b = false;
        if (!this.entries.remove(driveFileEntry.getName(), driveFileEntry)) {
            Log.e(AccountBackup.strings[0] + driveFileEntry);
        }
        else {
            this.removedEntries.add(driveFileEntry);
            b = true;
        }
        return b;
    }

    /**
     * Replaces entries with an empty map before anything else, so the previous index is discarded
     * even if loading then fails. Passing b as true or having no current entry goes straight to
     * the remote listing; otherwise the cache file is used when it can be validated.
     */
    public synchronized boolean load(final boolean b, @NonNull final CancelToken cancelToken) {
        this.entries = new ConcurrentHashMap();
        if (b) {
            return this.syncFromRemote(cancelToken);
        }
        if (this.currentEntry == null) {
            return this.syncFromRemote(cancelToken);
        }
        final String digest;
        try {
            // A BackupStorageException while hashing the cache file becomes an
            // IllegalStateException that names the file, so it propagates to the caller rather
            // than falling back to the remote listing.
            digest = GoogleDriveHelper.computeFullDigest(this.cacheFile);
        }
        catch (BackupStorageException ex) {
            throw new IllegalStateException(this.cacheFile + AccountBackup.strings[71]);
        }
        // the cached copy is only trusted when its digest matches the current entry
        if (digest == null || !digest.equals(this.currentEntry.getHash())) {
            Boolean succeeded;
            try {
                // When the digest is missing or differs, a DriveProfileCheck request decides
                // whether to go on with the cache; a null result or a DriveApiException counts as
                // failure and sends the load remote.
                succeeded = (Boolean) DriveRequestHelper.execute(cancelToken, new DriveProfileCheck(this), AccountBackup.strings[70]);
                if (succeeded == null) {
                    succeeded = false;
                }
            }
            catch (DriveApiException ex) {
                Log.errorWithException(AccountBackup.strings[68], ex);
                succeeded = false;
            }
            if (!succeeded) {
                return this.syncFromRemote(cancelToken);
            }
        }
        // readFile may leave some entries in the map before it fails; syncFromRemote then merges
        // the remote listing into them rather than starting empty.
        if (!this.readFile()) {
            Log.e(AccountBackup.strings[69]);
            return this.syncFromRemote(cancelToken);
        }
        // A cache that parses but yields no entries is treated like a failed read and falls back
        // to the remote listing.
        if (this.entries.size() == 0) {
            Log.e(AccountBackup.strings[67]);
            return this.syncFromRemote(cancelToken);
        }
        return true;
    }

    /**
     * Writes every complete entry to the cache file and recomputes stats from the same pass. It
     * returns the file, or null on cancellation or an I/O error. Entries whose local files are
     * missing or ineligible are removed from the index while iterating, which the map's weakly
     * consistent iterator permits.
     */
    public File save(@NonNull final CancelToken cancelToken) {
        // stats is reset before writing starts, so a cancelled save leaves it empty rather than
        // holding the previous totals.
        this.stats = new JSONObject();
        FileWriter cacheWriter = null;
        JsonWriter jsonWriter = null;
        try {
            try {
                jsonWriter = new JsonWriter(cacheWriter = new FileWriter(this.cacheFile));
                jsonWriter.beginArray();
                final Iterator iterator = this.entries.values().iterator();
                long candidateBytes = 0L;
                long backupFileBytes = 0L;
                long totalBytes = 0L;
                int candidateCount = 0;
                int countedFiles = 0;
                long trackedBytes = 0L;
                while (iterator.hasNext()) {
                    final DriveFileEntry driveFileEntry = (DriveFileEntry) iterator.next();
                    final String name = driveFileEntry.getName();
                    final String fileId = driveFileEntry.getFileId();
                    final String hash = driveFileEntry.getHash();
                    final String resolveDrivePath = GoogleDriveHelper.resolveDrivePath(name);
                    // Cancellation is checked per entry; returning here leaves a partly written
                    // file, which the finally block still closes.
                    if (!cancelToken.isActive()) {
                        Log.e(AccountBackup.strings[29] + cancelToken.toString());
                        return null;
                    }
                    // An entry whose name resolves to no path, or to a path with no local file, is
                    // dropped from the index and recorded in removedEntries.
                    if (resolveDrivePath == null || !new File(GB.ChangeFile(resolveDrivePath)).exists()) {
                        Log.w(AccountBackup.strings[49] + resolveDrivePath + AccountBackup.strings[33]);
                        this.removeEntry(driveFileEntry);
                        if (!GoogleDriveService.controlFlag) {
                            continue;
                        }
                    }
                    final File file = new File(GB.ChangeFile(resolveDrivePath));
                    // Files that are backup candidates but fail
                    // GoogleDriveService.isEligibleForBackup are dropped from the index in the
                    // same way.
                    if (FileStorage.isBackupCandidate(file) && !GoogleDriveService.isEligibleForBackup(file)) {
                        Log.w(AccountBackup.strings[40] + file.getAbsolutePath() + AccountBackup.strings[28] + file.getAbsolutePath());
                        this.removeEntry(driveFileEntry);
                        if (!GoogleDriveService.controlFlag) {
                            continue;
                        }
                    }
                    written: {
                        // Only entries with name, id and hash are written, each as one object
                        // whose four fields readFile accepts in any order; size is written as a
                        // decimal string to match how readFile parses it.
                        if (name != null && fileId != null && hash != null) {
                            jsonWriter.beginObject();
                            jsonWriter.name("").value(name);
                            jsonWriter.name("").value(fileId);
                            jsonWriter.name("").value(hash);
                            jsonWriter.name("").value(String.valueOf(driveFileEntry.getSizeBytes()));
                            jsonWriter.endObject();
                            if (!GoogleDriveService.controlFlag) {
                                break written;
                            }
                        }
                        // An incomplete entry whose name equals table slot 35 is skipped without a
                        // log and stays out of the totals; other incomplete entries are logged and
                        // still counted below.
                        if (AccountBackup.strings[35].equals(driveFileEntry.getName()) && !GoogleDriveService.controlFlag) {
                            continue;
                        }
                        Log.e(AccountBackup.strings[51] + driveFileEntry);
                    }
                    counted: {
                        // A negative size is logged and kept out of every total when controlFlag
                        // is clear.
                        if (driveFileEntry.getSizeBytes() < 0L) {
                            Log.e(AccountBackup.strings[39] + driveFileEntry);
                            if (!GoogleDriveService.controlFlag) {
                                break counted;
                            }
                        }
                        // backupFileBytes is assigned rather than summed, so it holds the size of
                        // the last entry whose file is one of the database backup directories.
                        if (Arrays.asList(DatabaseBackup.getBackupDirs()).contains(file)) {
                            backupFileBytes = driveFileEntry.getSizeBytes();
                        }
                        if (FileStorage.isBackupCandidate(file)) {
                            candidateBytes += driveFileEntry.getSizeBytes();
                            candidateCount++;
                        }
                        if (FileStorage.isSizeTracked(file)) {
                            trackedBytes += driveFileEntry.getSizeBytes();
                        }
                        if (FileStorage.isCountTracked(file)) {
                            countedFiles++;
                        }
                        // totalBytes sums every counted entry, whatever its category, so it is at
                        // least each category total when all sizes are non-negative.
                        totalBytes += driveFileEntry.getSizeBytes();
                    }
                    if (GoogleDriveService.controlFlag) {
                        break;
                    }
                }
                // The array is closed, flushed and the writer closed before any stats work, so a
                // JSONException below cannot leave the cache file incomplete.
                jsonWriter.endArray();
                jsonWriter.flush();
                cacheWriter.close();
                try {
                    Log.i(AccountBackup.strings[45] + countedFiles);
                    Log.i(AccountBackup.strings[31] + candidateCount);
                    Log.i(AccountBackup.strings[27] + backupFileBytes);
                    Log.i(AccountBackup.strings[41] + trackedBytes);
                    Log.i(AccountBackup.strings[36] + totalBytes);
                    Log.i(AccountBackup.strings[42] + candidateBytes);
                    this.stats.put(AccountBackup.strings[38], countedFiles);
                    this.stats.put(AccountBackup.strings[37], candidateCount);
                    this.stats.put(AccountBackup.strings[43], totalBytes);
                    this.stats.put(AccountBackup.strings[48], backupFileBytes);
                    this.stats.put(AccountBackup.strings[50], candidateBytes);
                    this.stats.put(AccountBackup.strings[46], trackedBytes);
                    // Preferences are attached to stats only when the bridge returns a non-null
                    // object.
                    final JSONObject prefs = PrefsJsonBridge.getPrefsAsJson();
                    if (prefs != null) {
                        Log.i(AccountBackup.strings[32] + prefs);
                        this.stats.put(AccountBackup.strings[44], prefs);
                    }
                    // A negative total can only come from overflow or negative sizes slipping
                    // through; it is reported through App.logAndSend only in App.mode 1.
                    if ((totalBytes < 0L || backupFileBytes < 0L || candidateBytes < 0L || trackedBytes < 0L) && App.mode == 1) {
                        Log.e(String.format(Locale.ENGLISH, AccountBackup.strings[30], totalBytes, backupFileBytes, candidateBytes, trackedBytes));
                        App.logAndSend(AccountBackup.strings[34], false, null);
                    }
                }
                catch (JSONException ex) {
                    Log.errorWithException(AccountBackup.strings[47], ex);
                }
            }
            catch (IOException ex) {
                // An I/O failure clears stats so updateStats cannot extend a half-built object,
                // and null tells the caller no file is ready.
                Log.errorException(ex);
                this.stats = null;
                return null;
            }
        }
        finally {
            // Closes the writer again on every path; closeQuietly covers the case where the writer
            // was already closed or never opened.
            BitmapUtils.closeQuietly(cacheWriter);
        }
        return this.cacheFile;
    }

    /**
     * Any entry already stored under the same name is recorded in removedEntries before being
     * overwritten. The get and put are two separate map calls, so concurrent puts of one name can
     * both see the same old entry.
     */
    public void putEntry(@NonNull final DriveFileEntry driveFileEntry) {
        final DriveFileEntry driveFileEntry2 = (DriveFileEntry) this.entries.get(driveFileEntry.getName());
        if (driveFileEntry2 != null) {
            this.removedEntries.add(driveFileEntry2);
        }
        this.entries.put(driveFileEntry.getName(), driveFileEntry);
    }

    /**
     * True once any load has run, even if that load returned false, because load creates the map
     * before trying any source.
     */
    public boolean isLoaded() {
        return this.entries != null;
    }

    /**
     * This and the other metadata getters return -1 when the key is absent or metadata is null;
     * only the null case is logged.
     */
    public long getStoredSize() {
        if (this.metadata != null) {
            return this.metadata.optLong(AccountBackup.strings[85], -1L);
        }
        Log.e(AccountBackup.strings[86]);
        return -1L;
    }

    @Nullable
    public DriveFileEntry get(@NonNull final String s) {
        return (DriveFileEntry) this.entries.get(s);
    }

    /**
     * Re-parses metadata for the new entry; the index and cache file stay as they are until the
     * next load. If the new metadata fails to parse, the old metadata is kept.
     */
    public void setCurrentEntry(@NonNull final DriveFileEntry driveFileEntry) {
        Log.i(AccountBackup.strings[73] + this.currentEntry + AccountBackup.strings[72] + driveFileEntry);
        this.currentEntry = driveFileEntry;
        this.parseMetadata();
    }

    /**
     * Returns a read-only view, not a copy, so later additions and clearRemoved show through it.
     */
    public List getRemovedEntries() {
        return Collections.unmodifiableList((List<?>)this.removedEntries);
    }

    /**
     * Returns the live key set of the map; removing a key through it removes that entry from the
     * index without recording it in removedEntries.
     */
    public Set getKeys() {
        return ((AbstractMap) this.entries).keySet();
    }

    public int getVersion() {
        if (this.metadata != null) {
            return this.metadata.optInt(AccountBackup.strings[24], -1);
        }
        Log.e(AccountBackup.strings[23]);
        return -1;
    }

    /**
     * Returns -1 when the cache file does not exist, which tells that case apart from an existing
     * empty file of length 0.
     */
    public long getFileSize() {
        return this.cacheFile.exists() ? this.cacheFile.length() : -1L;
    }

    public void clearRemoved() {
        this.removedEntries.clear();
    }

    /**
     * trimTo uses this value as bytes already transferred and subtracts it from the requested
     * amount.
     */
    public long getLastSync() {
        if (this.metadata != null) {
            return this.metadata.optLong(AccountBackup.strings[10], -1L);
        }
        Log.e(AccountBackup.strings[9]);
        return -1L;
    }

    public int getFormat() {
        if (this.metadata != null) {
            return this.metadata.optInt(AccountBackup.strings[66], -1);
        }
        Log.e(AccountBackup.strings[65]);
        return -1;
    }

    /**
     * Returns null both when metadata is absent and when the key is missing or does not hold an
     * object, since getJSONObject throws in the latter case.
     */
    public JSONObject getChildObject() {
        if (this.metadata != null) {
            try {
                return this.metadata.getJSONObject(AccountBackup.strings[88]);
            }
            catch (JSONException ex) {
                Log.errorWithException(AccountBackup.strings[89], ex);
                return null;
            }
        }
        Log.e(AccountBackup.strings[87]);
        return null;
    }

    /**
     * Reports the current map size and needs a prior load; after save it excludes any entries that
     * save removed.
     */
    public int count() {
        return this.entries.size();
    }

    public int getRetries() {
        if (this.metadata != null) {
            return this.metadata.optInt(AccountBackup.strings[25], -1);
        }
        Log.e(AccountBackup.strings[26]);
        return -1;
    }

    public DriveFileEntry getCurrentEntry() {
        return this.currentEntry;
    }

    public long getDuration() {
        if (this.metadata != null) {
            return this.metadata.optLong(AccountBackup.strings[21], -1L);
        }
        Log.e(AccountBackup.strings[22]);
        return -1L;
    }

    public long getBytes() {
        if (this.metadata != null) {
            return this.metadata.optLong(AccountBackup.strings[12], -1L);
        }
        Log.e(AccountBackup.strings[11]);
        return -1L;
    }

    /**
     * Unlike the other getters, this one defaults to true, both when the key is missing and when
     * metadata is null.
     */
    public boolean isComplete() {
        if (this.metadata != null) {
            return this.metadata.optBoolean(AccountBackup.strings[64], true);
        }
        Log.e(AccountBackup.strings[63]);
        return true;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception is thrown unchanged and
        // the method never returns; the RuntimeException return type lets callers write it after a
        // throw keyword.
        throw (T) thrown;
    }
}
