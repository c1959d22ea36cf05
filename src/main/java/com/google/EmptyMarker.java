/*
 * A Marker implementation with no members.
 */
package com.google;

final class EmptyMarker implements Marker {}
