/*
 * Linking happens in the constructor: each top-level descriptor, and through it every nested one,
 * gets a full name scoped by the package and a reference to this file.
 * internalBuildGeneratedFileFrom then hands the already linked file to the assigner and returns it
 * unchanged, so the descriptors are usable as soon as the assigner runs.
 */
package com.google;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The message types of one .proto file. The outer class of the file builds it and gets it back
 * through its {@link InternalDescriptorAssigner}, which takes the message descriptors from it.
 */
public final class FileDescriptor {
    private final String packageName;
    private final List<Descriptor> messageTypes;

    public FileDescriptor(String packageName, Descriptor... messageTypes) {
        this.packageName = packageName;
        this.messageTypes = Collections.unmodifiableList(Arrays.asList(messageTypes));
        for (Descriptor type : messageTypes) {
            // A Descriptor that is passed to a second FileDescriptor is linked again and takes
            // that file's scope and reference.
            type.link(packageName, this);
        }
    }

    public static FileDescriptor internalBuildGeneratedFileFrom(FileDescriptor file, InternalDescriptorAssigner assigner) {
        assigner.assignDescriptors(file);
        return file;
    }

    public String getPackage() {
        return packageName;
    }

    public List<Descriptor> getMessageTypes() {
        return messageTypes;
    }
}
