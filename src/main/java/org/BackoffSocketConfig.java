/*
 * Adds a public static int, backoffCount, to the socket factory config base class.
 */
package org;

/**
 * @see SocketFactoryConfig
 */
public class BackoffSocketConfig extends SocketFactoryConfig {

    public static int backoffCount;
}
