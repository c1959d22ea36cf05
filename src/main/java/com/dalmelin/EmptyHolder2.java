/*
 * Empty class with no members, state or behaviour.
 */
package com.dalmelin;

class EmptyHolder2 {
};
