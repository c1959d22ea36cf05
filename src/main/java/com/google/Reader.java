/*
 * decode takes a raw hint map and reports failure through three checked exceptions; reset takes no
 * input.
 */
package com.google;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;

import java.util.Map;

/** Reads one barcode out of an image. */
public interface Reader {
    Result decode(BinaryBitmap image, Map hints) throws NotFoundException, ChecksumException, FormatException;

    void reset();
}
