package com.dalmelin.stub.chatserver;

import com.dalmelin.protocol.BinaryNodeReader;
import com.dalmelin.protocol.ByteCodec;
import com.dalmelin.protocol.MessageEncoder;
import com.dalmelin.protocol.NameValuePair;
import com.dalmelin.protocol.ProtocolNode;

import org.spongycastle.crypto.InvalidCipherTextException;
import org.spongycastle.crypto.engines.AESEngine;
import org.spongycastle.crypto.modes.GCMBlockCipher;
import org.spongycastle.crypto.params.AEADParameters;
import org.spongycastle.crypto.params.KeyParameter;
import org.whispersystems.curve25519.Curve25519;
import org.whispersystems.curve25519.Curve25519KeyPair;
import org.whispersystems.libsignal.kdf.HKDF;
import org.whispersystems.libsignal.util.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat server, which cannot be had: a plain server on this machine (127.0.0.1, the port
 * its caller picks) that speaks what the client writes and reads on its socket.
 * <ul>
 * <li>frames: a three-byte big-endian length, then the bytes;</li>
 * <li>the Noise XX handshake as the responder: it reads the client's prologue and ClientHello (its
 * ephemeral key), answers a ServerHello (its ephemeral key, its static key and a NoiseCertificate, the
 * last two encrypted), reads the ClientFinish (the client's static key and its login payload) and splits
 * the transport keys; AES-GCM with the nonce counter at offset 4, HKDF-SHA256, SHA-256, Curve25519;</li>
 * <li>binary nodes, through the app's own node reader and writer: after the handshake it sends one login
 * answer node (tag {@code success}, attribute {@code t}, its time in seconds), then answers every node the
 * client sends that carries an {@code id} with a receipt node (tag {@code ack}, the same {@code id}, and
 * {@code class} naming the node answered).</li>
 * </ul>
 * It keeps every node it received, for whoever runs it to look at.
 */
public final class ChatServer implements AutoCloseable {
    private final ServerSocket serverSocket;
    private final byte[] protocolName;
    private final byte[] prologue;
    private final Curve25519KeyPair staticKey;
    private final Curve25519KeyPair issuerKey;
    private final List<ProtocolNode> received = new ArrayList<>();
    private final Thread acceptThread;

    public ChatServer(int port, byte[] protocolName, byte[] prologue) throws IOException {
        this.serverSocket = new ServerSocket(port, 8, InetAddress.getByName("127.0.0.1"));
        this.protocolName = protocolName;
        this.prologue = prologue;
        Curve25519 curve = Curve25519.getInstance(Curve25519.BEST);
        this.staticKey = curve.generateKeyPair();
        this.issuerKey = curve.generateKeyPair();
        this.acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "chat-server-stand-in");
        this.acceptThread.setDaemon(true);
        this.acceptThread.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public byte[] getStaticPublicKey() {
        return staticKey.getPublicKey();
    }

    /** The key that signs its certificates. */
    public byte[] getIssuerPublicKey() {
        return issuerKey.getPublicKey();
    }

    public synchronized List<ProtocolNode> getReceived() {
        return new ArrayList<>(received);
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread session = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "chat-server-session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            in.readFully(new byte[prologue.length]);
            Transport transport = handshake(in, out);
            MessageEncoder writer = new MessageEncoder(transport, null, ByteCodec.tokens, ByteCodec.doubleByteTokens);
            BinaryNodeReader reader = new BinaryNodeReader(transport, null, ByteCodec.tokens, ByteCodec.doubleByteTokens);
            writer.writeNode(new ProtocolNode("success",
                    new NameValuePair[]{new NameValuePair("t", Long.toString(System.currentTimeMillis() / 1000L))}));
            while (true) {
                ProtocolNode node = reader.getNode();
                synchronized (this) {
                    received.add(node);
                }
                String id = node.getAttribute("id");
                if (id != null) {
                    writer.writeNode(new ProtocolNode("ack", new NameValuePair[]{
                            new NameValuePair("id", id), new NameValuePair("class", node.name)}));
                }
            }
        } catch (Exception endOfSession) {
            // the client closed the connection, or sent what this stand-in does not speak
        }
    }

    // ---- the Noise XX handshake, responder side

    private Transport handshake(DataInputStream in, OutputStream out) throws IOException {
        SymmetricState state = new SymmetricState(protocolName);
        state.mixHash(prologue);
        byte[] remoteEphemeral = field(field(readFrame(in), 2), 1);
        state.mixHash(remoteEphemeral);

        Curve25519 curve = Curve25519.getInstance(Curve25519.BEST);
        Curve25519KeyPair ephemeral = curve.generateKeyPair();
        state.mixHash(ephemeral.getPublicKey());
        state.mixKey(curve.calculateAgreement(remoteEphemeral, ephemeral.getPrivateKey()));
        byte[] encryptedStatic = state.encryptAndHash(staticKey.getPublicKey());
        state.mixKey(curve.calculateAgreement(remoteEphemeral, staticKey.getPrivateKey()));
        byte[] encryptedCertificate = state.encryptAndHash(certificate());
        byte[] serverHello = bytesField(1, ephemeral.getPublicKey());
        serverHello = ByteUtil.combine(serverHello, bytesField(2, encryptedStatic), bytesField(3, encryptedCertificate));
        writeFrame(out, bytesField(3, serverHello));

        byte[] clientFinish = field(readFrame(in), 4);
        byte[] remoteStatic = state.decryptAndHash(field(clientFinish, 1));
        state.mixKey(curve.calculateAgreement(remoteStatic, ephemeral.getPrivateKey()));
        state.decryptAndHash(field(clientFinish, 2));
        byte[][] keys = ByteUtil.split(HKDF.createFor(3).deriveSecrets(new byte[0], state.chainingKey, null, 64), 32, 32);
        return new Transport(in, out, keys[1], keys[0]);
    }

    /** A NoiseCertificate: details (serial 1, issuer 2, expires 3, subject 4, key 5) and their signature. */
    private byte[] certificate() {
        byte[] details = ByteUtil.combine(varintField(1, 1), bytesField(2, "stand-in".getBytes()),
                varintField(3, System.currentTimeMillis() / 1000L + 86400L), bytesField(5, staticKey.getPublicKey()));
        byte[] signature = Curve25519.getInstance(Curve25519.BEST).calculateSignature(issuerKey.getPrivateKey(), details);
        return ByteUtil.combine(bytesField(1, details), bytesField(2, signature));
    }

    private static final class SymmetricState {
        byte[] hash;
        byte[] chainingKey;
        byte[] key;
        long nonce;

        SymmetricState(byte[] protocolName) {
            hash = protocolName.length <= 32 ? protocolName : sha256(protocolName);
            chainingKey = hash;
        }

        void mixHash(byte[] data) {
            hash = sha256(ByteUtil.combine(hash, data));
        }

        void mixKey(byte[] input) {
            byte[][] parts = ByteUtil.split(HKDF.createFor(3).deriveSecrets(input, chainingKey, null, 64), 32, 32);
            chainingKey = parts[0];
            key = parts[1];
            nonce = 0;
        }

        byte[] encryptAndHash(byte[] plain) {
            byte[] result = key == null ? plain : gcm(true, key, nonce++, hash, plain);
            mixHash(result);
            return result;
        }

        byte[] decryptAndHash(byte[] cipher) throws IOException {
            byte[] result = key == null ? cipher : gcm(false, key, nonce++, hash, cipher);
            if (result == null) {
                throw new IOException("handshake message does not decrypt");
            }
            mixHash(cipher);
            return result;
        }
    }

    /** The transport after the handshake: each frame one AES-GCM message. */
    private static final class Transport implements com.dalmelin.protocol.ByteProvider, com.dalmelin.protocol.DataSink {
        private final DataInputStream in;
        private final OutputStream out;
        private final byte[] sendKey;
        private final byte[] receiveKey;
        private long sendNonce;
        private long receiveNonce;

        Transport(DataInputStream in, OutputStream out, byte[] sendKey, byte[] receiveKey) {
            this.in = in;
            this.out = out;
            this.sendKey = sendKey;
            this.receiveKey = receiveKey;
        }

        @Override
        public byte[] readBytes() {
            try {
                byte[] plain = gcm(false, receiveKey, receiveNonce++, new byte[0], readFrame(in));
                if (plain == null) {
                    throw new IOException("frame does not decrypt");
                }
                return plain;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void write(byte[] buffer, int offset, int length) {
            byte[] plain = new byte[length];
            System.arraycopy(buffer, offset, plain, 0, length);
            try {
                writeFrame(out, gcm(true, sendKey, sendNonce++, new byte[0], plain));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void flush() {
            try {
                out.flush();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ---- primitives

    static byte[] gcm(boolean encrypt, byte[] key, long counter, byte[] aad, byte[] input) {
        byte[] iv = new byte[12];
        ByteUtil.longToByteArray(iv, 4, counter);
        GCMBlockCipher cipher = new GCMBlockCipher(new AESEngine());
        cipher.init(encrypt, new AEADParameters(new KeyParameter(key), 128, iv, aad));
        byte[] output = new byte[cipher.getOutputSize(input.length)];
        try {
            int count = cipher.processBytes(input, 0, input.length, output, 0);
            cipher.doFinal(output, count);
            return output;
        } catch (InvalidCipherTextException e) {
            return null;
        }
    }

    static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    static byte[] readFrame(DataInputStream in) throws IOException {
        byte[] header = new byte[3];
        in.readFully(header);
        byte[] frame = new byte[(header[0] & 0xff) << 16 | (header[1] & 0xff) << 8 | header[2] & 0xff];
        in.readFully(frame);
        return frame;
    }

    static void writeFrame(OutputStream out, byte[] frame) throws IOException {
        out.write(ByteUtil.mediumToByteArray(frame.length));
        out.write(frame);
        out.flush();
    }

    /** The bytes of the first length-delimited field with this number in a protobuf message, or an empty array. */
    static byte[] field(byte[] message, int number) throws IOException {
        int pos = 0;
        while (pos < message.length) {
            long[] key = varint(message, pos);
            pos = (int) key[1];
            int wireType = (int) (key[0] & 7);
            if (wireType == 0) {
                pos = (int) varint(message, pos)[1];
            } else if (wireType == 2) {
                long[] length = varint(message, pos);
                pos = (int) length[1];
                if (key[0] >>> 3 == number) {
                    byte[] value = new byte[(int) length[0]];
                    System.arraycopy(message, pos, value, 0, value.length);
                    return value;
                }
                pos += (int) length[0];
            } else {
                throw new IOException("unexpected wire type " + wireType);
            }
        }
        return new byte[0];
    }

    private static long[] varint(byte[] data, int pos) {
        long value = 0;
        int shift = 0;
        while (true) {
            byte b = data[pos++];
            value |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return new long[]{value, pos};
            }
            shift += 7;
        }
    }

    static byte[] bytesField(int number, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeVarint(out, (number << 3) | 2);
        writeVarint(out, value.length);
        out.write(value, 0, value.length);
        return out.toByteArray();
    }

    static byte[] varintField(int number, long value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeVarint(out, number << 3);
        writeVarint(out, value);
        return out.toByteArray();
    }

    private static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7fL) != 0) {
            out.write((int) (value & 0x7f) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }
}
