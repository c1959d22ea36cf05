/*
 * Runs the client side of a Noise-style key exchange during construction, using framed protobuf
 * HandshakeMessages, and keeps the resulting CipherKeys. createReader and createWriter later turn
 * those keys into encrypted stream wrappers. The constructor writes the prologue to the raw stream
 * and wraps both streams for framing. performHandshake then picks one of two exchanges: a full
 * exchange when no server static key is known, or a resume exchange that sends everything in a
 * single ClientHello. If the server answers a resume with its own static key, ServerHelloException
 * sends control to handshakeWithHello, which continues under the fallback protocol id using that
 * same reply. The full and fallback paths both finish through processServerHello.
 */
package org;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gb.atnfas.GB;
import com.google.ByteString;
import com.dalmelin.WAAppCompatActivity;
import com.dalmelin.Preconditions;
import com.dalmelin.proto.Wa20$ClientPayload;
import com.dalmelin.proto.Wa20$HandshakeMessage;
import com.dalmelin.proto.Wa20$HandshakeMessage$ClientFinish;
import com.dalmelin.proto.Wa20$HandshakeMessage$ClientHello;
import com.dalmelin.proto.Wa20$HandshakeMessage$ServerHello;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

public class NoiseHandshake {
  private static final String[] strings;
  public static final byte[] prologue;

  static {
    // Builds the two error messages: each character of a literal is XORed with a key chosen by its
    // index modulo 5, and the result is passed through GB.StartApp. strings[0] is used when a
    // frame lacks a ServerHello; strings[1] is used when the certificate check fails.
    String[] decoded = new String[2];
    // decode the obfuscated message strings
    char[] chars = "".toCharArray();
    int len = chars.length;
    for (int i = 0; len > i; ++i) {
      switch (i % 5) {
        case 0: {
          chars[i] = (char) (chars[i] ^ 35);
          break;
        }
        case 1: {
          chars[i] = (char) (chars[i] ^ 24);
          break;
        }
        case 2: {
          chars[i] = (char) (chars[i] ^ 12);
          break;
        }
        case 3: {
          chars[i] = (char) (chars[i] ^ 89);
          break;
        }
        default: {
          chars[i] = (char) (chars[i] ^ 89);
        }
      }
    }
    decoded[0] = GB.StartApp(new String(chars).intern());

    char[] chars1 = "".toCharArray();
    int len1 = chars1.length;
    for (int i = 0; len1 > i; ++i) {
      switch (i % 5) {
        case 0: {
          chars1[i] = (char) (chars1[i] ^ 35);
          break;
        }
        case 1: {
          chars1[i] = (char) (chars1[i] ^ 24);
          break;
        }
        case 2: {
          chars1[i] = (char) (chars1[i] ^ 12);
          break;
        }
        case 3: {
          chars1[i] = (char) (chars1[i] ^ 89);
          break;
        }
        default: {
          chars1[i] = (char) (chars1[i] ^ 89);
        }
      }
    }
    decoded[1] = GB.StartApp(new String(chars1).intern());
    strings = decoded;
    // Every NoiseState created here mixes in the prologue, and it is also written raw before the
    // first framed message.
    prologue = new byte[] {};
  }

  private final FrameInput input;
  private final FrameOutputStream output;
  /**
   * Set once by the constructor; getRemoteKey, createReader and createWriter all read it.
   */
  private final CipherKeys state;
  private final Wa20$ClientPayload clientPayload;

  /**
   * The prologue goes out before any frame, and a fresh ephemeral key pair is generated for each
   * instance. The handshake runs to completion before the constructor returns, so a constructed
   * object either holds keys or was never created because an exception was thrown.
   */
  public NoiseHandshake(@NonNull Wa20$ClientPayload payload, @NonNull NoiseKeyPair staticKey, @Nullable Curve25519PublicKey remoteKey, @NonNull InputStream inWire, @NonNull OutputStream outWire) throws IOException, HandshakeException {
    // The toggle is sampled before the handshake; if it was set, WAAppCompatActivity.visibleFlag
    // is flipped only after the handshake succeeds.
    final boolean updateVisibility = CipherKeys.visibilityToggle;
    final NoiseKeyPair clientEphemeral = NoiseKeyPair.generate();
    writePrologue(outWire);
    this.clientPayload = (Wa20$ClientPayload) Preconditions.requireNonNull(payload);
    this.input = new FrameInput(inWire);
    this.output = new FrameOutputStream(outWire);
    this.state = performHandshake(clientEphemeral, staticKey, remoteKey);
    if (updateVisibility)
      WAAppCompatActivity.visibleFlag = !WAAppCompatActivity.visibleFlag;
  }

  /**
   * Consumes a ServerHello: mixes in the server ephemeral key and rekeys with a key derived from
   * it and the client ephemeral private key. It then decrypts the server static key, rekeys again
   * from that key and the client ephemeral key, and decrypts the certificate. Each step uses the
   * state left by the one before, so the order cannot change.
   */
  private CipherKeys processServerHello(NoiseState state, NoiseKeyPair clientEphemeral, NoiseKeyPair clientStatic, Wa20$HandshakeMessage$ServerHello serverHello) throws IOException, HandshakeException {
    try {
      final Curve25519PublicKey serverEphemeral = state.wrapKey(serverHello.getEphemeral().toByteArray());
      state.rekey(KeyDerivation.deriveFromPrivate(serverEphemeral, clientEphemeral.privateKey));
      final Curve25519PublicKey serverStatic = state.decryptKey(serverHello.getStatic().toByteArray());
      state.rekey(KeyDerivation.deriveFromPrivate(serverStatic, clientEphemeral.privateKey));
      final byte[] certificate = state.decryptAndHash(serverHello.getPayload().toByteArray());
      // A certificate that does not verify against the decrypted server static key ends the
      // handshake with HandshakeException before anything about the client is sent.
      if (!NoiseCertificateValidator.verify(serverStatic, certificate)) {
        throw new HandshakeException(this, strings[1]);
      }
      // The client static key is encrypted under the current state before the final rekey. The
      // payload is then encrypted after that rekey, so the two use different keys.
      final byte[] encryptedStatic = state.encryptPublicKey(clientStatic.publicKey);
      state.rekey(KeyDerivation.deriveFromPrivate(serverEphemeral, clientStatic.privateKey));
      sendClientFinish(encryptedStatic, state.encryptAndHash(clientPayload.toByteArray()));
      // Splits into transport keys bound to serverStatic; that key is what getRemoteKey later
      // returns.
      return state.split(serverStatic, true);
    } catch (ChainedException e) {
      throw new HandshakeIOException(e);
    }
  }

  /**
   * Full path: the ClientHello carries only the ephemeral key, whose mixed bytes mixPublicKey
   * returns, and the client then blocks until the ServerHello arrives.
   */
  private CipherKeys startFreshHandshake(NoiseKeyPair clientEphemeral, NoiseKeyPair clientStatic) throws IOException, HandshakeException {
    final NoiseState state = new NoiseState(NoiseState.fullProtocolId, prologue);
    sendClientHello(state.mixPublicKey(clientEphemeral.publicKey));
    return processServerHello(state, clientEphemeral, clientStatic, readServerHello());
  }

  /**
   * Fallback after a refused resume: a new NoiseState under fallbackProtocolId mixes in the same
   * client ephemeral key. No new ClientHello is sent, and the ServerHello already received is
   * processed directly.
   */
  private CipherKeys handshakeWithHello(NoiseKeyPair clientEphemeral, NoiseKeyPair clientStatic, Wa20$HandshakeMessage$ServerHello hello) throws IOException, HandshakeException {
    final NoiseState state = new NoiseState(NoiseState.fallbackProtocolId, prologue);
    state.mixPublicKey(clientEphemeral.publicKey);
    return processServerHello(state, clientEphemeral, clientStatic, hello);
  }

  /**
   * A null remoteKey selects the full exchange; otherwise resume is tried, and a
   * ServerHelloException thrown from it carries the server reply into the fallback path.
   */
  private CipherKeys performHandshake(NoiseKeyPair clientEphemeral, NoiseKeyPair clientStatic, Curve25519PublicKey remoteKey) throws IOException, HandshakeException {
    try {
      if (remoteKey == null)
        return startFreshHandshake(clientEphemeral, clientStatic);
      return performResumeHandshake(clientEphemeral, clientStatic, remoteKey);
    } catch (ServerHelloException serverHelloException) {
      return handshakeWithHello(clientEphemeral, clientStatic, serverHelloException.getServerHello());
    }
  }

  private void writePrologue(OutputStream out) throws IOException {
    out.write(prologue);
  }

  /**
   * ClientHello for the full path, holding only the ephemeral public key, written as one message
   * through the framed output.
   */
  private void sendClientHello(byte[] key) throws IOException {
    final Wa20$HandshakeMessage$ClientHello clientHello = Wa20$HandshakeMessage$ClientHello.newBuilder()
            .setEphemeral(ByteString.copyFrom(key))
            .build();
    final Wa20$HandshakeMessage message = Wa20$HandshakeMessage.newBuilder()
            .setClientHello(clientHello).build();
    output.write(message.toByteArray());
  }

  /**
   * ClientFinish carries the encrypted client static key and the encrypted client payload as the
   * last message of the full and fallback paths.
   */
  private void sendClientFinish(byte[] key, byte[] payload) throws IOException {
    final Wa20$HandshakeMessage$ClientFinish clientFinish = (Wa20$HandshakeMessage$ClientFinish) Wa20$HandshakeMessage$ClientFinish.newBuilder()
            .setStatic(ByteString.copyFrom(key))
            .setPayload(ByteString.copyFrom(payload))
            .build();
    final Wa20$HandshakeMessage message = Wa20$HandshakeMessage.newBuilder()
            .setClientFinish(clientFinish)
            .build();
    output.write(message.toByteArray());
  }

  /**
   * ClientHello for the resume path, carrying the ephemeral key, the encrypted static key and the
   * encrypted payload together.
   */
  private void sendClientHelloFull(byte[] key, byte[] encryptedStatic, byte[] payload) throws IOException {
    final Wa20$HandshakeMessage$ClientHello clientHello = Wa20$HandshakeMessage$ClientHello.newBuilder()
            .setEphemeral(ByteString.copyFrom(key))
            .setStatic(ByteString.copyFrom(encryptedStatic))
            .setPayload(ByteString.copyFrom(payload))
            .build();
    final Wa20$HandshakeMessage message = Wa20$HandshakeMessage.newBuilder()
            .setClientHello(clientHello)
            .build();
    output.write(message.toByteArray());
  }

  /**
   * Resume attempt using a server static key from an earlier session. The key passes through
   * decryptKey first; then the client ephemeral and static keys are each derived against it. That
   * lets the client payload be encrypted and sent before any reply from the server.
   */
  private CipherKeys performResumeHandshake(NoiseKeyPair clientEphemeral, NoiseKeyPair clientStatic, Curve25519PublicKey remoteKey) throws IOException, ServerHelloException {
    try {
      NoiseState state = new NoiseState(NoiseState.resumeProtocolId, prologue);
      Curve25519PublicKey serverStatic = state.decryptKey(remoteKey.getKeyBytes());
      byte[] ephemeral = state.mixPublicKey(clientEphemeral.publicKey);
      state.rekey(KeyDerivation.derive(serverStatic, clientEphemeral));
      byte[] encryptedStatic = state.encryptPublicKey(clientStatic.publicKey);
      state.rekey(KeyDerivation.derive(serverStatic, clientStatic));
      byte[] payload = state.encryptAndHash(clientPayload.toByteArray());
      sendClientHelloFull(ephemeral, encryptedStatic, payload);
      final Wa20$HandshakeMessage$ServerHello serverHello = readServerHello();
      // A ServerHello that includes a static key means the resume was not accepted; the exception
      // carries the reply so performHandshake can finish on the fallback path without reading
      // another frame.
      if (serverHello.hasStatic()) {
        throw new ServerHelloException(serverHello);
      }
      Curve25519PublicKey serverEphemeral = state.wrapKey(serverHello.getEphemeral().toByteArray());
      state.rekey(KeyDerivation.derive(serverEphemeral, clientEphemeral));
      state.rekey(KeyDerivation.derive(serverEphemeral, clientStatic));
      // The decrypted payload is not kept, but the call still advances the state before split.
      state.decryptAndHash(serverHello.getPayload().toByteArray());
      return state.split(serverStatic, true);
    } catch (ChainedException e) {
      throw new HandshakeIOException(e);
    }
  }

  /**
   * Reads one frame and requires it to hold a ServerHello; any other message type raises
   * IOException with strings[0].
   */
  private Wa20$HandshakeMessage$ServerHello readServerHello() throws IOException {
    final Wa20$HandshakeMessage server = Wa20$HandshakeMessage.parseFrom(input.readFrame());
    if (!server.hasServerHello()) {
      throw new IOException(strings[0]);
    }
    return server.getServerHello();
  }

  /**
   * Returns the server static key from split, which has the same type as the constructor's
   * remoteKey argument and so can be passed back to attempt a resume.
   */
  public Curve25519PublicKey getRemoteKey() {
    return this.state.remoteKey;
  }

  /**
   * The reader and the writer share the single CipherKeys and the framed streams set up in the
   * constructor.
   */
  public EncryptedBytesSupplier createReader() {
    return new EncryptedBytesSupplier(Objects.requireNonNull(this.state), this.input);
  }

  public EncryptingOutputStream createWriter() {
    return new EncryptingOutputStream(Objects.requireNonNull(this.state), this.output);
  }
}
