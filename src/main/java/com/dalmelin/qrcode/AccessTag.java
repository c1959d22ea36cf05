/*
 * Empty class with no fields, methods or behaviour of its own.
 */
package com.dalmelin.qrcode;

class AccessTag {
}
