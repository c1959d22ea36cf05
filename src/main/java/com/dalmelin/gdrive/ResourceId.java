/*
 * Annotation type with no members, put on int parameters of DriveStateListener.
 */
package com.dalmelin.gdrive;

public @interface ResourceId {
}
