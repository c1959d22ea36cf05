/*
 * Declares an empty final class with no fields or methods.
 */
package com.google;

public final class Constants {
    
}
