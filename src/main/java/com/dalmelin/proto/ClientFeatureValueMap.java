package com.dalmelin.proto;

import com.google.eV;
import com.google.h;

/**
 * Resolves a wire number to its ClientFeature through ClientFeature.valueOf.
 */
final class ClientFeatureValueMap
implements eV {
    public Wa20$ClientPayload$ClientFeature findClientFeature(int number) {
        return Wa20$ClientPayload$ClientFeature.valueOf(number);
    }

    @Override
    public h findValueByNumber(int number) {
        return this.findClientFeature(number);
    }
}
