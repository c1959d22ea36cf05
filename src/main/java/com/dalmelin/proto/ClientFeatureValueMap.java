/*
 * Maps wire numbers to ClientFeature enum constants for the protobuf runtime by delegating to the
 * enum's valueOf(int).
 */
package com.dalmelin.proto;

import com.google.EnumLiteMap;
import com.google.EnumLite;

final class ClientFeatureValueMap
implements EnumLiteMap {
    public Wa20$ClientPayload$ClientFeature findClientFeature(int number) {
        return Wa20$ClientPayload$ClientFeature.valueOf(number);
    }

    @Override
    public EnumLite findValueByNumber(int number) {
        return this.findClientFeature(number);
    }
}
