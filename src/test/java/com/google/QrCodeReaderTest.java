/*
 * Tests QrCodeReader on frames built the way a camera preview delivers them. A QR code rendered by
 * ZXing's writer is turned into a luminance plane, wrapped in a PlanarYUVLuminanceSource and
 * binarized by HybridBinarizer. One test decodes through detection, one with the PURE_BARCODE
 * hint, and one checks that a blank frame is not found.
 */
package com.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;

/** The project's own QR code reader, on camera-like frames (the luminance plane of a preview). */
public class QrCodeReaderTest {
    /**
     * Mixes digits, lowercase letters and punctuation, so the whole string must come back
     * unchanged.
     */
    static final String TEXT = "1@session-token,AbC123+/=,web-session-42";

    /** The luminance plane of a frame that shows the QR code of the text, black on white. */
    static byte[] frame(String text, int size) throws Exception {
        // The writer scales the code, quiet zone included, to fill size × size, so every pixel
        // maps to a matrix cell.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] luminance = new byte[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Dark modules get luminance 0 and light ones 255, stored row by row at y * size +
                // x; (byte) 255 is -1 as a Java byte, but the source reads it as unsigned.
                luminance[y * size + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        return luminance;
    }

    private static BinaryBitmap bitmap(byte[] luminance, int size) {
        // The crop covers the whole frame from (0, 0), and the final false leaves it unmirrored.
        return new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(luminance, size, size, 0, 0, size, size, false)));
    }

    @Test
    public void decodesTheTextOfAQrCodeInAFrame() throws Exception {
        assertEquals(TEXT, new QrCodeReader().decode(bitmap(frame(TEXT, 400), 400), null).getText());
    }

    @Test
    public void aPureBarcodeIsSampledModuleByModule() throws Exception {
        Map<DecodeHintType, Object> hints = Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        // With PURE_BARCODE the reader takes the image as nothing but the code and samples it
        // module by module instead of running the detector.
        assertEquals(TEXT, new QrCodeReader().decode(bitmap(frame(TEXT, 300), 300), hints).getText());
    }

    @Test
    public void aBlankPureBarcodeIsNotFound() throws Exception {
        byte[] white = new byte[200 * 200];
        // An all-white frame has no dark module, so even the pure-barcode path must report
        // NotFoundException rather than decode something.
        java.util.Arrays.fill(white, (byte) 255);
        try {
            new QrCodeReader().decode(bitmap(white, 200), Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE));
            fail();
        } catch (NotFoundException expected) {
            assertTrue(true);
        }
    }
}
