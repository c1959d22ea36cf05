/*
 * Pairs a sampled bit matrix with the result points found by a detector; both getters return the
 * stored references as given.
 */
package com.google;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

public class DetectorResult {
	private final BitMatrix bits;
	private final ResultPoint[] points;

	public DetectorResult(BitMatrix bits, ResultPoint[] points) {
		this.bits = bits;
		this.points = points;
	}

	public final ResultPoint[] getPoints() {
		return this.points;
	}

	public final BitMatrix getBits() {
		return this.bits;
	}
}
