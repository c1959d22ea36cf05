package com.google;

/**
 * Owns a fixed-size byte array and one CodedOutputStream that writes into it.
 */
final class HeapBuffer {
    private final byte[] bytes;
    private final CodedOutputStream output;

    /**
     * @param size length to allocate
     */
    private HeapBuffer(int size) {
        bytes = new byte[size];
        output = CodedOutputStream.newInstance(bytes);
    }

    // the second parameter is ignored
    HeapBuffer(int size, HeapBufferAccess access) {
        this(size);
    }

    /** @return a {@link CodedOutputStream} */
    public CodedOutputStream getOutput() {
        return output;
    }

    /** @return a {@link ByteString} */
    public ByteString build() {
        // Flush first so every buffered write reaches bytes before they are wrapped.
        output.flush();
        return ByteString.wrap(bytes);
    }
}
