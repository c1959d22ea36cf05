/*
 * Annotation with no members; without @Retention it defaults to class retention, so runtime
 * reflection cannot see it.
 */
package com.dalmelin;

public @interface Marker3
{
}
