package com.google;

/** A reader that finds every barcode in an image. */
public interface MultipleBarcodeReader {
}
