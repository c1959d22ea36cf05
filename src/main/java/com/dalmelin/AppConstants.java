/*
 * Empty final class with no members, so it holds no state or behavior.
 */
package com.dalmelin;

final public class AppConstants {
}
