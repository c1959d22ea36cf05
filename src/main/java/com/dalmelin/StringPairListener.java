/*
 * Callback for observers that are told when a key–value string pair is added or removed.
 */
package com.dalmelin;

public interface StringPairListener {
   void onPairAdded(String key, String value);

   void onPairRemoved(String key, String value);
}
