/*
 * Empty package-private class with no members and no behavior.
 */
package com.dalmelin;

class EmptyStub {

}
