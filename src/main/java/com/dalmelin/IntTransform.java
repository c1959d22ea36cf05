/*
 * Single-method mapping from one int to another, usable as a lambda.
 */
package com.dalmelin;

public interface IntTransform {
    
    int transform(int input);
}
