/*
 * Annotation type with no elements; it can serve only as a marker.
 */
package com.dalmelin;

public @interface Marker2 {
}
