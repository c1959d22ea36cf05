package com.dalmelin;

import java.util.Map;

public interface StatusCallback {
    void onStatus(Map map, String str);

    void onTimestamp(long j);
}
