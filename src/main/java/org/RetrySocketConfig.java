/*
 * Adds a public static int, retryCount, to the socket factory config base class.
 */
package org;

/**
 * @see SocketFactoryConfig
 */

public class RetrySocketConfig extends SocketFactoryConfig {

    public static int retryCount;
}
