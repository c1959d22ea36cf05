/*
 * Tracks whether the parent has been notified. onBuilt marks the builder clean only when it has a
 * parent, and the next onChanged then calls the parent's markDirty once and clears the flag. Later
 * changes before the next build send no further notice.
 */
package com.google;

import com.google.protobuf.UninitializedMessageException;

import java.util.Collections;

/**
 * Base of the builders of the generated messages. It keeps the unknown fields and tells its
 * parent, a {@link SingleFieldBuilder} of an enclosing builder, when it changes: {@code onChanged()}
 * is called on every change, {@code onBuilt()} after a build, {@code getParentForChildren()} gives
 * the parent for nested builders and {@code isClean()} tells whether the parent has been told of
 * the last change.
 */
public abstract class GeneratedMessage$Builder extends AbstractMessage$Builder {
    private final BuilderParent builderParent;
    private boolean isClean;
    private UnknownFieldSet unknownFields = UnknownFieldSet.getDefaultInstance();
    /**
     * This object is passed to nested builders through getParentForChildren, so a change deep
     * inside forwards up as this builder's own onChanged and continues on to its parent.
     */
    private final BuilderParent meAsParent = new BuilderParent() {
        @Override
        public void markDirty() {
            onChanged();
        }
    };

    protected GeneratedMessage$Builder() {
        this(null);
    }

    protected GeneratedMessage$Builder(BuilderParent builderParent) {
        this.builderParent = builderParent;
    }

    public GeneratedMessage$Builder clone_4() {
        return (GeneratedMessage$Builder) clone_3();
    }

    protected abstract FieldAccessorTable internalGetFieldAccessorTable();

    @Override
    public Descriptor getDescriptorForType() {
        return internalGetFieldAccessorTable().descriptor;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    @Override
    public GeneratedMessage$Builder mergeUnknownFields(UnknownFieldSet other) {
        // A new set is built from the current fields followed by the other's, replacing the
        // reference rather than changing the earlier set.
        unknownFields = UnknownFieldSet.newBuilder().mergeFrom(unknownFields).mergeFrom(other).build();
        onChanged();
        return this;
    }

    protected BuilderParent getParentForChildren() {
        return meAsParent;
    }

    protected boolean isClean() {
        return isClean;
    }

    void markClean() {
        isClean = true;
    }

    protected void onBuilt() {
        if (builderParent != null) {
            markClean();
        }
    }

    protected final void onChanged() {
        // A new builder starts dirty, so it sends nothing before its first build; a builder
        // without a parent never notifies anyone.
        if (isClean && builderParent != null) {
            builderParent.markDirty();
            isClean = false;
        }
    }

    protected static RuntimeException newUninitializedMessageException(Message message) {
        // This builds protobuf-java's UninitializedMessageException with an empty list of missing
        // fields.
        return new UninitializedMessageException(Collections.<String>emptyList());
    }
}
