/*
 * Encrypts a byte payload for one Signal protocol address and wraps the ciphertext in a Jid.
 * AddressResolver.hasSession must confirm a session before SessionCipher.encrypt runs; if there is
 * none, a NoSessionException that carries the address is thrown. With debugMode off, ciphertext
 * type 2 gives variant 0, type 3 gives variant 1, and any other type raises an AssertionError.
 * call only delegates to process, so the work can be handed to an executor.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

import java.util.concurrent.Callable;

import org.whispersystems.libsignal.SignalProtocolAddress;

import com.dalmelin.protocol.Jid;

final class ProtocolKeyCallable implements Callable<Jid> {
  private static final String[] strings;

  final AddressResolver   manager;
  
  final SignalProtocolAddress                     key;
  
  final org.whispersystems.libsignal.SessionCipher  session;
  
  final byte[]                 data;

  // decodes both messages with a five-byte XOR key
  static {
    String[] decoded = new String[2];
    String[] encoded = {"", ""};
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int xor;
        switch (i % 5) {
          case 0: xor = 19; break;
          case 1: xor = 58; break;
          case 2: xor = 125; break;
          case 3: xor = 67; break;
          default: xor = 96; break;
        }
        chars[i] = (char) (xor ^ chars[i]);
      }
      decoded[n] = GB.StartApp(new String(chars).intern());
    }
    strings = decoded;
  }
  
  ProtocolKeyCallable(AddressResolver manager, SignalProtocolAddress key, org.whispersystems.libsignal.SessionCipher session, byte[] data) {
    this.manager = manager;
    this.key = key;
    this.session = session;
    this.data = data;
  }
  
  public Jid process() throws Exception {
    int variant = 0;
    boolean debugFlag = DialogToastActivity.debugMode;
    if (!this.manager.hasSession(this.key))
      throw new org.whispersystems.libsignal.NoSessionException(strings[0] + this.key); 
    org.whispersystems.libsignal.protocol.CiphertextMessage result = this.session.encrypt(this.data);
    boolean known = false;
    // In libsignal, type 2 is WHISPER_TYPE, a message in an established session, and type 3 is
    // PREKEY_TYPE, a message that also carries the pre-key data the receiver needs to set up the
    // session.
    switch (result.getType()) {
      case 2:
        known = !debugFlag;
        break;
      case 3:
        if (!debugFlag) {
          variant = 1;
          known = true;
        }
        break;
    } 
    // known stays false for every type when debugMode is on, so that path always ends in the
    // AssertionError.
    if (!known)
      throw new AssertionError(strings[1] + result.getType());
    return new Jid(2, variant, result.serialize());
  }

  @Override
  public Jid call() throws Exception {
    return process();
  }
}
