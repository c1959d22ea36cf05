/*
 * Keeps one of two forms current: the message alone until getBuilder is called, then the builder.
 * After that the message is only a cache, which onChanged drops on each change and getMessage
 * rebuilds through buildPartial. The isClean flag makes the parent hear of changes once per build:
 * the first change after build calls parent.markDirty, and later ones do not until build runs
 * again.
 */
package com.google;

/**
 * Holds one nested message field of a builder, either as a built message or, once the caller asks
 * for it, as a nested builder whose changes mark the field, and the enclosing builder, dirty.
 */
public final class SingleFieldBuilder implements BuilderParent {
    private BuilderParent parent;
    private GeneratedMessage$Builder builder;
    private GeneratedMessage message;
    private boolean isClean;

    public SingleFieldBuilder(GeneratedMessage message, BuilderParent parent, boolean isClean) {
        if (message == null) {
            throw new NullPointerException();
        }
        this.message = message;
        this.parent = parent;
        this.isClean = isClean;
    }

    public Message getMessage() {
        if (message == null) {
            message = (GeneratedMessage) builder.buildPartial();
        }
        return message;
    }

    public Message build() {
        isClean = true;
        return getMessage();
    }

    public GeneratedMessage$Builder getBuilder() {
        if (builder == null) {
            // Passes this holder in as the parent, so changes made through the new builder come
            // back through markDirty.
            builder = (GeneratedMessage$Builder) message.newBuilderForType(this);
            builder.mergeFrom(message);
            builder.markClean();
        }
        return builder;
    }

    public SingleFieldBuilder setMessage(GeneratedMessage value) {
        if (value == null) {
            throw new NullPointerException();
        }
        message = value;
        builder = null;
        onChanged();
        return this;
    }

    public SingleFieldBuilder mergeFrom(GeneratedMessage value) {
        // When no builder exists and the held message is the very default instance, the message is
        // replaced outright instead of merged. The test is identity, not equality.
        if (builder == null && message == message.getDefaultInstanceForType()) {
            message = value;
        } else {
            getBuilder().mergeFrom(value);
        }
        onChanged();
        return this;
    }

    @Override
    public void markDirty() {
        onChanged();
    }

    private void onChanged() {
        if (builder != null) {
            message = null;
        }
        if (isClean && parent != null) {
            parent.markDirty();
            isClean = false;
        }
    }
}
