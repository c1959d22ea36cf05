/*
 * Immutable record of a network state at one moment. fromNetworkInfo copies the connected, roaming
 * and type values from an Android NetworkInfo and stamps them with the time from the sticky
 * ElapsedClock event. toString joins the four fields with labels from the string table.
 */
package com.dalmelin;

import android.net.NetworkInfo;

import com.gb.atnfas.GB;

public final class NetworkSnapshot {

    private static final String[] strings = new String[4];

    static {
        String namelist = "";

        // The first pass goes to default and fills slot 0, then slots 1 to 3 follow in order
        // before the loop exits.
        byte idx = -1;

        // Decodes the XOR-masked string table, one entry per pass
        decode:
        while (true) {
            char[] chars = namelist.toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 100;
                        break;
                    case 2:
                        key = 121;
                        break;
                    case 3:
                        key = 29;
                        break;
                    default:
                        key = 41;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            String deobfuscated = GB.StartApp(new String(chars).intern());
            switch (idx) {
                case 0:
                    strings[1] = deobfuscated;
                    namelist = "";
                    idx = 2;
                    break;
                case 1:
                    strings[2] = deobfuscated;
                    idx = 3;
                    namelist = "";
                    break;
                case 2:
                    strings[3] = deobfuscated;
                    break decode;
                default:
                    strings[0] = deobfuscated;
                    idx = 1;
                    namelist = "";
                    break;
            }
        }
    }

    public final boolean connected;
    public final boolean roaming;
    public final int networkType;
    public final long timestamp;

    private NetworkSnapshot(boolean connected, boolean roaming, int networkType, long timestamp) {
        this.connected = connected;
        this.roaming = roaming;
        this.networkType = networkType;
        this.timestamp = timestamp;
    }

    public static NetworkSnapshot fromNetworkInfo(NetworkInfo networkInfo) {
        // An ElapsedClock must already be posted as a sticky event, because getStickyEvent returns
        // null when none exists and now() would then throw.
        long now = ((ElapsedClock) de.greenrobot.event.EventBus.getDefault().getStickyEvent(ElapsedClock.class)).now();
        if (networkInfo != null) {
            return new NetworkSnapshot(networkInfo.isConnected(), networkInfo.isRoaming(), networkInfo.getType(), now);
        } else {
            // A null NetworkInfo is recorded as disconnected and not roaming, with type -1.
            return new NetworkSnapshot(false, false, -1, now);
        }
    }

    @Override
    public String toString() {
        // Labels come from the table in the order 2, 1, 0, 3, each placed before its field.
        return strings[2] + this.connected + strings[1] + this.roaming + strings[0] + this.networkType + strings[3] + this.timestamp + "";
    }
}
