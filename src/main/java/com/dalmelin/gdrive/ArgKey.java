/*
 * Annotation type with no members, and with the default class-file retention.
 */
package com.dalmelin.gdrive;

public @interface ArgKey {
}
