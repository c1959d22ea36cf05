/*
 * Wraps another stream and sends its bytes as length-prefixed chunks, collecting them in an
 * 8192-byte buffer until a flush or a full buffer. Each flush writes a preamble once, then any
 * buffered bytes as one chunk, then flushes the wrapped stream. close flushes, appends closing
 * bytes and closes the wrapped stream. Every public method is synchronized on the instance, and
 * checked I/O failures leave through rethrow, so no override declares IOException.
 */
package com.dalmelin.messaging;

import com.gb.atnfas.GB;

import java.io.FilterOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.UnsupportedCharsetException;

final class ChunkedOutputStream extends FilterOutputStream {

  /**
   * Six slots: [0], [1] and [4] are charset names passed to getBytes; [3] holds the preamble, [2]
   * the closing bytes and [5] the null-stream message.
   */
  private static final String[] LITERALS;

  /**
   * Set only after the preamble write returns, so a failed attempt is made again on the next
   * flush.
   */
  private boolean headerWritten;

  private final ByteBuffer buffer;

  // Decodes the XOR-masked literals and passes each through GB.StartApp.
  static {
    String[] container = new String[6];
    String value = "";
    // Stage -1 fills slot 0, stages 0 to 3 fill slots 1 to 4, and stage 4 fills slot 5 and leaves
    // the loop, so each slot is written once, in order.
    int stage = -1;
    int index = 0;
    while (true) {
      char[] chars = value.toCharArray();
      int length = chars.length;
      for (int position = 0; length > position; ++position) {
        char c = chars[position];
        int xorKey;
        switch (position % 5) {
          case 0:
            xorKey = 37;
            break;
          case 1:
            xorKey = 62;
            break;
          case 2:
            xorKey = 60;
            break;
          case 3:
            xorKey = 42;
            break;
          default:
            xorKey = 2;
            break;
        }
        chars[position] = (char) (xorKey ^ c);
      }
      String plain = GB.StartApp(new String(chars).intern());
      switch (stage) {
        case 0:
          container[index] = plain;
          value = "";
          index = 2;
          stage = 1;
          continue;
        case 1:
          container[index] = plain;
          value = "";
          index = 3;
          stage = 2;
          continue;
        case 2:
          container[index] = plain;
          value = "";
          index = 4;
          stage = 3;
          continue;
        case 3:
          container[index] = plain;
          index = 5;
          value = "";
          stage = 4;
          continue;
        case 4:
          container[index] = plain;
          break;
        default:
          container[index] = plain;
          value = "";
          index = 1;
          stage = 0;
          continue;
      }
      break;
    }
    LITERALS = container;
  }

  public ChunkedOutputStream(OutputStream stream) {
    super(stream);
    // super(stream) must come first in Java, so a null stream is caught only after it and fails
    // with a NullPointerException carrying LITERALS[5].
    if (stream == null) {
      throw new NullPointerException(LITERALS[5]);
    }
    this.buffer = ByteBuffer.allocate(8192);
  }

  private void writeHeader() {
    try {
      this.out.write(LITERALS[3].getBytes(LITERALS[4]));
      this.headerWritten = true;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public synchronized void close() {
    Throwable thrown = null;
    try {
      // Because flush writes the preamble if it is still pending, even a stream that never
      // received data gets the preamble before the closing bytes.
      this.flush();
      this.out.write(LITERALS[2].getBytes(LITERALS[1]));
    } catch (UnsupportedCharsetException unsupportedCharsetException) {
      throw new Error(unsupportedCharsetException);
    } catch (Throwable failure) {
      // The failure is held so super.close() still runs; if both steps fail, the first failure is
      // the one rethrown.
      thrown = failure;
    }
    try {
      // FilterOutputStream.close flushes again before closing; after a successful flush the buffer
      // is empty and the header flag set, so no extra bytes go out.
      super.close();
    } catch (Throwable failure) {
      if (thrown == null) {
        thrown = failure;
      }
    }
    if (thrown != null) {
      throw rethrow(thrown);
    }
  }

  @Override
  public synchronized void flush() {
    try {
      if (!this.headerWritten) {
        this.writeHeader();
      }
      // Each chunk is its size in hex, CRLF, the data, CRLF.
      if (this.buffer.position() > 0) {
        this.out.write(Integer.toHexString(this.buffer.position()).getBytes(LITERALS[0]));
        this.out.write(13);
        this.out.write(10);
        this.out.write(this.buffer.array(), 0, this.buffer.position());
        this.out.write(13);
        this.out.write(10);
        this.buffer.clear();
      }
      super.flush();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public synchronized void write(int oneByte) {
    // A full buffer goes out as a chunk first, so the put below always has room.
    if (!this.buffer.hasRemaining()) {
      this.flush();
    }
    this.buffer.put((byte) oneByte);
  }

  @Override
  public synchronized void write(byte[] array, int offset, int count) {
    boolean enabled = Flags.enabled;
    // Fills the buffer to its end and flushes until the rest fits. Example with Flags.enabled
    // false, an empty buffer and 20000 bytes: 8192 go out as chunk 2000, another 8192 likewise,
    // and 3616 stay buffered.
    while (count > this.buffer.remaining()) {
      int remaining = this.buffer.remaining();
      this.buffer.put(array, offset, remaining);
      this.flush();
      offset += remaining;
      count -= remaining;
      if (enabled) {
        break;
      }
    }
    this.buffer.put(array, offset, count);
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
