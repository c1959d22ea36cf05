/*
 * An empty subclass of FinalRetryConfig that adds no fields or methods.
 */
package org;

public class LegacyRetryConfig extends FinalRetryConfig {
}
