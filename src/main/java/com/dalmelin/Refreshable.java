/*
 * Declares one method, refresh, for types whose views or state can be updated on request.
 */
package com.dalmelin;

public interface Refreshable {
    void refresh();
}
