/*
 * Empty package-private class with no fields or methods.
 */
package com.dalmelin;

class PlaceholderMarker {
}
