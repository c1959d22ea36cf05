/*
 * Pairs a bitmap with its own Matrix. setRotateMatrix copies the given values, so later changes to
 * the caller's matrix have no effect, while getRotateMatrix returns the held instance itself.
 */
package com.dalmelin.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/** A picture with the turn (and mirroring) it is shown with. */
class RotatedBitmap {
    final Bitmap bitmap;
    private final Matrix rotateMatrix = new Matrix();

    RotatedBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    void setRotateMatrix(Matrix matrix) {
        this.rotateMatrix.set(matrix);
    }

    Matrix getRotateMatrix() {
        return this.rotateMatrix;
    }
}
