/*
 * Decoder contract: a(source, hints) produces a ZXing Result from a BinaryBitmap using a hints
 * map, and a() takes no arguments and returns nothing.
 */
package com.google;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.Result;

import java.util.Map;

public interface gt {
    Result a(BinaryBitmap source, Map hints);

    void a();
}
