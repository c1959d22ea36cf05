/*
 * Sends a protocol token through the AddressResolver instance for the app's application context,
 * on whatever thread runs this runnable.
 */
package com.dalmelin;

import com.dalmelin.protocol.Token;

class SendMessageRunnable2 implements Runnable {

  final App app;

  final Token message;

  SendMessageRunnable2(App application, Token message) {
    super();
    this.app = application;
    this.message = message;
  }

  @Override
  public void run() {
    AddressResolver.getInstance(App.getApplication(this.app)).send(this.message);
  }
}
