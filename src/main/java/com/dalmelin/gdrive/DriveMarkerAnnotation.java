/*
 * Another annotation with no members, likewise kept in class files but not readable at runtime.
 */
package com.dalmelin.gdrive;

@interface DriveMarkerAnnotation {
}
