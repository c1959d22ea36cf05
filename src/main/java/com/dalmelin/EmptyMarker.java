/*
 * Declares no fields or methods, so its instances carry no state beyond their identity.
 */
package com.dalmelin;

class EmptyMarker {
}
