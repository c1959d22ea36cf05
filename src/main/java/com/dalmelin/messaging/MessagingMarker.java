/*
 * Empty package-private class with no fields or methods of its own.
 */
package com.dalmelin.messaging;

class MessagingMarker {
}
