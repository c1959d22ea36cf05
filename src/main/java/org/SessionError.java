/*
 * Empty subclass of ExtendedError that adds no fields or methods.
 */
package org;

public class SessionError extends
ExtendedError{
}
