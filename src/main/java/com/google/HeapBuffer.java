package com.google;

/**
 * Owns a fixed-size byte array and one CodedOutput that writes into it.
 */
final class HeapBuffer {
    private final byte[] bytes;
    private final CodedOutput output;

    /**
     * @param size length to allocate
     */
    private HeapBuffer(int size) {
        bytes = new byte[size];
        output = CodedOutput.wrap(bytes);
    }

    // the second parameter is ignored
    HeapBuffer(int size, HeapBufferAccess access) {
        this(size);
    }

    /** @return a {@link CodedOutput} */
    public CodedOutput getOutput() {
        return output;
    }

    /** @return a {@link ReceiptMessage} */
    public ReceiptMessage build() {
        // Flush first so every buffered write reaches bytes before they are wrapped.
        output.flush();
        return new ByteReceiptMessage(bytes);
    }
}
