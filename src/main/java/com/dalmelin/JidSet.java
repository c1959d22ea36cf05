package com.dalmelin;

import android.backport.util.Base64;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public final class JidSet
{
    private static final String[] strings;
    private static final int[] palette;
    private String keyDigest;
    private final String ownerId;
    private Map entries;

    static {
        final String[] value = new String[8];
        String s = "";
        int n = -1;
        String[] values = value;
        int n2 = 0;
    decodeLoop:
        while (true) {
            final char[] charArray = s.toCharArray();
            for (int length = charArray.length, i = 0; length > i; ++i) {
                final char c = charArray[i];
                char c2 = '\0';
                switch (i % 5) {
                    case 0: {
                        c2 = 'Y';
                        break;
                    }
                    case 1: {
                        c2 = '\u0019';
                        break;
                    }
                    case 2: {
                        c2 = '8';
                        break;
                    }
                    case 3: {
                        c2 = '\u0004';
                        break;
                    }
                    default: {
                        c2 = 'H';
                        break;
                    }
                }
                charArray[i] = (char)(c ^ c2);
            }
            final String app = GB.StartApp(new String(charArray).intern());
            switch (n) {
                default: {
                    value[n2] = app;
                    s = "";
                    n2 = 1;
                    values = value;
                    n = 0;
                    continue;
                }
                case 0: {
                    value[n2] = app;
                    s = "";
                    n2 = 2;
                    values = value;
                    n = 1;
                    continue;
                }
                case 1: {
                    value[n2] = app;
                    s = "";
                    n2 = 3;
                    values = value;
                    n = 2;
                    continue;
                }
                case 2: {
                    value[n2] = app;
                    s = "";
                    n2 = 4;
                    values = value;
                    n = 3;
                    continue;
                }
                case 3: {
                    value[n2] = app;
                    s = "";
                    n2 = 5;
                    values = value;
                    n = 4;
                    continue;
                }
                case 4: {
                    value[n2] = app;
                    s = "";
                    n2 = 6;
                    values = value;
                    n = 5;
                    continue;
                }
                case 5: {
                    value[n2] = app;
                    s = "";
                    n2 = 7;
                    values = value;
                    n = 6;
                    continue;
                }
                case 6: {
                    value[n2] = app;
                    strings = values;
                    palette = new int[]{0};
                    break decodeLoop;
                }
            }
        }
    }
    
    public JidSet(@NonNull final String ownerId) {
        this.entries = new ConcurrentHashMap();
        this.ownerId = (String)Preconditions.requireNonNull((Object)ownerId);
    }
    
    public static String computeDigest(final Collection c) {
        final boolean debugMode = DialogToastActivity.debugMode;
        final ArrayList list = new ArrayList(c);
        Collections.sort(list);
        MessageDigest instance;
        try {
            instance = MessageDigest.getInstance(JidSet.strings[3]);
        }
        catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException((Throwable)ex);
        }
        for (final String s : (List<String>)list) {
            instance.update(s.getBytes());
            if (debugMode) {
                break;
            }
        }
        final byte[] digest = instance.digest();
        final byte[] dest = new byte[6];
        System.arraycopy(digest, 0, dest, 0, dest.length);
        return JidSet.strings[4] + Base64.encodeToString(dest, 2);
    }
    
    private void updateDigest() {
        this.keyDigest = computeDigest(this.keys());
    }
    
    private void setAllFlags(final boolean archived) {
        final boolean debugMode = DialogToastActivity.debugMode;
        final Iterator iterator = this.entries.entrySet().iterator();
        while (iterator.hasNext()) {
            ((NamedFlags)((Map.Entry)iterator.next()).getValue()).archived = archived;
            if (debugMode) {
                break;
            }
        }
        App.messageStore.saveJidSets((Collection)Collections.singletonList(this));
        de.greenrobot.event.EventBus.getDefault().post(new TextValue(this.getOwnerId()));
    }
    
    @Nullable
    public NamedFlags getEntry(@NonNull final String s) {
        return (NamedFlags)this.entries.get(s);
    }
    
    public NamedFlags putEntry(final String s, final boolean enabled, final boolean muted) {
        NamedFlags namedFlags = (NamedFlags)this.entries.get(s);
        if (namedFlags != null) {
            namedFlags.enabled = enabled;
            namedFlags.muted = muted;
            if (!DialogToastActivity.debugMode) {
                return namedFlags;
            }
        }
        namedFlags = new NamedFlags(s, enabled, muted, false);
        namedFlags.count = JidSet.palette[this.entries.size() % JidSet.palette.length];
        this.entries.put(s, namedFlags);
        this.updateDigest();
        return namedFlags;
    }
    
    public boolean syncEntries(final Hashtable hashtable, final boolean b) {
        final boolean debugMode = DialogToastActivity.debugMode;
        final Vector vector = new Vector();
        for (final String s : (Set<String>)hashtable.keySet()) {
            try {
                if (!this.entries.containsKey(s)) {
                    Log.i(JidSet.strings[1] + s);
                    vector.add(s);
                }
            }
            catch (RuntimeException ex) {
                throw ex;
            }
            boolean enabled;
            try {
                enabled = JidSet.strings[2].equals(hashtable.get(s));
            }
            catch (RuntimeException ex2) {
                throw ex2;
            }
            this.putEntry(s, enabled, false);
            if (debugMode) {
                break;
            }
        }
        final Vector vector2 = new Vector();
        final Iterator<String> iterator2 = this.entries.keySet().iterator();
        while (iterator2.hasNext()) {
            final String s2 = iterator2.next();
            try {
                if (!hashtable.containsKey(s2)) {
                    Log.i(JidSet.strings[0] + s2);
                    vector2.add(s2);
                }
            }
            catch (RuntimeException ex3) {
                throw ex3;
            }
            if (debugMode) {
                break;
            }
        }
        final Iterator<String> iterator3 = vector2.iterator();
        while (iterator3.hasNext()) {
            this.removeEntry(iterator3.next());
            if (debugMode) {
                break;
            }
        }
        if (b) {
            final ArrayList<NamedFlags> activeEntries = this.getActiveEntries();
            RuntimeException ex6;
            try {
                if (!vector.isEmpty()) {
                    final String ownerId = this.ownerId;
                    String name;
                    if (activeEntries.size() == 1) {
                        name = activeEntries.get(0).name;
                    }
                    else {
                        name = null;
                    }
                    JidUtils.postToHandler(1, JidUtils.createGroupMessage(12, null, ownerId, name, vector, this));
                }
            }
            catch (RuntimeException ex4) {
                ex6 = ex4;
                throw ex6;
            }
            try {
                if (!vector2.isEmpty()) {
                    JidUtils.postToHandler(1, JidUtils.createGroupMessage(13, null, this.ownerId, null, vector2, null));
                }
            }
            catch (RuntimeException ex5) {
                throw ex5;
            }
        }
        else {
            App.messageStore.saveJidSets((Collection)Collections.singletonList(this));
        }
        RuntimeException ex13;
        try {
            if (vector.isEmpty()) {
                try {
                    if (vector2.isEmpty()) {
                        return false;
                    }
                }
                catch (RuntimeException ex7) {
                    ex13 = ex7;
                    throw ex13;
                }
            }
        }
        catch (RuntimeException ex8) {
            throw ex8;
        }
        this.updateDigest();
        return true;
    }
    
    public NamedFlags removeEntry(final String s) {
        final NamedFlags namedFlags = (NamedFlags)this.entries.remove(s);
        if (namedFlags != null) {
            try {
                this.updateDigest();
            }
            catch (RuntimeException ex) {
                throw ex;
            }
        }
        return namedFlags;
    }
    
    public boolean getActiveFlag() {
        final boolean debugMode = DialogToastActivity.debugMode;
        for (final NamedFlags namedFlags : (Collection<NamedFlags>)this.entries.values()) {
            try {
                if (namedFlags.isInFilter()) {
                    return namedFlags.enabled;
                }
            }
            catch (RuntimeException ex) {
                throw ex;
            }
            if (debugMode) {
                break;
            }
        }
        return false;
    }
    
    public String getDigest() {
        return this.keyDigest;
    }
    
    public boolean isFlagged(final String s) {
        final NamedFlags entry = this.getEntry(s);
        if (entry != null) {
            boolean b;
            try {
                b = entry.enabled;
            }
            catch (RuntimeException ex) {
                throw ex;
            }
            if (b) {
                return true;
            }
        }
        return false;
    }
    
    @NonNull
    public Set keys() {
        return this.entries.keySet();
    }
    
    public void reload() {
        final boolean debugMode = DialogToastActivity.debugMode;
        this.entries = App.messageStore.loadJidSetEntries(this.ownerId);
        this.updateDigest();
        int n = 0;
        final Iterator<NamedFlags> iterator = this.entries.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().count = JidSet.palette[n % JidSet.palette.length];
            ++n;
            if (debugMode) {
                break;
            }
        }
    }
    
    public boolean hasActive() {
        final boolean debugMode = DialogToastActivity.debugMode;
        final Iterator<NamedFlags> iterator = this.entries.values().iterator();
        while (iterator.hasNext()) {
            boolean inFilter;
            try {
                inFilter = iterator.next().isInFilter();
            }
            catch (RuntimeException ex) {
                throw ex;
            }
            if (inFilter) {
                return true;
            }
            if (debugMode) {
                break;
            }
        }
        return false;
    }
    
    public void clearAllFlags() {
        this.setAllFlags(false);
    }
    
    public int size() {
        return this.entries.size();
    }
    
    public void activateAll() {
        this.setAllFlags(true);
    }
    
    @NonNull
    public String getOwnerId() {
        return this.ownerId;
    }
    
    public ArrayList getActiveEntries() {
        final boolean debugMode = DialogToastActivity.debugMode;
        final ArrayList<NamedFlags> list = new ArrayList<NamedFlags>();
        final Iterator<NamedFlags> iterator = this.entries.values().iterator();
        while (iterator.hasNext()) {
            final NamedFlags namedFlags = iterator.next();
            try {
                if (namedFlags.enabled) {
                    list.add(namedFlags);
                }
            }
            catch (RuntimeException ex) {
                throw ex;
            }
            if (debugMode) {
                break;
            }
        }
        return list;
    }
    
    @NonNull
    public Collection values() {
        return this.entries.values();
    }
    
    public Set getPendingKeys() {
        final boolean debugMode = DialogToastActivity.debugMode;
        final HashSet set = new HashSet();
        final Iterator iterator = this.entries.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry entry = (Map.Entry)iterator.next();
            if (!((NamedFlags)entry.getValue()).archived && !((NamedFlags)entry.getValue()).isInFilter()) {
                set.add(entry.getKey());
            }
            if (debugMode) {
                break;
            }
        }
        return set;
    }
    
    @Override
    public String toString() {
        return JidSet.strings[5] + this.ownerId + "" + JidSet.strings[6] + this.entries + JidSet.strings[7] + this.keyDigest + "";
    }
}
