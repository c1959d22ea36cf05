/*
 * Declares an annotation with no members, used only as a marker.
 */
package com.dalmelin.gdrive;

public @interface DriveAnnotation {
}
