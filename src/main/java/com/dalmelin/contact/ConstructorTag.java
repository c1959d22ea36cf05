package com.dalmelin.contact;

/**
 * Marker type used as the parameter of ContactLists' package-private constructor.
 */
class ConstructorTag {
}
