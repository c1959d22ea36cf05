/*
 * A checked exception with no fields, message or constructors of its own.
 */
package com.lanvedor.util;

public class ApplicationException extends Exception {
}
