/*
 * Checks two error-correction paths of the project's barcode readers against codes built with
 * ZXing. An Aztec code whose every module is inverted must be refused as a format error, and a
 * PDF417 codeword block with two bad codewords must be restored.
 */
package com.google;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.zxing.FormatException;
import com.google.zxing.ResultPoint;
import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;
import com.google.zxing.common.BitMatrix;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The error correction the project's barcode readers rest on. */
public class BarcodeRulesTest {

    @Test
    public void aDamagedAztecCodeIsAFormatError() {
        // Asks ZXing's encoder for at least 23 percent error correction and leaves the layer count
        // to the encoder (0).
        AztecCode code = Encoder.encode("AZTEC CODE TEXT".getBytes(StandardCharsets.ISO_8859_1), 23, 0);
        BitMatrix matrix = code.getMatrix();
        BitMatrix damaged = new BitMatrix(matrix.getWidth(), matrix.getHeight());
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Every module is inverted, far more damage than the correction can repair.
                if (!matrix.get(x, y)) {
                    damaged.set(x, y);
                }
            }
        }
        try {
            // The detector result is built from the encoder's own compact flag, codeword count and
            // layer count, so only decoding, not locating, is tested.
            new AztecDecoder().decode(new DetectorResultWithInfo(damaged, new ResultPoint[0], code.isCompact(), code.getCodeWords(), code.getLayers()));
            fail();
        } catch (Exception e) {
            // The exact class is compared, so a subclass or any other exception fails the test.
            assertEquals(FormatException.class, e.getClass());
        }
    }

    @Test
    public void pdf417ErrorCorrectionRestoresTheCodewords() throws Exception {
        int[] received = new int[24];
        received[3] = 5;
        received[17] = 900;
        // All-zero codewords form a valid block, so the nonzero ones at 3 and 17 are errors; eight
        // correction codewords can repair up to four, and decode returns the two it made.
        assertEquals(2, new ErrorCorrection().decode(received, 8, null));
        assertArrayEquals(new int[24], received);
    }
}
