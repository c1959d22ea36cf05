/*
 * Empty marker annotation with no elements; it declares no @Retention, so the default class-file
 * retention applies.
 */
package com.dalmelin;

public @interface ConfigAnnotation {
}
