/*
 * Marker annotation type with no elements, visible only within this package.
 */
package com.dalmelin.gdrive;

@interface DriveAnnotation2 {
}
