/*
 * Public class with no fields, methods or behavior.
 */
package com.dalmelin;

public class Placeholder2 {
}
