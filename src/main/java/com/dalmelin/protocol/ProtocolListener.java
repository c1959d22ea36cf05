/*
 * Three callbacks: an int code, a StoredRecord, or two strings with a code.
 */
package com.dalmelin.protocol;

public interface ProtocolListener {
  void onCode(int code);

  void onResponse(StoredRecord info);

  void onNotify(String av1, String av2, int code);
}
