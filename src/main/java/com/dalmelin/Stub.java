/*
 * Declares an empty package-private class with no fields, methods or behaviour.
 */
package com.dalmelin;

class Stub {}
