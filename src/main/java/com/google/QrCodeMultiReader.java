/*
 * A QR reader that also declares the MultipleBarcodeReader type; it adds a public switch that
 * starts false and shared zero-length result and point arrays.
 */
package com.google;

import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

public final class QrCodeMultiReader extends QrCodeReader implements MultipleBarcodeReader {
	
	public static boolean enabled = false;
	
	private static final Result[] emptyResults = new Result[0];
	private static final ResultPoint[] emptyResultPoints = new ResultPoint[0];
	
}
