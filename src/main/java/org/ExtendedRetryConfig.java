/*
 * An empty subclass of RetrySocketConfig that adds no fields or methods.
 */
package org;

public class ExtendedRetryConfig extends RetrySocketConfig{
}
