/*
 * Empty class that OverlayAnimation takes as an unused constructor argument.
 */
package com.dalmelin.qrcode;

class OverlayAnimationTag {
}
