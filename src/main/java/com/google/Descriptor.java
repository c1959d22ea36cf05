/*
 * Forms a tree of message-type names that a FileDescriptor links once. link sets the full name and
 * the owning file, then recurses into the nested types with this type's full name as their scope.
 * Until link has run, getFullName, getFile and toString return null.
 */
package com.google;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Names a message type: its name, its full name within the file's package, and the types nested
 * in it.
 */
public final class Descriptor {
    private final String name;
    private final List<Descriptor> nestedTypes;
    private String fullName;
    private FileDescriptor file;

    public Descriptor(String name, Descriptor... nestedTypes) {
        this.name = name;
        this.nestedTypes = Collections.unmodifiableList(Arrays.asList(nestedTypes));
    }

    void link(String scope, FileDescriptor file) {
        // E.g. a type Inner nested in Outer in package app gets the full name app.Outer.Inner;
        // with an empty scope the name stands alone.
        this.fullName = scope.isEmpty() ? name : scope + '.' + name;
        this.file = file;
        for (Descriptor nested : nestedTypes) {
            nested.link(fullName, file);
        }
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    public FileDescriptor getFile() {
        return file;
    }

    public List<Descriptor> getNestedTypes() {
        return nestedTypes;
    }

    @Override
    public String toString() {
        return fullName;
    }
}
