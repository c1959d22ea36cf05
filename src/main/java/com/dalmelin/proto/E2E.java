/*
 * Holds the descriptor tree for a message named Message and its nine nested types, built once when
 * the class loads. The static block describes the tree and passes it, with an
 * E2EDescriptorAssigner, to FileDescriptor.internalBuildGeneratedFileFrom. initDescriptor then
 * caches the root, each type's Descriptor and one FieldAccessorTable per type, choosing nested
 * types by their position. The package-level getters only return those cached values, so they all
 * give null until initDescriptor has run.
 */
package com.dalmelin.proto;

import com.google.Descriptor;
import com.google.FieldAccessorTable;
import com.google.FileDescriptor;

import java.util.List;

/**
 * The end-to-end message file: Message and the message types nested in it. Its descriptor is
 * built here and handed back through {@link E2EDescriptorAssigner}, which sets the descriptors of
 * the types. The boolean flags are the switches the message classes test; all are off.
 */
public final class E2E {
    public static boolean a;
    public static boolean controlFlag;
    public static boolean enabled;
    public static boolean fallThrough;
    public static boolean flag;
    public static boolean forceCopy;
    public static boolean parseSingleField;

    /**
     * Set only by initDescriptor and returned by getDescriptor, so it is null before that call.
     */
    private static FileDescriptor descriptor;
    private static Descriptor messageDescriptor;
    private static FieldAccessorTable messageFieldAccessorTable;
    private static Descriptor senderKeyDistributionMessageDescriptor;
    private static FieldAccessorTable senderKeyDistributionMessageFieldAccessorTable;
    private static Descriptor imageMessageDescriptor;
    private static FieldAccessorTable imageMessageFieldAccessorTable;
    private static Descriptor contactMessageDescriptor;
    private static FieldAccessorTable contactMessageFieldAccessorTable;
    private static Descriptor locationMessageDescriptor;
    private static FieldAccessorTable locationMessageFieldAccessorTable;
    /**
     * Unlike the other pairs, these two are package-visible and have no getter, so code in this
     * package reads the fields directly.
     */
    static Descriptor urlMessageDescriptor;
    static FieldAccessorTable urlMessageFieldAccessorTable;
    private static Descriptor documentMessageDescriptor;
    private static FieldAccessorTable documentMessageFieldAccessorTable;
    private static Descriptor audioMessageDescriptor;
    private static FieldAccessorTable audioMessageFieldAccessorTable;
    private static Descriptor videoMessageDescriptor;
    private static FieldAccessorTable videoMessageFieldAccessorTable;
    private static Descriptor callDescriptor;
    private static FieldAccessorTable callFieldAccessorTable;

    static {
        // initDescriptor reads the nested types by index and relies on this listing order, with
        // SenderKeyDistributionMessage at 0 and Call at 8. Inserting or reordering an entry here
        // shifts every later mapping there.
        FileDescriptor.internalBuildGeneratedFileFrom(new FileDescriptor("",
                new Descriptor("Message",
                        new Descriptor("SenderKeyDistributionMessage"),
                        new Descriptor("ImageMessage"),
                        new Descriptor("ContactMessage"),
                        new Descriptor("LocationMessage"),
                        new Descriptor("UrlMessage"),
                        new Descriptor("DocumentMessage"),
                        new Descriptor("AudioMessage"),
                        new Descriptor("VideoMessage"),
                        new Descriptor("Call"))),
                new E2EDescriptorAssigner());
    }

    /**
     * Holds only static state, so no instances are made.
     */
    private E2E() {
    }

    public static FileDescriptor getDescriptor() {
        return descriptor;
    }

    /** Takes the descriptors of the message types from the built file. */
    static FileDescriptor initDescriptor(FileDescriptor root) {
        // Each call overwrites every cached field with values taken from root. The first message
        // type must be Message and it needs at least nine nested types. With fewer, a List.get
        // call throws IndexOutOfBoundsException partway through, and the fields assigned before
        // that point stay set.
        descriptor = root;
        messageDescriptor = root.getMessageTypes().get(0);
        messageFieldAccessorTable = new FieldAccessorTable(messageDescriptor);
        // Each table is built bare from its own Descriptor. The UserAgent builder in this document
        // shows how such a table is used: it calls ensureFieldAccessorsInitialized on its table,
        // with its message and builder classes, before use.
        List<Descriptor> nested = messageDescriptor.getNestedTypes();
        senderKeyDistributionMessageDescriptor = nested.get(0);
        senderKeyDistributionMessageFieldAccessorTable = new FieldAccessorTable(nested.get(0));
        imageMessageDescriptor = nested.get(1);
        imageMessageFieldAccessorTable = new FieldAccessorTable(nested.get(1));
        contactMessageDescriptor = nested.get(2);
        contactMessageFieldAccessorTable = new FieldAccessorTable(nested.get(2));
        locationMessageDescriptor = nested.get(3);
        locationMessageFieldAccessorTable = new FieldAccessorTable(nested.get(3));
        urlMessageDescriptor = nested.get(4);
        urlMessageFieldAccessorTable = new FieldAccessorTable(nested.get(4));
        documentMessageDescriptor = nested.get(5);
        documentMessageFieldAccessorTable = new FieldAccessorTable(nested.get(5));
        audioMessageDescriptor = nested.get(6);
        audioMessageFieldAccessorTable = new FieldAccessorTable(nested.get(6));
        videoMessageDescriptor = nested.get(7);
        videoMessageFieldAccessorTable = new FieldAccessorTable(nested.get(7));
        callDescriptor = nested.get(8);
        callFieldAccessorTable = new FieldAccessorTable(nested.get(8));
        // Returns the same root it was given.
        return root;
    }

    /**
     * The getters below return the cached values as they are, with no lazy building.
     */
    static Descriptor messageDescriptor() {
        return messageDescriptor;
    }

    static FieldAccessorTable messageFieldAccessorTable() {
        return messageFieldAccessorTable;
    }

    static Descriptor senderKeyDistributionMessageDescriptor() {
        return senderKeyDistributionMessageDescriptor;
    }

    static FieldAccessorTable senderKeyDistributionMessageFieldAccessorTable() {
        return senderKeyDistributionMessageFieldAccessorTable;
    }

    static Descriptor imageMessageDescriptor() {
        return imageMessageDescriptor;
    }

    static FieldAccessorTable imageMessageFieldAccessorTable() {
        return imageMessageFieldAccessorTable;
    }

    static Descriptor contactMessageDescriptor() {
        return contactMessageDescriptor;
    }

    static FieldAccessorTable contactMessageFieldAccessorTable() {
        return contactMessageFieldAccessorTable;
    }

    static Descriptor locationMessageDescriptor() {
        return locationMessageDescriptor;
    }

    static FieldAccessorTable locationMessageFieldAccessorTable() {
        return locationMessageFieldAccessorTable;
    }

    static Descriptor documentMessageDescriptor() {
        return documentMessageDescriptor;
    }

    static FieldAccessorTable documentMessageFieldAccessorTable() {
        return documentMessageFieldAccessorTable;
    }

    static Descriptor audioMessageDescriptor() {
        return audioMessageDescriptor;
    }

    static FieldAccessorTable audioMessageFieldAccessorTable() {
        return audioMessageFieldAccessorTable;
    }

    static Descriptor videoMessageDescriptor() {
        return videoMessageDescriptor;
    }

    static FieldAccessorTable videoMessageFieldAccessorTable() {
        return videoMessageFieldAccessorTable;
    }

    static Descriptor callDescriptor() {
        return callDescriptor;
    }

    static FieldAccessorTable callFieldAccessorTable() {
        return callFieldAccessorTable;
    }
}
