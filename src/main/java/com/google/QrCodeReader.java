/*
 * Decodes a QR code from a binary bitmap. With the PURE_BARCODE hint, it samples the image
 * directly as an upright code with nothing around it; otherwise a Detector locates and samples the
 * code. Either way, the shared Decoder turns the bit grid into text. Points are corrected for
 * mirrored reads. Byte segments, the error-correction level and structured-append data are copied
 * into the Result as metadata.
 */
package com.google;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.qrcode.decoder.Decoder;
import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;
import com.google.zxing.qrcode.detector.Detector;

import java.util.List;
import java.util.Map;

public class QrCodeReader implements Reader {
    /**
     * Shared static flag; constructing a reader flips it when DecodeCounter.count is nonzero.
     */
    public static boolean debugFlag;
    private final Decoder decoder;
    /**
     * Pure-barcode results report no points, so one shared empty array serves all of them.
     */
    private static final ResultPoint[] EMPTY_POINTS  = new ResultPoint[0];

    public QrCodeReader() {
        boolean debugFlag = QrCodeReader.debugFlag;
        this.decoder = new Decoder();
        if (DecodeCounter.count != 0) {
            QrCodeReader.debugFlag = !debugFlag;
        }
    }

    // Walks the diagonal from the top-left corner across the finder pattern to size one module.
    private static float estimateModuleSize(int[] corner, BitMatrix image) {
        try {
            boolean debugFlag = QrCodeReader.debugFlag;
            int height = image.getHeight();
            int width = image.getWidth();
            int x = corner[0];
            int y = corner[1];
            int transitions = 0;
            // Starts on black because the corner is the top-left dark pixel. The finder pattern's
            // 1:1:3:1:1 bands give five colour changes, ending at the light module after the
            // pattern.
            boolean inBlack = true;
            while (true) {
                if (!(x < width && y < height)) {
                    break;
                }
                if (inBlack != image.get(x, y)) {
                    transitions++;
                    // The fifth change comes 7 modules along the diagonal, so the distance divided
                    // by 7 is the module size; for example, 7-pixel modules give x minus corner
                    // equal to 49 and a size of 7.0.
                    if (transitions == 5 && !debugFlag) {
                        break;
                    }
                    inBlack = !inBlack;
                }
                x++;
                y++;
                if (debugFlag) {
                    break;
                }
            }
            // Reaching an image edge before five changes means no finder pattern was crossed, so
            // NotFoundException is thrown.
            if (!(x == width || y == height)) {
                return (x - corner[0]) / 7.0f;
            }
            throw NotFoundException.getNotFoundInstance();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Samples an unrotated, pure barcode image module by module.
    private static BitMatrix extractPureMatrix(BitMatrix image) {
        try {
            boolean debugFlag = QrCodeReader.debugFlag;
            int[] topLeftOnBit = image.getTopLeftOnBit();
            int[] bottomRightOnBit = image.getBottomRightOnBit();
            // A null corner means no black pixel was found.
            if (topLeftOnBit == null || bottomRightOnBit == null) {
                throw NotFoundException.getNotFoundInstance();
            }
            float moduleSize = estimateModuleSize(topLeftOnBit, image);
            int top = topLeftOnBit[1];
            int bottom = bottomRightOnBit[1];
            int left = topLeftOnBit[0];
            int right = bottomRightOnBit[0];
            // A box with zero or negative width or height cannot hold a code.
            if (left >= right || top >= bottom) {
                throw NotFoundException.getNotFoundInstance();
            }
            // The code is square, so a wider box is trimmed to its height; for example, top 10,
            // bottom 110 and left 20 turn right 130 into right 120.
            if (bottom - top != right - left) {
                right = bottom - top + left;
            }
            // The module count is the box side divided by the module size; for example, a
            // 105-pixel side with 5.0-pixel modules gives 21.
            int matrixWidth = Math.round((right - left + 1) / moduleSize);
            int matrixHeight = Math.round((bottom - top + 1) / moduleSize);
            if (matrixWidth <= 0 || matrixHeight <= 0) {
                throw NotFoundException.getNotFoundInstance();
            }
            if (matrixHeight != matrixWidth) {
                throw NotFoundException.getNotFoundInstance();
            }
            // Sampling starts half a module in, so each read lands near a module's centre rather
            // than its edge.
            int nudge = (int) (moduleSize / 2.0f);
            top += nudge;
            left += nudge;
            right--;
            // If the last sample column would fall past the right edge, the grid shifts left, but
            // by no more than the nudge, or else the size estimate is treated as wrong. For
            // example, left 20, right 124, module 5.0 and 21 modules give left 22, right 123 and
            // 100 + 22 - 123 = -1, so there is no shift.
            int nudgedTooFarRight = (int) ((matrixWidth - 1) * moduleSize) + left - right;
            if (nudgedTooFarRight > 0) {
                if (nudgedTooFarRight > nudge) {
                    throw NotFoundException.getNotFoundInstance();
                }
                left -= nudgedTooFarRight;
            }
            // The same check applies vertically, measured against bottom - 1.
            int nudgedTooFarDown = (int) ((matrixHeight - 1) * moduleSize) + top - (bottom - 1);
            if (nudgedTooFarDown > 0) {
                if (nudgedTooFarDown > nudge) {
                    throw NotFoundException.getNotFoundInstance();
                }
                top -= nudgedTooFarDown;
            }
            BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
            // Each black pixel at a sampled point sets the module at that column and row.
            for (int row = 0; row < matrixHeight; row++) {
                int rowOffset = top + (int) (row * moduleSize);
                for (int column = 0; column < matrixWidth; column++) {
                    if (image.get((int) (column * moduleSize) + left, rowOffset)) {
                        bits.set(column, row);
                    }
                    if (debugFlag) {
                        break;
                    }
                }
                if (debugFlag) {
                    break;
                }
            }
            return bits;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Result decode(BinaryBitmap binaryBitmap, Map map) throws NotFoundException, ChecksumException, FormatException {
        boolean debugFlag = QrCodeReader.debugFlag;
        DecoderResult decode;
        ResultPoint[] points;
        pureBarcode: {
            // PURE_BARCODE only needs to be present as a key; its value is not read.
            if (map != null && map.containsKey(DecodeHintType.PURE_BARCODE)) {
                BitMatrix bits = extractPureMatrix(binaryBitmap.getBlackMatrix());
                decode = this.decoder.decode(bits, map);
                points = EMPTY_POINTS;
                if (!debugFlag) {
                    break pureBarcode;
                }
                DecodeCounter.count++;
            }
            // Otherwise the Detector finds and samples the code and supplies its result points.
            DetectorResult detect = new Detector(binaryBitmap.getBlackMatrix()).detect(map);
            decode = this.decoder.decode(detect.getBits(), map);
            points = detect.getPoints();
        }
        // When the decoder attaches QR metadata, the points are adjusted for a mirrored read
        // before they go into the Result.
        if (decode.getOther() instanceof QRCodeDecoderMetaData) {
            ((QRCodeDecoderMetaData) decode.getOther()).applyMirroredCorrection(points);
        }
        Result result = new Result(decode.getText(), decode.getRawBytes(), points, BarcodeFormat.QR_CODE);
        // Each optional field is added as metadata only when the decoder produced it.
        List byteSegments = decode.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decode.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        // Sequence number and parity are boxed into Integers for the metadata map.
        if (decode.hasStructuredAppend()) {
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE, Integer.valueOf(decode.getStructuredAppendSequenceNumber()));
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY, Integer.valueOf(decode.getStructuredAppendParity()));
        }
        return result;
    }

    /**
     * Nothing is cleared between decodes.
     */
    @Override
    public void reset() {
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
