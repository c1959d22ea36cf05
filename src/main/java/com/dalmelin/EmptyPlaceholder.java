package com.dalmelin;

/**
 * empty class
 *
 */
class EmptyPlaceholder {
}
