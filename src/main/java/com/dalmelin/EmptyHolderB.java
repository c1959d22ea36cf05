/*
 * Package-private class with no fields or methods.
 */
package com.dalmelin;

class EmptyHolderB
{
}
