/*
 * Only its own private constructor can create one, and nothing else is declared.
 */
package com.google;

/** Tags the package constructors of the data masks. */
final class ParityCheckAccess {
    private ParityCheckAccess() {
    }
}
