/*
 * Describes one entry within a Scope by holding its Envelope, its position index, the owning file
 * and the scope, and derives a dotted full name from them. Construction registers the object with
 * the file's pool both as a descriptor and as a listener. Name and number are read through the
 * current Envelope, which the static setDescriptor can swap later.
 */
package com.google;

public final class FieldDescriptorImpl implements Descriptor, Listener {
	private final String fullName;
	private final int index;
	private final FileDescriptor2 file;
	private Envelope descriptor;
	private final Scope type;

	private FieldDescriptorImpl(Envelope object,
			FileDescriptor2 fileDescriptor2, Scope type, int i) {
		this.index = i;
		this.descriptor = object;
		this.file = fileDescriptor2;
		this.type = type;
		// For example, a scope named a.B and an envelope named c give a.B.c; this name is fixed
		// here and does not follow a later envelope swap.
		this.fullName = type.getFullName() + '.' + object.getName();
		// Registration happens inside the constructor, so every instance is known to the pool from
		// creation.
		FileDescriptor2.getPool(this.file).addDescriptor(this);
		FileDescriptor2.getPool(this.file).addListener(this);
	}

	// Package-visible entry point to the private constructor.
	FieldDescriptorImpl(Envelope object,
			FileDescriptor2 fileDescriptor2, Scope type, int i, DescriptorAccessTag tag) {
		this(object, fileDescriptor2, type, i);
	}

	private void setDescriptor(Envelope value) {
		this.descriptor = value;
	}

	static void setDescriptor(FieldDescriptorImpl impl, Envelope value) {
		impl.setDescriptor(value);
	}

	public Envelope getDescriptor() {
		return this.descriptor;
	}

	public FieldDescriptor getFieldDescriptor() {
		return getDescriptor();
	}

	public int getIndex() {
		return this.index;
	}

	public String getFullName() {
		return this.fullName;
	}

	public FileDescriptor2 getFile() {
		return this.file;
	}

	public Scope getType() {
		return this.type;
	}

	public String getName() {
		return this.descriptor.getName();
	}

	/**
	 * The number is the envelope's getCount value.
	 */
	public int getNumber() {
		return this.descriptor.getCount();
	}
}
