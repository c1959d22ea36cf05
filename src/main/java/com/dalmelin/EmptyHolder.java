/*
 * Declares a package-private class with no fields, constructors or methods.
 */
package com.dalmelin;

class EmptyHolder {}
