/*
 * An empty subclass of ExtendedRetryConfig that adds no fields or methods.
 */
package org;

public class FinalRetryConfig extends ExtendedRetryConfig{
}
