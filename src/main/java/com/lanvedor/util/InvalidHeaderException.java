/*
 * Checked exception that load throws when the first five bytes match neither signature.
 */
package com.lanvedor.util;

public class InvalidHeaderException extends Exception {
}
