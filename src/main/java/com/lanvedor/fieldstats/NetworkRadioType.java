/*
 * Numbers network kinds 1 to 15: 1 for any Wi-Fi network, 2 for a cellular network of unknown
 * kind, and 3 to 15 for named cellular technologies. Each code is fixed to its constant.
 */
package com.lanvedor.fieldstats;

/** The kind of network the device is on, as the statistics report it. */
public enum NetworkRadioType {
    WIFI_UNKNOWN(1),
    CELLULAR_UNKNOWN(2),
    CELLULAR_GPRS(3),
    CELLULAR_EDGE(4),
    CELLULAR_UMTS(5),
    CELLULAR_CDMA(6),
    CELLULAR_EVDO(7),
    CELLULAR_1XRTT(8),
    CELLULAR_HSDPA(9),
    CELLULAR_HSUPA(10),
    CELLULAR_HSPA(11),
    CELLULAR_IDEN(12),
    CELLULAR_LTE(13),
    CELLULAR_EHRPD(14),
    CELLULAR_HSPAP(15);

    private final int code;

    NetworkRadioType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
